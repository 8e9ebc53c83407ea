/*
 * Derives, checks and applies the keys of a PDF encryption handler, for both password and
 * certificate protection. The reading constructor loads the stored owner and user hashes, document
 * id, key length and revision from an encryption dictionary. `initialize` then unlocks the
 * document in one of two ways: it matches a certificate's serial number against enveloped
 * recipient blobs, or it tests a password against the stored hashes. The resulting key goes into
 * the key provider. The writing constructor instead fills an encryption dictionary from page-setup
 * values, computing fresh hashes or recipient envelopes. Key length, revision and permission flags
 * are shared fields that the derivation methods read, so each setup path sets them before
 * computing any key.
 */
package com.bravavex.jpdf.security;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.dialog.ByteStrings;
import com.bravavex.jpdf.PageSetup;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.PdfSecurityException;
import com.bravavex.jpdf.certificate.CryptoUtils;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfByteString;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfStream;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.layout2.CertifiedValues;
import com.bravavex.jpdf.layout2.NamedValue;
import com.bravavex.jpdf.layout2.PermissionSet;
import com.bravavex.jpdf.layout2.Valued;
import com.bravavex.jpdf.errors.ErrorCodes;
import com.bravavex.jpdf.thirdparty.cms.CmsException;
import com.bravavex.jpdf.thirdparty.cms.EnvelopedData;
import com.bravavex.jpdf.thirdparty.cms.EnvelopedDataGenerator;
import com.bravavex.jpdf.thirdparty.cms.ProcessableByteArray;
import com.bravavex.jpdf.thirdparty.cms.RecipientInfo;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;

public class SecurityHandler2 extends BaseDecryptor {

    /**
     * Owner hash, read from the dictionary or produced by `computeOwnerKey`. Every object-key
     * digest includes it, so it must be set before `computeObjectKey` runs.
     */
    private byte[] ownerEntry = null;
    /**
     * User hash. `checkPassword` compares a recomputed value against its first 16 bytes (revision
     * 3 and up) or 32 bytes (revision 2).
     */
    private byte[] userEntry = null;
    /**
     * Bytes of the identifier value from the xref table. They are mixed into the object-key digest
     * and into the revision 3 user hash.
     */
    private byte[] documentId = null;
    /**
     * Set when the key came from the owner-password path or from password setup. `getKeyProvider`
     * then reports default flags for the revision instead of the stored permissions.
     */
    protected boolean keyReady = false;
    /**
     * Permission flags. Their integer form is hashed into the object key, so they must hold the
     * right value before `computeObjectKey` is called.
     */
    private Flags fileKey;
    /**
     * Fixed 32-byte table. It fills short passwords up to 32 bytes and is hashed or encrypted into
     * the user hash.
     */
    private static final byte padding[];
    /**
     * True when the dictionary's key method is one of the three PKCS7 names. `initialize` uses it
     * to choose certificate unlocking over password unlocking.
     */
    private boolean publicKey;

    static {
        padding = new byte[] {
            40, -65, 78, 94, 78, 117, -118, 65, 100, 
            0, 78, 86, -1, -6, 1, 8, 46, 46, 
            0, -74, -48, 104, 62, -128, 47, 12, -87, 
            -2, 100, 83, 105, 122
        };
    }

    /**
     * Leaves every field at its default; subclasses must set key length, revision and hashes
     * themselves before deriving keys.
     */
    protected SecurityHandler2() {
    }

    public SecurityHandler2(EncryptionDictionary encryptionDictionary, KeyGenerator keyProvider) throws PdfException, IOException {
        super(encryptionDictionary, keyProvider);
        // `streamCount` holds the key length in bits. Key sizes are later taken as `streamCount >>
        // 3`, so 128 gives 16 bytes.
        streamCount = encryptionDictionary.getKeyLength();
        ownerEntry = encryptionDictionary.getPasswordHash(PdfNames.OWNER_HASH);
        userEntry = encryptionDictionary.getPasswordHash(PdfNames.USER_HASH);
        documentId = encryptionDictionary.getDocument().getXrefTable().getValue().getBytes();
        // `generation` holds the dictionary revision; every branch in the key derivation below
        // tests it.
        generation = encryptionDictionary.getRevision();
        PdfName fileKeyMethod = encryptionDictionary.getFileKeyMethod();
        // No key method means the standard password scheme, so `publicKey` stays false.
        if (fileKeyMethod == null) {
            publicKey = false;
            return;
        }
        publicKey = PdfNames.ADBE_PKCS7_S3.isSameName(fileKeyMethod) || PdfNames.ADBE_PKCS7_S4.isSameName(fileKeyMethod) || PdfNames.ADBE_PKCS7_S5.isSameName(fileKeyMethod);
    }

    /**
     * Writing constructor. Type 33 builds password hashes and type 34 builds certificate
     * recipients; any other type throws. `initEncryptionVersion` runs first in both cases because
     * it sets the key length and revision the second step reads.
     */
    public SecurityHandler2(PageSetup presetup, EncryptionDictionary encryptionDictionary) throws PdfException, IOException {
        super(encryptionDictionary);
        if (presetup.getEncryptionType() == 33) {
            initEncryptionVersion(presetup, encryptionDictionary);
            initPassword(presetup, encryptionDictionary);
            return;
        } 
        if (presetup.getEncryptionType() == 34) {
            initEncryptionVersion(presetup, encryptionDictionary);
            initPublicKey(presetup, encryptionDictionary);
            return;
        } 
        else {
            throw new PdfException(strings[10]);
        }
    }

