package com.bravavex.jpdf.font2;

import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.encoding.CharEncoding;
import com.bravavex.jpdf.core.encoding.FontLoader;
import com.bravavex.jpdf.font.glyph.FontProgramFactory;
import com.bravavex.jpdf.util.LruCache;

import java.awt.Font;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives the metrics of the 14 standard fonts (null for any other base font
 * name): their glyph widths from the data files in widths/ (taken from the
 * metric-compatible URW base 35 AFM files), their heights and bounding box
 * measured on the java.awt logical fonts that stand for them.
 */
public final class CharMapFactory {
    private static final CharMapFactory instance = new CharMapFactory();

    private static final List STANDARD_NAMES = Arrays.asList(new String[] {
        "Courier", "Courier-Bold", "Courier-Oblique", "Courier-BoldOblique",
        "Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique",
        "Times-Roman", "Times-Bold", "Times-Italic", "Times-BoldItalic",
        "Symbol", "ZapfDingbats" });

    private final LruCache fonts = new LruCache(14);
    private final LruCache widths = new LruCache(14);

    public static CharMapFactory getInstance() {
        return instance;
    }

    private CharMapFactory() {
    }

    /** The metrics of a standard font in its built-in encoding, null if the name is not one of the 14. */
    public FontProgram create(PdfName baseFont) {
        return create(baseFont, null);
    }

    /**
     * The metrics of a standard font, its glyphs coded by the given encoding
     * (null: the font's built-in one); null if the name is not one of the 14.
     */
    public synchronized FontProgram create(PdfName baseFont, CharEncoding encoding) {
        if (baseFont == null || !STANDARD_NAMES.contains(baseFont.toString())) {
            return null;
        }
        String name = baseFont.toString();
        int flags = flagsOf(name);
        Font font = (Font) fonts.get(name);
        if (font == null) {
            font = FontProgramFactory.getInstance().createFont(name, flags).deriveFont(1000f);
            fonts.put(name, font);
            widths.put(name, readWidths(name));
        }
        if (encoding == null) {
            encoding = FontLoader.get((flags & 4) == 0 ? PdfNames.STANDARD_ENCODING : baseFont);
        }
        return new FontProgram(font, (Map) widths.get(name), encoding, flags);
    }

    /** The widths file of a font: a line "glyphname width" for each glyph. */
    private static Map readWidths(String name) {
        Map result = new LinkedHashMap();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                CharMapFactory.class.getResourceAsStream("widths/" + name + ".txt"), StandardCharsets.US_ASCII))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                int space = line.indexOf(' ');
                result.put(line.substring(0, space), Integer.valueOf(line.substring(space + 1)));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return result;
    }

    /** The font descriptor flags of a standard font. */
    private static int flagsOf(String name) {
        int flags = name.equals("Symbol") || name.equals("ZapfDingbats") ? 4 : 32;
        if (name.startsWith("Courier"))
            flags |= 1;
        if (name.startsWith("Times"))
            flags |= 2;
        if (name.endsWith("Italic") || name.endsWith("Oblique"))
            flags |= 64;
        return flags;
    }
}
