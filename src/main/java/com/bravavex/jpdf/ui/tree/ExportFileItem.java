package com.bravavex.jpdf.ui.tree;

import javax.swing.ImageIcon;

/**
 * The item of a file tree that stands for the file being exported.
 */
public class ExportFileItem extends FileItemBase {
    public ExportFileItem(String name, String description, ImageIcon icon) {
        super(name, description, icon);
    }
}
