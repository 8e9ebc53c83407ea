/*
 * Pixel image that converts its source to 8-bit gray and writes one byte per pixel, row by row;
 * ImageBuilder.setSource stores these bytes under DeviceGray.
 */
package com.bravavex.jpdf.image2;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A gray image, written out as one byte per pixel.
 */
public class GrayImage extends PixelImage {
    GrayImage(PixelImage im) { buffer = im.copyWithType(BufferedImage.TYPE_BYTE_GRAY); }

    public int getType() { return TYPE_GRAY; }

    public void writeTo(OutputStream os) throws IOException {
        byte[] row = new byte[getWidth()];
        for (int i = 0; i < getHeight(); ++i) {
            buffer.getRaster().getDataElements(0, i, getWidth(), 1, row);
            os.write(row);
        }
    }
}
