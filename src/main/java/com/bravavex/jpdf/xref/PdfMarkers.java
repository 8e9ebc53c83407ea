package com.bravavex.jpdf.xref;

import com.bravavex.dialog.ByteStrings;

/**
 * The keywords of a file's structure that the cross reference readers look for and the
 * writers put out, as bytes.
 */
final class PdfMarkers {
    private PdfMarkers() {
    }

    /** Starts an update appended to an existing file on a line of its own. */
    static final byte[] FILE_HEADER = ByteStrings.toBytes("\n");
    static final byte[] END_OBJECT = ByteStrings.toBytes("endobj");
    static final byte[] XREF = ByteStrings.toBytes("xref");
    static final byte[] TRAILER = ByteStrings.toBytes("trailer");
    static final byte[] STARTXREF = ByteStrings.toBytes("startxref");
    static final byte[] START_XREF = STARTXREF;
    static final byte[] END_OF_FILE = ByteStrings.toBytes("%%EOF");
    /** The object count of a one-entry subsection header. */
    static final byte[] SINGLE_ENTRY = ByteStrings.toBytes(" 1");
    static final byte[] IN_USE = ByteStrings.toBytes(" n");
    static final byte[] FREE = ByteStrings.toBytes(" f");
}
