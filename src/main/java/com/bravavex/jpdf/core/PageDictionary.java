/*
 * Manages a resource dictionary whose entries are grouped into categories (fonts, XObjects,
 * patterns, shadings, graphics states, color spaces, properties), storing each added value under a
 * generated key. All add methods go through addEntry, which reuses the key of an equal value or
 * creates the category on demand. The get and iterate methods each read one category back and
 * return null or an empty iterator when it is absent. Images flow from AWT into BufferedImage,
 * then into an ImageBuilder registered as an XObject, with a packed one-bit stencil or a
 * color-range mask attached. merge folds another dictionary's categories into this one and reports
 * the keys it renamed, and a static string table supplies key prefixes and debug messages.
 */
package com.bravavex.jpdf.core;


import com.bravavex.dialog.DebugLog;
import com.bravavex.dialog.Iterators;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.font2.AbstractFont;
import com.bravavex.jpdf.image.ImageBuilder;
import com.bravavex.jpdf.image.StencilImage;
import com.bravavex.jpdf.image2.ImageConverter;
import com.bravavex.jpdf.image2.PixelImage;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A dictionary with helper functions for adding and looking up its
 * categorized entries.
 */
public final class PageDictionary extends PdfDictionary4 {

  /**
   * Starts with no entries; categories are created later, for example by addEntry when first
   * needed.
   */
  public PageDictionary() {
    super();
  }

  public PageDictionary(PageDictionary other) {
    super(other);
  }

  /**
   * Builds the copy through the copy constructor, so the result keeps the PageDictionary type and
   * its helper methods.
   */
  public PdfValue copy() {
    return new PageDictionary(this);
  }
  
  /**
   * Converts both images and adds them as an image with its mask.
   * 
   * @param image the source image
   * @param mask the mask image, may be null
   * @return the key for the image in {@link PdfNames#XObject}
   * @throws PdfException
   * @throws IOException
   */
  public PdfName addAwtImages(Image image, Image mask)
      throws PdfException, IOException {
    // A null mask stays null because toBufferedImage passes null through; buildMaskObject then
    // relies on the image's own alpha alone.
    BufferedImage buffered1 = toBufferedImage(image);
    BufferedImage buffered2 = toBufferedImage(mask);
    return addImagePair(buffered1, buffered2);
  }

  /**
   * Adds an Image-Pair to the Dictionary's Graphics Object List.
   */
  public PdfName addImagePair(BufferedImage srcImage, BufferedImage alphaImage)
      throws PdfException, IOException {
    // srcImage must be non-null, since buildMaskObject and colorBounds read its color model. The
    // converted pixel data is attached only at the end, after the stencil or mask array is set.
    PixelImage sourceData = ImageConverter.getInstance().toPixelImage(srcImage);
    ImageBuilder source = new ImageBuilder(); 
    // Order here: flush the builder, refresh its filter chain, then register it under a fresh
    // XObject key with the strings12[1] prefix; that same key is then passed to setColorSpace.
    getValue2().flushObject(source);
    source.updateFilterChain();
    PdfName key = addObject(source);
    source.setColorSpace(key);
    
    int[] mask = null;
    StencilImage stencil;
    // A stencil takes precedence; only when buildMaskObject returns null is the six-int color
    // range from colorBounds tried.
    if ((stencil = buildMaskObject(srcImage, alphaImage)) != null) {
      source.setStencil(stencil);
    } else {
      if ((mask = colorBounds(srcImage)) != null) {
        source.setMaskArray(mask);
      }
    }
    source.setSource(sourceData);
    return key;
  }

