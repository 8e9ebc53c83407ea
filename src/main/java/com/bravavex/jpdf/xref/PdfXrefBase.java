/*
 * Maintains a PDF document's cross-reference table: a list of ContentState entries indexed by
 * object number, where entry 0 has generation 65535, plus a StreamState delegate that holds the
 * trailer dictionaries and answers most getters. The table is filled in one of three ways: by
 * locating the startxref offset and building a reader there (flush2), by copying entries from a
 * cross-reference stream (loadEntries), or by scanning every token of the file for object headers
 * (load). addObject, resolve and free mark objects as modified. getImageData then writes the
 * modified in-use objects, followed by the table and trailer, into an OutputBuffer, and can
 * encrypt copies of the objects when a SecurityHandler is set. When signed document entries are
 * among the changes, that write is followed by computing the byte ranges around their contents,
 * patching those ranges in, feeding the bytes outside them to each entry's digest and writing each
 * digest back into its contents.
 */
package com.bravavex.jpdf.xref;

import com.bravavex.util.BufferInputStream;
import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.dialog.ByteStrings;
import com.bravavex.dialog.ObjectList;
import com.bravavex.dialog.CharSource;
import com.bravavex.dialog.DebugLog;
import com.bravavex.util.OutputBuffer;
import com.bravavex.dialog.StreamUtils;
import com.bravavex.jpdf.ByteSource;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.ObjectCache;
import com.bravavex.jpdf.cache.PdfLexer;
import com.bravavex.jpdf.core.BaseObject;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDate;
import com.bravavex.jpdf.core.PdfDictionary2;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfFontDictionary;
import com.bravavex.jpdf.core.PdfIndirectReference;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNull;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfPage3;
import com.bravavex.jpdf.core.PdfPage4;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.annotation2.SignatureWidget;
import com.bravavex.jpdf.digest.PdfDocumentEntry;
import com.bravavex.jpdf.digest.PdfWriteException;
import com.bravavex.jpdf.security.EncryptionDictionary;
import com.bravavex.jpdf.security.SecurityHandler;
import com.bravavex.jpdf.security.SecurityHandlerFactory;
import com.bravavex.jpdf.errors.ErrorCodes;
import com.bravavex.jpdf.flags.OptionsRegistry;
import com.bravavex.jpdf.flags.WriterOptions;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * As a BaseObject the table reports itself as indirect, parentless and of type code 0, while copy
 * and hashCode throw, so it can be neither duplicated nor hashed.
 */
abstract class PdfXrefBase extends BaseObject implements PageContent {
    /**
     * Reader or writer of the trailer data: createReader supplies it in flush2, load installs a
     * TrailerDict and setOwner replaces it. The getters and setters for the trailer dictionaries
     * pass straight through to it.
     */
    protected StreamState delegate;
    /**
     * Set from the constructor's formatAware flag and cleared by flush2. When it is false,
     * getImageData writes the file header and flushes the delegate; when it is true, the output
     * starts with the document trailer's serialized form.
     */
    protected boolean compressed;
    /**
     * Becomes true when load() rebuilds the table from a token scan, and false again in flush2.
     */
    protected boolean rebuilt;
    /**
     * Holds one ContentState per object number, so the entry for object n sits at index n. The raw
     * list is cast on every read. It is null after flush2, and also after construction when
     * formatAware is false.
     */
    protected ArrayList entries;

    /**
     * Byte offset parsed from the startxref marker by flush2, or 0 for a table built from scratch.
     * A nonzero value makes buildIncrementalSection link back to it instead of writing entry 0.
     */
    protected int startXref;
    /**
     * Where the table begins in the written output, base offset included; it is the number written
     * after the startxref marker.
     */
    protected int xrefOffset;

	/**
	 * Owning document, returned by both getValue2 and getDocument.
	 */
	private PdfDocument source;

    /**
     * Starts true and is changed by setVisible. While it is false, applyCompressionToPages and
     * applyFormFields do nothing and isReady returns false; isEmpty and isVisible both return it.
     */
    private boolean writable;
    /**
     * Non-null exactly when isClosed() is true, and while it is set, objects are written from
     * encrypted copies.
     */
    private SecurityHandler encryptor;


    /**
     * When TrailerDict.toggle is 0 and formatAware is true, this starts the table with a single
     * head entry. With formatAware false it returns before creating the list, so entries stays
     * null until load() or a subclass assigns one.
     */
    protected PdfXrefBase(PdfDocument ownerDoc, boolean formatAware) {
        setValue(ownerDoc);
        compressed = formatAware;
        writable = true;
        if (0 == TrailerDict.toggle) {
        if (!formatAware)
            return;

        entries = new ArrayList(5);
        // Object 0 with generation 65535 and state 0; buildIncrementalSection writes this entry
        // when there is no earlier section.
        entries.add(new ContentState(0, 65535, 0));
        }
        startXref = 0;
    }

    /**
     * Called by flush2 with the parsed startxref offset, and the result becomes the delegate. It
     * must therefore be able to answer getState, because initEncryption runs right after it.
     */
    protected abstract StreamState createReader(PdfDocument source, int xref)
            throws IOException, PdfException;

    // Searches backwards for the last occurrence of target; a mismatching byte is not compared again
    private int lastIndexOfBytes(byte[] source, byte[] target) {
        // Returns the index where the last match starts, found by walking source backwards while
        // comparing target from its last byte toward its first. For source "xaab" and target "ab",
        // index 3 'b' matches, index 2 'a' completes the match, and 2 is returned. target needs at
        // least one byte, since its last byte is read first; -1 means no match.
        int targetIndex = target.length - 1;
        int sourceIndex = source.length;

        byte ch;

        do {
            if (--sourceIndex < 0)
                return -1;
            ch = source[sourceIndex];

            if (ch == target[targetIndex]) {
                if (--targetIndex == -1)
                    return sourceIndex;
            } else {
                targetIndex = target.length - 1;
            }
        } while (true);
    }

