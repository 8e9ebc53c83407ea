package com.bravavex.jpdf.font2;

import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.encoding.FontLoader;
import com.bravavex.jpdf.font.glyph.FontProgramFactory;
import com.bravavex.jpdf.util.LruCache;

import java.util.Arrays;
import java.util.List;

/**
 * Gives the metrics of the 14 standard fonts (null for any other base font
 * name), measured on the java.awt logical fonts that stand for them.
 */
public final class CharMapFactory {
    private static final CharMapFactory instance = new CharMapFactory();

    private static final List STANDARD_NAMES = Arrays.asList(new String[] {
        "Courier", "Courier-Bold", "Courier-Oblique", "Courier-BoldOblique",
        "Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique",
        "Times-Roman", "Times-Bold", "Times-Italic", "Times-BoldItalic",
        "Symbol", "ZapfDingbats" });

    private final LruCache programs = new LruCache(14);

    public static CharMapFactory getInstance() {
        return instance;
    }

    private CharMapFactory() {
    }

    /** The metrics of a standard font, null if the name is not one of the 14. */
    public synchronized FontProgram create(PdfName baseFont) {
        if (baseFont == null || !STANDARD_NAMES.contains(baseFont.toString())) {
            return null;
        }
        String name = baseFont.toString();
        FontProgram program = (FontProgram) programs.get(name);
        if (program == null) {
            int flags = flagsOf(name);
            PdfName encoding = (flags & 4) == 0 ? PdfNames.STANDARD_ENCODING : baseFont;
            program = new FontProgram(FontProgramFactory.getInstance().createFont(name, flags).deriveFont(1000f),
                FontLoader.get(encoding), flags);
            programs.put(name, program);
        }
        return program;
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
