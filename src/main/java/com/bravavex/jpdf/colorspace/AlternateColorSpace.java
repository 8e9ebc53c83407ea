/*
 * Converts colors given in a named separate colorant space to RGB. The constructor reads a
 * colorant name, an underlying color space and a tint function from a PDF array. toRGB passes the
 * components through the function and then through the underlying space, except that the none
 * colorant maps to a fully transparent color.
 */
package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.calculator.PdfFunction;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfValue;

import java.awt.Color;
import java.io.IOException;

public final class AlternateColorSpace
    extends ColorSpace2
{
    /**
     * The hasalpha flag makes the top byte of the packed int the alpha, so zero gives alpha zero
     * as well as black.
     */
    private static final Color TRANSPARENT = new Color(0, true);
    private ColorSpace2 baseSpace;
    private PdfFunction transform;
    /**
     * Colorant name taken from array element 1 and checked against the none colorant in toRGB.
     */
    private PdfName resources;
    private static final String NAME = "".intern();

    public static boolean isValid(PdfValue value)
    {
        int i = value.getTypeCode();
        boolean unguarded = mode == 0;
        while (unguarded)
        {
            if (i == 131335) {
                return true;
            }
            i = 0;
            break;
        }
        // With mode nonzero the loop is skipped and the low bit of the value's own type code
        // decides; with mode zero only the code this class returns matches, and anything else was
        // cleared to 0, giving false.
        boolean result = (i & 0x1) != 0;
        return result;
    }

    AlternateColorSpace(PdfDocument document, PdfArray array)
            throws IOException, PdfException
    {
        // Elements 1 to 3 are the colorant name, the underlying space and the tint function, and
        // element 0 is not read; elements of the wrong type fail with a ClassCastException.
        resources = ((PdfName)array.get(1));
        baseSpace = ColorSpaceFactory.getInstance().createColorSpace(document, array.get(2));
        transform = ((PdfFunction)array.get(3));
    }

    public Color toRGB(float[] components)
            throws PdfException, IOException
    {
        boolean unguarded = mode == 0;
        while (unguarded)
        {
            // the NONE name yields a fully transparent color
            if (PdfNames.NONE_COLORANT.isSameName(resources)) {
                return TRANSPARENT;
            }
            // The underlying space converts the function's output, not the input tint values.
            components = transform.evaluate(components);
            break;
        }
        return baseSpace.toRGB(components);
    }

    public String getName3()
    {
        return NAME;
    }

    public int getFontCache()
    {
        return 1;
    }

    public final int getTypeCode()
    {
        return 131335;
    }
}
