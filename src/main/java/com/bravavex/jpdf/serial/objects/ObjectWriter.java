/*
 * Serializes each PDF value into an in-memory byte builder, then copies the bytes to the wrapped
 * stream in one write, so a value that fails to serialize writes nothing.
 */
package com.bravavex.jpdf.serial.objects;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes PDF objects, in their PDF syntax, to an output stream.
 */
public final class ObjectWriter {
    private final OutputStream out;

    public ObjectWriter(OutputStream out) {
        this.out = out;
    }

    public void write(PdfValue value) throws IOException {
        ByteArrayBuilder builder = new ByteArrayBuilder();
        try {
            value.write(builder);
        } catch (PdfException e) {
            // Serialization failures reach callers as IOException with the same message, so
            // callers handle only IOException.
            throw new IOException(e.getMessage());
        }
        out.write(builder.toByteArray());
    }

    /**
     * Only flushes; the wrapped stream is left open.
     */
    public void close() throws IOException {
        out.flush();
    }
}
