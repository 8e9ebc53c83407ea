/*
 * Security status tab. It shows an info box (the security method, a password message and a details
 * button) above an options box of seven yes/no permission rows. apply reads the document's
 * security data into package-visible fields, sets the method text, and calls refreshStatus, which
 * writes the message, the button state and the rows. Every label is created during construction,
 * and apply and refreshStatus dereference them directly, so the constructor must finish before
 * apply is called. When the document reports no security, every row reads yes and the button is
 * disabled.
 */
package com.bravavex.jpdf.ui.dialogs;

import com.bravavex.jpdf.PageGeometry;
import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.layout2.PermissionSet;
import com.bravavex.jpdf.layout.ColumnFlowLayout;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatusPanel extends FormPanel {
   private JPanel infoPanel = null;
   private JLabel modeLabel = null;
   private JLabel messageLabel = null;
   private JButton actionButton = null;
   private JPanel optionsPanel = null;
   private JLabel stateLabel = null;
   private JLabel countLabel = null;
   private JLabel flagLabel = null;
   private JLabel optionLabel = null;
   private JLabel passLabel = null;
   private JLabel sizeLabel = null;
   private JLabel totalLabel = null;
   /**
    * Keeps the owning frame; this code only stores it.
    */
   Frame frame = null;
   private PdfDocument config = null;
   /**
    * The permission set last copied by apply. refreshStatus reads it only when hasResult is true.
    */
   PermissionSet status = null;
   int pageCount = 0;
   /**
    * Defaults that stay in place until apply copies values from the document. The default mode of
    * 32 is not 33, so it would select modeTextB.
    */
   int limit = 64;
   int mode = 32;
   /**
    * Selects the password message in refreshStatus. It starts at 0, and apply does not change it.
    */
   private int state = 0;
   /**
    * Set by apply when the security data reports isCropped. It decides whether refreshStatus shows
    * the real permissions or the no-security defaults.
    */
   private boolean hasResult = false;
   private static final String noText;
   private static final String yesText;
   /**
    * Public so that InfoPanel can show the same method texts, resolved once when this class loads.
    */
   public static final String titleText;
   public static final String modeTextA;
   public static final String modeTextB;
   /**
    * Message keys addressed by index in the layout builders and refreshStatus. Their order must
    * stay in step with those indices.
    */
   private static final String[] labelTexts = new String[]{"Security.method", "Security.title", "Status.passwords", "Status.details", "Status.permissionsPassword", "Status.bothPasswords", "Status.openPassword", "Status.noSecurity", "Status.restrictions", "Security.accessibility", "Security.assemble", "Security.annotate", "Security.copy", "Security.print", "Security.edit", "Status.modify"};

   static {
      noText = Messages.lookup("Security.no");
      yesText = Messages.lookup("Security.yes");
      titleText = Messages.lookup("Security.title");
      modeTextA = Messages.lookup("Security.password");
      modeTextB = Messages.lookup("Security.certificate");
   }

   /**
    * config is stored and first dereferenced in apply, so a null config fails only when apply
    * runs.
    */
   public StatusPanel(Frame frame, PdfDocument config) {
      this.config = config;
      this.frame = frame;
      this.buildLayout();
   }

   /**
    * Like the other getters, this creates its component once and reuses it. While lockState is
    * nonzero it returns the field unchanged.
    */
   private JLabel getMessageLabel() {
      return lockState != 0 ? this.messageLabel : (null == this.messageLabel ? (this.messageLabel = new JLabel()) : this.messageLabel);
   }

   private JLabel getFlagLabel() {
      return lockState != 0 ? flagLabel : (null == flagLabel ? (flagLabel = new JLabel()) : flagLabel);
   }

   private JLabel getCountLabel() {
      return lockState != 0 ? this.countLabel : (null == this.countLabel ? (this.countLabel = new JLabel()) : this.countLabel);
   }

   private JLabel getSizeLabel() {
      return lockState != 0 ? this.sizeLabel : (null == this.sizeLabel ? (this.sizeLabel = new JLabel()) : this.sizeLabel);
   }

   private JLabel getPassLabel() {
      return lockState != 0 ? this.passLabel : (null == this.passLabel ? (this.passLabel = new JLabel()) : this.passLabel);
   }

   private JLabel getOptionLabel() {
      return lockState != 0 ? this.optionLabel : (null == this.optionLabel ? (this.optionLabel = new JLabel()) : this.optionLabel);
   }

   /**
    * Builds the info box on first use. Row 0 holds the method label and value. On row 1, addRow
    * leaves gridx at 1 after placing the passwords label and message, and the increment moves it
    * to 2, so the unlabelled details button sits in column 2 of that row.
    */
   private JPanel getInfoPanel() {
      if (lockState != 0) {
         return this.infoPanel;
      } else {
         if (null == this.infoPanel) {
            this.infoPanel = new JPanel();
            this.infoPanel.setLayout(new GridBagLayout());
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.fill = 2;
            constraints.weightx = 0.5D;
            constraints.insets = new Insets(5, 5, 0, 5);
            constraints.gridx = 0;
            constraints.gridy = 0;
            this.addRow(this.infoPanel, Messages.lookup(labelTexts[0]), this.getTitleLabel(), constraints);
            constraints.gridx = 0;
            ++constraints.gridy;
            constraints.insets = new Insets(2, 5, 0, 5);
            this.addRow(this.infoPanel, Messages.lookup(labelTexts[2]), this.getMessageLabel(), constraints);
            ++constraints.gridx;
            this.addRow(this.infoPanel, (String)null, this.getActionButton(), constraints);
            this.infoPanel.setBorder(BorderFactory.createTitledBorder(Messages.lookup(labelTexts[1])));
         }

         return this.infoPanel;
      }
   }

   private JLabel getTotalLabel() {
      return lockState != 0 ? this.totalLabel : (null == this.totalLabel ? (this.totalLabel = new JLabel()) : this.totalLabel);
   }

   /**
    * Builds the options box on first use, with seven rows in column pairs, each row restarting at
    * gridx 0. Only the first row keeps the top inset of 5; later rows use 2.
    */
   private JPanel getOptionsPanel() {
      if (lockState != 0) {
         return this.optionsPanel;
      } else {
         if (null == this.optionsPanel) {
            this.optionsPanel = new JPanel();
            this.optionsPanel.setLayout(new GridBagLayout());
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.fill = 2;
            constraints.weightx = 0.5D;
            constraints.insets = new Insets(5, 5, 0, 5);
            constraints.gridx = 0;
            constraints.gridy = 0;
            this.addRow(this.optionsPanel, Messages.lookup(labelTexts[13]), this.getStateLabel(), constraints);
            constraints.gridx = 0;
            ++constraints.gridy;
            constraints.insets = new Insets(2, 5, 0, 5);
            this.addRow(this.optionsPanel, Messages.lookup(labelTexts[14]), this.getCountLabel(), constraints);
            constraints.gridx = 0;
            ++constraints.gridy;
            this.addRow(this.optionsPanel, Messages.lookup(labelTexts[10]), this.getFlagLabel(), constraints);
            constraints.gridx = 0;
            ++constraints.gridy;
            this.addRow(this.optionsPanel, Messages.lookup(labelTexts[12]), this.getOptionLabel(), constraints);
            constraints.gridx = 0;
            ++constraints.gridy;
            this.addRow(this.optionsPanel, Messages.lookup(labelTexts[9]), this.getPassLabel(), constraints);
            constraints.gridx = 0;
            ++constraints.gridy;
            this.addRow(this.optionsPanel, Messages.lookup(labelTexts[11]), this.getSizeLabel(), constraints);
            constraints.gridx = 0;
            ++constraints.gridy;
            this.addRow(this.optionsPanel, Messages.lookup(labelTexts[15]), this.getTotalLabel(), constraints);
            this.optionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.lookup(labelTexts[8])));
         }

         return this.optionsPanel;
      }
   }

   private JLabel getStateLabel() {
      return lockState != 0 ? stateLabel : (null == stateLabel ? (stateLabel = new JLabel()) : stateLabel);
   }

   private JLabel getTitleLabel() {
      return lockState != 0 ? this.modeLabel : (null == this.modeLabel ? (this.modeLabel = new JLabel()) : this.modeLabel);
   }

   /**
    * The listener is given this panel, so the button's handler can reach this panel.
    */
   private JButton getActionButton() {
      if (lockState != 0) {
         return actionButton;
      } else {
         if (null == actionButton) {
            actionButton = new JButton();
            actionButton.setText(Messages.lookup(labelTexts[3]));
            actionButton.addActionListener(new InfoButtonListener(this));
         }

         return actionButton;
      }
   }

   /**
    * Calling both builders here creates every label and the button as a side effect, which later
    * updates depend on.
    */
   private void buildLayout() {
      this.setLayout(new ColumnFlowLayout());
      this.add(this.getInfoPanel());
      this.add(this.getOptionsPanel());
   }

   /**
    * When the security data is not cropped, this records no result and refreshes at once. It
    * returns before the method label is set, so that label keeps its previous text. Otherwise it
    * copies the box, width, height and rotation into the fields that refreshStatus and the method
    * label read.
    */
   public void apply() throws IOException, PdfException {
      PageGeometry geometry = this.config.getSecurity();
      if (lockState == 0) {
         if (!geometry.isCropped()) {
            this.hasResult = false;
            this.refreshStatus();
            return;
         }

         this.hasResult = true;
         this.status = geometry.getBox();
         this.pageCount = geometry.getWidth();
         this.limit = geometry.getHeight();
         this.mode = geometry.getRotation();
      }

      // A mode of 33 selects modeTextA; any other value selects modeTextB.
      this.modeLabel.setText(this.mode == 33 ? modeTextA : modeTextB);
      if (lockState != 0) {
         this.hasResult = false;
      }

      this.refreshStatus();
   }

   /**
    * With a result and state 4, the message becomes the both-passwords text and the details button
    * is enabled. State 1 sets the open-password text and states 2 and 3 the permissions-password
    * text, but both jump past the enabling step. Any other state leaves the message as it was. In
    * every result case the seven rows then mirror status. Without a result, control falls through
    * to the defaults below.
    */
   private void refreshStatus() {
      if (lockState == 0) {
         withoutResult:
         {
            if (!this.hasResult) {
               break withoutResult;
            }

            messageDone:
            {
               stateFour:
               {
                  if (lockState == 0) {
                     if (this.state == 4) {
                        break stateFour;
                     }

                     switch (this.state) {
                        case 1:
                           this.messageLabel.setText(Messages.lookup(labelTexts[6]));
                           if (lockState == 0) {
                              break messageDone;
                           }
                        case 2:
                        case 3:
                           this.messageLabel.setText(Messages.lookup(labelTexts[4]));
                           if (lockState == 0) {
                              break messageDone;
                           }
                        default:
                           break messageDone;
                     }
                  }

                  this.messageLabel.setText(Messages.lookup(labelTexts[5]));
               }

               this.actionButton.setEnabled(true);
            }

            // status comes from apply's getBox call, made in the same step that set hasResult to
            // true.
            this.stateLabel.setText(this.status.isAllowHighQuality() ? yesText : noText);
            this.countLabel.setText(this.status.isAllowFill() ? yesText : noText);
            this.flagLabel.setText(this.status.isAllowPrint() ? yesText : noText);
            this.optionLabel.setText(this.status.isAllowCopy() ? yesText : noText);
            this.passLabel.setText(this.status.isAllowEdit() ? yesText : noText);
            this.sizeLabel.setText(this.status.isAllowAssemble() ? yesText : noText);
            this.totalLabel.setText(this.status.canModify() ? yesText : noText);
            if (lockState == 0) {
               return;
            }
         }

         // Reached when there is no result: the no-security message is shown, the details button
         // is disabled, and every permission row reads yes.
         this.messageLabel.setText(Messages.lookup(labelTexts[7]));
         this.actionButton.setEnabled(false);
         this.stateLabel.setText(yesText);
         this.countLabel.setText(yesText);
         this.flagLabel.setText(yesText);
         this.optionLabel.setText(yesText);
         this.passLabel.setText(yesText);
         this.sizeLabel.setText(yesText);
      }

      // Also runs for the no-result path, completing the seventh row so that all seven read yes.
      this.totalLabel.setText(yesText);
   }

   /**
    * Like InfoPanel's helper but with a different key: only a one-character input is XORed, and an
    * empty string throws ArrayIndexOutOfBoundsException.
    */
   private static char[] toScrambled(String text) {
      char[] seq = text.toCharArray();
      if (seq.length < 2) {
         seq[0] = (char)(seq[0] ^ 76);
      }

      return seq;
   }

   // Decodes an obfuscated string constant with a repeating five-value XOR key.
   private static String unscramble(char[] seq) {
      // Mutates the given array in place. Keys repeat every five chars, and the interned result is
      // returned.
      for(int index = 0; seq.length > index; ++index) {
         int key;
         switch (index % 5) {
            case 0:
               key = 10;
               break;
            case 1:
               key = 68;
               break;
            case 2:
               key = 2;
               break;
            case 3:
               key = 61;
               break;
            default:
               key = 76;
               break;
         }

         seq[index] = (char)(seq[index] ^ key);
      }

      return (new String(seq)).intern();
   }
}
