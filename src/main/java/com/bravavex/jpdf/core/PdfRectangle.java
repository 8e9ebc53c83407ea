package com.bravavex.jpdf.core;

import com.bravavex.jpdf.PdfException;

import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;

/**
 * Special PDF array to hold a rectangle box.  Unlike the conventional PDF
 * array, this box allows a direct access to the 4 array items by dimension.
 *
 * @see PdfArray
 */

public final class PdfRectangle extends PdfArray
{
    private static final String[] MESSAGES;


    /**
     * Constructor. Creates rectangle with (0,0,0,0) values.
     */
    public PdfRectangle()
    {
        PdfNumber zero = new PdfNumber(0);

        this.items.add(zero);
        this.items.add(zero);
        this.items.add(zero);
        this.items.add(zero);
    }


    /**
     * Constructor.
     *
     * @param x0 left value of the rectangle
     * @param y0 bottom value of the rectangle
     * @param x1 right value of the rectangle
     * @param y1 top value of the rectangle
     */
    public PdfRectangle(double x0,
                        double y0,
                        double x1,
                        double y1)
    {
        this.items.add(new PdfNumber(x0));
        this.items.add(new PdfNumber(y0));
        this.items.add(new PdfNumber(x1));
        this.items.add(new PdfNumber(y1));
    }


    /**
     * Constructor.
     *
     * @param x0 left value of the rectangle
     * @param y0 bottom value of the rectangle
     * @param x1 right value of the rectangle
     * @param y1 top value of the rectangle
     */
    public PdfRectangle(int x0,
                        int y0,
                        int x1,
                        int y1)
    {
        this.items.add(new PdfNumber(x0));
        this.items.add(new PdfNumber(y0));
        this.items.add(new PdfNumber(x1));
        this.items.add(new PdfNumber(y1));
    }


    /**
     * Constructor.
     *
     * @param pageFormat the paper format's descriptor
     */
    public PdfRectangle(PageFormat pageFormat)
    {
        this.items.add(new PdfNumber(0));
        this.items.add(new PdfNumber(0));
        this.items.add(new PdfNumber(pageFormat.getWidth()));
        this.items.add(new PdfNumber(pageFormat.getHeight()));
    }


    /**
     * Constructor.
     *
     * @param x0 left value of the rectangle
     * @param y0 bottom value of the rectangle
     * @param x1 right value of the rectangle
     * @param y1 top value of the rectangle
     */
    public PdfRectangle(PdfNumber x0,
                        PdfNumber y0,
                        PdfNumber x1,
                        PdfNumber y1)
    {
        this.items.add(x0);
        this.items.add(y0);
        this.items.add(x1);
        this.items.add(y1);
    }


    /**
     * Copy constructor.
     *
     * @param rectangle the rectangle box to copy from
     */
    public PdfRectangle(PdfRectangle rectangle)
    {
        super(rectangle);
    }


    /**
     * Sets the "index"th value of the array.
     * <I><B>Not supported in rectangle box.</B></I>
     *
     * @param index zero-based index of the array
     * @param value value to set
     * @throws PdfException always
     */
    public void setItem(int index, PdfValue value)
    throws PdfException
    {
        throw new PdfException(MESSAGES[0]);
    }


    /**
     * Adds new item to the end of the array.
     * <I><B>Not supported in rectangle box.</B></I>
     *
     * @param value value to add
     * @throws PdfException always
     */
    public void add(PdfValue value)
    throws PdfException
    {
        throw new PdfException(MESSAGES[0]);
    }


    /**
     * Adds all items in <B>array</B> to this array.
     * <I><B>Not supported in rectangle box.</B></I>
     *
     * @param array the array containing all nodes to add
     * @throws PdfException always
     */
    public void addAll(PdfArray array)
    throws PdfException
    {
        throw new PdfException(MESSAGES[1]);
    }


