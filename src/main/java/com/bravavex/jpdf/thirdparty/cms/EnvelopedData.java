/*
 * Wraps a BouncyCastle enveloped-data structure, either parsed from bytes by the public
 * constructor or handed over by EnvelopedDataGenerator through the package constructor, and gives
 * out its recipients as RecipientInfo objects and its encoding.
 */
package com.bravavex.jpdf.thirdparty.cms;

import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.RecipientInformation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A CMS enveloped-data structure (BouncyCastle's CMSEnvelopedData): its recipients and its
 * encoding.
 */
public class EnvelopedData {
    private final CMSEnvelopedData data;

    public EnvelopedData(byte[] encoded) throws CmsException {
        try {
            data = new CMSEnvelopedData(encoded);
        } catch (CMSException e) {
            // A parse failure arrives as BouncyCastle's CMSException and leaves as CmsException
            // with the same message, the original kept as the underlying exception.
            throw new CmsException(e.getMessage(), e);
        }
    }

    EnvelopedData(CMSEnvelopedData data) {
        this.data = data;
    }

    public Recipients getRecipientInfos() {
        // Builds a fresh list on each call, wrapping every RecipientInformation of the structure
        // in a RecipientInfo, in the order BouncyCastle returns them.
        ArrayList list = new ArrayList();
        for (Iterator it = data.getRecipientInfos().getRecipients().iterator(); it.hasNext();)
            list.add(new RecipientInfo((RecipientInformation) it.next()));
        return new Recipients(list);
    }

    public byte[] getEncoded() throws IOException {
        return data.getEncoded();
    }

    /** The recipients of an envelope ({@link RecipientInfo}). */
    public static final class Recipients {
        private final Collection recipients;

        Recipients(Collection recipients) {
            this.recipients = recipients;
        }

        public Collection getRecipients() {
            return recipients;
        }
    }
}
