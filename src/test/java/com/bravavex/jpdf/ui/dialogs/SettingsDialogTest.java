/*
 * Opens the document properties dialog on PDF resources from the test classpath and reads each
 * panel as a map from row caption to shown text. It checks the General and Security panels and
 * builds the details panel from the security panel's fields. One file is RC4-encrypted and opened
 * with a password; the other is unencrypted.
 */
package com.bravavex.jpdf.ui.dialogs;

import static org.junit.Assert.*;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.layout2.NamedValue;

import java.awt.Component;
import java.awt.Container;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;

import org.junit.Test;

/** The document properties dialog (General and Security tabs), opened without a frame. */
public class SettingsDialogTest {

    /** The caption of each row of the panel, with the text it shows. */
    static Map<String, String> rows(Container c, Map<String, String> into) {
        // A row is a label whose labelFor is another label; its text becomes the key and the
        // target's text the value, and a repeated caption keeps the last value found.
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel && ((JLabel) child).getLabelFor() instanceof JLabel)
                into.put(((JLabel) child).getText(), ((JLabel) ((JLabel) child).getLabelFor()).getText());
            if (child instanceof Container)
                rows((Container) child, into);
        }
        return into;
    }

    static PdfDocument open(String name, String password) throws Exception {
        // The path starts at the classpath root; try-with-resources closes the stream, and a
        // missing resource gives a null stream, so readAllBytes throws NullPointerException.
        try (InputStream in = SettingsDialogTest.class.getResourceAsStream("/com/bravavex/jpdf/" + name)) {
            // A null password opens the bytes directly; any other password is passed wrapped in a
            // NamedValue.
            return password == null ? new PdfDocument(in.readAllBytes()) : new PdfDocument(in.readAllBytes(), new NamedValue(password));
        }
    }

    /** qpdf made the RC4 128-bit file allowing copying and accessibility only; the user gets those. */
    @Test
    public void securityTabTellsTheEncryptionAndPermissions() throws Exception {
        SettingsDialog dialog = new SettingsDialog(null, open("qpdf-rc4-128.pdf", "user"), SettingsDialog.TAB_ADVANCED);
        assertEquals("Document properties", dialog.getTitle());
        Map<String, String> general = rows(dialog.generalPanel, new HashMap<String, String>());
        assertEquals("Secret Title", general.get("Title"));
        assertEquals("1.4", general.get("PDF version"));
        Map<String, String> security = rows(dialog.advancedPanel, new HashMap<String, String>());
        assertEquals("Password security", security.get("Security method"));
        String[] no = {"Printing", "Changing the document", "Document assembly", "Commenting"};
        // The caption doubles as the failure message, so a failing assertion names the row.
        for (String caption : no)
            assertEquals(caption, "No", security.get(caption));
        assertEquals("Yes", security.get("Content copying"));
        assertEquals("Yes", security.get("Content copying for accessibility"));

        // what the "Show details..." button shows
        StatusPanel panel = dialog.advancedPanel;
        InfoPanel details = new InfoPanel();
        // Feeds the panel's status, page count, limit and mode into a fresh InfoPanel.
        details.updateStatus(panel.status, panel.pageCount, panel.limit, panel.mode);
        Map<String, String> info = rows(details, new HashMap<String, String>());
        assertEquals("High: 128-bit RC4", info.get("Encryption level"));
        assertEquals("No", info.get("Filling of form fields"));
        assertEquals("Password security", info.get("Security method"));
    }

    @Test
    public void anUnencryptedFileHasNoSecurity() throws Exception {
        SettingsDialog dialog = new SettingsDialog(null, open("qpdf-objstm.pdf", null));
        Map<String, String> security = rows(dialog.advancedPanel, new HashMap<String, String>());
        // Without encryption, the Passwords row reads "No security" and changing the document is
        // allowed.
        assertEquals("No security", security.get("Passwords"));
        assertEquals("Yes", security.get("Changing the document"));
    }
}
