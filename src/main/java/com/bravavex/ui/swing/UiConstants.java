/*
 * Subclass of ResourceStrings that cannot be created from outside, since its only constructor is
 * private.
 */
package com.bravavex.ui.swing;

import com.bravavex.jpdf.ui2.ResourceStrings;

final class UiConstants extends ResourceStrings {
    
    private UiConstants() {
        super();
    }
}
