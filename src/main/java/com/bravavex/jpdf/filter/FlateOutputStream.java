package com.bravavex.jpdf.filter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;

/**
 * The FlateDecode encoder: compresses what is written with the JDK's Deflater (zlib format)
 * and, when finished, finishes the encoder below it too.
 */
final class FlateOutputStream extends DeflaterOutputStream implements Finishable {

    FlateOutputStream(OutputStream out) {
        super(out);
    }

    public void finish() throws IOException {
        super.finish();
        if (out instanceof Finishable)
            ((Finishable) out).finish();
    }
}