    /**
     * Unlocks a document opened for reading and leaves the derived key in `keyProvider`. CMS
     * failures are rethrown with their underlying exception appended to the message, and provider
     * failures are wrapped, both as security exceptions.
     */
    public final void initialize(Valued value, EncryptionDictionary encryptionDictionary) throws PdfException, PdfSecurityException, IOException {
        if (isPublicKey()) {
            try {
                unlockWithCertificate(value, encryptionDictionary);
                return;
            } 
            catch (CmsException k) {
                throw new PdfSecurityException(k + " " + k.getUnderlyingException());
            } 
            catch (NoSuchProviderException n) {
                throw new PdfSecurityException(n);
            }
        } 
        else {
            setPassword(value, encryptionDictionary);
            return;
        }
    }

    /**
     * The value must be `CertifiedValues` whose array holds the certificate at index 0 and the
     * private key at index 1; anything else, or null, throws. The recipients array comes from the
     * cipher-mode entry, except for S5, where it is read from the crypt filter named by the `StmF`
     * entry.
     */
    private final void unlockWithCertificate(Valued value, EncryptionDictionary encryptionDictionary) throws PdfException, IOException, CmsException, NoSuchProviderException {
        boolean flag = false;
	if(value != null)
	{
            Object obj[];
            if(value instanceof CertifiedValues) {
                obj = (Object[])(Object[])value.getValue();
            }
            else
            {
                throw new PdfSecurityException(strings[7]);
            }
            // The certificate is converted to X.509 with the document's configured provider, so
            // its serial number can be compared against each recipient id.
            Certificate certificate = (Certificate)obj[0];
            X509Certificate x509c = CryptoUtils.toX509Certificate(certificate, encryptionDictionary.getDocument().getSettings().getProvider());
            PdfName pdfName = PdfNames.ADBE_PKCS7_S5;
            PdfArray recipients;
            if (!pdfName.isSameName(encryptionDictionary.getFileKeyMethod())) {
                recipients = encryptionDictionary.getCipherMode();
            } 
            else {
                PdfName pdfName1 = (PdfName) encryptionDictionary.getObject(PdfNames.STM_F);
                recipients = (PdfArray)((PdfDictionary4)encryptionDictionary.getCryptFilters().getObject(pdfName1)).getObject(PdfNames.RECIPIENTS);
            }
            int i = 0;
            // Walks each recipient string in order, parses it as enveloped data, and scans its
            // recipient infos until the first serial-number match.
            do {
                if (i >= recipients.size()) {
                    break;
                }
                byte abyte0[] = ((PdfString) recipients.get(i)).getBytes();
                EnvelopedData envelope = new EnvelopedData(abyte0);
                for (Iterator iter = envelope.getRecipientInfos().getRecipients().iterator(); iter.hasNext();) {
                    RecipientInfo recipient = (RecipientInfo) iter.next();
                    // Only the serial number is compared; the issuer is not checked.
                    if (recipient.getRecipientId().getSerialNumber().equals(x509c.getSerialNumber())) {
                        // The decrypted content is expected to be a 20-byte seed followed by 4
                        // permission bytes.
                        abyte0 = recipient.getContent((PrivateKey) obj[1], strings[3]);
                        // Any length other than 24 is reported. A shorter one then fails because
                        // bytes 20 to 23 are read below; a longer one proceeds using only the
                        // first 24 bytes.
                        if (abyte0.length != 24) {
                            reader.report(new ErrorCodes(strings[6], strings[4]));
                        }
                        if (abyte0.length < 24) {
                            throw new PdfSecurityException(strings[4]);
                        }
                        byte abyte1[] = new byte[20];
                        System.arraycopy(abyte0, 0, abyte1, 0, 20);
                        // The document key hashes the seed together with every recipient blob in
                        // the array, not just the one that matched.
                        byte docKey[] = computeDocumentKey(recipients, abyte1);
                        keyProvider.setKeyBytes(docKey);
                        // permission bits follow the 20-byte seed, little-endian
                        int j = abyte0[20]&255 | (abyte0[21]&255)<<8 | (abyte0[22]&255)<<16 | (abyte0[23]&255)<<24;
                        // A 40-bit key builds flags of type 2; any other length builds type 3.
                        if(streamCount == 40)
				fileKey = FlagFactory.getInstance().createByTypeAndValue(2, j);
			else
				fileKey = FlagFactory.getInstance().createByTypeAndValue(3, j);
                        // Setting `i` to the size and breaking means the outer `i++` pushes it
                        // past the size, so the outer loop also stops.
                        i = recipients.size();
                        flag = true;
                        break;
                    }
                }

                i++;
            } while (true);
            // Reached when no recipient in any envelope carried this certificate's serial number.
            if (!flag) {
                throw new PdfSecurityException(strings[5]);
            }

        } else
        {
          throw new PdfSecurityException(strings[7]);
        }
    }

