/*
 * Reads and writes a page node's annotations entry and a boolean flag entry. getAnnotations turns
 * either a single flagged string, looked up by name through a FieldList for the owning document,
 * or an array of such strings and indirect references into Annotation objects. setAnnotations
 * builds that array, checking each value. Most branches depend on the inherited strictMode
 * setting.
 */
package com.bravavex.jpdf.dict;

import com.bravavex.jpdf.handler.FieldList;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfBoolean;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfIndirectReference;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.annotation.Annotation;

import java.io.IOException;

/**	Holds a list of annotations.
 */
public final class Annotations extends PageNode {

	/**
	 * Prefix of the setAnnotations exception message; the failing index is appended to it.
	 */
	private static final String indexErrorPrefix = "".intern();

	public Annotations() {
		super();
	}

	/**
	 * Outside strict mode only type code 2312 matches; strict mode tests the code's low bit
	 * instead.
	 */
	public static boolean isAnnotations(PdfValue pValue) {
		int type = pValue.getTypeCode();
		if (!strictMode) {
			if (type == 2312) {
				return true;
			} else {
				type = 0;
			}
		}
		return ((type & 1) != 0);
	}

	Annotations(PdfDictionary4 pd) {
		super(pd);
	}

	public PdfValue copy() {
		return new Annotations(this);
	}

	public Annotation[] getAnnotations() throws PdfException, IOException {
		boolean b = false;
		Annotation[] annots = null;
		PdfValue pValue = getObject(PdfNames.ANNOTATIONS);
		if (!strictMode) {
			// A missing entry yields null, not an empty array.
			if (pValue == null) {
				return null;
			}
		}
		b = PdfString.isFlagged(pValue);
		if (!strictMode) {
			if (b) {
				annots = new Annotation[1];
				annots[0] = new FieldList(getDocument()).getField(pValue.toString());
				return annots;
			}
			b = PdfArray.isArray(pValue);
		}
		// A value that is not an array leaves annots null, so null is returned.
		if (!b) {
			return annots;
		}
		PdfArray annotsArray = (PdfArray) pValue;
		annots = new Annotation[annotsArray.size()];
		// Fills slots from the last index down, so the result keeps the array's order: for three
		// entries it fills slots 2, 1 and 0, then stops at -1. An empty array gives a zero-length
		// result outside strict mode.
		int i = annots.length - 1;
		// the bound is checked before each entry, except for the first one in strict mode
		boolean check = !strictMode;
		while (true) {
			if (check) {
				if (i < 0) {
					break;
				}
				check = false;
			} else {
				PdfValue pv = annotsArray.getItems().getAt(i);
				if (!strictMode) {
					boolean isRef = PdfIndirectReference.isReference(pv);
					// Direct entries are read as names through FieldList; references resolve with
					// the annotation default.
					if (!isRef) {
						annots[i] = new FieldList(getDocument()).getField(((PdfString) annotsArray.get(i)).toString());
					} else {
						annots[i] = (Annotation) annotsArray.get(i, Defaults.ANNOTATION);
					}
				} else {
					annots[i] = new FieldList(getDocument()).getField(((PdfString) pv).toString());
				}
				i--;
				check = true;
			}
		}
		return annots;
	}

	public int getTypeCode() {
		return 2312;
	}

	public void init() throws PdfException, IOException {
		super.init();
		setResources(PdfNames.ANNOTATIONS_TYPE);
	}

	public boolean getFlagValue() throws PdfException, IOException {
		// Outside strict mode an absent flag counts as true and a present one must resolve to a
		// PdfBoolean; strict mode reports only whether the key exists.
		boolean flag = hasKey(PdfNames.ANNOTATIONS_FLAG);
		if (!strictMode) {
			if (flag) {
				return ((PdfBoolean) resolveValue(PdfNames.ANNOTATIONS_FLAG)).getValue();
			}
			return true;
		}
		return flag;
	}

	public void setAnnotations(PdfValue[] values) throws PdfException, IOException {
		if (values != null) {
			PdfArray annotsArray = new PdfArray(values.length);
			// The array is stored before it is filled, so a rejected value leaves the values
			// before it in the entry.
			put(PdfNames.ANNOTATIONS, annotsArray);
			int i = 0;
			// the bound is checked before each entry, except for the first one in strict mode
			boolean check = !strictMode;
			while (true) {
				if (!check) {
					PdfValue pValue = values[i];
					if (!strictMode) {
						// Outside strict mode a value is accepted if it is a hidden annotation, a
						// flagged string or a reference: for three values where only the last is
						// none of these, two are added and the message ends in 2.
						boolean b2 = Annotation.isHidden(pValue);
						if (!b2) {
							b2 = PdfString.isFlagged(pValue);
							if (!b2) {
								b2 = PdfIndirectReference.isReference(pValue);
							}
							if (!b2) {
								throw new PdfException(
									new StringBuffer(indexErrorPrefix).append(i).toString());
							}
						}
						annotsArray.add(pValue);
						i++;
						check = true;
						continue;
					}
					// Reached only in strict mode, where the value is rejected with its index.
					throw new PdfException(
						new StringBuffer(indexErrorPrefix).append(i).toString());
				}
				if (i >= values.length) {
					return;
				}
				check = false;
			}
		} else {
			put(PdfNames.ANNOTATIONS, (PdfValue) null);
		}
	}

	/**
	 *  Set the annotations entry to a single name.
	 */
	public void setAnnotationsName(String name) throws PdfException, IOException {
		put(PdfNames.ANNOTATIONS, new PdfString(name));
	}

	public void setFlagValue(boolean flag) throws PdfException, IOException {
		put(PdfNames.ANNOTATIONS_FLAG, new PdfBoolean(flag));
	}
}
