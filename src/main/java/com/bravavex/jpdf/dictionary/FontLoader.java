/*
 * Parses a CFF font program into a GlyphProgram. loadFont drives the read through one CffReader
 * cursor: the header, the name INDEX, the single top dictionary, a block INDEX, and then the
 * charstrings and charset found through the top dictionary. Most reads continue from where the
 * previous one left the cursor, so the order of calls matters. A font whose table has glyph data
 * gets font info for each dictionary and a character map. Any other font gets a Unicode value for
 * each glyph from its name, plus an encoding, its Private DICT and its subroutines. The static
 * strings table and the singleton are set once, when the class loads.
 */
package com.bravavex.jpdf.dictionary;

import com.bravavex.dialog.ByteStrings;
import com.bravavex.dialog.CharCodes;
import com.bravavex.dialog.DebugLog;
import com.bravavex.dialog.FloatStack;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.encoding.CharEncoding;
import com.bravavex.jpdf.core.encoding.NameArray;
import com.bravavex.jpdf.font2.GlyphMap;

import java.awt.FontFormatException;
import java.io.IOException;

public final class FontLoader {
    /**
     * Assigned at the end of the static initializer, after strings has been filled.
     */
    private static FontLoader instance;
    /**
     * Holds five entries used by the readers: entry 0 is .notdef and entry 4 is the Private DICT
     * key Subrs. Entries 1 and 2 are passed to the debug log, and entry 3 is the message of the
     * format error.
     */
    private static final String[] strings;

    public static FontLoader getInstance() {
        return instance;
    }

    private FontLoader() {
    }

    /**
     * First copies the kept top-dictionary entries as they are, then copies the same keys again
     * with string-id values turned into strings, so for string-id keys the string wins. init sets
     * the PrivateDict defaults before the Private entry is copied in.
     */
    private FontInfo buildFontDict(FontTableReader table, GlyphNames gnames) {
        FontInfo ftable = new FontInfo();
        copyEntries(DictKeys.FONT_INFO, table, ftable);
        copyMappedEntries(DictKeys.FONT_INFO, table, ftable);
        PrivateDict pdict = new PrivateDict();
        pdict.init();
        copyEntries(DictKeys.PRIVATE_DICT, table, pdict);
        copyMappedEntries(DictKeys.PRIVATE_DICT, table, pdict);
        ftable.setPrivateDict(pdict);
        return ftable;
    }

    /**
     * Offset 0 gives the standard encoding and 1 gives the expert encoding. Any other value is the
     * position of an encoding table, which is read into 256 glyph names. Glyph 0 is skipped, so
     * the first code read belongs to glyph 1. Without charstringOffsets, glyph ids serve as string
     * ids; with it, it maps each glyph to its string id.
     */
    private CharEncoding readEncoding(CffReader cff, int offset, int[] charstringOffsets, GlyphNames gnames) throws IOException {
        CharEncoding obj;
        if (offset != 0) {
            if (offset == 1) {
                obj = com.bravavex.jpdf.core.encoding.FontLoader.get(PdfNames.EXPERT_ENCODING);
            } else {
                cff.seek((long) offset);
                int format = cff.read();
                String[] array = new String[256];
                int glyphId = 1;
                // Only the low seven bits pick the format: 0 lists one code per glyph, and any
                // other value lists ranges.
                if ((format & 127) == 0) {
                    int nCodes = cff.read();
                    for (; glyphId <= nCodes; glyphId++) {
                        String name = charstringOffsets == null ? gnames.getName(glyphId) : gnames.getName(charstringOffsets[glyphId]);
                        array[cff.read()] = name;
                    }
                } else {
                    int nRanges = cff.read();
                    for (int range = 0; range < nRanges; range++) {
                        int first = cff.read();
                        int nLeftInRange = cff.read();
                        // A range covers nLeftInRange + 1 codes, so first 65 with nLeftInRange 2
                        // gives codes 65, 66 and 67 to the next three glyphs.
                        for (int j = 0; j <= nLeftInRange; j++) {
                            String name = charstringOffsets == null ? gnames.getName(glyphId) : gnames.getName(charstringOffsets[glyphId]);
                            array[first + j] = name;
                            glyphId++;
                        }
                    }
                }
                // high bit of the format byte: supplementary code/name pairs follow
                if ((format & 128) != 0) {
                    int nSup = cff.read();
                    for (int j = 0; j < nSup; j++) {
                        int code = cff.read();
                        // Each supplement is a one-byte code followed by a two-byte string id, and
                        // it overrides whatever name the main table gave that code.
                        int sid = cff.readUnsigned(2);
                        array[code] = gnames.getName(sid);
                    }
                }
                // Code 0 and every unassigned code get .notdef, so no entry is null when NameArray
                // reads the array.
                array[0] = strings[0];
                for (int j = 0; j < array.length; j++) {
                    if (array[j] == null) {
                        array[j] = strings[0];
                    }
                }
                obj = new NameArray(array);
            }
        } else {
            obj = com.bravavex.jpdf.core.encoding.FontLoader.get(PdfNames.STANDARD_ENCODING);
        }
        return obj;
    }

