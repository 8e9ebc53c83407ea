package com.bravavex.jpdf.core;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.dialog.ByteStrings;
import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public abstract class BaseObject implements PdfValue {
	public static boolean verbose = false;

	/**
     * Cached hash code, 0 while not yet computed.
     */
    protected int cachedHash = 0;
    
    protected boolean modified = false;
    
    private static final String cloneMessage;
    
    static {
    char[] data = "".toCharArray();
    char[] cryptKey = new char[] { 84, 16, 91, 44, 22 };
    for (int i = 0, len = data.length; i < len; i++) {
    	data[i] = (char) (data[i] ^ cryptKey[(int) (i % 5)]);
    }
    cloneMessage = new String(data).intern();
    }

    /**
     * Constructor for non-instantiatable base-class
     */
    public BaseObject() {
    }

    public BaseObject(BaseObject base) {
        cachedHash = base.cachedHash;
    }

    protected final Object clone() {
        throw new RuntimeException(cloneMessage);
    }

    public PdfValue copy() {
        return this;
    }

    public boolean equals(final Object object) {
        return object != null && hashCode() == object.hashCode();
    }

    public abstract void write(final ByteArrayBuilder out) throws PdfException, IOException;

    /**
     * Returns this classname without its package.
     */
    public final String toPdfString() {
        final String fqn = getClass().getName();
        final int pos = fqn.lastIndexOf('.');
        return pos != -1 ? fqn.substring(pos+1) : fqn;
    }

    /**
     * Get the document this object belongs to.
     *
     * @return null here.
     */
    public PdfDocument getDocument() {
        return null;
    }

    /**
     * Get base parent; null here.
     */
    public PdfValue getParent() {
        return null;
    }

    public PdfIndirectReference getReference() {
        return null;
    }

    public abstract int hashCode();

    public boolean isIndirect() {
        return false;
    }

    /**
     * Returns the flag set by setDirty.
     *
     * @return is this object modified?
     */
    public boolean isNull() {
        return modified;
    }

    /**
     * Sets base document; does nothing here.
     *
     * @param document the owning document.
     */
    public void setValue(final PdfDocument document) {
    }

    /**
     * Is this value dirty and should be edited.
     *
     * @param dirty should be considered for edit?
     */
    public void setDirty(final boolean dirty) {
        modified = dirty;
    }

    /**
     * Set base parent; does nothing here.
     */
    public void setParent(final PdfValue object) {
    }
    
    public void setReference(final PdfIndirectReference object) {
    }
        
    /**
     * Prints this object in PDF syntax. Override this to provide a custom
     * representation of the object.
     */
    public String toString() {
        try {
            ByteArrayBuilder buffer = new ByteArrayBuilder();
            write(buffer);
            return ByteStrings.toText(buffer.toByteArray());
        }
        catch (final PdfException e) {
            e.printStackTrace();
            return e.toString();
        }
        catch (IOException e) {
            e.printStackTrace();
            return e.toString();
        }
    }
    
    /**
     * Returns a code identifying the kind of object.
     */
    public abstract int getTypeCode();
}
