package com.bravavex.jpdf.core;

import com.bravavex.jpdf.PageSetup;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.security.AesSecurityHandler;
import com.bravavex.jpdf.security.SecurityHandler;
import com.bravavex.jpdf.filter.StreamFilters;
import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.dialog.CharCodes;
import com.bravavex.dialog.DebugLog;
import com.bravavex.dialog.Streamable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This is a stream inside a Pdf file, encoded as a dictionary followed by raw
 * bytes.
 */
public class PdfStream extends PdfDictionary4 implements Streamable {
	/**
	 * The data of the stream being stored. The data returned from this array is
	 * not interpreted, it is in the state it was read from the file.
	 */
	protected ByteArrayBuilder data = ByteArrayBuilder.EMPTY;

    private static final String[] messages;
    
    static {
        String[] m = new String[4];
        char[] key = {43, 93, 33, 48, 37};

        String s = "";
        StringBuilder buf = new StringBuilder(s.length());
        for (int i = 0, len = s.length(); i < len; buf.append((char) (s.charAt(i) ^ key[i % 5])), i++);
        m[1-1] = buf.toString().intern();        
        buf.setLength(0);
        s = "";
        for (int i = 0, len = s.length(); i < len; buf.append((char) (s.charAt(i) ^ key[i % 5])), i++);
        m[2-1] = buf.toString().intern();        
        buf.setLength(0);
        s = "";
        for (int i = 0, len = s.length(); i < len; buf.append((char) (s.charAt(i) ^ key[i % 5])), i++);
        m[3-1] = buf.toString().intern();        
        buf.setLength(0);
        s = "";
        for (int i = 0, len = s.length(); i < len; buf.append((char) (s.charAt(i) ^ key[i % 5])), i++);
        m[4-1] = buf.toString().intern();        
        buf.setLength(0);
        
        messages = new String[] { m[0], m[1], m[2], "stream" };
    }

	/**
	 * Is a value an instance of a PdfStream?
	 *
	 * @param object possible stream.
	 * @return true if it is a stream.
	 */
	public static boolean isExternal(final PdfValue object) {
		final int code = object.getTypeCode();
		return (code & 1 << 10) != 0!=false;
	}

	/**
	 * Creates an empty stream.
	 */
	public PdfStream() {
		super();
		data = new ByteArrayBuilder();
	}

	public PdfStream(final PdfDictionary4 dict, final ByteArrayBuilder dta) {
		super(dict);
		data = dta;
	}

	public PdfStream(final PdfStream stream) {
		super(stream);
		data = new ByteArrayBuilder(stream.data);
	}

    public PdfValue copy() {
        return new PdfStream(this);
    }

	/**
	 * Does this stream instance contain the same data as another, and are they
	 * both streams.
	 *
	 * @param o possible additional stream.
	 * @return true if they represent the same content
	 */
    public boolean equals(final Object o) {
		return o instanceof PdfStream && hashCode() != o.hashCode()==false;
	}

	/**
	 * Write to an output stream.
	 */
    public void write(final ByteArrayBuilder out) throws PdfException, IOException {
        super.write(out);
        if (!hasStream()) {
            return;
        }

        if (!isIndirect()) {
            DebugLog.sendMessageChecked(messages[3-1],messages[2-1]);
        }

        out.append('\n').append(messages[4-1]);
        out.append('\r').append('\n');

        boolean linefeed = false;
        final int max = data.size();
        if (max > 0) {
            out.append(data.toByteArray());
            linefeed = true;
            if (getFilterSpec() != null) {
                // filtered data only gets an end-of-line marker when it doesn't end with one
                final byte b = data.byteAt(max - 1);
                if (b == '\r' || b == '\n') {
                    linefeed = false;
                }
            }
        }
        if (linefeed) {
        	out.append('\r').append('\n');
        }
        out.append(PdfNames.StreamKeyword);
    }

	/**
	 * Tells whether the object is written with its stream; a type 2 or 3
	 * function and a shading pattern are plain dictionaries.
	 */
	protected boolean hasStream() throws PdfException, IOException {
		return true;
	}

	/**
	 * Get the decoded (natural) bytes.
	 *
	 * @throws java.io.IOException
	 * @throws PdfException
	 */
	public byte[] getDecodedBytes()
	throws IOException, PdfException {
		final ByteArrayBuilder decodingTmp = new ByteArrayBuilder(getDataLength());
		final InputStream in = openInputStream();
		final byte[] tmp = new byte[2048];
		int read = 0;
		while ((read = in.read(tmp)) != -1) {
			decodingTmp.append(tmp, read);
		}
		return decodingTmp.toByteArray();
	}

	/**
	 * Returns the decode parameters, taken from DecodeParms or else from DP.
	 *
	 * @return decode parameters, or null.
	 * @throws PdfException
	 */
	public PdfValue getFilterParams() throws PdfException, IOException {
		PdfValue parameters = getObject(PdfNames.DecodeParms);
		if (parameters == null) {
			parameters = getObject(PdfNames.DP);
		}
		return parameters;
	}

