package com.bravavex.crypto;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.engines.RSAEngine;

import java.io.IOException;

/**
 * The RSA block cipher the licence request is encrypted with (hands on to BouncyCastle's
 * RSAEngine); a block it cannot process is an IOException.
 */
public class CipherEngine {
    private final RSAEngine engine = new RSAEngine();

    public void init(boolean forEncryption, CipherParameters key) {
        engine.init(forEncryption, key);
    }

    /** The size of an input block. */
    public int getBlockSize() {
        return engine.getInputBlockSize();
    }

    public byte[] processBlock(byte[] in, int off, int len) throws IOException {
        try {
            return engine.processBlock(in, off, len);
        } catch (DataLengthException e) {
            throw new IOException(e.getMessage());
        }
    }
}
