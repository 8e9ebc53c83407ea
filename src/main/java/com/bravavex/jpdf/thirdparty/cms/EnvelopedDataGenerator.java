/*
 * Collects recipient certificates, then builds a CMS enveloped-data structure that encrypts the
 * given bytes with the content algorithm and adds one key-transport recipient info per
 * certificate, in the order they were added. A named provider is checked first and then used both
 * for the recipient infos and for the content encryptor. BouncyCastle's CMSException and the
 * certificate encoding error both come back as CmsException, and the result is handed to
 * EnvelopedData through its package constructor.
 */
package com.bravavex.jpdf.thirdparty.cms;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

/**
 * Builds a CMS envelope for the certificates added (BouncyCastle's
 * CMSEnvelopedDataGenerator with key transport to each recipient).
 */
public class EnvelopedDataGenerator {
    private final ArrayList recipients = new ArrayList();

    public void addRecipient(X509Certificate certificate) {
        recipients.add(certificate);
    }

    /**
     * @param algorithm the object identifier of the content encryption algorithm
     * @param provider the JCA provider, or null or "" for the default ones
     */
    public EnvelopedData generate(ProcessableByteArray content, String algorithm, String provider)
        throws NoSuchAlgorithmException, NoSuchProviderException, CmsException {
        // The provider is looked up before anything is built, so an unknown name fails at once
        // with NoSuchProviderException rather than from inside BouncyCastle.
        boolean named = isNamed(provider);
        if (named && Security.getProvider(provider) == null)
            throw new NoSuchProviderException(provider);
        try {
            CMSEnvelopedDataGenerator generator = new CMSEnvelopedDataGenerator();
            for (int i = 0; i < recipients.size(); i++) {
                JceKeyTransRecipientInfoGenerator info =
                    new JceKeyTransRecipientInfoGenerator((X509Certificate) recipients.get(i));
                if (named)
                    info.setProvider(provider);
                generator.addRecipientInfoGenerator(info);
            }
            ASN1ObjectIdentifier oid;
            try {
                // A string that is not a well-formed object identifier makes this constructor
                // throw IllegalArgumentException, which is reported as NoSuchAlgorithmException
                // carrying that string.
                oid = new ASN1ObjectIdentifier(algorithm);
            } catch (IllegalArgumentException e) {
                throw new NoSuchAlgorithmException(algorithm);
            }
            JceCMSContentEncryptorBuilder encryptor = new JceCMSContentEncryptorBuilder(oid);
            if (named)
                encryptor.setProvider(provider);
            return new EnvelopedData(generator.generate(content.content, encryptor.build()));
        } catch (CMSException e) {
            throw new CmsException(e.getMessage(), e);
        } catch (CertificateEncodingException e) {
            throw new CmsException(e.getMessage(), e);
        }
    }

    /**
     * Shared with RecipientInfo: null and "" both mean the JCA default providers, and any other
     * string is taken as a provider name.
     */
    static boolean isNamed(String provider) {
        return provider != null && provider.length() > 0;
    }
}
