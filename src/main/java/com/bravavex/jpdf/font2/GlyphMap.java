/*
 * Maps glyph names to Unicode code points through one shared table, built once from the
 * whitespace-separated name and hex value pairs in NAMES. The private constructor parses those
 * pairs into the map when the class is initialized. toUnicode strips any suffix from a name before
 * it looks the name up. The map is filled only during construction and is only read after that.
 */
package com.bravavex.jpdf.font2;

import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * The glyph list: the Unicode value of the glyph names that the predefined
 * encodings and the standard TrueType and CFF glyph sets use.
 */
public final class GlyphMap {
    /**
     * NAMES is a compile-time constant, so its value is already in place when this initializer
     * runs, even though it is declared further down; a NAMES built at run time would still be null
     * here.
     */
    private static final GlyphMap instance = new GlyphMap();

    /**
     * Keys are glyph names and values are Integer code points; the map is a raw type, so every
     * read casts back to Integer.
     */
    private final HashMap values = new HashMap();

    public static GlyphMap getInstance() {
        return instance;
    }

    /**
     * Reads tokens two at a time, a name and then its hex value, so "Euro 20AC" stores Euro mapped
     * to 8364. An odd token count makes the second nextToken throw NoSuchElementException, and a
     * bad hex token throws NumberFormatException. A repeated name keeps the last value given for
     * it.
     */
    private GlyphMap() {
        // StringTokenizer splits on whitespace, so the trailing space and the joins between the
        // concatenated pieces add no empty tokens.
        StringTokenizer tokens = new StringTokenizer(NAMES);
        while (tokens.hasMoreTokens()) {
            String name = tokens.nextToken();
            values.put(name, Integer.valueOf(tokens.nextToken(), 16));
        }
    }

    /**
     * The Unicode value of a glyph name, 65533 if the name is not in the list;
     * a suffix after a period (as in Euro.alt) is left out.
     */
    public int toUnicode(String name) {
        // Only the text before the first period is kept, so f.sc.alt looks up f. A period at index
        // 0 does not count, so .notdef is looked up whole, is not found, and yields 0xFFFD.
        int dot = name.indexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        Integer value = (Integer) values.get(name);
        // 0xFFFD is the Unicode replacement character; it is returned for any name that is not in
        // the table.
        return value == null ? 0xFFFD : value.intValue();
    }

