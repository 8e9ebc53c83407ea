package com.bravavex.jpdf.core;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

/**
 * This class represents the Font Descriptor for an AcroForm object.
 */
public final class FontDescriptor extends PdfDictionary4 {
    
    /**
     * Check value to see if it has the type code of a
     * font descriptor.
     * @param value check object.
     * @return <code>true</code> if the type code matches.
     */
    public static boolean isFontDescriptor(PdfValue value) {
        return value.getTypeCode() == 280;
    }

    
    /**
     * Create empty font descriptor.
     */
    public FontDescriptor() {
        super();
    }
    
    /**
     * Create font descriptor from another descriptor.
     * @param other descriptor to set.
     */
    public FontDescriptor(FontDescriptor other) {
        super(other);
    }
    
    /* (non-Javadoc)
     * @see com.bravavex.jpdf.core.PdfValue#copy()
     */
    public PdfValue copy() {
        return new FontDescriptor(this);
    }
    
    /**
     * Get name value.
     * @return name value or <code>null</code> if none set.
     * @exception com.bravavex.jpdf.PdfException if there is a PDF error.
     * @exception java.io.IOException if there is an I/O error.
     */
    public PdfString getName()
            throws PdfException, IOException {
        return (PdfString) getObject(PdfNames.NAME);
    }
    
    /*
     * (non-Javadoc)
     *
     * @see com.bravavex.jpdf.core.PdfValue#getTypeCode()
     */
    public int getTypeCode() {
        return 280;
    }
    
    /**
     * Get font cache value.
     * @return font cache value or <code>null</code> if none set.
     * @exception com.bravavex.jpdf.PdfException if there is a PDF error.
     * @exception java.io.IOException if there is an I/O error.
     */
    public PdfDictionary4 getFontCache()
            throws PdfException, IOException {
        return (PdfDictionary4) getObject(PdfNames.FONT_CACHE);
    }
    
    /**
     * Set the default type.
     * @exception com.bravavex.jpdf.PdfException if there is a PDF error.
     * @exception java.io.IOException if there is an I/O error.
     */
    public void setDefault()
        throws PdfException, IOException {
        setType(PdfNames.DEFAULT_TYPE);
    }
    
    /**
     * Set name value of font descriptor.
     * @param value value to be set.
     * @exception com.bravavex.jpdf.PdfException if there is a PDF error.
     * @exception java.io.IOException if there is an I/O error.
     */
    public void setName(PdfString value)
        throws PdfException, IOException {
        put(PdfNames.NAME, value);
    }
    
    /**
     * Set embedded params of font descriptor.
     * @param value value to be set.
     * @exception com.bravavex.jpdf.PdfException if there is a PDF error.
     * @exception java.io.IOException if there is an I/O error.
     */
    public void setParams(PdfDictionary4 value)
        throws PdfException, IOException {
        put(PdfNames.FONT_CACHE, value);
    }
    public void setEntryFlag(boolean isTrue)
            throws PdfException, IOException {
        PdfDictionary4 fontCache = getFontCache();
        if (fontCache == null)
        {
            fontCache = new PdfDictionary4();
            setParams(fontCache);
        }
        PdfDictionary4 either = (PdfDictionary4) fontCache.getObject(
                PdfNames.ENTRY);
        if (either == null)
        {
            either = new PdfDictionary4();
            fontCache.put(PdfNames.ENTRY, either);
        }
        if (isTrue)
            either.put(PdfNames.ENTRY_FLAG, PdfNames.TRUE);
        else
            either.put(PdfNames.ENTRY_FLAG, PdfNames.FALSE);
    }
    
    public void setFontEntryFlag(boolean isTrue)
            throws PdfException, IOException {
        PdfDictionary4 fontCache = getFontCache();
        if (fontCache == null)
        {
            fontCache = new PdfDictionary4();
            setParams(fontCache);
        }
        PdfDictionary4 either = (PdfDictionary4) fontCache.getObject(
                PdfNames.FONT_ENTRY);
        if (either == null)
        {
            either = new PdfDictionary4();
            fontCache.put(PdfNames.FONT_ENTRY, either);
        }
        if (isTrue)
            either.put(PdfNames.FONT_ENTRY_FLAG, PdfNames.TRUE);
        else
            either.put(PdfNames.FONT_ENTRY_FLAG, PdfNames.FALSE);
    }
    
    public void setOptionEntryFlag(boolean isTrue)
            throws PdfException, IOException {
        PdfDictionary4 fontCache = getFontCache();
        if (fontCache == null)
        {
            fontCache = new PdfDictionary4();
            setParams(fontCache);
        }
        PdfDictionary4 either = (PdfDictionary4) fontCache.getObject(
                PdfNames.OPTION_ENTRY);
        if (either == null)
        {
            either = new PdfDictionary4();
            fontCache.put(PdfNames.OPTION_ENTRY, either);
        }
        if (isTrue)
            either.put(PdfNames.OPTION_ENTRY_FLAG, PdfNames.TRUE);
        else
            either.put(PdfNames.OPTION_ENTRY_FLAG, PdfNames.FALSE);
    }
}
