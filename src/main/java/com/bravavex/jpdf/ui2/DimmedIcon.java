/*
 * Builds a fixed recoloured copy of another icon when it is constructed. The source icon is
 * painted once into an ARGB image, and every pixel that is not fully transparent gets half its red
 * and green and a raised blue value. paintIcon then only draws that cached image, so later changes
 * to the source icon do not show.
 */
package com.bravavex.jpdf.ui2;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

import javax.swing.Icon;

/**
 * Copy of another icon with its visible pixels darkened and tinted towards blue.
 */
public final class DimmedIcon implements Icon {
  public DimmedIcon(Icon otherIcon) {
    int col, row;
    int[] pixel;

    width = otherIcon.getIconWidth();
    height = otherIcon.getIconHeight();

    image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

    Graphics g = image.getGraphics();
    // No component is passed, so the source icon is painted without one.
    otherIcon.paintIcon(null, g, 0, 0);
    g.dispose();

    WritableRaster raster = image.getRaster();

    for (col = 0; col < width; ++col) {
      for (row = 0; row < height; ++row) {
        pixel = new int[4];

        raster.getPixel(col, row, pixel);

        // only pixels that are not fully transparent are recoloured
        if (pixel[3] != 0) {
          pixel[0] /= 2;
          pixel[1] /= 2;
          // For example, the pixel (200, 100, 50) becomes (100, 50, 93); blue stays between 68 and
          // 195, so it never exceeds 255.
          pixel[2] = 0x44 + pixel[2] / 2;

          raster.setPixel(col, row, pixel);
        }
      }
    }
  }

  public int getIconHeight() {
    return height;
  }

  public int getIconWidth() {
    return width;
  }

  /**
   * The component argument is ignored.
   */
  public void paintIcon(Component self, Graphics g, int x, int y) {
    ((Graphics2D)g).drawImage(image, x, y, null);
  }

  private BufferedImage image;
  private int width, height;
}