  /**
   * Merges the categorized entries of the other dictionary into this one.
   * 
   * @return the original keys and the keys they were stored under, or null if
   *         no entry had to be renamed
   */
  public PdfName[][] merge(PageDictionary other) throws PdfException, IOException {
    // Renamed keys from all seven categories accumulate in two parallel lists, so index k of
    // originals matches index k of aliases; categories are merged in the fixed order below.
    ArrayList originals = new ArrayList(10);
    ArrayList aliases = new ArrayList(10);
    mergeCategory(other, PdfNames.EXT_G_STATE, originals, aliases);
    mergeCategory(other, PdfNames.COLOR_SPACE, originals, aliases);
    mergeCategory(other, PdfNames.PATTERN, originals, aliases);
    mergeCategory(other, PdfNames.SHADING, originals, aliases);
    mergeCategory(other, PdfNames.XObject, originals, aliases);
    mergeCategory(other, PdfNames.FONT, originals, aliases);
    mergeCategory(other, PdfNames.PROPERTIES, originals, aliases);
    // Null rather than an empty array signals that nothing was renamed, so callers must test for
    // it.
    if (originals.size() == 0) {
      return null;
    }
    // Row 0 holds original names and row 1 their aliases; mergeCategory always adds to both lists
    // together, so they have equal length and each toArray fills its row exactly.
    PdfName[][] result = new PdfName[2][originals.size()];
    originals.toArray(result[0]);
    aliases.toArray(result[1]);
    return result;
  }

  private void mergeCategory(PageDictionary other, PdfName category,
      List originals, List aliases) throws PdfException, IOException {
    // Both category values are cast to PdfDictionary4, so a category holding another type throws
    // ClassCastException.
    PdfDictionary4 theirs = (PdfDictionary4) other.getObject(category);
    PdfDictionary4 ours = (PdfDictionary4) getObject(category);
    if (theirs == null) {
      return;
    }
    // When only the other dictionary has this category, its whole sub-dictionary is stored here
    // and no renames are recorded.
    if (ours == null) {
      put(category, theirs);
      return;
    }
    Iterator names = theirs.keyIterator();
    while (names.hasNext()) {
      PdfName name = (PdfName) names.next();
      PdfValue value = theirs.getObject(name);
      PdfValue existing = ours.getObject(name);
      if (existing == null) {
        ours.put(name, value);
        continue;
      }
      // An equal value under the same name is kept once; only a different value under an existing
      // name needs an alias.
      if (existing.equals(value)) {
        continue;
      }
      // conflicting entry: store it under the first free alias
      int i = 0;
      // The alias joins the strings12[2] prefix, a counter starting at 0 and the original name;
      // the counter grows until ours has no such key, so if counters 0 and 1 are taken, 2 is used.
      PdfName alias = PdfName.of(strings12[2] + i + name.toString());
      while (ours.hasKey(alias)) {
        i++;
        alias = PdfName.of(strings12[2] + i + name.toString());
      }
      ours.put(alias, value);
      originals.add(name);
      aliases.add(alias);
    }
  }

  /**
   * Returns a stencil whenever the image has alpha or a mask is given, and null otherwise. The
   * bitmap is sized from the image when it has alpha, else from the mask, at one bit per pixel.
   * Image alpha wins: when packImageBits succeeds the mask image is not read.
   */
  private StencilImage buildMaskObject(BufferedImage image, BufferedImage mask)
      throws PdfException, IOException {
    if (hasAlpha2(image) || (mask != null)) {
      StencilImage stencil = null;
      byte[][] map = newBitmap(hasAlpha2(image) ? image : mask);
      boolean idFull = packImageBits(map, image), isEmpty = false;
      if (!idFull) {
        // Reached only when the image has no alpha, so the guard above means the mask is non-null
        // here and the inverse flag is true.
        isEmpty = packMaskBits(map, mask, !idFull);
      }
      if (idFull || isEmpty) {
        stencil = new StencilImage();
        // The stencil is flushed and registered as an XObject before its filter chain is updated,
        // the reverse of the order used for the source image in addImagePair.
        getValue2().flushObject(stencil);
        final PdfName csName = addObject(stencil);
        stencil.updateFilterChain();
        // The decode array holds 1 followed by 0.
        PdfArray decode = new PdfArray();
        stencil.setDecode(decode);
        decode.add(new PdfNumber(1.0F));
        decode.add(new PdfNumber(0.0F));
        stencil.setColorSpace(csName);
        stencil.setBitsPerComponent(new PdfNumber(image.getWidth()));
        stencil.setHeight(new PdfNumber(image.getHeight()));
        // The written rows are packed eight pixels per byte, most significant bit first.
        stencil.writeData(map);
        return stencil;
      }
    }
    return null;
  }
  