    /**
     * A null value is treated as an empty password. A non-empty password is tried first as the
     * owner password, then as the user password. An empty one is tried only as a user password.
     */
    private final void setPassword(Valued value, EncryptionDictionary encryptionDictionary) throws PdfException {
	if(value == null)
		value = new NamedValue("");
        byte abyte0[];
	if(value instanceof NamedValue)
	{	
		Object object = value.getValue();
		abyte0 = ByteStrings.toBytes(object.toString());
	}
	else
	{
		 throw new PdfException(strings[9]);
	}
        // The stored permissions must be in place first because `computeObjectKey`, reached from
        // both checks, hashes them.
        fileKey = FlagFactory.getInstance().createByTypeAndValue(generation, encryptionDictionary.getPermissions().intValue());
        byte abyte1[] = abyte0;
        if (abyte1.length > 0) {
            // Owner path: `computeFileKey` recovers a user password from the owner hash and
            // verifies it against the user hash.
            byte abyte2[] = computeFileKey(abyte1);
            if (abyte2 != null) {
                keyProvider.setKeyBytes(abyte2);
                // On owner success, the flags are reset to the revision defaults and `keyReady` is
                // set, so `getKeyProvider` no longer reports the stored restrictions.
                fileKey = FlagFactory.getInstance().createByType(generation);
                keyReady = true;
                return;
            }
            // Fallback: the same bytes tested directly as the user password; the stored
            // permissions stay in effect.
            abyte1 = checkPassword(abyte0);
            if (abyte1 != null) {
                keyProvider.setKeyBytes(abyte1);
                return;
            }
        } else
        {
            abyte1 = checkPassword(abyte0);
            if (abyte1 != null) {
                keyProvider.setKeyBytes(abyte1);
                return;
            }
        }
            // Reached when neither check matched.
            throw new PdfSecurityException(strings[8]);
    }

    /**
     * Pads and hashes the password (plus 50 rehashes at revision 3 and up) and keeps the first 5
     * or `keyLength`/8 bytes as a key. It decrypts a copy of the owner hash with that key and
     * passes the result to `checkPassword` as a user password. Returns the object key, or null on
     * mismatch.
     */
    private byte[] computeFileKey(byte password[]) throws PdfException {
        password = padPassword(password);
        MessageDigest messageDigest = CryptoUtils.newDigest();
        byte abyte1[] = messageDigest.digest(password);
        if (generation >= 3) {
            for (int i = 0; i < 50; i++) {
                abyte1 = messageDigest.digest(abyte1);
            }

        }
        // Example: revision 2 gives 5 bytes; revision 3 with a 128-bit length gives `128 >> 3` =
        // 16 bytes.
        int j = -1;
        if (generation == 2) {
            j = 5;
        } else
        {
            if (generation >= 3) {
                j = streamCount >> 3;
            }
        }
        byte abyte2[] = new byte[j];
        System.arraycopy(abyte1, 0, abyte2, 0, abyte2.length);
        // Works on a clone so the stored owner hash is left intact for later digests.
        byte abyte3[] = (byte[])(byte[])ownerEntry.clone();
        byte abyte4[];
        if (generation == 2) {
            try {
                CryptoUtils.createCipher(1, abyte2).doFinal(abyte3, 0, abyte3.length, abyte3);
            }
            catch (Exception e) {
                throw new PdfException(e);
            }
        } else
        {
            // Scratch buffer that `encryptBlock` refills with each XOR-ed key.
            abyte4 = new byte[abyte2.length];
            // Runs the passes with counters 19 down to 0, the reverse of `computeOwnerKey`'s plain
            // key followed by counters 1 to 19. Counter 0 leaves the key unchanged.
            for (int k = 19; k >= 0; k--) {
                encryptBlock(abyte3, abyte2, abyte4, k);
            }

        }
        return checkPassword(abyte3);
    }

    /**
     * Recomputes the user hash from the candidate password and compares it with the stored one,
     * byte by byte. On a full match it returns the object key derived from the same candidate;
     * otherwise null.
     */
    private byte[] checkPassword(byte filkey[]) throws PdfException {
        byte abyte1[] = computeRevisionKey(filkey);
        for (int i = 0, k = generation >= 3 ? 16 : 32; i < k; i++) {
            if (abyte1[i] != userEntry[i]) {
                return null;
            }
        }

        abyte1 = computeObjectKey(filkey);
        return abyte1;
    }

