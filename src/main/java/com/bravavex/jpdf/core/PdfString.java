/*
 * Holds the bytes of a PDF string object and converts between Java text, the literal "(...)" or
 * hex "<...>" source syntax, and raw bytes. The constructors fill bytes in one of two ways: by
 * encoding a Java string through a single-byte character encoding, falling back to UTF-16 with an
 * FE FF marker when some character has no mapping, or by parsing source text with the hex parser
 * when it starts with '<' and the literal parser otherwise. write serializes the bytes in the form
 * chosen by hexForm, while decodeChars, decode and toString turn the bytes back into characters,
 * reading two bytes per character when the marker is present. hashCode caches the toString hash in
 * cachedHash, which setBytes clears.
 */
package com.bravavex.jpdf.core;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.dialog.ByteBuffer;
import com.bravavex.dialog.DebugLog;
import com.bravavex.jpdf.core.encoding.CharEncoding;
import com.bravavex.jpdf.core.encoding.FontLoader;
import com.bravavex.jpdf.font.map.render.IntBuffer;
import com.bravavex.jpdf.filter.ASCIIHexOutputStream;
import com.bravavex.jpdf.filter.AsciiHexInputStream;
import com.bravavex.jpdf.filter.StringInputStream;

import java.io.InputStream;

/**
 * Represents a PDF string, either in traditional parenthesis form or
 * hexadecimal form.
 */