  /**
   * Packs one bit per pixel, set where the alpha is non-zero, into the rows of
   * the bitmap.
   */
  private boolean packImageBits(byte[][] map, BufferedImage image) {
    // Without an alpha channel nothing is written and false tells buildMaskObject to use the mask
    // image.
    if (!hasAlpha2(image)) {
      return false;
    }
    int[] row = new int[image.getWidth()];
    // Raw alpha values are kept only when logging is enabled, for dumpBytes; otherwise rows stays
    // null and is never touched.
    int[][] rows = (DebugLog.logEnabled) ? new int[image.getHeight()][image
        .getWidth()] : null;
    for (int i = 0, j, bit, num, index; i < image.getHeight(); i++) {
      num = 0;
      bit = 7;
      index = 0;
      // Each row is read into a one-row buffer, so memory stays proportional to the width.
      image.getRGB(0, i, image.getWidth(), 1, row, 0, image.getWidth());
      for (j = 0; j < image.getWidth(); j++) {
        // Any nonzero alpha byte gives a 1 bit, so partly transparent pixels count as visible;
        // bits fill from bit 7 down.
        num |= (byte) (((row[j] & 0xFF000000) == 0) ? 0 : 1) << bit;
        if (DebugLog.logEnabled)
          rows[i][j] = (row[j] >> 0x18) & 0xFF;
        // After eight pixels the byte is stored and the accumulator reset. Example: width 10 gives
        // 2 bytes per row; pixels 0 to 7 fill byte 0, and pixels 8 and 9 land in bits 7 and 6 of
        // byte 1.
        if ((--bit < 0)) {
          map[i][index] = (byte) num;
          bit = 7;
          index++;
          num = 0;
        }
      }
      // A partial last byte is written here with its unused low bits left 0.
      if (bit != 7) {
        map[i][index] = (byte) num;
      }
    }
    if (DebugLog.logEnabled) {
      dumpBytes(rows, map, strings12[4]);
    }
    return true;
  }

  /**
   * Packs one bit per pixel, set where the color is not black, into the rows
   * of the bitmap.
   */
  private boolean packMaskBits(byte[][] map, BufferedImage mask,
      boolean inverse) {
    // A null mask leaves the bitmap untouched and returns false.
    if (mask == null) {
      return false;
    }
    int[] row = new int[mask.getWidth()];
    for (int i = 0, j, bit, k, index, num; i < mask.getHeight(); i++) {
      index = 0;
      mask.getRGB(0, i, mask.getWidth(), 1, row, 0, mask.getWidth());
      // Each output byte starts from the value already in the bitmap, so bits this pass does not
      // write keep their earlier value.
      num = map[i][0];
      // Pixels are taken in groups of eight, one bitmap byte per group; the last group is shorter
      // when the width is not a multiple of eight.
      for (j = 0; j < mask.getWidth(); j += 8) {
        bit = 7;
        for (k = 0; k < 8 && (j + k) < mask.getWidth(); k++) {
          // A pixel gives 1 when any RGB channel is nonzero and 0 only for pure black, regardless
          // of its alpha.
          final byte cell = (byte) ((row[j + k] & 0x00FFFFFF) == 0 ? 0 : 1);
          // In inverse mode a black pixel clears its bit and any other pixel sets it, so the byte
          // is overwritten; otherwise bits are only ORed in and existing 1 bits remain.
          if (inverse) {
            if (cell == 0) {
              num = (byte) (num & (~(cell << bit) & 0xFF));
            } else {
              num = (byte) (num | cell << bit & 0xFF);
            }
          } else {
            num = (byte) (num | cell << bit & 0xFF);
          }
          bit--;
        }
        map[i][index] = (byte) num;
        index++;
        // The next byte is preloaded only while it exists, so the final group does not read past
        // the row.
        if (index < map[i].length) {
          num = map[i][index];
        }
      }
    }
    return true;
  }

  private byte[][] newBitmap(BufferedImage image) {
    // Row length is rounded up to whole bytes: a width of 10 gives ceil(1.25) = 2 bytes.
    return new byte[image.getHeight()][(int) Math.ceil(image.getWidth() / 8.0)];
  }