    /**
     * Builds the array of enveloped recipient blobs for certificate encryption. The seed is
     * extended by 4 permission bytes at indices 20 to 23, so a 20-byte seed is expected. The first
     * blob is for the setup's own certificate, followed by one blob per permission-set entry in
     * the map at index 2.
     */
    protected PdfArray buildRecipients(byte byte0[], PageSetup psetup) throws IOException, PdfException {
        Object aobj[] = (Object[])(Object[])psetup.getEncryptionParameters().getValue();
        Certificate certificate = (Certificate)aobj[0];
        byte abyte1[] = new byte[byte0.length + 4];
        System.arraycopy(byte0, 0, abyte1, 0, byte0.length);
        // Bytes FC FF FF FF, read little-endian as the unlock code does, give -4.
        abyte1[20] = -4;
        abyte1[21] = -1;
        abyte1[22] = -1;
        abyte1[23] = -1;
        PdfArray pdfarray = new PdfArray();
        String s = psetup.getProvider();
        EnvelopedDataGenerator mb1 = new EnvelopedDataGenerator();
        mb1.addRecipient(CryptoUtils.toX509Certificate(certificate, s));
        EnvelopedData c1 = null;
        ProcessableByteArray r1 = new ProcessableByteArray(abyte1);
        try {
            // `strings[2]` names the content encryption algorithm, and the setup's provider name
            // is passed as the third argument.
            c1 = mb1.generate(r1, strings[2], s);
        }
        catch (NoSuchAlgorithmException nosuchalgorithmexception) {
            throw new PdfException(nosuchalgorithmexception);
        }
        catch (NoSuchProviderException nosuchproviderexception) {
            throw new PdfException(nosuchproviderexception);
        }
        catch (CmsException k) {
            throw new PdfException(k + " " + k.getUnderlyingException());
        }
        byte byte1[] = c1.getEncoded();
        pdfarray.add(new PdfString(byte1));
        // Each map entry pairs a permission set with a list of certificates.
        for (Iterator iter = (((HashMap)aobj[2]).entrySet()).iterator(); iter.hasNext();) {
		Map.Entry entry = (Map.Entry)iter.next();
        	        // The flags integer is written low byte first. Example: 0x00000F3C becomes 3C
        	        // 0F 00 00 at indices 20 to 23.
        	        int i = FlagFactory.getInstance().createFromParams(generation, (PermissionSet)entry.getKey()).toWrapper().intValue();
                abyte1[20] = (byte)(i);
                abyte1[21] = (byte) (i >> 8);
                abyte1[22] = (byte) (i >> 16);
                abyte1[23] = (byte) (i >> 24);
        	        ArrayList arraylist = (ArrayList)entry.getValue();
        	    // Each inner envelope reuses `abyte1`, which now holds the permission bytes set
        	    // for this entry.
        	    for (int j = arraylist.size() - 1; j >= 0; j--) {
                	EnvelopedDataGenerator mb2 = new EnvelopedDataGenerator();
                	mb2.addRecipient(CryptoUtils.toX509Certificate((Certificate)arraylist.get(j), s));
                	ProcessableByteArray r2 = new ProcessableByteArray(abyte1);
                	try {
                       	 	// Here `strings[3]` sits where the provider name goes, the same value
                       	 	// `getContent` receives when unlocking.
                       	 	c1 = mb2.generate(r2, strings[2], strings[3]);
                	}
                	catch (NoSuchAlgorithmException nosuchalgorithmexception1) {

                    		throw new PdfException(nosuchalgorithmexception1);
                	}
                	catch (NoSuchProviderException nosuchproviderexception1) {
                    		throw new PdfException(nosuchproviderexception1);
                	}
                	catch (CmsException k) {
                    		throw new PdfException(k);
                	}
    	        }

	        byte byte2[] = c1.getEncoded();
        	pdfarray.add(new PdfString(byte2));
	}

        return pdfarray;
    }

    /**
     * Returns the input unchanged when its data is empty. Otherwise it returns the result of
     * `copy()` with its bytes transformed, so the caller's stream object is not the one modified.
     */
    public PdfStream decryptDictionary(byte filKey[], PdfStream pdfstream) throws PdfException, IOException {
        PdfStream pdfstream1 = pdfstream;
        if (pdfstream.getData().size() > 0) {
            pdfstream1 = (PdfStream)pdfstream.copy();
            ByteArrayBuilder stream = pdfstream1.getData();
            byte d[] = stream.getBytes();
            applyCipher(filKey, d);
            stream.setBytes(d);
        }
        return pdfstream1;
    }

    /**
     * Returns the input as is when its bytes are null or empty. Otherwise it transforms a clone of
     * the bytes and builds a `PdfByteString` for hex-form input or a plain `PdfString` otherwise,
     * carrying over the parent and format.
     */
    public PdfString decryptStream(byte filKey[], PdfString pdfstring) throws PdfException {
        byte abyte2[] = pdfstring.getBytes();
        PdfString pdfstring1 = pdfstring;
        if(abyte2 != null)
	{
        	byte abyte1[] = null;
        	if (abyte2.length > 0) {
            	abyte1 = (byte[])(byte[])abyte2.clone();
            	applyCipher(filKey, abyte1);
            	if (pdfstring.isHexForm()) {
            		pdfstring1 = new PdfByteString(abyte1);
            	} else {
            		pdfstring1 = new PdfString(abyte1);
            	}
            	pdfstring1.setParent(pdfstring.getParent());
            	pdfstring1.setFormat(pdfstring.isHexForm());
        	}
    	}
        return pdfstring1;
    }

    /**
     * Fills `deckey` with each `enckey` byte XOR-ed by the counter, then transforms `data` in
     * place with it. Example: counter 3 turns key byte 0x10 into 0x13. `deckey` must be no longer
     * than `enckey`.
     */
    private void encryptBlock(byte data[], byte enckey[], byte deckey[], int a) throws PdfException {
        for (int i = 0; i < deckey.length; i++) {
            deckey[i] = (byte)(enckey[i] ^ a);
        }

        try {
            CryptoUtils.createCipher(1, deckey).doFinal(data, 0, data.length, data);
        }
        catch (Exception e) {
            throw new PdfException(e);
        }
    }

