package com.bravavex.jpdf.certificate;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;

import com.bravavex.jpdf.ui.IconRegistry;
import com.bravavex.jpdf.ui.WindowUtils;
import com.bravavex.jpdf.ui2.IconTextButton;
import com.bravavex.jpdf.ui2.MnemonicIconButton;
import com.bravavex.jpdf.layout.ButtonLayout;

/**
 * Dialog to get a password from the user.
 */
public final class PasswordDialog extends JDialog {

  // The content panel
  private JPanel contentPanel = null;

  // The label with the info
  private JLabel messageLabel = null;

  // The panel with the buttons
  private JPanel buttonPanel = null;

  // The ok button
  private JButton okButton = null;

  // The cancel button
  private JButton cancelButton = null;

  // The password panel
  private JPanel passwordPanel = null;

  // Panel with the icon
  private JLabel iconLabel = null;

  // The password field
  private JPasswordField passwordField = null;

  // The password
  private char[] password;

  // The result
  int result = JOptionPane.CANCEL_OPTION;

  // Encoded strings of this class
  private static final String[] decodedStrings;
  static {
    String[] values = new String[9];
    values[0] = "PasswordDialog.title";
    values[1] = "cancel";
    values[2] = "West";
    values[3] = "Center";
    values[4] = "PasswordDialog.message";
    values[5] = "South";
    values[6] = "North";
    values[7] = "PasswordDialog.icon";
    values[8] = "password";
    decodedStrings = values;
  }

  /**
   * Decodes a string stored in encoded form.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 113;
          break;
        case 1:
          key = 6;
          break;
        case 2:
          key = 105;
          break;
        case 3:
          key = 103;
          break;
        default:
          key = 82;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * This is the default constructor
   */
  public PasswordDialog() {
    super();
    initialize();
  }

  /**
   * Constructor that uses a dialog as parent.
   * 
   * @param parent the parent dialog.
   */
  public PasswordDialog(Dialog parent) {
    super(parent);
    initialize();
  }

  /**
   * Constructor that uses a frame as parent.
   * 
   * @param parent the parent dialog.
   */
  public PasswordDialog(Frame parent) {
    super(parent);
    initialize();
  }

  /**
   * Tells the user to type the password and waits until the user applies his input.
   * 
   * @return the return value
   */
  public int showDialog() {
    setVisible(true);
    return result;
  }

  /**
   * Gets the cancelButton.
   * 
   * @return the cancel button
   */
  private JButton getCancelButton() {
    if (cancelButton == null) {
      cancelButton = new MnemonicIconButton();
      cancelButton.addActionListener(new DisposeActionListener(this));
    }
    return cancelButton;
  }

  /**
   * Creates the content panel that is the root panel of this dialog.
   * 
   * @return The content panel of this dialog.
   */
  private JPanel createContentPanel() {
    if (contentPanel == null) {
      iconLabel = new JLabel();
      messageLabel = new JLabel();

      contentPanel = new JPanel();
      contentPanel.setLayout(new BorderLayout());
      contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      messageLabel.setText(Messages.getString(decodedStrings[4]));
      messageLabel.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
      iconLabel.setIcon(IconRegistry.getInstance().getIcon(decodedStrings[8]));
      iconLabel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
      iconLabel.setText(Messages.getString(decodedStrings[7]));

      contentPanel.add(messageLabel, decodedStrings[6]);
      contentPanel.add(createButtonPanel(), decodedStrings[5]);
      contentPanel.add(createPasswordPanel(), decodedStrings[3]);

      contentPanel.add(iconLabel, decodedStrings[2]);

    }
    return contentPanel;
  }

  /**
   * Creates the button panel.
   * <p>
   * This holds the right-aligned ok and cancel buttons.
   * 
   * @return the panel containing buttons.
   */
  private JPanel createButtonPanel() {
    if (buttonPanel == null) {
      FlowLayout flowLayout1 = new FlowLayout();

      buttonPanel = new JPanel();
      buttonPanel.setLayout(flowLayout1);
      flowLayout1.setAlignment(FlowLayout.RIGHT);
      buttonPanel.add(getOkButton(), null);
      buttonPanel.add(getCancelButton(), null);
    }
    return buttonPanel;
  }

  /**
   * Creates the password panel. This only contains the password text field.
   * 
   * @return the panel with the password field.
   */
  private JPanel createPasswordPanel() {
    if (passwordPanel == null) {

      passwordPanel = new JPanel();
      passwordPanel.setLayout(new ButtonLayout());
      passwordPanel.add(getPasswordField());
    }
    return passwordPanel;
  }

  /**
   * This method initializes okButton.
   * 
   * @return a The "OK" button
   */
  private JButton getOkButton() {
    if (okButton == null) {
      okButton = new IconTextButton();
      okButton.addActionListener(new OkActionListener(this));
    }
    return okButton;
  }

  /**
   * Gets the password.
   * 
   * @return the password
   */
  public char[] getPassword() {
    return password;
  }

  /**
   * This method initializes passwordField.
   * 
   * @return a The password field
   */
  private JPasswordField getPasswordField() {
    if (passwordField == null) {
      passwordField = new JPasswordField();
      passwordField.setColumns(20);
      passwordField.setEchoChar('#');
      passwordField.addActionListener(new SubmitActionListener(this));
    }
    return passwordField;
  }

  /**
   * This method initializes this.
   */
  private void initialize() {

    HideDialogAction hideDialog = new HideDialogAction(this);

    // Put the cancel action
    getRootPane().getActionMap().put(decodedStrings[1], hideDialog);

    // Listen to key strokes
    getRootPane()
        .getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
        .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), decodedStrings[1]);

    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    setModal(true);

    setTitle(Messages.getString(decodedStrings[0]));
    setSize(300, 200);
    setContentPane(createContentPanel());
    pack();
    WindowUtils.centerOnScreen(this);
  }

  /**
   * Accepts the password
   * and disposes the dialog
   */
  void accept() {
    password = passwordField.getText().toCharArray();
    result = JOptionPane.OK_OPTION;
    dispose();
  }

}
