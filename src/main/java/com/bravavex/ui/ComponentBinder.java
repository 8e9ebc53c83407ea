/*
 * Callback contract for connecting a Swing component to a workspace; each implementation defines
 * what the binding does.
 */
package com.bravavex.ui;

import javax.swing.JComponent;

public interface ComponentBinder {

  public abstract void bind(JComponent jcomponent, Workspace workspace);
}
