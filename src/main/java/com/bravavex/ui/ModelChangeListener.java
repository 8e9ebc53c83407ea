/*
 * Property-change listener that asks a wizard panel to update its page, but only for events whose
 * name equals expectedProperty; all other events are dropped.
 */
package com.bravavex.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ModelChangeListener implements PropertyChangeListener {

  public void propertyChange(PropertyChangeEvent event) {
    // String.equals makes the match exact and case-sensitive, so "Current" would not trigger an
    // update.
    if (event.getPropertyName().equals(expectedProperty))
      wizard.updatePage();
  }

  /**
   * Panel that is updated on each matching event; it is set once, in the constructor.
   */
  final WizardPanel wizard;

  ModelChangeListener(WizardPanel wizardPanel) {
    wizard = wizardPanel;
  }

  private static final String expectedProperty;

  static {
    expectedProperty = "current";
  }

  // Reverses the XOR obfuscation of the watched property name.
  private static String decodeValue() {
    char cs0[] = "".toCharArray();
    for (int i = 0; i < cs0.length; ++i) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 78;
          break;
        case 1:
          mask = 103;
          break;
        case 2:
          mask = 125;
          break;
        case 3:
          mask = 72;
          break;
        default:
          mask = 65;
          break;
      }
      // Character i is XORed with the mask picked by i % 5.
      cs0[i] ^= (char) mask;
    }
    return new String(cs0).intern();
  }


}
