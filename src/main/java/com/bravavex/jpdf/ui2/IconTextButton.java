/*
 * Sets up a button whose text, mnemonic and icon all come from the OK entries in KEYS. The text
 * and the mnemonic source are looked up through ResourceStrings, and the icon comes from
 * IconRegistry.
 */
package com.bravavex.jpdf.ui2;

import com.bravavex.jpdf.ui.IconRegistry;
import com.bravavex.jpdf.ui.WindowUtils;

import javax.swing.JButton;

/**
 * Button whose text, mnemonic and icon come from resource keys.
 */
public final class IconTextButton extends JButton {
  public IconTextButton() {
    // A missing text key shows as the key wrapped in exclamation marks.
    setText(ResourceStrings.localize(KEYS[2]));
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
          mask = 102;
          break;
        case 1:
          mask = 21;
          break;
        case 2:
          mask = 119;
          break;
        case 3:
          mask = 93;
          break;
        default:
          mask = 7;
          break;
      }

      chars[i] = (char) (chars[i] ^ mask);
    }

    return new String(chars).intern();
  }

  /**
   * The constructor reads these by position: index 0 is the mnemonic key, 1 the icon name and 2
   * the text key.
   */
  private static final String[] KEYS = {
    "ok.mnemonic",
    "ok",
    "ok"
  };
}
