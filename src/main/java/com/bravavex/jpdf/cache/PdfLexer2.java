/*
 * Splits characters from a CharSource into PDF-style tokens, one per readToken call. The first
 * character after comments picks the path: brackets, '>>', '<<', parenthesised literal strings and
 * angle-bracket hex strings are read whole, while any other run is grown one character at a time
 * until a delimiter or whitespace. A finished bare run is either returned as it is, or split into
 * a leading known part and a rest kept in pending, which the next call returns before reading more
 * input. The reader's mark and reset give one character of lookahead throughout.
 */
package com.bravavex.jpdf.cache;

import com.bravavex.dialog.CharSource;
import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public final class PdfLexer2 extends PdfLexer {

    /**
     * The reader, buffer and pending state and the character tests used below are inherited rather
     * than declared here.
     */
    public PdfLexer2(CharSource source) {
        super(source);
    }

    /**
     * Returns the next token, or null when the input is exhausted and no split-off rest is
     * waiting.
     */
    @Override
    
    public String readToken() throws PdfException, IOException {

        // Return a token left over from a previous split first
        if (pending != null) {
            // A pending rest is handed back verbatim, without the number or split checks below, so
            // a long rest is never split a second time.
            String next = pending;
            pending = null;
            return next;
        }

        // The buffer is reused across calls, so it is cleared before the new token is built.
        buffer.setLength(0);

        int type;
        char ch;
        {
            // At end of input nothing is pending here, so null signals the end to the caller.
            int raw = readSkippingComments();
            if (raw == -1) return null;

            ch = (char) raw;
            buffer.append(ch);

            switch (ch) {
                case '[':
                case ']':
                    type = 2; break;

                case '>': {
                    // A '>' is only valid as part of ">>"
                    reader.mark(1);

                    int next = reader.read();
                    if (next != '>') {
                        reader.reset();
                        // Reset first so the character after the lone '>' is not consumed by the
                        // failed token.
                        throw new PdfException(messages[1]);
                    }

                    buffer.append('>');
                    type = 2;
                    break;
                }

                case '(': {
                    // ---------------------
                    // Literal string
                    // ---------------------
                    int parenDepth = 1;
                    // A backslash only sets this flag; the next character decides whether the pair
                    // is kept or dropped.
                    boolean lastWasBackslash = false;

                    while (true) {
                        int code = reader.read();
                        if (code == -1) break;
                        ch = (char) code;

                        if (lastWasBackslash) {
                            // A backslash before CR, LF or CRLF is a line continuation and adds
                            // nothing to the token; for CRLF the LF is consumed too, while a lone
                            // CR is followed by a reset.
                            if (ch == '\r') {
                                // Check next char
                                reader.mark(1);
                                int next = reader.read();
                                if (next == '\n') {
                                    lastWasBackslash = false;
                                    continue; // Escaped newline
                                } else {
                                    reader.reset();
                                    lastWasBackslash = false;
                                    continue;
                                }
                            } else if (ch == '\n') {
                                lastWasBackslash = false;
                                continue;
                            }
                            // Any other escape is kept as backslash plus character, so decoding
                            // escapes is left to later stages.
                            buffer.append('\\').append(ch);
                            lastWasBackslash = false;
                            continue;
                        }

                        if (ch == '\\') {
                            lastWasBackslash = true;
                            continue;
                        }

                        // Check parentheses
                        if (ch == '(') {
                            // Nested parentheses are counted so "(a(b)c)" is read as one token; an
                            // escaped parenthesis never reaches this check and does not change the
                            // depth.
                            parenDepth++;
                            buffer.append(ch);
                            continue;
                        }

                        if (ch == ')') {
                            buffer.append(ch);
                            // The closing ')' is kept in the token, and reaching the end of input
                            // stops the loop without an error even when the depth is still above
                            // zero.
                            if (--parenDepth == 0) break;
                            continue;
                        }
                        buffer.append(ch);
                    }

                    type = 2;
                    break;
                }

                case '<': {
                    // ---------------------
                    // Hex string or "<<"
                    // ---------------------
                    // First check for double delimiter
                    reader.mark(1);

                    int next = reader.read();
                    if (next != '<') {
                        // Hex string, whitespace is dropped
                        reader.reset();

                        while (true) {
                            int code = reader.read();
                            // The closing '>' is appended, so "<4A 42>" yields "<4A42>".
                            if (code == '>') {
                                buffer.append('>');
                                break;
                            }
                            if (code == -1) {
                                // A hex string with no closing '>' is an error, unlike an unclosed
                                // literal string.
                                throw new PdfException(messages[0]);
                            }
                            ch = (char) code;
                            if (!isWhitespace(ch)) {
                                buffer.append(ch);
                            }
                        }
                    } else {
                        // It was a double-delim, after all.
                        buffer.append('<');
                    }
                    type = 2;
                    break;
                }

                default:
                    // ----------------------------
                    // Read up to the next delimiter or whitespace
                    // ----------------------------

                    (this.reader).mark(1);

                    // The mark set just before this records the position of the next character, so
                    // state 0 can push back a terminating delimiter.
                    type = 0;
                    break;
            }
        }

        // State 0 reads one character, state 1 sets a mark before the next read, and any other
        // state finishes the token. For "abc " the run is 'a', then 'b' and 'c' through states 0
        // and 1; the space is read, reset back to its mark and left for the next call.
        while (true) {
            switch (type) {
                case 0:
                    int code = reader.read();
                    // End of input simply ends the bare token, since the characters read so far
                    // are already complete.
                    if (code == -1) {
                        type = 2;
                        continue;
                    }

                    ch = (char) code;
                    if (isDelimiter(ch) || isWhitespace(ch)) {
                        (this.reader).reset();
                        type = 2;
                        continue;
                    }

                    buffer.append(ch);
                    type = 1;
                    break;

                case 1:
                    (this.reader).mark(1);
                    type = 0;
                    break;

                default:

                    String literal = buffer.toString();

                    // -------------------------------------
                    // Numbers start with a digit, '-' or '.'
                    // -------------------------------------

                    int candidate = literal.charAt(0);

                    // A leading digit is mapped to -1, so one comparison covers digits, '-' and
                    // '.'; "-12" and ".5" are returned whole.
                    candidate = Character.isDigit((char) candidate) ? -1 : candidate;
                    if ((candidate == -1)
                            || (candidate == '-')
                            || (candidate == '.')) {

                        return literal;

                    } else if (operatorChars.indexOf(literal) >= 0) {

                            return literal;
                    } else if (delimiterChars.indexOf(literal) >= 0) {

                            return literal;
                    } else if (knownNames.indexOf(literal) >= 0) {

                            return literal;
                    }
                    // Split a known leading part off the token; the rest is returned next

                    int lastIndex = literal.length();

                    // Prefixes are tried longest first: three characters in knownNames, then two
                    // in operatorChars, then one in delimiterChars. If "abcd" has "abc" in
                    // knownNames, this call returns "abc" and the next returns "d".
                    if (lastIndex >= 3) {
                        int wordKey = knownNames.indexOf(literal.substring(0, 3));
                        if (wordKey >= 0) {

                                setPending(literal.substring(3));
                                return literal.substring(0, 3);
                            
                        }
                        lastIndex = literal.length();
                    }
                    if (lastIndex >= 2) {
                        String twoChar = literal.substring(0, 2);
                        if (operatorChars.indexOf(twoChar) >= 0) {

                                setPending(literal.substring(2));
                                return twoChar;
                            

                        }
                    }
                    if (lastIndex >= 1) {
                        String oneChar = literal.substring(0, 1);
                        if (delimiterChars.indexOf(oneChar) >= 0) {

                                setPending(literal.substring(1));
                                return oneChar;

                        }
                    }

                    // When no prefix matches, the whole bare token is returned unsplit.
                    return literal;


            }
        }
    }

    /**
     * The three lookup tables and the two messages are built once in the static initializer below.
     */
    private static final String knownNames;
    private static final String operatorChars;
    private static final String delimiterChars;
    private static final String[] messages;

    // Each string is XOR-decoded with a repeating five-value key
    static {
        {
            // Each block indexes its own array from zero, so the key position i % 5 restarts for
            // every string, and the result is interned.
            final char[] s = "".toCharArray();
            final int l = s.length;
            for (int i = 0; i < l; i++) s[i] ^= i % 5 == 0 ? 85 : i % 5 == 1 ? 59 : i % 5 == 2 ? 46 : i % 5 == 3 ? 48 : 71;
            knownNames = new String(s).intern();
        }
        {
            final char[] s = "".toCharArray();
            final int l = s.length;
            for (int i = 0; i < l; i++) s[i] ^= i % 5 == 0 ? 85 : i % 5 == 1 ? 59 : i % 5 == 2 ? 46 : i % 5 == 3 ? 48 : 71;
            delimiterChars = new String(s).intern();
        }
        {
            final char[] s = "".toCharArray();
            final int l = s.length;
            for (int i = 0; i < l; i++) s[i] ^= i % 5 == 0 ? 85 : i % 5 == 1 ? 59 : i % 5 == 2 ? 46 : i % 5 == 3 ? 48 : 71;
            operatorChars = new String(s).intern();
        }
        // messages[0] is thrown for an unterminated hex string and messages[1] for a '>' not
        // followed by another '>'.
        messages = new String[2];
        {
            final char[] s = "".toCharArray();
            final int l = s.length;
            for (int i = 0; i < l; i++) s[i] ^= i % 5 == 0 ? 85 : i % 5 == 1 ? 59 : i % 5 == 2 ? 46 : i % 5 == 3 ? 48 : 71;
            messages[0] = new String(s).intern();
        }
        {
            final char[] s = "".toCharArray();
            final int l = s.length;
            for (int i = 0; i < l; i++) s[i] ^= i % 5 == 0 ? 85 : i % 5 == 1 ? 59 : i % 5 == 2 ? 46 : i % 5 == 3 ? 48 : 71;
            messages[1] = new String(s).intern();
        }
    }
}
