package com.bravavex.jpdf.spinner;

import java.util.EventObject;

/** ValueEvent tells a ValueListener the value a SpinnerField was stepped to */
public class ValueEvent extends EventObject {
	private Object value;
	private int type;

	public ValueEvent(Object source, Object value, int type) {
		super(source);
		this.value = value;
		this.type = type;
	}

	public Object getValue() {
		return value;
	}
}
