package com.bravavex.jpdf.core;

/**
 * The superclass of all PDF objects that can be indirect.
 *
 * Objects that can be defined as indirect contain fields for both, a parent
 * reference and an indirect reference.
 *
 */
public abstract class PdfObject
    extends BaseObject
{
    private PdfValue            value = null;
    private PdfIndirectReference attributes;

    /**
     * Shared flag tested by the control flow; zero in normal operation.
     *
     */
    public static int flags = 0;

    public PdfObject()
    {
        super();
    }

    /**
     * Creates a new object from the specified object, taking over its
     * indirect reference.
     *
     * @param val The object to be cloned.
     */
    public PdfObject(final PdfObject val)
    {
        super(val);
        this.attributes  = val.attributes;
    }

    /**
     * Returns the parent reference for this dictionary.
     *
     * @return Reference to parent if it exists, {@code null} otherwise.
     */
    public PdfValue          getParent()
    {
        return value;
    }

    /**
     * Returns the indirect reference for this dictionary.
     *
     * @return Reference instance if it is set, {@code null} otherwise.
     */
    public PdfIndirectReference getReference()
    {
        return this.attributes;
    }

    /**
     * Tests, whether this object is defined as an indirect object, that is it
     * has a reference but no parent.
     *
     * @return {@code true} if this object is indirect, {@code false} otherwise.
     */
    public boolean      isIndirect()
    {
        PdfValue ref = attributes;
        if (flags == 0) {
            if (ref == null)
                return false;
            ref = value;
        }
        return (ref == null);
    }

    /**
     * Sets the parent of this dictionary to the specified reference.
     *
     * @param nval Parent reference.
     */
    public void     setParent(final PdfValue nval)
    {
        this.value = nval;
    }

    /**
     * Sets the indirect reference for this dictionary.
     *
     * @param reference Reference to this dictionary.
     */
    public void     setReference(PdfIndirectReference reference)
    {
        this.attributes = reference;
    }

}
