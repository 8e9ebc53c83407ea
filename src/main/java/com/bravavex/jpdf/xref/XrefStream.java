/*
 * Reads, decodes, builds and writes a PDF cross-reference stream: a stream whose dictionary
 * carries the trailer entries (Root, Encrypt, Info, ID, Size, Prev, Index) and whose data holds
 * fixed-width binary rows. parse reads one such object from the document bytes at a given offset,
 * and getPrevious uses it to follow the Prev offset back to the earlier section. getEntries2 turns
 * rows into ContentState values using the W widths and the Index subsection counts. writeEntries
 * does the reverse: buildWidths first picks the smallest widths that fit and stores them as W,
 * then each row is written big-endian. Many methods branch on the shared static
 * TrailerDict.toggle, and the comments below describe the path taken when it is zero.
 */
package com.bravavex.jpdf.xref;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.dialog.ByteStrings;
import com.bravavex.dialog.CharSource;
import com.bravavex.dialog.DebugLog;
import com.bravavex.jpdf.ByteSource;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.cache.ObjectParser;
import com.bravavex.jpdf.cache.PdfLexer;
import com.bravavex.jpdf.core.BaseObject;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfFontDictionary;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfPage4;
import com.bravavex.jpdf.core.PdfStream;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.digest.PdfDocumentEntry;
import com.bravavex.jpdf.security.EncryptionDictionary;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class XrefStream extends PdfStream implements StreamState {
    /**
     * Message texts filled once by the static initializer; entries 0, 1, 2 and 4 are the messages
     * of exceptions thrown below, and 5 and 3 are passed to DebugLog when a W width is over four
     * bytes.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[6];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        strings = decoded;
    }

    // Decodes an obfuscated message string.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // The key for each character depends only on its position modulo five, so the key sequence
        // repeats every five characters; the result is interned, so equal texts share one String
        // instance.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * With toggle zero, a value passes only when its type code is exactly 1283, which getTypeCode
     * below returns for every XrefStream; with any other toggle, any odd type code passes.
     */
    public static final boolean isXrefStream(PdfValue value) {
        int type = value.getTypeCode();
        if (TrailerDict.toggle == 0) {
            if (type == 1283) {
                return true;
            }
            type = 0;
        }
        return (type & 1) != 0;
    }

    /**
     * Opens a fresh input stream over the document's data source and skips to the byte offset, so
     * the offset must point at the start of the object, with 0 meaning the first byte of the file.
     */
    public static XrefStream parse(PdfDocument document, int offset) throws PdfException, IOException {
        int toggle = TrailerDict.toggle;
        ByteSource source = document.getDataSource();
        CharSource input = new CharSource(source.openInputStream());
        input.skip(offset);
        MarkerStack stack = new MarkerStack();
        PdfLexer lexer = new PdfLexer(input);

        try {
            // Six parsing passes share one lexer and one MarkerStack, so each pass continues where
            // the previous one stopped and pushes its results onto the same stack; the value on
            // top afterwards is taken as the parsed object.
            ObjectParser.getInstance().parseTokens(document, lexer, stack, Defaults.PARSE_CONTEXT);
            ObjectParser.getInstance().parseTokens(document, lexer, stack, Defaults.PARSE_CONTEXT);
            ObjectParser.getInstance().parseTokens(document, lexer, stack, Defaults.PARSE_CONTEXT);
            ObjectParser.getInstance().parseTokens(document, lexer, stack, Defaults.PARSE_CONTEXT);
            ObjectParser.getInstance().parseTokens(document, lexer, stack, Defaults.PARSE_CONTEXT);
            ObjectParser.getInstance().parseTokens(document, lexer, stack, Defaults.PARSE_CONTEXT);
        } finally {
            // Closing in finally releases the lexer even when a pass throws, before any popped
            // value is checked.
            lexer.close();
        }

        PdfValue value = (PdfValue) stack.pop();
        PdfValue checked = value;
        if (toggle == 0) {
            // A top value that is not an xref stream is rejected with an exception rather than
            // failing later on the cast.
            if (!isXrefStream(checked)) {
                throw new PdfException(strings[2]);
            }
            checked = value;
        }

        XrefStream stream = (XrefStream) checked;
        // When BaseObject.verbose is set, this bumps the shared TrailerDict.toggle, which changes
        // the branch taken by every toggle-checking method in this class afterwards.
        if (BaseObject.verbose) {
            toggle++;
            TrailerDict.toggle = toggle;
        }

        return stream;
    }

    public XrefStream() {
    }

    public XrefStream(XrefStream other) {
        super(other);
    }

    public XrefStream(XrefStream other, ByteArrayBuilder data) {
        super(other, data);
    }

    public PdfValue copy() {
        return new XrefStream(this);
    }

    /**
     * Two objects count as equal when both are XrefStream instances and their hashCode values
     * match; with a nonzero toggle, being an XrefStream alone is enough.
     */
    public boolean equals(Object other) {
        int toggle = TrailerDict.toggle;
        boolean result = other instanceof XrefStream;
        if (toggle == 0) {
            if (result && hashCode() == other.hashCode()) {
                return true;
            }
            result = false;
        }
        return result;
    }

    public PdfPage4 getDictionary() throws IOException, PdfException {
        return (PdfPage4) resolveObject(PdfNames.ROOT, Defaults.ROOT_TYPE);
    }

    public EncryptionDictionary getState() throws PdfException, IOException {
        return (EncryptionDictionary) resolveObject(PdfNames.ENCRYPT, Defaults.ENCRYPT_TYPE);
    }

    public PdfArray getArray() throws PdfException, IOException {
        return (PdfArray) getObject(PdfNames.ID);
    }

    public PdfArray getIndex() throws PdfException, IOException {
        // When Index is absent, a default of one subsection starting at object 0 and covering Size
        // objects is built; for Size 12 that is [0 12]. The default is returned but not stored in
        // the dictionary.
        PdfArray index = (PdfArray) getObject(PdfNames.INDEX);
        PdfArray result = index;
        if (TrailerDict.toggle == 0) {
            if (result == null) {
                // Default index covers all objects from 0 to Size
                index = new PdfArray(2);
                index.add(new PdfNumber(0));
                index.add(new PdfNumber(size()));
            }
            result = index;
        }
        return result;
    }

    public PdfFontDictionary getString() throws IOException, PdfException {
        return (PdfFontDictionary) resolveObject(PdfNames.INFO, Defaults.INFO_TYPE);
    }

    public PdfString getNumber() throws PdfException, IOException {
        // Returns the second element of the ID array, or a new empty PdfString when ID is absent.
        PdfArray id = getArray();
        PdfValue value = id;
        if (TrailerDict.toggle == 0) {
            if (value == null) {
                return new PdfString("");
            }
            value = id.get(1);
        }
        return (PdfString) value;
    }

    // Number of bytes needed to hold the given value in a field.
    private int bytesNeeded(int value) {
        // Counts how many bytes a non-negative value needs as a big-endian field, at least one.
        // Example: for 300, 300 >= 256 raises the limit to 65536 and the count to 2; 300 < 65536,
        // so 2 is returned. 0 and 255 give 1, and any negative value also gives 1.
        int toggle = TrailerDict.toggle;
        // The limit is a long so that the step from 2^24 to 2^32 does not overflow, which lets
        // values up to Integer.MAX_VALUE reach a count of 4.
        long limit = 256;
        int count = 1;
        boolean checking = toggle == 0;

        while (true) {
            long next;
            if (checking) {
                if (value >= limit) {
                    checking = false;
                    continue;
                }
                next = count;
                if (toggle == 0) {
                    return count;
                }
            } else {
                next = limit << 8;
            }
            limit = next;
            count++;
            checking = true;
        }
    }

    public PdfString getValue() throws PdfException, IOException {
        // Returns the first element of ID; unlike getNumber, a missing ID throws instead of giving
        // an empty string.
        PdfArray id = getArray();
        PdfValue value = id;
        if (TrailerDict.toggle == 0) {
            if (value == null) {
                throw new PdfException(strings[0]);
            }
            value = id.get(0);
        }
        return (PdfString) value;
    }

    public int getPrevOffset() throws PdfException, IOException {
        // A missing Prev gives 0, so callers cannot tell an absent entry from an explicit offset
        // of 0.
        PdfNumber prev = (PdfNumber) getObject(PdfNames.PREV);
        PdfNumber result = prev;
        if (TrailerDict.toggle == 0) {
            if (result == null) {
                return 0;
            }
            result = prev;
        }
        return result.intValue();
    }

    public StreamState getPrevious() throws PdfException, IOException {
        // Parses a new XrefStream from the same document at the Prev offset; nothing is cached, so
        // each call reads the file again.
        int offset = getPrevOffset();
        return parse(getDocument(), offset);
    }

    public int size() throws PdfException, IOException {
        return ((PdfNumber) getObject(PdfNames.SIZE)).intValue();
    }

    public final int getTypeCode() {
        return 1283;
    }

    private int[] getWidths() throws PdfException, IOException {
        // Reads the W array into ints, walking from the last element down to index 0; a missing W
        // throws.
        int toggle = TrailerDict.toggle;
        PdfArray widths = (PdfArray) getObject(PdfNames.W);
        PdfArray checked = widths;
        if (toggle == 0) {
            if (checked == null) {
                throw new PdfException(strings[4]);
            }
            checked = widths;
        }

        int[] result = new int[checked.size()];
        int i = widths.size();
        boolean checking = toggle == 0;

        while (true) {
            if (checking) {
                if (--i < 0) {
                    return result;
                }
                checking = false;
                continue;
            }
            int width = ((PdfNumber) widths.get(i)).intValue();
            // readField packs a field into an int, which holds four bytes, so a wider field is
            // reported through DebugLog, but its width is still kept.
            if (width > 4) {
                DebugLog.sendMessageChecked(strings[5], strings[3]);
            }
            result[i] = width;
            checking = true;
        }
    }

    public ContentState[] getEntries2() throws PdfException, IOException {
        // The first loop adds up the counts at odd positions of Index, which holds start and count
        // pairs. Example: Index [0 5 10 3] gives 5 + 3 = 8 rows. Subsection start numbers are not
        // used, so rows are returned in stream order with no object numbers attached.
        int toggle = TrailerDict.toggle;
        int count = 0;
        PdfArray index = getIndex();
        int i = 1;
        boolean checking = toggle == 0;

        while (true) {
            int next;
            if (checking) {
                if (i < index.size()) {
                    checking = false;
                    continue;
                }
                next = count;
                if (toggle == 0) {
                    ContentState[] entries = new ContentState[next];
                    int[] widths = getWidths();
                    InputStream stream = openInputStream();
                    // Rows are read one after another from the decoded stream data, each taking
                    // widths[0] + widths[1] + widths[2] bytes.
                    for (int j = 0; j < count; j++) {
                        // A zero-width type field means type 1
                        int type = widths[0];
                        if (type == 0) {
                            type = 1;
                        } else {
                            type = readField(stream, type);
                        }
                        int field2 = readField(stream, widths[1]);
                        int field3 = readField(stream, widths[2]);
                        entries[j] = new ContentState(field2, field3, type);
                    }
                    stream.close();
                    return entries;
                }
            } else {
                next = count + ((PdfNumber) index.get(i)).intValue();
            }
            count = next;
            i += 2;
            checking = true;
        }
    }

    // Reads a big-endian field of the given byte length.
    private int readField(InputStream stream, int length) throws IOException {
        // Reads length bytes big-endian into one int, shifting the value left eight bits before
        // or-ing each new byte. Example: length 2 with bytes 0x01 0x2C gives 0x012C = 300; length
        // 0 reads nothing and returns 0.
        int toggle = TrailerDict.toggle;
        int value = 0;
        boolean checking = toggle == 0;

        while (true) {
            int next;
            if (checking) {
                if (length > 0) {
                    checking = false;
                    continue;
                }
                next = value;
                if (toggle == 0) {
                    return next;
                }
            } else {
                next = stream.read();
            }
            value = value << 8 | next;
            length--;
            checking = true;
        }
    }

    public void setDictionary(PdfPage4 dictionary) throws IOException, PdfException {
        if (TrailerDict.toggle == 0) {
            // Root must be an indirect object; a direct dictionary throws and Root is left
            // unchanged.
            if (!dictionary.isIndirect()) {
                throw new PdfException(strings[1]);
            }
            put(PdfNames.ROOT, dictionary);
        }
    }

    public void setState(EncryptionDictionary state) throws PdfException, IOException {
        put(PdfNames.ENCRYPT, state);
    }

    public void setLevel(int level) throws PdfException, IOException {
        // Stores the value as the Size entry, which getIndex and size read back.
        put(PdfNames.SIZE, new PdfNumber(level));
    }

    public void setIndex(PdfArray index) throws PdfException, IOException {
        put(PdfNames.INDEX, index);
    }

    public void setString(PdfFontDictionary info) throws IOException, PdfException {
        // When no Info entry is resolved yet, the new dictionary is first passed to the document's
        // flushObject, then stored as Info either way.
        PdfFontDictionary current = getString();
        if (TrailerDict.toggle == 0) {
            if (current == null) {
                getDocument().flushObject(info);
            }
            put(PdfNames.INFO, info);
        }
    }

    public void setPosition(long position) throws PdfException, IOException {
        put(PdfNames.PREV, new PdfNumber(position));
    }

    private void setWidths(PdfArray widths) throws PdfException, IOException {
        put(PdfNames.W, widths);
    }

    private int[] buildWidths(ContentState[] entries) throws PdfException, IOException {
        // Scans all entries for the largest index and generation values, then builds W as [1,
        // bytes for max index, bytes for max generation]. Example: a maximum index of 70000 and a
        // maximum generation of 0 give W [1 3 1]. An empty array gives [1 1 1].
        int toggle = TrailerDict.toggle;
        int maxIndex = 0;
        int maxGeneration = 0;
        int i = 0;
        boolean checking = toggle == 0;

        while (true) {
            if (checking) {
                if (i >= entries.length) {
                    // The widths are stored in the dictionary as W and also returned, so W is
                    // always set before rows are written in that layout.
                    PdfArray widths = new PdfArray(3);
                    widths.add(new PdfNumber(1));
                    int indexWidth = bytesNeeded(maxIndex);
                    widths.add(new PdfNumber(indexWidth));
                    int generationWidth = bytesNeeded(maxGeneration);
                    widths.add(new PdfNumber(generationWidth));
                    setWidths(widths);
                    int[] result = new int[3];
                    result[0] = 1;
                    result[1] = indexWidth;
                    result[2] = generationWidth;
                    return result;
                }
                checking = false;
                continue;
            }

            int value = entries[i].getIndex();
            if (toggle == 0) {
                if (value > maxIndex) {
                    maxIndex = value;
                }
                value = entries[i].getGeneration();
            }
            if (toggle == 0) {
                if (value > maxGeneration) {
                    maxGeneration = value;
                }
            } else {
                maxGeneration = value;
            }
            i++;
            checking = true;
        }
    }

    public void writeEntries(ContentState[] entries) throws PdfException, IOException {
        // Replaces the stream data with fresh rows built from entries; the widths come first
        // because the buffer size and the predictor's column count both depend on them.
        int toggle = TrailerDict.toggle;
        int[] widths = buildWidths(entries);
        int rowLength = widths[0] + widths[1] + widths[2];
        // Each row takes rowLength bytes; the extra 10 are spare room in the initial buffer.
        int capacity = rowLength * entries.length + 10;
        setData(new ByteArrayBuilder(capacity));
        XrefStream target = this;
        if (toggle == 0) {
            // With compression on, the data is set up for FlateDecode with predictor 12, the PNG
            // Up predictor, over rows of rowLength columns; with compression off, both DecodeParms
            // and Filter are removed so the rows are stored raw.
            if (target.getDocument().getSettings().isCompressionEnabled()) {
                PdfDictionary4 parms = new PdfDictionary4();
                parms.put(PdfNames.PREDICTOR, new PdfNumber(12));
                parms.put(PdfNames.COLUMNS, new PdfNumber(rowLength));
                setFilterDict(parms);
                setFilterSpec((PdfValue) PdfNames.FLATE_DECODE);
            } else {
                remove(PdfNames.DECODE_PARMS);
                target = this;
                target.remove(PdfNames.FILTER);
            }
        } else {
            target.remove(PdfNames.FILTER);
        }

        OutputStream stream = openOutputStream();
        int i = 0;
        boolean checking = toggle == 0;

        while (true) {
            if (checking) {
                if (i >= entries.length) {
                    stream.close();
                    return;
                }
                checking = false;
                continue;
            }
            ContentState entry = entries[i];
            // Field order within a row is state, index, generation, which matches the order
            // getEntries2 reads: type, then the two values.
            writeField(stream, entry.getState(), widths[0]);
            writeField(stream, entry.getIndex(), widths[1]);
            writeField(stream, entry.getGeneration(), widths[2]);
            i++;
            checking = true;
        }
    }

    public void flush() throws PdfException, IOException {
        // Sets or refreshes the ID array. When the document's xref table is locked, IDs are seeded
        // from the bytes of the first layer's entry; otherwise they are generated without a seed.
        int toggle = TrailerDict.toggle;
        PageContent content = getDocument().getXrefTable();
        boolean seeded = content.isLocked();
        PdfArray id = getArray();
        // With no ID yet, one new value is used for both elements, stored, and the method returns.
        if (id == null) {
            PdfString value;
            if (seeded) {
                value = ByteStrings.generateSeededId((StringBuffer) null, content.getLayers()[0].getEntry().getBytes());
                if (toggle != 0) {
                    value = ByteStrings.generateId((StringBuffer) null);
                }
            } else {
                value = ByteStrings.generateId((StringBuffer) null);
            }

            id = new PdfArray();
            id.add(value);
            id.add(value);
            if (toggle == 0) {
                put(PdfNames.ID, id);
                return;
            }
        }

        // With an existing ID, a new value is derived from the characters of the first element;
        // only the second element is replaced, so the first stays the same across updates.
        PdfString value;
        if (seeded) {
            PdfDocumentEntry[] entries = content.getLayers();
            value = ByteStrings.generateSeededId(getValue().decodeChars(), entries[0].getEntry().getBytes());
            if (toggle != 0) {
                value = ByteStrings.generateId(getValue().decodeChars());
            }
        } else {
            value = ByteStrings.generateId(getValue().decodeChars());
        }

        id.updateItem(1, value);
        put(PdfNames.ID, id);
    }

    // Writes the value big-endian into a field of the given byte length.
    private void writeField(OutputStream stream, int value, int length) throws IOException {
        int toggle = TrailerDict.toggle;
        // Additive operators bind tighter than shifts, so this is (length - 1) * 8: the shift for
        // the most significant byte. Example: value 300 with length 2 writes 300 >> 8 = 1, then
        // 300 & 0xff = 44; length 0 starts at -8 and writes nothing.
        int shift = length - 1 << 3;
        boolean checking = toggle == 0;

        while (true) {
            if (checking) {
                if (shift < 0) {
                    return;
                }
                checking = false;
                continue;
            }
            stream.write(value >> shift & 0xff);
            shift -= 8;
            checking = true;
        }
    }
}
