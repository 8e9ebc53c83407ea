package com.bravavex.jpdf.ui2;

/**
 * The owner of a set of options, which a button switches off through OptionsActionListener.
 */
public interface OptionsController {
  void setActive(boolean active);
}
