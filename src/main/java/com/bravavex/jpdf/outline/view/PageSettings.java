/*
 * One table row: a page name, its check flag and its owning model.
 */
package com.bravavex.jpdf.outline.view;

public final class PageSettings {
    final CheckTableModel model;
    String name;
    /**
     * Package-private fields, read and written directly by CheckTableModel and CheckTable.
     */
    boolean dirty;
    public PageSettings(final CheckTableModel model) { this.model = model; }
}
