package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.core.BorderAppearance;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDictionary2;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfPage2;
import com.bravavex.jpdf.core.PdfRectangle;
import com.bravavex.jpdf.core.PdfSettings;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.dict.PageNode;
import com.bravavex.jpdf.graphics.PdfGraphics;

import java.awt.Color;
import java.io.IOException;

/**
	Represents a generic annotation.

*/  
public class Annotation extends PdfDictionary4 {
	/**
		Bit-mask for invisible annotations. 
	*/
	public static final long FLAG_INVISIBLE = 0x00000001L;
	/**
		Bit-mask for hidden annotations. 
	*/
	public static final long FLAG_HIDDEN = 0x00000002L;
	/**
		Bit-mask for printable annotations. 
	*/
	public static final long FLAG_PRINT = 0x00000004L;
	/**
		Bit-mask for annotations that don't scale with their associated pages. 
	*/
	public static final long FLAG_NO_ZOOM = 0x00000008L;
	/**
		Bit-mask for annotations that don't rotate with their associated pages. 
	*/
	public static final long FLAG_NO_ROTATE = 0x00000010L;
	/**
		Bit-mask for annotations that cannot viewed or printed. 
	*/
	public static final long FLAG_NO_VIEW = 0x00000020L;

	public static boolean legacyMode;
	public static boolean isHidden(PdfValue base) {
		int tc = base.getTypeCode() & 0x4000;
		if (!legacyMode)
			return tc != 0;
		else
			return (tc & 1) != 0;
	}
	
	public Annotation() {
	}
	public Annotation(PdfDictionary4 parent) {
		super(parent);
	}

	public PdfValue copy() {
		return new Annotation(this);
	}
	
