/*
 * Implements a font dictionary object with type code 0x2102 that recognises a fixed table of
 * fourteen base-font names. For names in that table, it lazily creates a FontProgram through
 * CharMapFactory and keeps it behind a SoftReference, so the garbage collector may clear it and
 * the next access rebuilds it. Width tables and font flags for table fonts come from that program,
 * while other fonts fall back to the inherited behaviour. setUp clears and refills the dictionary,
 * then primes the cache. createDefaultFont picks an encoding from the base-font name first and the
 * AWT font second.
 */
package com.bravavex.jpdf.font2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.DictionaryObject;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.core.encoding.CharEncoding;
import com.bravavex.jpdf.core.encoding.FontLoader;
import com.bravavex.jpdf.font.glyph.BaseFont;

import java.awt.Font;
import java.io.IOException;
import java.lang.ref.SoftReference;

public final class CachedFontObject extends AbstractFont implements DictionaryObject {
    /**
     * Soft holder for the FontProgram. It stays null until the first getCachedResource call and is
     * replaced whenever its referent has been cleared.
     */
    private SoftReference cache = null;

    public int getTypeCode() {
        return 0x2102;
    }

    /**
     * When inverted is set, this accepts any odd type code. Otherwise it accepts exactly 0x2102.
     */
    public static boolean matches(PdfValue mode) {
        int arg1 = mode.getTypeCode();

        if (inverted) return (arg1 & 1) != 0;
        if (arg1 == 0x2102) return true;
        return false;
    }

    public CachedFontObject() {
    }

    public CachedFontObject(CachedFontObject object) {
        super(object);
        // The copy starts with the same SoftReference object, so a program already loaded is
        // shared. A later reload assigns a new reference only to the object that reloads.
        cache = object.cache;
    }

    public boolean isStandard() {
        return false;
    }

    /**
     * ZapfDingbats and Symbol report symbolic directly, and any other name defers to the inherited
     * check.
     */
    public boolean isSymbolic() throws PdfException, IOException {
        PdfName key = getBaseFont();
        boolean match = key.isSameName(PdfNames.ZAPF_DINGBATS);

        if (inverted) return match;
        if (match) return true;
        if (key.isSameName(PdfNames.SYMBOL)) return true;

        return super.isSymbolic();
    }

    public PdfValue copy() {
        return new CachedFontObject(this);
    }

    /**
     * Fonts whose names are in the keys table get widths from the cached program. All others use
     * the inherited provider.
     */
    protected IntMapping createWidthProvider() throws PdfException, IOException {
        if (!inverted && isComposite()) {
            FontProgram program = getCachedResource();

            return new SimpleWidthTable(this, program);
        }

        return super.createWidthProvider();
    }

    /**
     * Returns the referent while it is still reachable. If the field is null or the collector has
     * cleared it, a new program is created for the base-font name and wrapped in a fresh
     * reference. Example: the first call creates a program, the second call returns the same one,
     * and a call after the collector clears it creates another.
     */
    private FontProgram getCachedResource() throws PdfException, IOException {
        Object cached = cache;

        if (inverted) return (FontProgram) cached;

        if (cached != null) {
            FontProgram program = (FontProgram) cache.get();

            if (program != null) return program;
        }

        FontProgram program = CharMapFactory.getInstance().create(getBaseFont());
        cache = new SoftReference<>(program);

        return program;
    }

