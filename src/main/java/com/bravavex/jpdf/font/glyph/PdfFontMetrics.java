/*
 * Adapts a pdf AbstractFont to java.awt.FontMetrics so AWT text code can measure it. The
 * constructor converts the font's bounding box and cap height, given in thousandths of text space,
 * into device units by multiplying by the AWT font size and its transform scale. The int getters
 * then round those values up. Width queries go through the font encoding and getCharWidth or
 * getStringWidth, using the same size × scale / 1000 conversion, and every getStringBounds
 * overload ends in the char-array form. charWidth and stringWidth fall back to 10 units per
 * character when measuring throws.
 */
package com.bravavex.jpdf.font.glyph;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.text.CharacterIterator;

import com.bravavex.jpdf.core.encoding.CharEncoding;
import com.bravavex.jpdf.font2.AbstractFont;
import com.bravavex.jpdf.font2.FontInfo;
import com.bravavex.jpdf.font.map.render.IntBuffer;
import com.bravavex.dialog.DebugLog;

/**
 * Font metrics for pdf fonts
 *
 */
public final class PdfFontMetrics extends FontMetrics
{

    // ---------------------------------------------------------------------------------------

    private AbstractFont pdfFont;
    private float fontSize;
    /**
     * Unrounded device-space metrics set once by the constructor; any not yet assigned when
     * reading the font info throws keep their default of 0.
     */
    private double ascent;
    private double descent;
    private double leading;
    private double maxAdvance;
    /**
     * Widths of chars 0-255, built on the first getWidths call and null until then.
     */
    private int[] widthCache;
    /**
     * The x scale applies to advances and widths, the y scale to vertical metrics.
     */
    private double scaleX;
    private double scaleY;

    // ---------------------------------------------------------------------------------------

    public PdfFontMetrics(Font f, AbstractFont font)
    {
        super(f);

        pdfFont = font;
        fontSize = f.getSize2D();

        AffineTransform transform = f.getTransform();
        scaleX = transform.getScaleX();
        scaleY = transform.getScaleY();

        try
        {
            FontInfo ffi = pdfFont.getFontFlags();
            // Example: bbox top 900, size 12, scaleY 1 gives 900 × 12 / 1000 = 10.8.
            ascent = ffi.getBBox().getTop() * fontSize * scaleY / 1000.0;
            // Negated because the bbox bottom lies below the baseline, so a bottom of -200 at size
            // 12 yields a positive descent of 2.4.
            descent = -(ffi.getBBox().getBottom() * fontSize * scaleY) / 1000.0;
            leading = ffi.getCapHeight() * fontSize * scaleY / 1000.0;
            maxAdvance = ffi.getBBox().getWidth() * fontSize * scaleX / 1000.0;
        }
        catch (Exception e)
        {
            // Metrics assigned before the failure keep their values; the rest stay 0, so the
            // getters can report 0.
            e.printStackTrace();
        }
    }


    // ---------------------------------------------------------------------------------------

    public int charWidth(char ch)
    {
        try
        {
            CharEncoding encoding = pdfFont.getFontInstance();

            StringBuffer buffer = new StringBuffer(2);

            if (Settings.mode != 0)
            { 
                buffer.append((byte)(ch & 0xFF));
            }
            else
            {
                // A one-byte encoding gets only the low byte of ch. Otherwise ch is split high
                // byte first, so 0x0141 becomes the chars 0x01 then 0x41.
                if (encoding.getConsumed() == 1)
                {
                    buffer.append((char) (ch & 0xFF));
                    if (Settings.mode != 0)
	                {
	                    buffer.append((byte)((ch >> 8) & 0x00FF));
	                    buffer.append((byte)(ch & 0x00FF));
	                }
                }
                else
                {
                    buffer.append((char)((ch >> 8) & 0x00FF));
                    buffer.append((char)(ch & 0x00FF));
                }
            }

            IntBuffer intBuffer = new IntBuffer(1);

            encoding.encode(intBuffer, buffer, 0);

            // The code in slot 0 of intBuffer after encode is passed to getCharWidth, and the cast
            // truncates. Width 500 at size 12 and scale 1 gives 6.
            return (int)(pdfFont.getCharWidth(intBuffer.get(0)) * fontSize * scaleX / 1000);
        }
        catch (Exception e)
        {
            DebugLog.sendCommand(strings[0], e.toString());
            return 10;  //set default value to 10
        }
    }

    // ---------------------------------------------------------------------------------------

    public int getAscent()
    {
        // Ascent is padded by 10%, then adding 0.9999 before the cast rounds any fraction up. For
        // example, 10.8 × 1.1 = 11.88 becomes 12.
        return (int) (ascent * 1.1 + 0.9999);
    }

    // ---------------------------------------------------------------------------------------

    public int getDescent()
    {
        // Same rounding up as getAscent but without padding: 2.4 becomes 3, while an exact 3.0
        // stays 3.
        return (int) (0.9999 + descent);
    }

    // ---------------------------------------------------------------------------------------

