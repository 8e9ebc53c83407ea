package com.bravavex.jpdf.ui.tree;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * An item of a file tree: a name, a description, an icon and the items below it.
 */
public class FileItemBase {
    private String name;
    private String description;
    private Icon icon;
    private final List items = new ArrayList();

    public FileItemBase() {
    }

    public FileItemBase(String name, String description, Icon icon) {
        this.name = name;
        this.description = description;
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addItem(FileItemBase item) {
        items.add(item);
    }
}
