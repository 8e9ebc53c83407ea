package com.bravavex.jpdf.digest;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.jpdf.ByteSource;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfByteString;
import com.bravavex.jpdf.core.PdfDate;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.core.digest.SignedData;
import com.bravavex.jpdf.core.digest.SignerEntry;
import com.bravavex.jpdf.graphics.PageSource;
import com.bravavex.jpdf.log.Signer;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;

/**
 * A signature dictionary (/Type /Sig, the value of a signature field): who signed,
 * when and why, the /ByteRange of the signed bytes and the PKCS#7 /Contents. A new
 * signature is computed while the document is saved: the writer records where
 * /Contents lies ({@link #bufferIndex}, {@link #contentsStart}, {@link #contentsEnd}),
 * sets the real byte ranges, feeds the signed bytes to {@link #getDigest()} and
 * copies its result into {@link #getContents()}.
 */
public class PdfDocumentEntry extends PdfDictionary4 {
    private static final PdfName BYTE_RANGE = PdfName.of("/ByteRange");
    private static final PdfName CONTENTS = PdfName.of("/Contents");
    private static final PdfName SIGNING_TIME = PdfName.of("/M");
    private static final PdfName REASON = PdfName.of("/Reason");
    private static final PdfName LOCATION = PdfName.of("/Location");
    private static final PdfName CONTACT_INFO = PdfName.of("/ContactInfo");
    private static final PdfName FILTER = PdfName.of("/Adobe.PPKLite");
    private static final PdfName SUB_FILTER = PdfName.of("/adbe.pkcs7.detached");
    private static final int TYPE_CODE = 279;
    private static final int RANGE_WIDTH = 10;

    /** Index of this object's section in the writer's output. */
    public int bufferIndex;
    /** Offset of the /Contents string in the serialized object. */
    public int contentsStart;
    /** Offset just past the /Contents string in the serialized object. */
    public int contentsEnd;

    private byte[] contents;
    private PrivateKey key;
    private X509Certificate[] chain;
    private Signer signer;
    private MessageDigest digest;
    private PageSource pageSource;

    public static boolean isDocumentEntry(PdfValue value) {
        return value.getTypeCode() == TYPE_CODE;
    }

    public PdfDocumentEntry() {
    }

    public PdfDocumentEntry(PdfDocumentEntry entry) {
        super(entry);
        contents = entry.contents;
        key = entry.key;
        chain = entry.chain;
        signer = entry.signer;
    }

    public PdfValue copy() {
        return new PdfDocumentEntry(this);
    }

    public int getTypeCode() {
        return TYPE_CODE;
    }

    /**
     * Sets the entries of a new signature: type, handler, format and time.
     */
    public void createDefaults() throws PdfException, IOException {
        setType(PdfNames.SIGNATURE_TYPE);
        put(PdfNames.FILTER, FILTER);
        put(PdfNames.FILE_KEY_METHOD, SUB_FILTER);
        put(SIGNING_TIME, new PdfDate(Calendar.getInstance()));
    }

    public PdfString getSignerName() throws PdfException, IOException {
        return (PdfString) getObject(PdfNames.NAME);
    }

    public void setSignerName(PdfString name) throws PdfException, IOException {
        put(PdfNames.NAME, name);
    }

    public PdfString getReason() throws PdfException, IOException {
        return (PdfString) getObject(REASON);
    }

    public PdfString getLocation() throws PdfException, IOException {
        return (PdfString) getObject(LOCATION);
    }

    public PdfString getContactInfo() throws PdfException, IOException {
        return (PdfString) getObject(CONTACT_INFO);
    }

    /**
     * Returns the signing time (/M), or null.
     */
    public Calendar getSigningTime() throws PdfException, IOException {
        PdfString time = (PdfString) getObject(SIGNING_TIME);
        return time == null ? null : PdfDate.toCalendar(time);
    }