  /**
   * Null passes through as null. A non-buffered image is drawn into a new ARGB image of the same
   * size; grabbing a 1x1 region first waits for pixels to be delivered, and an interruption during
   * that wait becomes a PdfException with a table message.
   */
  private BufferedImage toBufferedImage(Image image) throws PdfException {
    try {
      if (image == null) {
        return null;
      }
      if (!(image instanceof BufferedImage)) {
        PixelGrabber grabber = new PixelGrabber(image, 0, 0, 1, 1, false);
        grabber.grabPixels();
        BufferedImage buffered = new BufferedImage(image.getWidth(null), image
            .getHeight(null), BufferedImage.TYPE_INT_ARGB);
        Graphics graphics = buffered.createGraphics();
        graphics.drawImage(image, 0, 0, null);
        graphics.dispose();
        return buffered;
      }
    } catch (InterruptedException ex) {
      throw new PdfException(strings12[8]);
    }
    // An image that is already a BufferedImage is returned as it is, without being redrawn.
    return (BufferedImage) image;
  }

  private boolean hasAlpha2(BufferedImage image) {
    // Only the color model is checked, so an image with an alpha channel counts even if every
    // pixel is opaque.
    return image.getColorModel().hasAlpha();
  }

  /**
   * Returns the minimum and maximum of each color channel over the fully
   * transparent pixels, or null if an opaque pixel falls within that range.
   */
  private int[] colorBounds(BufferedImage image) {
    // The first pass seeds all three ranges from the first pixel in row order whose alpha byte is
    // 0; if there is none, every range stays 0 to 0.
    if (hasAlpha2(image)) {
      int i, j, c;
      int[] mins = new int[3];
      int[] maxs = new int[3];
      int[] data = new int[image.getWidth()];
      boolean searching = true;
      for (i = 0; i < image.getHeight() && searching; i++) {
        image.getRGB(0, i, image.getWidth(), 1, data, 0, image.getWidth());
        for (j = 0; j < image.getWidth() && searching; j++) {
          if ((data[j] & ~(0x00FFFFFF)) == 0) {
            mins[0] = maxs[0] = (data[j] >> 0x10) & 0xFF;
            mins[1] = maxs[1] = (data[j] >> 0x8) & 0xFF;
            mins[2] = maxs[2] = (data[j]) & 0xFF;
            searching = false;
          }
        }
      }
      // This pass widens the ranges with each fully transparent pixel and tests each pixel with
      // nonzero alpha against the ranges as they stand at that moment. Example: a transparent
      // 0x00FF0000 seeds red 255 to 255 and green and blue 0 to 0; an opaque 0xFF800000 has red
      // 128 outside, so scanning continues.
      for (j = 0; j < image.getHeight(); j++) {
        image.getRGB(0, j, image.getWidth(), 1, data, 0, image.getWidth());
        for (i = 0; i < image.getWidth(); i++) {
          int inRange = 0;
          for (c = 0; c < 3; c++) {
            // Shifts of 16, 8 and 0 select red, green and blue for c = 0, 1 and 2.
            int value = (data[i] >> ((16 - c * 8))) & 0xFF;
            if (((data[i] & ~(0x00FFFFFF)) == 0)) {
              mins[c] = (mins[c] > value) ? value : mins[c];
              maxs[c] = (maxs[c] < value) ? value : maxs[c];
            } else if (value >= mins[c] && value <= maxs[c]) {
              inRange++;
            }
          }
          // All three channels inside the current ranges ends the scan with null.
          if (inRange == 3) {
            return null;
          }
        }
      }
      // Layout is min then max for red, then green, then blue.
      int[] range = new int[] { mins[0], maxs[0], mins[1], maxs[1], mins[2],
          maxs[2] };
      return range;
    }
    return null;
  }

  /**
   * Tries the root alone first, then appends 1, 2 and so on until the parent has no entry under
   * that name; with root and root1 taken it returns root2.
   */
  private PdfName uniqueName(String root, PdfDictionary4 parent)
      throws PdfException, IOException {
    int i = 1;
    PdfName key = PdfName.fromString(root, true);
    if (parent.getObject(key) == null) {
      return key;
    }
    do {
      key = PdfName.fromString(root + (i++), true);
    } while (parent.getObject(key) != null);
    return key;
  }