    /**
     * Removes all nodes from the array.
     * <I><B>Not supported in rectangle box.</B></I>
     *
     * @throws RuntimeException always
     */
    public void clear()
    {
        throw new RuntimeException(MESSAGES[3]);
    }


    /**
     * Returns a copy of this object.
     */
    public PdfValue copy()
    {
        return new PdfRectangle(this);
    }


    /**
     * Returns the rectangle's width.
     *
     * @return the rectangle's width.
     */
    public float getWidth()
    {
        return getRight() - getLeft();
    }


    /**
     * Returns the rectangle's right value.
     *
     * @return the rectangle's right value.
     */
    public float getRight()
    {
        return ((PdfNumber)this.items.get(2)).floatValue();
    }


    /**
     * Returns the rectangle's left value.
     *
     * @return the rectangle's left value.
     */
    public float getLeft()
    {
        return ((PdfNumber)this.items.get(0)).floatValue();
    }


    /**
     * Returns the rectangle's height.
     *
     * @return the rectangle's height.
     */
    public float getHeight()
    {
        return getTop() - getBottom();
    }


    /**
     * Returns the rectangle's top value.
     *
     * @return the rectangle's top value.
     */
    public float getTop()
    {
        return ((PdfNumber)this.items.get(3)).floatValue();
    }


    /**
     * Returns the rectangle's bottom value.
     *
     * @return the rectangle's bottom value.
     */
    public float getBottom()
    {
        return ((PdfNumber)this.items.get(1)).floatValue();
    }


    //  Removes the "index"th value of the array.  Not supported...  //

    public void remove(int index)
    throws PdfException
    {
        throw new PdfException(MESSAGES[2]);
    }


    //  Removes specified item from the array.  Not supported...  //

    public void removeItem(PdfValue value)
    throws PdfException
    {
        throw new PdfException(MESSAGES[2]);
    }


    //  Sets the rectangle right value.  //

    public void setRight(float right)
    {
        this.items.set(2, new PdfNumber(right));
    }


    //  Sets the rectangle right value from a PDF number.  //

    public void setRight(PdfNumber value)
    {
        this.items.set(2, value);
    }


    //  Sets the rectangle left value.  //

    public void setLeft(float left)
    {
        this.items.set(0, new PdfNumber(left));
    }


    //  Sets the rectangle left value from a PDF number.  //

    public void setLeft(PdfNumber value)
    {
        this.items.set(0, value);
    }


    //  Sets the rectangle top value.  //

    public void setTop(float top)
    {
        this.items.set(3, new PdfNumber(top));
    }


    //  Sets the rectangle top value from a PDF number.  //

    public void setTop(PdfNumber value)
    {
        this.items.set(3, value);
    }


    //  Sets the rectangle bottom value.  //

    public void setBottom(float bottom)
    {
        this.items.set(1, new PdfNumber(bottom));
    }


    //  Sets the rectangle bottom value from a PDF number.  //

    public void setBottom(PdfNumber value)
    {
        this.items.set(1, value);
    }


    //  Creates a Java version of the PDF rectangle (for AWT).  //

    public Rectangle2D toRectangle2D()
    {
        float x0 = getLeft(), y0 = getBottom(), x1 = getRight(), y1 = getTop();
        Rectangle2D.Float float2d = new Rectangle2D.Float();
        float2d.setFrameFromDiagonal(x0, y0, x1, y1);
        return float2d;
    }



    //  Static initializer: decodes the message texts.  //

    static
    {
        String[] encoded = { "", "", "", "" };
        String[] strs = new String[4];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                int key;
                switch (i % 5)
                {
                    case 0:  key = 44;  break;
                    case 1:  key = 40;  break;
                    case 2:  key = 51;  break;
                    case 3:  key = 92;  break;
                    default: key = 125; break;
                }
                chars[i] = (char)(chars[i] ^ key);
            }
            strs[n] = new String(chars).intern();
        }
        MESSAGES = strs;
    }
}