    // glyph name, Unicode value (hex)
    private static final String NAMES =
        "A 0041 AE 00C6 Aacute 00C1 Acircumflex 00C2 Adieresis 00C4 Agrave 00C0 Aring 00C5 Atilde "
        + "00C3 B 0042 C 0043 Cacute 0106 Ccaron 010C Ccedilla 00C7 D 0044 Delta 2206 E 0045 Eacute "
        + "00C9 Ecircumflex 00CA Edieresis 00CB Egrave 00C8 Eth 00D0 Euro 20AC F 0046 G 0047 Gbreve "
        + "011E H 0048 I 0049 Iacute 00CD Icircumflex 00CE Idieresis 00CF Idotaccent 0130 Igrave 00CC "
        + "J 004A K 004B L 004C Lslash 0141 M 004D N 004E Ntilde 00D1 O 004F OE 0152 Oacute 00D3 "
        + "Ocircumflex 00D4 Odieresis 00D6 Ograve 00D2 Omega 03A9 Oslash 00D8 Otilde 00D5 P 0050 Q "
        + "0051 R 0052 S 0053 Scaron 0160 Scedilla 015E T 0054 Thorn 00DE U 0055 Uacute 00DA "
        + "Ucircumflex 00DB Udieresis 00DC Ugrave 00D9 V 0056 W 0057 X 0058 Y 0059 Yacute 00DD "
        + "Ydieresis 0178 Z 005A Zcaron 017D a 0061 aacute 00E1 acircumflex 00E2 acute 00B4 adieresis "
        + "00E4 ae 00E6 agrave 00E0 ampersand 0026 approxequal 2248 aring 00E5 asciicircum 005E "
        + "asciitilde 007E asterisk 002A at 0040 atilde 00E3 b 0062 backslash 005C bar 007C braceleft "
        + "007B braceright 007D bracketleft 005B bracketright 005D breve 02D8 brokenbar 00A6 bullet "
        + "2022 c 0063 cacute 0107 caron 02C7 ccaron 010D ccedilla 00E7 cedilla 00B8 cent 00A2 "
        + "circumflex 02C6 colon 003A colonmonetary 20A1 comma 002C copyright 00A9 currency 00A4 d "
        + "0064 dagger 2020 daggerdbl 2021 dcroat 0111 degree 00B0 dieresis 00A8 divide 00F7 dollar "
        + "0024 dotaccent 02D9 dotlessi 0131 e 0065 eacute 00E9 ecircumflex 00EA edieresis 00EB "
        + "egrave 00E8 eight 0038 eightinferior 2088 eightsuperior 2078 ellipsis 2026 emdash 2014 "
        + "endash 2013 equal 003D eth 00F0 exclam 0021 exclamdown 00A1 f 0066 ff FB00 ffi FB03 ffl "
        + "FB04 fi FB01 figuredash 2012 five 0035 fiveeighths 215D fiveinferior 2085 fivesuperior "
        + "2075 fl FB02 florin 0192 four 0034 fourinferior 2084 foursuperior 2074 fraction 2044 franc "
        + "20A3 g 0067 gbreve 011F germandbls 00DF grave 0060 greater 003E greaterequal 2265 "
        + "guillemotleft 00AB guillemotright 00BB guilsinglleft 2039 guilsinglright 203A h 0068 "
        + "hungarumlaut 02DD hyphen 002D i 0069 iacute 00ED icircumflex 00EE idieresis 00EF igrave "
        + "00EC infinity 221E integral 222B j 006A k 006B l 006C less 003C lessequal 2264 logicalnot "
        + "00AC lozenge 25CA lslash 0142 m 006D macron 00AF minus 2212 mu 00B5 multiply 00D7 n 006E "
        + "nine 0039 nineinferior 2089 ninesuperior 2079 nonbreakingspace 00A0 notequal 2260 "
        + "nsuperior 207F ntilde 00F1 numbersign 0023 o 006F oacute 00F3 ocircumflex 00F4 odieresis "
        + "00F6 oe 0153 ogonek 02DB ograve 00F2 one 0031 onedotenleader 2024 oneeighth 215B onehalf "
        + "00BD oneinferior 2081 onequarter 00BC onesuperior 00B9 onethird 2153 ordfeminine 00AA "
        + "ordmasculine 00BA oslash 00F8 otilde 00F5 p 0070 paragraph 00B6 parenleft 0028 "
        + "parenleftinferior 208D parenleftsuperior 207D parenright 0029 parenrightinferior 208E "
        + "parenrightsuperior 207E partialdiff 2202 percent 0025 period 002E periodcentered 00B7 "
        + "perthousand 2030 pi 03C0 plus 002B plusminus 00B1 product 220F q 0071 question 003F "
        + "questiondown 00BF quotedbl 0022 quotedblbase 201E quotedblleft 201C quotedblright 201D "
        + "quoteleft 2018 quoteright 2019 quotesinglbase 201A quotesingle 0027 r 0072 radical 221A "
        + "registered 00AE ring 02DA rupiah 20A8 s 0073 scaron 0161 scedilla 015F section 00A7 "
        + "semicolon 003B seven 0037 seveneighths 215E seveninferior 2087 sevensuperior 2077 six 0036 "
        + "sixinferior 2086 sixsuperior 2076 slash 002F space 0020 sterling 00A3 summation 2211 t "
        + "0074 thorn 00FE three 0033 threeeighths 215C threeinferior 2083 threequarters 00BE "
        + "threesuperior 00B3 tilde 02DC trademark 2122 two 0032 twodotenleader 2025 twoinferior 2082 "
        + "twosuperior 00B2 twothirds 2154 u 0075 uacute 00FA ucircumflex 00FB udieresis 00FC ugrave "
        + "00F9 underscore 005F v 0076 w 0077 x 0078 y 0079 yacute 00FD ydieresis 00FF yen 00A5 z "
        + "007A zcaron 017E zero 0030 zeroinferior 2080 zerosuperior 2070 ";
}
