package com.bravavex.jpdf.ui.tree;

import javax.swing.ImageIcon;

/**
 * The item of a file tree that stands for the file being printed.
 */
public class PrintFileItem extends FileItemBase {
    public PrintFileItem(String name, String description, ImageIcon icon) {
        super(name, description, icon);
    }
}
