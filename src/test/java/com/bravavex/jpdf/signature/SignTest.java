/*
 * Signing tests that build a one-page document with a visible field named Sig1, sign it with a
 * fresh 2048-bit RSA key and a self-signed certificate made with Bouncy Castle, and save it to a
 * temporary folder. Each test reopens the saved file, looks the field up by name and reads the
 * LogEntryList its signature check returns. One test changes a single byte of page content and
 * expects an error at the signature entry; the other saves a later change and expects a warning
 * but an overall pass.
 */
package com.bravavex.jpdf.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.certificate.LogTableModel;
import com.bravavex.jpdf.core.annotation2.SignatureFunctionHandler;
import com.bravavex.jpdf.forms2.SignatureField;
import com.bravavex.jpdf.log.LogEntry;
import com.bravavex.jpdf.log.LogEntryList;

import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Signing a document with a key and a self-signed certificate, and the checks that verify it. */
public class SignTest {
    /**
     * A fresh folder is made for each test and removed after it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A one-page document signed in a visible field and saved. */
    private File signed() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        X500Name dn = new X500Name("CN=Test Signer");
        long now = System.currentTimeMillis();
        // Subject and issuer are the same name and the certificate is signed by its own key, so it
        // is self-signed with serial 1, valid from a minute ago (60000 ms) to a day ahead
        // (86400000 ms).
        Certificate certificate = new JcaX509CertificateConverter().getCertificate(
            new JcaX509v3CertificateBuilder(dn, BigInteger.ONE, new Date(now - 60000), new Date(now + 86400000L),
                dn, pair.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
        PdfDocument doc = new PdfDocument();
        // The default PageFormat paper is letter size, 612 x 792 points, which is why the saved
        // MediaBox starts "[0 0 612".
        doc.document.loadCatalog(true).appendNewPage(new PageFormat());
        SignatureField field = SignatureField.openAt(doc, "Sig1", 0, new Rectangle(50, 50, 200, 60));
        field.sign(pair.getPrivate(), new Certificate[] {certificate});
        File file = new File(tmp.getRoot(), "signed.pdf");
        doc.saveTo(file);
        // The document is closed so the file can be opened again by the tests.
        doc.close();
        return file;
    }

    private static SignatureField find(PdfDocument doc) throws Exception {
        return (SignatureField) SignatureFunctionHandler.getInstance().wrap(doc.document.getDests().findField("Sig1"));
    }

    /** The saved signature verifies; one byte changed inside the signed range breaks it. */
    @Test
    public void signedFileVerifiesUntilChanged() throws Exception {
        File file = signed();
        PdfDocument doc = new PdfDocument(file);
        SignatureField field = find(doc);
        assertTrue(field.isSigned());
        assertEquals("CN=Test Signer", field.getCertificates()[0].getSubjectX500Principal().getName());
        LogEntryList report = field.getSignatureInfo();
        // The report text is the failure message, so a failing run shows every entry.
        assertEquals(report.toString(), 4, report.size());
        assertTrue(report.toString(), report.isOk());
        assertEquals(4, new LogTableModel(report).getRowCount());
        assertEquals(0, new LogTableModel().getRowCount());
        doc.close();

        byte[] data = Files.readAllBytes(file.toPath());
        // Offset 15 from the start of "/MediaBox [0 0 612" is the '6', so the width becomes 312
        // while the file length stays the same.
        data[new String(data, StandardCharsets.ISO_8859_1).indexOf("/MediaBox [0 0 612") + 15] = '3';
        Files.write(file.toPath(), data);
        doc = new PdfDocument(file);
        report = find(doc).getSignatureInfo();
        assertFalse(report.isOk());
        assertEquals(LogEntry.LEVEL_ERROR, ((LogEntry) report.get(2)).getLevel()); // the signature check
        doc.close();
    }

    /** A later incremental update is reported as a warning; the signed revision still verifies. */
    @Test
    public void laterUpdateIsOnlyAWarning() throws Exception {
        PdfDocument doc = new PdfDocument(signed());
        doc.getPageTree().setTitle("Changed later");
        File updated = new File(tmp.getRoot(), "updated.pdf");
        // Saving the changed document to a new file adds a revision after the signed one.
        doc.saveTo(updated);
        doc.close();
        doc = new PdfDocument(updated);
        LogEntryList report = find(doc).getSignatureInfo();
        assertTrue(report.toString(), report.isOk());
        // The first entry reports the later revision, as a warning, not an error.
        assertEquals(LogEntry.LEVEL_WARNING, ((LogEntry) report.get(0)).getLevel());
        doc.close();
    }
}
