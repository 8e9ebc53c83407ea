/*
 * Builds key material once: an RSA pair for alice is stored under "secret" in a PKCS12 and a JKS
 * file, and bob's certificate is written to its own file. Each test then shows a KeyStorePanel and
 * drives its modal dialogs from the test thread. later starts a dialog on the event thread, and
 * dialog polls for the newest showing Dialog. answer fills text fields in component order and
 * clicks a button by its label, and message reads and dismisses an option pane. click waits on the
 * event queue, so each step sees the result of the step before it.
 */
package com.bravavex.jpdf.certificate;

import static org.junit.Assert.*;

import java.awt.*;
import java.io.*;
import java.nio.file.Files;
import java.security.*;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;
import java.util.function.Supplier;

import javax.swing.*;
import javax.swing.text.JTextComponent;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.*;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.*;

import com.bravavex.jpdf.gui.dialog.CertificateChooserDialog;
import com.bravavex.jpdf.layout2.CertifiedValues;
import com.bravavex.jpdf.viewer.CertificateManager;

/** Drives the key store manager's dialogs as a person would: typing into fields and clicking buttons. */
public class KeyStoreManagerTest {
    /**
     * Static and set once by makeFiles for all tests: p12 and jks hold the paths of stores keyed
     * under "secret", and bobCer holds the path of bob's encoded certificate.
     */
    static File dir;
    static String p12, jks, bobCer;
    static KeyPair alice;
    /**
     * JUnit makes a new instance for each test, so every test gets its own frame and panel; panel
     * must be declared before table, because table is looked up inside it.
     */
    JFrame frame = new JFrame();
    KeyStorePanel panel = new KeyStorePanel();
    JTable table = all(panel, JTable.class).get(0);

    /**
     * Makes a self-signed certificate: subject and issuer are the same CN name, the serial is 1,
     * and it is signed SHA256withRSA with the pair's own private key.
     */
    static X509Certificate cert(KeyPair pair, String cn) throws Exception {
        X500Name name = new X500Name("CN=" + cn);
        return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name, java.math.BigInteger.ONE,
                new Date(0), new Date(4102444800000L), name, pair.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
    }

    /** Writes a key store of this type holding the key entry alice, all under the password "secret". */
    static String store(String type, File file) throws Exception {
        KeyStore ks = KeyStore.getInstance(type);
        // A KeyStore must be loaded before entries can be set; loading null makes an empty store.
        ks.load(null, null);
        // The key password equals the store password, so the panel tests can open and read alice
        // with "secret" alone.
        ks.setKeyEntry("alice", alice.getPrivate(), "secret".toCharArray(), new Certificate[] { cert(alice, "Alice") });
        try (OutputStream out = new FileOutputStream(file)) { ks.store(out, "secret".toCharArray()); }
        return file.getPath();
    }

    @BeforeClass
    public static void makeFiles() throws Exception {
        dir = Files.createTempDirectory("keystores").toFile();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // 1024-bit keys; the entry table is expected to show 1024 for alice.
        generator.initialize(1024);
        alice = generator.generateKeyPair();
        p12 = store("PKCS12", new File(dir, "store.p12"));
        jks = store("JKS", new File(dir, "store.jks"));
        // bob's private key is discarded and only his DER certificate is written, so importing it
        // adds a certificate entry; Files.write returns the path used.
        bobCer = Files.write(new File(dir, "bob.cer").toPath(), cert(generator.generateKeyPair(), "Bob").getEncoded()).toString();
    }

    @Before public void showPanel() { frame.add(panel); frame.pack(); frame.setVisible(true); }
    @After public void closePanel() { frame.dispose(); }

