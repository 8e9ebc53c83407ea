/*
 * Extends the shared component base so that activation and deactivation also fire events carrying
 * the two rollover button UI lookup names. A static counter is raised by activate only while
 * BaseObject.verbose is set, and deactivate flips that flag whenever the counter was nonzero.
 */
package com.bravavex.ui.core;

import com.bravavex.jpdf.core.BaseObject;
import com.bravavex.ui.swing.BaseComponent;

public class ToggleStateTracker extends BaseComponent {
    
    public static int toggleCount = 0;
    private static final String[] lookupKeys = new String[] { 
            "RolloverButtonUI".intern(), 
            "com.bravavex.ui.swing.RolloverButtonUI".intern() 
    };
    
    public void activate() {
        // The counter is read before super.activate and the listeners run, so the stored value is
        // that earlier reading plus one: 3 becomes 4 even if a listener changed the counter in
        // between.
        int count = toggleCount;
        
        super.activate();
        
        fireActivated(lookupArgs());
        
        if (BaseObject.verbose) {
            toggleCount = ++count;
        }
    }
    
    public void deactivate() {
        int count = toggleCount;
        
        super.deactivate();
        
        fireDeactivated(lookupArgs());
        
        // Uses the count read on entry, so with a count of 0 the flag is left as it was.
        if (count != 0) {
            BaseObject.verbose = !BaseObject.verbose;
        }
    }
    
    /**
     * Builds a new array on each call, so receivers cannot alter lookupKeys through it.
     */
    private Object[] lookupArgs() {
        return new Object[] { lookupKeys[0], lookupKeys[1] }; 
    }
}
