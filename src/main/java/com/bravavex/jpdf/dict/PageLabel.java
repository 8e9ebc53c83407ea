/*
 * Page node holding a single label string under the label key. init types it with the page-label
 * constant, and outside strict mode it is recognised by type code 2317.
 */
package com.bravavex.jpdf.dict;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;

public final class PageLabel extends PageNode {

	public static boolean isPageLabel(PdfValue pValue) {
		int type = pValue.getTypeCode();
		if (!strictMode) {
			if (type == 2317) {
				return true;
			} else {
				type = 0;
			}
		}
		return (0 != (type & 1));
	}

	public PageLabel() {
		super();
	}

	PageLabel(PdfDictionary4 pd) {
		super(pd);
	}

	public PdfValue copy() {
		return new PageLabel(this);
	}

	public PdfString getLabel() throws PdfException, IOException {
		PdfValue pValue = null;
		// The resolved value is cast without a check: a missing entry gives null and a value that
		// is not a string raises ClassCastException.
		pValue = resolveValue(PdfNames.LABEL);
		return (PdfString) pValue;
	}

	public int getTypeCode() {
		return 2317;
	}

	public void init() throws PdfException, IOException {
		super.init();
		setResources(PdfNames.PAGE_LABEL_TYPE);
	}

	public void setLabel(PdfString label) throws PdfException, IOException {
		put(PdfNames.LABEL, label);
	}
}
