/*
 * Creates check box fields in a PDF document. It loads a widget class by name once, caches it in a
 * static field, and passes it to the inherited create method along with the field name, page index
 * and rectangle.
 */
package com.bravavex.jpdf.forms2;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation2.FormUtils;

import java.awt.Rectangle;
import java.io.IOException;

/**
 * The CheckBoxField class represents a checkbox.
 *
 */
public class CheckBoxField extends FormFieldBase {


    /**
     * Shared by all calls; null until a call that runs the checks has loaded the class.
     */
    static Class cachedClass;

    public static CheckBoxField create(PdfDocument doc,String name,int pageIndex,Rectangle recImg)
        throws IOException,PdfException {
        
        com.bravavex.jpdf.core.PdfDocument core=doc.document;
        Class widgetClass=cachedClass;
        // loads and caches the widget class on first use
        if (!FormField.skipChecks) {
            if (widgetClass==null) {
                try {
                    widgetClass=Class.forName(className);
                } catch (ClassNotFoundException e) {
                    // Rethrown as an Error so create need not declare ClassNotFoundException.
                    throw new NoClassDefFoundError(e.getMessage());
                }
                cachedClass=widgetClass;
            }
        } else {
            // With skipChecks set nothing is loaded, and the cached value, null if no earlier call
            // loaded it, is passed on unchanged.
            cachedClass=widgetClass;
        }
        
        // The page index is boxed for create, and a result of another type fails here with
        // ClassCastException.
        return (CheckBoxField)create(core,widgetClass,name,new Integer(pageIndex),recImg);
    }
    private static final String className = "com.bravavex.jpdf.annotation2.FormUtils";

    // XOR-decodes a string with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning yields the canonical instance, so equal results compare equal with ==.
        return new String(chars).intern();
    }
        
    CheckBoxField(FormUtils pageDict) {
        
        super(pageDict);
        
	}

	



}
