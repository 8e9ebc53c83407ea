/*
 * Wraps a PDF trailer dictionary, giving typed access to its Root, Encrypt, ID, Info, Prev, Size
 * and XREF_STREAM entries through getters and setters that read or put the matching keys. Earlier
 * trailers are reached through the Prev offset: getPrevious rereads the document's data source and
 * parses the bytes between the trailer and startxref markers into a new TrailerDict. getString
 * walks that chain until it finds an Info entry. Before output, flush gives the ID array a first
 * value if it has none, or else replaces its second element with one derived from the first.
 */
package com.bravavex.jpdf.xref;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.dialog.ByteStrings;
import com.bravavex.dialog.StreamUtils;
import com.bravavex.jpdf.ByteSource;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.cache.ObjectParser;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfFontDictionary;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfPage4;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.security.EncryptionDictionary;
import com.bravavex.jpdf.digest.PdfDocumentEntry;
import java.io.IOException;

public final class TrailerDict extends PdfDictionary4 implements StreamState {

    public TrailerDict() {
    }

    /**
     * Copy constructor used by copy, so the duplicate keeps this class and its type code rather
     * than only the base dictionary behaviour.
     */
    public TrailerDict(TrailerDict other) {
        super(other);
    }

    public PdfValue copy() {
        return new TrailerDict(this);
    }
    
    public PdfPage4 getDictionary() throws IOException, PdfException {
        return (PdfPage4)resolveObject(PdfNames.ROOT, Defaults.PAGE4);
    }

    public EncryptionDictionary getState() throws PdfException, IOException {
        return (EncryptionDictionary)resolveObject(PdfNames.ENCRYPT, Defaults.ENCRYPTION);
    }

    public PdfArray getArray() throws PdfException, IOException {
        return (PdfArray)getObject(PdfNames.ID);
    }

    /**
     * Looks in this trailer first and, when Info is absent, recurses through the previous trailer,
     * so the first Info found going back along the Prev chain wins; null comes back only when no
     * trailer in the chain has one.
     */
    public PdfFontDictionary getString() throws IOException, PdfException {
        PdfFontDictionary info = (PdfFontDictionary)resolveObject
            (PdfNames.INFO, Defaults.FONT_DICTIONARY);
        if(info != null) {
            return info;
        }
        // The previous trailer searches the rest of the chain itself
        StreamState previous = getPrevious();
        if(previous == null) {
            return null;
        }
        return previous.getString();
    }

    /**
     * Returns the second element of the ID array, or a new empty string when the trailer has no ID
     * array, whereas getValue throws in that case.
     */
    public PdfString getNumber() throws PdfException, IOException {
        PdfArray ids = getArray();
        if(ids == null) {
            return new PdfString("");
        }
        return (PdfString)ids.get(1);
    }

    public PdfString getValue() throws PdfException, IOException {
        PdfArray ids = getArray();
        if(ids == null) {
            throw new PdfException(strings9[0]);
        }
        return (PdfString)ids.get(0);
    }

    /**
     * A missing Prev entry yields 0, which getPrevious treats as the end of the chain.
     */
    public int getPrevOffset() throws PdfException, IOException {
        PdfNumber offset = (PdfNumber)getObject(PdfNames.PREV);
        if(offset == null) {
            return 0;
        }
        return offset.intValue();
    }

    public StreamState getPrevious() throws PdfException, IOException {
        int offset = getPrevOffset();
        if(offset <= 0)
            return null;
        else
        {
            ByteSource source = getDocument().getDataSource();
            // Starts the scan 15 bytes before the stored offset, clamped at the start of the file
            // (an offset of 10 gives 0), then skips forward to the trailer marker.
            offset -= 15;
            if(offset < 0)
                offset = 0;
            source.seek(offset);
            StreamUtils.skipUntilMatch(source, PdfMarkers.TRAILER);
            ByteArrayBuilder trailer = StreamUtils.readUntilMatch(source, PdfMarkers.STARTXREF);
            // readUntilMatch leaves the startxref marker at the end of the buffer; trimming its
            // length passes only the dictionary bytes to the parser.
            trailer.setLength(trailer.length() - PdfMarkers.STARTXREF.length);
            TrailerDict previous = (TrailerDict)ObjectParser.getInstance().parseBytes(getDocument(), trailer, Defaults.TRAILER);
            return previous;
        }
    }