    /**
     * Symbol and ZapfDingbats are also in the keys table, so they must be tested before
     * isComposite or they would receive the standard encoding. Other table names, such as
     * Helvetica, get STANDARD_FONT_ENCODING.
     */
    public CharEncoding createDefaultFont() throws PdfException, IOException {
        PdfName key = getBaseFont();
        boolean match = PdfNames.SYMBOL.isSameName(key);

        if (!inverted) {
            if (match) return FontLoader.get(PdfNames.SYMBOL);
            if (PdfNames.ZAPF_DINGBATS.isSameName(key)) return FontLoader.get(PdfNames.ZAPF_DINGBATS);

            match = isComposite();
        }

        if (match) return FontLoader.get(PdfNames.STANDARD_FONT_ENCODING);

        // Fonts outside the table use the AWT font's own encoding. They fall back to
        // DEFAULT_ENCODING when that font is not a BaseFont or has no encoding.
        Font awtFont = getFont();

        if (!inverted && !(awtFont instanceof BaseFont)) return FontLoader.get(PdfNames.DEFAULT_ENCODING);

        CharEncoding font = ((BaseFont) awtFont).getEncoding();

        if (inverted) return font;
        return font != null ? font : FontLoader.get(PdfNames.DEFAULT_ENCODING);
    }

    /**
     * Inherited flags take priority. Without them, only a table font gets a new FontInfo carrying
     * the cached program, and any other name raises PdfException with INFO.
     */
    public FontInfo getFontFlags() throws PdfException, IOException {
        FontInfo flags = super.getFontFlags();

        if (inverted || flags != null) return flags;
        if (!isComposite()) throw new PdfException(INFO);

        flags = new FontInfo();
        flags.setProgram(getCachedResource());

        return flags;
    }

    public void setUp(PdfName ref) throws PdfException, IOException {
        // Clearing first ensures that no entry from an earlier setup survives alongside the new
        // Type1, base-font and WinAnsi entries.
        super.clearEntry();
        setParentName(PdfNames.Type1);
        setBaseFont(ref);
        setEncoding(PdfNames.WIN_ANSI_ENCODING);
        // Loads the program eagerly, so a CharMapFactory failure surfaces from setUp rather than
        // from a later width or flag lookup.
        getCachedResource();
    }

    // resource names that isComposite() accepts
    private static final PdfName[] keys;

    static {
        // All fourteen slots, indices 0 to 13, are filled. Index 0 holds Symbol and index 1 holds
        // ZapfDingbats.
        keys = new PdfName[14];
        keys[13] = PdfNames.STANDARD_FONT_13;
        keys[12] = PdfNames.STANDARD_FONT_12;
        keys[11] = PdfNames.STANDARD_FONT_11;
        keys[10] = PdfNames.STANDARD_FONT_10;
        keys[9] = PdfNames.HELVETICA;
        keys[8] = PdfNames.STANDARD_FONT_8;
        keys[7] = PdfNames.STANDARD_FONT_7;
        keys[6] = PdfNames.STANDARD_FONT_6;
        keys[5] = PdfNames.STANDARD_FONT_5;
        keys[4] = PdfNames.STANDARD_FONT_4;
        keys[3] = PdfNames.STANDARD_FONT_3;
        keys[2] = PdfNames.STANDARD_FONT_2;
        keys[1] = PdfNames.ZAPF_DINGBATS;
        keys[0] = PdfNames.SYMBOL;
    }

    /**
     * Compares the base-font name with each table entry using isSameName, scanning from the last
     * index down, and returns on the first match.
     */
    public boolean isComposite() throws PdfException, IOException {
        PdfName key = getBaseFont();

        for (int i = inverted ? keys.length : keys.length - 1; i >= 0; i--) {
            if (keys[i].isSameName(key)) return true;
        }

        return false;
    }

    /**
     * Message of the PdfException that getFontFlags throws for a non-table font without inherited
     * flags.
     */
    private static final String INFO;

    static {
        char[] hs = "".toCharArray();
        char op;
        int ds;

        // Each character is XOR-ed with a key that repeats every five positions, chosen by i % 5.
        for (int i = 0, is = hs.length; is > i; i++) {
            op = hs[i];

            switch (i % 5) {
                case 0:
                    ds = '\b';

                    break;
                case 1:
                    ds = 'f';

                    break;
                case 2:
                    ds = 0x5C;

                    break;
                case 3:
                    ds = '0';

                    break;
                default:
                    ds = 'x';

                    break;
            }

            hs[i] = (char) (op ^ ds);
        }

        INFO = new String(hs).intern();
    }
}
