package com.bravavex.jpdf.layout2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.certificate.CryptoUtils;

import java.security.PrivateKey;
import java.security.cert.Certificate;

/**
 * Base class holding a certificate and its matching private key.
 *
 *
 */
public class CertifiedValues implements Valued {

    /** Certificate, private key and an optional third entry. */
    protected Object[] value;
    private static final String[] messages =
        new String[] { "".intern(), "".intern(), "".intern() };

    /**
     * Create an instance with the desired values.
     *
     * @param key the private portion of the public key pair
     * @param verifier associates an identity to <i>this</i> instance
     * @throws PdfException if <code>key</code> is <code>null</code>
     * @throws PdfException if <code>verifier</code> is <code>null</code>
     *                      <i>and</i> <code>key</code> is not <code>null</code>
     * @throws PdfException if the key pair does not match
     *
     */
    public CertifiedValues(
        final PrivateKey key, final Certificate verifier) throws PdfException {
        final boolean fortress = PermissionSet.mode == 0;
        Certificate certificate = verifier;
        if (key == null) {
            throw new PdfException(messages[2]);
        }
        if (fortress) {
            if (certificate == null) {
                throw new PdfException(messages[0]);
            }
            certificate = verifier;
        }
        if (!CryptoUtils.matchesKeyPair(certificate, key)) {
            throw new PdfException(messages[1]);
        }
        value = new Object[3];
        value[0] = verifier;
        value[1] = key;
    }

    /**
     * Utility function for subclasses to peek at certificate.
     *
     * @return first property.
     */
    public Certificate getCertificate() {
        return (Certificate)value[0];
    }

    /**
     * Getter for property value.
     *
     * @return value property.
     */
    public Object getValue() {
        return value;
    }
}
