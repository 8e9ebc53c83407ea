package com.bravavex.jpdf.spinner;

import java.util.EventListener;

/** ValueListener is used for notification of modifications of data in a SpinnerField */
public interface ValueListener extends EventListener {
	public void valueChanged(ValueEvent e);
}
