package com.bravavex.jpdf.core;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

/**
 * Outline root dictionary.
 */
public final class OutlineRoot extends PdfDictionary4 {
    
    /**
     * Return true if value has the type code of an outline root.
     * @param value value to check.
     * @return <code>true</code> if the type code matches.
     */
    public static boolean isOutlineRoot(PdfValue value) {
        return value.getTypeCode() == 281;
    }
    
    /**
     * Create empty outline root.
     */
    public OutlineRoot() {
        super();
    }
    
    /**
     * Create outline root from another root.
     * @param other root to set.
     */
    public OutlineRoot(OutlineRoot other) {
        super(other);
    }
    
    /* (non-Javadoc)
     * @see com.bravavex.jpdf.core.PdfValue#copy()
     */
    public PdfValue copy() {
        return new OutlineRoot(this);
    }
    
    /* (non-Javadoc)
     * @see com.bravavex.jpdf.core.PdfValue#getTypeCode()
     */
    public int getTypeCode() {
        return 281;
    }
    
    /**
     * Set the root type of the outline root.
     * @exception com.bravavex.jpdf.PdfException if there is a PDF error.
     * @exception java.io.IOException if there is an I/O error.
     */
    public void setRootFlag() throws PdfException, IOException {
        setType(PdfNames.ROOT_TYPE);
    }
}
