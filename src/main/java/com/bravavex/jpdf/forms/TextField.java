/*
 * Wraps a UriAction target as a text field whose text is the action's URI. create resolves the
 * target class by name, caches it in the static valueClass, and asks the handler registered for
 * that class in the document's page tree to build the instance. Four string constants mirror names
 * predefined on UriAction.
 */
package com.bravavex.jpdf.forms;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.dict.UriAction;
import com.bravavex.jpdf.handler.FunctionHandler;
import com.bravavex.jpdf.handler.PageTree;

import java.io.IOException;

/**
 * This class represents a "text" field.
 */
public class TextField extends AnnotationStyle {
    /**
     * Creates a new <code>TextField</code> through the handler registered for this class.
     */
    public static TextField create(PdfDocument document) throws PdfException, IOException {
        boolean controlFlag = AnnotationStyle.controlFlag;
        PageTree pageTree = document.document.getPageTree();
		Class fieldClass = valueClass;
		
		// The class is loaded by name only when the flag is clear and nothing is cached. A missing
		// class becomes NoClassDefFoundError.
		if (controlFlag || fieldClass != null) {
		} else {

				try {
					fieldClass = fieldClass = Class.forName(lookupClassName);
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}


		    
			valueClass = fieldClass;
		}

		FunctionHandler handler = pageTree.getHandler(fieldClass);
		com.bravavex.jpdf.core.PdfDocument doc = document.document;
		
		fieldClass = valueClass;
		
		if (controlFlag || fieldClass != null) {
		} else {

				try {
					fieldClass = fieldClass = Class.forName(lookupClassName);
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}


			
			valueClass = fieldClass;
		}

		// The handler builds the object, and the cast throws ClassCastException if the handler
		// returns anything but a TextField.
		Object result = handler.create(doc, fieldClass, null);

        return (TextField) result;
    }

    TextField(UriAction annot) {
        super(annot);
    }

    public String getText() throws PdfException, IOException {
        // The URI is converted through asString.
        return asString(((UriAction) getTarget()).getUri());
    }

    /**
     * The string reaches setUri unchanged, with no check here.
     */
    public void setText(String text) throws PdfException, IOException {
        ((UriAction) getTargetForEdit()).setUri(text);
    }

    /**
     * Cached class object, looked up by name on first use
     */
    static Class valueClass;

    /**
     * A string for class lookup
     */
    private static final String lookupClassName;
    
    static {
    	// the string is XOR-masked with a five-character key
    	String text = "";
    	
    	// Each character is XORed with a value chosen by its index modulo 5. For example, index 5
    	// reuses the case-0 value.
    	char[] chars = text.toCharArray();
		char[] arr = chars;
		int temp = arr.length;
		char[] array = arr;
		int len = temp;
		
		for (int i = 0; len > i; i++) {
			char[] arrCopy = array;
			int cur_idx = i;
			char c = arrCopy[cur_idx];
	
			int t;
			switch (i % 5) {
			case 0:
				t = 105;
				break;
			case 1:
				t = 103;
				break;
			case 2:
				t = 50;
				break;
			case 3:
				t = 2;
				break;
			default:
				t = 41;
				break;
			}
	
			arrCopy[cur_idx] = (char) (c ^ t);
		}
		
		text = new String(array).intern();
		// create loads the target class by this name.
		lookupClassName = "com.bravavex.jpdf.dict.UriAction";
    }

	/**
	 * Each key mirrors one of UriAction's predefined names.
	 */
	public static final String KEY_VALUE = UriAction.FIRST_PREDEFINED_NAME;
	public static final String KEY_OPTIONS = UriAction.SECOND_PREDEFINED_NAME;
	public static final String KEY_DEFAULT = UriAction.THIRD_PREDEFINED_NAME;

	public static final String KEY_LABEL = UriAction.FOURTH_PREDEFINED_NAME;
}
