package com.bravavex.jpdf.core;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.Annotation;
import com.bravavex.jpdf.colorspace.ColorSpace2;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.filter.ContentReader;
import com.bravavex.jpdf.filter.ContentWriter;
import com.bravavex.jpdf.graphics.PageModel;
import com.bravavex.jpdf.objects.PrintGraphics;

import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.io.IOException;

/**
 * This class is used internally to store PDF pages.
 *
 */
public  final class PdfPage
    extends PdfStream
    implements DictionaryObject, PageModel
{

    /**
     * Static field.
     */
    public static final int           MODE_ONE        = 1;

    /**
     * Static field.
     */
    public static final int           MODE_TWO        = 2;
    /**
     * Static field.
     */
    public static final int           STATE_ONE       = 1;

    /**
     * Static field.
     */
    public static final int           STATE_TWO       = 2;

    /**
     * Static field, set to 1 when the class is initialized.
     */
    public static int          instances;
    private static final String[] messages4 = new String[10];

    public PdfPage()
    {
        super();
    }

    /**
     * Creates a page with the specified orientation and the default rotation.
     * The page is <u>NOT</u> inserted into the underlying page tree. Callers
     * are responsible for this task if they use this constructor.
     *
     * @param orientation Orientation of the page.
     * @throws PdfException An exception occurred during initialization.
     */
    public PdfPage(int orientation)
            throws PdfException, IOException
    {
        setOrientation(orientation);
        setRotation(PdfNames.DEFAULT_ROTATION);
    }

    /**
     * Copy constructor being used by the copy method to duplicate instances of
     * this type.
     *
     * @param page Page to copy.
     */
    public PdfPage(PdfPage page)
    {
        super(page);
    }

    /** A shading pattern (pattern type 2) is a plain dictionary. */
    protected boolean hasStream()
            throws PdfException, IOException
    {
        PdfNumber type = (PdfNumber) getObject(PdfNames.PATTERN_TYPE);
        return type == null || type.intValue() != MODE_TWO;
    }

    /**
     * Not supported by this page type.
     *
     * @param annot Annotation to be applied to this page.
     * @throws PdfException Always.
     */
    public void             applySettings(Annotation annot)
            throws PdfException
    {
        throw new PdfException(messages4[0]);
    }

    /**
     * Creates a copy of this page.
     *
     * @return Copy of this page.
     */
    public PdfValue       copy()
    {
        return new PdfPage(this);
    }

    public PdfArray readStream()
    {
        return null;
    }

    public PdfRectangle getContents()
            throws PdfException, IOException
    {
        PdfRectangle arr = (PdfRectangle) getObject(PdfNames.BBOX);
        if (PdfObject.flags == 0) {
            if (arr == null) {
                throw new PdfException(messages4[3]);
            }
        }
        return arr;
    }

    /**
     * Reads the color spaces of this page model.
     *
     * @return Color space description.
     */
    public ColorSpace2 getColorSpaces()
            throws PdfException, IOException
    {
        return ColorSpaceFactory.getInstance().createColorSpace(getValue2(),
                getObject(PdfNames.COLOR_SPACE));
    }

    /**
     * Gets the content reader for this page.
     *
     * @return Content reader for this page.
     */
    public ContentReader getContentReader()
            throws IOException, PdfException
    {
        return new ContentReader(this);
    }

    /**
     * Gets the content writer for this page.
     *
     * @return Content writer for this page.
     */
    public ContentWriter getCatalog()
            throws PdfException, IOException
    {
        return new ContentWriter(this);
    }

    /**
     * Not supported by this page type.
     *
     * @throws PdfException Always.
     */
    public PrintGraphics getFontCache() throws PdfException
    {
        throw new PdfException(messages4[8]);
    }

    /**
     * Returns the transformation of this page.
     *
     * @return Transformation used by this page; the identity if none is set.
     */
    public AffineTransform getTransform()
            throws PdfException, IOException
    {
        PdfArray arr = (PdfArray) getObject(PdfNames.MATRIX);
        if (PdfObject.flags == 0) {
            if (arr == null) {
                return new AffineTransform();
            }
        }
        return arr.toAffineTransform();
    }

    /**
     * Not supported by this page type.
     *
     * @throws PdfException Always.
     */
    public PageFormat getPageFormat() throws PdfException
    {
        throw new PdfException(messages4[9]);
    }

    /**
     * Gets the rotation of this page.
     *
     * @return Rotation value.
     */
    public int  getRotation()
            throws PdfException, IOException
    {
        PdfNumber iN = (PdfNumber) getObject(PdfNames.PAINT_TYPE);
        if (PdfObject.flags == 0) {
            if (iN == null) {
                throw new PdfException(messages4[7]);
            }
        }
        return iN.intValue();
    }

    /**
     * Gets the orientation mode this page should be displayed with.
     *
     * @return Integer representing the state of the orientation flag.
     */
    public int  getOrientation()
            throws PdfException, IOException
    {
        return ((PdfNumber) getObject(PdfNames.PATTERN_TYPE)).intValue();
    }

    /**
     * Returns an element of a dictionary within the resource dictionary of this
     * page.
     *
     * @param type Name of the dictionary within the resource dictionary.
     * @param name Name of the resource element.
     * @return Resource element, or {@code null} if it does not exist.
     */
    public PdfValue extract(PdfName type, PdfName name)
            throws IOException, PdfException
    {
        PdfDictionary4 dict = (PdfDictionary4) readPage().getObject(type);
        PdfValue entry = dict;
        if (PdfObject.flags == 0) {
            if (entry == null)
                return null;
            entry = dict.getObject(name);
        }
        return entry;
    }

    /**
     * Reads the page dictionary.
     *
     * @return Value of this stream as page dictionary.
     * @throws PdfException There is no page dictionary.
     */
    public PageDictionary readPage()
            throws IOException, PdfException
    {
        PageDictionary iO = super.readPage();
        if (PdfObject.flags == 0) {
            if (iO != null)
                return iO;
            throw new PdfException(messages4[5]);
        }
        return iO;
    }

    /**
     * Gets the media box associated with this page.
     *
     * @return The box for this page.
     */
    public FunctionDictionary getMediaBox()
            throws PdfException, IOException
    {
        return (FunctionDictionary) getObject(PdfNames.SHADING);
    }

    /**
     * Gets the position of this page within the overall document tree.
     *
     * @return The ID this page has assigned.
     */
    public int    getPageNumber()
            throws PdfException, IOException
    {
        PdfNumber item = (PdfNumber) getObject(PdfNames.TILING_TYPE);
        if (PdfObject.flags == 0) {
            if (item != null)
                return item.intValue();
            throw new PdfException(messages4[2]);
        }
        return item.intValue();
    }

    /**
     * Gets the width of this page in points.
     *
     * @return Width in points.
     */
    public float  getWidth()
            throws PdfException, IOException
    {
        PdfNumber val = (PdfNumber) getObject(PdfNames.X_STEP);
        if (PdfObject.flags == 0) {
            if (val == null) {
                throw new PdfException(messages4[4]);
            }
        }
        return val.floatValue();
    }

    /**
     * Gets the height of this page in points.
     *
     * @return Height in points.
     */
    public float  getHeight()
            throws PdfException, IOException
    {
        PdfNumber val = (PdfNumber) getObject(PdfNames.Y_STEP);
        if (PdfObject.flags == 0) {
            if (val == null) {
                throw new PdfException(messages4[6]);
            }
        }
        return val.floatValue();
    }

    /**
     * Tests, whether the data of this page is empty.
     *
     * @return {@code true} if the data length is not positive, {@code false}
     *     otherwise.
     */
    public boolean           isFinished()
    {
        int status = getData().length();
        if (PdfObject.flags == 0) {
            if (status <= 0)
                return true;
            status = 0;
        }
        return ((status & 1) != 0);
    }

    /**
     * Not supported by this page type.
     *
     * @param stream Stream to be set.
     * @throws PdfException Always.
     */
    public void   setStream(PdfArray stream)
            throws PdfException
    {
        throw new PdfException(messages4[1]);
    }

    /**
     * Sets the contents entry of this page.
     *
     * @param entry Entry to be set.
     */
    public void     setEntries(PdfRectangle entry)
            throws PdfException, IOException
    {
        put(PdfNames.BBOX, entry);
    }

    /**
     * Sets the duration of this page model.
     *
     * @param duration Duration of this page.
     */
    public void   setDuration(final int duration)
            throws PdfException, IOException
    {
        put(PdfNames.DURATION, new PdfNumber(duration));
    }

    /**
     * Sets the matrix for this page. The matrix replaces the underlying matrix.
     *
     * @param trans Matrix to be set.
     */
    public void setTransform(final AffineTransform trans)
            throws PdfException, IOException
    {
        double[]        darr = new double[6];
        PdfArray        arr  = new PdfArray();

        trans.getMatrix(darr);
        arr.add(new PdfNumber(darr[0]));
        arr.add(new PdfNumber(darr[1]));
        arr.add(new PdfNumber(darr[2]));
        arr.add(new PdfNumber(darr[3]));
        arr.add(new PdfNumber(darr[4]));
        arr.add(new PdfNumber(darr[5]));
        setMatrixArray(arr);
    }

    /**
     * Sets the simple matrix array for this page.
     *
     * @param arr The array for this page.
     */
    public void setMatrixArray(PdfArray arr)
            throws PdfException, IOException
    {
        put(PdfNames.MATRIX, arr);
    }

    /**
     * Sets the rotation of this page.
     *
     * @param value The value of the new rotation.
     */
    public void   setRotation(int value)
            throws PdfException, IOException
    {
        put(PdfNames.PAINT_TYPE, new PdfNumber(value));
    }

    /**
     * Sets the orientation value, replacing an existing one.
     *
     * @param val The value of the new orientation.
     */
    public void   setOrientation(int val)
            throws PdfException, IOException
    {
        put(PdfNames.PATTERN_TYPE, new PdfNumber(val));
    }

    /**
     * Sets the resource dictionary used by this page.
     *
     * @param dict Resource dictionary used by this page.
     */
    public void setResourceDict(PageDictionary dict)
            throws PdfException, IOException
    {
        put(PdfNames.RESOURCES, dict);
    }

    /**
     * Sets the mediaBox for this page to the specified value.
     *
     * @param box Media box to be set for this page tree node.
     */
    public void     setMediaBox(final FunctionDictionary box)
            throws PdfException, IOException
    {
        put(PdfNames.SHADING, box);
    }

    /**
     * Sets the position of the page within the page model.
     *
     * @param number The ID for this page.
     */
    public void setPageNumber(int number)
            throws PdfException, IOException
    {
        put(PdfNames.TILING_TYPE, new PdfNumber(number));
    }

    /**
     * Sets the annotation/widget tab order for this page.
     *
     * @param order The tab order value.
     */
    public void setTabOrder(int order)
            throws PdfException, IOException
    {
        put(PdfNames.TAB_ORDER, new PdfNumber(order));
    }

    /**
     * Sets the width of this page in points.
     *
     * @param width Width in points.
     */
    public void     setWidth(float width)
            throws PdfException, IOException
    {
        put(PdfNames.X_STEP, new PdfNumber(width));
    }

    /**
     * Sets the height of this page in points.
     *
     * @param height Height in points.
     */
    public void     setHeight(float height)
            throws PdfException, IOException
    {
        put(PdfNames.Y_STEP, new PdfNumber(height));
    }

    /**
     * Decodes an encoded message string.
     */
    private static final String scramble4(String val)
    {

        final String temp = val;

        char[] src = temp.toCharArray();
            char[] dst = src;
        int            len = dst.length;
        for (int i = 0; len > i; i++) {
            switch (i % 5) {
                case 0: dst[i] ^= 71; break;
                case 1: dst[i] ^= 7; break;
                case 2: dst[i] ^= 91; break;
                case 3: dst[i] ^= 14; break;
                default: dst[i] ^= 66; break;
            }
        }
        String dummy = new String(dst);
        val = dummy.intern();
        return val;
    }

    static {
        messages4[0] = scramble4("");
        messages4[1] = scramble4("");
        messages4[2] = scramble4("");
        messages4[3] = scramble4("");
        messages4[4] = scramble4("");
        messages4[5] = scramble4("");
        messages4[6] = scramble4("");
        messages4[7] = scramble4("");
        messages4[8] = scramble4("");
        messages4[9] = scramble4("");
    
        instances = 1;
    }
}
