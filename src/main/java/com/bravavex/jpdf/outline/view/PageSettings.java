package com.bravavex.jpdf.outline.view;

final class PageSettings {
    final CheckTableModel model;
    String name;
    boolean dirty;
    PageSettings(final CheckTableModel model) { this.model = model; }
}