    /**
     * Builds the owner hash. A null, empty or zero-led owner password falls back to the user
     * password. The padded owner password is hashed into a key that encrypts the padded user
     * password. From revision 3 on, 19 more passes follow with the key XOR-ed by 1 to 19.
     */
    private byte[] computeOwnerKey(byte ownerpwd[], byte userpwd[]) throws PdfException {
        byte abyte1[] = ownerpwd;
        if ((abyte1 == null) || (abyte1.length < 1) || (abyte1[0] == 0)) {
            abyte1 = userpwd;
        }
        abyte1 = padPassword(abyte1);
        MessageDigest messageDigest = CryptoUtils.newDigest();
        byte abyte3[] = messageDigest.digest(abyte1);
        if (generation >= 3) {
            for (int i = 0; i < 50; i++) {
                // A fresh digest per round gives the same result as reusing one, since `digest()`
                // resets it.
                abyte3 = CryptoUtils.newDigest().digest(abyte3);
            }

        }
        int j = -1;
        if (generation < 3) {
            j = 5;
        } else
        {
            // Same length rule as `computeFileKey`, so both sides derive keys of equal size.
            j = streamCount >> 3;
        }
        byte abyte4[] = new byte[j];
        System.arraycopy(abyte3, 0, abyte4, 0, abyte4.length);
        // The user password is padded separately; this padded block is what gets encrypted and
        // returned as the owner hash.
        abyte1 = padPassword(userpwd);
        applyCipher(abyte4, abyte1);
        if (generation >= 3) {
            byte ownkey[] = new byte[abyte4.length];
            for (int k = 1; k <= 19; k++) {
                for (int l = 0; l < ownkey.length; l++) {
                    ownkey[l] = (byte)((abyte4[l] ^ k) & 255);
                }

                applyCipher(ownkey, abyte1);
            }

        }
        return abyte1;
    }

    /**
     * Hashes the seed, then each recipient string in array order. Keeps 16 bytes, or 5 when the
     * revision is exactly 3. For example, the 131101 set for certificate writing keeps 16. Writer
     * and reader must present the same array in the same order to get the same key.
     */
    private byte[] computeDocumentKey(PdfArray userid, byte seed[]) throws EncryptionException, PdfException, IOException {
        MessageDigest messageDigest = CryptoUtils.newDigestInstance();
        messageDigest.update(seed);
        for (int i = 0; i < userid.size(); i++) {
            PdfString pdfstring = (PdfString)userid.get(i);
            messageDigest.update(pdfstring.getBytes());
        }

        int j = 16;
        byte abyte1[] = messageDigest.digest();
        if (generation == 3) {
            j = 5;
        }
        byte abyte2[] = new byte[j];
        System.arraycopy(abyte1, 0, abyte2, 0, abyte2.length);
        return abyte2;
    }

    /**
     * Digests the padded password, the owner hash, the four flag bytes low first, and the document
     * id. It rehashes 50 times from revision 3 on, then truncates to 5 or `keyLength`/8 bytes.
     * Example: flags -4 are fed as FC FF FF FF.
     */
    private byte[] computeObjectKey(byte filekey[]) throws PdfException {
        filekey = padPassword(filekey);
        MessageDigest messageDigest = CryptoUtils.newDigest();
        messageDigest.update(filekey);
        messageDigest.update(ownerEntry);
        // Requires `fileKey` to be set; both `setPassword` and `initPassword` assign it before
        // reaching here.
        int i = fileKey.toWrapper().intValue();
        for (int j = 0; j < 4; j++) {
            messageDigest.update((byte)(i & 255));
            i >>= 8;
        }

        messageDigest.update(documentId);
        byte abyte1[] = messageDigest.digest();
        if (generation >= 3) {
            for (int k = 0; k < 50; k++) {
                abyte1 = CryptoUtils.newDigest().digest(abyte1);
            }

        }
        int l = -1;
        if (generation < 3) {
            l = 5;
        } else
        {
            l = streamCount >> 3;
        }
        byte abyte2[] = new byte[l];
        System.arraycopy(abyte1, 0, abyte2, 0, abyte2.length);
        return abyte2;
    }

    /**
     * Revision 2: the padding table encrypted with the object key, 32 bytes. Otherwise: a digest
     * of the padding and document id, encrypted with the object key, then 19 passes with keys
     * XOR-ed by 1 to 19. The first 16 bytes are then followed by the first 16 padding bytes to
     * make 32.
     */
    private byte[] computeRevisionKey(byte filekey[]) throws PdfException {
        byte abyte2[] = null;
        if (generation == 2) {
            byte abyte1[] = computeObjectKey(filekey);
            abyte2 = (byte[])(byte[])padding.clone();
            applyCipher(abyte1, abyte2);
        } else
        {
            byte abyte3[] = computeObjectKey(filekey);
            MessageDigest messageDigest = CryptoUtils.newDigest();
            messageDigest.update(padding);
            abyte2 = messageDigest.digest(documentId);
            applyCipher(abyte3, abyte2);
            byte abyte4[] = new byte[abyte3.length];
            for (int i = 1; i <= 19; i++) {
                for (int j = 0; j < abyte4.length; j++) {
                    abyte4[j] = (byte)((abyte3[j] ^ i) & 255);
                }

                applyCipher(abyte4, abyte2);
            }

            // Reassigning the parameter only reuses the name as the output buffer; the caller's
            // array is not written.
            filekey = new byte[32];
            System.arraycopy(abyte2, 0, filekey, 0, 16);
            System.arraycopy(padding, 0, filekey, 16, 16);
            abyte2 = filekey;
        }
        return abyte2;
    }

    /**
     * Transforms the stream's bytes in place with the given key; empty data is left alone.
     */
    public void encryptDictionary(byte byte0[], PdfStream pdfstream) throws PdfException {
        ByteArrayBuilder stream = pdfstream.getData();
	if(stream.size() > 0)
	{
       		byte d[] = stream.getBytes();
        	applyCipher(byte0, d);
        	stream.setBytes(d);
	}
    }

    /**
     * Transforms the string's bytes in place and stores them back; null or empty bytes are
     * skipped.
     */
    public void encryptStream(byte byte0[], PdfString pdfstring) throws PdfException {
        byte abyte1[] = pdfstring.getBytes();
        if (abyte1 != null && abyte1.length > 0) {
            applyCipher(byte0, abyte1);
            pdfstring.setBytes(abyte1);
        }
    }

