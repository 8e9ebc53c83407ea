/*
 * Opens a fixed address, decoded once when the class loads, in the system browser through
 * BrowserLauncher each time the action fires.
 */
package com.bravavex.jpdf.license;

import com.bravavex.jpdf.client.EvaluationDialog;
import com.bravavex.jpdf.viewer.BrowserLauncher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenLinkListener implements ActionListener {

  final EvaluationDialog dialog;

  final private static String url = decode("");

  OpenLinkListener(EvaluationDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    try {
      // An IOException from the launcher is only printed, so the caller of actionPerformed sees no
      // failure.
      BrowserLauncher.a(url);
    } catch (java.io.IOException ioe) {
      ioe.printStackTrace();
    }
  }

  /**
   * Same XOR scheme as the other decoders, with its own five keys cycling by index modulo 5.
   */
  private static String decode(String text) {
    char chars[] = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 102; break;
        case 1: key = 3; break;
        case 2: key = 104; break;
        case 3: key = 65; break;
        default: key = 83; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

}
