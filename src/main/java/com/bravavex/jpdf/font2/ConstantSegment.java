package com.bravavex.jpdf.font2;

/** A range of CIDs that all have the same width ([first last width] in a /W array). */
final class ConstantSegment extends Segment {
    final int value;

    ConstantSegment(IntRangeMap map, int start, int end, int value) {
        super(start, end);
        this.value = value;
    }
}
