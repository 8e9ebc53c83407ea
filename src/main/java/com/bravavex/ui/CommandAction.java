/*
 * Swing action that cancels the wizard panel it was built for, labelled from keys[1] and given a
 * mnemonic from keys[0].
 */
package com.bravavex.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CommandAction extends AbstractAction {

  public void actionPerformed(ActionEvent e) {
    // Delegates to the owning wizard and ignores the event's contents.
    owner.cancel();
  }

  protected CommandAction(WizardPanel wizard) {
    super(keys[1]);
    owner = wizard;
    // keys[0] is the Action mnemonic key, and 67 is the key code for C, so Alt+C fires the action.
    putValue(keys[0], new Integer(67));
  }

  private WizardPanel owner;
  private static final String[] keys;

  static {
    keys = new String[] { "MnemonicKey", "Close" };
  }

  // Reverses the XOR obfuscation of the stored action texts.
  private static String decodeValue(String encoded) {
    char cs0[] = encoded.toCharArray();
    for (int i = 0; i < cs0.length; ++i) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 81;
          break;
        case 1:
          mask = 82;
          break;
        case 2:
          mask = 111;
          break;
        case 3:
          mask = 12;
          break;
        default:
          mask = 57;
          break;
      }
      // Character i is XORed with the mask picked by i % 5, so the five masks repeat along the
      // string.
      cs0[i] ^= (char) mask;
    }
    return new String(cs0).intern();
  }

}
