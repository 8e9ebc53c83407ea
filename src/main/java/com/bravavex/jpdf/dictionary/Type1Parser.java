/*
 * Parses a Type 1 font file into a GlyphProgram. parseFile lexes the clear-text header, stores
 * FontMatrix, isFixedPitch, PaintType, ItalicAngle, FontBBox, FontName and FamilyName in a
 * FontInfo, and replaces the base encoding when an Encoding entry appears. At the eexec token it
 * reads the rest up to cleartomark, turns hex into binary when needed, decrypts it and scans it
 * for charstrings and subroutines. Each charstring is decrypted again and kept in a list whose
 * index matches a parallel list of Unicode codes. Keywords are looked up by index in the strings
 * table, which the static initializer fills once.
 */
package com.bravavex.jpdf.dictionary;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.dialog.ByteInputStream;
import com.bravavex.dialog.CharCodes;
import com.bravavex.dialog.CharSource;
import com.bravavex.dialog.FloatStack;
import com.bravavex.dialog.StreamUtils;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.PdfLexer;
import com.bravavex.jpdf.core.BaseObject;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.encoding.CharEncoding;
import com.bravavex.jpdf.core.encoding.FontLoader;
import com.bravavex.jpdf.core.encoding.NameArray;
import com.bravavex.jpdf.font2.GlyphMap;
import com.bravavex.jpdf.font.FontMetrics2;
import com.bravavex.jpdf.util.CodeLengthBuilder;

import java.awt.FontFormatException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Stack;

public final class Type1Parser {
	/**
	 * Ends each value read by the parse helpers, and clears the token stack in the charstring
	 * scan.
	 */
	private static final String terminator = ("def").intern();
	/**
	 * Keyword table of 20 entries filled by the static initializer; code refers to entries by
	 * index, so the order of the assignments there must stay fixed.
	 */
	private static final String[] strings;
	/**
	 * Bytes of the marker where reading of the encrypted section stops; its length is also
	 * subtracted to drop the marker itself.
	 */
	private static final byte[] emptyBytes = "cleartomark".getBytes();

	/**
	 * Shared instance; the class has no instance fields, so calls through it share no parse state.
	 */
	private static Type1Parser instance = new Type1Parser();

	public static Type1Parser getInstance() {
		return instance;
	}

	private Type1Parser() {
	}

	/**
	 * Decrypts the buffer in place; the first {@code ignore} plain bytes are
	 * dropped.
	 */
	private void decrypt(ByteArrayBuilder data, int key, int ignore) {
		int count = data.size();
		// With no bytes beyond the dropped prefix the buffer is returned unchanged, not emptied.
		if (count <= ignore) {
			return;
		}

		// Writing to i - ignore, which is never above i, touches only bytes already read, so
		// decryption can run in place.
		for (int i = 0; i < count; i++) {
			int cipher = data.get(i) & 0xFF;
			// The high byte of the running 16-bit key masks the cipher byte; for example key 55665
			// gives 217, so a cipher byte 0 decrypts to 217.
			int test = key >> 8;
			int plain = cipher ^ test;
			// The key advances from the cipher byte, not the plain one, so each byte depends on
			// all encrypted bytes before it; the mask keeps it at 16 bits.
			key = ((cipher + key) * 52845 + 22719) & 0xFFFF;
			if (i >= ignore) {
				data.set(i - ignore, (byte) (plain & 0xFF));
			}
		}
		// Shrinks the buffer so only the decrypted bytes after the dropped prefix remain.
		data.setSize(count - ignore);
	}