    /**
     * Reads an INDEX at offset whose entries are strings. Positions are relative to the first
     * offset, so entry i starts at offsets[i] - offsets[0] in the buffer. For offsets {1, 4, 9},
     * the buffer is 8 bytes long and entry 1 spans bytes 3 to 7.
     */
    private String[] readStrings(CffReader cff, int offset) throws IOException, FontFormatException {
        cff.seek((long) offset);
        int[] offsets = cff.readOffsets();
        int count = offsets.length - 1;
        byte[] buf = new byte[offsets[count] - offsets[0]];
        cff.read(buf);
        String[] array = new String[count];
        // The debug message is sent only when there is more than one entry; every entry is still
        // read, but loadFont uses only the first.
        if (array.length > 1) {
            DebugLog.sendMessageChecked(strings[2], strings[1]);
        }
        int base = offsets[0];
        for (int i = 0; i < count; i++) {
            int off = offsets[i] - base;
            // a leading zero byte marks a deleted entry
            if (buf[off] != 0) {
                array[i] = ByteStrings.decode(buf, off, offsets[i + 1] - offsets[i]);
            }
        }
        return array;
    }

    /**
     * Reads the INDEX at the current position as raw blocks, taken one after another from where
     * readOffsets leaves the reader, so each size is the difference of consecutive offsets. For
     * example, offsets {1, 5, 9} give two 4-byte blocks, and an INDEX with no offsets gives null.
     */
    private byte[][] readBlocks(CffReader cff) throws IOException, FontFormatException {
        int[] offsets = cff.readOffsets();
        if (offsets.length == 0) {
            return null;
        }
        byte[][] blocks = new byte[(offsets.length - 1)][];
        for (int i = 0; i < blocks.length; i++) {
            blocks[i] = new byte[(offsets[i + 1] - offsets[i])];
            cff.read(blocks[i]);
        }
        return blocks;
    }

    /**
     * The top DICT INDEX must hold exactly one dictionary, that is two offsets; a font set with
     * several fonts is rejected with a FontFormatException.
     */
    private FontTableReader readSegment(CffReader cff) throws FontFormatException, IOException {
        int[] offsets = cff.readOffsets();
        if (offsets.length != 2) {
            throw new FontFormatException(strings[3]);
        }
        return cff.parseDict(offsets[0], offsets[1] - offsets[0]);
    }

