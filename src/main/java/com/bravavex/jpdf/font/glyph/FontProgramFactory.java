/*
 * Builds the java.awt font a PDF font is drawn with. createFont(AbstractFont) switches to the
 * descendant font of a composite font when there is one. It then strips any subset prefix from the
 * base font name and reads the font descriptor. With no descriptor, it returns a logical font
 * chosen from the name alone. Otherwise it tries the FontFile2, FontFile3 and FontFile streams in
 * that order and returns a font over the first one present. If none is present or reading fails,
 * it falls back to a logical font. Both paths take their family, weight, posture and size from
 * attributesOf.
 */
package com.bravavex.jpdf.font.glyph;

import com.bravavex.dialog.DebugLog;
import com.bravavex.dialog.StreamUtils;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfStream;
import com.bravavex.jpdf.dictionary.CffReader;
import com.bravavex.jpdf.dictionary.FontLoader;
import com.bravavex.jpdf.dictionary.Type1Parser;
import com.bravavex.jpdf.font.FontFile;
import com.bravavex.jpdf.font.truetype.TrueTypeParser;
import com.bravavex.jpdf.font2.AbstractFont;
import com.bravavex.jpdf.font2.FontInfo;
import com.bravavex.jpdf.font2.IndirectObject;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Makes the java.awt font a PDF font is drawn with: a font over its embedded
 * program (TrueType, Type 1 or CFF) where it has one that can be read, else
 * the java.awt logical font (Serif, SansSerif, Monospaced) that stands for it.
 */
public final class FontProgramFactory {
    private static final FontProgramFactory instance = new FontProgramFactory();

    public static FontProgramFactory getInstance() {
        return instance;
    }

    private FontProgramFactory() {
    }

    public BaseFont createFont(AbstractFont font) throws PdfException, java.io.IOException {
        // A composite font keeps its metrics and descriptor in its descendant, so that font is the
        // one read; a composite font without a descendant is read itself.
        boolean composite = font instanceof IndirectObject;
        AbstractFont described = font;
        if (composite && ((IndirectObject) font).getChild() != null) {
            described = ((IndirectObject) font).getChild();
        }
        PdfName baseFont = described.getBaseFont();
        String name = baseFont == null ? "" : baseFont.toString();
        // a subset font is named ABCDEF+Name
        if (name.length() > 7 && name.charAt(6) == '+') {
            // For example, "ABCDEF+Arial" has length 12 and '+' at index 6, so the name becomes
            // "Arial"; names of seven characters or fewer are left as they are.
            name = name.substring(7);
        }

        FontInfo descriptor;
        try {
            descriptor = described.getFontFlags();
        } catch (PdfException e) {
            // A descriptor that cannot be read is handled like a missing one, which gives a
            // logical font from the name.
            descriptor = null;
        }
        if (descriptor == null) {
            return createFont(name, 0);
        }

        int flags = descriptor.getFlags();
        Map attributes = attributesOf(name, flags);
        // Descriptor metrics are in 1/1000 of the text size; dividing gives size-1 values, and
        // negating the descent makes it a depth, so a Descent of -200 becomes 0.2.
        float ascent = descriptor.getAscent() / 1000f;
        float descent = -descriptor.getDescent() / 1000f;
        float leading = descriptor.getLeading() / 1000f;
        try {
            PdfStream stream = (PdfStream) descriptor.getObject(PdfNames.FONT_FILE2);
            if (stream != null) {
                FontFile program = TrueTypeParser.parse(stream.getDecodedBytes());
                return new CidFontProgram(program, attributes, ascent, descent, leading);
            }
            stream = (PdfStream) descriptor.getObject(PdfNames.FONT_FILE3);
            if (stream != null) {
                // The CFF reader takes a file, so the decoded bytes go to a temporary file; the
                // finally block closes the reader and deletes the file even when loading throws.
                File file = StreamUtils.writeToTempFile(new ByteArrayInputStream(stream.getDecodedBytes()));
                CffReader reader = new CffReader(file);
                FontFile program;
                try {
                    program = FontLoader.getInstance().loadFont(reader);
                } finally {
                    reader.close();
                    file.delete();
                }
                // In a composite font the CFF program is CID-keyed, so glyphs are chosen by CID; a
                // simple font's CFF glyphs go through PdfFont instead.
                if (composite) {
                    return new CidFontProgram(program, attributes, ascent, descent, leading);
                }
                return new PdfFont(program, attributes, ascent, descent, leading);
            }
            stream = (PdfStream) descriptor.getObject(PdfNames.FONT_FILE);
            if (stream != null) {
                FontFile program = Type1Parser.getInstance().parseStream(
                    new ByteArrayInputStream(stream.getDecodedBytes()));
                return new PdfFont(program, attributes, ascent, descent, leading);
            }
        } catch (Exception e) {
            // a program that cannot be read is replaced by a logical font
            DebugLog.sendMessageChecked(name, e.toString());
        }
        // Reached when no program stream exists or reading failed; the logical font still keeps
        // the weight and posture taken from the flags.
        return new BaseFont(attributes);
    }

    /**
     * The logical font at size 1 that stands for a font of the given base
     * font name and font descriptor flags.
     */
    public BaseFont createFont(String name, int flags) {
        return new BaseFont(attributesOf(name, flags));
    }

    private static Map attributesOf(String name, int flags) {
        String lower = name.toLowerCase(Locale.ENGLISH);
        String family = Font.SANS_SERIF;
        // Fixed pitch (flag 1) is tested before serif (flag 2), so a font with both is monospaced;
        // for example "Times-BoldItalic" with flags 0 gives Serif, bold and oblique.
        if (lower.startsWith("courier") || (flags & 1) != 0) {
            family = Font.MONOSPACED;
        } else if (lower.startsWith("times") || lower.startsWith("symbol") || (flags & 2) != 0) {
            family = Font.SERIF;
        }
        boolean bold = lower.indexOf("bold") >= 0 || (flags & 0x40000) != 0;
        boolean italic = lower.indexOf("italic") >= 0 || lower.indexOf("oblique") >= 0 || (flags & 64) != 0;

        Map attributes = new HashMap();
        attributes.put(TextAttribute.FAMILY, family);
        attributes.put(TextAttribute.WEIGHT, bold ? TextAttribute.WEIGHT_BOLD : TextAttribute.WEIGHT_REGULAR);
        attributes.put(TextAttribute.POSTURE, italic ? TextAttribute.POSTURE_OBLIQUE : TextAttribute.POSTURE_REGULAR);
        // Size 1 matches the size-1 metrics and glyph outlines; callers derive larger sizes from
        // it.
        attributes.put(TextAttribute.SIZE, Float.valueOf(1f));
        return attributes;
    }
}
