package com.bravavex.jpdf.font.glyph;

/**
 * Holder of the control-flow flag the glyph classes test; it always keeps its
 * initial value.
 */
final class Settings {
    static int mode;

    private Settings() {
    }
}
