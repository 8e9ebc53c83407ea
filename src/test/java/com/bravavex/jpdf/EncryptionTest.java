/*
 * Opens encrypted PDFs and saves new ones encrypted, checking which credentials open a file and
 * what permissions each gets. qpdf-made files must open with the user and the owner password
 * alike, and AES-256 files are refused. Files saved with RC4 40, RC4 128 or AES must carry the
 * permissions set, enforced for the user but not the owner. Public-key encryption is checked with
 * RSA certificates made on the fly with Bouncy Castle. Each wrong credential must end in a
 * PdfException, and saved files go to a JUnit temporary folder.
 */
package com.bravavex.jpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.bravavex.jpdf.layout2.CertificateRegistry;
import com.bravavex.jpdf.layout2.CertifiedValues;
import com.bravavex.jpdf.layout2.NamedValue;
import com.bravavex.jpdf.layout2.PermissionSet;
import com.bravavex.jpdf.layout2.SignatureRecord;
import com.bravavex.jpdf.layout2.Valued;

import java.awt.print.PageFormat;
import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Encrypted documents opened with a password or a certificate, encrypted on save, permissions. */
public class EncryptionTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Files made by {@code qpdf --encrypt user owner 40|128 [--use-aes=y]} with print and modify forbidden. */
    @Test
    public void opensFilesEncryptedByQpdf() throws Exception {
        for (String name : new String[] {"qpdf-rc4-40.pdf", "qpdf-rc4-128.pdf", "qpdf-aes-128.pdf"}) {
            byte[] data = TestPdfs.resource(name);
            // Either password must give the same title and decrypted page content, and a wrong one
            // must be refused.
            for (String password : new String[] {"user", "owner"}) {
                PdfDocument doc = new PdfDocument(data, new NamedValue(password));
                assertEquals(name, "Secret Title", doc.getPageTree().getTitle());
                try (InputStream in = doc.document.loadCatalog(false).getPage(1).openInputStream()) {
                    // The decoded page stream is compared as ISO-8859-1 text after trimming.
                    assertEquals(name, "BT (Hi) Tj ET", new String(in.readAllBytes(), "ISO-8859-1").trim());
                }
                doc.close();
            }
            assertRefused(data, new NamedValue("wrong"));
        }
    }

    /** AES-256 ({@code qpdf --encrypt user owner 256}, xref table and xref stream) is refused, not read as ciphertext. */
    @Test
    public void refusesAes256() throws Exception {
        for (String name : new String[] {"qpdf-aes-256.pdf", "qpdf-aes-256-objstm.pdf"}) {
            // Both the xref-table and the xref-stream layout must raise PdfSecurityException
            // instead of opening.
            try {
                new PdfDocument(TestPdfs.resource(name), new NamedValue("user")).close();
                fail("opened " + name);
            } catch (PdfSecurityException expected) {
            }
        }
    }

    /** RC4 40 and 128 bit and AES: the user gets the permissions set here and may not draw on a page, the owner may. */
    @Test
    public void encryptsOnSaveWithPermissions() throws Exception {
        PermissionSet permissions = new PermissionSet();
        permissions.setAllowFill(false); // the modify bit
        permissions.setAllowPrint(false);
        int[] ciphers = {65, 65, 66}; // RC4, RC4, AES as the security handlers code them
        for (int i = 0; i < 3; i++) {
            PageSetup setup = new PageSetup();
            setup.setEncryptionParameters(new SignatureRecord("owner", "user", permissions));
            // Index 0 uses a 40-bit key, and indexes 1 and 2 use 128 bits. Mode 'B' is used only
            // at index 2, the one expected to report cipher code 66.
            setup.setKeyLength(i == 0 ? 40 : 128);
            setup.setEncryptionMode(i == 2 ? 'B' : 'A');
            PdfDocument doc = new PdfDocument(setup);
            doc.document.loadCatalog(true).appendNewPage(new PageFormat());
            doc.getPageTree().setTitle("Encrypted here");
            File file = new File(tmp.getRoot(), "enc" + i + ".pdf");
            doc.saveTo(file);
            doc.close();

            PdfDocument user = new PdfDocument(file, new NamedValue("user"));
            assertEquals("Encrypted here", user.getPageTree().getTitle());
            // getHeight must equal the cipher code, getWidth the key length in bits, and getBox
            // the permission set given on save.
            assertEquals(ciphers[i], user.getSecurity().getHeight());
            assertEquals(setup.getKeyLength(), user.getSecurity().getWidth());
            assertEquals(permissions, user.getSecurity().getBox());
            // For the user, the forbidden modify bit makes getting the config of form object 1
            // throw PdfException.
            try {
                user.getForms().getObjectAt(1).getConfig();
                fail("drawing allowed on page of " + file);
            } catch (PdfException expected) {
            }
            user.close();

            PdfDocument owner = new PdfDocument(file, new NamedValue("owner"));
            // The owner gets a default PermissionSet rather than the restricted one, and the
            // config it gets is disposed.
            assertEquals(new PermissionSet(), owner.getSecurity().getBox());
            owner.getForms().getObjectAt(1).getConfig().dispose();
            owner.close();
            // With a trailing space the password differs, so "owner " must not open the file.
            assertRefused(Files.readAllBytes(file.toPath()), new NamedValue("owner "));
        }

        // parameters with an empty owner password: the user password stands for it
        PageSetup setup = new PageSetup();
        // These parameters are an array of the permissions, the user password and an empty owner
        // password. The saved file must still open with "user".
        setup.setEncryptionParameters(() -> new Object[] {permissions, "user", ""});
        PdfDocument doc = new PdfDocument(setup);
        doc.document.loadCatalog(true).appendNewPage(new PageFormat());
        doc.getPageTree().setTitle("No owner password");
        File file = new File(tmp.getRoot(), "no-owner.pdf");
        doc.saveTo(file);
        doc.close();
        doc = new PdfDocument(file, new NamedValue("user"));
        assertEquals("No owner password", doc.getPageTree().getTitle());
        doc.close();
    }

    /** The author's key opens with all permissions, a recipient's with its own, an unlisted key not at all. */
    @Test
    public void publicKeyEncryptionRoundTrips() throws Exception {
        CertifiedValues author = credentials("Author");
        CertifiedValues reader = credentials("Reader");
        PermissionSet permissions = new PermissionSet();
        permissions.denyAll();
        for (char mode : new char[] {'A', 'B'}) {
            // The registry holds the author's private key, from index 1 of its value array, with
            // its certificate. The reader's certificate is then added with the denied set.
            CertificateRegistry recipients = new CertificateRegistry(
                (PrivateKey) ((Object[]) author.getValue())[1], author.getCertificate());
            recipients.addRecipient(reader.getCertificate(), permissions);
            PageSetup setup = new PageSetup();
            setup.setEncryptionParameters(recipients);
            setup.setKeyLength(128);
            setup.setEncryptionMode(mode);
            File file = new File(tmp.getRoot(), "pk" + mode + ".pdf");
            PdfDocument plain = new PdfDocument(TestPdfs.classic(0));
            // The two-page classic file is saved encrypted through getPageNodes().save with the
            // setup.
            plain.getPageNodes().save(file, setup);
            plain.close();

            byte[] data = Files.readAllBytes(file.toPath());
            PdfDocument doc = new PdfDocument(data, author);
            // The author opens the file with a default PermissionSet and the reader with the
            // denied set. A stranger's certificate and the password "owner" must both fail.
            assertEquals(2, doc.getPageCount());
            assertEquals(new PermissionSet(), doc.getSecurity().getBox());
            doc.close();
            doc = new PdfDocument(data, reader);
            assertEquals(2, doc.getPageCount());
            assertEquals(permissions, doc.getSecurity().getBox());
            doc.close();
            assertRefused(data, credentials("Stranger"));
            assertRefused(data, new NamedValue("owner"));
        }
    }

    /**
     * Any PdfException counts as a refusal. If the document opens, it is closed and the failure
     * message shows the credential's value.
     */
    private static void assertRefused(byte[] data, Valued credentials) throws Exception {
        try {
            new PdfDocument(data, credentials).close();
            fail("opened with " + credentials.getValue());
        } catch (PdfException expected) {
        }
    }

    /** A fresh RSA key pair with a self-signed certificate. */
    private static CertifiedValues credentials(String name) throws Exception {
        // Makes a 1024-bit RSA pair and a self-signed certificate, with the same name as subject
        // and issuer. The serial is the name's hash masked to a non-negative value, and validity
        // runs from a minute before now to an hour after, so it holds at once.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        X500Name dn = new X500Name("CN=" + name);
        long now = System.currentTimeMillis();
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(
            new JcaX509v3CertificateBuilder(dn, BigInteger.valueOf(name.hashCode() & 0x7fffffff), new Date(now - 60000),
                new Date(now + 3600000), dn, pair.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
        return new CertifiedValues(pair.getPrivate(), certificate);
    }
}
