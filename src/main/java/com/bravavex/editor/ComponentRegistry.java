/*
 * Keeps a static list of FloatingFrame instances: register adds one, unregister removes one, and
 * clear closes every listed frame through restoreAndClose and drops the list, which the next
 * register creates again.
 */
package com.bravavex.editor;

import java.util.ArrayList;

public class ComponentRegistry {

	static ArrayList<FloatingFrame> items = new ArrayList<FloatingFrame>();
	static ViewHeader listener = null;

	static void register(FloatingFrame frame) {
		if (null == items) {
			items = new ArrayList<FloatingFrame>();
		}
		items.add(frame);	
	}

	static void unregister(FloatingFrame frame) {
		if (null == items) {
			return;
		}
		items.remove(frame);
	}

	public static void clear() {
		if (null == items) {
			items = null;
			return;
		}
		// Looping over a copied array means list changes made during restoreAndClose cannot
		// disturb the loop.
		Object[] array = items.toArray();
		for ( int index = 0; index < array.length; ++index ) {
			FloatingFrame frame = (FloatingFrame) array[index];
			frame.restoreAndClose();
		}		
		items = null;
	}

}
