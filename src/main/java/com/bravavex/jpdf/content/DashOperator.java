/*
 * Handles the "d" operator, which sets the dash pattern and phase. The pattern is kept as a PDF
 * array, built from floats, left empty, or popped by onParse; apply converts it to floats, stores
 * it and the phase in the state, and rebuilds the canvas stroke through createStroke so the
 * current width, cap, join and miter limit are kept.
 */
package com.bravavex.jpdf.content;

import java.io.IOException;
import java.io.OutputStream;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.cache.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.RenderException;
import com.bravavex.dialog.ByteStrings;

public final class DashOperator extends StrokeOperator { 
	
    private PdfArray dashArray;
    private float phase;	
    
    public DashOperator() {
    	super();
    }
    
	/**
	 * A null array, or a non-zero flag, leaves an empty array, which apply turns into a solid
	 * line.
	 */
	public DashOperator(float[] array, int phase) throws PdfException, IOException {
		super();
		int flag = OperatorBase.flag;
		if(flag == 0) {
			this.phase = phase;
			if(array != null){
				this.dashArray = ByteStrings.toArray(array);
				if(flag == 0)
				return;
			}		
		}
		this.dashArray = new PdfArray();
	}	
	
	public void writeTo(OutputStream out) throws PdfException, IOException {	
        writeContent(out, dashArray);
        out.write(0x20);  
        writeFloat(out, phase);
        out.write(0x20);  
        writeString(out, getOperatorName());
	}

	public String getOperatorName() {
		return "d";
	}

	public void apply(GraphicsState state)
			throws PdfException, IOException, RenderException {
		int flag = OperatorBase.flag;
		if(flag == 0) {
		state.dashPhase = phase;
		// An empty array falls through to set the state's dash array to null, which BasicStroke
		// draws as a solid line.
		if(dashArray.size() > 0) {
			float[] array = new float[dashArray.size()];
			// Counts down from the last index to 0; each element must be a PdfNumber or the cast
			// fails.
			for(int pos = array.length; --pos >= 0;) {
				array[pos] = ((PdfNumber)dashArray.get(pos)).floatValue();
			}
			state.dashArray = array;
			state.canvas.setStroke(createStroke(state));
			return;
		}
		}
		state.dashArray = null;
		state.canvas.setStroke(createStroke(state));
	}
	
	public void onParse(MarkerStack stack) throws PdfException {
		// The phase is popped first because it was the last operand.
		this.phase = super.readNumber(stack); 	 /*** Dashphase */
		this.dashArray = super.readArray(stack); /*** Dasharray */
	}
		

}