	/**
	 * Treats the segment as hex only when its first 8 bytes are all hex digits in either case; a
	 * space or other byte among them marks it as binary.
	 */
	private boolean isHexSegment(ByteArrayBuilder data) {
		for (int i = 0; i < 8; i++) {
			char ch = (char) data.get(i);
			if ((!('0' <= ch && ch <= '9'))
					&& (!('A' <= ch && ch <= 'F'))
					&& (!('a' <= ch && ch <= 'f'))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Only CR, LF, space and tab count; the hex conversion relies on this to skip separators.
	 */
	private boolean isWhitespace(char ch) {
		return ch == '\r' || ch == '\n' || ch == ' ' || ch == '\t';
	}

	/**
	 * Reads the whole file into memory and stops after the first eexec section; any tokens that
	 * follow it are never looked at.
	 */
	public GlyphProgram parseFile(File file) throws IOException,
			FontFormatException {
		ByteArrayBuilder bb = FontMetrics2.readFile(file);
		ByteInputStream input = new ByteInputStream(bb);
		PdfLexer lexer = new PdfLexer(new CharSource(input));
		FontInfo node = new FontInfo();
		CodeLengthBuilder widths = new CodeLengthBuilder(256);
		ArrayList code = new ArrayList(256);
		ArrayList subrs = new ArrayList(256);
		// Stays the default encoding unless an Encoding key is met before eexec.
		CharEncoding baseEncoding = FontLoader.get(PdfNames.DEFAULT_ENCODING);
		try {
			while (lexer.hasMore()) {
				String tok = lexer.readToken();
				// Stripping the slash lets "/FontName" and "FontName" match the same key, and
				// matching ignores case.
				if (tok.startsWith("/")) {
					tok = tok.substring(1);
				}
				// Each branch hands the lexer to a helper that consumes tokens up to the value's
				// terminator, then stores the result under the key.
				if (tok.equalsIgnoreCase(strings[4])) {
					baseEncoding = parseEncoding(lexer);
				} else if (tok.equalsIgnoreCase(strings[11])) {
					FloatStack fs = parseMatrix(lexer);
					node.put(strings[11], fs);
				} else if (tok.equalsIgnoreCase(strings[14])) {
					Boolean b = parseBoolean(lexer);
					node.put(strings[14], b);
				} else if (tok.equalsIgnoreCase(strings[7])) {
					Number num = parseInteger(lexer);
					node.put(strings[7], num);
				} else if (tok.equalsIgnoreCase(strings[17])) {
					Number num = parseNumber(lexer);
					node.put(strings[17], num);
				} else if (tok.equalsIgnoreCase(strings[12])) {
					Object obj = parseFloatArray(lexer);
					node.put(strings[12], obj);
				} else if (tok.equalsIgnoreCase(strings[9])) {
					Object obj = parseName(lexer);
					node.put(strings[9], obj);
				} else if (tok.equalsIgnoreCase(strings[15])) {
					Object obj = parseString(lexer);
					node.put(strings[15], obj);
				} else if (tok.equalsIgnoreCase(strings[10])) {
					ByteArrayBuilder segment = new ByteArrayBuilder();
					lexer.skipWhitespace();
					try {
						// A PdfException here is swallowed and parsing goes on with whatever the
						// segment holds.
						lexer.readUntil(segment, emptyBytes);
						segment.setSize(segment.size() - (emptyBytes.length));
					} catch (PdfException e) {
					}

					// a hex encoded segment is converted to binary first
					boolean hex = isHexSegment(segment);
					if (hex) {
						int k = 0;
						StringBuffer sbuf = new StringBuffer(2);
						int index = 0;
						int offset = 0;
						// white space at the end has no digit after it: drop it
						while (segment.size() > 0 && isWhitespace((char) segment.get(segment.size() - 1)))
							segment.setSize(segment.size() - 1);
						// Pairs two hex digits per byte, skipping separators between them; "d9 6a"
						// becomes 0xD9, 0x6A and index ends at 2.
						while (offset < segment.size()) {
							sbuf.setLength(0);
							for (int j = 2; --j >= 0;) {
								char ch = (char) (segment.get(offset) & 0xFF);
								offset++;
								while (isWhitespace(ch)) {
									ch = (char) (segment.get(offset) & 0xFF);
									offset++;
								}
								sbuf.append(ch);
							}
							k = Integer.parseInt(sbuf.toString(), 16);
							// index grows at half the rate of offset, so writing back into the
							// same buffer never overwrites unread digits.
							segment.set(index++, (byte) k);
						}
						// Cuts the buffer to the converted bytes, about half its former length.
						segment.setSize(index);
					}

					// Decrypts the section with the key 55665 and drops its first 4 decrypted
					// bytes.
					decrypt(segment, 55665, 4);

					// Prefix length dropped from each charstring; 4 unless a /lenIV entry sets it.
					int lenIV = 4;
					// Text from closefile onward is cut off so the charstring lexer never reads
					// past the private data; a match at offset 0 is ignored.
					int index = segment.indexOf(strings[19]);
					if (index > 0) {
						segment.setSize(index);
					} else {
						lenIV = 4;
					}
					// Holds the tokens since the last definition end; at RD or -| the top is the
					// byte count and below it the glyph name or subroutine number.
					Stack stack = new Stack();
					PdfLexer charStrings = new PdfLexer(new CharSource(
							new ByteInputStream(segment)));
					while (charStrings.hasMore()) {
						String tmp = charStrings.readToken();
						// Either marker means raw charstring bytes follow; for "/A 12 RD" the
						// length is 12 and the key /A.
						if (tmp.equalsIgnoreCase(strings[8])
								|| tmp.equals(strings[6])) {
							tmp = stack.pop().toString();
							int charLength = Integer.parseInt(tmp);
							// Rejects a negative length or one longer than the whole section
							// before any bytes are copied.
							if (charLength < 0 || charLength > segment.size()) {
								throw new FontFormatException(
										"Invalid charstring length: " + charLength);
							}
							// Skips the single separator so the copy starts at the first binary
							// byte.
							charStrings.skipSpace();
							ByteArrayBuilder bb2 = new ByteArrayBuilder(
									charLength);
							charStrings.copyBytes(bb2, charLength);
							// Each charstring gets its own decryption with key 4330 and drops
							// lenIV leading bytes.
							decrypt(bb2, 4330, lenIV);
							String key = stack.pop().toString();
							if (key.startsWith("/")) {
								key = key.substring(1);
								// A glyph name maps to a Unicode code; 65533 (U+FFFD) is treated
								// as no mapping, .notdef then gets 0 and any other name falls back
								// to CharCodes.
								int unicode = GlyphMap.getInstance().toUnicode(key);
								if (unicode == 65533) {
									if (key.equals(strings[2])) {
										unicode = 0;
									} else {
										unicode = CharCodes.codeForName(key);
									}
								}
								// widths and code grow together, so position n of one belongs to
								// position n of the other.
								widths.add(unicode);
								code.add(bb2.toByteArray());
							} else {
								// A numeric key is a subroutine index, bounded by the section size
								// as a sanity limit.
								int subrIndex = Integer.parseInt(key);
								if (subrIndex < 0 || subrIndex >= segment.size()) {
									throw new FontFormatException(
											"Invalid subroutine index: " + subrIndex);
								}
								// Pads with nulls so set can place the entry; size 2 and index 5
								// adds 4 nulls, giving size 6, then fills slot 5.
								if (subrs.size() < subrIndex + 1) {
									int missing = subrIndex + 1 - subrs.size();

									while (--missing >= 0) {
										subrs.add(null);
									}
								}
								subrs.set(subrIndex, bb2.toByteArray());
							}

							// Clears leftovers so tokens of this entry never become the length or
							// key of the next.
							stack.clear();
						} else if (tmp.equalsIgnoreCase(strings[0])
								|| tmp.equalsIgnoreCase(terminator)
								|| tmp.equalsIgnoreCase(strings[18])
								|| tmp.equals(strings[5])) {
							// Ends of definitions (put, def, ND, |-) also reset the stack.
							stack.clear();
						} else if (tmp.equals(strings[16])) {
							// Changes the prefix length for every charstring read after this
							// point.
							lenIV = Integer.parseInt(charStrings.readToken());
						} else {
							stack.push(tmp);
						}
					}
					charStrings.close();
					// nothing after the encrypted segment is read
					break;
				}
			}
		} catch (PdfException e) {
			// strings[13] is the message prefix; the lexer error text follows it.
			throw new FontFormatException(strings[13] + e.toString());
		} finally {
			lexer.close();
		}

		// Subroutine slots never defined stay null in cl2.
		byte[][] fontCode = new byte[code.size()][];
		code.toArray(fontCode);
		byte[][] cl2 = new byte[subrs.size()][];
		subrs.toArray(cl2);
		FontInfo[] infos = new FontInfo[1];
		infos[0] = node;
		CharProcs charProcs = new CharProcs();
		charProcs.setSubroutines(cl2);
		node.setCharProcs(charProcs);
		// Marks the program's charstring type as 1.
		node.put(strings[3], new Integer(1));
		// Passes the Unicode codes, in charstring order, as the first argument, with the single
		// FontInfo both as the top node and as the info array.
		GlyphProgram prog = new GlyphProgram(widths.toArray(), baseEncoding, null,
				node, fontCode, infos, null);
		// Flips a shared flag on each parse when verbose output is on.
		if (BaseObject.verbose) {
			FileTypes.flag = !FileTypes.flag;
		}
		return prog;
	}

	/**
	 * Copies the stream to a temporary file so parseFile can read it, and deletes the file after a
	 * normal return.
	 */
	public GlyphProgram parseStream(InputStream in) throws Exception {
		File tmpFile = StreamUtils.writeToTempFile(in);
		GlyphProgram prog = parseFile(tmpFile);
		tmpFile.delete();
		return prog;
	}

	/**
	 * Builds a 256-entry code-to-Unicode table from "dup code /name put" entries; slots never set
	 * stay 0.
	 */
	private NameArray parseEncoding(PdfLexer lexer) throws IOException,
			PdfException {
		String tok = null;
		GlyphMap glyphMap = GlyphMap.getInstance();
		int[] table = new int[256];
		Stack stack = new Stack();
		while (lexer.hasMore()) {
			tok = lexer.readToken();
			// A named StandardEncoding returns the shared default table rather than a new one.
			if (tok.equalsIgnoreCase(strings[1])) {
				return (NameArray) FontLoader.get(PdfNames.DEFAULT_ENCODING);
			}
			// def ends the array and returns the table built so far; running out of tokens returns
			// it too.
			if (tok.equalsIgnoreCase(terminator)) {
				return new NameArray(table);
			}
			if (tok.equalsIgnoreCase(strings[0])) {
				// For "dup 65 /A put" the stack holds dup, 65, /A; /A is popped first and its
				// slash dropped, then 65 gives the index.
				String ident = (String) stack.pop();
				ident = ident.substring(1);
				String code = null;
				try {
					code = (String) stack.pop();
					int index = Integer.parseInt(code);
					// Codes outside 0..255 are skipped without raising an error.
					if (index < 0 || index >= table.length) {
						stack.clear();
						continue;
					}
					int unicode = glyphMap.toUnicode(ident);
					if (unicode == 65533) {
						int j;
						if (ident.equals(strings[2])) {
							j = 0;
						} else {
							j = CharCodes.codeForName(ident);
						}
						unicode = j;
					}

					// An unknown name falls back as in parseFile: .notdef gives 0, others go
					// through CharCodes.
					table[index] = unicode;
				} catch (NumberFormatException e) {
				}

				stack.clear();
			} else {
				stack.push(tok);
			}
		}

		return new NameArray(table);
	}

	/**
	 * Returns "" at end of input or when the next token is def; otherwise reads exactly one token
	 * as a PDF name.
	 */
	private String parseName(PdfLexer lexer) throws PdfException, IOException {
		if (!lexer.hasMore()) {
			return "";
		}

		String tmp = lexer.readToken();
		if (tmp.equalsIgnoreCase(terminator)) {
			return "";
		}
		PdfName name = PdfName.fromString(tmp, false);
		return name.toString();
	}

	/**
	 * Same contract as parseName, building a PdfString from one token.
	 */
	private String parseString(PdfLexer lexer) throws IOException, PdfException {
		if (!lexer.hasMore()) {
			return "";
		}

		String tmp = lexer.readToken();
		if (tmp.equalsIgnoreCase(terminator)) {
			return "";
		}
		PdfString str = new PdfString(tmp, false);
		return str.toString();
	}

	private Boolean parseBoolean(PdfLexer lexer) throws IOException,
			PdfException {
		while (lexer.hasMore()) {
			String boolStr = lexer.readToken();
			if (boolStr.equalsIgnoreCase(terminator)) {
				break;
			}

			try {
				// The Boolean constructor never throws, so the first token other than def decides:
				// true for "true" in any case, false otherwise.
				return new Boolean(boolStr);
			} catch (NumberFormatException e) {
			}
		}

		// Reached only at def or end of input.
		return Boolean.FALSE;
	}

	/**
	 * Collects numbers up to def, stripping a leading { or trailing }; "{-100 -200 1000 900}
	 * readonly def" yields four values, readonly being skipped.
	 */
	private Object parseFloatArray(PdfLexer lexer) throws IOException,
			PdfException {
		FloatStack fs = new FloatStack(4);

		while (true) {
			if (!lexer.hasMore()) {
				return fs;
			}

			String floatStr = lexer.readToken();
			// A token with a leading brace has only that brace removed, so "{def" also ends the
			// array.
			boolean done = floatStr.startsWith("{");
			if (done) {
				floatStr = floatStr.substring(1);
				done = floatStr.equalsIgnoreCase(terminator);
			} else {
				if (floatStr.endsWith("}")) {
					floatStr = floatStr.substring(0, floatStr.length() - 1);
				}
				done = floatStr.equalsIgnoreCase(terminator);
			}

			if (done) {
				break;
			}

			// Tokens that are not numbers are skipped rather than ending the array.
			try {
				fs.push(Float.parseFloat(floatStr));
			} catch (NumberFormatException e) {
			}
		}

		return fs;
	}

	/**
	 * Pushes every token that parses as a float until def; others are skipped.
	 */
	private FloatStack parseMatrix(PdfLexer lexer) throws IOException,
			PdfException {
		FloatStack fs = new FloatStack(6);

		while (lexer.hasMore()) {
			String double_str = lexer.readToken();
			if (double_str.equalsIgnoreCase(terminator)) {
				break;
			}

			try {
				fs.push(new Float(double_str).floatValue());
			} catch (NumberFormatException e) {
			}
		}

		return fs;
	}

	/**
	 * Returns the first integer token before def; tokens that are not integers are skipped.
	 */
	private Number parseInteger(PdfLexer lexer) throws IOException,
			PdfException {
		while (lexer.hasMore()) {
			String token = lexer.readToken();
			if (token.equalsIgnoreCase(terminator)) {
				break;
			}

			try {
				return new Integer(token);
			} catch (NumberFormatException e) {
			}
		}

		// Default when def or end of input comes first.
		return new Integer(1);
	}

	/**
	 * Returns the first token before def that parses as a float.
	 */
	private Number parseNumber(PdfLexer lexer) throws IOException,
			PdfException {
		while (lexer.hasMore()) {
			String floatStr = lexer.readToken();
			if (floatStr.equalsIgnoreCase(terminator)) {
				break;
			}

			try {
				return new Float(floatStr);
			} catch (NumberFormatException e) {
			}
		}

		// Default is Integer 0, not a Float, when no number is found.
		return new Integer(0);
	}

	static {
		// Fills the keyword table entry by entry; parseFile and parseEncoding depend on each index
		// holding its keyword.
		String[] sss = new String[20];
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index;

		for (index = 0; length > index; length = length) {
			char ch = chars[index];
			switch (index % 5) {
			case 0:
				ch ^= 126;
				break;
			case 1:
				ch ^= 114;
				break;
			case 2:
				ch ^= 109;
				break;
			case 3:
				ch ^= 87;
				break;
			default:
				ch ^= 25;
			}

			chars[index] = ch;
			++index;
		}

		sss[0] = "put";
		chars = "".toCharArray();
		length = chars.length;

		for (index = 0; length > index; length = length) {
			char ch = chars[index];
			switch (index % 5) {
			case 0:
				ch ^= 126;
				break;
			case 1:
				ch ^= 114;
				break;
			case 2:
				ch ^= 109;
				break;
			case 3:
				ch ^= 87;
				break;
			default:
				ch ^= 25;
			}

			chars[index] = ch;
			++index;
		}

		sss[1] = "StandardEncoding";
		chars = "".toCharArray();
		length = chars.length;

		for (index = 0; length > index; length = length) {
			char ch = chars[index];
			switch (index % 5) {
			case 0:
				ch ^= 126;
				break;
			case 1:
				ch ^= 114;
				break;
			case 2:
				ch ^= 109;
				break;
			case 3:
				ch ^= 87;
				break;
			default:
				ch ^= 25;
			}

			chars[index] = ch;
			++index;
		}

		sss[2] = ".notdef";
		chars = "".toCharArray();
		length = chars.length;

		for (index = 0; length > index; length = length) {
			char ch = chars[index];
			switch (index % 5) {
			case 0:
				ch ^= 126;
				break;
			case 1:
				ch ^= 114;
				break;
			case 2:
				ch ^= 109;
				break;
			case 3:
				ch ^= 87;
				break;
			default:
				ch ^= 25;
			}

			chars[index] = ch;
			++index;
		}

		sss[3] = "CharstringType";
		chars = "".toCharArray();
		length = chars.length;

		for (index = 0; length > index; length = length) {
			char ch = chars[index];
			switch (index % 5) {
			case 0:
				ch ^= 126;
				break;
			case 1:
				ch ^= 114;
				break;
			case 2:
				ch ^= 109;
				break;
			case 3:
				ch ^= 87;
				break;
			default:
				ch ^= 25;
			}

			chars[index] = ch;
			++index;
		}

		sss[4] = "Encoding";
		chars = "".toCharArray();
		length = chars.length;

		for (index = 0; length > index; length = length) {
			char ch = chars[index];
			switch (index % 5) {
			case 0:
				ch ^= 126;
				break;
			case 1:
				ch ^= 114;
				break;
			case 2:
				ch ^= 109;
				break;
			case 3:
				ch ^= 87;
				break;
			default:
				ch ^= 25;
			}

			chars[index] = ch;
			++index;
		}

		sss[5] = "|-";
		chars = "".toCharArray();
		length = chars.length;

		for (index = 0; length > index; length = length) {
			char ch = chars[index];
			switch (index % 5) {
			case 0:
				ch ^= 126;
				break;
			case 1:
				ch ^= 114;
				break;
			case 2:
				ch ^= 109;
				break;
			case 3:
				ch ^= 87;
				break;
			default:
				ch ^= 25;
			}

			chars[index] = ch;
			++index;
		}

		sss[6] = "-|";
		chars = "".toCharArray();
		length = chars.length;

		for (index = 0; length > index; length = length) {
			char ch = chars[index];
			switch (index % 5) {
			case 0:
				ch ^= 126;
				break;
			case 1:
				ch ^= 114;
				break;
			case 2:
				ch ^= 109;
				break;
			case 3:
				ch ^= 87;
				break;
			default:
				ch ^= 25;
			}

			chars[index] = ch;
			++index;
		}

		sss[7] = "PaintType";
		chars = "".toCharArray();
		length = chars.length;

		for (index = 0; length > index; length = length) {
			char ch = chars[index];
			switch (index % 5) {
			case 0:
				ch ^= 126;
				break;
			case 1:
				ch ^= 114;
				break;
			case 2:
				ch ^= 109;
				break;
			case 3:
				ch ^= 87;
				break;
			default:
				ch ^= 25;
			}

			chars[index] = ch;
			++index;
		}

		sss[8] = "RD";
		chars = "".toCharArray();
		length = chars.length;

		for (index = 0; length > index; length = length) {
			char ch = chars[index];
			switch (index % 5) {
			case 0:
				ch ^= 126;
				break;
			case 1:
				ch ^= 114;
				break;
			case 2:
				ch ^= 109;
				break;
			case 3:
				ch ^= 87;
				break;
			default:
				ch ^= 25;
			}

			chars[index] = ch;
			++index;
		}

		sss[9] = "FontName";
		chars = "".toCharArray();
		length = chars.length;

		for (index = 0; length > index; length = length) {
			char ch = chars[index];
			switch (index % 5) {
			case 0:
				ch ^= 126;
				break;
			case 1:
				ch ^= 114;
				break;
			case 2:
				ch ^= 109;
				break;
			case 3:
				ch ^= 87;
				break;
			default:
				ch ^= 25;
			}

			chars[index] = ch;
			++index;
		}

		sss[10] = "eexec";
		chars = "".toCharArray();
		length = chars.length;

		for (index = 0; length > index; length = length) {
			char ch = chars[index];
			switch (index % 5) {
			case 0:
				ch ^= 126;
				break;
			case 1:
				ch ^= 114;
				break;
			case 2:
				ch ^= 109;
				break;
			case 3:
				ch ^= 87;
				break;
			default:
				ch ^= 25;
			}

			chars[index] = ch;
			++index;
		}

		sss[11] = "FontMatrix";
		chars = "".toCharArray();
		length = chars.length;

		for (index = 0; length > index; length = length) {
			char ch = chars[index];
			switch (index % 5) {
			case 0:
				ch ^= 126;
				break;
			case 1:
				ch ^= 114;
				break;
			case 2:
				ch ^= 109;
				break;
			case 3:
				ch ^= 87;
				break;
			default:
				ch ^= 25;
			}

			chars[index] = ch;
			++index;
		}

		sss[12] = "FontBBox";
		chars = "".toCharArray();
		length = chars.length;

		for (index = 0; length > index; length = length) {
			char ch = chars[index];
			switch (index % 5) {
			case 0:
				ch ^= 126;
				break;
			case 1:
				ch ^= 114;
				break;
			case 2:
				ch ^= 109;
				break;
			case 3:
				ch ^= 87;
				break;
			default:
				ch ^= 25;
			}

			chars[index] = ch;
			++index;
		}

		// Index 13 is built from chars and serves only as the error message prefix in parseFile.
		sss[13] = (new String(chars)).intern();
		chars = "".toCharArray();
		length = chars.length;

		for (index = 0; length > index; length = length) {
			char ch = chars[index];
			switch (index % 5) {
			case 0:
				ch ^= 126;
				break;
			case 1:
				ch ^= 114;
				break;
			case 2:
				ch ^= 109;
				break;
			case 3:
				ch ^= 87;
				break;
			default:
				ch ^= 25;
			}

			chars[index] = ch;
			++index;
		}

		sss[14] = "isFixedPitch";
		chars = "".toCharArray();
		length = chars.length;

		for (index = 0; length > index; length = length) {
			char ch = chars[index];
			switch (index % 5) {
			case 0:
				ch ^= 126;
				break;
			case 1:
				ch ^= 114;
				break;
			case 2:
				ch ^= 109;
				break;
			case 3:
				ch ^= 87;
				break;
			default:
				ch ^= 25;
			}

			chars[index] = ch;
			++index;
		}

		sss[15] = "FamilyName";
		chars = "".toCharArray();
		length = chars.length;

		for (index = 0; length > index; length = length) {
			char ch = chars[index];
			switch (index % 5) {
			case 0:
				ch ^= 126;
				break;
			case 1:
				ch ^= 114;
				break;
			case 2:
				ch ^= 109;
				break;
			case 3:
				ch ^= 87;
				break;
			default:
				ch ^= 25;
			}

			chars[index] = ch;
			++index;
		}

		sss[16] = "/lenIV";
		chars = "".toCharArray();
		length = chars.length;

		for (index = 0; length > index; length = length) {
			char ch = chars[index];
			switch (index % 5) {
			case 0:
				ch ^= 126;
				break;
			case 1:
				ch ^= 114;
				break;
			case 2:
				ch ^= 109;
				break;
			case 3:
				ch ^= 87;
				break;
			default:
				ch ^= 25;
			}

			chars[index] = ch;
			++index;
		}

		sss[17] = "ItalicAngle";
		chars = "".toCharArray();
		length = chars.length;

		for (index = 0; length > index; length = length) {
			char ch = chars[index];
			switch (index % 5) {
			case 0:
				ch ^= 126;
				break;
			case 1:
				ch ^= 114;
				break;
			case 2:
				ch ^= 109;
				break;
			case 3:
				ch ^= 87;
				break;
			default:
				ch ^= 25;
			}

			chars[index] = ch;
			++index;
		}

		sss[18] = "ND";
		chars = "".toCharArray();
		length = chars.length;

		for (index = 0; length > index; length = length) {
			char ch = chars[index];
			switch (index % 5) {
			case 0:
				ch ^= 126;
				break;
			case 1:
				ch ^= 114;
				break;
			case 2:
				ch ^= 109;
				break;
			case 3:
				ch ^= 87;
				break;
			default:
				ch ^= 25;
			}

			chars[index] = ch;
			++index;
		}

		sss[19] = "closefile";
		// Published last, after all 20 entries are set.
		strings = sss;
	}
}
