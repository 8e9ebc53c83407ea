package com.bravavex.jpdf.font2;

/** A range of CIDs, first and last inclusive, of a CID font's width array. */
abstract class Segment {
    final int start;
    final int end;

    Segment(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
