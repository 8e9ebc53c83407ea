/*
 * CID font variant identified by its own type code. matchesType tests a value for this class by
 * that code, and copy duplicates it through the copy constructor.
 */
package com.bravavex.jpdf.font2;

import com.bravavex.jpdf.core.PdfValue;

public final class Type0Font extends CidFont {

	public Type0Font() {
	}

	public Type0Font(Type0Font other) {
		super(other);
	}

	public static boolean matchesType(PdfValue instance) {
		int code = instance.getTypeCode();
		boolean e = AbstractFont.inverted;
		if(!e) {if(code == 8453) {
			return true;
		}
		code = 0;
		}
		return (code & 0x01) != 0;
	}

	public PdfValue copy() {
		return new Type0Font(this);
	}

	public int getTypeCode() {
		return 8453;
	}
}
