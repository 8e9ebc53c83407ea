package com.bravavex.jpdf.image2;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Turns AWT images into buffered images and pixel images.
 */
public final class ImageConverter {

    private static final ImageConverter INSTANCE = new ImageConverter();

    private ImageConverter() {
    }

    public static ImageConverter getInstance() {
        return INSTANCE;
    }

    /** Wraps a buffered image, keeping its pixels and alpha, as an RGB pixel image. */
    public PixelImage toPixelImage(BufferedImage image) {
        return new RgbImage(image);
    }

    /** Reads an image file (any format ImageIO reads) as a pixel image. */
    public PixelImage load(File file) throws IOException {
        BufferedImage image = ImageIO.read(file);
        if (image == null) {
            throw new IOException("Not an image file: " + file);
        }
        return toPixelImage(image);
    }

    /** Reads the image file at the path as a pixel image. */
    public PixelImage load(String path) throws IOException {
        return load(new File(path));
    }

    /** Turns an AWT image into a pixel image. */
    public PixelImage load(Image image) {
        return toPixelImage(toBufferedImage(image, null));
    }

    /**
     * Draws the image into a new ARGB buffered image of its size,
     * through the transform when there is one.
     */
    public static BufferedImage toBufferedImage(Image im, AffineTransform transform) {
        if (im.getWidth(null) < 0 || im.getHeight(null) < 0) {
            im = new ImageIcon(im).getImage();
        }
        BufferedImage out = new BufferedImage(Math.max(1, im.getWidth(null)),
                Math.max(1, im.getHeight(null)), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        if (transform != null) {
            g.transform(transform);
        }
        g.drawImage(im, 0, 0, null);
        g.dispose();
        return out;
    }
}
