/*
 * Modal dialog that changes the password protecting one key entry in a KeyStore. The user enters
 * the entry's current password, a new password and a confirmation. saveKey recovers the key and
 * certificate chain with the current password, checks that the new password matches and has at
 * least six characters, and writes the same key and chain back under the same alias. Widgets are
 * built lazily by getters first reached from initComponents, and texts come from Messages keys in
 * a static string table. showDialog blocks until the dialog is hidden and returns the result code.
 */
package com.bravavex.jpdf.certificate;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.security.Key;
import java.security.KeyStore;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;

import com.bravavex.jpdf.ui.WindowUtils;
import com.bravavex.jpdf.ui2.IconTextButton;
import com.bravavex.jpdf.ui2.MnemonicIconButton;
import com.bravavex.jpdf.ui.layout.ConstraintLayout;

public class KeyEntryDialog
        extends JDialog
{

    private JPanel buttonPanel = null;
    private JPanel formPanel = null;
    private JLabel keyLabel = null;
    private JPasswordField keyPasswordField = null;
    private JLabel passwordLabel = null;
    private JPasswordField passwordField = null;
    private JLabel confirmLabel = null;
    private JPasswordField confirmField = null;
    private JButton okButton = null;
    private JButton cancelButton = null;

    /**
     * alias and keyStore stay null when the no-argument constructor is used; saveKey reads both.
     */
    private String alias;
    private KeyStore keyStore;
    /**
     * Code returned by showDialog: it starts at 2, and this class sets it to 0 only after saveKey
     * stores the entry, so every failed check leaves it at 2.
     */
    int result = 2;

    public KeyEntryDialog() {
        initComponents();
    }

    /**
     * pack() runs after initComponents, so the preferred size, widened by the 40-column key
     * password field, replaces the 498x313 size set there; the no-argument constructor skips pack
     * and keeps that size. Centering comes after pack so it uses the final size.
     */
    public KeyEntryDialog(Frame frame, KeyStore keyStore, String alias) {
        super(frame);
        initComponents();
        pack();
        WindowUtils.centerOnParent(this);
        this.keyStore = keyStore;
        this.alias = alias;
    }

    /**
     * Because initComponents makes the dialog modal, setVisible(true) blocks until the dialog is
     * hidden; the dialog is then disposed and result read, so the return is 0 only if saveKey
     * succeeded meanwhile.
     */
    public int showDialog() {
        setVisible(true);
        dispose();
        return result;
    }

    private JButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = new MnemonicIconButton();
            cancelButton.addActionListener(new DialogCloseListener(this));

        }
        return cancelButton;
    }

    /**
     * The panel built here becomes the content pane and holds only the form panel, placed in the
     * BorderLayout "Center" slot so the form fills the dialog.
     */
    private JPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = new JPanel();
            buttonPanel.setLayout(new BorderLayout());
            buttonPanel.add(getFormPanel(), decodedStrings[12]);
        }
        return buttonPanel;
    }

    /**
     * On first call it builds the whole form: each label gets its text from Messages, and the
     * labels, the three password fields and the OK and Cancel buttons are added in reading order,
     * each with a ConstraintLayout constraint string from the table, such as "tab hfill" for every
     * field.
     */
    private JPanel getFormPanel() {
        if (formPanel == null) {
            confirmLabel = new JLabel();
            confirmLabel.setText(Messages.getString(decodedStrings[5]));
            passwordLabel = new JLabel();
            passwordLabel.setText(Messages.getString(decodedStrings[8]));
            keyLabel = new JLabel();
            keyLabel.setText(Messages.getString(decodedStrings[7]));
            formPanel = new JPanel();
            formPanel.setLayout(new ConstraintLayout());
            formPanel.add(keyLabel, decodedStrings[6]);
            formPanel.add(getKeyPasswordField(), decodedStrings[3]);
            formPanel.add(passwordLabel, decodedStrings[4]);
            formPanel.add(getPasswordField(), decodedStrings[3]);
            formPanel.add(confirmLabel, decodedStrings[4]);
            formPanel.add(getConfirmField(), decodedStrings[3]);
            formPanel.add(getOkButton(), decodedStrings[2]);
            formPanel.add(getCancelButton(), "");
        }
        return formPanel;
    }

    private JPasswordField getPasswordField() {
        if (passwordField == null) {
            passwordField = new JPasswordField();
        }
        return passwordField;
    }

    private JButton getOkButton() {
        if (okButton == null) {
            okButton = new IconTextButton();
            okButton.addActionListener(new DelegatingActionListener2(this));
        }
        return okButton;
    }

    /**
     * 40 columns sets this field's preferred width, which pack() then uses for the dialog width.
     */
    private JPasswordField getKeyPasswordField() {
        if (keyPasswordField == null) {
            keyPasswordField = new JPasswordField();
            keyPasswordField.setColumns(40);
        }
        return keyPasswordField;
    }

    private JPasswordField getConfirmField() {
        if (confirmField == null) {
            confirmField = new JPasswordField();
        }
        return confirmField;
    }

    /**
     * Escape anywhere in the focused window maps through the root pane's input map to the action
     * key "cancel", which the action map binds to a HideWindowAction for this dialog;
     * setModal(true) is what makes showDialog block.
     */
    private void initComponents() {
        Action action = new HideWindowAction(this);
        getRootPane().getActionMap().put(decodedStrings[0], action);
        InputMap input = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        input.put(key, decodedStrings[0]);
        setSize(498, 313);
        setModal(true);
        setTitle(Messages.getString(decodedStrings[1]));
        setContentPane(getButtonPanel());
    }

    /**
     * On any failure it shows or reports an error and returns, with the dialog still open and
     * result unchanged.
     */
    void saveKey() {
        Key key;
        Certificate[] chain;
        try {
            // Recovering the key checks the current password: a wrong one raises
            // UnrecoverableKeyException and shows the wrong-password message, while other
            // failures, such as KeyStoreException from an uninitialized KeyStore, go to
            // reportError.
            key = keyStore.getKey(alias, getKeyPasswordField().getText().toCharArray());
            chain = keyStore.getCertificateChain(alias);
        }
        catch (UnrecoverableKeyException e) {
            WindowUtils.showError(this, Messages.getString(decodedStrings[11]));
            return;
        }
        catch (Exception e) {
            WindowUtils.reportError(e);
            return;
        }
        passwordField.getText().trim();
        // Only the new password is trimmed before it is compared with the raw confirm text: a new
        // password of "abc123 " becomes "abc123", which fails against confirm "abc123 " but
        // matches confirm "abc123".
        final String pass = getPasswordField().getText().trim();
        boolean valid = false;
        valid = pass.equals(getConfirmField().getText());

        if (!valid) {
            WindowUtils.showInfo(this, Messages.getString(decodedStrings[9]));
            return;
        }
        // Length is measured after trimming, so "abc12" (5 characters) gets the too-short message,
        // while "abc123" (6) is accepted.
        if (pass.length() < 6) {
            WindowUtils.showInfo(this, Messages.getString(decodedStrings[10]));
        }
        else {
            try {
                // Rewrites the entry under the same alias with the recovered key, its original
                // chain and the new password; this changes only the in-memory KeyStore, since
                // nothing here calls store().
                keyStore.setKeyEntry(alias, key, pass.toCharArray(), chain);
            }
            catch (Exception e) {
                WindowUtils.reportError(e);
                return;
            }
            result = 0;
            setVisible(false);
            dispose();
        }

    }


    /**
     * Thirteen strings read by index above: Messages keys, ConstraintLayout constraints, the
     * Escape action key and the BorderLayout "Center" position.
     */
    private static final String[] decodedStrings = new String[13];

    static {
        // Slots are filled in order through i++, so each index used above depends on where its
        // assignment stands here; inserting an entry shifts every later index.
        int i = 0;
        String temp = "";
        char[] chars = temp.toCharArray();
        for (int j = 0, n = chars.length; j < n; j++) {
            chars[j] ^= getMask(j % 5);
        }
        decodedStrings[i++] = "cancel";
        temp = "";
        chars = temp.toCharArray();
        for (int j = 0, n = chars.length; j < n; j++) {
            chars[j] ^= getMask(j % 5);
        }
        decodedStrings[i++] = "KeyEntryDialog.title";
        temp = "";
        chars = temp.toCharArray();
        for (int j = 0, n = chars.length; j < n; j++) {
            chars[j] ^= getMask(j % 5);
        }
        decodedStrings[i++] = "p";
        temp = "";
        chars = temp.toCharArray();
        for (int j = 0, n = chars.length; j < n; j++) {
            chars[j] ^= getMask(j % 5);
        }
        decodedStrings[i++] = "tab hfill";
        temp = "";
        chars = temp.toCharArray();
        for (int j = 0, n = chars.length; j < n; j++) {
            chars[j] ^= getMask(j % 5);
        }
        decodedStrings[i++] = "br";
        temp = "";
        chars = temp.toCharArray();
        for (int j = 0, n = chars.length; j < n; j++) {
            chars[j] ^= getMask(j % 5);
        }
        decodedStrings[i++] = "KeyEntryDialog.confirm";
        temp = "";
        chars = temp.toCharArray();
        for (int j = 0, n = chars.length; j < n; j++) {
            chars[j] ^= getMask(j % 5);
        }
        decodedStrings[i++] = new String(chars).intern();
        temp = "";
        chars = temp.toCharArray();
        for (int j = 0, n = chars.length; j < n; j++) {
            chars[j] ^= getMask(j % 5);
        }
        decodedStrings[i++] = "KeyEntryDialog.keyPassword";
        temp = "";
        chars = temp.toCharArray();
        for (int j = 0, n = chars.length; j < n; j++) {
            chars[j] ^= getMask(j % 5);
        }
        decodedStrings[i++] = "KeyEntryDialog.newPassword";
        temp = "";
        chars = temp.toCharArray();
        for (int j = 0, n = chars.length; j < n; j++) {
            chars[j] ^= getMask(j % 5);
        }
        decodedStrings[i++] = "KeyEntryDialog.mismatch";
        temp = "";
        chars = temp.toCharArray();
        for (int j = 0, n = chars.length; j < n; j++) {
            chars[j] ^= getMask(j % 5);
        }
        decodedStrings[i++] = "KeyEntryDialog.tooShort";
        temp = "";
        chars = temp.toCharArray();
        for (int j = 0, n = chars.length; j < n; j++) {
            chars[j] ^= getMask(j % 5);
        }
        decodedStrings[i++] = "KeyEntryDialog.wrongPassword";
        temp = "";
        chars = temp.toCharArray();
        for (int j = 0, n = chars.length; j < n; j++) {
            chars[j] ^= getMask(j % 5);
        }
        decodedStrings[i++] = "Center";
    }

    /**
     * Maps a remainder from 0 to 4 to a fixed int; any value outside 0 to 3 falls to the default
     * 45.
     */
    private static int getMask(int rem) {
        switch (rem) {
            case 0:
                return 85;
            case 1:
                return 99;
            case 2:
                return 42;
            case 3:
                return 63;
            default:
                return 45;
        }
    }
}