    /**
     * Writes the whole document into a new OutputBuffer. With filterFormFields false, or with no
     * signed document entry among the changes, this is a single pass of objects followed by the
     * table. Otherwise that pass is followed by computing, patching and digesting byte ranges for
     * each signed entry.
     */
    public OutputBuffer getImageData(boolean filterFormFields)
			throws PdfException, IOException {

		// Page options are applied only when TrailerDict.toggle is 0, and debug output is sent
		// only when DebugLog.debugEnabled is set.
		if (0 == TrailerDict.toggle) {
	        if (DebugLog.debugEnabled)
	            DebugLog.dispatchMessage(
	                decodedStrings[17],
	                decodedStrings[29]);

	        applyCompressionToPages();
		}

        OutputBuffer output = new OutputBuffer();
        // compressed picks the opening bytes: either the file header, after which the delegate is
        // flushed, or the document trailer's serialized form.
        if (!compressed) {
            output.append(PdfMarkers.FILE_HEADER);
            delegate.flush();
        } else {
            output.append(getValue2().getTrailer().serialize());
        }

        // These three steps change objects, so they must run before getLayers and writeObjects if
        // their changes are to be marked and written.
        setCreationInfo();
        applyFormFields();
        onBeforeWrite();

        // Signed document entries among the modified in-use objects; an empty array means no byte
        // ranges are needed.
        PdfDocumentEntry[] dirtyEntries = getLayers();

        if (!filterFormFields || dirtyEntries.length == 0) {
            // getMode's value is added to every offset recorded by writeObjects and
            // writeXrefTrailer, so it acts as the position where this output begins in the final
            // file.
            int mode = getValue2().getMode();
            writeObjects(output, mode);
            writeXrefTrailer(output, mode);
            return output;
        }

        // The original bytes are required because writeStreamData feeds them to the digests before
        // the new output.
        if (getValue2().getDataSource() == null)
            throw new PdfWriteException(decodedStrings[30]);
        // Before the first write, each signed entry gets a zero-filled byte range with as many
        // elements as the final one. patchObjects later swaps in the real values and rejects any
        // change in serialized size.
        writeEntryOffsets(dirtyEntries);

        int mode = getValue2().getMode();
        writeObjects(output, mode);
        writeXrefTrailer(output, mode);

        // Offsets are only known once the objects and table have been written, so the ranges are
        // computed afterwards from the recorded entry offsets.
        int[] streamRanges = computeObjectOffsets(dirtyEntries, output, mode);

        PdfArray patchTable = new PdfArray(streamRanges);
        // Re-serializes each signed entry with the real ranges in place of the placeholders.
        patchObjects(output, dirtyEntries, patchTable);

        // The digests are reset so that only the bytes fed by writeStreamData count.
        for (int idx = 0; idx < dirtyEntries.length; idx++)
            dirtyEntries[idx].getDigest().reset();
        writeStreamData(output, dirtyEntries, streamRanges);
        // This runs last because a digest can only be finished once every byte outside the
        // contents is final.
        writeObjectsInPlace(output, dirtyEntries);

        return output;
    }

    /**
     * Stamps an option code on every page, starting at page 1 and following getNextPage, but only
     * when the table is writable, page mode is enabled and the document has at least one page.
     */
    private void applyCompressionToPages() throws IOException, PdfException {

        if (!writable)
            return;

        WriterOptions wo = OptionsRegistry.getInstance().getWriterOptions();
        // isPrimaryMode is read before refresh(), and the other two options after it, so the code
        // combines the states from both sides of the refresh.
        boolean primaryMode = wo.isPrimaryMode();
        wo.refresh();
        boolean secondaryMode = wo.isSecondaryMode();
        boolean pageModeEnabled = wo.isPageModeEnabled();

        if (!pageModeEnabled)
            return;

        // Primary mode selects 0 or 1 and its absence selects 2 or 3, with secondary mode adding
        // one; for example, primary off and secondary on gives 3.
        int flags;
        if (primaryMode)
            flags = secondaryMode ? 1 : 0;
        else
            flags = secondaryMode ? 3 : 2;

        if (this.source.getNumberOfPages() <= 0)
            return;

        PdfDictionary2 page = this.source.loadCatalog(true).getPage(1);

        // The walk ends when getNextPage returns null after the last page.
        while (page != null) {
            page.setOptions(flags);
            page = page.getNextPage();
        }
    }

    // Section writer

    private void appendSubsection(PdfArray subsections, int objectNumber)
            throws PdfException, IOException {
        // subsections holds flat start/count pairs. A number that directly follows the last pair
        // extends it, and any other number opens a new pair: [0,1] plus 1 becomes [0,2], then plus
        // 5 becomes [0,2,5,1]. Merging therefore depends on callers adding numbers in ascending
        // order. Nothing is added unless TrailerDict.toggle is 0.
        int len = subsections.size();
        if (0 == TrailerDict.toggle) {
        if (len != 0) {
            int start = ((PdfNumber) subsections.get(len - 2)).intValue();
            int size = ((PdfNumber) subsections.get(len - 1)).intValue();

            if (objectNumber == start + size) {
            subsections.updateItem(len - 1, new PdfNumber(size + 1));
            return;
            }
        }
        subsections.add(new PdfNumber(objectNumber));
        subsections.add(new PdfNumber(1));
        }
    }

    /**
     * Builds a cross-reference stream object at the given offset that lists the stream's own entry
     * and every modified entry, together with the matching index. It returns the stream wrapped in
     * its object header and end marker.
     */
    protected final ByteArrayBuilder buildIncrementalSection(
	   XrefStream xrefWriter, int offset)
			throws PdfException, IOException {
		PdfArray index = new PdfArray(8);
        List results = new ArrayList(8);

        // With an earlier section, the new one links back to startXref; without one, entry 0 opens
        // the index.
        if (startXref != 0) {
            xrefWriter.setPosition((long) startXref);
        } else {
            appendSubsection(index, 0);
            results.add((ContentState) entries.get(0));
        }

        PdfIndirectReference xrefRef = xrefWriter.getReference();
        // The stream's own entry receives the offset where it will be written. Its modified flag
        // is then cleared so that the loop below does not list it twice.
        ContentState xrefEntry = (ContentState) entries.get(xrefRef.getNumber());
        xrefEntry.setIndex(offset);
        results.add(xrefEntry);
        appendSubsection(index, xrefRef.getNumber());
        xrefEntry.setModified(false);

        // Entries go into results in the same order their numbers go into the index, which keeps
        // each row aligned with its index position.
        for (int idx = 0; idx < entries.size(); idx++) {
            ContentState entry = (ContentState) entries.get(idx);
            if (entry.isModified()) {
                results.add(entry);
                appendSubsection(index, idx);
            }
        }
        xrefWriter.setIndex(index);

        // The rows are handed to the writer before the stream itself is serialized into
        // sectionData.
        xrefWriter.writeEntries((ContentState[]) results
                .toArray(new ContentState[results.size()]));
        ByteArrayBuilder sectionData = new ByteArrayBuilder();
        xrefWriter.write(sectionData);

        // The extra 30 bytes of initial capacity leave room for the header and closing marker
        // around the stream data.
        ByteArrayBuilder finalSection = new ByteArrayBuilder(sectionData.length() + 30);
        // The header is the number, a space, the generation and decodedStrings[15], which the
        // static block sets to " obj"; reference 12 0 gives "12 0 obj".
        finalSection.appendInt(xrefRef.getNumber()).append(' ')
                .appendInt(xrefRef.getGeneration()).append(decodedStrings[15])
                .append('\n');
        finalSection.append(sectionData).append('\n').append(PdfMarkers.END_OBJECT).append(
                '\n');
        return finalSection;
    }

