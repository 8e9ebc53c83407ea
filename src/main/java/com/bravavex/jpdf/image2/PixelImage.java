/*
 * Base for pixel images held in one BufferedImage that subclasses fill and serialize through
 * writeTo. Scaling, flipping and toArgb replace that buffer in place, while convert builds a new
 * subclass instance from it. copyWithType is the shared route for changing pixel format: it hands
 * back the buffer itself when the type already matches, otherwise a redrawn copy.
 */
package com.bravavex.jpdf.image2;

import com.bravavex.jpdf.PdfException;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

public abstract class PixelImage {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_GRAY = 0;
    public static final int TYPE_INDEXED = 1;
    public static final int TYPE_RGB = 1;
    public static final int TYPE_ARGB = 4;

    // AffineTransform constants
    public static final int FLIP_HORIZONTAL = 1;
    public static final int FLIP_BOTH = 3;
    public static final int FLIP_VERTICAL = 2;
    public static final int DEFAULT_SIZE = 16;

    public static boolean skipChecks;
    
    /**
     * A null buffer reads as 0 by 0 in getWidth and getHeight.
     */
    protected BufferedImage buffer;

    public abstract int getType();

    public int getWidth() {
        if (buffer != null)
            return buffer.getWidth();
        else
            return 0;
    }

    public int getHeight() {
        if (buffer != null)
            return buffer.getHeight();
        else
            return 0;
    }

    /**
     * Asks for the buffer's own type, so this returns the buffer itself rather than a copy.
     */
    public BufferedImage getBufferedImage() {
        return copyWithType(buffer.getType());
    }

    public Image getImage() {
        return buffer;
    }

    public abstract void writeTo(OutputStream os) throws IOException;

    /**
     * Scale an image with the following hints:
     * Image.SCALE_DEFAULT,
     * Image.SCALE_FAST,
     * Image.SCALE_SMOOTH,
     * Image.SCALE_REPLICATE
     * 
     * Scaling causes conversion to Image or BufferedImage,
     * then back.
     */
    public void scale(int w, int h, int hints) {
        // getScaledInstance may return a plain Image, which is redrawn into a BufferedImage with
        // no transform.
        Image im = buffer.getScaledInstance(w, h, hints);
        if (!(im instanceof BufferedImage)) {
            buffer = ImageConverter.toBufferedImage(im, null);
            return;
        }
        buffer = (BufferedImage) im;
    }

    /**
     * Flip the image: 1 mirrors it horizontally, 2 vertically,
     * 3 both ways; 0 leaves it unchanged.
     */
    public void rotate(int angle) throws PdfException {
        // Each case maps x to width minus x and/or y to height minus y. For example, with width
        // 100 and angle 1, a pixel at x 10 lands at x 90. The image is then redrawn through
        // ImageConverter.
        if (angle != 0) {
            AffineTransform transform = null;
            if (angle == 1) {
                transform = new AffineTransform(-1.0, 0.0,
                        0.0, 1.0, getWidth(), 0.0);
            } else if (angle == 2) {
                transform = new AffineTransform(1.0, 0.0,
                        0.0, -1.0, 0.0, getHeight());
            } else if (angle == 3) {
                transform = new AffineTransform(-1.0, 0.0,
                        0.0, -1.0, getWidth(), getHeight());
            } else {
                // Any value other than 0 to 3 is rejected.
                throw new PdfException("");
            }
            buffer = ImageConverter.toBufferedImage(buffer, transform);
        }
    }

    /**
     * Release the image buffer.
     */
    public void release() {
        if (buffer != null) {
            // The field keeps its reference, so size queries still answer after release.
            buffer.flush();
        }
    }

    /**
     * If the type is correct return this image,
     * otherwise create a new image with the correct type.
     */
    public BufferedImage copyWithType(int type) {
        BufferedImage rim = null;
        // A different type gives a blank image of equal size; drawing the old buffer onto it makes
        // Java2D convert the pixels.
        if (buffer.getType() != type) {
            rim = new BufferedImage(buffer.getWidth(),
                    buffer.getHeight(), type);
        } else {
            rim = buffer;
            return rim;
        }
        Graphics g = rim.createGraphics();
        g.drawImage(buffer, 0, 0, null);
        g.dispose();
        return rim;
    }
    
    /**
     * Convert this image to have the specified type.
     * Throw an exception if not successful.
     */
    public PixelImage convert(int type)
            throws PdfException {
        // Only gray and RGB targets can be built; any other differing type throws.
        if (getType() != type) {
            switch (type) {
                case TYPE_GRAY : return new GrayImage(this);
                case TYPE_RGB : return new RgbImage(this);
                default : throw new PdfException("");
            }
        } else {
            return this;
        }
    }
    
    /**
     * Leaves the buffer unchanged when it is already TYPE_INT_ARGB.
     */
    public void toArgb() {
        buffer = copyWithType(BufferedImage.TYPE_INT_ARGB);
    }
}
