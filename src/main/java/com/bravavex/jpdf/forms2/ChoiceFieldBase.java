package com.bravavex.jpdf.forms2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.PageNode;
import com.bravavex.jpdf.annotation2.Settings;

import java.io.IOException;

/**
 * Base class of the fields that hold a list of choices.
 * <br>
 * 
 */
public abstract class ChoiceFieldBase extends FormField {


    ChoiceFieldBase(PageNode dict)
    {
        super(dict);
	}
	

    /**
     * Returns the items of the field.
     * @return Choice[] items of the field.
	 * @exception IOException if an I/O error occured.
	 * @exception PdfException if a pdf parsing error occured.
     */
    public Choice[] getItems() throws PdfException,IOException {
        
        return ((Settings)getNode()).getItems();
        
    }
    

    
    /**
     * Returns the selected items of the field.
     * @return Choice[] selected items.
	 * @exception IOException if an I/O error occured.
	 * @exception PdfException if a pdf parsing error occured.
     */
    public Choice[] getSelectedItems() throws PdfException, IOException {
        
        return ((Settings)getNode()).getSelectedItems();
        
    }
    
    
    /**
     * Returns the option items of the field.
     * @return Choice[] option items.
	 * @exception IOException if an I/O error occured.
	 * @exception PdfException if a pdf parsing error occured.
     */
    public Choice[] getOptionItems() throws PdfException, IOException {
        
        return ((Settings)getNode()).getOptionItems();
        
    }
    

    
    /**
     * Returns true iff multiple selection is enabled.
     * @return True iff multiple selection is enabled, otherwise false.
     */
    public boolean isMultiSelect()  {
	
        return ((Settings)getNode()).isMultiSelect();
        
    }
    
    /**
     * Adds an item to the field.
     * @param item Item to add.
	 * @exception IOException if an I/O error occured.
	 * @exception PdfException if a pdf parsing error occured.
	 * @see #addItems(Choice[])
     */
    public void addItem(Choice item) throws PdfException, IOException {
        
		((Settings)getEditNode()).addItem(item);
        
    }  
    
    /**
     * Selects an item of the field.
     * @param item Item to select.
	 * @exception IOException if an I/O error occured.
	 * @exception PdfException if a pdf parsing error occured.
     */
    public void selectItem(Choice item) throws PdfException, IOException {
	
	Settings choice = (Settings)getEditNode();
	choice.setHidden2(true);	
        choice.selectItem(item);
       
    }   
     

    /**
     * Adds multiple items to the field.
     * @param items Items to add.
	 * @exception IOException if an I/O error occured.
	 * @exception PdfException if a pdf parsing error occured.
     */
    public void addItems(Choice[] items) throws PdfException, IOException {
	
        Settings choice = (Settings)getEditNode();
	choice.addItems(items);	
	choice.setHidden2(true);
	

    } 
    

    /**
     * Sets the selected items of the field.
     * @param items Items to select.
	 * @exception IOException if an I/O error occured.
	 * @exception PdfException if a pdf parsing error occured.
     */
    public void setSelectedItems(Choice[] items) throws PdfException, IOException {
        
        ((Settings)getEditNode()).setSelectedItems(items);    
        
    }    

    /**
     * Sets the items of the field.
     * @param items Items of the field.
	 * @exception IOException if an I/O error occured.
	 * @exception PdfException if a pdf parsing error occured.
     */
    public void setItems(Choice[] items) throws PdfException, IOException {

        ((Settings)getEditNode()).setItems(items);     
        
    }

    

    
    /**
     * Enables multiple selection.
     * @param yes Specifies whether to support multiple selection.
	 * @exception IOException if an I/O error occured.
	 * @exception PdfException if a pdf parsing error occured.
     */
    public void setMultiSelect(boolean yes) throws PdfException, IOException {
        
        ((Settings)getEditNode()).setMultiSelect(yes);
        
    }    

    
}
