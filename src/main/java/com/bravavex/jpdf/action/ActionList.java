/*
 * Treats a calculation function's stack as a queue of numeric actions: getNextAction reads the
 * leading stack value and setNextAction pushes one as a checked operand, while the constructors
 * only forward to CalcFunction.
 */
package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;

/**
	Calculation function whose stack holds numeric action values.

*/ 
public class ActionList extends CalcFunction { 
	/**
		Constructs an action list.

		@param rangeSize Passed on to the calculation function.
	*/
	public ActionList(int rangeSize) {
		super(rangeSize);
	}
	public ActionList(PdfArray array) {
		super(array);
	}
	public ActionList(PdfNumber tint, int colorCount, PdfNumber[] colors)
		throws PdfException, IOException {
		super(tint,colorCount,colors);
	}
	public PdfValue copy() {
		// Passes stack.copy() through the array constructor.
		return new ActionList((PdfArray) stack.copy());
	}
	public PdfNumber getNextAction() throws PdfException, IOException {

		PdfValue value = getLeadingValue();

		// With checks enabled a non-number leading value yields null; with checks disabled the
		// unguarded cast throws ClassCastException instead.
		if (!CalcFunction.checksDisabled)
		{
			if (PdfNumber.isNumber(value))
				return (PdfNumber) value;
			else
				return null;
		}
		else
			return (PdfNumber) value;

	}


	public void setNextAction(PdfNumber action) throws PdfException, IOException {

		pushCheckedOperand(action);
	}

}
