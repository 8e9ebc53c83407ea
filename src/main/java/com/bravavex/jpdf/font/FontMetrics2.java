package com.bravavex.jpdf.font;

import com.bravavex.dialog.ByteArrayBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads a Type 1 font file: a PFB file (segments of 0x80, type, length) is
 * joined into the plain PFA form of its text and binary segments.
 */
public final class FontMetrics2 {
    private FontMetrics2() {
    }

    public static ByteArrayBuilder readFile(File file) throws IOException {
        byte[] data = Files.readAllBytes(file.toPath());
        if (data.length < 6 || (data[0] & 0xFF) != 0x80) {
            return new ByteArrayBuilder(data);
        }
        ByteArrayBuilder out = new ByteArrayBuilder(data.length);
        int pos = 0;
        while (pos + 6 <= data.length && (data[pos] & 0xFF) == 0x80 && data[pos + 1] != 3) {
            int length = (data[pos + 2] & 0xFF) | (data[pos + 3] & 0xFF) << 8
                | (data[pos + 4] & 0xFF) << 16 | (data[pos + 5] & 0xFF) << 24;
            pos += 6;
            length = Math.min(length, data.length - pos);
            out.append(data, pos, length);
            pos += length;
        }
        return out;
    }
}
