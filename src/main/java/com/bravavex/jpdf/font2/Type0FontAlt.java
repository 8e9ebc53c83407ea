/*
 * Second CID font variant, differing from Type0Font only in the type code it reports and matches.
 */
package com.bravavex.jpdf.font2;

import com.bravavex.jpdf.core.PdfValue;

public final class Type0FontAlt extends CidFont {

	public Type0FontAlt() {
	}

	public Type0FontAlt(Type0FontAlt other) {
		super(other);
	}

	public static boolean matchesType(PdfValue instance) {
		int code = instance.getTypeCode();
		boolean e = AbstractFont.inverted;
		if(!e) {if(code == 8454) {
			return true;
		}
		code = 0;
		}
		return (code & 0x01) != 0;
	}

	public PdfValue copy() {
		return new Type0FontAlt(this);
	}

	public int getTypeCode() {
		return 8454;
	}
}