    /**
     * Searches depth first in component order and does not search inside a container that already
     * matches; answer depends on this order to fill fields by index.
     */
    static <T> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents())
            if (type.isInstance(child)) found.add(type.cast(child));
            else if (child instanceof Container) found.addAll(all((Container) child, type));
        return found;
    }

    static <T> CompletableFuture<T> later(Supplier<T> call) {
        // invokeLater is the executor, so call runs on the event thread; for a modal dialog the
        // future completes only after the dialog closes, which leaves the test thread free to
        // drive it.
        return CompletableFuture.supplyAsync(call, SwingUtilities::invokeLater);
    }

    /** The newest dialog on screen, which must have this title. */
    static Dialog dialog(String title) throws Exception {
        // Polls up to 100 times, sleeping 50 ms after each try; the inner loop keeps the last
        // showing Dialog in getWindows order. If none appears, the assert fails with a null title.
        Dialog found = null;
        for (int i = 0; found == null && i < 100; i++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof Dialog) found = (Dialog) w;
        assertEquals(title, found == null ? null : found.getTitle());
        return found;
    }

    /** Clicks the button, then waits until the click is handled or has opened another modal dialog. */
    static void click(JButton button) throws Exception {
        // The click is queued instead of run directly, so a modal dialog it opens cannot block the
        // test thread. The empty invokeAndWait returns once the queue reaches it, which also
        // happens inside a modal dialog's own event loop.
        SwingUtilities.invokeLater(button::doClick);
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Fills the first texts.length text fields on the event thread, clicks the first button with
     * that label, and returns all fields so callers can check their layout; if no button has the
     * label, it throws an AssertionError.
     */
    static List<JTextComponent> answer(Dialog d, String button, String... texts) throws Exception {
        List<JTextComponent> fields = all(d, JTextComponent.class);
        SwingUtilities.invokeAndWait(() -> { for (int i = 0; i < texts.length; i++) fields.get(i).setText(texts[i]); });
        for (JButton b : all(d, JButton.class)) if (b.getText().equals(button)) { click(b); return fields; }
        throw new AssertionError("no button " + button);
    }

    /** Closes the option pane on screen with its first button and returns its message. */
    static String message(String title) throws Exception {
        Dialog d = dialog(title);
        // String.valueOf also covers messages that are not strings; the first button is the pane's
        // first option, so message confirms a confirmation pane.
        String text = String.valueOf(all(d, JOptionPane.class).get(0).getMessage());
        click(all(d, JButton.class).get(0));
        return text;
    }

    /** Opens the file through the open dialog and lists it in the panel; null when the dialog was cancelled. */
    KeyStore open(String... answers) throws Exception {
        // The dialog is built and shown on the event thread; showDialog returns after it closes,
        // and only then does the future yield the dialog.
        CompletableFuture<OpenKeyStoreDialog> task = later(() -> { OpenKeyStoreDialog d = new OpenKeyStoreDialog(frame); d.showDialog(); return d; });
        answer(dialog("Open key store"), "OK", answers);
        // answers must hold at least a path and a password. With "wrong" an Error pane appears and
        // the open dialog stays up, so it is cancelled, and getKeyStore is then expected to give
        // null.
        if (answers[1].equals("wrong")) {
            message("Error");
            answer(dialog("Open key store"), "Cancel");
        }
        KeyStore ks = task.get(5, TimeUnit.SECONDS).getKeyStore();
        if (ks != null) panel.setKeyStore(ks, answers[1]);
        return ks;
    }

    void press(String button, int row) throws Exception {
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(row, row));
        // Selects the row on the event thread first, then clicks every button with this label.
        for (JButton b : all(panel, JButton.class)) if (b.getText().equals(button)) click(b);
    }

    @Test
    public void opensAPkcs12AndAJksStoreAndListsTheirEntries() throws Exception {
        for (String file : new String[] { p12, jks }) {
            open(file, "secret");
            // In row 0, columns 2, 3 and 5 are expected to hold alice, "Key" and 1024.
            assertEquals("alice", table.getValueAt(0, 2));
            assertEquals("Key", table.getValueAt(0, 3));
            assertEquals(1024, table.getValueAt(0, 5));
        }
        assertNull(open(p12, "wrong"));
    }

    @Test
    public void showsTheChainAndFieldsOfTheSelectedEntry() throws Exception {
        open(p12, "secret");
        press("Certificate chain...", 0);
        Dialog d = dialog("Certificate chain");
        // The certificate is self-signed, so its subject and issuer both read CN=Alice.
        assertEquals("CN=Alice", all(d, JTable.class).get(0).getValueAt(3, 1));
        answer(d, "Close");
    }

    @Test
    public void importsACertificateFileUnderAFreeAliasAndDeletesIt() throws Exception {
        KeyStore ks = open(p12, "secret");
        // The second import reuses the alias bob, so it is refused with an Error, and the
        // still-open import dialog is then cancelled.
        for (int i = 0; i < 2; i++) {
            later(() -> { new ImportDialog(frame, ks).setVisible(true); return null; });
            answer(dialog("Import certificate"), "OK", bobCer, "bob");
        }
        assertEquals("Please give an alias that is not in use.", message("Error"));
        answer(dialog("Import certificate"), "Cancel");
        // The panel is given the store again so its table lists bob, in row 1 after alice.
        panel.setKeyStore(ks, "secret");
        assertEquals("bob", table.getValueAt(1, 2));
        press("Delete", 1);
        // message clicks the pane's first button, which carries out the delete; the entry is then
        // gone from the store and from the table.
        assertEquals("Delete the entry bob", message("Please confirm"));
        assertFalse(ks.containsAlias("bob"));
        assertEquals(1, table.getRowCount());
    }

    @Test
    public void changesTheKeyPasswordOnlyForTheRightOldOne() throws Exception {
        KeyStore ks = open(p12, "secret");
        press("Key password...", 0);
        // The three fields are the old password, the new one and its repetition; the wrong old
        // password leaves the dialog open for a second try.
        List<JTextComponent> fields = answer(dialog("Key password"), "OK", "wrong", "newpass", "newpass");
        assertTrue("one field a line", fields.get(0).getY() < fields.get(1).getY());
        assertEquals("Wrong password.", message("Error"));
        answer(dialog("Key password"), "OK", "secret", "newpass", "newpass");
        assertNotNull(ks.getKey("alice", "newpass".toCharArray()));
    }

    @Test
    public void savesTheStoreAndReloadsIt() throws Exception {
        // carol is added to the KeyStore object that open returned and that the panel holds, so
        // the store saved through panel.getKeyStore includes it.
        open(jks, "secret").setCertificateEntry("carol", cert(alice, "Carol"));
        File saved = new File(dir, "saved.p12");
        try (OutputStream out = new FileOutputStream(saved)) { panel.getKeyStore().store(out, "secret".toCharArray()); }
        KeyStore reloaded = open(saved.getPath(), "secret");
        assertTrue(reloaded.isCertificateEntry("carol"));
        assertNotNull(reloaded.getKey("alice", "secret".toCharArray()));
        // an entry with no certificate, such as a secret key, is listed again with the others
        KeyStore withSecret = KeyStore.getInstance("PKCS12");
        withSecret.load(null, null);
        withSecret.setCertificateEntry("carol", cert(alice, "Carol"));
        withSecret.setEntry("dave", new KeyStore.SecretKeyEntry(new javax.crypto.spec.SecretKeySpec(new byte[16], "AES")),
                new KeyStore.PasswordProtection("secret".toCharArray()));
        panel.setKeyStore(withSecret, "secret");
        // Set twice on purpose: the second call must replace the listing, not add to it, so the
        // certificate and the secret key give exactly two rows.
        panel.setKeyStore(withSecret, "secret");
        assertEquals(2, table.getRowCount());
    }

    @Test(timeout = 5000)
    public void buildsOneChainFromTwoCopiesOfItsRoot() throws Exception {
        // Two separately decoded copies of one root are distinct objects with equal content;
        // buildChain must merge them into one link, and the timeout fails the test if building
        // never ends.
        java.security.cert.CertificateFactory factory = java.security.cert.CertificateFactory.getInstance("X.509", new BouncyCastleProvider());
        byte[] root = cert(alice, "Root").getEncoded();
        X509Certificate[] copies = { (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(root)),
                (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(root)) };
        assertEquals(1, CryptoUtils.buildChain(copies).length);
    }

    @Test
    public void chooserOffersTheKeysOfTheUsersKeyStore() throws Exception {
        store("JKS", new File(dir, ".keystore"));
        // user.home points at dir only while the manager loads its store, which should be the
        // .keystore just written; the old value is restored right after.
        String userHome = System.setProperty("user.home", dir.getPath());
        KeyStore ks = CertificateManager.getInstance().getKeyStore();
        System.setProperty("user.home", userHome);
        CertificateChooserDialog chooser = new CertificateChooserDialog(null);
        chooser.setKeyStore(ks);
        CompletableFuture<Integer> task = later(chooser::showDialog);
        // The password goes into the chooser's first text field; OK makes showDialog return 0 and
        // selects alice.
        answer(dialog("Choose a certificate"), "OK", "secret");
        assertEquals(0, task.get(5, TimeUnit.SECONDS).intValue());
        assertEquals("alice", chooser.getSelectedAlias());
        PrivateKey key = (PrivateKey) ks.getKey(chooser.getSelectedAlias(), chooser.getPassword());
        assertNotNull(new CertifiedValues(key, ks.getCertificate("alice")));
    }
}
