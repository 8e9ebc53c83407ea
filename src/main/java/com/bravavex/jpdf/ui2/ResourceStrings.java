package com.bravavex.jpdf.ui2;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up localized strings in the resource bundle.
 */

public class ResourceStrings {
  public static String localize(String key) {
    try {
      return bundle.getString(key);
    }
    catch (MissingResourceException mreE) {
      // missing keys are shown wrapped in exclamation marks
      return "!" + key + '!';
    }
  }

  protected ResourceStrings() {
  }

  // Reverses the XOR masking applied to the string constant
  private static String decode(String s) {
    char[] chars = s.toCharArray();

    for (int i = 0; i < chars.length; i++) {
      int mask;

      switch (i % 5) {
        case 0:
          mask = 39;
          break;
        case 1:
          mask = 68;
          break;
        case 2:
          mask = 50;
          break;
        case 3:
          mask = 93;
          break;
        default:
          mask = 40;
          break;
      }

      chars[i] = (char) (chars[i] ^ mask);
    }

    return new String(chars).intern();
  }

  private static final String BUNDLE_NAME = "com.bravavex.jpdf.ui2.strings";
  private static final ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_NAME);

  public static boolean debugFlag = false;
}
