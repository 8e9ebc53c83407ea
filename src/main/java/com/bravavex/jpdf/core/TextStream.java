/*
 * Stream whose decoded bytes are read back as text through getText; its type code, 1281, has bit
 * 10 set, so PdfStream.isExternal accepts it.
 */
package com.bravavex.jpdf.core;

import com.bravavex.dialog.ByteStrings;
import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public final class TextStream extends PdfStream {
	public static final boolean isTextStreamType(final PdfValue object) {
		final int code = object.getTypeCode();
		return code == (1 << 10 ^ 1 << 8 ^ 1 << 0);
	}

	public TextStream() {
		super();
	}

	TextStream(TextStream stream) {
		super(stream);
	}

	TextStream(PdfStream stream) {
		super(stream);
    }
	
    public PdfValue copy() {
        return new TextStream(this);
    }

	public String getText() throws IOException, PdfException {
		// The data passes through the stream's decode filters before the bytes become a String.
		return ByteStrings.toText(getDecodedBytes());
	}

	public final int getTypeCode() {
		return 1 << 10 ^ 1 << 8 ^ 1 << 0;
	}

    public void updateFilterChain() throws PdfException, IOException {
        setType(PdfNames.Kind);
        setParent(PdfNames.Metadata);
    }
}