  /**
   * Returns null when the font category is missing or the entry is not an AbstractFont, so other
   * types are never cast.
   */
  public AbstractFont getStream(PdfName key) throws PdfException, IOException {
    Object object;
    PdfDictionary4 fonts = (PdfDictionary4) getObject(PdfNames.FONT);
    if (fonts == null || !((object = fonts.getObject(key)) instanceof AbstractFont)) {
      return null;
    }
    return (AbstractFont) object;
  }

  /**
   * Scans font keys in iterator order and returns the first font that passes isDictionary and
   * whose getBaseFont matches the key by equalsName; the key is compared with base font names, not
   * resource keys.
   */
  public AbstractFont findStream(PdfName key) throws PdfException, IOException {
    AbstractFont font;
    Iterator names = streamNames();
    while (names.hasNext()) {
      font = getStream((PdfName) names.next());
      if (font == null || !isDictionary(font)) {
        continue;
      }
      final boolean equals = key.equalsName(font.getBaseFont());
      if (!equals) {
        continue;
      }
      return font;
    }
    return null;
  }

  public Iterator streamNames() throws PdfException, IOException {
    return iterateEntries(PdfNames.FONT);
  }

  /**
   * A missing category yields the shared empty iterator instead of null, so callers can loop
   * without a check.
   */
  private Iterator iterateEntries(PdfName key) throws PdfException, IOException {
    PdfDictionary4 entries = (PdfDictionary4) getObject(key);
    return (entries != null) ? entries.keyIterator()
        : com.bravavex.dialog.Iterators.EMPTY;
  }

  /**
   * Reads the PATTERN category; a stored value of another type makes the cast throw
   * ClassCastException.
   */
  public PdfPage getResource(PdfName key) throws PdfException, IOException {
    Object object;
    PdfDictionary4 list = (PdfDictionary4) getObject(PdfNames.PATTERN);
    if (list == null || (object = list.getObject(key)) == null) {
      return null;
    }
    return (PdfPage) object;
  }

  public Iterator resourceNames() throws PdfException, IOException {
    return iterateEntries(PdfNames.PATTERN);
  }

  /**
   * Reads the PROC_SET entry, returning null when it is absent; setMatrix below replaces any
   * existing array.
   */
  public PdfArray getMatrix() throws IOException, PdfException {
    return (PdfArray) getObject(PdfNames.PROC_SET);
  }

  public void setMatrix(PdfArray array) throws IOException, PdfException {
    put(PdfNames.PROC_SET, array);
  }

  /**
   * Replaces the PROC_SET entry with a new array of five names in fixed order.
   */
  public void addDefaults() throws PdfException, IOException {
    PdfArray array = new PdfArray();
    array.add(PdfNames.PDF);
    array.add(PdfNames.PROC_SET_TEXT);
    array.add(PdfNames.IMAGE_B);
    array.add(PdfNames.IMAGE_C);
    array.add(PdfNames.IMAGE_I);
    setMatrix(array);
  }

  /**
   * Looks up a sub-dictionary in PROPERTIES, returning null when either level is missing.
   */
  public PdfDictionary4 getSubDictionary(PdfName key)
      throws PdfException, IOException {
    PdfDictionary4 blocks = (PdfDictionary4) getObject(PdfNames.PROPERTIES);
    return (blocks == null) ? null : (PdfDictionary4) blocks.getObject(key);
  }

  /**
   * Reads the SHADING category and casts the entry to FunctionDictionary.
   */
  public FunctionDictionary getXObject(PdfName key) throws PdfException, IOException {
    Object object;
    PdfDictionary4 list = (PdfDictionary4) getObject(PdfNames.SHADING);
    if (list == null || (object = list.getObject(key)) == null) {
      return null;
    }
    return (FunctionDictionary) object;
  }

  /**
   * Iterates the keys of the SHADING category, the same one getXObject reads.
   */
  public Iterator xObjectNames() throws PdfException, IOException {
    return iterateEntries(PdfNames.SHADING);
  }