    /**
     * Returns the signing time text that seeds the file identifier of a signed save.
     */
    public PdfString getEntry() throws PdfException, IOException {
        return (PdfString) getObject(SIGNING_TIME);
    }

    public PdfArray getByteRanges() throws PdfException, IOException {
        return (PdfArray) getObject(BYTE_RANGE);
    }

    public void setByteRange(PdfArray ranges) throws PdfException, IOException {
        put(BYTE_RANGE, ranges);
    }

    /**
     * Returns the bytes of /Contents: the buffer a new signature is written into, or the stored signature.
     */
    public byte[] getContents() throws PdfException, IOException {
        if (contents != null)
            return contents;
        PdfString value = (PdfString) getObject(CONTENTS);
        return value == null ? null : value.getBytes();
    }

    /**
     * Returns the document's data, which the byte ranges point into.
     */
    public ByteSource getFile() {
        return getDocument().getDataSource();
    }

    /**
     * Returns the signed bytes: the document's data within the byte ranges.
     */
    public byte[] getSignatureBytes() throws PdfException, IOException {
        PdfArray ranges = getByteRanges();
        ByteSource source = getFile();
        ByteArrayBuilder signed = new ByteArrayBuilder();
        for (int i = 0; i + 1 < ranges.size(); i += 2) {
            int start = ((PdfNumber) ranges.get(i)).intValue();
            int length = ((PdfNumber) ranges.get(i + 1)).intValue();
            byte[] part = new byte[length];
            source.seek(start);
            source.readFully(part, length);
            signed.append(part);
        }
        return signed.toByteArray();
    }

    public InputStream openStream() throws PdfException, IOException {
        return new ByteArrayInputStream(getSignatureBytes());
    }

    /**
     * Returns the certificates of the signature, the signer's first.
     */
    public X509Certificate[] getCertificates() throws PdfException, IOException {
        try {
            CMSSignedData data = new CMSSignedData(ContentInfo.getInstance(new ASN1InputStream(getContents()).readObject()));
            SignerInformation info = (SignerInformation) data.getSignerInfos().getSigners().iterator().next();
            Collection holders = data.getCertificates().getMatches(null);
            X509Certificate[] certificates = new X509Certificate[holders.size()];
            JcaX509CertificateConverter converter = new JcaX509CertificateConverter();
            int n = 1;
            for (Iterator i = holders.iterator(); i.hasNext();) {
                X509CertificateHolder holder = (X509CertificateHolder) i.next();
                if (certificates[0] == null && info.getSID().match(holder))
                    certificates[0] = converter.getCertificate(holder);
                else if (n < certificates.length)
                    certificates[n++] = converter.getCertificate(holder);
            }
            return certificates;
        } catch (CMSException e) {
            throw new PdfException(e);
        } catch (GeneralSecurityException e) {
            throw new PdfException(e);
        }
    }

