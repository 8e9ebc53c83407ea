/*
 * Page node marked with the thumbnail type and recognised by type code 2316 outside strict mode.
 * The public constructor sets the type at once, so init, which does not call the superclass init,
 * only repeats that step.
 */
package com.bravavex.jpdf.dict;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;

public final class Thumbnail extends PageNode {

	public Thumbnail() throws IOException, PdfException {
		super();
		setResources(PdfNames.THUMBNAIL_TYPE);
	}

	public static boolean isThumbnail(PdfValue pValue) {
		int type = pValue.getTypeCode();
		if (!strictMode) {
			if (type == 2316) {
				return true;
			} else {
				type = 0;
			}
		}
		return (0 != (type & 1));
	}

	Thumbnail(PdfDictionary4 pd) {
		super(pd);
	}

	public PdfValue copy() {
		return new Thumbnail(this);
	}

	public int getTypeCode() {
		return 2316;
	}

	public void init() throws PdfException, IOException {
		setResources(PdfNames.THUMBNAIL_TYPE);
	}
}
