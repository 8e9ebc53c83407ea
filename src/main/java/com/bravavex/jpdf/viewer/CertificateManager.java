package com.bravavex.jpdf.viewer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * Gives access to the user's key store, the .keystore file in his home directory.
 */
public final class CertificateManager {

    private static final CertificateManager INSTANCE = new CertificateManager();

    private KeyStore keyStore;

    private CertificateManager() {
    }

    public static CertificateManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the user's key store on first use; it is empty if the user has no key store file.
     */
    public synchronized KeyStore getKeyStore() throws KeyStoreException,
            NoSuchAlgorithmException, CertificateException, IOException {
        if (keyStore == null) {
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            File file = new File(System.getProperty("user.home"), ".keystore");
            if (file.isFile()) {
                InputStream in = new FileInputStream(file);
                try {
                    store.load(in, null);
                } finally {
                    in.close();
                }
            } else {
                store.load(null, null);
            }
            keyStore = store;
        }
        return keyStore;
    }
}