    // Object serialization

    private ByteArrayBuilder serializeObject(PdfValue value)
            throws PdfException, IOException {
        // Produces "N G obj" plus a newline, then the value's own serialization, a newline, the
        // end-object marker and a final newline. The value must already carry a reference, because
        // its number and generation form the header.
        ByteArrayBuilder builder = new ByteArrayBuilder(256);
        PdfIndirectReference ref = value.getReference();

        builder.appendInt(ref.getNumber()).append(' ').appendInt(
                ref.getGeneration()).append(decodedStrings[15]).append('\n');
        value.write(builder);
        builder.append('\n').append(PdfMarkers.END_OBJECT).append('\n');
        return builder;
    }

    /**
     * Serializes through serializeObject, first swapping in an encrypted copy when a
     * SecurityHandler is set and TrailerDict.toggle is 0.
     */
    private ByteArrayBuilder serializeWithEncryption(PdfValue value)
            throws PdfException, IOException {

        PdfValue transformed = value;

        if (0 != TrailerDict.toggle) { }
        else {
        if (isClosed()) {
            // encrypt a copy: the document keeps its objects as they are
            transformed = copyStrings(transformed.copy());
            // The copy gets the original reference back, so serializeObject writes the original
            // number and generation, and encrypt sees that same reference.
            transformed.setReference(value.getReference());
            getContext().encrypt(transformed);
        }
        }

        return serializeObject(transformed);
    }

    // Replaces the strings of a copied value by copies of their own, which a copy shares with its original
    private static PdfValue copyStrings(PdfValue value) throws PdfException, IOException {
        // A string becomes a new PdfString with the same bytes and hex form. Dictionary values and
        // array items are replaced in place by the result of the same call, recursing as deep as
        // the nesting goes. Any other value is returned unchanged.
        if (PdfString.isFlagged(value)) {
            PdfString string = (PdfString) value;
            PdfString copy = new PdfString(string.getBytes());
            copy.setFormat(string.isHexForm());
            return copy;
        }
        if (PdfDictionary4.isDictionary(value)) {
            for (Iterator it = ((PdfDictionary4) value).entryIterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                entry.setValue(copyStrings((PdfValue) entry.getValue()));
            }
        } else if (PdfArray.isArray(value)) {
            ObjectList items = ((PdfArray) value).getItems();
            // Items are visited from last to first; the order has no effect because each slot is
            // replaced independently.
            for (int idx = items.size(); --idx >= 0;)
                items.setElementAt(idx, copyStrings((PdfValue) items.get(idx)));
        }
        return value;
    }

    // Dispatch helpers

    public final PdfValue copy() {
        // The table cannot be copied; every attempt throws.
        throw new RuntimeException(decodedStrings[23]);
    }

    public final boolean isIndirect() {
        return true;
    }

    public final PdfValue getParent() {
        return null;
    }

    public final int getTypeCode() {
        return 0;
    }

    /**
     * Throws on every call, so the table cannot serve as a key in a HashMap or as a member of a
     * HashSet.
     */
    public final int hashCode() {
        throw new RuntimeException(decodedStrings[19]);
    }

    public PdfPage4 getDictionary() throws IOException,
            PdfException {
        return delegate.getDictionary();
    }

    public EncryptionDictionary getState() throws PdfException, IOException {
        return delegate.getState();
    }

    /**
     * Returns the writable flag, the same value that isVisible gives.
     */
    public boolean isEmpty() {
        return writable;
    }

    public PdfArray getArray() throws PdfException, IOException {
        return delegate.getArray();
    }

    public PdfFontDictionary getString() throws IOException,
            PdfException {
        return delegate.getString();
    }

    public PdfString getNumber() throws PdfException,
            IOException {
        return delegate.getNumber();
    }

    public final PdfDocument getValue2() {
        return source;
    }

    public final PdfDocument getDocument() {
        return source;
    }

    /**
     * Scans entries in object order and keeps those that are both modified and in use (state 1). A
     * signature widget counts only when it is signed, and then contributes the object returned by
     * its getStructParentsRaw. Any other value counts only when it is a document entry. contains()
     * keeps each entry once, so two widgets that point at the same entry add it only once. The
     * result is an empty array, never null, when nothing matches.
     */
    public PdfDocumentEntry[] getLayers() throws IOException,
            PdfException {
        ArrayList dirty = new ArrayList(4);

        for (int idx = 0; idx < entries.size(); idx++) {
            ContentState entry = (ContentState) entries.get(idx);
            if (!entry.isModified())
                continue;
            if (entry.getState() != 1)
                continue;

            PdfValue val = entry.getParent();
            if (SignatureWidget.hasHiddenFlag(val)) {
                SignatureWidget widget = (SignatureWidget) val;
                if (!widget.isSigned())
                    continue;

                PdfDocumentEntry entryObj = (PdfDocumentEntry) widget
                        .getStructParentsRaw();
                if (!dirty.contains(entryObj))
                    dirty.add(entryObj);
                continue;
            }

            if (!PdfDocumentEntry.isDocumentEntry(val))
                continue;

            PdfDocumentEntry entryObj = (PdfDocumentEntry) val;
            if (!dirty.contains(entryObj))
                dirty.add(entryObj);
        }

        return (PdfDocumentEntry[]) dirty.toArray(new PdfDocumentEntry[dirty
                .size()]);
    }

    /**
     * Counts every entry including entry 0, so the result is one more than the highest object
     * number in the table.
     */
    public int getCount() {
        return entries.size();
    }

    /**
     * Idle entries are reported to the document and read as PdfNull. Entries not changed in memory
     * give null, and all others return the in-memory object. Numbers beyond the table throw
     * through getState.
     */
    public PdfValue getObject(PdfIndirectReference objRef)
			throws PdfException {
        ContentState entry = getState(objRef);
        if (entry.isIdle()) {
        getValue2().report(
            new ErrorCodes(
                decodedStrings[14],
                decodedStrings[13]));
        return new PdfNull();
        }

        if (!entry.isModified())
            return null;

        if (!entry.isIdle())
            return entry.getParent();

        return null;
    }

    public PdfString getValue() throws PdfException,
            IOException {
        return delegate.getValue();
    }