    public int getVersion() {
        // Key bits from the provider's current key. Example: a 16-byte key reports 128.
        return keyProvider.getKeyBytes().length * 8;
    }

    public int getRevision() {
        // The same mode value `initEncryptionVersion` requires from the page setup.
        return 65;
    }

    protected KeyGenerator  createCipherFilter() {
        return new WeakKeyGenerator();
    }

    /**
     * Needs both key bytes and flags to be set, and throws otherwise. After an owner unlock or a
     * password setup it returns the revision's default flags rather than the stored ones.
     */
    public Flags getKeyProvider() throws PdfException {
        if (keyProvider.getKeyBytes() == null) {
            throw new PdfSecurityException(strings[12]);
        }
        if(fileKey == null)
		throw new PdfException(strings[11]);
	return keyReady ? FlagFactory.getInstance().createByType(generation) : fileKey;
    }

    public int getKeyLength() {
        // Uses the same two codes the writing constructor dispatches on: 34 for certificates, 33
        // for passwords.
        return publicKey ? 34 : 33;
    }

    /**
     * Starts from default flags and draws a random 20-byte seed. It builds and stores the
     * recipient blobs, then derives the document key from that seed and the same blobs, matching
     * the hashing done by certificate unlocking when the file is read back.
     */
    protected void initPublicKey(PageSetup psetup, EncryptionDictionary encryptionDictionary) throws IOException, PdfException {
    	        fileKey = FlagFactory.getInstance().createByType(generation);
        	SecureRandom sr = new SecureRandom();
        	byte byte0[] = new byte[20];
        	sr.nextBytes(byte0);
        	PdfArray recipients = buildRecipients(byte0, psetup);
        	writeRecipients(encryptionDictionary, recipients);
        	byte filKey[] = computeDocumentKey(recipients, byte0);
        	keyProvider = createCipherFilter();
        	keyProvider.setKeyBytes(filKey);
        	psetup.valued = (Valued)psetup.getEncryptionParameters();
    }

    /**
     * Requires mode 65. A 40-bit key selects revision 2 with version 1; any other length selects
     * revision 3 with version 2. Type 33 sets the standard filter with no key method. Type 34 sets
     * the public-security filter with S3 for revision 2 or S4 otherwise. Any other type throws.
     */
    protected void initEncryptionVersion(PageSetup psetup, EncryptionDictionary encryptionDictionary) throws PdfException, IOException {
        if (psetup.getEncryptionMode() != 65) {
            throw new PdfException(strings[1]);
        }
        streamCount = psetup.getKeyLength();
        encryptionDictionary.setKeyLength(streamCount);
        int engine =  psetup.getEncryptionType();
        if (streamCount == 40) {
            generation = 2;
            objectCount = 1;
        } else
        {
        	generation = 3;
        	objectCount = 2;
        }
        if (engine == 33) {
            encryptionDictionary.setStreamFilter(PdfNames.STANDARD);
            encryptionDictionary.setFileKeyMethod(null);
        } else
        if (engine == 34) {
            encryptionDictionary.setStreamFilter(PdfNames.ADOBE_PUBSEC);
            if (generation == 2) {
                encryptionDictionary.setFileKeyMethod(PdfNames.ADBE_PKCS7_S3);
            } else
            {
                encryptionDictionary.setFileKeyMethod(PdfNames.ADBE_PKCS7_S4);
            }
            // For certificate output the revision is replaced by 131101 after the key method is
            // chosen. That value is what gets written and what later key-length checks see.
            generation = 131101;
        } else {
		throw new PdfException(strings[0]);
	}
	int encFlags = generation;
        encryptionDictionary.setRevision(encFlags);
        encryptionDictionary.setVersion(objectCount);

    }

    /**
     * Order matters here. Flags and document id come first because `computeObjectKey` reads them,
     * and the owner hash comes before the user hash because the user-hash digest includes it. The
     * file key is then derived from the owner password through the same path a reader would use.
     */
    protected void initPassword(PageSetup psetup, EncryptionDictionary encryptionDictionary) throws IOException, PdfException {
        keyReady = true;
        // The parameter array holds the permission set at 0, the user password at 1 and the owner
        // password at 2.
        Object aobj[] = (Object[])(Object[])psetup.getEncryptionParameters().getValue();
        fileKey = FlagFactory.getInstance().createFromParams(generation, (PermissionSet)aobj[0]);
        encryptionDictionary.setPermissions(fileKey.toWrapper());
        documentId = encryptionDictionary.getDocument().getXrefTable().getValue().getBytes();
        String s = aobj[1].toString();
        String s1 = aobj[2].toString();
        if (s1.length() == 0) s1 = s; // an empty owner password is the user password, as in computeOwnerKey
        byte abyte0[] = null;
        byte abyte1[] = null;
        abyte0 = ByteStrings.toBytes(s);
        abyte1 = ByteStrings.toBytes(s1);
        ownerEntry = computeOwnerKey(abyte1, abyte0);
        userEntry = computeRevisionKey(abyte0);
        encryptionDictionary.put(PdfNames.OWNER_HASH, new PdfString(ownerEntry));
        encryptionDictionary.put(PdfNames.USER_HASH, new PdfString(userEntry));
        keyProvider = createCipherFilter();
        // This check succeeds because the user hash was just computed from the user password that
        // the owner hash encrypts.
        byte abyte2[] = computeFileKey(abyte1);
        keyProvider.setKeyBytes(abyte2);
        // Records the effective owner password, which is the user password whenever the owner
        // password was empty.
        psetup.valued = new NamedValue(s1);
    }

