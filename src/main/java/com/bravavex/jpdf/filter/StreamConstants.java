/*
 * Shared numeric constants: two sizes of 128, a limit of 80, and 85 with its square, cube and
 * fourth power.
 */
package com.bravavex.jpdf.filter;

interface StreamConstants {
    public static final int BLOCK_SIZE = 128;
    public static final int BUFFER_SIZE = 128;
    public static final int SMALL_LIMIT = 80;
    public static final long STEP = 85L;
    public static final long SQUARE = 7225L;
    public static final long CUBE = 614125L;
    public static final long FOURTH = 52200625L;
}
