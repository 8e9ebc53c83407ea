/*
 * Looks up localized strings by key in one resource bundle, which is loaded once when the class
 * initializes. A key missing from the bundle comes back wrapped in exclamation marks, such as
 * "!title!".
 */
package com.bravavex.jpdf.shape;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

final class Messages {
	
  private static final String key = "com.bravavex.jpdf.shape.messages".intern();
		
  private static final ResourceBundle bundle = ResourceBundle.getBundle(key);

  public static String getMessage(String key) {
    try {
      return bundle.getString(key);
    } catch (MissingResourceException e) {
      return new StringBuffer(String.valueOf('!')).append(key).append('!').toString();
    }
  }

  private Messages() {
  }
  
}