  /**
   * Reads the XObject category, resolving the entry through resolveObject with
   * Defaults.GRAPHICS_STATE rather than plain getObject.
   */
  public PdfDictionary3 getGraphicsState(PdfName key) throws PdfException,
      IOException {
    Object object;
    PdfDictionary4 list = (PdfDictionary4) getObject(PdfNames.XObject);
    if (list == null || (object = list.resolveObject(key, Defaults.GRAPHICS_STATE)) == null) {
      return null;
    }
    return (PdfDictionary3) object;
  }

  /**
   * Iterates the keys of the XObject category, the same one getGraphicsState reads.
   */
  public Iterator graphicsStateNames() throws PdfException, IOException {
    return iterateEntries(PdfNames.XObject);
  }

  /**
   * Stores the value in the given category under a unique key derived from the
   * root, or returns the key of an equal value already stored there.
   */
  private PdfName addEntry(PdfName category, String root, PdfValue value)
      throws PdfException, IOException {
    PdfDictionary4 entries = (PdfDictionary4) getObject(category);
    // A newly created category is empty, so the duplicate search is skipped and uniqueName returns
    // the root itself.
    if (entries == null) {
      entries = new PdfDictionary4();
      put(category, entries);
    } else {
      // Duplicates are found by a linear scan using equals, so adding an equal value twice returns
      // the first key and stores nothing new.
      Iterator names = entries.keyIterator();
      while (names.hasNext()) {
        PdfName name = (PdfName) names.next();
        if (value.equals(entries.getObject(name))) {
          return name;
        }
      }
    }
    // Values that are not yet indirect are flushed before being stored.
    if (!value.isIndirect()) {
      getValue2().flushObject(value);
    }
    PdfName key = uniqueName(root, entries);
    entries.put(key, value);
    return key;
  }

  /**
   * Each add method fixes a category and key prefix: graphics states use strings12[5], fonts
   * strings12[0], patterns strings12[10], properties strings12[9], shadings strings12[3] and
   * XObjects strings12[1] unless a root is given.
   */
  public PdfName addResourceObject(PdfLineStyle object) throws PdfException, IOException {
    return addEntry(PdfNames.EXT_G_STATE, strings12[5], object);
  }

  public PdfName addStream(AbstractFont font) throws PdfException, IOException {
    return addEntry(PdfNames.FONT, strings12[0], font);
  }

  /**
   * The given name serves as the root, so the font is stored under exactly that name when it is
   * free, else with a number appended.
   */
  public PdfName addStreamUnderName(AbstractFont font, PdfName name)
      throws PdfException, IOException {
    return addEntry(PdfNames.FONT, name.toString(), font);
  }

  public PdfName addStreamWithPrefix(AbstractFont font, String root)
      throws PdfException, IOException {
    return addEntry(PdfNames.FONT, root, font);
  }

  public PdfName addResource(PdfPage page) throws PdfException, IOException {
    return addEntry(PdfNames.PATTERN, strings12[10], page);
  }

  public PdfName addSubDictionary(PdfDictionary4 dictionary) throws PdfException, IOException {
    return addEntry(PdfNames.PROPERTIES, strings12[9], dictionary);
  }

  public PdfName addXObject(FunctionDictionary function) throws PdfException, IOException {
    return addEntry(PdfNames.SHADING, strings12[3], function);
  }

  public PdfName addObject(PdfStream object) throws PdfException, IOException {
    return addNamedObject(strings12[1], object);
  }

  public PdfName addNamedObject(String root, PdfStream object) throws PdfException, IOException {
    return addEntry(PdfNames.XObject, root, object);
  }

  /**
   * Code 270 identifies this dictionary type; isQuarterTurn tests for the same code.
   */
  public final int getTypeCode() {
    return 270;
  }

  /**
   * Returns true if the given value has the type code of this dictionary type.
   * 
   * @return <code>true</code> if the type code is 270, <code>false</code>
   *         otherwise
   */
  public static final boolean isQuarterTurn(PdfValue matrix) {
    // Any value whose getTypeCode returns 270 passes, including every PageDictionary, since
    // getTypeCode is final here.
    final int typeCode = matrix.getTypeCode();
    return typeCode == 270;
  }