    public int getLeading()
    {
        return (int) (0.9999 + leading);
    }

    // ---------------------------------------------------------------------------------------

    public int getMaxAdvance()
    {
        return (int) (0.9999 + maxAdvance);
    }

    // ---------------------------------------------------------------------------------------

    public Rectangle2D getMaxCharBounds(Graphics context)
    {
        // Measuring an empty string gives a zero-width rectangle whose height is getHeight and
        // whose top is at -getAscent.
        return getStringBounds("", context);
    }

    // ---------------------------------------------------------------------------------------

    public Rectangle2D getStringBounds(char[] chars, int begin, int limit, Graphics context)
    {
        if (Settings.mode != 0 || begin >= 0)
        {
            if (Settings.mode != 0 || limit <= chars.length)
            {
                // With Settings.mode 0, a range needs begin >= 0, limit <= chars.length and begin
                // <= limit. Each failed check throws IndexOutOfBoundsException with a message
                // prefix plus the offending value.
                if (begin <= (Settings.mode == 0 ? limit : chars.length))
                {
                    END :
                    {
                        String str = new String(chars, begin, limit - begin);
                        float fStringWidth;

                        try
                        {
                            fStringWidth = (float) (pdfFont.getStringWidth(str) * fontSize * scaleX) / 1000;
                        }
                        catch (Exception e)
                        {
                            // If getStringWidth throws, control leaves the labelled block and the
                            // method throws IndexOutOfBoundsException below instead of returning.
                            break END;
                        }

                        // The y origin is -ascent because AWT y grows downward from the baseline,
                        // so the box starts above the text.
                        return new Rectangle2D.Float(0, -getAscent(), fStringWidth, getHeight());
                    }

                    throw new IndexOutOfBoundsException(strings[4]);
                }
                throw new IndexOutOfBoundsException(strings[1] + (limit - begin));
            }
            throw new IndexOutOfBoundsException(strings[2] + limit);
        }
        throw new IndexOutOfBoundsException(strings[3] + begin);
    }

    // ---------------------------------------------------------------------------------------
    
    public Rectangle2D getStringBounds(CharacterIterator ci, int begin, int limit, Graphics context)
    {
        if (Settings.mode != 0 || begin >= ci.getBeginIndex())
        {
            if (Settings.mode != 0 || limit <= ci.getEndIndex())
            {
                if (Settings.mode != 0 || begin <= limit)
                {
                	// Copies the requested range into its own array and re-measures it as
                	// 0..length, so the bounds are checked against the iterator's indices rather
                	// than the array's.
                	int lenght = limit - begin;
                	char[] buf = new char[lenght];
                	// Positions the iterator at begin first, because next() advances from the
                	// current index.
                	ci.setIndex(begin);
                	for(int i = 0; (Settings.mode != 0) || i < buf.length; i++, ci.next())
                	{
                		buf[i] = ci.current();
                	}
                	return getStringBounds(buf, 0, buf.length, context);
                }
	            else
	            {
	                throw new IndexOutOfBoundsException(strings[1] + (limit - begin));
	            }
            }
            else
            {
                throw new IndexOutOfBoundsException(strings[2] + limit);
            }
        }
        else
        {
            throw new IndexOutOfBoundsException(strings[3] + begin);
        }
    }

    // ---------------------------------------------------------------------------------------

    public Rectangle2D getStringBounds(String str, Graphics context)
    {
        char[] array = str.toCharArray();
        return getStringBounds(array, 0, array.length, context);
    }

    // ---------------------------------------------------------------------------------------

    public Rectangle2D getStringBounds(
            String str, int begin, int limit, Graphics context)
    {
        // String.substring rejects bad indices with its own exception before the char-array checks
        // run.
        return getStringBounds(str.substring(begin, limit), context);
    }

    // ---------------------------------------------------------------------------------------

    public int[] getWidths()
    {
        // Computes the 256 widths through charWidth once and returns the same array on every later
        // call, so every caller shares one instance.
        if (Settings.mode == 0 && widthCache == null)
        {
            widthCache = new int[256];

            for (int i = 0; i < widthCache.length; i++)
            {
                widthCache[i] = charWidth((char)i);
            }
        }

        return widthCache;
    }

    // ---------------------------------------------------------------------------------------

    public int stringWidth(String str)
    {
        try
        {
            // Example: a string width of 2500 at size 10 and scale 1 gives 25.
            return (int) (pdfFont.getStringWidth(str) * fontSize * scaleX / 1000.0);
        }
        catch (Exception e)
        {
            DebugLog.sendCommand(strings[0], e.toString());
            // Fallback of 10 units per char, matching the charWidth default.
            return str.length() * 10;
        }
    }

    // ---------------------------------------------------------------------------------------

    // XOR-decodes a stored message string with the repeating five-value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        // Every char is XORed with a key picked by its index modulo 5, so indices 0, 5 and 10
        // share the first key.
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded results share one String instance.
        return new String(chars).intern();
    }

    // ---------------------------------------------------------------------------------------
    private static final String[] strings =
    {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };
}
