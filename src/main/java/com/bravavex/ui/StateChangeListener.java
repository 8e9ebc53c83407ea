/*
 * Listener that forwards changes of the "state" property to a main controller's refreshState;
 * events with any other name are ignored.
 */
package com.bravavex.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class StateChangeListener implements PropertyChangeListener {

  public void propertyChange(PropertyChangeEvent event) {
    // String.equals makes the match exact and case-sensitive.
    if (event.getPropertyName().equals(expectedProperty))
      mainController.refreshState();
  }

  /**
   * Controller that is notified on each matching event; it is set once, in the constructor.
   */
  final MainController mainController;

  StateChangeListener(MainController mainController) {
    this.mainController = mainController;
  }

  private static final String expectedProperty;

  static {
    expectedProperty = "state";
  }

  // Reverses the XOR obfuscation of the watched property name.
  private static String decodeValue() {
    char cs0[] = "".toCharArray();
    for (int i = 0; i < cs0.length; ++i) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 16;
          break;
        case 1:
          mask = 87;
          break;
        case 2:
          mask = 125;
          break;
        case 3:
          mask = 75;
          break;
        default:
          mask = 116;
          break;
      }
      // Character i is XORed with the mask picked by i % 5.
      cs0[i] ^= (char) mask;
    }
    return new String(cs0).intern();
  }


}