    /**
     * Whether the PKCS#7 signature is a valid signature of the signed bytes.
     */
    public boolean isDocMdp() throws PdfException, IOException {
        try {
            CMSSignedData data = new CMSSignedData(new CMSProcessableByteArray(getSignatureBytes()),
                    ContentInfo.getInstance(new ASN1InputStream(getContents()).readObject()));
            SignerInformation info = (SignerInformation) data.getSignerInfos().getSigners().iterator().next();
            X509Certificate[] certificates = getCertificates();
            return info.verify(new JcaSimpleSignerInfoVerifierBuilder().build(certificates[0]));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Whether a signature is pending: it is computed when the document is saved.
     */
    public boolean isValid() {
        return key != null || signer != null;
    }

    /**
     * Signs the document with the key when it is saved.
     */
    public void sign(PrivateKey key, X509Certificate[] chain) throws PdfException, IOException {
        this.key = key;
        this.chain = chain;
        this.digest = null;
        int size = 4096;
        try {
            for (int i = 0; i < chain.length; i++)
                size += chain[i].getEncoded().length;
        } catch (GeneralSecurityException e) {
            throw new PdfException(e);
        }
        reserveContents(size);
    }

    /**
     * Hands the signing to an external signer when the document is saved.
     */
    public void addEntry(SignerEntry entry) throws PdfException, IOException {
        signer = entry.getSigner();
        digest = null;
        put(PdfNames.FILTER, PdfName.of("/" + signer.getFilterName()));
        put(PdfNames.FILE_KEY_METHOD, PdfName.of("/" + signer.getSubfilterName()));
        int size = 4096;
        try {
            size += signer.getSignatureLength();
            X509Certificate[] certificates = signer.getCertificates();
            for (int i = 0; i < certificates.length; i++)
                size += certificates[i].getEncoded().length;
        } catch (GeneralSecurityException e) {
            throw new PdfException(e);
        }
        reserveContents(size);
    }

    /**
     * Keeps the page source of the signature's appearance.
     */
    public void setAction(PageSource source) {
        pageSource = source;
    }

    /**
     * Returns the digest the writer feeds the signed bytes to; its result is the PKCS#7 signature.
     */
    public MessageDigest getDigest() {
        if (digest == null)
            digest = new SigningDigest();
        return digest;
    }

    private void reserveContents(int size) throws PdfException, IOException {
        contents = new byte[size];
        put(CONTENTS, new PdfByteString(contents));
        setDirty(true);
    }

    /**
     * Writes the dictionary with a fixed-width /ByteRange and records where /Contents lies.
     */
    public void write(ByteArrayBuilder out) throws PdfException, IOException {
        out.append("<<");
        for (Iterator i = keyIterator(); i.hasNext();) {
            PdfName name = (PdfName) i.next();
            PdfValue value = (PdfValue) getEntries().get(name);
            name.write(out);
            out.appendChar(' ');
            if (name.equals(BYTE_RANGE) && PdfArray.isArray(value)) {
                PdfArray ranges = (PdfArray) value;
                out.appendChar('[');
                for (int j = 0; j < ranges.size(); j++) {
                    String number = Integer.toString(((PdfNumber) ranges.get(j)).intValue());
                    out.append(number);
                    for (int k = number.length(); k < RANGE_WIDTH; k++)
                        out.appendChar(' ');
                }
                out.appendChar(']');
            } else if (name.equals(CONTENTS) && contents != null) {
                contentsStart = out.length();
                out.appendChar('<');
                for (int j = 0; j < contents.length; j++) {
                    out.appendChar(Character.forDigit((contents[j] >> 4) & 15, 16));
                    out.appendChar(Character.forDigit(contents[j] & 15, 16));
                }
                out.appendChar('>');
                contentsEnd = out.length();
            } else {
                value.write(out);
            }
        }
        out.append(">>");
    }

    /** Computes the signature of the bytes fed to it; digest() returns the PKCS#7 structure. */
    private final class SigningDigest extends MessageDigest {
        private Signature signature;

        SigningDigest() {
            super("PKCS7");
        }

        private String algorithm() {
            String keyAlgorithm = key == null ? "RSA" : key.getAlgorithm();
            return "SHA256with" + (keyAlgorithm.equals("EC") ? "ECDSA" : keyAlgorithm);
        }

        protected void engineUpdate(byte input) {
            try {
                if (signer != null) {
                    signer.update(input);
                } else {
                    if (signature == null)
                        engineReset();
                    signature.update(input);
                }
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        protected void engineUpdate(byte[] input, int offset, int len) {
            for (int i = 0; i < len; i++)
                engineUpdate(input[offset + i]);
        }

        protected byte[] engineDigest() {
            try {
                if (signer != null)
                    return signer.sign(algorithm(), signer.getSignature(), signer.getCertificates());
                byte[] signed = signature.sign();
                signature = null;
                return new SignedData(chain, algorithm(), signed).encode(false);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        protected void engineReset() {
            try {
                if (signer != null) {
                    signer.prepare();
                } else {
                    signature = Signature.getInstance(algorithm());
                    signature.initSign(key);
                }
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
