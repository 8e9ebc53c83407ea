/*
 * Common contract for PDF values: copying, writing to a byte builder, parent and document links,
 * indirect reference state, and an integer type code that static checks such as
 * PdfIndirectReference.isReference compare against.
 */
package com.bravavex.jpdf.core;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public abstract interface PdfValue
{
	public abstract PdfValue copy();
	public abstract void write( ByteArrayBuilder target )
		throws PdfException, IOException;

	public abstract PdfDocument getDocument();

	public abstract String toPdfString();

	public abstract PdfValue getParent();
	public abstract void setParent( PdfValue value );

	public abstract int getTypeCode();

	public abstract boolean isIndirect();
	public abstract PdfIndirectReference getReference();

	public abstract boolean isNull();

	public abstract void setValue(PdfDocument value)
		throws PdfException, IOException;

	public abstract void setDirty( boolean value );
	public abstract void setReference(PdfIndirectReference value);
}
