package com.bravavex.jpdf.layout2;

import com.bravavex.jpdf.PdfException;

import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A certified key pair that also maps permission sets to the lists of
 * recipient certificates registered for them.
 *
 *
 */
public final class CertificateRegistry extends CertifiedValues implements Fielded {

    /**
     * Create an instance with an empty recipient index.
     *
     * @param key the private portion of the public key pair
     * @param signer the certificate matching <code>key</code>
     *
     */
    public CertificateRegistry(final PrivateKey key, final Certificate signer)
        throws PdfException {
        super(key, signer);
        value[2] = new HashMap();
    }

    /**
     * Register the given certificate under the given permission set,
     * unless it is already listed there.
     *
     * @param certificate A valid x509 Certificate.
     * @param permissionSet The permissions to use for this certificate.
     */
    public void addRecipient(
        final Certificate certificate, final PermissionSet permissionSet) {
        final boolean fortress = PermissionSet.mode == 0;

        final HashMap index = (HashMap)value[2];
        final Object p = permissionSet;
        List list = (List)index.get(p);
        if (fortress) {
            if (list == null) {
                list = new ArrayList();
                index.put(permissionSet.clone(), list);
            }
        }

        final boolean membership = list.contains(certificate);
        if (fortress && !membership) {
            list.add(certificate);
        }
    }
}
