package com.bravavex.jpdf.forms2;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.PageNode;
import com.bravavex.jpdf.core.field.PushButtonField;
import com.bravavex.jpdf.forms.AnnotationStyle;

import java.awt.Rectangle;
import java.io.IOException;

/**
 * The RadioButtonField class represents a radio button.
 */

public class RadioButtonField extends FormField {
    
    
	public final static int CHOICE_TOP=0;
	
	public final static int CHOICE_BOTTOM=1;
	
	public final static int CHOICE_LEFT=2;
    
	public final static int CHOICE_RIGHT=3;
    
    
    static Class cachedClass;

    public static RadioButtonField create(PdfDocument doc,String name,int pageIndex,Rectangle recImg)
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
        
        return (RadioButtonField)create(core,widgetClass,name,new Integer(pageIndex),recImg);
    }

    private static final String className = "com.bravavex.jpdf.core.field.PushButtonField";

    // XOR-decodes a string with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    RadioButtonField(PushButtonField pageDict) {
        super(pageDict);
    }
	

    /**
     * Returns the export value of the radio button.
     * @return Export value.
	 * @exception IOException if an I/O error occured.
	 * @exception PdfException if a pdf parsing error occured.
     */
    public String getExportValue() throws PdfException, IOException {
        
        return getStateValue(CHOICE_LEFT);
    }    
    
    /**
     * Gets the index of the list option to be currently selected.
     * @return Index of the list option to be currently selected.
	 * @exception IOException if an I/O error occured.
	 * @exception PdfException if a pdf parsing error occured.
     */
    public int getSelectedIndex() throws PdfException, IOException {
        
        return ((PageNode)getNode()).getPageKindIndex();
    }


    /**
     * Returns the selected appearance of the radio button.
     * @return Selected appearance of the radio button.
	 * @exception IOException if an I/O error occured.
	 * @exception PdfException if a pdf parsing error occured.
     */
    public AnnotationStyle getSelectedAppearance() throws PdfException, IOException {
        
        return (AnnotationStyle)wrap(((PushButtonField)getNode()).getSelectedAppearance());
        
    }    

    /**
     * Returns the off appearance of the radio button.
     * @return Off appearance of the radio button.
	 * @exception IOException if an I/O error occured.
	 * @exception PdfException if a pdf parsing error occured.
     */
    public AnnotationStyle getOffAppearance() throws PdfException, IOException {
        
        return (AnnotationStyle)wrap(((PushButtonField)getNode()).getOffAppearance());
        
    }
    
    
    /**
     * Returns the on value of the radio button.
     * @return On value.
	 * @exception IOException if an I/O error occured.
	 * @exception PdfException if a pdf parsing error occured.
     * @see #getOffValue()
     * @see #setOnValue(String)
     */
    public String getOnValue() throws PdfException, IOException {
        
        
        return getStateValue(CHOICE_TOP);
        
    }

    /**
     * Returns the off value of the radio button.
     * @return Off value.
	 * @exception IOException if an I/O error occured.
	 * @exception PdfException if a pdf parsing error occured.
     * @see #getOnValue()
     * @see #setOffValue(String)
     */
    public String getOffValue() throws PdfException, IOException {
        
        return getStateValue(CHOICE_BOTTOM);
        
    }    

    /**
     * Sets the on value of the radio button.
     * @param onValue On value.
	 * @exception IOException if an I/O error occured.
	 * @exception PdfException if a pdf parsing error occured.
     * @see #setOffValue(String)
     * @see #getOnValue()
     */
    public void setOnValue(String onValue) throws PdfException, IOException {
        
        applyValue(onValue,CHOICE_TOP);    
        
    }
    
    /**
     * Sets the off value of the radio button.
     * @param offValue Off value.
	 * @exception IOException if an I/O error occured.
	 * @exception PdfException if a pdf parsing error occured.
     * @see #setOnValue(String)
     * @see #getOffValue()
     */
    public void setOffValue(String offValue) throws PdfException, IOException {
        
        applyValue(offValue,CHOICE_BOTTOM);    
        
    }
    
    
    /**
     * Sets the export value of the radio button.
     * @param exportValue Export value.
	 * @exception IOException if an I/O error occured.
	 * @exception PdfException if a pdf parsing error occured.
     * @see #getExportValue()
     */
    public void setExportValue(String exportValue) throws PdfException, IOException {

		applyValue(exportValue,CHOICE_LEFT);    
        
    }
    

    private void applyValue(String value,int type) throws PdfException, IOException {
        
        getEditNode().getDocument().getFormHandler().setFieldState((PageNode) getEditNode(), value,type);
        
    }  
    
    
    /**
     * Sets the the list option to be currently selected.
     * @param item Index of the list option to be currently selected.
	 * @exception IOException if an I/O error occured.
	 * @exception PdfException if a pdf parsing error occured.
     */
    public void setSelectedIndex(int item) throws PdfException, IOException {
        
        PageNode dict=(PageNode) getEditNode();
        dict.setRotation(item);
        
    }    

    /**
     * Sets the selected appearance of the radio button.
     * @param selection Selection appearance.
	 * @exception IOException if an I/O error occured.
	 * @exception PdfException if a pdf parsing error occured.
     */
    public void setAppearance(AnnotationStyle selection) throws PdfException, IOException {

        ((PushButtonField)getNode()).setSelectedAppearance((com.bravavex.jpdf.dict.PageNode)unwrap(selection));
        
    }    
}
