package com.bravavex.jpdf.forms2;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.annotation2.ChoiceWidget;

import java.awt.Rectangle;
import java.io.IOException;

/**
 * The ComboBoxField class represents a combo box.
 */
public class ComboBoxField extends ChoiceFieldBase {


    static Class cachedClass;

    public static ComboBoxField create(PdfDocument doc,String name,int pageIndex,Rectangle recImg)
        throws IOException,PdfException {
        
        com.bravavex.jpdf.core.PdfDocument core=doc.document;
        Class widgetClass=cachedClass;
        // loads and caches the widget class on first use
        if (!FormField.skipChecks) {
            if (widgetClass==null) {
                try {
                    widgetClass=Class.forName(className);
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                cachedClass=widgetClass;
            }
        } else {
            cachedClass=widgetClass;
        }
        
        return (ComboBoxField)create(core,widgetClass,name,new Integer(pageIndex),recImg);
    }
    
    private static final String className = "com.bravavex.jpdf.core.annotation2.ChoiceWidget";

    // XOR-decodes a string with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
        
    ComboBoxField(ChoiceWidget pageDict) {
        super(pageDict);
	}
		

    /**
     * Returns true iff the selected item is editable.
     * @return True iff the selected item is editable, otherwise false.
     */
    public boolean isEditable()  {
	
        return ((ChoiceWidget)getNode()).isReadOnly();
        
    }    
    
    /**
     * Enables the selected item to be editable.
     * @param yes Enables the selected item to be editable.
	 * @exception IOException if an I/O error occured.
	 * @exception PdfException if a pdf parsing error occured.
     */
    public void setEditable(boolean yes) throws PdfException, IOException {
        
        ((ChoiceWidget)getEditNode()).setReadOnly(yes);
        
    }      
	

    
}
