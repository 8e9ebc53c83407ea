package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.core.DictionaryResolver;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.action.CalcFunction;
import com.bravavex.jpdf.dict.PageNode;

import java.io.IOException;

/**
	Represents the base form field annotation.

*/  
public class WidgetAnnotation extends Annotation {
	/**
		[internal] 
	*/
	public static final int STATE_ON = 1; 
	/**
		[internal] 
	*/
	public static final int STATE_OFF = 0; 
	/**
		[internal] 
	*/
	public static final int STATE_PUSH = 2; 
	/**
		[internal] 
	*/
	public static final int STATE_HOVER = 3; 

	public static boolean isPushButton(PdfValue base) {
	
		int tc = base.getTypeCode();
		if (!legacyMode)
			return tc == 16642;
		else
			return (tc & 1) != 0;
    } 
	public WidgetAnnotation() {
	}
	public WidgetAnnotation(PdfDictionary4 parent) {
		super(parent);
	}

	public PdfValue copy() {
		
		return new  WidgetAnnotation(this);
    }	
	/**
	    Retrieves an action that is performed when this 
		form field annotation is invoked.  
		
		@return The page node. 
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
	public PageNode getAction() throws PdfException, IOException {

		return (PageNode) resolveObject(PdfNames.PAGE, Defaults.DEFAULT_PAGE_NODE);
	}
	/**
	    Retrieves the calculation function of this 
		form field annotation. A string entry is looked
		up by name first.
		
		@return The function or null. 
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
	public CalcFunction getParentWidget() throws PdfException, IOException {
	
       	boolean orig = legacyMode;
        PdfValue arr = resolveValue(PdfNames.FUNCTION);
		if (!orig)
			if (arr == null)
            	return null;
	
		boolean valid;
		if (!orig) {
			if (PdfString.isFlagged(arr)) {
				arr = getOptionsArray((PdfString) arr);
				if (arr == null)
					throw new PdfException(messages[7]);
			}
			valid = PdfArray.isArray(arr);
		}
		else
			valid = PdfString.isFlagged(arr);

		if (!valid)
			throw new PdfException(messages[6]);

        // a destination set in this session already is one; its items live in its stack
        return arr instanceof CalcFunction ? (CalcFunction) arr : CalcFunction.fromStack((PdfArray) arr);
    }

	/**
		Retrieves the visual effect of the widget when the
		mouse is pressed.

		@return The effect. One of the STATE_ constants.
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
    public int getMode() throws PdfException, IOException {

		int code;

		PdfName  mode = (PdfName) getObject(PdfNames.HIGHLIGHT);
		
		if (!legacyMode)
        	if (mode == null)
            	return STATE_ON;
		
		if (!legacyMode) {
			if (mode.isSameName(PdfNames.PUSH))
            	code = STATE_ON;
			else if (mode.isSameName(PdfNames.NONE))
				code = STATE_OFF;
			else if (mode.isSameName(PdfNames.OUTLINE))
				code = STATE_PUSH;
			else if (mode.isSameName(PdfNames.O))
				code = STATE_HOVER;
            else
                throw new PdfException(messages[0] + mode);
		}
		else
			code = mode.isSameName(PdfNames.PUSH) ? STATE_ON : STATE_OFF;

        return code;
    }

	/**
		Retrieves the type code of this form field annotation.

		@return The type code.
	*/
	public int getTypeCode() {
		return 16642;
	}
	/**
		Removes the contents and sets the appearance state of this
		form field annotation to the off state.
		
		@param flush Not used.
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
    public void reset(boolean flush) throws PdfException, IOException {

        super.removeContents();
        setContentsKey(PdfNames.OFF_STATE);
    }
	private PdfArray getOptionsArray(PdfString key)
		throws PdfException, IOException {
	
		boolean orig = legacyMode;
       	DictionaryResolver resources = getValue2().getXrefTable().getDictionary().getFont();

		PdfValue functions;
		if (!orig) {
			if (resources == null)
            	throw new PdfException(messages[3]);
        	functions = resources.resolve(PdfNames.FUNCTIONS, key);
		}
		else
			functions = resources;

		if (!orig)
			if (functions == null) 
            	throw new PdfException(messages[1] + key.toString() + messages[2]);

		boolean valid = PdfDictionary4.isDictionary(functions);
		if (!orig) {
            if (valid) {
				PdfDictionary4 dict = (PdfDictionary4) functions;
				if (!dict.hasKey(PdfNames.DESTINATION))
					throw new PdfException(messages[4]);
       	        functions = dict.getObject(PdfNames.DESTINATION);
			}
			valid = PdfArray.isArray(functions);
		}
		if (!valid)
			throw new PdfException(messages[5]);

        return (PdfArray) functions;
	}
	/**
	    Sets an action that is performed when this 
		form field annotation is invoked. Any calculation
		function action is removed.
		
		@param action The page node. 
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
	public void setAction(PageNode action) throws PdfException, IOException {
        
        remove(PdfNames.ACTION);	
		put(PdfNames.PAGE, action);
	}
	/**
	    Sets an action that is performed when this 
		form field annotation is invoked. Any page node
		action is removed.
		
		@param action The function object. 
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
	public void setAction(CalcFunction action)
		throws PdfException, IOException {

		remove(PdfNames.PAGE);
		put(PdfNames.ACTION, action);
	}
	/**
	    Sets the visual effect of the widget when the
		mouse is pressed.
		
		@param mode The effect. One of the STATE_ constants. 
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
	public void setMode(int mode) throws PdfException, IOException {

		if (!legacyMode)
			switch (mode) {
				case STATE_ON:
					put(PdfNames.HIGHLIGHT, (PdfValue) PdfNames.PUSH);
					break;
				case STATE_OFF:
					put(PdfNames.HIGHLIGHT, (PdfValue) PdfNames.NONE);
					break;
				case STATE_PUSH:
					put(PdfNames.HIGHLIGHT, (PdfValue) PdfNames.OUTLINE);
					break;
				case STATE_HOVER:
					put(PdfNames.HIGHLIGHT, (PdfValue) PdfNames.O);
					break;
				default:
					throw new PdfException(messages[0] + mode);
			}
		else {
			// legacy mode writes the remaining modes in turn and rejects the value
			put(PdfNames.HIGHLIGHT, (PdfValue) PdfNames.PUSH);
			put(PdfNames.HIGHLIGHT, (PdfValue) PdfNames.OUTLINE);
			put(PdfNames.HIGHLIGHT, (PdfValue) PdfNames.O);
			throw new PdfException(messages[0] + mode);
		}
	}
	private static final String[] messages =
			new String[] {
					"",
					"",
					"",
					"",
					"",
					"",
					"",
					""};

}