  /**
   * Debug output called from packImageBits when logging is on: prints the message, one line per
   * row with the row index, raw alpha values in hex and packed bits in binary separated by
   * strings12[7], and finally strings12[6].
   */
  private static void dumpBytes(int[][] data, byte[][] bits, String message) {
  System.out.println(message);
  // The index column width is the number of digits in the row count.
  int width = Integer.toString(bits.length).length();
  for (int i = 0, j; i < bits.length; i++) {
    String hexRow = "";
    for (j = 0; j < data[i].length; j++) {
      String hex = Integer.toHexString(data[i][j] & 0xFF).toUpperCase();
      while (!(hex.length() >= 2)) {
        hex = "" + hex;
      }
      hexRow += hex;
    }
    String binRow = "";
    for (j = 0; j < bits[i].length; j++) {
      String bin = Integer.toBinaryString(bits[i][j] & 0xFF);
      while (!(bin.length() >= 8)) {
        bin = "" + bin;
      }
      binRow += bin;
    }
    String num = "" + i;
    while (!(num.length() >= width)) {
      num = "" + num;
    }
    System.out.println(num + strings12[7] + hexRow + strings12[7] + binRow);
  }
  System.out.println(strings12[6]);
}

// Fields.

	private static final String[] strings12;
	
	// XOR-decoded string table
	static {
		// Fills an 11-entry table in order, index 0 to 10; its values serve as key prefixes for
		// the add methods and merge, as dump separators and messages, and as the interrupt message
		// in toBufferedImage.
		String[] strings = new String[11];
		int stringsIndex = 0;
		
		char[] keyCaesar0 = "".toCharArray();
		int indexCaesar0 = 0;
		for (int lengthCaesar0 = keyCaesar0.length; indexCaesar0 < lengthCaesar0; indexCaesar0++) {
			keyCaesar0[indexCaesar0] = (char)(keyCaesar0[indexCaesar0] ^ (indexCaesar0 % 5 == 4 ? 91 : (indexCaesar0 % 5 == 3 ? 123 : (indexCaesar0 % 5 == 2 ? 34 : (indexCaesar0 % 5 == 1 ? 32 : 9)))));
		}
		strings[stringsIndex++] = "F";
		keyCaesar0 = "".toCharArray();
		indexCaesar0 = 0;
		for (int lengthCaesar0 = keyCaesar0.length; indexCaesar0 < lengthCaesar0; indexCaesar0++) {
			keyCaesar0[indexCaesar0] = (char)(keyCaesar0[indexCaesar0] ^ (indexCaesar0 % 5 == 4 ? 91 : (indexCaesar0 % 5 == 3 ? 123 : (indexCaesar0 % 5 == 2 ? 34 : (indexCaesar0 % 5 == 1 ? 32 : 9)))));
		}
		strings[stringsIndex++] = "Im";
		keyCaesar0 = "".toCharArray();
		indexCaesar0 = 0;
		for (int lengthCaesar0 = keyCaesar0.length; indexCaesar0 < lengthCaesar0; indexCaesar0++) {
			keyCaesar0[indexCaesar0] = (char)(keyCaesar0[indexCaesar0] ^ (indexCaesar0 % 5 == 4 ? 91 : (indexCaesar0 % 5 == 3 ? 123 : (indexCaesar0 % 5 == 2 ? 34 : (indexCaesar0 % 5 == 1 ? 32 : 9)))));
		}
		strings[stringsIndex++] = new String(keyCaesar0).intern();
		keyCaesar0 = "".toCharArray();
		indexCaesar0 = 0;
		for (int lengthCaesar0 = keyCaesar0.length; indexCaesar0 < lengthCaesar0; indexCaesar0++) {
			keyCaesar0[indexCaesar0] = (char)(keyCaesar0[indexCaesar0] ^ (indexCaesar0 % 5 == 4 ? 91 : (indexCaesar0 % 5 == 3 ? 123 : (indexCaesar0 % 5 == 2 ? 34 : (indexCaesar0 % 5 == 1 ? 32 : 9)))));
		}
		strings[stringsIndex++] = "Sh";
		keyCaesar0 = "".toCharArray();
		indexCaesar0 = 0;
		for (int lengthCaesar0 = keyCaesar0.length; indexCaesar0 < lengthCaesar0; indexCaesar0++) {
			keyCaesar0[indexCaesar0] = (char)(keyCaesar0[indexCaesar0] ^ (indexCaesar0 % 5 == 4 ? 91 : (indexCaesar0 % 5 == 3 ? 123 : (indexCaesar0 % 5 == 2 ? 34 : (indexCaesar0 % 5 == 1 ? 32 : 9)))));
		}
		strings[stringsIndex++] = new String(keyCaesar0).intern();
		keyCaesar0 = "".toCharArray();
		indexCaesar0 = 0;
		for (int lengthCaesar0 = keyCaesar0.length; indexCaesar0 < lengthCaesar0; indexCaesar0++) {
			keyCaesar0[indexCaesar0] = (char)(keyCaesar0[indexCaesar0] ^ (indexCaesar0 % 5 == 4 ? 91 : (indexCaesar0 % 5 == 3 ? 123 : (indexCaesar0 % 5 == 2 ? 34 : (indexCaesar0 % 5 == 1 ? 32 : 9)))));
		}
		strings[stringsIndex++] = "GS";
		keyCaesar0 = "".toCharArray();
		indexCaesar0 = 0;
		for (int lengthCaesar0 = keyCaesar0.length; indexCaesar0 < lengthCaesar0; indexCaesar0++) {
			keyCaesar0[indexCaesar0] = (char)(keyCaesar0[indexCaesar0] ^ (indexCaesar0 % 5 == 4 ? 91 : (indexCaesar0 % 5 == 3 ? 123 : (indexCaesar0 % 5 == 2 ? 34 : (indexCaesar0 % 5 == 1 ? 32 : 9)))));
		}
		strings[stringsIndex++] = new String(keyCaesar0).intern();
		keyCaesar0 = "".toCharArray();
		indexCaesar0 = 0;
		for (int lengthCaesar0 = keyCaesar0.length; indexCaesar0 < lengthCaesar0; indexCaesar0++) {
			keyCaesar0[indexCaesar0] = (char)(keyCaesar0[indexCaesar0] ^ (indexCaesar0 % 5 == 4 ? 91 : (indexCaesar0 % 5 == 3 ? 123 : (indexCaesar0 % 5 == 2 ? 34 : (indexCaesar0 % 5 == 1 ? 32 : 9)))));
		}
		strings[stringsIndex++] = new String(keyCaesar0).intern();
		keyCaesar0 = "".toCharArray();
		indexCaesar0 = 0;
		for (int lengthCaesar0 = keyCaesar0.length; indexCaesar0 < lengthCaesar0; indexCaesar0++) {
			keyCaesar0[indexCaesar0] = (char)(keyCaesar0[indexCaesar0] ^ (indexCaesar0 % 5 == 4 ? 91 : (indexCaesar0 % 5 == 3 ? 123 : (indexCaesar0 % 5 == 2 ? 34 : (indexCaesar0 % 5 == 1 ? 32 : 9)))));
		}
		strings[stringsIndex++] = new String(keyCaesar0).intern();
		keyCaesar0 = "".toCharArray();
		indexCaesar0 = 0;
		for (int lengthCaesar0 = keyCaesar0.length; indexCaesar0 < lengthCaesar0; indexCaesar0++) {
			keyCaesar0[indexCaesar0] = (char)(keyCaesar0[indexCaesar0] ^ (indexCaesar0 % 5 == 4 ? 91 : (indexCaesar0 % 5 == 3 ? 123 : (indexCaesar0 % 5 == 2 ? 34 : (indexCaesar0 % 5 == 1 ? 32 : 9)))));
		}
		strings[stringsIndex++] = "OC";
		keyCaesar0 = "".toCharArray();
		indexCaesar0 = 0;
		for (int lengthCaesar0 = keyCaesar0.length; indexCaesar0 < lengthCaesar0; indexCaesar0++) {
			keyCaesar0[indexCaesar0] = (char)(keyCaesar0[indexCaesar0] ^ (indexCaesar0 % 5 == 4 ? 91 : (indexCaesar0 % 5 == 3 ? 123 : (indexCaesar0 % 5 == 2 ? 34 : (indexCaesar0 % 5 == 1 ? 32 : 9)))));
		}
		strings[stringsIndex++] = "P";

		// The static field is assigned once, after all 11 entries are set.
		strings12 = strings;
	
	}
	
}
