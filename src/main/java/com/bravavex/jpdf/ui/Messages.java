/*
 * Looks up interface strings in a resource bundle that is loaded once when the class initializes.
 */
package com.bravavex.jpdf.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

final class Messages
{
  private static final String bundleName = "com.bravavex.jpdf.ui.messages";
  private static final ResourceBundle bundle = ResourceBundle.getBundle(bundleName);

  public static String lookup(String key)
  {
    try
    {
      return bundle.getString(key);
    }
    catch (MissingResourceException e)
    {
      // A missing key comes back wrapped, so ErrorDialog.title shows as !ErrorDialog.title!.
      return new StringBuffer(String.valueOf('!')).append(key).append('!').toString();
    }
  }

  private Messages() {
  }
}
