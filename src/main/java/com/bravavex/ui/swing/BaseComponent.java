package com.bravavex.ui.swing;

import javax.swing.UIManager;

/**
 * Base of the look-and-feel add-ons: when activated an add-on puts its
 * key/value pairs into the UIManager defaults (keeping values already set),
 * when deactivated it takes them out again. Also holds the {@code inverted}
 * flag the painters and listeners of this package test (always false).
 */
public class BaseComponent {

    public static boolean inverted = false;

    /** Switches the add-on on; subclasses hand their defaults to {@link #fireActivated}. */
    public void activate() {
    }

    /** Switches the add-on off; subclasses hand their defaults to {@link #fireDeactivated}. */
    public void deactivate() {
    }

    /** Puts each key/value pair (key at even, value at odd index) not yet set into the defaults. */
    protected void fireActivated(Object[] keysAndValues) {
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (UIManager.get(keysAndValues[i]) == null) {
                UIManager.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
    }

    /** Removes the keys of the key/value pairs from the defaults. */
    protected void fireDeactivated(Object[] keysAndValues) {
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            UIManager.put(keysAndValues[i], null);
        }
    }
}
