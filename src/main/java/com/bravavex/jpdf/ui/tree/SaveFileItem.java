package com.bravavex.jpdf.ui.tree;

import javax.swing.ImageIcon;

/**
 * The item of a file tree that stands for the file being saved.
 */
public class SaveFileItem extends FileItemBase {
    public SaveFileItem(String name, String description, ImageIcon icon) {
        super(name, description, icon);
    }
}
