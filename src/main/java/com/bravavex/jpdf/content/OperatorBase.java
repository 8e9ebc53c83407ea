/*
 * Declares the execute hook for operators and the static flag that several operator classes read
 * before doing their normal work. The MODE constants are the plain values 0 to 6.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.RenderException;

public abstract class OperatorBase {    
                                 
    /**
     * Both bounds are final and zero, so no subclass can change them.
     */
    protected final int getMinArgs() { return 0; }    	
    protected final int getMaxArgs() { return 0; }
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
	public static final int MODE_4 = 4;
	public static final int MODE_5 = 5;
	public static final int MODE_6 = 6;
	public static final int MODE_0 = 0;
    
    protected abstract void execute(GraphicsState state) throws RenderException;
    
    // while non-zero, operators skip most of their normal handling
    public static int flag;
}
