package com.bravavex.jpdf.font2;

/** Gives the width of each character code or CID of a font. */
public interface IntMapping {
    /** The width of the code in 1/1000 of the text size. */
    int getWidth(int code);
}