    /**
     * Rejects 0 and numbers past the table with a debug message and null, so entry 0 is never
     * handed out as a reference.
     */
    public PdfIndirectReference getEntry(int key) {
        if (key <= 0 || key >= entries.size()) {
            DebugLog.sendMessageChecked(
                decodedStrings[1],
                decodedStrings[2]
                        + key + decodedStrings[3]);
            return null;
        }

        ContentState entry = (ContentState) entries.get(key);

        // State-2 entries always yield generation 0, whatever generation they store; for example,
        // entry 7 in state 2 gives reference 7 0.
        if (entry.getState() == 2)
            return PdfIndirectReference.of(key, 0);

        return PdfIndirectReference.of(key, entry.getGeneration());
    }

    public int getPrevOffset() throws PdfException,
            IOException {
        return delegate.getPrevOffset();
    }

    public StreamState getPrevious() throws PdfException,
            IOException {
        return delegate.getPrevious();
    }

    public SecurityHandler getContext() {
        return encryptor;
    }

    public int size() throws PdfException, IOException {
        return delegate.size();
    }

    // Xref scanner

    protected final int findStartXref(PdfDocument doc)
            throws IOException, PdfException {
        // Parses the number that follows the last startxref marker in the file.
        ByteSource byteSource = doc.getDataSource();

        // Each window steps back by windowSize minus the marker length. Consecutive windows
        // therefore overlap by the marker length, so a marker crossing a window boundary still
        // lies whole inside the next window. For a 1000-byte file and a 10-byte marker, windows
        // start at 960, 930, 900 and so on. A file of 40 bytes or fewer never enters the loop and
        // ends in the exception.
        int windowSize = 40;

        byte[] buffer = new byte[windowSize];

        int scanEnd = byteSource.length() - windowSize;

        // Scans the file backwards in overlapping windows
        while (scanEnd > 0) {
            byteSource.seek(scanEnd);
            byteSource.readFully(buffer, windowSize);

            int marker = lastIndexOfBytes(buffer,
                    PdfMarkers.START_XREF);
            if (marker != -1) {
                // Positions just past the marker, reads up to and including the end-of-file
                // marker, strips that marker and parses the trimmed text. Text that is not a plain
                // integer makes Integer.parseInt throw NumberFormatException.
                byteSource.seek(scanEnd + marker + PdfMarkers.START_XREF.length);
                ByteArrayBuilder number = StreamUtils.readUntilMatch(
                        byteSource, PdfMarkers.END_OF_FILE);
                number.setLength(number.length() - PdfMarkers.END_OF_FILE.length);
                return Integer.parseInt(ByteStrings.toText(number.toByteArray()).trim());
            }

            scanEnd -= windowSize;
            scanEnd += PdfMarkers.START_XREF.length;
        }

        throw new PdfException(decodedStrings[31]);
    }

    public StreamState getOwner() {
        return delegate;
    }

    /**
     * Numbers at or beyond the table size raise a PdfException with the number appended.
     */
    public ContentState getState(PdfIndirectReference objRef)
			throws PdfException {
        int objNum = objRef.getNumber();
        if (objNum >= entries.size())
            throw new PdfException(decodedStrings[22]
                    + objNum);
        return (ContentState) entries.get(objNum);
    }

    /**
     * True when at least one signed document entry is among the pending changes; setCreationInfo
     * relies on this to choose the signing time.
     */
    public boolean isLocked() throws IOException, PdfException {
        PdfDocumentEntry[] l = getLayers();

        if (l == null)
            return false;

        return l.length >= 1;
    }

    /**
     * Appends a new in-use, modified entry and gives the object the next number with generation 0.
     * With five entries, the object becomes 5 0 and the table grows to six. The number is taken
     * from the size before the append, so these two steps must stay in this order.
     */
    protected PdfIndirectReference addObject(PdfValue objValue) {
        ContentState entry = new ContentState();
        entry.setState(1);
        entry.setModified(true);
        PdfIndirectReference id = PdfIndirectReference.of(
                entries.size(), 0);
        entries.add(entry);
        objValue.setReference(id);
        entry.setParent(objValue);
        return id;
    }

    /**
     * True only when the table is writable and the registry's copy mode is on.
     */
    public boolean isReady() throws PdfException {
        if (writable) {
            boolean isCopy = OptionsRegistry.getInstance().isCopyMode();
            if (isCopy)
                return true;
        }

        return false;
    }

    public boolean isClosed() {
        return encryptor != null;
    }

    /**
     * Treats pageNum as an index into entries and reports whether that entry is idle; numbers at
     * or past the table size throw.
     */
    public boolean hasPage(int pageNum)
			throws PdfException {
        if (pageNum >= entries.size())
            throw new PdfException(decodedStrings[20]
                    + pageNum);
        ContentState entry = (ContentState) entries.get(pageNum);
        return entry.isIdle();
    }

    // Ranges are stored as offset/length pairs
    private boolean isIndexInRanges(int pos, int[] ranges) {
        // Each range includes its offset and excludes offset plus length. For ranges
        // [0,100,150,50], positions 0 to 99 and 150 to 199 are covered, so 120 is outside and 160
        // is inside.
        for (int counter = 0; counter < ranges.length; counter += 2) {
            int offset = ranges[counter];
            if (offset <= pos && pos < offset + ranges[counter + 1])
                return true;
        }
        return false;
    }

    /**
     * Scans from the last entry down and stops at the first modified one; an empty table is never
     * dirty.
     */
    public boolean isDirty() {
        for (int pos = entries.size() - 1; pos >= 0; pos--) {
            if (((ContentState) entries.get(pos)).isModified())
                return true;
        }

        return false;
    }

    /**
     * Reopens the table from the file: it clears both flags, drops entries and parses startxref.
     * Only when TrailerDict.toggle is 0 does it then build the reader at that offset and set up
     * encryption from the reader's encryption dictionary. entries stays null afterwards until a
     * new list is assigned.
     */
    public final void flush2() throws PdfException, IOException {
        compressed = false;
        rebuilt = false;
        entries = null;
        startXref = findStartXref(getValue2());

        if (0 != TrailerDict.toggle) { }
        else {
        if (DebugLog.debugEnabled)
            DebugLog.dispatchMessage(
                decodedStrings[17],
                decodedStrings[18]
                        + startXref);

        delegate = createReader(getValue2(), startXref);
        initEncryption();
        }
    }

    // Cache interplay

