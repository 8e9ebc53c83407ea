package com.bravavex.jpdf.font2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.cache.ValueResolver;
import com.bravavex.jpdf.core.DictionaryObject;
import com.bravavex.jpdf.core.PageDictionary;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfStream;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.core.encoding.CharEncoding;
import com.bravavex.jpdf.core.encoding.GlyphTable;
import com.bravavex.jpdf.diagnostics.ParseWarning;
import com.bravavex.jpdf.graphics.PageSource;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.InputStream;

/**
 * Implements a font object with type code 0x2103 whose glyphs are streams in its CHAR_PROCS
 * dictionary. Its encoding is a GlyphTable built from the Differences array of its resolved
 * encoding entry, and glyph space maps through its own FontMatrix. It is also a PageSource, whose
 * readPage and writePage read and replace the RESOURCES entry and whose extract looks up values
 * within it. Missing CHAR_PROCS or FontMatrix entries are reported as ParseWarnings through the
 * document instead of failing. A missing encoding or Differences array throws.
 */
public final class StreamObject extends AbstractFont implements DictionaryObject, PageSource {
    public static final int MODE_RAW = 0;
    public static final int MODE_FILTERED = 1;

    public int getTypeCode() {
        return 0x2103;
    }

    /**
     * When inverted is set, this accepts any odd type code. Otherwise it accepts exactly 0x2103.
     */
    public static boolean matches(PdfValue type) {
        int arg1 = type.getTypeCode();

        if (inverted) return (arg1 & 1) != 0;
        if (arg1 == 0x2103) return true;
        return false;
    }

    public StreamObject() {
    }

    public StreamObject(StreamObject object) {
        super(object);
    }

    public boolean isStandard() {
        return false;
    }

    public PdfValue copy() {
        return new StreamObject(this);
    }

    /**
     * Without inverted, callers get HELVETICA whenever the dictionary has no base font, so the
     * result is not null.
     */
    public PdfName getBaseFont() throws PdfException, IOException {
        PdfName key = super.getBaseFont();

        if (inverted) return key;
        if (key != null) return key;

        return PdfNames.HELVETICA;
    }

    /**
     * Looks up the glyph named by key in CHAR_PROCS and opens its stream. A missing CHAR_PROCS
     * dictionary reports a warning built from VALUE[0] and VALUE[3] and returns null. A missing
     * glyph entry returns null silently.
     */
    public InputStream openStream(PdfName key) throws PdfException, IOException {
        PdfDictionary4 stream = (PdfDictionary4) getObject(PdfNames.CHAR_PROCS);
        PdfValue entry = stream;
        PdfStream substream;

        if (!inverted) {
            if (stream == null) {
                getDocument().report(new ParseWarning(VALUE[0], VALUE[3]));
                return null;
            }

            entry = stream.getObject(key);
        }

        substream = (PdfStream) entry;

        if (inverted) return substream.openInputStream();
        if (substream == null) return null;

        return substream.openInputStream();
    }

    /**
     * The result is memoised in loadedFont, so after the first successful call, changes to the
     * encoding entry are not seen. The entry is resolved to the resource type and must carry
     * Differences. A missing entry or missing Differences throws PdfException with VALUE[2].
     */
    public CharEncoding getFontInstance() throws PdfException, IOException {
        PdfValue encoding = this;
        PdfArray differences;

        if (!inverted) {
            if (loadedFont != null) return loadedFont;

            encoding = getEncodingEntry();

            if (encoding == null) throw new PdfException(VALUE[2]);

            encoding = ValueResolver.getInstance().resolve(encoding, Defaults.RESOURCE_TYPE);
        }

        differences = ((ResourceObject) encoding).getValue();

        if (!inverted) {
            if (differences == null) throw new PdfException(VALUE[2]);

            loadedFont = new GlyphTable(differences);
        }

        return loadedFont;
    }

    /**
     * This font has no built-in fallback encoding; its encoding comes only from getFontInstance.
     */
    public CharEncoding createDefaultFont() {
        return null;
    }

