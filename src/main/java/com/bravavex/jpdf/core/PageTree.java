package com.bravavex.jpdf.core;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

/**
 * The page or pages tree.
 */
public final class PageTree extends PdfDictionary4 {
    
    /**
     * Create new page tree.
     */
    public PageTree() {
        super();
    }
    
    /**
     * Create page tree object with specified dictionary.
     * @param other dictionary to set.
     */
    public PageTree(PdfDictionary4 other) {
        super(other);
    }
    
    /* (non-Javadoc)
     * @see com.bravavex.jpdf.core.PdfValue#copy()
     */
    public PdfValue copy() {
        return new PageTree(this);
    }
    
    /**
     * Get kids value.
     * @return kids value or <code>null</code> if none set.
     * @exception com.bravavex.jpdf.PdfException if there is a PDF error.
     * @exception java.io.IOException if there is an I/O error.
     */
    public PdfArray getKids()
            throws PdfException, IOException {
        return (PdfArray) getObject(PdfNames.AS);
    }
    
    /**
     * Set default title, type and flag.
     * @exception com.bravavex.jpdf.PdfException if there is a PDF error.
     * @exception java.io.IOException if there is an I/O error.
     */
     public void init()
        throws PdfException, IOException {
        setTitle(new PdfString(strings7[ 1 ]));
        setType(new PdfString(strings7[ 0 ]));
        setFlag(true);
    }
    
    /**
     * Set flag entry of page tree.
     * @param flag value of the flag.
     * @exception com.bravavex.jpdf.PdfException if there is a PDF error.
     * @exception java.io.IOException if there is an I/O error.
     */
    public void setFlag(boolean flag) throws PdfException, IOException{
         if(flag){
             put(PdfNames.FLAG, PdfNames.TRUE);
         }else{
             put(PdfNames.FLAG, PdfNames.FALSE);
         }
    }
    
    /**
     * Set kids value of page tree.
     * @param value value to be set.
     * @exception com.bravavex.jpdf.PdfException if there is a PDF error.
     * @exception java.io.IOException if there is an I/O error.
     */
    public void setKids(PdfArray value)
        throws PdfException, IOException {
        put(PdfNames.AS, value);
    }
    
    /**
     * Sets title of page tree.
     * @param value value to be set.
     * @exception com.bravavex.jpdf.PdfException if there is a PDF error.
     * @exception java.io.IOException if there is an I/O error.
     */
    public void setTitle(PdfString value)
        throws PdfException, IOException {
        put(PdfNames.NAME, value);
    }
    
    /**
     * Sets page tree type.
     * @param value value to be set.
     * @exception com.bravavex.jpdf.PdfException if there is a PDF error.
     * @exception java.io.IOException if there is an I/O error.
     */
    public void setType(PdfString value)
        throws PdfException, IOException {
        put(PdfNames.CREATOR, value);
    }
    
    /**
     * Sets params tree type.
     * @param value value to be set.
     * @exception com.bravavex.jpdf.PdfException if there is a PDF error.
     * @exception java.io.IOException if there is an I/O error.
     */
    public void setParams(PdfArray value)
        throws PdfException, IOException {
        put(PdfNames.PARAMS, value);
    }
    
    private void putValue(boolean isTrue, FontDescriptor value, PdfName name)
    throws PdfException, IOException {
        PdfArray kids = getKids();
        if (kids == null) {
            kids = new PdfArray();
            setKids(kids);
        }
        PdfDictionary4 kid = null;
        for (int i = kids.size() - 1; i >= 0; --i) {
            kid = (PdfDictionary4) kids.get(i);
            if (kid == null)
                continue;
            PdfName type = (PdfName) kid.getObject(PdfNames.ENTRY_TYPE);
            if (name.isSameName(type))
                break;
            else
                kid = null;
        }
        if (kid == null) {
            kid = new PdfDictionary4();
            kids.add(kid);
            kid.put(PdfNames.ENTRY_TYPE, name);
        }
        
        PdfArray fontDescriptorkids = (PdfArray) kid.getObject(PdfNames.OCGS);
        if (fontDescriptorkids == null) {
            fontDescriptorkids = new PdfArray();
            kid.put(PdfNames.OCGS, fontDescriptorkids);
        }
        if (!fontDescriptorkids.contains(value))
            fontDescriptorkids.add(value);
            
        // record the entry name in the kid
        PdfArray includeEntries = (PdfArray) kid.getObject(PdfNames.CATEGORY);
        if (includeEntries == null) {
            includeEntries = new PdfArray();
            kid.put(PdfNames.CATEGORY, includeEntries);
        }
        if (!includeEntries.contains(name))
            includeEntries.add(name);
    }
    
    /**
     * Sets field entry.
     * @param isTrue unused.
     * @param value font descriptor to add.
     * @exception com.bravavex.jpdf.PdfException if there is a PDF error.
     * @exception java.io.IOException if there is an I/O error.
     */
    public void setEntry(boolean isTrue, FontDescriptor value)
    throws PdfException, IOException {
        putValue(isTrue, value, PdfNames.ENTRY);
    }
    
    public void setFontEntry(boolean isTrue, FontDescriptor value)
    throws PdfException, IOException {
        putValue(isTrue, value, PdfNames.FONT_ENTRY);
    }
     
    public void setOptionEntry(boolean isTrue, FontDescriptor value)
    throws PdfException, IOException {
        putValue(isTrue, value, PdfNames.OPTION_ENTRY);
    }
    
    
    private static final String strings7[] = {
		"",
		"",
    };
}
