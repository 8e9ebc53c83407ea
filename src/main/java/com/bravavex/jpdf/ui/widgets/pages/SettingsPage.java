package com.bravavex.jpdf.ui.widgets.pages;

/**
 * A page of a settings window.
 */
public interface SettingsPage {
}
