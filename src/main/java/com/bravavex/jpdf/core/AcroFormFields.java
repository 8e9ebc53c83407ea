package com.bravavex.jpdf.core;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;

import java.io.IOException;

/**
 * This class represents all the fields found in an
 * AcroForm Document.
 */
public final class AcroFormFields extends PdfDictionary4 {
    
    /**
     * Create empty AcroForm fields object.
     */
    public AcroFormFields() {
        super();
    }
    
    /**
     * Clone acro form fields.
     * @param other fields to copy.
     */
    public AcroFormFields(AcroFormFields other) {
        super(other);
    }
    
    /**
     * Add field into acro form.
     * @param fieldName name of field to add.
     * @return font descriptor for field.
     * @exception com.bravavex.jpdf.PdfException if there is a PDF error.
     * @exception java.io.IOException if there is an I/O error.
     */
    public FontDescriptor addField(String fieldName)
    throws PdfException, IOException {
        PdfArray fields = getFields();
        if (fields == null) {
            fields = new PdfArray();
        }
        getDocument().flushObject(fields);
        setFields(fields);
        FontDescriptor fontDesc = findField(fieldName);
        if (fontDesc != null)
            return fontDesc;
        fontDesc = new FontDescriptor();
        fontDesc.setDefault();
        fontDesc.setName(new PdfString(fieldName));
        getDocument().flushObject(fontDesc);
        fields.add(fontDesc);
            
        PageTree tree = getPageTree();
        if (tree == null) {
            tree = new PageTree();
            setPageTree(tree);
            tree.init();
            tree.setParams(fields);
        }
        return fontDesc;
    }
    
    /* (non-Javadoc)
     * @see com.bravavex.jpdf.core.PdfValue#copy()
     */
    public PdfValue copy() {
        return new AcroFormFields(this);
    }
    
    /**
     * Get page tree.
     * @return page tree resolved or <code>null</code> if
     * none set.
     * @exception com.bravavex.jpdf.PdfException if there is a PDF error.
     * @exception java.io.IOException if there is an I/O error.
     */
    public PageTree getPageTree()
            throws PdfException, IOException {
        return (PageTree) resolveObject(PdfNames.PAGE_TREE,
            Defaults.PAGE_TREE);
    }
    
    /**
     * Search fields for acro entry.
     * @param fieldName name to search for.
     * @return font descriptor found or <code>null</code>
     * if not found.
     * @exception com.bravavex.jpdf.PdfException if there is a PDF error.
     * @exception java.io.IOException if there is an I/O error.
     */
    public FontDescriptor findField(String fieldName)
    throws PdfException, IOException {
        PdfArray fields = getFields();
        if (fields == null)
            return null;
        for (int i = fields.size() - 1; i >= 0; --i) {
            PdfValue field = fields.get(i);
            if (!(field instanceof FontDescriptor))
                continue;
            FontDescriptor desc = (FontDescriptor) field;
            if (desc.getName().toString().equals(fieldName))
                return desc;
        }
        return null;
    }
    
    /**
     * Get array of resolved fields.
     * @return array of fields or <code>null</code> if none.
     * @exception com.bravavex.jpdf.PdfException if there is a PDF error.
     * @exception java.io.IOException if there is an I/O error.
     */
    public PdfArray getFields()
            throws PdfException, IOException {
        return (PdfArray) getObject(PdfNames.OCGS);
    }
    
    /**
     * Set page tree.
     * @param value value to be set.
     * @exception com.bravavex.jpdf.PdfException if there is a PDF error.
     * @exception java.io.IOException if there is an I/O error.
     */
    public void setPageTree(PageTree value)
        throws PdfException, IOException {
        put(PdfNames.PAGE_TREE, value);
    }
    
    /**
     * Set fields list in acro form.
     * @param value array of fields to be set.
     * @exception com.bravavex.jpdf.PdfException if there is a PDF error.
     * @exception java.io.IOException if there is an I/O error.
     */
    public void setFields(PdfArray value)
        throws PdfException, IOException {
        put(PdfNames.OCGS, value);
    }
}
