/*
 * Sets up a button whose text, mnemonic and icon all come from the cancel entries in KEYS. The
 * text and the mnemonic source are looked up through ResourceStrings, and the icon comes from
 * IconRegistry.
 */
package com.bravavex.jpdf.ui2;

import com.bravavex.jpdf.ui.IconRegistry;
import com.bravavex.jpdf.ui.WindowUtils;

import javax.swing.JButton;

/**
 * Button whose text, mnemonic and icon come from resource keys.
 */
public final class MnemonicIconButton extends JButton {
  public MnemonicIconButton() {
    setText(ResourceStrings.localize(KEYS[2]));
    // The localized mnemonic string goes through WindowUtils.toSingleChar before it becomes the
    // mnemonic.
    setMnemonic(WindowUtils.toSingleChar(ResourceStrings.localize(KEYS[0])));
    setIcon(IconRegistry.getInstance().getIcon(KEYS[1]));
  }

  // Reverses the XOR masking applied to the string constants
  private static String decode(String s) {
    char[] chars = s.toCharArray();

    for (int i = 0; i < chars.length; i++) {
      int mask;

      switch (i % 5) {
        case 0:
          mask = 126;
          break;
        case 1:
          mask = 26;
          break;
        case 2:
          mask = 57;
          break;
        case 3:
          mask = 67;
          break;
        default:
          mask = 65;
          break;
      }

      chars[i] = (char) (chars[i] ^ mask);
    }

    return new String(chars).intern();
  }

  /**
   * Read by position: index 0 is the mnemonic key, 1 the icon name and 2 the text key.
   */
  private static final String[] KEYS = {
    "cancel.mnemonic",
    "cancel",
    "cancel"
  };
}
