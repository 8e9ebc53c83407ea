/*
 * Read-only panel that reports a document's security settings. The constructor builds nine
 * labelled rows of value labels. updateStatus then fills them from a PermissionSet plus three
 * integer codes, writing yes or no texts, a mode text shared with StatusPanel, and a summary line.
 * updateStatus dereferences the value label fields directly, so it relies on the constructor's
 * layout having created them first.
 */
package com.bravavex.jpdf.ui.dialogs;

import com.bravavex.jpdf.core.BaseObject;
import com.bravavex.jpdf.layout2.PermissionSet;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public final class InfoPanel extends FormPanel {
   private JLabel modeLabel = null;
   private JLabel levelLabel = null;
   private JLabel jobLabel = null;
   private JLabel printLabel = null;
   private JLabel colorLabel = null;
   private JLabel fontLabel = null;
   private JLabel pageLabel = null;
   private JLabel scaleLabel = null;
   private JLabel summaryLabel = null;
   /**
    * Localized no/yes texts, looked up once when the class loads and reused for every permission
    * row.
    */
   private static final String noText;
   private static final String yesText;
   private static final String[] labelTexts;

   static {
      // Message keys indexed by position in buildLayout and updateStatus, so reordering entries
      // changes which text each row shows. The entries ": " and "-bit ", and the cipher entries
      // used in the summary, are concatenated directly rather than looked up.
      labelTexts = new String[]{"Info.encryption", "Security.details", "Security.fill", "Security.copy", "Security.edit", "Security.annotate", "Security.method", "Security.assemble", "Security.print", "Security.accessibility", "RC4", "Info.highResolution", ": ", "Info.lowResolution", "Info.low", "AES", "-bit ", "Info.high"};
      noText = Messages.lookup("Security.no");
      yesText = Messages.lookup("Security.yes");
   }

   public InfoPanel() {
      this.buildLayout();
   }

   /**
    * Like each getter below, this creates the label on its first call and returns that same
    * instance afterwards. While lockState is nonzero it returns the field as it is, which is null
    * if it was never created.
    */
   private JLabel getScaleLabel() {
      return lockState != 0 ? this.scaleLabel : (null == this.scaleLabel ? (this.scaleLabel = new JLabel()) : this.scaleLabel);
   }

   private JLabel getJobLabel() {
      return lockState != 0 ? this.jobLabel : (null == this.jobLabel ? (this.jobLabel = new JLabel()) : this.jobLabel);
   }

   private JLabel getColorLabel() {
      return lockState != 0 ? this.colorLabel : (null == this.colorLabel ? (this.colorLabel = new JLabel()) : this.colorLabel);
   }

   private JLabel getPageLabel() {
      return lockState != 0 ? this.pageLabel : (null == this.pageLabel ? (this.pageLabel = new JLabel()) : this.pageLabel);
   }

   private JLabel getPrintLabel() {
      return lockState != 0 ? this.printLabel : (null == this.printLabel ? (this.printLabel = new JLabel()) : this.printLabel);
   }

   private JLabel getSummaryLabel() {
      return lockState != 0 ? this.summaryLabel : (null == this.summaryLabel ? (this.summaryLabel = new JLabel()) : this.summaryLabel);
   }

   private JLabel getFontLabel() {
      return lockState != 0 ? this.fontLabel : (null == this.fontLabel ? (this.fontLabel = new JLabel()) : this.fontLabel);
   }

   private JLabel getLevelLabel() {
      return lockState != 0 ? this.levelLabel : (null == this.levelLabel ? (this.levelLabel = new JLabel()) : this.levelLabel);
   }

   private JLabel getModeLabel() {
      return lockState != 0 ? modeLabel : (null == modeLabel ? (modeLabel = new JLabel()) : modeLabel);
   }

   /**
    * Each row advances gridy by one and resets gridx to 0, because addRow leaves gridx at the
    * value column. Labels therefore go in column 0 and values in column 1. weightx 0.5 lets both
    * columns share any extra width.
    */
   private void buildLayout() {
      this.setLayout(new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.fill = 2;
      constraints.weightx = 0.5D;
      constraints.insets = new Insets(5, 5, 0, 5);
      constraints.gridx = 0;
      constraints.gridy = 0;
      this.addRow(this, Messages.lookup(labelTexts[6]), this.getModeLabel(), constraints);
      constraints.gridx = 0;
      ++constraints.gridy;
      this.addRow(this, Messages.lookup(labelTexts[8]), this.getLevelLabel(), constraints);
      constraints.gridx = 0;
      ++constraints.gridy;
      this.addRow(this, Messages.lookup(labelTexts[4]), this.getJobLabel(), constraints);
      constraints.gridx = 0;
      ++constraints.gridy;
      this.addRow(this, Messages.lookup(labelTexts[3]), this.getPrintLabel(), constraints);
      constraints.gridx = 0;
      ++constraints.gridy;
      this.addRow(this, Messages.lookup(labelTexts[5]), this.getColorLabel(), constraints);
      constraints.gridx = 0;
      ++constraints.gridy;
      this.addRow(this, Messages.lookup(labelTexts[2]), this.getFontLabel(), constraints);
      constraints.gridx = 0;
      ++constraints.gridy;
      this.addRow(this, Messages.lookup(labelTexts[9]), this.getPageLabel(), constraints);
      constraints.gridx = 0;
      ++constraints.gridy;
      this.addRow(this, Messages.lookup(labelTexts[7]), this.getScaleLabel(), constraints);
      constraints.gridx = 0;
      ++constraints.gridy;
      // The last row gets a smaller top gap and a bottom margin of 5, so the summary sits apart
      // from the titled border.
      constraints.insets = new Insets(2, 5, 5, 5);
      this.addRow(this, Messages.lookup(labelTexts[0]), this.getSummaryLabel(), constraints);
      this.setBorder(BorderFactory.createTitledBorder(Messages.lookup(labelTexts[1])));
   }

   public void apply() {
   }

   /**
    * The level row shows the high-resolution text when high quality is allowed and getStrength is
    * 0, the low-resolution text for any other strength, and the no text when high quality is not
    * allowed. For the summary, copyCount 40 and collation 65 produce the looked-up Info.low text,
    * then ": 40-bit ", then the literal RC4. Any other collation uses the AES entry instead.
    */
   public void updateStatus(PermissionSet permissions, int copyCount, int collation, int mode) {
      this.modeLabel.setText(mode == 33 ? StatusPanel.modeTextA : StatusPanel.modeTextB);
      if (permissions.isAllowHighQuality()) {
         this.levelLabel.setText(permissions.getStrength() == 0 ? Messages.lookup(labelTexts[11]) : Messages.lookup(labelTexts[13]));
         if (lockState != 0) {
            BaseObject.verbose = !BaseObject.verbose;
            this.levelLabel.setText(noText);
         }
      } else {
         this.levelLabel.setText(noText);
      }

      this.jobLabel.setText(permissions.isAllowFill() ? yesText : noText);
      this.printLabel.setText(permissions.isAllowCopy() ? yesText : noText);
      this.colorLabel.setText(permissions.isAllowAssemble() ? yesText : noText);
      this.fontLabel.setText(permissions.isAllowAnnotate() ? yesText : noText);
      this.pageLabel.setText(permissions.isAllowEdit() ? yesText : noText);
      this.scaleLabel.setText(permissions.isAllowPrint() ? yesText : noText);
      String text = collation == 65 ? labelTexts[10] : labelTexts[15];
      this.summaryLabel.setText((copyCount == 40 ? Messages.lookup(labelTexts[14]) : Messages.lookup(labelTexts[17])) + labelTexts[12] + copyCount + labelTexts[16] + text);
   }

   /**
    * Copies the string into a new char array. Only a one-character input has its char XORed with
    * 119. An empty string throws ArrayIndexOutOfBoundsException, because the length test also
    * admits zero.
    */
   private static char[] toScrambled(String text) {
      char[] seq = text.toCharArray();
      if (seq.length < 2) {
         seq[0] = (char)(seq[0] ^ 119);
      }

      return seq;
   }

   // Decodes an obfuscated string constant with a repeating five-value XOR key.
   private static String unscramble(char[] seq) {
      // Works in place on the caller's array. Each char is XORed with the key chosen by index mod
      // 5, so the sixth char reuses the first key. The result is interned, so equal results share
      // one String instance.
      for(int index = 0; seq.length > index; ++index) {
         int key;
         switch (index % 5) {
            case 0:
               key = 94;
               break;
            case 1:
               key = 23;
               break;
            case 2:
               key = 10;
               break;
            case 3:
               key = 86;
               break;
            default:
               key = 119;
               break;
         }

         seq[index] = (char)(seq[index] ^ key);
      }

      return (new String(seq)).intern();
   }
}