    public final boolean isPublicKey() {
	return publicKey;
    }

    /**
     * Copies up to 32 password bytes and fills the rest from the start of the padding table.
     * Example: a 5-byte password is followed by the first 27 table bytes; a 40-byte one is cut to
     * 32.
     */
    private byte[] padPassword(byte userPassword[]) {
        byte abyte0[] = new byte[32];
        if (userPassword == null) {
            userPassword = new byte[0];
            userPassword[0] = 32;
        }
        int i = Math.min(userPassword.length, 32);
        System.arraycopy(userPassword, 0, abyte0, 0, i);
        System.arraycopy(padding, 0, abyte0, i, 32 - i);

        return abyte0;
    }

    /**
     * Creates a new cipher for each call with mode 1 and the given key, then transforms the buffer
     * in place. Exceptions from `doFinal` are wrapped as `PdfException`.
     */
    protected void applyCipher(byte byte0[], byte abyte1[]) throws PdfException {
        Cipher cipher = CryptoUtils.createCipher(1, byte0);
        try {
            cipher.doFinal(abyte1, 0, abyte1.length, abyte1);
        }
        catch (Exception e) {
            throw new PdfException(e);
        }
    }

    /**
     * Thirteen message and algorithm strings built in the static block below. Index 2 is the
     * envelope content algorithm, and index 3 is passed where a provider name is expected.
     */
    private static final String strings[];

    /**
     * Stores recipients as the cipher-mode entry, which is where certificate unlocking looks for
     * them unless the method is S5.
     */
    protected void writeRecipients(EncryptionDictionary d, PdfArray a) throws PdfException, IOException {
	d.setCipherMode(a);
    }

