/*
 * Decodes the whole JPEG in the constructor. ImageIO reads the input, and the raster's samples are
 * packed into one byte array, which the ByteArrayInputStream then serves. The stream and parms
 * arguments do not affect the result.
 */
package com.bravavex.jpdf.filter;

import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfStream;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * The DCTDecode filter's decoder: reads the JPEG data with ImageIO and hands out its samples,
 * 8 bits per component, pixel by pixel and row by row.
 */
final class DctInputStream extends ByteArrayInputStream {

    DctInputStream(InputStream in, PdfStream stream, PdfDictionary4 parms) throws IOException {
        super(decode(in));
    }

    private static byte[] decode(InputStream in) throws IOException {
        BufferedImage image = ImageIO.read(in);
        // ImageIO.read returns null when no installed reader recognises the data, so that case
        // becomes a DecodeException.
        if (image == null)
            throw new DecodeException("DCTDecode");
        Raster raster = image.getRaster();
        int width = raster.getWidth();
        int height = raster.getHeight();
        int bands = raster.getNumBands();
        // One byte per sample: for example, 100 × 50 pixels with 3 bands gives 15000 bytes.
        byte[] samples = new byte[width * height * bands];
        int[] pixel = new int[bands];
        int n = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                raster.getPixel(x, y, pixel);
                for (int b = 0; b < bands; b++)
                    samples[n++] = (byte) pixel[b];
            }
        }
        return samples;
    }
}
