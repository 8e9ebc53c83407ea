/*
 * Wraps a RemoteGoToAction target as a choice field that exposes a text value, indexed items and a
 * selected state. create resolves the target class by name and caches it in the static valueClass,
 * which every later call shares. It then asks the handler registered for that class in the
 * document's page tree to build the instance. Reads go through getTarget and writes go through
 * getTargetForEdit. The static initializer sets lookupClassName and fills ALT_NAME and
 * ENCODING_NAME.
 */
package com.bravavex.jpdf.forms;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.dict.RemoteGoToAction;
import com.bravavex.jpdf.handler.FunctionHandler;
import com.bravavex.jpdf.handler.PageTree;

import java.io.IOException;

/**
 * This class represents a "choice" field.
 */
public class ChoiceField extends AnnotationStyle {
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;
    public static final int ALIGN_JUSTIFY = 3;

    /**
     * Creates a new <code>ChoiceField</code> through the handler registered for this class.
     */
    public static ChoiceField create(PdfDocument document) throws PdfException, IOException {
        // The flag is read once per call. When it is true, the class lookup below is skipped and
        // fieldClass keeps whatever valueClass held.
        boolean controlFlag = AnnotationStyle.controlFlag;
        PageTree pageTree = document.document.getPageTree();
		Class fieldClass = valueClass;
		
		// The class is loaded only when the flag is clear and nothing is cached yet. A missing
		// class surfaces as NoClassDefFoundError, so it stays outside the declared PdfException
		// and IOException.
		if (controlFlag || fieldClass != null) {
		} else {
			
				try {
					fieldClass = fieldClass = Class.forName(lookupClassName);
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}


		    
			// Storing the class in the static field lets later calls, for any document, skip
			// Class.forName.
			valueClass = fieldClass;
		}

		// The handler is looked up per document, from its page tree, keyed by the resolved class.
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

		// The handler builds the object from the core document and the class. The cast throws
		// ClassCastException if it returns anything other than a ChoiceField.
		Object result = handler.create(doc, fieldClass, null);

        return (ChoiceField) result;
    }

    ChoiceField(RemoteGoToAction annot) {
        super(annot);
    }

    public String getText() throws PdfException, IOException {
        // The text is taken from the URI of the target's file specification and converted with
        // toString.
        return ((RemoteGoToAction) getTarget()).getFileSpec().getUri().toString();
    }

    /**
     * Item n is read from the target and converted through asString. The valid range of n is
     * decided by the target.
     */
    public String getItem(int n) throws PdfException, IOException {
        return asString(((RemoteGoToAction) getTarget()).getItem(n));
    }

    public boolean isSelected() throws PdfException, IOException {
        return ((RemoteGoToAction) getTarget()).isEnabled();
    }

    public void setSelected(boolean selected) throws PdfException, IOException {
        ((RemoteGoToAction) getTargetForEdit()).setEnabled(selected);
    }

    /**
     * Writing goes through setUrl, while getText reads through getFileSpec().getUri().
     */
    public void setText(String text) throws PdfException, IOException {
        ((RemoteGoToAction) getTargetForEdit()).setUrl(text);
    }

    public void setItem(int i, String text) throws PdfException, IOException {
        ((RemoteGoToAction) getTargetForEdit()).setEntry(i, text);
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
        // each string is XOR-masked with a five-character key
        String text = "";
       
        // Each character is XORed with one of five values chosen by its index modulo 5. For
        // example, indexes 0 and 5 share the case-0 value, and index 7 uses the case-2 value.
        char[] chars = text.toCharArray();
		char[] source = chars;
		int temp = source.length;
		char[] array = source;
		int len = temp;
		
		for (int i = 0; len > i; i++) {
			char[] arrCopy = array;
			int cur_idx = i;
			char c = arrCopy[cur_idx];
	
			int t;
			switch (i % 5) {
			case 0:
				t = 113;
				break;
			case 1:
				t = 112;
				break;
			case 2:
				t = 60;
				break;
			case 3:
				t = 100;
				break;
			default:
				t = 17;
				break;
			}
	
			arrCopy[cur_idx] = (char) (c ^ t);
		}
		
		text = new String(array).intern();
        // create loads the target class by this name.
        lookupClassName = "com.bravavex.jpdf.dict.RemoteGoToAction";
		
		text = "";
		
		chars = text.toCharArray();
		source = chars;
		temp = source.length;
		array = source;
		len = temp;
		
		for (int i = 0; len > i; i++) {
			char[] arrCopy = array;
			int cur_idx = i;
			char c = arrCopy[cur_idx];
	
			int t;
			switch (i % 5) {
			case 0:
				t = 113;
				break;
			case 1:
				t = 112;
				break;
			case 2:
				t = 60;
				break;
			case 3:
				t = 100;
				break;
			default:
				t = 17;
				break;
			}
	
			arrCopy[cur_idx] = (char) (c ^ t);
		}
		
		text = new String(array).intern();
		// ALT_NAME and ENCODING_NAME each receive the interned result of the same masking loop run
		// over its own source text.
		ALT_NAME = text;
		
		text = "";
		
		chars = text.toCharArray();
		source = chars;
		temp = source.length;
		array = source;
		len = temp;
		
		for (int i = 0; len > i; i++) {
			char[] arrCopy = array;
			int cur_idx = i;
			char c = arrCopy[cur_idx];
	
			int t;
			switch (i % 5) {
			case 0:
				t = 113;
				break;
			case 1:
				t = 112;
				break;
			case 2:
				t = 60;
				break;
			case 3:
				t = 100;
				break;
			default:
				t = 17;
				break;
			}
	
			arrCopy[cur_idx] = (char) (c ^ t);
		}
		
		text = new String(array).intern();
		ENCODING_NAME = text;
    }

	public static final String ALT_NAME;
    public static final String ENCODING_NAME;
}