public class PdfString extends PdfObject
        implements Comparable {
    /**
     * Message table indexed 0 to 3 for the DebugLog calls below; the static block fills it once.
     */
    private static final String strings[];

    /**
     * Zero-length builder that resetToEmpty assigns, so every emptied instance points at this same
     * object.
     */
    private static final ByteArrayBuilder EMPTY_BYTES = new ByteArrayBuilder(0);

    /** raw bytes of the string */
    protected ByteArrayBuilder bytes;
    /** is the string written in hex form? */
    protected boolean hexForm;

    static {
        String as[] = {
                "", "", "", ""
        };
        // Each entry is rewritten character by character with a key chosen by position modulo 5,
        // then interned; for example, the character at index 7 takes the key for case 2.
        for (int k = 0; k < as.length; k++) {
            char ac[] = as[k].toCharArray();
            for (int i1 = 0; i1 < ac.length; i1++) {
                int key;
                switch (i1 % 5) {
                    case 0:
                        key = 89;
                        break;
                    case 1:
                        key = 126;
                        break;
                    case 2:
                        key = 106;
                        break;
                    case 3:
                        key = 35;
                        break;
                    default:
                        key = 22;
                        break;
                }
                ac[i1] = (char) (ac[i1] ^ key);
            }
            as[k] = (new String(ac)).intern();
        }
        strings = as;
    }

    /**
     * getTypeCode is final and returns 6, so this is true for every PdfString and for any other
     * value that reports type code 6.
     */
    public static final boolean isFlagged(PdfValue pdfvalue) {
        return pdfvalue.getTypeCode() == 6;
    }

    protected PdfString() {
    }

    /**
     * A null array logs a message and leaves the string empty rather than failing.
     */
    public PdfString(byte abyte0[]) {
        if (abyte0 != null) {
            setBytes(abyte0);
        } else {
            DebugLog.sendMessageChecked(strings[0], strings[2]);
            resetToEmpty();
        }
    }

    public PdfString(String s) {
        this(s, true, FontLoader.get(PdfNames.PDF_DOC_ENCODING));
    }

    public PdfString(String s, boolean flag) {
        this(s, flag, FontLoader.get(PdfNames.PDF_DOC_ENCODING));
    }

    /**
     * When flag is true, s is plain text to encode; when false, s is PDF source syntax including
     * its delimiters. A null s gives an empty string in both cases.
     */
    public PdfString(String s, boolean flag, CharEncoding charencoding) {
        if (s == null) {
            resetToEmpty();
        } else {
            if (flag) {
                if (charencoding == null) {
                    charencoding = FontLoader.get(PdfNames.PDF_DOC_ENCODING);
                }
                // true while every character maps to a single byte of the encoding
                boolean flag2 = true;
                // Scans from the end and stops at the first unmappable character. The five control
                // characters are accepted without a lookup, and a lookup result of 0 or 0xFFFD
                // counts as unmappable.
                for (int i = s.length(); --i >= 0 && flag2; ) {
                    char c = s.charAt(i);
                    switch (c) {
                        case 8: // '\b'
                        case 9: // '\t'
                        case 10: // '\n'
                        case 12: // '\f'
                        case 13: // '\r'
                            break;

                        default:
                            int c1 = charencoding.reverseLookup(c);
                            if (c1 == 0 || c1 == 0xFFFD) {
                                flag2 = false;
                            }
                            break;
                    }
                }

                // Every character mapped, so each one becomes exactly one byte: control characters
                // keep their own value and the rest take the lookup result truncated to a byte.
                if (flag2) {
                    bytes = new ByteArrayBuilder(s.length());
                    for (int j = 0; j < s.length(); j++) {
                        char c2 = s.charAt(j);
                        switch (c2) {
                            case 8: // '\b'
                            case 9: // '\t'
                            case 10: // '\n'
                            case 12: // '\f'
                            case 13: // '\r'
                                bytes.append((byte) c2);
                                break;

                            default:
                                bytes.append((byte) charencoding.reverseLookup(c2));
                                break;
                        }
                    }

                    return;
                }
                // At least one character had no single-byte mapping, so the whole string is stored
                // as big-endian UTF-16 with a marker, and hexForm stays false.
                bytes = encodeUtf16(s);
                return;
            }
            // Source syntax needs at least its two delimiters; shorter input is logged and becomes
            // empty.
            if (s.length() < 2) {
                DebugLog.sendMessageChecked(strings[0], strings[1]);
                resetToEmpty();
                return;
            }
            // Only the first character selects the parser; the last character is dropped without
            // being checked.
            hexForm = s.charAt(0) == '<';
            if (hexForm) {
                bytes = parseHex(s);
                return;
            } else {
                bytes = parseLiteral(s);
                return;
            }
        }
    }

    @Override
    public final int compareTo(Object obj) {
        // Orders by decoded text; any object that is not a PdfString gets -1, so this string sorts
        // before it.
        return ((obj instanceof PdfString)) ? toString().compareTo(((PdfString) obj).toString()) : -1;
    }

    private void resetToEmpty() {
        bytes = EMPTY_BYTES;
    }

    /**
     * Walks the characters between the delimiters. flag records that a backslash was just read,
     * and stringbuffer collects up to three octal digits. Each character is cast to a byte, so
     * only its low eight bits are kept.
     */
    private ByteArrayBuilder parseLiteral(String s) {
        ByteArrayBuilder bytearraybuilder = new ByteArrayBuilder(s.length() - 2);
        StringBuffer stringbuffer = new StringBuffer(3);
        boolean flag = false;
        for (int i = 1; i < s.length() - 1; i++) {
            byte c = (byte) s.charAt(i);
            if (flag) {
                // For example, "\101" collects 1, 0 and 1; the next character, or the end of
                // input, turns them into byte 65.
                if (48 <= c && 55 >= c && stringbuffer.length() < 3) {
                    stringbuffer.append((char) c);
                    continue;
                }
                if (stringbuffer.length() > 0) {
                    bytearraybuilder.append((char) Integer.parseInt(stringbuffer.toString(), 8));
                    stringbuffer.setLength(0);
                    // Stepping back makes the character that ended the octal run go through the
                    // loop again as ordinary input.
                    i--;
                    flag = false;
                    continue;
                }
                switch (c) {
                    case 40: // '('
                        bytearraybuilder.append('(');
                        flag = false;
                        continue;

                    case 41: // ')'
                        bytearraybuilder.append(')');
                        flag = false;
                        continue;

                    case 92: // '\\'
                        bytearraybuilder.append('\\');
                        flag = false;
                        continue;

                    case 116: // 't'
                        bytearraybuilder.append('\t');
                        flag = false;
                        continue;

                    case 110: // 'n'
                        bytearraybuilder.append('\n');
                        flag = false;
                        continue;

                    case 102: // 'f'
                        bytearraybuilder.append('\f');
                        flag = false;
                        continue;

                    case 98: // 'b'
                        bytearraybuilder.append('\b');
                        flag = false;
                        continue;

                    case 114: // 'r'
                        bytearraybuilder.append('\r');
                        flag = false;
                        continue;

                    // For an unknown escape the backslash is kept and, since this breaks instead
                    // of continuing, the character itself is appended below, so "\x" stays "\x".
                    default:
                        bytearraybuilder.append('\\');
                        flag = false;
                        break;
                }
            }
            if (c == '\\') {
                flag = true;
            } else {
                bytearraybuilder.append((byte) c);
            }
        }

        // Input ending inside an escape flushes pending octal digits or keeps the lone backslash;
        // for example, "(\7)" ends as byte 7.
        if (flag) {
            if (stringbuffer.length() > 0) {
                bytearraybuilder.append((char) Integer.parseInt(stringbuffer.toString(), 8));
            } else {
                bytearraybuilder.append('\\');
            }
        }
        return bytearraybuilder;
    }

    private ByteArrayBuilder parseHex(String s) {
        // Capacity is half the inner length, one byte per two hex digits. For an even length the
        // characters from index 1 up to the closing delimiter are read. For an odd length every
        // '>' is replaced by '0' and reading runs to the end, so "<ABC>" is read as "ABC0" and
        // gives the bytes AB and C0.
        ByteArrayBuilder bytearraybuilder = new ByteArrayBuilder(s.length() - 2 >> 1);
        InputStream inputstream = null;
        if ((s.length() & 1) == 0) {
            inputstream = new AsciiHexInputStream(new StringInputStream(s, 1, s.length() - 1));
        } else {
            String s1 = s.replace('>', '0');
            inputstream = new AsciiHexInputStream(new StringInputStream(s1, 1, s1.length()));
        }
        try {
            int i;
            while ((i = inputstream.read()) != -1) {
                bytearraybuilder.append((byte) i);
            }
            inputstream.close();
        } catch (Exception exception) {
            // A read failure is logged, and the bytes read before it are kept.
            DebugLog.sendCommand(strings[0], (new StringBuffer(strings[3])).append(exception).toString());
        }
        return bytearraybuilder;
    }

    /**
     * Appends the bytes of the second builder to the first as a literal string. The five control
     * bytes become backslash escapes, parentheses and backslash get a backslash prefix, and all
     * other bytes are copied as they are, so a(b is written as (a\(b).
     */
    private void writeEscaped(ByteArrayBuilder bytearraybuilder,
                              ByteArrayBuilder bytearraybuilder1) {
        bytearraybuilder.append('(');
        for (int i = 0; i < bytearraybuilder1.size(); i++) {
            byte byte0 = bytearraybuilder1.byteAt(i);
            int j = byte0;
            switch (j) {
                case 9: // '\t'
                    bytearraybuilder.append('\\');
                    bytearraybuilder.append('t');
                    break;

                case 8: // '\b'
                    bytearraybuilder.append('\\');
                    bytearraybuilder.append('b');
                    break;

                case 10: // '\n'
                    bytearraybuilder.append('\\');
                    bytearraybuilder.append('n');
                    break;

                case 13: // '\r'
                    bytearraybuilder.append('\\');
                    bytearraybuilder.append('r');
                    break;

                case 12: // '\f'
                    bytearraybuilder.append('\\');
                    bytearraybuilder.append('f');
                    break;

                case 41: // ')'
                    bytearraybuilder.append('\\');
                    bytearraybuilder.append(')');
                    break;

                case 40: // '('
                    bytearraybuilder.append('\\');
                    bytearraybuilder.append('(');
                    break;

                case 92: // '\\'
                    bytearraybuilder.append('\\');
                    bytearraybuilder.append('\\');
                    break;

                default:
                    bytearraybuilder.append(byte0);
                    break;
            }
        }

        bytearraybuilder.append(')');
    }

    /**
     * Writes the bytes of the second builder as hex digits between '<' and '>' into the first
     * builder through a ByteBuffer. An exception is printed to standard error, and whatever was
     * written before it stays in the output.
     */
    private void writeHexEncoded(ByteArrayBuilder bytearraybuilder,
                                 ByteArrayBuilder bytearraybuilder1) {
        ByteBuffer bytebuffer = new ByteBuffer(bytearraybuilder, null);
        try {
            bytebuffer.write('<');
            ASCIIHexOutputStream asciihexoutputstream = new ASCIIHexOutputStream(bytebuffer, false);
            for (int i = 0; i < bytearraybuilder1.size(); i++) {
                asciihexoutputstream.write(bytearraybuilder1.byteAt(i));
            }

            asciihexoutputstream.close();
            bytebuffer.write('>');
        } catch (Exception exception) {
            System.err.println(exception);
        }
    }

    /**
     * Two PdfStrings count as equal when their hashCode values match, and hashCode is taken from
     * toString, so this compares decoded text rather than raw bytes or form.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof PdfString) {
            if (hashCode() == obj.hashCode()) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public final void write(ByteArrayBuilder bytearraybuilder) {
        // hexForm alone picks the output form; the bytes are written the same way whether they
        // came from text, UTF-16 or parsing.
        if (hexForm) {
            writeHexEncoded(bytearraybuilder, bytes);
            return;
        } else { // text and UTF-16 alike, escaped
            writeEscaped(bytearraybuilder, bytes);
            return;
        }
    }

    public byte[] getBytes()    {
        return bytes.toByteArray();
    }

    /**
     * Without a marker, each byte becomes one char from 0 to 255, and the mask stops sign
     * extension, so byte -23 gives 233. With a marker, the first two bytes are skipped and the
     * rest are read as big-endian pairs, so FE FF 00 41 gives "A". A trailing odd byte is ignored
     * because k stays below j - 1.
     */
    public StringBuffer decodeChars()    {
        StringBuffer stringbuffer;
        if (!hasUtf16Bom()) {
            stringbuffer = new StringBuffer(bytes.size());
            for (int i = 0; i < bytes.size(); i++) {
                stringbuffer.append((char) (bytes.byteAt(i) & 255));
            }
            return stringbuffer;
        }
        int j = bytes.size();
        stringbuffer = new StringBuffer(j - 2 >> 1);
        for (int k = 2; k < j - 1; k += 2) {
            char c = (char) ((bytes.byteAt(k) & 255) << 8 | bytes.byteAt(k + 1) & 255);
            stringbuffer.append(c);
        }

        // drop embedded language escapes of the form ESC ll CC ESC
        for (int l = 0; l < stringbuffer.length() - 5; l++) {
            if (stringbuffer.charAt(l) == '\033' && stringbuffer.charAt(l + 5) == '\033' && stringbuffer.charAt(l + 1) >= 'a' && stringbuffer.charAt(l + 1) <= 'z' && stringbuffer.charAt(l + 2) >= 'a' && stringbuffer.charAt(l + 2) <= 'z' && stringbuffer.charAt(l + 3) >= 'A' && stringbuffer.charAt(l + 3) <= 'Z' && stringbuffer.charAt(l + 4) >= 'A' && stringbuffer.charAt(l + 4) <= 'Z') {
                // Shifts everything after the six-character sequence left by six places, then
                // truncates the tail.
                for (int i1 = l + 6; i1 < stringbuffer.length(); i1++) {
                    stringbuffer.setCharAt(i1 - 6, stringbuffer.charAt(i1));
                }

                stringbuffer.setLength(stringbuffer.length() - 6);
            }
        }

        return stringbuffer;
    }

    @Override
    public final int getTypeCode() {
        return 6;
    }

    @Override
    public int hashCode() {
        // The hash is computed lazily, with 0 meaning not yet computed, so text whose hash is 0 is
        // rehashed on every call.
        if (cachedHash == 0) {
            cachedHash = toString().hashCode();
        }
        return cachedHash;
    }

    public boolean isHexForm() {
        return hexForm;
    }

    /**
     * Affects only write; toString ignores the form, so the cached hash stays valid.
     */
    public void setFormat(boolean hexForm) {
        this.hexForm = hexForm;
    }

    /**
     * The marker bytes FE and FF are -2 and -1 as signed Java bytes.
     */
    public boolean hasUtf16Bom() {
        if (bytes.size() < 2) {
            return false;
        } else {
            return bytes.byteAt(0) == -2 && bytes.byteAt(1) == -1;
        }
    }

    /**
     * Clearing the cache makes the next hashCode call use the new content.
     */
    public void setBytes(byte abyte0[]) {
        bytes = new ByteArrayBuilder(abyte0);
        cachedHash = 0;
    }

    /**
     * UTF-16 text goes straight into the IntBuffer. Otherwise the given encoding turns the
     * byte-valued chars into codes.
     */
    public IntBuffer decode(CharEncoding charencoding) {
        StringBuffer stringbuffer = decodeChars();
        if (hasUtf16Bom()) {
            return new IntBuffer(stringbuffer);
        }
        IntBuffer intbuffer = new IntBuffer(stringbuffer.length());
        // getConsumed is read again after each encode call, so the step can differ from one
        // position to the next.
        for (int i = 0; i < stringbuffer.length(); i += charencoding.getConsumed()) {
            charencoding.encode(intbuffer, stringbuffer, i);
        }

        return intbuffer;
    }

    @Override
    public String toString() {
        // Always decodes through the PDF document encoding, whatever encoding the string was built
        // with. The five control characters are copied through unchanged instead of being looked
        // up.
        CharEncoding charencoding = FontLoader.get(PdfNames.PDF_DOC_ENCODING);
        StringBuffer stringbuffer = decodeChars();
        if (hasUtf16Bom()) {
            return new IntBuffer(stringbuffer).toStringBuffer().toString();
        }
        IntBuffer intbuffer = new IntBuffer(stringbuffer.length());
        for (int i = 0; i < stringbuffer.length(); i += charencoding.getConsumed()) {
            char c = stringbuffer.charAt(i);
            switch (c) {
                case 8: // '\b'
                case 9: // '\t'
                case 10: // '\n'
                case 12: // '\f'
                case 13: // '\r'
                    intbuffer.append(c);
                    break;

                default:
                    charencoding.encode(intbuffer, stringbuffer, i);
                    break;
            }
        }

        return intbuffer.toStringBuffer().toString();
    }

    /**
     * An empty string gives zero bytes with no marker. Otherwise "A" becomes FE FF 00 41, and
     * characters outside the basic plane, already stored as surrogate pairs, take two bytes per
     * half.
     */
    private ByteArrayBuilder encodeUtf16(String s) {
        ByteArrayBuilder bytearraybuilder = new ByteArrayBuilder(s.length() * 2 + 2);
        if (s.length() <= 0) {
            return bytearraybuilder;
        }

        // These two appends write the FE FF marker that hasUtf16Bom tests for.
        bytearraybuilder.append((byte) 254);
        bytearraybuilder.append((byte) 255);

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            bytearraybuilder.append((byte) (c >> 8 & 255));
            bytearraybuilder.append((byte) (c & 255));
        }
        return bytearraybuilder;
    }
}
