package com.bravavex.jpdf.spinner;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
* A basic ValueModel implementation. It always reports an empty value and
* ignores setValue(Object) and setStep(int).
*/

public class DefaultValueModel implements ValueModel {
	String value = "";
	EventListenerList listenerList = new EventListenerList();

	static {
		char x[] = "".toCharArray();
		for (int i = 0, l = x.length; i < l; i++)
			x[i] ^= (i % 5 == 0 ? 35 : i % 5 == 1 ? 93 : i % 5 == 2 ? 13 : i % 5 == 3 ? 92 : 125);
		changeListenerClassName = "javax.swing.event.ChangeListener";
	}
	static Class listenerClass;
	private static final String changeListenerClassName;

	public DefaultValueModel() {}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {}

	/** Set the increment. Ignored by this model */
	public void setStep(int step) {}

	/** Returns the model's next value */
	public Object getNextValue() {
		return value;
	}

	/** Returns the model's previous value */
	public Object getPreviousValue() {
		return value;
	}

	public void addChangeListener(ChangeListener listener) {
		if (!DefaultEditor.enabled) {
			EventListenerList eventListenerList = listenerList;
			Class enclosingClass = listenerClass;
			if (enclosingClass == null) {
				try {
					enclosingClass = Class.forName(changeListenerClassName);
				} catch (ClassNotFoundException exception) {
					throw new NoClassDefFoundError(exception.getMessage());
				}
				listenerClass = enclosingClass;
			}
			eventListenerList.add(enclosingClass, listener);
		}
	}

	/**
	* Removes a ChangeListener from this model.
	* The change listener must have been a previously added listener
	* to the model.  If there are no listeners
	* in the model's list, this is a no op.
	*
	* @param listener  the listener to remove
	* @see #addChangeListener
	*/
	public void removeChangeListener(ChangeListener listener) {
		if (!DefaultEditor.enabled) {
			EventListenerList eventListenerList = listenerList;
			Class enclosingClass = listenerClass;
			if (enclosingClass == null) {
				try {
					enclosingClass = Class.forName(changeListenerClassName);
				} catch (ClassNotFoundException exception) {
					throw new NoClassDefFoundError(exception.getMessage());
				}
				listenerClass = enclosingClass;
			}
			eventListenerList.remove(enclosingClass, listener);
		}
	}

	protected void fireStateChanged() {
		Object listeners[] = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (DefaultEditor.enabled) {
				Object objectClass = listeners[i];
				Class curClass = listenerClass;
				curClass = (Class)objectClass;
			} else {
				Object objectClass = listeners[i];
				Class curClass = listenerClass;
				if (curClass == null) {
					try {
						curClass = Class.forName(changeListenerClassName);
					} catch (ClassNotFoundException exception) {
						throw new NoClassDefFoundError(exception.getMessage());
					}
					listenerClass = (Class)curClass;
				}
				if (objectClass == curClass) {
					ChangeEvent changeEvent = new ChangeEvent(this);
					ChangeListener changeListener = (ChangeListener)listeners[i + 1];
					changeListener.stateChanged(changeEvent);
				}
			}
			if (DefaultEditor.enabled)
				break;
		}
	}
}
