/*
 * Static helpers for certificate and key work in the PDF layer. They convert generic certificates
 * to X.509, measure public key sizes, order certificates into issuer chains, hash data, create
 * stream ciphers, and fill an in-memory KeyStore from a PKCS#7 stream or from certificate bytes
 * stored in a parsed PdfDocument. Most algorithm names, dictionary keys and messages come from the
 * private strings table, which the static initializer fills by position, so each method depends on
 * that slot order. The two cached spec Class fields are the only other shared state, and
 * getKeySize fills them on first use. Several methods wrap failures in PdfException or
 * EncryptionException, while encode returns null and getKeySize, fingerprint and loadPkcs7Store
 * let library exceptions through.
 */
package com.bravavex.jpdf.certificate;

import com.bravavex.dialog.ByteBuffer;
import com.bravavex.dialog.ByteInputStream;
import com.bravavex.dialog.DebugLog;
import com.bravavex.jpdf.ByteArrayStore;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.security.EncryptionException;
import com.bravavex.jpdf.serial.objects.ObjectWriter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import sun.security.pkcs.PKCS7;

/**
 * All members are static, and final prevents subclassing.
 */
public final class CryptoUtils {
    
    /**
     * Re-parses a_cert from its encoded form through an X.509 CertificateFactory, so any
     * Certificate implementation comes back as an X509Certificate built by the chosen provider. A
     * null provider uses the default lookup, and an unknown provider name also falls back to it
     * instead of failing. Encoding or parsing errors become a PdfException.
     */
    public static X509Certificate toX509Certificate(Certificate a_cert,
        String a_provider) throws PdfException {
        try {
            CertificateFactory certificateFactory = null;
            if (a_provider == null) {
                certificateFactory = CertificateFactory.getInstance(strings[5]); 
            } else {
                try {
                    certificateFactory = CertificateFactory.getInstance(strings[5], a_provider);
                } catch (NoSuchProviderException __e) {
                    certificateFactory = CertificateFactory.getInstance(strings[5]);
                }
            }
            
            // strings[5] is "X.509", so the factory's result can be cast to X509Certificate.
            return (X509Certificate)certificateFactory.generateCertificate
                (new ByteArrayInputStream(a_cert.getEncoded()));
        } catch (CertificateException __ex) {
            throw new PdfException(__ex);
        }
    }
    
    
    /**
     * Converts each element with toX509Certificate using the same provider and keeps positions, so
     * input index i lands at output index i. A null or empty array is rejected with a PdfException
     * carrying strings[4], and any element that fails to convert aborts the whole call.
     */
    public static X509Certificate[] toX509Certificates(Certificate[] a_certs,
        String a_provider) throws PdfException {
        if (a_certs == null || a_certs.length == 0) {
            throw new PdfException(strings[4]);
        }
        X509Certificate[] x509Certificates =
            new X509Certificate[a_certs.length];
        // --index >= 0 starts at length-1 and stops after 0, so with length 3 it visits 2, 1, 0.
        for (int index = a_certs.length; --index >= 0; ) {
            x509Certificates[index] = toX509Certificate(a_certs[index],
                a_provider);
        }
        
        return x509Certificates;
    }
    
    
    /**
     * Serializes a PDF object to bytes by running ObjectWriter over an in-memory ByteBuffer. An
     * IOException yields null rather than an exception, so callers must test the result for null.
     */
    public static byte[] encode(PdfValue a_object) {
        ByteBuffer buffer = new ByteBuffer();
        ObjectWriter writer = new ObjectWriter(buffer);
        
        try {
            writer.write(a_object);
            writer.close();
            // The writer is closed before the buffer, and the bytes are read only after both are
            // closed.
            buffer.close();
            return buffer.toByteArray();
        } catch (IOException __ex) {
            return null;
        }
    }
    
    
    /**
     * <p>
     * Get the key size of the X.509 certificate.
     * </p>
     */
    public static int getKeySize(X509Certificate a_cert) throws
            NoSuchAlgorithmException, InvalidKeySpecException {
        // The size is the bit length of the RSA modulus or of the DSA prime p, read through a
        // KeyFactory spec. toString(2) of a positive BigInteger has no leading zeros, so a
        // 2048-bit modulus gives a 2048-character string and the result 2048. Any other key
        // algorithm throws NoSuchAlgorithmException with the algorithm name appended to
        // strings[12].
        Key key = a_cert.getPublicKey();
        String keyAlgorithm = key.getAlgorithm();

        // strings[10] is "RSA" and strings[11] is "DSA", and both comparisons are case-sensitive.
        if (keyAlgorithm.equals(strings[10])) {
            KeyFactory keyFactory = KeyFactory.getInstance(keyAlgorithm);
            // The spec class is looked up by the name in strings[9] only once and then cached in
            // the static field. A failed lookup is rethrown as NoClassDefFoundError, which is an
            // Error, so callers that catch only exceptions will not see it.
            if (rsaSpecClass == null) {
                try {
                    rsaSpecClass = Class.forName(strings[9]);
                } catch (ClassNotFoundException __ex) {
                    throw new NoClassDefFoundError(__ex.getMessage());
                }
            }
            RSAPublicKeySpec keySpec = (RSAPublicKeySpec)keyFactory
                .getKeySpec(key, rsaSpecClass);
            return keySpec.getModulus().toString(2).length();
        } else if (keyAlgorithm.equals(strings[11])) {
            KeyFactory keyFactory = KeyFactory.getInstance(keyAlgorithm);
            // The DSA spec class is cached the same way, using the name in strings[8].
            if (dsaSpecClass == null) {
                try {
                    dsaSpecClass = Class.forName(strings[8]);
                } catch (ClassNotFoundException __ex) {
                    throw new NoClassDefFoundError(__ex.getMessage());
                }
            }
            DSAPublicKeySpec keySpec = (DSAPublicKeySpec)keyFactory
                .getKeySpec(key, dsaSpecClass);
            return keySpec.getP().toString(2).length();
        }
        throw new NoSuchAlgorithmException(strings[12] + keyAlgorithm);
    }
    
    
    /**
     * Returns the first certificate whose subject DN equals a_cert's issuer DN, skipping a_cert
     * itself, or null if none matches. The skip compares references, so a self-signed certificate
     * finds itself only when a second, equal copy is also in the array.
     */
    static private X509Certificate findIssuer(X509Certificate[] a_certs,
            X509Certificate a_cert) {
        Principal issuer = a_cert.getIssuerDN();
        
        for (int index = 0; index < a_certs.length; ++index) {
            X509Certificate cert = a_certs[index];
            if (cert != a_cert && cert.getSubjectDN().equals(issuer)) {
                return cert;
            }
        }
        return null;
    }
    
    
    /**
     * Returns a fresh MD5 digest, since strings[16] is "MD5". A missing algorithm becomes an
     * EncryptionException.
     */
    public static MessageDigest newDigest() throws EncryptionException {
        try {
            MessageDigest digest = MessageDigest.getInstance(strings[16]);
            digest.reset();
            return digest;
        } catch (NoSuchAlgorithmException __ex) {
            throw new EncryptionException(__ex);
        }
    }
    
    
    /**
     * Hexadecimal digest of the content, with the bytes separated by spaces.
     */
    public static String fingerprint(byte[] a_content,
            String a_algorithm) throws NoSuchAlgorithmException {
        // Example: digest bytes 0x0A 0xBC give the hex string "ABC", which is padded to "0ABC" and
        // spaced to "0A BC". Passing signum 1 makes the value non-negative, so toString(16) never
        // adds a minus sign.
        MessageDigest digest = MessageDigest.getInstance(a_algorithm);
        byte[] rawDigest = digest.digest(a_content);
        StringBuffer buffer = new StringBuffer
            (new java.math.BigInteger(1, rawDigest).toString(16).toUpperCase());
        // An odd length means the top nibble was zero, and one leading '0' restores whole byte
        // pairs.
        if (buffer.length() % 2 == 1) {
            buffer.insert(0, '0');
        }
        if (buffer.length() > 2) {
            // Each insert lengthens the buffer by one, so stepping by 3 lands after the next pair.
            // "ABCDEF" becomes "AB CDEF", then "AB CD EF", and the loop stops at index 8.
            for (int index = 2; index < buffer.length(); index += 3) {
                buffer.insert(index, ' ');
            }
        }
        return buffer.toString();
    }
    
    
    /**
     * <p>
     * Create a cipher object to perform encryption/decryption.
     * </p>
     */
    public static Cipher createCipher(int a_mode, byte[] a_key) throws
            PdfException {
        // Tries strings[3] "RC4", then strings[2] "ARCFOUR", then strings[1] "ARC4", so the cipher
        // is obtained under whichever of these names the installed providers recognise.
        Cipher cipher = null;
        String[] transformations = {
            strings[3],
            strings[2],
            strings[1]
        };
        // The loop stops at the first transformation that both instantiates and accepts the key
        // for a_mode. Every Throwable from a failed attempt is swallowed, including Errors. If all
        // three fail, only the EncryptionException with strings[0] is reported, without the
        // underlying cause.
        for (int index = 0; cipher == null && index < transformations.length;
                ++index) {
            try {
                cipher = initCipher(a_mode, a_key, transformations[index]);
            } catch (Throwable __ex) {
                // try the next transformation
            }
        }
        if (cipher == null) {
            throw new EncryptionException(strings[0]);
        }
        
        return cipher;
    }
    
    
    /**
     * The transformation string also serves as the SecretKeySpec algorithm name, so the key
     * carries the same name the cipher was requested under. A key the provider rejects surfaces as
     * InvalidKeyException, which createCipher then catches.
     */
    static private Cipher initCipher(int a_mode, byte[] a_key,
            String a_transformation) throws NoSuchAlgorithmException,
                javax.crypto.NoSuchPaddingException,
                    java.security.InvalidKeyException {
        Cipher cipher = Cipher.getInstance(a_transformation);
        cipher.init(a_mode, new SecretKeySpec(a_key, a_transformation));
        return cipher;
    }
    
    
    /**
     * Works like newDigest but uses SHA-1 from strings[15].
     */
    public static MessageDigest newDigestInstance() throws EncryptionException {
        try {
            MessageDigest digest = MessageDigest.getInstance(strings[15]);
            digest.reset();
            return digest;
        } catch (NoSuchAlgorithmException __ex) {
            throw new EncryptionException(__ex);
        }
    }
    
    
    /**
     * Whether or not the certificate is a self-signed certificate.
     *
     * @param a_cert the X.509 certificate
     */
    public static boolean isSelfSigned(X509Certificate a_cert) {
        // Compares the issuer and subject DNs only, without checking the signature. A certificate
        // that merely names itself as issuer therefore counts as self-signed here.
        Principal issuer = a_cert.getIssuerDN();
        Principal subject = a_cert.getSubjectDN();
        return issuer.equals(subject);
    }
    
    
    /**
     * <p>
     * Load a certificate store from an input stream.
     * </p>
     */
    public static KeyStore loadCertificateStore(InputStream a_in) throws
            IOException, PdfException {
        // The stream is parsed as a PdfDocument and accepted only when the trailer name equals
        // strings[7]. Otherwise a PdfException with strings[6] is thrown.
        PdfDocument pdfDoc = new PdfDocument(new ByteArrayStore(a_in));
        if (pdfDoc.getTrailer().getName().equals(strings[7])) {
            try {
                // The new KeyStore uses the platform default type.
                KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null, null) initialises an empty store, and a KeyStore must be loaded
                // before it accepts entries.
                store.load(null, null);
                // The CERTIFICATES entry of the cross-reference dictionary must be a PdfString
                // holding one or more encoded certificates. If the entry is missing or has another
                // type, the call fails inside the try block and the error is wrapped in
                // PdfException.
                byte[] buffer = ((PdfString)pdfDoc.getXrefTable().getDictionary().getObject
                    (PdfNames.CERTIFICATES)).getBytes();
                CertificateFactory factory = CertificateFactory.getInstance(strings[5]);
                Collection col = factory.generateCertificates(new ByteInputStream(buffer));
                Iterator iterat = col.iterator();
                while (iterat.hasNext()) {
                    X509Certificate cert = (X509Certificate)iterat.next();
                    // The alias is the serial number in lowercase hex, so serial 255 becomes "ff".
                    // Two certificates with the same serial share an alias, and the later one
                    // replaces the earlier.
                    store.setCertificateEntry(cert.getSerialNumber().toString(16), cert);
                }
                return store;
            } catch (Exception __e) {
                throw new PdfException(__e);
            }
        } else {
            throw new PdfException(strings[6]);
        }
    }
    
    
    /**
     * <p>
     * Load a certificate store from a list of serialized certificate entries.
     * </p>
     */
    public static KeyStore loadStoreFromSequence(InputStream a_in) throws
            PdfException, IOException {
        // Uses the same parsing, store setup and aliases as loadCertificateStore, but the trailer
        // name must equal strings[19]. Otherwise a PdfException with strings[22] is thrown.
        PdfDocument pdfDoc = new PdfDocument(new ByteArrayStore(a_in));
        if (!(pdfDoc.getTrailer().getName().equals(strings[19]))) {
            throw new PdfException(strings[22]);
        }
        try {
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            store.load(null, null);
            
            // The certificates sit deeper than in loadCertificateStore. The xref dictionary's
            // strings[23] entry must be a dictionary whose strings[20] entry is an array.
            PdfArray certs = (PdfArray)((PdfDictionary4)pdfDoc.getXrefTable().getDictionary()
                .getObject(PdfName.of(strings[23]))).getObject(PdfName.of(strings[20]));
            CertificateFactory factory = CertificateFactory.getInstance(strings[5]);
            // Elements are read in array order. Each must be a dictionary whose strings[21] entry
            // is a PdfString, which may hold several certificates. An element of another type
            // breaks a cast, and the whole load then fails as PdfException.
            for (int i = 0; i < certs.size(); i++) {
                PdfDictionary4 dict = (PdfDictionary4)certs.get(i);
                byte[] buff = ((PdfString)dict.getObject(PdfName.of(strings[21]))).getBytes();
                Collection col = factory.generateCertificates(new ByteInputStream(buff));
                Iterator iter = col.iterator();
                while (iter.hasNext()) {
                    X509Certificate cert = (X509Certificate)iter.next();
                    store.setCertificateEntry(cert.getSerialNumber().toString(16), cert);
                }
            }
            return store;
        } catch (Exception __e) {
            throw new PdfException(__e);
        }
    }
    
    
    /**
     * <p>Import a PKCS7 chain into a keystore.</p>
     */
    public static KeyStore loadPkcs7Store(InputStream a_in) throws
            IOException, GeneralSecurityException {
        // Reads a PKCS#7 structure with the JDK-internal sun.security.pkcs.PKCS7 class and stores
        // each certificate it returns under its hex serial, as the other loaders do. Unlike them,
        // IO and security exceptions pass through unwrapped.
        PKCS7 x509_P7 = new PKCS7(a_in);
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        store.load(null, null);
        X509Certificate[] certs = x509_P7.getCertificates();
        for (int i = 0; i < certs.length; i++) {
            X509Certificate cert = certs[i];
            store.setCertificateEntry(cert.getSerialNumber().toString(16), cert);
        }
        
        return store;
    }
    
    
    /**
     * Orders a set of certificates into a chain and returns it leaf-first. The top is the first
     * self-signed certificate or, failing that, the first one whose issuer is not in the set. From
     * the top it repeatedly appends the first unused certificate issued by the current subject.
     * Example: input {leaf, root, intermediate} with root self-signed grows as root, intermediate,
     * leaf and is returned as leaf, intermediate, root. Only one child is followed at each level,
     * so certificates off that single path are left out.
     */
    static public X509Certificate[] buildChain(X509Certificate[] a_certs) {
        // Build chain
        X509Certificate rootCert = null;
        // First try to find the root
        for (int index = 0; index < a_certs.length; ++index) {
            X509Certificate curCert = a_certs[index];
            if (isSelfSigned(curCert)) {
                rootCert = curCert;
                break;
            }
        }
        // If self-signed certificate not found,
        // take the first one whose issuer is not in the set as the top of the chain
        if (rootCert == null) {
            for (int index = 0; index < a_certs.length; ++index) {
                X509Certificate curCert = a_certs[index];
                if (findIssuer(a_certs, curCert) == null) {
                    rootCert = curCert;
                    break;
                }
            }
        }
        if (rootCert == null) {
            // Reached when neither search finds a top certificate, and it passes strings[14] and
            // strings[13] to DebugLog.
            DebugLog.sendCommand(strings[14], strings[13]);
        }
        // Build chain from the root down
        X509Certificate curCert = rootCert;
        List chain = new ArrayList(a_certs.length);
        chain.add(curCert);
        // The walk ends when no unused certificate names the current subject as its issuer. The
        // contains check stops a certificate from being added twice, which also ends loops of
        // certificates that issue each other.
        while (curCert != null) {
            Principal parent = curCert.getSubjectDN();
            X509Certificate child = null;
            for (int index = 0; index < a_certs.length; ++index) {
                X509Certificate cert = a_certs[index];
                if (chain.contains(cert)) {
                    continue;
                }
                if (cert.getIssuerDN().equals(parent)) {
                    chain.add(cert);
                    child = cert;
                    break;
                }
            }
            curCert = child;
        }
        // Reverse so that the chain starts with the last certificate found
        X509Certificate[] newCerts = new java.security.cert.X509Certificate[chain.size()];
        // count runs from size-1 down to 0 while index counts up, which writes the list into the
        // array in reverse order.
        for (int index = 0, count = chain.size(); --count >= 0; ) {
            newCerts[index++] = (X509Certificate)chain.get(count);
        }
        return newCerts;
    }
    
    
    /**
     * Splits header on whitespace and each token at its first '=', so "a=1 b=x=y" maps a to "1"
     * and b to "x=y". A repeated key keeps its last value. Every token must contain '=': otherwise
     * indexOf returns -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
     */
    public static Map parseKeyValues(String header) {
        Map map = new HashMap(10);
        StringTokenizer tokenizer = new StringTokenizer(header);
        while (tokenizer.hasMoreTokens()) {
            String pair = tokenizer.nextToken();
            int equ = pair.indexOf('=');
            map.put(pair.substring(0, equ), pair.substring(equ + 1));
        }
        return map;
    }
    
    
    /**
     * Determine whether or not the certificate and key pair match.
     */
    public static boolean matchesKeyPair(Certificate a_cert,
            PrivateKey a_key) throws PdfException {
        // Signs the single byte 3 with a_key and checks that signature with the certificate's
        // public key. Both steps use strings[18] "SHA1with" plus the key's algorithm name, for
        // example "SHA1withRSA". A false result means the keys do not form a pair.
        try {
            Signature sig = Signature.getInstance(strings[18] +
                a_key.getAlgorithm());
            sig.initSign(a_key);
            sig.update((byte)3);
            byte[] sigbytes = sig.sign();
            PublicKey pk = a_cert.getPublicKey();
            sig = Signature.getInstance(strings[18] + pk.getAlgorithm());
            sig.initVerify(pk);
            sig.update((byte)3);
            return sig.verify(sigbytes);
        } catch (Exception __ex) {
            // Any exception, such as an algorithm name with no matching signature, becomes a
            // PdfException with strings[17] followed by the exception text.
            throw new PdfException(strings[17] + __ex.toString());
        }
    }
    
    
    /**
     * Filled by getKeySize on first use with the classes named in strings[9] and strings[8], and
     * null until then.
     */
    static Class rsaSpecClass;
    static Class dsaSpecClass;
    
    public static int obfuscationGuard;
    /**
     * A table of 24 entries, set once by the static initializer. Each index used by the methods
     * above must match the slot order there.
     */
    private static final String[] strings;
    
    static {
        // strIndex advances by one per block, so block order fixes each value's index. Slots 1 to
        // 3 hold the cipher names, 5 the certificate type, 8 and 9 the spec class names, 10 and 11
        // the key algorithms, 15 and 16 the digests, and 18 the signature prefix.
        int strIndex = 0;
        String[] _strings = new String[24];
        {
            char[] chars =
                "".toCharArray();
            for (int index = 0, count = chars.length; index < count; ++index) {
                // Each char is XORed in place with one of five constants, chosen by its position
                // modulo 5. The block then stores either this result or a fixed literal in its
                // slot.
                chars[index] ^= (index % 5 == 0) ? 53 : (index % 5 == 1) ? 44 :
                    (index % 5 == 2) ? 125 : (index % 5 == 3) ? 82 : 49;
            }
            _strings[strIndex++] = new String(chars).intern();
        }
        {
            char[] chars =
                "".toCharArray();
            for (int index = 0, count = chars.length; index < count; ++index) {
                chars[index] ^= (index % 5 == 0) ? 53 : (index % 5 == 1) ? 44 :
                    (index % 5 == 2) ? 125 : (index % 5 == 3) ? 82 : 49;
            }
            _strings[strIndex++] = "ARC4";
        }
        {
            char[] chars =
                "".toCharArray();
            for (int index = 0, count = chars.length; index < count; ++index) {
                chars[index] ^= (index % 5 == 0) ? 53 : (index % 5 == 1) ? 44 :
                    (index % 5 == 2) ? 125 : (index % 5 == 3) ? 82 : 49;
            }
            _strings[strIndex++] = "ARCFOUR";
        }
        {
            char[] chars =
                "".toCharArray();
            for (int index = 0, count = chars.length; index < count; ++index) {
                chars[index] ^= (index % 5 == 0) ? 53 : (index % 5 == 1) ? 44 :
                    (index % 5 == 2) ? 125 : (index % 5 == 3) ? 82 : 49;
            }
            _strings[strIndex++] = "RC4";
        }
        {
            char[] chars =
                "".toCharArray();
            for (int index = 0, count = chars.length; index < count; ++index) {
                chars[index] ^= (index % 5 == 0) ? 53 : (index % 5 == 1) ? 44 :
                    (index % 5 == 2) ? 125 : (index % 5 == 3) ? 82 : 49;
            }
            _strings[strIndex++] = new String(chars).intern();
        }
        {
            char[] chars =
                "".toCharArray();
            for (int index = 0, count = chars.length; index < count; ++index) {
                chars[index] ^= (index % 5 == 0) ? 53 : (index % 5 == 1) ? 44 :
                    (index % 5 == 2) ? 125 : (index % 5 == 3) ? 82 : 49;
            }
            // "X.509" in slot 5 is the certificate type used by every CertificateFactory call in
            // this class.
            _strings[strIndex++] = "X.509";
        }
        {
            char[] chars =
                "".toCharArray();
            for (int index = 0, count = chars.length; index < count; ++index) {
                chars[index] ^= (index % 5 == 0) ? 53 : (index % 5 == 1) ? 44 :
                    (index % 5 == 2) ? 125 : (index % 5 == 3) ? 82 : 49;
            }
            _strings[strIndex++] = new String(chars).intern();
        }
        {
            char[] chars =
                "".toCharArray();
            for (int index = 0, count = chars.length; index < count; ++index) {
                chars[index] ^= (index % 5 == 0) ? 53 : (index % 5 == 1) ? 44 :
                    (index % 5 == 2) ? 125 : (index % 5 == 3) ? 82 : 49;
            }
            _strings[strIndex++] = new String(chars).intern();
        }
        {
            char[] chars =
                "".toCharArray();
            for (int index = 0, count = chars.length; index < count; ++index) {
                chars[index] ^= (index % 5 == 0) ? 53 : (index % 5 == 1) ? 44 :
                    (index % 5 == 2) ? 125 : (index % 5 == 3) ? 82 : 49;
            }
            // Slots 8 and 9 are class names for Class.forName in getKeySize, so each must be a
            // fully qualified name.
            _strings[strIndex++] = "java.security.spec.DSAPublicKeySpec";
        }
        {
            char[] chars =
                "".toCharArray();
            for (int index = 0, count = chars.length; index < count; ++index) {
                chars[index] ^= (index % 5 == 0) ? 53 : (index % 5 == 1) ? 44 :
                    (index % 5 == 2) ? 125 : (index % 5 == 3) ? 82 : 49;
            }
            _strings[strIndex++] = "java.security.spec.RSAPublicKeySpec";
        }
        {
            char[] chars =
                "".toCharArray();
            for (int index = 0, count = chars.length; index < count; ++index) {
                chars[index] ^= (index % 5 == 0) ? 53 : (index % 5 == 1) ? 44 :
                    (index % 5 == 2) ? 125 : (index % 5 == 3) ? 82 : 49;
            }
            _strings[strIndex++] = "RSA";
        }
        {
            char[] chars =
                "".toCharArray();
            for (int index = 0, count = chars.length; index < count; ++index) {
                chars[index] ^= (index % 5 == 0) ? 53 : (index % 5 == 1) ? 44 :
                    (index % 5 == 2) ? 125 : (index % 5 == 3) ? 82 : 49;
            }
            _strings[strIndex++] = "DSA";
        }
        {
            char[] chars =
                "".toCharArray();
            for (int index = 0, count = chars.length; index < count; ++index) {
                chars[index] ^= (index % 5 == 0) ? 53 : (index % 5 == 1) ? 44 :
                    (index % 5 == 2) ? 125 : (index % 5 == 3) ? 82 : 49;
            }
            _strings[strIndex++] = new String(chars).intern();
        }
        {
            char[] chars =
                "".toCharArray();
            for (int index = 0, count = chars.length; index < count; ++index) {
                chars[index] ^= (index % 5 == 0) ? 53 : (index % 5 == 1) ? 44 :
                    (index % 5 == 2) ? 125 : (index % 5 == 3) ? 82 : 49;
            }
            _strings[strIndex++] = new String(chars).intern();
        }
        {
            char[] chars =
                "".toCharArray();
            for (int index = 0, count = chars.length; index < count; ++index) {
                chars[index] ^= (index % 5 == 0) ? 53 : (index % 5 == 1) ? 44 :
                    (index % 5 == 2) ? 125 : (index % 5 == 3) ? 82 : 49;
            }
            _strings[strIndex++] = new String(chars).intern();
        }
        {
            char[] chars =
                "".toCharArray();
            for (int index = 0, count = chars.length; index < count; ++index) {
                chars[index] ^= (index % 5 == 0) ? 53 : (index % 5 == 1) ? 44 :
                    (index % 5 == 2) ? 125 : (index % 5 == 3) ? 82 : 49;
            }
            _strings[strIndex++] = "SHA-1";
        }
        {
            char[] chars =
                "".toCharArray();
            for (int index = 0, count = chars.length; index < count; ++index) {
                chars[index] ^= (index % 5 == 0) ? 53 : (index % 5 == 1) ? 44 :
                    (index % 5 == 2) ? 125 : (index % 5 == 3) ? 82 : 49;
            }
            _strings[strIndex++] = "MD5";
        }
        {
            char[] chars =
                "".toCharArray();
            for (int index = 0, count = chars.length; index < count; ++index) {
                chars[index] ^= (index % 5 == 0) ? 53 : (index % 5 == 1) ? 44 :
                    (index % 5 == 2) ? 125 : (index % 5 == 3) ? 82 : 49;
            }
            _strings[strIndex++] = new String(chars).intern();
        }
        {
            char[] chars =
                "".toCharArray();
            for (int index = 0, count = chars.length; index < count; ++index) {
                chars[index] ^= (index % 5 == 0) ? 53 : (index % 5 == 1) ? 44 :
                    (index % 5 == 2) ? 125 : (index % 5 == 3) ? 82 : 49;
            }
            // Slot 18 is the prefix that matchesKeyPair joins with a key algorithm name to form a
            // signature algorithm.
            _strings[strIndex++] = "SHA1with";
        }
        {
            char[] chars =
                "".toCharArray();
            for (int index = 0, count = chars.length; index < count; ++index) {
                chars[index] ^= (index % 5 == 0) ? 53 : (index % 5 == 1) ? 44 :
                    (index % 5 == 2) ? 125 : (index % 5 == 3) ? 82 : 49;
            }
            _strings[strIndex++] = new String(chars).intern();
        }
        {
            char[] chars =
                "".toCharArray();
            for (int index = 0, count = chars.length; index < count; ++index) {
                chars[index] ^= (index % 5 == 0) ? 53 : (index % 5 == 1) ? 44 :
                    (index % 5 == 2) ? 125 : (index % 5 == 3) ? 82 : 49;
            }
            _strings[strIndex++] = new String(chars).intern();
        }
        {
            char[] chars =
                "".toCharArray();
            for (int index = 0, count = chars.length; index < count; ++index) {
                chars[index] ^= (index % 5 == 0) ? 53 : (index % 5 == 1) ? 44 :
                    (index % 5 == 2) ? 125 : (index % 5 == 3) ? 82 : 49;
            }
            _strings[strIndex++] = new String(chars).intern();
        }
        {
            char[] chars =
                "".toCharArray();
            for (int index = 0, count = chars.length; index < count; ++index) {
                chars[index] ^= (index % 5 == 0) ? 53 : (index % 5 == 1) ? 44 :
                    (index % 5 == 2) ? 125 : (index % 5 == 3) ? 82 : 49;
            }
            _strings[strIndex++] = new String(chars).intern();
        }
        {
            char[] chars =
                "".toCharArray();
            for (int index = 0, count = chars.length; index < count; ++index) {
                chars[index] ^= (index % 5 == 0) ? 53 : (index % 5 == 1) ? 44 :
                    (index % 5 == 2) ? 125 : (index % 5 == 3) ? 82 : 49;
            }
            _strings[strIndex++] = new String(chars).intern();
        }
        // The field is assigned only after all 24 slots are filled.
        strings = _strings;
    }
}