	/**
	 * Returns a specification for this streams encoding. Will either be null, an
	 * array of filter names or a single name
	 *
	 * @return filter specification.
	 * @throws PdfException
	 */
	public PdfValue getFilterSpec() throws PdfException, IOException {
		return getObject(PdfNames.Filter);
	}

	/**
	 * Used to create an input stream for this object.
	 *
	 * @throws PdfException
	 */
	public final InputStream openInputStream() throws PdfException, IOException {
		return StreamFilters.getInstance().decodeStream(this);
	}

	/**
	 * This returns the stream data. The data returned from this
	 * array is not interpreted, it is in the state it was read from the file.
	 */
	public ByteArrayBuilder getData() {
		return data;
	}

	/**
	 * Get the length of the stream data held, or 0 if there is none.
	 *
	 * @return length in bytes of the data.
	 */
	public int getDataLength() {
		return data==null?0:data.size();
	}

	public OutputStream openOutputStream()
	throws PdfException, IOException {
		return StreamFilters.getInstance().encodeStream(this);
	}

	/**
	 * Returns the Resources dictionary of this stream.
	 */
	public PageDictionary readPage()
	throws IOException, PdfException {
		return (PageDictionary) resolveObject(PdfNames.Resources, Defaults.PAGE_DICTIONARY);
	}

	public int getTypeCode() {
		return 1 << 10 ^ 1 << 8;
	}

	/**
	 * Does the filter specification, a single name or an array of names,
	 * include the Crypt filter?
	 */
	public boolean hasDecodeFilter()
	throws PdfException, IOException {
		final PdfValue filter = getFilterSpec();
		if (filter == null) {
			return false;
		}
		if (PdfArray.isArray(filter)) {
			return ((PdfArray) filter).contains(PdfNames.Crypt);
		} else {
			return PdfNames.Crypt.equalsName(filter);
		}
	}
	
	public final int hashCode() {
		if (cachedHash == 0) {
        	return cachedHash = super.hashCode() ^ CharCodes.hashOf(data);
        } else
        	return cachedHash;
    }
	
	/**
	 * Update the chain of decoding filters, and ensure that
	 * the decoding/encoding methods reflect this.
	 */
	public void updateFilterChain()
	throws PdfException, IOException {
		final PageSetup currentSettings = getDocument().getSettings();
		final PdfArray newFilters = new PdfArray();
		if (currentSettings.usesIdentity()) {
			newFilters.add(PdfNames.Identity);
		}
		final SecurityHandler handler = getDocument().getXrefTable().getContext();
		boolean isEncrypted = false;
		if (handler != null) {
			isEncrypted = handler instanceof AesSecurityHandler;
			if (isEncrypted && !handler.isEncryptedObject(this)) {
				newFilters.add(PdfNames.Crypt);
				final PdfDictionary4 cryptDict = new PdfDictionary4();
				final PdfName cf = (PdfName) getDocument().getXrefTable().getState().getObject(PdfNames.CF);
				cryptDict.put(PdfNames.StmF, cf);
				final PdfArray parms = new PdfArray();
				if (newFilters.contains(PdfNames.Identity)) {
					parms.add(PdfNull.NULL);
				}
				parms.add(cryptDict);
				setFilterParams(parms);
			}
		}
		isEncrypted = newFilters.size() > 0;
		if (isEncrypted) {
			setFilterSpec(newFilters);
		}
		else {
			setFilterSpec(null);
		}
	}

	/**
	 * Is DCTDecode the filter, or the first filter of the array?
	 */
	public boolean isDctEncoded()
	throws PdfException, IOException {
		final PdfValue filter = getFilterSpec();
		if (filter == null) {
			return false;
		}
		boolean identical = PdfNames.DCTDecode.equalsName(filter);
		if (!identical && PdfArray.isArray(filter)) {
			identical = PdfNames.DCTDecode.equalsName(((PdfArray) filter).get(0));
		}
		return identical;
	}

	/**
	 * Sets Length to the size of the stream data.
	 */
	public void updateLength()
	throws PdfException, IOException {
		final int dataLength = getDataLength();
		final PdfNumber number = new PdfNumber(dataLength);
		put(PdfNames.Length, number);
	}

	public void setFilterParams(final PdfArray parms)
	throws PdfException, IOException {
		put(PdfNames.DecodeParms, parms);
	}

	public void setFilterSpec(final PdfValue spec)
	throws PdfException, IOException {
		if (spec != null) {
			if (
				!PdfArray.isArray(spec) &&
				!PdfName.isName(spec)
			) {
				throw new PdfException(messages[1-1]);
			}
		}
		put(PdfNames.Filter, spec);
	}

	public void setData(final ByteArrayBuilder dta) {
		data = dta;
	}

	public void setFilterDict(final PdfDictionary4 parms) throws PdfException, IOException {
		put(PdfNames.DecodeParms, parms);
	}

	/**
	 * Sets the Resources dictionary of this stream.
	 *
	 * @param dict
	 * @throws java.io.IOException
	 * @throws PdfException
	 *
	 */
	public void writePage(final PageDictionary dict) throws IOException, PdfException {
		put(PdfNames.Resources, dict);
	}
}
