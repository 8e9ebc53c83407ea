/*
 * Returns zlib-compressed input from the given stream inflated, using InflaterInputStream
 * defaults.
 */
package com.bravavex.jpdf.filter;

import java.io.InputStream;
import java.util.zip.InflaterInputStream;

public final class FlateInputStream2 extends InflaterInputStream {
    public FlateInputStream2(InputStream inputStream) {
        super(inputStream);
    }
}