	/**
		Retrieves the object dictionary type associated with this annotation.

		@return The object dictionary name.
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
	public PdfName getAnnotationDict() throws PdfException, IOException {
		
		return (PdfName) getObject(PdfNames.SUBTYPE);
	}
	/**
		Retrieves the collection of appearance streams for the
		annotation.

		@return The appearance collection or null.
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
	public PdfResources getAppearance() throws PdfException, IOException {
		return (PdfResources) resolveObject(PdfNames.APPEARANCE, Defaults.DEFAULT_RESOURCES);
	}
	/**
		Retrieves the appearance stream value for the annotation.

		@param key The appearance key name.
		@param alternative The subdirectory key name.
		@return The appearance stream or null.
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
    public PdfPage2 getAppearanceState(PdfName key, PdfName alternative)
		throws PdfException, IOException {

		PdfResources appearances = getAppearance();
		if (!legacyMode)
			if (appearances == null)
				return null;
		
		return appearances.getStreamEntry(key, alternative);
    }
	/**
		Retrieves the border style dictionary of the annotation.

		@return The border style dictionary or null.
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
	public PdfDictionary2 getBorderStyle() throws PdfException, IOException {
		return (PdfDictionary2) getObject(PdfNames.BORDER_STYLE);
	}
	/**
		Retrieves the target rectangle
		of a destination annotation.

		@return The viewer rectangle or null.
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
	public PdfRectangle getDestination() throws IOException, PdfException {
	
		if (!legacyMode)
        	if (!hasKey(PdfNames.DEST))
            	return null;
		
		return (PdfRectangle) resolveValue(PdfNames.DEST);
	}
	/**
		Retrieves the border effect entry for the annotation.
		
		@return The border effect entry or null.
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
    public BorderAppearance getFontCache()
		throws PdfException, IOException {
		
        return (BorderAppearance) resolveObject(PdfNames.BORDER_EFFECT, Defaults.DEFAULT_BORDER_APPEARANCE);
    }
	/**
		Retrieves the appearance stream for the annotation
		in the normal state. 

		@return The normal annotation appearance or null.
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
    public PdfPage2 getNormalAppearance()
        throws PdfException, IOException {

		PdfResources appearances = getAppearance();
		
		if (!legacyMode)
			if (appearances == null)
				return null;

        return appearances.getStreamEntry(PdfResources.primaryKey, (PdfName) null);
    }
	/**
		Retrieves the color of the annotation.

		@return The color or null.
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
	public Color getColor() throws PdfException, IOException {

		PdfArray array = (PdfArray) getObject(PdfNames.COLOR);

		if (array == null)
			return null;
			
		float r = ((PdfNumber) array.get(0)).floatValue();
		float g = ((PdfNumber) array.get(1)).floatValue();
		float b = ((PdfNumber) array.get(2)).floatValue();

		return new Color(r,g,b);
	}
	/**
	    Retrieves the size and position of the annotation. 
		
		@return The array descriptor or null.
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
	public PdfArray getRectangle() throws PdfException, IOException {

		return (PdfArray) getObject(PdfNames.RECTANGLE);
	}
	/**
		Retrieves the type code of the annotation object itself.

		@return The type code.
	*/
	public int getTypeCode() {
		return 16640;
	}
	/**
		Removes the contents field from the annotation.
		
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
	public void removeContents() throws PdfException, IOException {
		
		setType(PdfNames.Annot);
	}
	private boolean hasFlag(long flag) throws PdfException, IOException {
	
		boolean has = hasKey(PdfNames.F);
		
		if (!legacyMode) {
			if (has) {
		        long value = ((PdfNumber) getObject(PdfNames.F)).longValue();
				has =  (value & flag) != 0;
			}
		}

        return has;
	}
	/**
		Returns whether the annotation is hidden or cannot be viewed or printed.
		
		@return Hidden info. 
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
	public boolean isHiddenOrNoView() throws PdfException, IOException {

		return hasFlag(Annotation.FLAG_NO_VIEW | Annotation.FLAG_HIDDEN);
	}
	/**
		Returns whether the annotation is invisible.
		
		@return Invisibility. 
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
	public boolean isInvisible() throws PdfException, IOException {
	
		return hasFlag(Annotation.FLAG_INVISIBLE);
	}
	/**
		Returns whether the annotation will be printed. 
		
		@return Printable info. 
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
	public boolean isPrintable() throws PdfException, IOException {

		boolean result = hasFlag(Annotation.FLAG_PRINT);
		
		if (!legacyMode)
			if (result)
				result = !hasFlag(Annotation.FLAG_HIDDEN);

		return result;
	}
	/**
		Paints the annotation. The base implementation draws nothing.
			
		@param out The drawing context. 
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
	public void paint(PdfGraphics out) throws IOException, PdfException {
	}
	/**
	    Sets the action for the annotation. 
		
		@param action The page node. 
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
	public void setAction(PageNode action) throws PdfException, IOException {

		put(PdfNames.PAGE, action);
	}
	/**
	    Sets the resources for appearance streams. 
		
		@param resources The dictionary. 
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
	public void setAppearance(PdfResources resources) throws PdfException, IOException {

		put(PdfNames.APPEARANCE, resources);
	}
	/**
		Defines the border effect entry for the annotation. 

		@param effect The border effect. 
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
    public void setBorderEffect(BorderAppearance effect) throws PdfException, IOException {

        put(PdfNames.BORDER_EFFECT, effect);
    }
	/**
		[internal] Sets the appearance state entry to the specified
		name.
		
		@param contents The name.
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
	protected void setContentsKey(PdfName contents) throws PdfException, IOException {

		put(PdfNames.SUBTYPE, (PdfValue) contents);
	}
	/**
	    Sets the foreground color of the annotation.

		@param color The color.
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
	public void setColor(Color color) throws PdfException, IOException {

		boolean orig = legacyMode;
		PdfArray array = new PdfArray(3);

		put(PdfNames.COLOR, array);

		array.add(new PdfNumber((float)color.getRed() / 255F));
		array.add(new PdfNumber((float)color.getGreen() / 255F));
		array.add(new PdfNumber((float)color.getBlue() / 255F));

		if (orig)
			PdfSettings.legacyMode = !PdfSettings.legacyMode;
	}
	private void setFlag(long flag, boolean state) throws PdfException, IOException {
		
		long old  = 0;
		if (!legacyMode)
			if (!hasKey(PdfNames.F))
				old = 0;
			else
				old = ((PdfNumber) getObject(PdfNames.F)).longValue();
		else
			old = ((PdfNumber) getObject(PdfNames.F)).longValue();

		long value = old;

		if (!legacyMode)
			if (!state)
				value &= ~flag;
			else
				value |= flag;
		else
			value &= ~flag;

        put(PdfNames.F, new PdfNumber(value));
	}
	/**
	    Sets whether the annotation is hidden. 
		
		@param hidden Hiddenness. 
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
	public void setHidden(boolean hidden) throws PdfException, IOException {

		setFlag(Annotation.FLAG_HIDDEN, hidden);
	}
	/**
	    Sets whether the annotation is invisible. 
		
		@param invisible Invisibility. 
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
	public void setInvisible(boolean invisible) throws PdfException, IOException {
		
		setFlag(Annotation.FLAG_INVISIBLE, invisible);
	}
	/**
		Defines a new border style entry for the annotation. 

		@param dict The border style dictionary. 
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
	public final void setBorderStyle(PdfDictionary2 dict) throws PdfException, IOException {

		put(PdfNames.BORDER_STYLE, dict);
	}
	/**
	    Sets whether the annotation is printed. 
		
		@param printable Printability. 
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
	public void setPrintable(boolean printable) throws PdfException, IOException {
		
		setFlag(Annotation.FLAG_PRINT, printable);
	}
	/**
		Sets the viewer rectangle for a destination annotation.

		@param rect The rectangle or null. 
		@throws IOException If an I/O operation failed.
		@throws PdfException If the PDF structure is invalid.
	*/
	public void setEntries(PdfRectangle rect) throws PdfException, IOException {

		put(PdfNames.DEST, rect);
	}

}
