/*
 * Wraps a FieldFlags target as a link field holding a URL, numbered flags and a list of child
 * fields. create resolves the target class by name, caches it in the static valueClass, and asks
 * the handler registered in the document's page tree to build the instance. Children are read back
 * as wrapped PageNode objects but written as names. setChildren collects each child's name and
 * hands the array to setNames, which stores it on the target. Integer constants at the end name
 * the values 0 to 11 and 13.
 */
package com.bravavex.jpdf.forms;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.PageNode;
import com.bravavex.jpdf.dict.FieldFlags;
import com.bravavex.jpdf.forms2.FormField;
import com.bravavex.jpdf.handler.FunctionHandler;
import com.bravavex.jpdf.handler.PageTree;

import java.io.IOException;
import java.net.URL;

/**
 * This class represents a "link" field.
 */
public class LinkField extends AnnotationStyle {
    /**
     * Creates a new <code>LinkField</code> through the handler registered for this class.
     */
    public static LinkField create(PdfDocument document) throws PdfException, IOException {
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

		// The cast throws ClassCastException if the handler returns anything but a LinkField.
		Object result = handler.create(doc, fieldClass, null);

        return (LinkField) result;
    }

    LinkField(FieldFlags annot) {
        super(annot);
    }

    /**
     * Returns the children of this field, or <code>null</code> if there are none.
     */
    public FormField[] getChildren() throws PdfException, IOException {
        boolean controlFlag = AnnotationStyle.controlFlag;
        // Children come back from the target as PageNode entries.
        PageNode[] af = ((FieldFlags) getTarget()).getObjects();

        // A null array yields null rather than an empty array. An empty array yields an empty
        // result.
        if (!controlFlag && af == null) {
            return null;
        }
        FormField[] aff = new FormField[af.length];
        // filled from the last entry to the first
        for (int c = af.length - 1; c >= 0; c--) {
            // Each entry goes through wrap and a cast to FormField. Index c is kept, so the result
            // order matches the target's order; for three entries, slots 2, 1 and 0 are filled in
            // turn.
            aff[c] = (FormField) wrap(af[c]);
        }

        return aff;
    }

    public URL getUrl() throws PdfException, IOException {
        return ((FieldFlags) getTarget()).getUrl();
    }

    /**
     * The flag number is passed through unchanged, and its meaning is set by FieldFlags.
     */
    public boolean isFlagSet(int flag) throws IOException, PdfException {
        return ((FieldFlags) getTarget()).getFlag(flag);
    }

	public void setFlag(int flag, boolean state) throws IOException, PdfException {
        ((FieldFlags) getTargetForEdit()).setFlag(flag, state);
    }

    /**
     * Only each child's name is kept; the FormField objects themselves are not handed to the
     * target.
     */
    public void setChildren(FormField[] texts) throws PdfException, IOException {
        boolean controlFlag = AnnotationStyle.controlFlag;
        String[] anString = null;
        
        // With controlFlag set, the call does nothing. Otherwise a null array is passed on as null
        // names, and a null element throws NullPointerException at getName.
        if (!controlFlag) {
            if (texts != null) {
                // Names keep the input order, so texts[0] gives anString[0].
                anString = new String[texts.length];
                for (int c = 0; c < texts.length; c++) {
                    anString[c] = texts[c].getName();
                }
            }
            setNames(anString);
        }
    }

    public void setNames(String[] names) throws PdfException, IOException {
        ((FieldFlags) getTargetForEdit()).setObjects(names);
    }

    public void setUrl(URL url) throws PdfException, IOException {
        ((FieldFlags) getTargetForEdit()).setUrl(url);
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
		
		// Each character is XORed with a value chosen by its index modulo 5. For example, index 9
		// takes the default-case value.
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
				t = 76;
				break;
			case 1:
				t = 69;
				break;
			case 2:
				t = 127;
				break;
			case 3:
				t = 41;
				break;
			default:
				t = 114;
				break;
			}
	
			arrCopy[cur_idx] = (char) (c ^ t);
		}
		
		text = new String(array).intern();
		// create loads the target class by this name.
		lookupClassName = "com.bravavex.jpdf.dict.FieldFlags";
    }

	public static final int FLAG_THIRTEEN = 13;

	public static final int MODE_ELEVEN = 11;
	public static final int MODE_EIGHT = 8;

	public static final int MODE_FIVE = 5;

	public static final int MODE_FOUR = 4;
	public static final int MODE_TEN = 10;

	public static final int MODE_NINE = 9;

	public static final int MODE_ONE = 1;
	public static final int MODE_SIX = 6;
	public static final int MODE_THREE = 3;
	public static final int MODE_TWO = 2;
	public static final int STATE_NONE = 0;
	public static final int MODE_SEVEN = 7;
}
