package com.bravavex.jpdf.filter;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Inflates the zlib data of a {@link FlateInputStream} with the JDK's Inflater, taking the
 * compressed bytes from the stream's input buffer (or from a plain input stream).
 */
final class FlateDecoder {
    private final Inflater inflater = new Inflater();
    private final FlateInputStream owner;
    private final InputStream source;
    private byte[] chunk;
    // the /Predictor of the stream; the prediction itself is undone by DecryptInputStream
    private int predictor = 1;

    FlateDecoder(FlateInputStream owner) {
        this.owner = owner;
        this.source = null;
    }

    FlateDecoder(InputStream source) {
        this.owner = null;
        this.source = source;
    }

    void setPredictor(int predictor) {
        this.predictor = predictor;
    }

    /**
     * Inflates into b from off on.
     *
     * @return the number of bytes written; 0 when the data has ended or cannot be inflated
     */
    int inflate(byte[] b, int off, int len) {
        try {
            while (true) {
                int n = inflater.inflate(b, off, len);
                if (n > 0)
                    return n;
                if (inflater.finished() || inflater.needsDictionary() || !inflater.needsInput())
                    return 0;
                if (!supplyInput())
                    return 0;
            }
        } catch (DataFormatException e) {
            if (owner != null)
                owner.error = new DecodeException(e.getMessage());
            return 0;
        }
    }

    // Hands the next compressed bytes to the inflater; false when there are none.
    private boolean supplyInput() {
        if (owner != null) {
            if (!owner.ensureInput())
                return false;
            inflater.setInput(owner.inBuf, owner.inPos, owner.inLen - owner.inPos);
            owner.inPos = owner.inLen;
            return true;
        }
        try {
            if (chunk == null)
                chunk = new byte[2048];
            int n = source.read(chunk, 0, chunk.length);
            if (n <= 0)
                return false;
            inflater.setInput(chunk, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
