/*
 * Contract for a tool shown in a workspace. A tool exposes a name, description, icon, component
 * and preferred size, reports whether it is enabled and selected, and has attach, activate,
 * execute and dispose steps. It publishes property changes either to all listeners or to listeners
 * of one named property. The title constant is computed once by decodeTitle when the interface is
 * initialized.
 */
package com.bravavex.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;

public interface Tool {
  /**
   * As an interface field, title is implicitly public, static and final, and it is assigned during
   * interface initialization.
   */
  public static final String title = decodeTitle();

  // Reverses the XOR obfuscation of the stored constant.
  public static String decodeTitle() {
      char cs0[] = "".toCharArray();
      for (int i = 0; i < cs0.length; ++i) {
        int mask;
        switch (i % 5) {
          case 0:
            mask = 55;
            break;
          case 1:
            mask = 62;
            break;
          case 2:
            mask = 7;
            break;
          case 3:
            mask = 99;
            break;
          default:
            mask = 110;
            break;
        }
        // Character i is XORed with the mask picked by i % 5.
        cs0[i] ^= (char) mask;
      }
      return new String(cs0).intern();
    }
  
  public abstract String getName();

  public abstract String getDescription();

  public abstract Icon getIcon();

  public abstract Component getComponent();

  public abstract boolean isEnabled();

  public abstract boolean isSelected();

  public abstract void attach(Workspace workspace);

  public abstract void activate();

  /**
   * A failure surfaces as FlaggedException, whose reportable flag tells the caller whether to
   * report it.
   */
  public abstract void execute() throws FlaggedException;

  public abstract void dispose();

  public abstract Dimension getPreferredSize();

  public abstract void addPropertyChangeListener(PropertyChangeListener propertychangelistener);

  public abstract void removePropertyChangeListener(PropertyChangeListener propertychangelistener);

  /**
   * The named variants register or remove a listener for the property named by s only.
   */
  public abstract void addPropertyChangeListener(String s,
                                                 PropertyChangeListener propertychangelistener);

  public abstract void removePropertyChangeListener(String s,
                                                    PropertyChangeListener propertychangelistener);
}
