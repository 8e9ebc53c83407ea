package com.bravavex.jpdf.font.glyph;

/** The file name extensions of the font files the font programs are read from. */
final class FileTypes {
    static final String[] extensions = { ".ttf", ".pfb", ".pfa" };

    private FileTypes() {
    }
}
