/*
 * Maps CFF string ids to strings. Ids below the size of the built-in standard table index that
 * table, and larger ids index the strings the constructor reads from the font's String INDEX. The
 * constructor must run with the reader positioned at that INDEX, because it reads the offsets and
 * then each string's bytes in sequence. isSidKey lets a top DICT parser decide which keys carry
 * string ids to pass to getName. standardString serves callers that only need the built-in table.
 */
package com.bravavex.jpdf.dictionary;

import com.bravavex.dialog.ByteStrings;

import java.awt.FontFormatException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * The strings of a CFF font by string id: the 391 standard strings, then the
 * strings of the font's String INDEX.
 */
final class GlyphNames {
    /**
     * Splitting on single spaces gives one name per id in the order written. String.split drops
     * the trailing empty string left by the final space, so the array ends with no empty entry.
     */
    private static final String[] STANDARD = GlyphNames.STANDARD_STRINGS.split(" ");
    /**
     * List.contains compares with equals, so isSidKey answers false for any other key, including a
     * key that differs only in case.
     */
    private static final List SID_KEYS = Arrays.asList(new String[] { "version", "Notice", "Copyright",
        "FullName", "FamilyName", "Weight", "PostScript", "BaseFontName", "FontName" });

    /**
     * The font's own strings, indexed by string id minus the standard count; empty when the INDEX
     * has no entries.
     */
    private final String[] strings;

    /** Reads the String INDEX at the reader's position. */
    GlyphNames(CffReader cff) throws IOException, FontFormatException {
        // An INDEX of n strings has n + 1 offsets, and each string runs from its offset to the
        // next one.
        int[] offsets = cff.readOffsets();
        // An INDEX with no offsets at all would otherwise give a negative array size.
        int count = Math.max(offsets.length - 1, 0);
        strings = new String[count];
        for (int i = 0; i < count; i++) {
            // Example: offsets 1, 4, 9 give two strings of 3 and 5 bytes, read back to back
            // because the data follows in order.
            byte[] bytes = new byte[offsets[i + 1] - offsets[i]];
            cff.read(bytes);
            strings[i] = ByteStrings.decode(bytes);
        }
    }

    String getName(int sid) {
        // A negative id also takes this branch, and standardString returns null for it.
        if (sid < STANDARD.length) {
            return standardString(sid);
        }
        sid -= STANDARD.length;
        // Example: with S standard strings, id S + 2 returns the third font string. An id past the
        // font's strings falls back to the first standard name, .notdef.
        return sid < strings.length ? strings[sid] : STANDARD[0];
    }

    /** Tells whether the values of a top DICT key are string ids. */
    static boolean isSidKey(String key) {
        return SID_KEYS.contains(key);
    }

    /** A standard string, null for the id of a string of the font. */
    static String standardString(int sid) {
        // Ids at or past the table size belong to the font's own strings, which this static method
        // cannot reach.
        return sid >= 0 && sid < STANDARD.length ? STANDARD[sid] : null;
    }

    // the standard strings, by string id
    private static final String STANDARD_STRINGS =
        ".notdef space exclam quotedbl numbersign dollar percent ampersand quoteright parenleft "
        + "parenright asterisk plus comma hyphen period slash zero one two three four five six seven "
        + "eight nine colon semicolon less equal greater question at A B C D E F G H I J K L M N O P "
        + "Q R S T U V W X Y Z bracketleft backslash bracketright asciicircum underscore quoteleft a "
        + "b c d e f g h i j k l m n o p q r s t u v w x y z braceleft bar braceright asciitilde "
        + "exclamdown cent sterling fraction yen florin section currency quotesingle quotedblleft "
        + "guillemotleft guilsinglleft guilsinglright fi fl endash dagger daggerdbl periodcentered "
        + "paragraph bullet quotesinglbase quotedblbase quotedblright guillemotright ellipsis "
        + "perthousand questiondown grave acute circumflex tilde macron breve dotaccent dieresis ring "
        + "cedilla hungarumlaut ogonek caron emdash AE ordfeminine Lslash Oslash OE ordmasculine ae "
        + "dotlessi lslash oslash oe germandbls onesuperior logicalnot mu trademark Eth onehalf "
        + "plusminus Thorn onequarter divide brokenbar degree thorn threequarters twosuperior "
        + "registered minus eth multiply threesuperior copyright Aacute Acircumflex Adieresis Agrave "
        + "Aring Atilde Ccedilla Eacute Ecircumflex Edieresis Egrave Iacute Icircumflex Idieresis "
        + "Igrave Ntilde Oacute Ocircumflex Odieresis Ograve Otilde Scaron Uacute Ucircumflex "
        + "Udieresis Ugrave Yacute Ydieresis Zcaron aacute acircumflex adieresis agrave aring atilde "
        + "ccedilla eacute ecircumflex edieresis egrave iacute icircumflex idieresis igrave ntilde "
        + "oacute ocircumflex odieresis ograve otilde scaron uacute ucircumflex udieresis ugrave "
        + "yacute ydieresis zcaron exclamsmall Hungarumlautsmall dollaroldstyle dollarsuperior "
        + "ampersandsmall Acutesmall parenleftsuperior parenrightsuperior twodotenleader "
        + "onedotenleader zerooldstyle oneoldstyle twooldstyle threeoldstyle fouroldstyle "
        + "fiveoldstyle sixoldstyle sevenoldstyle eightoldstyle nineoldstyle commasuperior "
        + "threequartersemdash periodsuperior questionsmall asuperior bsuperior centsuperior "
        + "dsuperior esuperior isuperior lsuperior msuperior nsuperior osuperior rsuperior ssuperior "
        + "tsuperior ff ffi ffl parenleftinferior parenrightinferior Circumflexsmall hyphensuperior "
        + "Gravesmall Asmall Bsmall Csmall Dsmall Esmall Fsmall Gsmall Hsmall Ismall Jsmall Ksmall "
        + "Lsmall Msmall Nsmall Osmall Psmall Qsmall Rsmall Ssmall Tsmall Usmall Vsmall Wsmall Xsmall "
        + "Ysmall Zsmall colonmonetary onefitted rupiah Tildesmall exclamdownsmall centoldstyle "
        + "Lslashsmall Scaronsmall Zcaronsmall Dieresissmall Brevesmall Caronsmall Dotaccentsmall "
        + "Macronsmall figuredash hypheninferior Ogoneksmall Ringsmall Cedillasmall questiondownsmall "
        + "oneeighth threeeighths fiveeighths seveneighths onethird twothirds zerosuperior "
        + "foursuperior fivesuperior sixsuperior sevensuperior eightsuperior ninesuperior "
        + "zeroinferior oneinferior twoinferior threeinferior fourinferior fiveinferior sixinferior "
        + "seveninferior eightinferior nineinferior centinferior dollarinferior periodinferior "
        + "commainferior Agravesmall Aacutesmall Acircumflexsmall Atildesmall Adieresissmall "
        + "Aringsmall AEsmall Ccedillasmall Egravesmall Eacutesmall Ecircumflexsmall Edieresissmall "
        + "Igravesmall Iacutesmall Icircumflexsmall Idieresissmall Ethsmall Ntildesmall Ogravesmall "
        + "Oacutesmall Ocircumflexsmall Otildesmall Odieresissmall OEsmall Oslashsmall Ugravesmall "
        + "Uacutesmall Ucircumflexsmall Udieresissmall Yacutesmall Thornsmall Ydieresissmall 001.000 "
        + "001.001 001.002 001.003 Black Bold Book Light Medium Regular Roman Semibold ";
}
