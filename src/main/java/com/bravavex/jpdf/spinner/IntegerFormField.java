package com.bravavex.jpdf.spinner;

/**
* A ValueModel holding a whole number between a minimum and a maximum. The arrows move it
* by the step; past either end it wraps round to the other end or stops there. A value
* out of the range is refused: the model keeps its value.
*/

public class IntegerFormField extends DefaultValueModel {
	private int minimum;
	private int maximum;
	private int step;
	private int current;
	private boolean wrap;

	public IntegerFormField(int minimum, int maximum, int step, int value, boolean wrap) {
		this.minimum = minimum;
		this.maximum = maximum;
		this.step = step;
		this.current = value;
		this.wrap = wrap;
	}

	public Object getValue() {
		return Integer.valueOf(current);
	}

	/** Takes a Number within the range; anything else leaves the value as it is. Listeners are told either way. */
	public void setValue(Object value) {
		if (value instanceof Number) {
			int v = ((Number)value).intValue();
			if (v >= minimum && v <= maximum)
				current = v;
		}
		fireStateChanged();
	}

	public void setStep(int step) {
		this.step = step;
	}

	public Object getNextValue() {
		int v = current + step;
		if (v > maximum)
			v = wrap ? minimum : maximum;
		current = v;
		fireStateChanged();
		return getValue();
	}

	public Object getPreviousValue() {
		int v = current - step;
		if (v < minimum)
			v = wrap ? maximum : minimum;
		current = v;
		fireStateChanged();
		return getValue();
	}
}
