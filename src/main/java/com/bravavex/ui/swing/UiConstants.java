package com.bravavex.ui.swing;

import com.bravavex.jpdf.document.text.PdfStrings;

final class UiConstants extends PdfStrings {
    
    private UiConstants() {
        super();
    }
}
