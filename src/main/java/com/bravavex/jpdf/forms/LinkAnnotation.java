/*
 * Wraps a Text dictionary target as a link annotation whose URL and enabled flag can be read and
 * written. create resolves the Text class by name, caches it in the static valueClass, and has the
 * handler registered for it in the document's page tree build the instance. When
 * AnnotationStyle.controlFlag is set, create also inverts the shared BaseObject.verbose flag after
 * building.
 */
package com.bravavex.jpdf.forms;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.BaseObject;
import com.bravavex.jpdf.dict.Text;
import com.bravavex.jpdf.handler.FunctionHandler;
import com.bravavex.jpdf.handler.PageTree;

import java.io.IOException;
import java.net.URL;

/**
 * This class represents a "link" annotation.
 */
public class LinkAnnotation extends AnnotationStyle {
    /**
     * Creates a new <code>LinkAnnotation</code> through the handler registered for this class.
     */
    public static LinkAnnotation create(PdfDocument document) throws PdfException, IOException {
        boolean controlFlag = AnnotationStyle.controlFlag;
        PageTree pageTree = document.document.getPageTree();
		Class fieldClass = valueClass;
		
		// The class is loaded by name only when the flag is clear and no class is cached. A
		// missing class becomes NoClassDefFoundError.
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

		// The cast throws ClassCastException if the handler returns another type.
		LinkAnnotation lm = (LinkAnnotation) handler.create(doc, fieldClass, null);
		
		// Each create call made with the flag set inverts the shared verbose setting, so two such
		// calls leave it as it started.
		if (controlFlag) {
			BaseObject.verbose = !BaseObject.verbose;
		}
		
        return lm;
    }

    LinkAnnotation(Text annot) {
        super(annot);
    }

    public URL getUrl() throws IOException, PdfException {
        // The target's text is parsed into a java.net.URL. Malformed text raises
        // MalformedURLException, which is an IOException and so fits the throws clause.
        return new URL(((Text) getTarget()).getText().toString());
    }

    public boolean isEnabled() throws PdfException, IOException {
        return ((Text) getTarget()).getFlag();
    }

	public void setEnabled(boolean b) throws PdfException, IOException {
        ((Text) getTargetForEdit()).setFlag(b);
    }

    /**
     * The URL object itself is passed to the target's setText.
     */
    public void setUrl(URL url) throws IOException, PdfException {
        ((Text) getTargetForEdit()).setText(url);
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
		
		// Each character is XORed with a value picked by its index modulo 5. For example, index 6
		// takes the case-1 value.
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
				t = 123;
				break;
			case 1:
				t = 101;
				break;
			case 2:
				t = 63;
				break;
			case 3:
				t = 121;
				break;
			default:
				t = 125;
				break;
			}
	
			arrCopy[cur_idx] = (char) (c ^ t);
		}
		
		text = new String(array).intern();
		// create loads the target class by this name.
		lookupClassName = "com.bravavex.jpdf.dict.Text";
	}
}
