/*
 * Wraps a BufferedImage as an RGB PixelImage and writes its pixels top to bottom, row by row, as
 * three bytes each, with no header.
 */
package com.bravavex.jpdf.image2;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An RGB image, written out as three bytes per pixel.
 */
public class RgbImage extends PixelImage {
    /**
     * May share the source's buffer, since getBufferedImage returns it uncopied when the types
     * match.
     */
    RgbImage(PixelImage im) { buffer = im.getBufferedImage(); }
    RgbImage(BufferedImage im) { buffer = im; }

    public int getType() { return TYPE_RGB; }
    
    public void writeTo(OutputStream os) throws IOException {
        // Both arrays are sized for one row and reused for every row.
        int[] rgb = new int[getWidth()];
        byte[] brgb = new byte[rgb.length*3];
        for (int i = 0; i < getHeight(); ++i) {
            buffer.getRGB(0, i, getWidth(), 1, rgb, 0, getWidth());
            for (int j = 0, k = 0; j<rgb.length; ++j, k+=3) {
                // Alpha is dropped. For example, 0x80FF8000 is written as FF 80 00.
                rgb[j] &= 0xffffff;
                brgb[k+0] = (byte) ((rgb[j] >> 16) & 0xff);
                brgb[k+1] = (byte) ((rgb[j] >>  8) & 0xff);
                brgb[k+2] = (byte) ((rgb[j] >>  0) & 0xff);
            }
            os.write(brgb);
        }
    }
}
