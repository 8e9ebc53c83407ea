package com.bravavex.jpdf.font2;

/** A range of CIDs with a width each ([first [w1 w2 ...]] in a /W array). */
final class ArraySegment extends Segment {
    final int[] values;

    ArraySegment(IntRangeMap map, int start, int end, int[] values) {
        super(start, end);
        this.values = values;
    }
}