    public final void setStyle(ObjectCache cache) {
        // Walks from the highest number down, handing each modified, non-idle, in-use object to
        // the cache. It then detaches the object from every modified entry and clears its flag, so
        // isDirty is false afterwards. Unmodified entries are left as they are.
        for (int counter = getCount() - 1; counter >= 0; counter--) {
			ContentState entry = (ContentState) entries.get(counter);

            if (!entry.isModified())
                continue;

            if (!entry.isIdle()) {
                if (entry.getState() == 1)
                    cache.add(entry.getParent());

                entry.setParent(null);
            } else {
                entry.setParent(null);
            }

            entry.setModified(false);
        }
    }

    // Xref stream consumer

    protected final void loadEntries(XrefStream stream)
			throws PdfException, IOException {

        // Copies the stream's entries into the table according to its index of start/count pairs,
        // taking entryList items in order. For index [0,3,10,2], items 0 to 2 go to numbers 0 to
        // 2, and items 3 and 4 go to numbers 10 and 11. entryList must hold at least as many items
        // as the counts add up to.
        ContentState[] entryList = stream.getEntries2();

        PdfArray index = stream.getIndex();

        int current = 0;

        for (int idx = 0; idx < index.size(); idx += 2) {
            int point = ((PdfNumber) index.get(idx)).intValue();
            int range = ((PdfNumber) index.get(idx + 1)).intValue();

            int pos = point;
            while (--range >= 0) {
                // Positions inside the table are overwritten, and positions past its end are
                // appended with a debug message.
                if (pos < entries.size()) {
                    entries.set(pos, entryList[current]);
                } else {
                    DebugLog.sendMessageChecked(
                        decodedStrings[1],
                        decodedStrings[12]);
                    entries.add(entryList[current]);
                }
                current++;
                pos++;
            }
        }
    }

	/**
	 * Empties the current list in place, keeping the list object itself. When there is no list and
	 * TrailerDict.toggle is 0, it does nothing.
	 */
	public final void reset() {
		ArrayList entryTable = entries;

		if (0 != TrailerDict.toggle) { }
		else {
		if (entryTable == null)
			return;
		}

		entryTable.clear();
	}

	// Indexing and mutation

	public PdfIndirectReference resolve(PdfValue val) throws PdfException,
			IOException {
		// Registers a value with this document. It returns the new reference, or null when the
		// value replaces an existing indirect entry. A value that already belongs to another
		// document, or that is itself a reference, is rejected before anything changes. A value
		// with no document yet is accepted and attached here.
		PdfValue value = val;

		if (value.getDocument() != null) {
		if (value.getDocument() != getValue2())
			throw new PdfException(decodedStrings[25]);
		}

		if (PdfIndirectReference.isReference(value))
			throw new PdfException(decodedStrings[26] + val.toString());

		val.setValue(getValue2());
		// Clearing the parent makes the value a top-level object of the table.
		val.setParent(null);

		if (!val.isIndirect())
			return addObject(val);

		// An indirect value keeps its own number, which must already exist in the table.
		int refVal = value.getReference().getNumber();

		if (refVal >= entries.size())
			throw new PdfException(
					decodedStrings[24]
							+ refVal);

		ContentState entry = (ContentState) entries.get(refVal);
		setEntryObject(value, entry);
		return null;
	}

	/**
	 * Marks the entry in use and modified, stores the object and copies the generation from the
	 * object's reference, so the object must already carry a reference.
	 */
	protected void setEntryObject(PdfValue objValue, ContentState entry) {
		entry.setState(1);
		entry.setModified(true);
		entry.setParent(objValue);
		PdfIndirectReference ownerRef = objValue.getReference();
		entry.setGeneration(ownerRef.getGeneration());
	}

	/**
	 * Appends free (0,0,0) entries until the table holds count entries; a count at or below the
	 * current size adds nothing. For example, size 3 and count 6 add entries 3, 4 and 5.
	 */
	protected final void padEntries(int count) {
		int missing = count - entries.size();
		while (--missing >= 0)
			entries.add(new ContentState(0, 0, 0));
	}

	// Rebuilds the table by scanning every token of the file for object headers
	public void load() throws IOException {
		// Starts over with only entry 0 and startXref 0, so a later incremental write lists entry
		// 0 again.
		rebuilt = true;
		reset();
		entries = new ArrayList(5);
		entries.add(new ContentState(0, 65535, 0));
		startXref = 0;

		InputStream in = source.getDataSource().openInputStream();

		// The CharSource feeds the lexer, and the offset arithmetic below takes its available() as
		// the number of bytes not yet read.
		CharSource bis = new CharSource(in);
		long fullLength = bis.available();
		PdfLexer tokenizer = new PdfLexer(bis);

		// stage counts how much of an "N G obj" header has been seen: 0 waits for the object
		// number, 1 for the generation and 2 for the keyword. Any unexpected token sends it back
		// to 0.
		int stage = 0;
		long len = 0L;
		PdfNumber objNumber = null;
		PdfNumber generation = null;

		ContentState activeContent = null;

		while (tokenizer.hasMore()) {
			// A PdfException from one token is swallowed, and scanning moves on to the next token.
			try {
				String token = tokenizer.readToken();

				switch (stage) {
					case 0:
						if (Character.isDigit(token.charAt(0))) {
							// Tokens such as 1.5 start with a digit but fail parseInt; the
							// exception is ignored and the stage stays 0.
							try {
								objNumber = new PdfNumber(Integer.parseInt(token));
								// This is the offset of the number's first byte. For a 500-byte
								// file with 420 bytes left after reading "12", it is 500 - 420 - 2
								// = 78.
								len = fullLength - bis.available() - token.length();
								stage++;
							} catch (NumberFormatException ex) {
							}
						}

						// After the stream keyword, the lexer skips ahead to
						// PdfNames.SKIP_DELIMITER, so stream data is never read as tokens.
						if (decodedStrings[11].equals(token))
							tokenizer.readUntil(new ByteArrayBuilder(), PdfNames.SKIP_DELIMITER);
						break;
					case 1:
						if (Character.isDigit(token.charAt(0))) {
							// Only the token's first character is checked to be a digit; the whole
							// token is then handed to PdfNumber.
							generation = new PdfNumber(token);
							stage++;
						} else {
							stage = 0;
						}
						break;
					case 2:
						if (decodedStrings[9].equals(token)) {
							// A later header with the same number replaces the earlier entry, so
							// the last definition in the file wins. padEntries first fills any gap
							// with free entries.
							int num = objNumber.intValue();
							// An object number cannot exceed the number of bytes in the file
							if (num >= 0 && num < fullLength) {
								// The recorded offset is where the object number starts, and state
								// 1 marks the entry as in use.
								activeContent = new ContentState((int) len, generation
										.intValue(), 1);
								padEntries(num + 1);
								entries.set(num, activeContent);
							}
						}
						// Whether or not the keyword matched, scanning goes back to waiting for an
						// object number, so the token just read is not tried as a new number.
						stage = 0;
						break;
					default:
						break;
				}
			} catch (PdfException ex) {
			}
		}

		// A fresh TrailerDict becomes the delegate and is filled by loading each object found and
		// checking its type.
		TrailerDict dict = new TrailerDict();
		dict.setValue(source);
		setOwner(dict);

		// Objects are tried from the highest number down to 1. A page-type value goes to
		// setDictionary, a font-dictionary type to setString and an encryption dictionary to
		// setState, while a cross-reference stream passes its offset to setEncrypt.
		for (int idx = entries.size() - 1; idx > 0; idx--) {
			ContentState entry = (ContentState) entries.get(idx);
			PdfIndirectReference ref = PdfIndirectReference.of(idx, entry.getGeneration());

			try {
				PdfValue test = source.getObject(ref);

				if (PdfPage4.isPageType(test))
					dict.setDictionary((PdfPage4) test);
				else if (PdfFontDictionary.matchesType(test))
					dict.setString((PdfFontDictionary) test);
				else if (EncryptionDictionary.isEncryptable(test))
					dict.setState((EncryptionDictionary) test);
				else if (XrefStream.isXrefStream(test))
					dict.setEncrypt(new PdfNumber(entry.getIndex()));
			} catch (Exception e) {
				// An entry whose object cannot be loaded is set to state 0.
				entry.setState(0);
			}
		}

		// A report is sent to the document at the end of every completed rebuild.
		source.report(new ErrorCodes(decodedStrings[8],
				decodedStrings[10]));
	}