    /**
     * A missing FontMatrix is reported with VALUE[0] and VALUE[1] before the fallback. Under the
     * fallback, a glyph coordinate of 500 maps to 0.5 text-space units.
     */
    public AffineTransform getFontMatrix() throws PdfException, IOException {
        PdfArray matrix = (PdfArray) getObject(PdfNames.FONT_MATRIX);

        if (!inverted && matrix == null) {
            getDocument().report(new ParseWarning(VALUE[0], VALUE[1]));
            // fall back to a 1/1000 scale
            return new AffineTransform(0.001, 0, 0, 0.001, 0, 0);
        }

        return matrix.toAffineTransform();
    }

    /**
     * The kernel argument names a sub-dictionary inside RESOURCES, and entry names a value within
     * it. A missing RESOURCES entry, sub-dictionary or value each yields null.
     */
    public PdfValue extract(PdfName kernel, PdfName entry) throws IOException, PdfException {
        PdfDictionary4 page = readPage();
        PdfDictionary4 stream;
        PdfValue object;

        if (inverted) return page;
        if (page == null) return null;

        stream = (PdfDictionary4) page.getObject(kernel);

        if (stream == null) return null;

        object = stream.getObject(entry);

        return object != null ? object : null;
    }

    /**
     * Resolves RESOURCES through resolveObject, passing Defaults.RESOURCE_KEY, and casts the
     * result to PageDictionary.
     */
    public PageDictionary readPage() throws IOException, PdfException {
        return (PageDictionary) resolveObject(PdfNames.RESOURCES, Defaults.RESOURCE_KEY);
    }

    /**
     * Replaces the whole RESOURCES entry rather than merging into the existing one.
     */
    public void writePage(PageDictionary object) throws IOException, PdfException {
        put(PdfNames.RESOURCES, object);
    }

    /**
     * A missing FLAGS entry reads as 0.
     */
    public int getFlags() throws PdfException, IOException {
        PdfNumber flags = (PdfNumber) getObject(PdfNames.FLAGS);

        if (!inverted && flags == null) return 0;

        return flags.intValue();
    }

    /**
     * Holds four message strings: index 0 is the warning category, indices 1 and 3 are warning
     * details for FontMatrix and CHAR_PROCS, and index 2 is the exception message used by
     * getFontInstance.
     */
    private static final String[] VALUE;

    static {
        VALUE = new String[4];

        // All four entries are built the same way, XOR-ing each character with a key that repeats
        // every five positions.
        char[] hs = "".toCharArray();
        char op;
        int ds;

        for (int i = 0, is = hs.length; is > i; i++) {
            op = hs[i];

            switch (i % 5) {
                case 0:
                    ds = 'L';

                    break;
                case 1:
                    ds = 'i';

                    break;
                case 2:
                    ds = 'l';

                    break;
                case 3:
                    ds = 0x1F;

                    break;
                default:
                    ds = 'L';

                    break;
            }

            hs[i] = (char) (op ^ ds);
        }

        VALUE[0] = new String(hs).intern();

        hs = "".toCharArray();

        for (int i = 0, is = hs.length; is > i; i++) {
            op = hs[i];

            switch (i % 5) {
                case 0:
                    ds = 'L';

                    break;
                case 1:
                    ds = 'i';

                    break;
                case 2:
                    ds = 'l';

                    break;
                case 3:
                    ds = 0x1F;

                    break;
                default:
                    ds = 'L';

                    break;
            }

            hs[i] = (char) (op ^ ds);
        }

        VALUE[1] = new String(hs).intern();

        hs = "".toCharArray();

        for (int i = 0, is = hs.length; is > i; i++) {
            op = hs[i];

            switch (i % 5) {
                case 0:
                    ds = 'L';

                    break;
                case 1:
                    ds = 'i';

                    break;
                case 2:
                    ds = 'l';

                    break;
                case 3:
                    ds = 0x1F;

                    break;
                default:
                    ds = 'L';

                    break;
            }

            hs[i] = (char) (op ^ ds);
        }

        VALUE[2] = new String(hs).intern();

        hs = "".toCharArray();

        for (int i = 0, is = hs.length; is > i; i++) {
            op = hs[i];

            switch (i % 5) {
                case 0:
                    ds = 'L';

                    break;
                case 1:
                    ds = 'i';

                    break;
                case 2:
                    ds = 'l';

                    break;
                case 3:
                    ds = 0x1F;

                    break;
                default:
                    ds = 'L';

                    break;
            }

            hs[i] = (char) (op ^ ds);
        }

        VALUE[3] = new String(hs).intern();
    }
}
