package com.bravavex.jpdf.core.digest;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSAbsentContent;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;

/**
 * A detached PKCS#7 (CMS) SignedData structure built around a signature that was
 * computed already (the first certificate is the signer's), as the /Contents of a
 * PDF signature.
 */
public final class SignedData {
    private final X509Certificate[] certificates;
    private final String algorithm;
    private final byte[] signature;

    /**
     * @param certificates the signer's certificate first, then the rest of its chain
     * @param algorithm the signature algorithm, e.g. SHA256withRSA
     * @param signature the signature of the signed bytes
     */
    public SignedData(X509Certificate[] certificates, String algorithm, byte[] signature) {
        this.certificates = certificates;
        this.algorithm = algorithm;
        this.signature = signature;
    }

    /**
     * Returns the DER encoding, or its base64 text when {@code base64} is set.
     */
    public byte[] encode(boolean base64) throws NoSuchAlgorithmException {
        try {
            final AlgorithmIdentifier id = new DefaultSignatureAlgorithmIdentifierFinder().find(algorithm);
            ContentSigner signer = new ContentSigner() {
                public AlgorithmIdentifier getAlgorithmIdentifier() {
                    return id;
                }

                public OutputStream getOutputStream() {
                    return OutputStream.nullOutputStream();
                }

                public byte[] getSignature() {
                    return signature;
                }
            };
            CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
            generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(
                    new JcaDigestCalculatorProviderBuilder().build())
                    .setDirectSignature(true).build(signer, certificates[0]));
            generator.addCertificates(new JcaCertStore(Arrays.asList(certificates)));
            byte[] der = generator.generate(new CMSAbsentContent(), false).getEncoded();
            return base64 ? Base64.getEncoder().encode(der) : der;
        } catch (IllegalArgumentException | OperatorCreationException | CertificateEncodingException
                | CMSException | IOException e) {
            throw (NoSuchAlgorithmException) new NoSuchAlgorithmException(
                    "cannot encode the " + algorithm + " signature: " + e.getMessage()).initCause(e);
        }
    }
}
