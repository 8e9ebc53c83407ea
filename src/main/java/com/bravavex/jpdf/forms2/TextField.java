/*
 * Creates text fields in a PDF document through the same steps: it loads the class named by
 * className on first use, keeps it in cachedClass, and hands it to the inherited create method,
 * whose result is cast to TextField.
 */
package com.bravavex.jpdf.forms2;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.field.CheckBoxField;
import java.awt.Rectangle;
import java.io.IOException;

/**
 * The TextField class represents a text field.
 */
public class TextField extends FormFieldBase {


    /**
     * Set on the first create call that runs the checks; later calls reuse it without another
     * lookup.
     */
    static Class cachedClass;

    public static TextField create(PdfDocument doc,String name,int pageIndex,Rectangle recImg)
        throws IOException,PdfException {
        
        com.bravavex.jpdf.core.PdfDocument core=doc.document;
        Class widgetClass=cachedClass;
        // loads and caches the widget class on first use
        if (!FormField.skipChecks) {
            if (widgetClass==null) {
                try {
                    widgetClass=Class.forName(className);
                } catch (ClassNotFoundException e) {
                    // Turns the checked lookup failure into an Error, which create's throws clause
                    // does not need to list.
                    throw new NoClassDefFoundError(e.getMessage());
                }
                cachedClass=widgetClass;
            }
        } else {
            // Here no lookup happens, so widgetClass may still be null when it reaches create.
            cachedClass=widgetClass;
        }
        
        // For example, page index 3 becomes an Integer holding 3 before being passed to create.
        return (TextField)create(core,widgetClass,name,new Integer(pageIndex),recImg);
    }
    
    private static final String className = "com.bravavex.jpdf.core.field.CheckBoxField";

    // XOR-decodes a string with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
        
    /**
     * Package-private, so outside code obtains instances through create.
     */
    TextField(CheckBoxField pageDict) {
        
        super(pageDict);
        
	}
	



}
