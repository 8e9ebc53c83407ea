/*
 * Wraps a FormFieldNode target as a list field with a checked flag and a list of entries. create
 * resolves the target class by name, caches it in the static valueClass, and has the handler
 * registered in the document's page tree build the instance. Entries are read as PageNode objects
 * and wrapped into FormField instances. They are written as names: setItems gathers each entry's
 * name and passes the array to setValues, which stores it on the target.
 */
package com.bravavex.jpdf.forms;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.PageNode;
import com.bravavex.jpdf.dict.FormFieldNode;
import com.bravavex.jpdf.forms2.FormField;
import com.bravavex.jpdf.handler.FunctionHandler;
import com.bravavex.jpdf.handler.PageTree;

import java.io.IOException;

/**
 * This class represents a "list" field.
 */
public class ListField extends AnnotationStyle {
    /**
     * Creates a new <code>ListField</code> through the handler registered for this class.
     */
    public static ListField create(PdfDocument document) throws PdfException, IOException {
        boolean controlFlag = AnnotationStyle.controlFlag;
        PageTree pageTree = document.document.getPageTree();
		Class fieldClass = valueClass;
		
		// The class is loaded by name only when the flag is clear and none is cached. A missing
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

		// The cast throws ClassCastException if the handler returns another type.
		Object result = handler.create(doc, fieldClass, null);

        return (ListField) result;
    }

    ListField(FormFieldNode annot) {
        super(annot);
    }

    /**
     * Returns the entries of this field, or <code>null</code> if there are none.
     */
    public FormField[] getItems() throws PdfException, IOException {
        boolean controlFlag = AnnotationStyle.controlFlag;
        // Entries come from the target's fields as PageNode objects.
        PageNode[] af = ((FormFieldNode) getTarget()).getFields();

        // A null array returns null, while an empty array gives an empty result.
        if (!controlFlag && af == null) {
            return null;
        }
        FormField[] aff = new FormField[af.length];
        // filled from the last entry to the first
        for (int c = af.length - 1; c >= 0; c--) {
            // Each entry is wrapped and cast to FormField at its own index, so the order matches
            // the target's order.
            aff[c] = (FormField) wrap(af[c]);
        }

        return aff;
    }

	public boolean isChecked() throws IOException, PdfException {
        // The checked state is the target's single boolean flag.
        return ((FormFieldNode) getTarget()).isFlagSet();
    }

	public void setChecked(boolean checked) throws IOException, PdfException {
        ((FormFieldNode) getTargetForEdit()).setFlag(checked);
    }

    public void setItems(FormField[] texts) throws PdfException, IOException {
        boolean controlFlag = AnnotationStyle.controlFlag;
        String[] anString = null;
        
        // With controlFlag set, nothing is written. Otherwise a null input clears the values by
        // passing null, and a null element throws NullPointerException at getName.
        if (!controlFlag) {
            if (texts != null) {
                // The names array has the same length and order as the input.
                anString = new String[texts.length];
                for (int c = 0; c < texts.length; c++) {
                    anString[c] = texts[c].getName();
                }
            }
            setValues(anString);
        }
    }

    public void setValues(String[] values) throws PdfException, IOException {
        ((FormFieldNode) getTargetForEdit()).setFields(values);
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
		
		// Each character is XORed with a value picked by its index modulo 5. For example, index 8
		// takes the case-3 value.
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
				t = 31;
				break;
			case 1:
				t = 121;
				break;
			case 2:
				t = 79;
				break;
			case 3:
				t = 9;
				break;
			default:
				t = 82;
				break;
			}
	
			arrCopy[cur_idx] = (char) (c ^ t);
		}
		
		text = new String(array).intern();
		// create loads the target class by this name.
		lookupClassName = "com.bravavex.jpdf.dict.FormFieldNode";
    }

}
