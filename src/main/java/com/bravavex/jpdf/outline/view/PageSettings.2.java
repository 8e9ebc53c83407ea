package com.bravavex.jpdf.outline.view;

public final class PageSettings {
    Boolean dirty;
    String name;
    final CheckTableModel checkTableModel;

    public PageSettings(final CheckTableModel checkTableModel) {
        this.checkTableModel = checkTableModel;
    }
}