    /**
     * The two skipped header bytes are followed by the header size byte, which gives the position
     * where the name INDEX starts.
     */
    public GlyphProgram loadFont(CffReader cff) throws IOException, FontFormatException {
        cff.skip(2L);
        String[] fontNames = readStrings(cff, cff.read());
        FontTableReader table = readSegment(cff);
        GlyphNames gnames = new GlyphNames(cff);
        FontInfo fInfo = buildFontDict(table, gnames);
        byte[][] subrDict = readBlocks(cff);
        byte[][] charStrings = table.readGlyphData(cff);
        // readLocations is given the glyph count and may return null, which is the no-charset case
        // handled below.
        int[] strIndices = table.readLocations(cff, charStrings.length);
        int[] strIndices2;
        int[] charCodes = null;
        FontInfo[] subrInfo;
        CharEncoding enc = null;
        // With glyph data, each glyph keeps its charset entry cut to 16 bits while glyph 0 keeps
        // 0. The font gets its info for each dictionary and a character map, but no encoding.
        if (table.hasGlyphData()) {
            subrInfo = table.readGlyphs(cff);
            strIndices2 = new int[strIndices.length];
            for (int i = 1; i < strIndices2.length; i++) {
                strIndices2[i] = (char) strIndices[i];
            }
            charCodes = table.readCharacterMap(cff, charStrings.length, strIndices2.length);
        } else {
            // Without a charset, the first 230 string ids stand for the glyph names, and each
            // glyph's value is the Unicode value found for its name.
            if (strIndices == null) {
                GlyphMap gmap = GlyphMap.getInstance();
                strIndices2 = new int[230];
                for (int i = strIndices2.length - 1; i >= 0; i--) {
                    String gname = gnames.getName(i);
                    int code = gmap.toUnicode(gname);
                    // 65533: no Unicode mapping for this glyph name
                    if (code == 65533) {
                        // .notdef maps to 0, and any other unknown name goes through
                        // CharCodes.fromGlyphName.
                        if (gname.equals(strings[0])) {
                            code = 0;
                        } else {
                            code = CharCodes.fromGlyphName(gname);
                        }
                    }
                    strIndices2[i] = code;
                }
            } else {
                // With a charset, glyph i is named by string id strIndices[i], and its Unicode
                // value is found the same way.
                GlyphMap gmap = GlyphMap.getInstance();
                strIndices2 = new int[strIndices.length];
                for (int i = strIndices2.length - 1; i >= 0; i--) {
                    String gname = gnames.getName(strIndices[i]);
                    int code = gmap.toUnicode(gname);
                    if (code == 65533) {
                        if (gname.equals(strings[0])) {
                            code = 0;
                        } else {
                            code = CharCodes.fromGlyphName(gname);
                        }
                    }
                    strIndices2[i] = code;
                }
            }
            subrInfo = new FontInfo[]{fInfo};
            // The encoding is read at the value getGlyphCount returns, with the charset mapping
            // glyph ids to string ids. readGlyphs then reads the Private DICT and subroutines of
            // this single font.
            enc = readEncoding(cff, table.getGlyphCount(), strIndices, gnames);
            CharProcs gtable = readGlyphs(cff, table);
            fInfo.setCharProcs(gtable);
        }
        // The first entry of the name INDEX names the font.
        fInfo.setName(fontNames[0]);
        return new GlyphProgram(strIndices2, enc, subrDict, fInfo, charStrings, subrInfo, charCodes);
    }

    /**
     * Reads the Private DICT, whose size and offset are the two numbers of the top DICT's Private
     * entry, and then its local subroutines if it has a Subrs entry. init sets both widths to 0
     * first, so copyEntries replaces only the widths the dictionary gives.
     */
    public CharProcs readGlyphs(CffReader cff, FontTableReader table) throws IOException, FontFormatException {
        CharProcs proc;
        FloatStack range = table.getFontProgram();
        int len = (int) range.get(0);
        int offset = (int) range.get(1);
        FontTableReader subDict = cff.parseDict(offset, len);
        proc = new CharProcs();
        proc.init();
        int[] offsets = null;
        Object val = subDict.get(strings[4]);
        if (val != null) {
            // offset is relative to the start of the sub-dictionary
            cff.seek((long) (((Number) val).intValue() + offset));
            offsets = cff.readOffsets();
            byte[][] charStrings = new byte[(offsets.length - 1)][];
            for (int i = 0; i < charStrings.length; i++) {
                charStrings[i] = new byte[(offsets[i + 1] - offsets[i])];
                cff.read(charStrings[i]);
            }
            proc.setSubroutines(charStrings);
        }
        copyEntries(DictKeys.CHAR_PROCS, subDict, proc);

        return proc;
    }

    /**
     * Copies each listed key that the source has, and leaves the target's value in place when the
     * source lacks that key.
     */
    private void copyEntries(String[] names, FontTableReader from, KeyValueMap to) {
        for (int i = names.length - 1; i >= 0; i--) {
            String key = names[i];
            Object val = from.get(key);
            if (val != null) {
                to.put(key, val);
            }
        }
    }

    private void copyMappedEntries(String[] names, FontTableReader from, KeyValueMap to) {
        for (int i = names.length - 1; i >= 0; i--) {
            String key = names[i];
            Object val = from.get(key);
            if (val != null) {
                // values of these keys are string ids
                if (GlyphNames.isSidKey(key)) {
                    val = GlyphNames.standardString(((Number) val).intValue());
                }
                to.put(key, val);
            }
        }
    }

    static {
        // Fills the strings table and then creates the singleton, with entries 0 and 4 set as
        // literals.
        String[] strArr = new String[5];

        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        strArr[0] = ".notdef";

        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        strArr[1] = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        strArr[2] = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        strArr[3] = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        strArr[4] = "Subrs";

        strings = strArr;
        instance = new FontLoader();
    }
}