    static {
        // Each entry is built the same way: every character is XOR-ed with one of five keys chosen
        // by its position mod 5, then the result is interned.
        char ac1[] = "".toCharArray();
	String str;
        int j1 = (ac1 = ac1).length;
        for (int k1 = 0; j1 > k1; k1++) {
            char al = ac1[k1];
            switch (k1 % 5) {
                case 0: // '\0'
                    al ^= ' ';
                    break;

                case 1: // '\001'
                    al ^= 'F';
                    break;

                case 2: // '\002'
                    al ^= '1';
                    break;

                case 3: // '\003'
                    al ^= '-';
                    break;

                default:
                    al ^= 'Q';
                    break;
            }
            ac1[k1] = al;
        }

        str = new String(ac1);
        // Creates the 13-slot table with slot 0 filled; the blocks that follow fill slots 1 to 12
        // in order.
        strings = (new String[] {
            str.intern(), null, null, null, null, null, null, null, null, null, 
            null, null, null
        });
        ac1 = "".toCharArray();
        j1 = (ac1 = ac1).length;
        for (int l1 = 0; j1 > l1; l1++) {
            char al1 = ac1[l1];
            switch (l1 % 5) {
                case 0: // '\0'
                    al1 ^= ' ';
                    break;

                case 1: // '\001'
                    al1 ^= 'F';
                    break;

                case 2: // '\002'
                    al1 ^= '1';
                    break;

                case 3: // '\003'
                    al1 ^= '-';
                    break;

                default:
                    al1 ^= 'Q';
                    break;
            }
            ac1[l1] = al1;
        }

        str = new String(ac1);
        strings[1] = str.intern();
        ac1 = "".toCharArray();
        j1 = (ac1 = ac1).length;
        for (int i2 = 0; j1 > i2; i2++) {
            char al2 = ac1[i2];
            switch (i2 % 5) {
                case 0: // '\0'
                    al2 ^= ' ';
                    break;

                case 1: // '\001'
                    al2 ^= 'F';
                    break;

                case 2: // '\002'
                    al2 ^= '1';
                    break;

                case 3: // '\003'
                    al2 ^= '-';
                    break;

                default:
                    al2 ^= 'Q';
                    break;
            }
            ac1[i2] = al2;
        }

        str = new String(ac1);
        strings[2] = str.intern();
        ac1 = "".toCharArray();
        j1 = (ac1 = ac1).length;
        for (int j2 = 0; j1 > j2; j2++) {
            char al3 = ac1[j2];
            switch (j2 % 5) {
                case 0: // '\0'
                    al3 ^= ' ';
                    break;

                case 1: // '\001'
                    al3 ^= 'F';
                    break;

                case 2: // '\002'
                    al3 ^= '1';
                    break;

                case 3: // '\003'
                    al3 ^= '-';
                    break;

                default:
                    al3 ^= 'Q';
                    break;
            }
            ac1[j2] = al3;
        }

        str = new String(ac1);
        strings[3] = str.intern();
        ac1 = "".toCharArray();
        j1 = (ac1 = ac1).length;
        for (int k2 = 0; j1 > k2; k2++) {
            char al4 = ac1[k2];
            switch (k2 % 5) {
                case 0: // '\0'
                    al4 ^= ' ';
                    break;

                case 1: // '\001'
                    al4 ^= 'F';
                    break;

                case 2: // '\002'
                    al4 ^= '1';
                    break;

                case 3: // '\003'
                    al4 ^= '-';
                    break;

                default:
                    al4 ^= 'Q';
                    break;
            }
            ac1[k2] = al4;
        }

        str = new String(ac1);
        strings[4] = str.intern();
        ac1 = "".toCharArray();
        j1 = (ac1 = ac1).length;
        for (int l2 = 0; j1 > l2; l2++) {
            char al5 = ac1[l2];
            switch (l2 % 5) {
                case 0: // '\0'
                    al5 ^= ' ';
                    break;

                case 1: // '\001'
                    al5 ^= 'F';
                    break;

                case 2: // '\002'
                    al5 ^= '1';
                    break;

                case 3: // '\003'
                    al5 ^= '-';
                    break;

                default:
                    al5 ^= 'Q';
                    break;
            }
            ac1[l2] = al5;
        }

        str = new String(ac1);
        strings[5] = str.intern();
        ac1 = "".toCharArray();
        j1 = (ac1 = ac1).length;
        for (int i3 = 0; j1 > i3; i3++) {
            char al6 = ac1[i3];
            switch (i3 % 5) {
                case 0: // '\0'
                    al6 ^= ' ';
                    break;

                case 1: // '\001'
                    al6 ^= 'F';
                    break;

                case 2: // '\002'
                    al6 ^= '1';
                    break;

                case 3: // '\003'
                    al6 ^= '-';
                    break;

                default:
                    al6 ^= 'Q';
                    break;
            }
            ac1[i3] = al6;
        }

        str = new String(ac1);
        strings[6] = str.intern();
        ac1 = "".toCharArray();
        j1 = (ac1 = ac1).length;
        for (int j3 = 0; j1 > j3; j3++) {
            char al7 = ac1[j3];
            switch (j3 % 5) {
                case 0: // '\0'
                    al7 ^= ' ';
                    break;

                case 1: // '\001'
                    al7 ^= 'F';
                    break;

                case 2: // '\002'
                    al7 ^= '1';
                    break;

                case 3: // '\003'
                    al7 ^= '-';
                    break;

                default:
                    al7 ^= 'Q';
                    break;
            }
            ac1[j3] = al7;
        }

        str = new String(ac1);
        strings[7] = str.intern();
        ac1 = "".toCharArray();
        j1 = (ac1 = ac1).length;
        for (int k3 = 0; j1 > k3; k3++) {
            char al8 = ac1[k3];
            switch (k3 % 5) {
                case 0: // '\0'
                    al8 ^= ' ';
                    break;

                case 1: // '\001'
                    al8 ^= 'F';
                    break;

                case 2: // '\002'
                    al8 ^= '1';
                    break;

                case 3: // '\003'
                    al8 ^= '-';
                    break;

                default:
                    al8 ^= 'Q';
                    break;
            }
            ac1[k3] = al8;
        }

        str = new String(ac1);
        strings[8] = str.intern();
        ac1 = "".toCharArray();
        j1 = (ac1 = ac1).length;
        for (int l3 = 0; j1 > l3; l3++) {
            char al9 = ac1[l3];
            switch (l3 % 5) {
                case 0: // '\0'
                    al9 ^= ' ';
                    break;

                case 1: // '\001'
                    al9 ^= 'F';
                    break;

                case 2: // '\002'
                    al9 ^= '1';
                    break;

                case 3: // '\003'
                    al9 ^= '-';
                    break;

                default:
                    al9 ^= 'Q';
                    break;
            }
            ac1[l3] = al9;
        }

        str = new String(ac1);
        strings[9] = str.intern();
        ac1 = "".toCharArray();
        j1 = (ac1 = ac1).length;
        for (int i4 = 0; j1 > i4; i4++) {
            char al10 = ac1[i4];
            switch (i4 % 5) {
                case 0: // '\0'
                    al10 ^= ' ';
                    break;

                case 1: // '\001'
                    al10 ^= 'F';
                    break;

                case 2: // '\002'
                    al10 ^= '1';
                    break;

                case 3: // '\003'
                    al10 ^= '-';
                    break;

                default:
                    al10 ^= 'Q';
                    break;
            }
            ac1[i4] = al10;
        }

        str = new String(ac1);
        strings[10] = str.intern();
        ac1 = "".toCharArray();
        j1 = (ac1 = ac1).length;
        for (int j4 = 0; j1 > j4; j4++) {
            char al11 = ac1[j4];
            switch (j4 % 5) {
                case 0: // '\0'
                    al11 ^= ' ';
                    break;

                case 1: // '\001'
                    al11 ^= 'F';
                    break;

                case 2: // '\002'
                    al11 ^= '1';
                    break;

                case 3: // '\003'
                    al11 ^= '-';
                    break;

                default:
                    al11 ^= 'Q';
                    break;
            }
            ac1[j4] = al11;
        }

        str = new String(ac1);
        strings[11] = str.intern();
        ac1 = "".toCharArray();
        j1 = (ac1 = ac1).length;
        for (int k4 = 0; j1 > k4; k4++) {
            char al12 = ac1[k4];
            switch (k4 % 5) {
                case 0: // '\0'
                    al12 ^= ' ';
                    break;

                case 1: // '\001'
                    al12 ^= 'F';
                    break;

                case 2: // '\002'
                    al12 ^= '1';
                    break;

                case 3: // '\003'
                    al12 ^= '-';
                    break;

                default:
                    al12 ^= 'Q';
                    break;
            }
            ac1[k4] = al12;
        }

        str = new String(ac1);
        strings[12] = str.intern();
        // content encryption of the recipients' envelopes: AES-128-CBC
        strings[2] = "2.16.840.1.101.3.4.1.2";
    }
}
