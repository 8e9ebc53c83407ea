/*
 * Handles the "f*" operator: closes the current path and fills it with the even-odd rule, the fill
 * paint and the composite. A null current path skips the painting, and while the shared flag is
 * non-zero the method does nothing.
 */
package com.bravavex.jpdf.content;

import java.awt.geom.GeneralPath;

import com.bravavex.jpdf.render.GraphicsState;

public final class FillNonZeroOperator extends PathPaintOperator {
	
	public FillNonZeroOperator() {
		super();
	}

	public String getOperatorName() {
		return operator;
	}
	
	public int getSortKey() {
		return 0;
	}

	public void apply(GraphicsState state) {
		GeneralPath path = state.currentPath;
		if(OperatorBase.flag == 0) {
		if(path != null) {
			state.currentPath = null;
			path.setWindingRule(GeneralPath.WIND_EVEN_ODD);
			path.closePath();					
			state.canvas.setPaint(state.fillPaint);
			state.canvas.setPath(path);
			state.canvas.setComposite(state.composite);
			state.canvas.fill(path);
		}		
		// Reset even when no path existed, whenever the flag is zero.
		state.clipPending = false;
		}
	}
	
	private static final String operator = "f*".intern();

	// XOR-decodes an operator name with a repeating five-value key
	private static String decode(String s) {
		// Works on a copy of the characters; the key cycles every five positions, so index 7 uses
		// the third key.
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
				case 0: key = 77; break;
				case 1: key = 59; break;
				case 2: key = 63; break;
				case 3: key = 100; break;
				default: key = 95; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars);
	}
}
