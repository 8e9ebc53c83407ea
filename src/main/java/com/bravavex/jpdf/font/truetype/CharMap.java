/*
 * Turns the glyph names of a TrueType 'post' table into one Unicode value per glyph index, filled
 * once in the constructor. lookup searches that array for a character, and reverse indexes it by
 * glyph. A table shorter than its 32-byte header, or of a format other than 1 or 2, leaves the
 * array empty, so hasMap answers false.
 */
package com.bravavex.jpdf.font.truetype;

import com.bravavex.dialog.CharCodes;
import com.bravavex.jpdf.font2.GlyphMap;

import java.io.IOException;

/**
 * The glyph names of a TrueType program ('post' table, formats 1 and 2),
 * as the Unicode values they stand for: maps characters to glyph indices and
 * back.
 */
final class CharMap {
    /**
     * Unicode value per glyph index, 0 where the name stands for no character; it stays empty
     * until a usable table is read.
     */
    private int[] values = new int[0];

    CharMap(TrueTypeParser parser, int glyphCount) throws IOException {
        // getTableOffset seeks to the table and returns its length; under 32 bytes even the fixed
        // header is missing.
        if (parser.getTableOffset(PathFlags.tagHash11) < 32) {
            return;
        }
        int format = parser.readInt();
        // Skips the 28 header bytes after the version: italic angle, underline, pitch and memory
        // hints.
        parser.skip(28);
        String[] standard = MAC_NAMES.split(" ");
        String[] names;
        // 0x10000 and 0x20000 are versions 1.0 and 2.0 in 16.16 fixed point; version 1 uses the
        // standard names in glyph order.
        if (format == 0x10000) {
            names = standard;
        } else if (format == 0x20000) {
            int count = parser.readUnsignedShort();
            int[] indices = new int[count];
            int custom = 0;
            for (int i = 0; i < count; i++) {
                indices[i] = parser.readUnsignedShort();
                // Indices from 258 up name the extra strings that follow, so the highest index
                // fixes how many to read. For example, a top index of 260 gives 3 strings, for
                // 258, 259 and 260.
                custom = Math.max(custom, indices[i] - 257);
            }
            String[] extra = new String[custom];
            for (int i = 0; i < custom; i++) {
                // Each extra name is a length byte, then its characters. readAsciiString reads at
                // the current position without moving, so skip advances past them. A -1 from read
                // at the end of the data counts as length 0.
                int length = parser.read();
                extra[i] = parser.readAsciiString(parser.getLength(), Math.max(length, 0));
                parser.skip(Math.max(length, 0));
            }
            names = new String[count];
            for (int i = 0; i < count; i++) {
                names[i] = indices[i] < 258 ? standard[indices[i]] : extra[indices[i] - 258];
            }
        } else {
            return;
        }
        // Only glyphs the program has get a value; a negative glyph count gives an empty map.
        values = new int[Math.min(names.length, Math.max(glyphCount, 0))];
        for (int i = 0; i < values.length; i++) {
            String name = names[i];
            int value = GlyphMap.getInstance().toUnicode(name);
            // Names the glyph list does not know fall back to CharCodes, except names starting
            // with a dot, such as .notdef, which stand for no character.
            if (value == 0xFFFD) {
                value = name.startsWith(".") ? 0 : CharCodes.codeForName(name);
            }
            values[i] = value == 0xFFFD ? 0 : value;
        }
    }

    /** Tells whether the program names its glyphs. */
    boolean hasMap() {
        return values.length > 0;
    }

    /** The glyph whose name stands for a character, 0 if none. */
    int lookup(int c) {
        // Starts at 1 so that glyph 0, the missing glyph, is never returned; the first glyph with
        // a matching value wins.
        for (int i = 1; i < values.length; i++) {
            if (values[i] == c) {
                return i;
            }
        }
        return 0;
    }

    /** The character the name of a glyph stands for, 0 if none. */
    int reverse(int glyph) {
        return glyph >= 0 && glyph < values.length ? values[glyph] : 0;
    }

    // the standard Macintosh glyph order that 'post' names refer to
    private static final String MAC_NAMES =
        ".notdef .null nonmarkingreturn space exclam quotedbl numbersign dollar percent ampersand "
        + "quotesingle parenleft parenright asterisk plus comma hyphen period slash zero one two "
        + "three four five six seven eight nine colon semicolon less equal greater question at A B C "
        + "D E F G H I J K L M N O P Q R S T U V W X Y Z bracketleft backslash bracketright "
        + "asciicircum underscore grave a b c d e f g h i j k l m n o p q r s t u v w x y z braceleft "
        + "bar braceright asciitilde Adieresis Aring Ccedilla Eacute Ntilde Odieresis Udieresis "
        + "aacute agrave acircumflex adieresis atilde aring ccedilla eacute egrave ecircumflex "
        + "edieresis iacute igrave icircumflex idieresis ntilde oacute ograve ocircumflex odieresis "
        + "otilde uacute ugrave ucircumflex udieresis dagger degree cent sterling section bullet "
        + "paragraph germandbls registered copyright trademark acute dieresis notequal AE Oslash "
        + "infinity plusminus lessequal greaterequal yen mu partialdiff summation product pi integral "
        + "ordfeminine ordmasculine Omega ae oslash questiondown exclamdown logicalnot radical florin "
        + "approxequal Delta guillemotleft guillemotright ellipsis nonbreakingspace Agrave Atilde "
        + "Otilde OE oe endash emdash quotedblleft quotedblright quoteleft quoteright divide lozenge "
        + "ydieresis Ydieresis fraction currency guilsinglleft guilsinglright fi fl daggerdbl "
        + "periodcentered quotesinglbase quotedblbase perthousand Acircumflex Ecircumflex Aacute "
        + "Edieresis Egrave Iacute Icircumflex Idieresis Igrave Oacute Ocircumflex apple Ograve "
        + "Uacute Ucircumflex Ugrave dotlessi circumflex tilde macron breve dotaccent ring cedilla "
        + "hungarumlaut ogonek caron Lslash lslash Scaron scaron Zcaron zcaron brokenbar Eth eth "
        + "Yacute yacute Thorn thorn minus multiply onesuperior twosuperior threesuperior onehalf "
        + "onequarter threequarters franc Gbreve gbreve Idotaccent Scedilla scedilla Cacute cacute "
        + "Ccaron ccaron dcroat ";
}
