package com.bravavex.jpdf.spinner;

/** The holder of the ComboItems a spinner steps through; each item keeps a reference to it */
public interface ItemContainer {
}
