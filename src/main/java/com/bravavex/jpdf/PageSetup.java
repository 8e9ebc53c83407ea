package com.bravavex.jpdf;

import com.bravavex.jpdf.layout2.CertificateRegistry;
import com.bravavex.jpdf.layout2.Fielded;
import com.bravavex.jpdf.layout2.Valued;

import java.awt.print.PageFormat;

/**
 * The options a document is opened, created and saved with: the password or certificate
 * that opens it, whether to ask the user for one, the PDF version, the cross-reference form
 * ('0' table, '1' stream), the format of new pages and, for encryption on save, the
 * credentials (a {@link com.bravavex.jpdf.layout2.SignatureRecord} of passwords and
 * permissions, or a {@link CertificateRegistry} of recipients), the cipher ('A' RC4,
 * 'B' AES) and its key length.
 */
public class PageSetup {
    /** What opens an encrypted document: a password or a key with its certificate. */
    public Valued valued;
    /** What last opened or encrypted the document, set by its security handler. */
    public Valued activeCredentials;

    private boolean interactive;
    private float version = 1.4f;
    private char xrefMode = '0';
    private PageFormat pageFormat = new PageFormat();
    private Fielded encryptionParameters;
    private char encryptionMode = 'A';
    private int keyLength = 128;
    private String provider;
    private int maxLength = 4;
    private boolean glyphOutlines;
    private boolean identity;
    private boolean compression = true;
    private boolean choiceAppearances = true;

    public PageSetup() {
    }

    /** Options that open a document with the given password or key. */
    public PageSetup(Valued valued) {
        this.valued = valued;
    }

    public boolean isInteractive() {
        return interactive;
    }

    /** Whether a password or certificate is asked of the user when the given one fails. */
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public float getVersion() {
        return version;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    public char getXrefMode() {
        return xrefMode;
    }

    /** '0' writes a cross-reference table, '1' a cross-reference stream. */
    public void setXrefMode(char xrefMode) {
        this.xrefMode = xrefMode;
    }

    public PageFormat getPageFormat() {
        return pageFormat;
    }

    public void setPageFormat(PageFormat pageFormat) {
        this.pageFormat = pageFormat;
    }

    public Fielded getEncryptionParameters() {
        return encryptionParameters;
    }

    /** Encrypts the document on save with these credentials; null saves it unencrypted. */
    public void setEncryptionParameters(Fielded encryptionParameters) {
        this.encryptionParameters = encryptionParameters;
    }

    public boolean isEncrypted() {
        return encryptionParameters != null;
    }

    /** 33 for a password (standard handler), 34 for certificates (public-key handler). */
    public int getEncryptionType() {
        return encryptionParameters instanceof CertificateRegistry ? 34 : 33;
    }

    public char getEncryptionMode() {
        return encryptionMode;
    }

    /** 'A' encrypts with RC4, 'B' with AES. */
    public void setEncryptionMode(char encryptionMode) {
        this.encryptionMode = encryptionMode;
    }

    public int getKeyLength() {
        return keyLength;
    }

    /** The key length in bits: 40 or 128. */
    public void setKeyLength(int keyLength) {
        this.keyLength = keyLength;
    }

    /** The name of the security provider for certificates and CMS, or null for the default. */
    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    /** The number of spaces a tab stands for in drawn text. */
    public int getMaxLength() {
        return maxLength;
    }

    /** Whether drawn text is written as glyph outlines rather than text. */
    public boolean useGlyphOutlines() {
        return glyphOutlines;
    }

    /** Whether the streams the library writes (cross-reference streams, shadings) are compressed. */
    public boolean isCompressionEnabled() {
        return compression;
    }

    public void setCompressionEnabled(boolean compression) {
        this.compression = compression;
    }

    /** Whether streams are left unencrypted (the Identity crypt filter). */
    public boolean usesIdentity() {
        return identity;
    }

    /** Whether list and combo box fields whose value changed get new appearances when saved. */
    public boolean isEnabled() {
        return choiceAppearances;
    }
}
