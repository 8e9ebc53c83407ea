package com.bravavex.jpdf.forms2;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation2.Settings;
import java.awt.Rectangle;
import java.io.IOException;

/**
 * The ListBoxField class represents a list box.
 */
public class ListBoxField extends ChoiceFieldBase {

    static Class cachedClass;

    public static ListBoxField create(PdfDocument doc,String name,int pageIndex,Rectangle recImg)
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
        
        return (ListBoxField)create(core,widgetClass,name,new Integer(pageIndex),recImg);
    }
    
    private static final String className = "com.bravavex.jpdf.annotation2.ListBoxWidget";

    // XOR-decodes a string with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    ListBoxField(Settings pageDict) {
        super(pageDict);
	}
    

    /**
     * Returns true iff the list box is scrollable.
     * @return True if the list box is scrollable, otherwise false.
	 * @exception IOException if an I/O error occured.
	 * @exception PdfException if a pdf parsing error occured.
     */
    
    public boolean isScrollable() throws PdfException, IOException {
        
                
        Settings fdw=(Settings)getEditNode();
        return fdw.isReadOnly();
    }    
    
    /**
     * Allows scrolling for the list box.
     * @param scroll Specifies whether to allow scrolling for the list box.
	 * @exception IOException if an I/O error occured.
	 * @exception PdfException if a pdf parsing error occured.
     */
    public void setScrollable(boolean scroll) throws IOException, PdfException {
        
        Settings fdw=(Settings)getEditNode();
        fdw.setReadOnly(scroll);
        
    }

    public final void setSelectedValue(String value) {
        
        
        
    }
    
    
}
