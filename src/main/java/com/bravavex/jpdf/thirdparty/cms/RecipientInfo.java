package com.bravavex.jpdf.thirdparty.cms;

import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.PKIXRecipientId;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;

import java.security.NoSuchProviderException;
import java.security.PrivateKey;

/**
 * One recipient of a CMS envelope (BouncyCastle's RecipientInformation): who it is and the
 * content opened with the recipient's private key.
 */
public class RecipientInfo {
    private final RecipientInformation info;

    RecipientInfo(RecipientInformation info) {
        this.info = info;
    }

    /** The issuer and serial number of the recipient's certificate. */
    public PKIXRecipientId getRecipientId() {
        return (PKIXRecipientId) info.getRID();
    }

    /**
     * @param provider the JCA provider for the key, or null or "" for the default ones
     */
    public byte[] getContent(PrivateKey key, String provider) throws CmsException, NoSuchProviderException {
        JceKeyTransEnvelopedRecipient recipient = new JceKeyTransEnvelopedRecipient(key);
        if (EnvelopedDataGenerator.isNamed(provider))
            recipient.setProvider(provider);
        try {
            return info.getContent(recipient);
        } catch (CMSException e) {
            throw new CmsException(e.getMessage(), e);
        }
    }
}