    public int size() throws PdfException, IOException {
        PdfNumber count = (PdfNumber)getObject(PdfNames.SIZE);
        return count.intValue();
    }
    
    /**
     * Type code 271 marks trailer dictionaries, and isStreamType tests any value against it.
     */
    public final int getTypeCode() {
        return 271;
    }
    
    public static final boolean isStreamType(PdfValue value) {
        return value.getTypeCode() == 271;
    }

    public PdfNumber getEncrypt() throws PdfException, IOException {
        return (PdfNumber)getObject(PdfNames.XREF_STREAM);
    }

    /**
     * The root must already be an indirect object; a direct one is rejected with a PdfException
     * before anything is stored.
     */
    public void setDictionary(PdfPage4 root) throws IOException, PdfException {
        if(!root.isIndirect()) {
            throw new PdfException(strings9[1]);
        }
        put(PdfNames.ROOT, root);
    }

    public void setState(EncryptionDictionary encryption) throws PdfException, IOException {
        put(PdfNames.ENCRYPT, encryption);
    }

    public void setLevel(int count) throws PdfException, IOException {
        put(PdfNames.SIZE, new PdfNumber(count));
    }

    /**
     * getString searches the whole Prev chain, so the new Info is flushed through the document
     * only when no trailer in the chain has one yet; it is stored in this trailer either way.
     */
    public void setString(PdfFontDictionary info) throws IOException, PdfException {
        PdfFontDictionary current = getString();
        if(current == null) {
            getDocument().flushObject(info);
        }
        put(PdfNames.INFO, info);
    }

    /**
     * Prev is stored from a long, while getPrevOffset reads it back with intValue.
     */
    public void setPosition(long offset) throws PdfException, IOException {
        put(PdfNames.PREV, new PdfNumber(offset));
    }

    public void setEncrypt(PdfNumber offset) throws PdfException, IOException {
        put(PdfNames.XREF_STREAM, offset);
    }

    public void flush() throws PdfException, IOException {
        PageContent registry = getDocument().getXrefTable();
        boolean locked = registry.isLocked();
        PdfArray ids = getArray();
        if(ids == null) {
            PdfString id;
            // A locked registry seeds the new ID with the bytes of the first layer's entry, and an
            // unlocked one passes no extra bytes.
            if(locked)
                id = ByteStrings.createId((StringBuffer)null, registry.getLayers()[0].getEntry().getBytes());
            else
                id = ByteStrings.createId((StringBuffer)null);
            // A fresh ID array holds the same value twice, so both elements match on first output.
            ids = new PdfArray();
            ids.add(id);
            ids.add(id);
            put(PdfNames.ID, ids);
            return;
        }
        PdfString id;
        if(locked) {
            PdfDocumentEntry[] layers = registry.getLayers();
            id = ByteStrings.createId(getValue().decodeChars(), layers[0].getEntry().getBytes());
        }
        else
            id = ByteStrings.createId(getValue().decodeChars());
        // Only the second element changes and the first stays; the new value is derived from the
        // first element's characters, so [A, B] becomes [A, id from A].
        ids.updateItem(1, id);
        put(PdfNames.ID, ids);
    }
    
    private static final String[] strings9;

    static {
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        strings9 = decoded;
    }

    // Reverses the XOR masking of the message strings
    private static String decode(String text) {
        // Each character is XORed with one of five values chosen by its position modulo 5, so
        // index 7 uses the value for case 2; running the same pass twice restores the input.
        char[] chars = text.toCharArray();
        for(int index = 0; index < chars.length; index++) {
            int mask;
            switch(index % 5) {
            case 0:
                mask = 70;
                break;
            case 1:
                mask = 56;
                break;
            case 2:
                mask = 87;
                break;
            case 3:
                mask = 58;
                break;
            default:
                mask = 72;
                break;
            }
            chars[index] = (char)(chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
    
    public static int toggle = 0;

}
