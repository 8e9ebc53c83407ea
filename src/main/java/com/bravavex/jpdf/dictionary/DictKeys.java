package com.bravavex.jpdf.dictionary;

/**
 * The tables of the CFF format: the characters of packed real numbers, the
 * names of the DICT operators, the keys each dictionary keeps, and the
 * predefined Expert and ExpertSubset charsets (glyph index to string id).
 */
final class DictKeys {
    /** The character of each nibble of a packed real (12 is E-, 13 unused, 14 minus). */
    static final char[] nibbleChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.', 'E', 'E', ' ', '-' };

    /** The key of each DICT operator: 0-21, then 22 + b for the two-byte operators 12 b. */
    static final String[] operatorNames = {
        "version", "Notice", "FullName", "FamilyName", "Weight", "FontBBox", "BlueValues",
        "OtherBlues", "FamilyBlues", "FamilyOtherBlues", "StdHW", "StdVW", null, "UniqueID",
        "XUID", "charset", "Encoding", "CharStrings", "Private", "Subrs", "defaultWidthX",
        "nominalWidthX", "Copyright", "isFixedPitch", "ItalicAngle", "UnderlinePosition",
        "UnderlineThickness", "PaintType", "CharstringType", "FontMatrix", "StrokeWidth",
        "BlueScale", "BlueShift", "BlueFuzz", "StemSnapH", "StemSnapV", "ForceBold", null,
        null, "LanguageGroup", "ExpansionFactor", "initialRandomSeed", "SyntheticBase",
        "PostScript", "BaseFontName", "BaseFontBlend", null, null, null, null, null, null,
        "ROS", "CIDFontVersion", "CIDFontRevision", "CIDFontType", "CIDCount", "UIDBase",
        "FDArray", "FDSelect", "FontName"
    };

    /** The top DICT entries kept in the font information. */
    static final String[] FONT_INFO = { "FullName", "FamilyName", "Weight", "isFixedPitch", "CharstringType",
        "FontMatrix", "FontBBox" };

    /** The top DICT entries kept in the private dictionary record: where the Private DICT is. */
    static final String[] PRIVATE_DICT = { "Private" };

    /** The Private DICT entries kept with the local subroutines. */
    static final String[] CHAR_PROCS = { "defaultWidthX", "nominalWidthX" };

    /** The Expert charset. */
    static final int[] ONE_VALUE = {
        0, 1, 229, 230, 231, 232, 233, 234, 235, 236, 237, 238, 13, 14, 15, 99, 239, 240, 241,
        242, 243, 244, 245, 246, 247, 248, 27, 28, 249, 250, 251, 252, 253, 254, 255, 256, 257,
        258, 259, 260, 261, 262, 263, 264, 265, 266, 109, 110, 267, 268, 269, 270, 271, 272,
        273, 274, 275, 276, 277, 278, 279, 280, 281, 282, 283, 284, 285, 286, 287, 288, 289,
        290, 291, 292, 293, 294, 295, 296, 297, 298, 299, 300, 301, 302, 303, 304, 305, 306,
        307, 308, 309, 310, 311, 312, 313, 314, 315, 316, 317, 318, 158, 155, 163, 319, 320,
        321, 322, 323, 324, 325, 326, 150, 164, 169, 327, 328, 329, 330, 331, 332, 333, 334,
        335, 336, 337, 338, 339, 340, 341, 342, 343, 344, 345, 346, 347, 348, 349, 350, 351,
        352, 353, 354, 355, 356, 357, 358, 359, 360, 361, 362, 363, 364, 365, 366, 367, 368,
        369, 370, 371, 372, 373, 374, 375, 376, 377, 378
    };

    /** The ExpertSubset charset. */
    static final int[] TWO_VALUES = {
        0, 1, 231, 232, 235, 236, 237, 238, 13, 14, 15, 99, 239, 240, 241, 242, 243, 244, 245,
        246, 247, 248, 27, 28, 249, 250, 251, 253, 254, 255, 256, 257, 258, 259, 260, 261, 262,
        263, 264, 265, 266, 109, 110, 267, 268, 269, 270, 272, 300, 301, 302, 305, 314, 315,
        158, 155, 163, 320, 321, 322, 323, 324, 325, 326, 150, 164, 169, 327, 328, 329, 330,
        331, 332, 333, 334, 335, 336, 337, 338, 339, 340, 341, 342, 343, 344, 345, 346
    };

    private DictKeys() {
    }
}
