/*
 * Measures and shapes text for a font whose glyphs, ascent, descent and leading come from a
 * subclass. Text is turned into glyph codes by the font's CharEncoding and wrapped in a
 * GlyphVectorImpl, and glyph data read by the subclass is kept in an LRU cache keyed by glyph
 * code. Line metrics are built from the subclass's vertical metrics, and string bounds come either
 * from a glyph vector's logical bounds or, for characters in U+0590..U+206F, from a TextLayout.
 * Each deriveFont variant puts TextAttribute.FONT (this font) and any changed attribute into an
 * attribute map and hands it to deriveFontFromAttributes.
 */
package com.bravavex.jpdf.font.glyph;

import com.bravavex.dialog.Glyph;
import com.bravavex.jpdf.core.encoding.CharEncoding;
import com.bravavex.jpdf.font.FontFile;
import com.bravavex.jpdf.font.map.render.IntBuffer;
import com.bravavex.jpdf.util.LruCache;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.font.TransformAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.text.CharacterIterator;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractFont extends BaseFont {

    /**
     * Filled only by getGlyphData; a null glyph is never stored, so a code with no glyph is read
     * again on every lookup.
     */
    private LruCache cache = new LruCache();

    /**
     * Called only on a cache miss; returning null means the code has no glyph, and callers then
     * report null bounds or paths.
     */
    protected abstract Glyph readGlyphData(int glyphCode) throws FontFormatException;

    /**
     * The map always carries TextAttribute.FONT set to this font, plus whatever size, transform or
     * caller attributes the deriveFont variant added.
     */
    protected abstract Font deriveFontFromAttributes(Map attributes);

    /**
     * The render context is not consulted. Example: ascent 8, descent 2, leading 1 and pointSize
     * 24 give height 11, strikethrough offset about -2.67 and both thicknesses 2.
     */
    private LineMetricsImpl createLineMetrics(FontRenderContext frc)
    {
        LineMetricsImpl lm = new LineMetricsImpl();
        lm.ascent = getAscent();
        lm.descent = getDescent();
        lm.leading = getLeading();

        lm.height = lm.ascent + lm.descent + lm.leading;

        // Baseline index 0 matches getBaselineFor; only the first of the three offsets is set, and
        // the other two keep the array's default of zero.
        lm.baselineIndex = 0;
        lm.baselineOffsets = new float[3];
        lm.baselineOffsets[0] = 0.0f;

        lm.strikethroughOffset = - (lm.ascent / 3);
        lm.strikethroughThickness = pointSize / 12;

        lm.underlineOffset = 0;
        lm.underlineThickness = pointSize / 12;

        return lm;

    }

    public AbstractFont(Map attributes) {
        super(attributes);
    }

    /**
     * Each encode call appends the codes for the characters starting at index, and getConsumed
     * says how many it used, so the loop relies on every call consuming at least one character;
     * the code count can differ from chars.length.
     */
    public GlyphVector createGlyphVector(FontRenderContext frc, char[] chars)
    {
        StringBuffer stringBuffer = new StringBuffer(chars.length);
        stringBuffer.append(chars);

        CharEncoding encoding = getEncoding();

        IntBuffer intBuffer = new IntBuffer(chars.length);

        int index=0;
        while (index<stringBuffer.length())
        {
            encoding.encode(intBuffer, stringBuffer, index);
            index+=encoding.getConsumed();
        }

        int[] glyphCodes = new int[intBuffer.size()];
        // Copies from the last slot down to the first; each code keeps its position, so the order
        // of the loop does not change the result.
        for (int i=glyphCodes.length;--i>=0;)
        {
            glyphCodes[i] = intBuffer.get(i);
        }

        return new GlyphVectorImpl(this, glyphCodes, frc);
}

    /**
     * Reading starts at the iterator's current position, not at its begin index, and the iterator
     * is left at its end; the computed length is only a capacity hint.
     */
    public GlyphVector createGlyphVector(FontRenderContext frc, CharacterIterator chariter)
    {
        int length = chariter.getEndIndex()-chariter.getBeginIndex()+1;

        StringBuffer stringBuffer = new StringBuffer(length);
        char c = chariter.current();
        while (c != CharacterIterator.DONE)
        {
            stringBuffer.append(c);
            c = chariter.next();
        }

        CharEncoding encoding = getEncoding();

        int index=0;
        int bufferLength = stringBuffer.length();
        IntBuffer intBuffer = new IntBuffer(bufferLength);

        while (index<bufferLength)
        {
            encoding.encode(intBuffer, stringBuffer, index);
            index+=encoding.getConsumed();
        }

        int[] glyphCodes = new int[intBuffer.size()];

        for (int i = glyphCodes.length;--i>=0;)
        {
            glyphCodes[i] = intBuffer.get(i);
        }

        return new GlyphVectorImpl(this, glyphCodes, frc);
    }

    /**
     * The codes are used as given, with no encoding step.
     */
    public GlyphVector createGlyphVector(FontRenderContext frc, int[] glyphcodes)
    {
         return new GlyphVectorImpl(this, glyphcodes, frc);
    }

    public GlyphVector createGlyphVector(FontRenderContext frc, String s)
    {
        CharEncoding encoding = getEncoding();

        StringBuffer stringBuffer = new StringBuffer(s);

        int index=0;
        IntBuffer intBuffer = new IntBuffer(s.length());

        while (index<stringBuffer.length())
        {
            encoding.encode(intBuffer, stringBuffer, index);
            index+=encoding.getConsumed();
        }

        int[] glyphCodes = new int[intBuffer.size()];
        for (int i=glyphCodes.length;--i>=0;)
        {
            glyphCodes[i] = intBuffer.get(i);
        }

        return new GlyphVectorImpl(this, glyphCodes, frc);
    }

    /**
     * Encodes the caller's buffer itself rather than a copy; getStringBounds uses this after
     * building its own buffer.
     */
    public GlyphVector createGlyphVector2(FontRenderContext frc, StringBuffer data)
    {
        CharEncoding encoding = getEncoding();

        int index=0;
        IntBuffer intBuffer = new IntBuffer(data.length());

        while (index<data.length())
        {
            encoding.encode(intBuffer, data, index);
            index+=encoding.getConsumed();
        }

        int[] glyphCodes = new int[intBuffer.size()];
        for (int i=glyphCodes.length;--i>=0;)
        {
            glyphCodes[i] = intBuffer.get(i);
        }

        return new GlyphVectorImpl(this, glyphCodes, frc);
    }

    abstract float getCharAdvance(int glyphCode);

    /**
     * Returns the cached Glyph's bounds object itself, or null when the code has no glyph.
     */
    Rectangle2D getGlyphBounds(int glyphCode) throws FontFormatException
    {
        Glyph gd = getGlyphData(glyphCode);

        if (gd == null)
        {
            return null;
        }
        else
        {
            return gd.bounds;
        }
    }

    /**
     * A FontFormatException from readGlyphData propagates and leaves the cache unchanged.
     */
    protected Glyph getGlyphData(int glyphCode) throws FontFormatException
    {
       Glyph gd;

      gd = (Glyph)cache.get(glyphCode);
      if (gd == null)
      {
        gd = readGlyphData(glyphCode);

        if (gd != null)
        {
            cache.put(glyphCode, gd);
        }

      }
      return gd;
    }

    GeneralPath getGlyphPath(int glyphCode) throws FontFormatException
    {
        Glyph gd = getGlyphData(glyphCode);
        if (gd == null)
        {
            return null;
        }
        else
        {
            // Copies the cached path so callers can transform or append to it without altering the
            // cached glyph; gd.path must be a GeneralPath for the cast to succeed.
            return new GeneralPath((GeneralPath) gd.path);
        }
    }

    /**
     * The characters are not examined; only the span length is recorded, with a reversed range
     * such as begin 5, limit 3 clamped to 0.
     */
    public LineMetrics getLineMetrics(char[] chars,
                                         int beginIndex,
                                         int limit,
                                         FontRenderContext frc)
    {
        LineMetricsImpl lm = createLineMetrics(frc);
        int num = limit - beginIndex;
        lm.numChars = num <0 ? 0 : num;
        return lm;
    }

    public LineMetrics getLineMetrics(CharacterIterator chariter,
                                         int beginIndex,
                                         int limit,
                                         FontRenderContext frc)
    {
        LineMetricsImpl lm = createLineMetrics(frc);
        int num = limit - beginIndex;
        lm.numChars = num <0 ? 0 : num;
        return lm;
    }

    public LineMetrics getLineMetrics(String s,
                                         FontRenderContext frc)
    {
        LineMetricsImpl lm = createLineMetrics(frc);
        lm.numChars = s.length();
        return lm;
    }

    public LineMetrics getLineMetrics(String s,
                                         int beginIndex,
                                         int limit,
                                         FontRenderContext frc)
    {
        LineMetricsImpl lm = createLineMetrics(frc);
        int num = limit - beginIndex;
        lm.numChars = num <0 ? 0 : num;
        return lm;
    }

    /**
     * Indexes are checked in this order: begin below zero, limit past the array, then begin past
     * limit, each message being a prefix string plus the offending value.
     */
    public Rectangle2D getStringBounds(char[] chars,
                                          int beginIndex,
                                          int limit,
                                          FontRenderContext frc)
    {
        boolean flag = true;
        if (beginIndex < 0)
            throw new IndexOutOfBoundsException(strings[1]+beginIndex);
        if (limit > chars.length)
            throw new IndexOutOfBoundsException(strings[0]+limit);
        if (beginIndex > limit)
            throw new IndexOutOfBoundsException(strings[2]+(limit-beginIndex));

        // text containing characters in U+0590..U+206F is measured with TextLayout
        for (int i = beginIndex; i < limit; i++)
        {
            int code = chars[i];
            // In decimal, 1424..8303 is U+0590..U+206F; one such character, for example U+05D0
            // (1488), sends the whole range to TextLayout.
            if (code >= 1424 && code <= 8303)
            {
                flag = false;
                break;
            }
        }
        // An empty range (begin equal to limit) always takes this path, because the scan loop
        // never runs, so TextLayout never receives an empty string.
        if (flag)
        {
            int num_chars = limit - beginIndex;
            StringBuffer stringBuffer = new StringBuffer(num_chars);
            for (int i = beginIndex; i < limit; i++)
            {
                stringBuffer.append(chars[i]);
            }
            GlyphVector gv = createGlyphVector2(frc, stringBuffer);
            return gv.getLogicalBounds();
        }
        else
        {
            String s = new String(chars, beginIndex, limit - beginIndex);
            TextLayout tl = new TextLayout(s, this, frc);
            // The box starts at the baseline with its top at minus the ascent; ascent 10, descent
            // 3, leading 1 and advance 40 give (0, -10, 40, 14).
            Rectangle2D.Float bounds = new Rectangle2D.Float(0,
                                                             -tl.getAscent(),
                                                             tl.getAdvance(),
                                                             tl.getAscent() +
                                                             tl.getDescent() + tl.getLeading());
            return bounds;
        }

    }

    /**
     * Indexes are checked against the iterator's own begin and end, the span is copied into a
     * fresh array and measured from 0, and the iterator is left at limit.
     */
    public Rectangle2D getStringBounds(CharacterIterator chariter,
                                          int beginIndex,
                                          int limit,
                                          FontRenderContext frc)
    {
        int start_index = chariter.getBeginIndex();
        int limit_index = chariter.getEndIndex();

        if (beginIndex < start_index)
        {
            throw new IndexOutOfBoundsException(strings[1]+beginIndex);
        }

        if (limit > limit_index)
        {
            throw new IndexOutOfBoundsException(strings[0]+limit);
        }

        if (beginIndex > limit)
        {
            throw new IndexOutOfBoundsException(strings[2]+(limit-beginIndex));
        }

        char[] str = new char[limit-beginIndex];
        chariter.setIndex(beginIndex);
        for (int i=0;i<str.length;++i,chariter.next())
        {
            str[i] = chariter.current();
        }

        return getStringBounds(str, 0, str.length, frc);
    }

    public Rectangle2D getStringBounds(String s,
                                          FontRenderContext frc)
    {
        // Measures the whole string as a single span.
        return getStringBounds(s.toCharArray(), 0, s.length(), frc);
    }

    public Rectangle2D getStringBounds(String s,
                                          int beginIndex,
                                          int limit,
                                          FontRenderContext frc)
    {
        // A bad index makes substring throw StringIndexOutOfBoundsException before the array-based
        // checks run.
        String str = s.substring(beginIndex, limit);
        return getStringBounds(str, frc);
    }

    public Font deriveFont(AffineTransform trans) {
        Map map = getAttributes();
        map.put(TextAttribute.FONT, this);
        // The transform is wrapped in a TransformAttribute, which is the value type stored under
        // TextAttribute.TRANSFORM.
        map.put(TextAttribute.TRANSFORM, new TransformAttribute(trans));
        return deriveFontFromAttributes(map);
    }

    /**
     * Every character is reported on the same baseline index 0 that createLineMetrics uses.
     */
    public byte getBaselineFor(char c) {
        return 0;
    }

    public abstract FontFile getFontProgram();

    abstract float getLeading();

    abstract float getAscent();

    abstract float getDescent();

    public abstract int getMissingGlyphCode();

     /**
      * Creates a new <code>Font</code> object by replicating the current
      * <code>Font</code> object and applying a new size to it.
      * @param size the size for the new <code>Font</code>.
      * @return a new <code>Font</code> object.
      */
     public Font deriveFont(float size) {
         Map map = getAttributes();
         map.put(TextAttribute.FONT, this);
         map.put(TextAttribute.SIZE, new Float(size));
         return deriveFontFromAttributes(map);
     }
     /**
      * Creates a new <code>Font</code> object by replicating the current
      * <code>Font</code> object. The style is not applied; a notice is
      * printed instead.
      * @param style the requested style (ignored).
      * @return a new <code>Font</code> object.
      */
     public Font deriveFont(int style) {
         // The style argument is never read; the stored notice is printed to standard output on
         // every call.
         System.out.println(strings[3]);
         Map map = getAttributes();
         map.put(TextAttribute.FONT, this);
         return deriveFontFromAttributes(map);
     }
     /**
      * Creates a new <code>Font</code> object by replicating the current
      * <code>Font</code> object and applying a new transform to it.
      * The style is not applied; a notice is printed instead.
      * @param style the requested style (ignored).
      * @param trans the transform for the new <code>Font</code>.
      * @return a new <code>Font</code> object.
      */
     public Font deriveFont(int style, AffineTransform trans) {
          System.out.println(strings[3]);
          Map map = getAttributes();
          map.put(TextAttribute.FONT, this);
          map.put(TextAttribute.TRANSFORM, new TransformAttribute(trans));
          return deriveFontFromAttributes(map);
     }
     /**
      * Creates a new <code>Font</code> object by replicating the current
      * <code>Font</code> object and applying a new size to it.
      * The style is not applied; a notice is printed instead.
      * @param style the requested style (ignored).
      * @param size the size for the new <code>Font</code>.
      * @return a new <code>Font</code> object.
      */
     public Font deriveFont(int style, float size) {
         System.out.println(strings[3]);
          Map map = getAttributes();
          map.put(TextAttribute.FONT, this);
          map.put(TextAttribute.SIZE, new Float(size));
          return deriveFontFromAttributes(map);
     }
     /**
      * Creates a new <code>Font</code> object by replicating the current
      * <code>Font</code> object and applying a set of new attributes to it.
      * @param attributes a map of attributes enabled for the new
      *                   <code>Font</code>.
      * @return a new <code>Font</code> object.
      */
     public Font deriveFont(Map attributes) {
         attributes = new HashMap(attributes); // the caller's map stays as it is
         // Overwrites any TextAttribute.FONT entry the caller supplied, so the subclass always
         // sees this font.
         attributes.put(TextAttribute.FONT, this);
       return deriveFontFromAttributes(attributes);
     }

 /**
  * Decoded once when the class loads; entries 0 to 2 prefix the index exception messages in
  * getStringBounds, and entry 3 is the notice printed by the style-taking deriveFont variants.
  */
 private static final String[] strings = { decodeMessage(""), decodeMessage(""), decodeMessage(""), decodeMessage("") };

 /** Reverses the XOR masking of the message strings. */
 private static String decodeMessage(String masked) {
     char[] chars = masked.toCharArray();
     for (int i = 0; i < chars.length; i++) {
         int key;
         // Each character's key depends on its position modulo 5, so the five keys repeat every
         // five characters; applying the same XOR twice gives back the input.
         switch (i % 5) {
             case 0:
                 key = 110;
                 break;
             case 1:
                 key = 40;
                 break;
             case 2:
                 key = 108;
                 break;
             case 3:
                 key = 48;
                 break;
             default:
                 key = 5;
                 break;
         }
         chars[i] = (char) (chars[i] ^ key);
     }
     // Interning makes equal decoded strings share one instance.
     return new String(chars).intern();
 }

 }