	/**
	 * Frees an object: the entry is marked modified and pending, loses its object, moves to the
	 * next generation and gets offset 0, so generation 4 becomes 5. Numbers past the table throw.
	 */
	public void free(PdfIndirectReference ref) throws PdfException {
		int num = ref.getNumber();

		if (num >= entries.size())
			throw new PdfException(
					decodedStrings[16]
							+ ref);
		ContentState entry = (ContentState) entries.get(num);
		entry.setModified(true);
		entry.setPending(true);
		entry.setParent(null);
		int gen = entry.getGeneration();
		entry.setGeneration(gen + 1);
		entry.setIndex(0);
	}

	// Simple delegations

	public void setDictionary(PdfPage4 d) throws IOException, PdfException {
		// This setter and the two other dictionary setters below pass straight to the delegate.
		delegate.setDictionary(d);
	}

	/**
	 * The handler is rebuilt after the new encryption dictionary is stored, so later writes
	 * encrypt with it.
	 */
	public void setState(EncryptionDictionary d) throws PdfException, IOException {
		delegate.setState(d);
		initEncryption();
	}

	public void setLevel(int size) throws PdfException, IOException {
		delegate.setLevel(size);
	}

	public void setVisible(boolean color) {
		writable = color;
	}

	public boolean isVisible() {
		return writable;
	}

	public void setString(PdfFontDictionary d) throws IOException, PdfException {
		delegate.setString(d);
	}

	public final void setValue(PdfDocument d) {
		source = d;
	}

	/**
	 * Ignored, because the table has no parent, which matches getParent returning null.
	 */
	public final void setParent(PdfValue parent) {
	}

	public void setPosition(long position) throws PdfException, IOException {
		delegate.setPosition(position);
	}

	/**
	 * Reads the encryption dictionary through the delegate and builds a SecurityHandler from it
	 * with the factory; without a dictionary, the handler is cleared. When TrailerDict.toggle is
	 * not 0, both branches are skipped and the handler ends up null.
	 */
	protected void initEncryption() throws PdfException, IOException {
		EncryptionDictionary encDict = getState();

		if (0 != TrailerDict.toggle) { }
		else {
		if (encDict == null) {
			encryptor = null;
			return;
		}
		}

		if (0 != TrailerDict.toggle) { }
		else {
		encryptor = SecurityHandlerFactory.getInstance().createHandler(encDict);
		return;
		}

		encryptor = null;
	}

	/**
	 * Sets the handler directly; a later initEncryption or setState replaces it.
	 */
	public void setContext(SecurityHandler context) {
		encryptor = context;
	}

	public void setOwner(StreamState writer) {
		delegate = writer;
	}

	/**
	 * Calls removeUnused on the form returned by getAcroForm only when the table is writable, that
	 * form exists and it reports isHidden.
	 */
	private void applyFormFields() throws PdfException, IOException {
	
		if (0 != TrailerDict.toggle) { }
		else {
		if (!writable)
			return;
		}

		PdfPage3 af = getDictionary().getAcroForm();

		if (0 != TrailerDict.toggle) { }
		else {
		if (af == null)
			return;
		}

		if (0 != TrailerDict.toggle) { }
		else {
		if (!af.isHidden())
			return;
		}

		af.removeUnused();
	}

	/**
	 * Hook for subclasses. getImageData runs it after the creation info and form pass and before
	 * it collects the changed objects, so changes made here are written.
	 */
	protected void onBeforeWrite() throws PdfException, IOException {
	}

	// Output phase helpers

	private void writeEntryOffsets(PdfDocumentEntry[] entryList) throws PdfException, IOException {
		// Builds one zero-filled PdfArray of 2 * (n + 1) numbers, the same count that
		// computeObjectOffsets produces; two entries give six zeros. Every entry receives the same
		// array object.
		int totalRanges = entryList.length + 1;
		int arrayCap = totalRanges << 1;

		PdfArray offsets = new PdfArray(arrayCap);

		for (int idx = arrayCap; --idx >= 0;)
			offsets.add(new PdfNumber(0));

		for (int idx = entryList.length; --idx >= 0;) {
			PdfDocumentEntry entry = entryList[idx];
			entry.setByteRange(offsets);
		}
	}

	/**
	 * Writes each modified in-use object in object-number order and records its offset, which is
	 * startOffset plus the output length before the append. With startOffset 0 and 1500 bytes
	 * already out, the object's entry becomes 1500.
	 */
	private void writeObjects(OutputBuffer out, int startOffset)
			throws PdfException, IOException {
		for (int idx = 0; idx < entries.size(); idx++) {
			ContentState objEntry = (ContentState) entries.get(idx);
			PdfValue objValue = objEntry.getParent();

			// Cross-reference streams are not written here
			if (objValue != null && XrefStream.isXrefStream(objValue))
				continue;

			if (!objEntry.isModified())
				continue;

			if (objEntry.getState() != 1)
				continue;

			// out.count() is read before the append. patchObjects and writeObjectsInPlace fetch
			// the chunk by this index, so it must name the chunk appended below.
			if (PdfDocumentEntry.isDocumentEntry(objValue))
				((PdfDocumentEntry) objValue).bufferIndex = out.count();

			ByteArrayBuilder objData = serializeWithEncryption(objValue);

			// The offset is read before the append, so it points at this object's "N G obj"
			// header.
			objEntry.setIndex(startOffset + out.length());

			out.append(objData);
		}
	}

