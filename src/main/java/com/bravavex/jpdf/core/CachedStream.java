/*
 * Holds a stream whose decoded content is parsed into a CidTextMeasurer and kept behind a
 * SoftReference, so repeated calls to getParsedContent reuse one parse until memory pressure
 * clears it. Its type code, 1285, keeps bit 10 set, so PdfStream.isExternal also accepts it.
 */
package com.bravavex.jpdf.core;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.encoding.CidTextMeasurer;
import com.bravavex.jpdf.core.encoding.FontLoader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

public final class CachedStream extends PdfStream {
	public static final boolean isCachedType(final PdfValue object) {
		final int code = object.getTypeCode();
		return code == (1 << 10 ^ 1 << 8 ^ 1 << 2 ^ 1 << 0);
	}

	private SoftReference cache;

	{
		// Starting with an empty reference makes the first get() return null, which forces a
		// parse; copies made through the copy constructor also start with their own empty cache.
		cache = new SoftReference(null);
	}

	public CachedStream() {
		super();
	}

	public CachedStream(CachedStream stream) {
		super(stream);
	}

    public PdfValue copy() {
        return new CachedStream(this);
    }

	/**
	 * @return the value stored under DecodeParmsValue
	 * @throws PdfException
	 */
	public PdfValue getDecodeParms() throws PdfException, IOException {
		return this.getObject(PdfNames.DecodeParmsValue);
	}

	public CidTextMeasurer getParsedContent() throws PdfException, IOException {
		// On the first call, or after the garbage collector has cleared the reference, get() gives
		// null and the decoded stream is read and cached again.
		CidTextMeasurer parsed = (CidTextMeasurer) cache.get();
		InputStream buffer;
		if (parsed == null) {
			loadParsed();
			buffer = openInputStream();
			parsed = CidTextMeasurer.readFrom(buffer);
			cache = new SoftReference(parsed);
			buffer.close();
		}
		return parsed;
	}

	public final int getTypeCode() {
		return 1 << 10 ^ 1 << 8 ^ 1 << 2 ^ 1 << 0;
	}

	/**
	 * Loads the content referenced by FontFile, either by name or from its stream.
	 * 
	 * @return the parsed content, or null if there is no FontFile entry
	 * @throws PdfException
	 * @throws IOException
	 */
	private CidTextMeasurer loadParsed() throws PdfException, IOException {
		PdfValue ref = getObject(PdfNames.USE_CMAP);
		if (ref == null) {
			return null;
		}
		CidTextMeasurer parsed;
		if (PdfName.isName(ref)) {
			parsed = (CidTextMeasurer) FontLoader.get((PdfName) ref);
		}
		else {
			InputStream buffer = ((PdfStream) ref).openInputStream();
			parsed = CidTextMeasurer.readFrom(buffer);
			buffer.close();
		}
		return parsed;
	}

	public void updateFilterChain() throws PdfException, IOException {
		// Replaces PdfStream's version: only the Type entry is set to CMAP, so no Filter or
		// DecodeParms entries are rebuilt.
		setType(PdfNames.CMAP);
	}

}
