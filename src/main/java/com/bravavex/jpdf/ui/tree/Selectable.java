package com.bravavex.jpdf.ui.tree;

/**
 * An item of a file tree that the user can select.
 */
public interface Selectable {
}