	/**
	 * Records where the table starts and sets the trailer's entry count to the table size. It then
	 * writes the table through write(), followed by the startxref marker, that offset and the
	 * end-of-file marker, each on its own line.
	 */
	private void writeXrefTrailer(OutputBuffer out, int semaphore)
			throws PdfException, IOException {

		xrefOffset = semaphore + out.length();

		int size = entries.size();
		// The size must be set before write() so that the trailer's count matches the table
		// written just after it.
		delegate.setLevel(size);

		ByteArrayBuilder prefix = new ByteArrayBuilder(256);
		write(prefix);
		out.append(prefix);

		ByteArrayBuilder suffix = new ByteArrayBuilder(256);

		suffix.append('\n').append(PdfMarkers.START_XREF).append('\n').appendInt(
				xrefOffset).append('\n').append(PdfMarkers.END_OF_FILE)
				.append('\n');

		out.append(suffix);
	}

	// Byte ranges around each entry's contents, as offset/length pairs
	private int[] computeObjectOffsets(PdfDocumentEntry[] entryList,
			OutputBuffer outBuf, int splitPos) throws IOException, PdfException {
		// Returns 2 * (n + 1) ints. Each entry's contents run from its offset plus contentsStart
		// to its offset plus contentsEnd, and the ranges cover what lies before, between and after
		// them. One entry at offset 5000 with contentsStart 60 and contentsEnd 4160, in output
		// ending at 12000, gives [0, 5060, 9160, 2840].
		int totalRanges = entryList.length + 1;
		int tupleSize = totalRanges << 1;
		int[] ranges = new int[tupleSize];

		int slot = 0;
		int runningTotal = 0;

		for (int idx = 0; idx < entryList.length; idx++) {
			ranges[slot] = runningTotal;
			slot++;

			PdfDocumentEntry current = entryList[idx];

			// When either contents bound is not yet positive, the entry is serialized once more
			// and the result discarded, so only what that write does to the entry matters.
			if (current.contentsStart <= 0)
				serializeObject(current);
			else if (current.contentsEnd <= 0)
				serializeObject(current);

			PdfIndirectReference xrefId = current.getReference();

			if (xrefId == null)
				DebugLog
						.sendCommand(
							decodedStrings[27],
							decodedStrings[28]);

			ContentState xrefEntry = (ContentState) entries.get(xrefId.getNumber());
			// The offset recorded by writeObjects already includes the base offset, so every range
			// is a position in the final file.
			int objectData = xrefEntry.getIndex();

			ranges[slot] = objectData + current.contentsStart - runningTotal;
			slot++;

			runningTotal = objectData + current.contentsEnd;
		}

		ranges[slot] = runningTotal;
		slot++;
		// The last range runs to the end of the new output, which lies at splitPos plus its
		// length.
		ranges[slot] = splitPos + outBuf.length() - runningTotal;

		return ranges;
	}

	/**
	 * Installs the real ranges into each signed entry and re-serializes it into the same chunk.
	 * The new serialization must be exactly the old size, because every later offset and the table
	 * have already been written; any difference throws with both sizes.
	 */
	private void patchObjects(OutputBuffer outBuf,
			PdfDocumentEntry[] entryList, PdfArray xrefTable)
			throws IOException, PdfException {
		for (int idx = 0; idx < entryList.length; idx++) {
			PdfDocumentEntry currentEntry = entryList[idx];

			// Each entry gets its own PdfArray built from the shared table.
			currentEntry.setByteRange(new PdfArray(xrefTable));

			int originalSize = ((ByteArrayBuilder) outBuf.getBuffers()
					.get(currentEntry.bufferIndex)).length();
			outBuf.set(currentEntry.bufferIndex, serializeWithEncryption(currentEntry));
			int newSize = ((ByteArrayBuilder) outBuf.getBuffers()
					.get(currentEntry.bufferIndex)).length();

			if (newSize != originalSize)
				throw new PdfException(decodedStrings[4]
						+ newSize + decodedStrings[6]
						+ originalSize + decodedStrings[5]);
		}
	}

	// Feeds the bytes outside the contents ranges, first of the original file then of the new output, to every digest
	private void writeStreamData(OutputBuffer out,
			PdfDocumentEntry[] entryList, int[] ranges) throws IOException,
			PdfWriteException {

		// Position i counts the original bytes first and then continues through the new output.
		// The ranges therefore line up only when the base offset passed to computeObjectOffsets
		// equals the original length. Bytes inside a range go to every entry's digest, one byte at
		// a time.
		int i = 0;

		ByteSource dataSource = getValue2().getDataSource();
		int upd = dataSource.length();

		// An empty original skips straight to the new output, with i still 0.
		if (upd > 0) {
			dataSource.seek(0);
			for (; i < upd; i++) {
				int ch2 = dataSource.read();
				if (isIndexInRanges(i, ranges)) {
					for (int outSlot = 0; outSlot < entryList.length; outSlot++)
						entryList[outSlot].getDigest().update((byte) ch2);
				}
			}
		}

		InputStream in = new BufferInputStream(out);

		int ch = in.read();

		while (ch != -1) {
			if (isIndexInRanges(i, ranges)) {
				for (int idx = 0; idx < entryList.length; idx++)
					entryList[idx].getDigest().update((byte) ch);
			}

			ch = in.read();
			i++;
		}

		in.close();
	}

	/**
	 * Finishes each digest, copies it to the front of the array that getContents returned,
	 * re-serializes the entry into its chunk and clears its dirty flag. A missing contents array,
	 * or one shorter than the digest, throws. Bytes past the digest length are left as they were.
	 */
	private void writeObjectsInPlace(OutputBuffer out,
			PdfDocumentEntry[] entryList) throws IOException, PdfException,
			PdfWriteException {
		for (int idx = 0; idx < entryList.length; idx++) {
			PdfDocumentEntry currentEntry = entryList[idx];

			byte[] data = currentEntry.getDigest().digest();

			byte[] originalBuffer = currentEntry.getContents();

			if (originalBuffer == null)
				throw new PdfWriteException(decodedStrings[21]);

			if (originalBuffer.length < data.length)
				throw new PdfWriteException(decodedStrings[21]);

			System.arraycopy(data, 0, originalBuffer, 0, data.length);

			ByteArrayBuilder updated = serializeWithEncryption(currentEntry);

			out.set(currentEntry.bufferIndex, updated);

			currentEntry.setDirty(false);
		}
	}

