package com.bravavex.jpdf.ui;

import javax.swing.JMenu;

/**
 * Interface implemented by any class that provides a menu
 * and can open a document.
 */
public interface MenuProvider {

  /**
   * Open a document.
   * @param path the path to the document
   */
  public void open(final String path);

  /**
   * Return the menu instance for a menu bar.
   * @return the menu component
   */
  public JMenu getMenu();
}
