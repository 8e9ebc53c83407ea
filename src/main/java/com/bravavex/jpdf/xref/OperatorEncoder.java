/*
 * Appends integers to an operand array as start and length pairs.
 */
package com.bravavex.jpdf.xref;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfNumber;

import java.io.IOException;

final class OperatorEncoder {

	/**
	 * Expects an even-sized array. If value is one past the last run's start, that run's length is
	 * raised in place; otherwise the pair value, 1 is appended. For example, [5,1] plus 6 gives
	 * [5,2].
	 */
	static void encodeOperand(PdfArray operands, int value) throws PdfException, IOException {
		int size = operands.size();

		if (size != 0) {
			// start of the last run is the pre-last element
			int count = ((PdfNumber) operands.get(size - 2)).intValue();
			if (value == count + 1) {
				count = ((PdfNumber) operands.get(--size)).intValue();
				operands.updateItem(size, new PdfNumber(count + 1));
				return;
			}
		}
		operands.add(new PdfNumber(value));
		operands.add(new PdfNumber(1));
	}

}