	// Misc utilities

	public String toString() {
		// Produces one line holding a fixed label and the startXref value, followed by one line
		// per entry from ContentState.toString.
		StringBuffer sb = new StringBuffer();

		sb.append(decodedStrings[0]).append(startXref).append(
				'\n');

		for (int idx = 0; idx < entries.size(); idx++) {
			ContentState entry = (ContentState) entries.get(idx);
			sb.append(entry.toString());
			sb.append('\n');
		}

		return sb.toString();
	}

	public void flush() throws PdfException, IOException {
		delegate.flush();
	}

	/**
	 * Fills the PdfFontDictionary held by the delegate, creating one if absent, with the fixed
	 * string decodedStrings[7] and a date, then stores it back through setString. When the
	 * document's table has pending signed entries, the date is the first one's signing time;
	 * otherwise it is the current time.
	 */
	private void setCreationInfo() throws IOException, PdfException {
		PdfFontDictionary dict = getString();
		if (dict == null)
			dict = new PdfFontDictionary();
		dict.setMissingWidth(new PdfString(decodedStrings[7]));
		// The table is fetched from the document rather than taken as this, so the signed state
		// comes from whichever table the document holds.
		PageContent table = getValue2().getXrefTable();
		boolean locked = table.isLocked();

		if (locked) {
		// getLayers returns entries in object order, so the lowest-numbered signed entry supplies
		// the time.
		Calendar created = table.getLayers()[0].getSigningTime();
		dict.setDescriptor(new PdfDate(created));
		setString(dict);
		return;
		}

		dict.setDescriptor(new PdfDate());
		setString(dict);
	}

	/**
	 * Messages and tokens, indexed by fixed numbers that are used throughout the class.
	 */
	private static final String[] decodedStrings;

    static {
        // Builds each of the 32 entries by XORing its characters with a key that cycles through
        // five values, then interning the result.
        java.lang.String[] decoded =
            new java.lang.String[32];
        java.lang.String obfuscated = "";
        char[] alias = obfuscated.toCharArray();
        int len;
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[0] = new java.lang.String(alias).intern();
        obfuscated = "";
        alias = obfuscated.toCharArray();
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[1] = new java.lang.String(alias).intern();
        obfuscated = "";
        alias = obfuscated.toCharArray();
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[2] = new java.lang.String(alias).intern();
        obfuscated = "";
        alias = obfuscated.toCharArray();
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[3] = new java.lang.String(alias).intern();
        obfuscated = "";
        alias = obfuscated.toCharArray();
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[4] = new java.lang.String(alias).intern();
        obfuscated = "";
        alias = obfuscated.toCharArray();
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[5] = new java.lang.String(alias).intern();
        obfuscated = "";
        alias = obfuscated.toCharArray();
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[6] = new java.lang.String(alias).intern();
        obfuscated = "";
        alias = obfuscated.toCharArray();
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[7] = new java.lang.String(alias).intern();
        obfuscated = "";
        alias = obfuscated.toCharArray();
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[8] = new java.lang.String(alias).intern();
        obfuscated = "";
        alias = obfuscated.toCharArray();
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[9] = new java.lang.String(alias).intern();
        obfuscated = "";
        alias = obfuscated.toCharArray();
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[10] = new java.lang.String(alias).intern();
        obfuscated = "";
        alias = obfuscated.toCharArray();
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[11] = new java.lang.String(alias).intern();
        obfuscated = "";
        alias = obfuscated.toCharArray();
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[12] = new java.lang.String(alias).intern();
        obfuscated = "";
        alias = obfuscated.toCharArray();
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[13] = new java.lang.String(alias).intern();
        obfuscated = "";
        alias = obfuscated.toCharArray();
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[14] = new java.lang.String(alias).intern();
        obfuscated = "";
        alias = obfuscated.toCharArray();
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[15] = new java.lang.String(alias).intern();
        obfuscated = "";
        alias = obfuscated.toCharArray();
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[16] = new java.lang.String(alias).intern();
        obfuscated = "";
        alias = obfuscated.toCharArray();
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[17] = new java.lang.String(alias).intern();
        obfuscated = "";
        alias = obfuscated.toCharArray();
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[18] = new java.lang.String(alias).intern();
        obfuscated = "";
        alias = obfuscated.toCharArray();
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[19] = new java.lang.String(alias).intern();
        obfuscated = "";
        alias = obfuscated.toCharArray();
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[20] = new java.lang.String(alias).intern();
        obfuscated = "";
        alias = obfuscated.toCharArray();
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[21] = new java.lang.String(alias).intern();
        obfuscated = "";
        alias = obfuscated.toCharArray();
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[22] = new java.lang.String(alias).intern();
        obfuscated = "";
        alias = obfuscated.toCharArray();
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[23] = new java.lang.String(alias).intern();
        obfuscated = "";
        alias = obfuscated.toCharArray();
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[24] = new java.lang.String(alias).intern();
        obfuscated = "";
        alias = obfuscated.toCharArray();
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[25] = new java.lang.String(alias).intern();
        obfuscated = "";
        alias = obfuscated.toCharArray();
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[26] = new java.lang.String(alias).intern();
        obfuscated = "";
        alias = obfuscated.toCharArray();
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[27] = new java.lang.String(alias).intern();
        obfuscated = "";
        alias = obfuscated.toCharArray();
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[28] = new java.lang.String(alias).intern();
        obfuscated = "";
        alias = obfuscated.toCharArray();
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[29] = new java.lang.String(alias).intern();
        obfuscated = "";
        alias = obfuscated.toCharArray();
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[30] = new java.lang.String(alias).intern();
        obfuscated = "";
        alias = obfuscated.toCharArray();
        for (int idx = 0; (len = alias.length) > idx; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            alias[idx] = (char)(alias[idx] ^ key);
        }
        decoded[31] = new java.lang.String(alias).intern();
        // These literals overwrite whatever the loops produced for entries 9, 11, 15 and 7. They
        // are the keyword and stream tokens load() compares against, the header text that the
        // serializers append and the string that setCreationInfo stores.
        decoded[9] = "obj";
        decoded[11] = "stream";
        decoded[15] = " obj";
        decoded[7] = "jpdf";
        decodedStrings = decoded;
    }

}
