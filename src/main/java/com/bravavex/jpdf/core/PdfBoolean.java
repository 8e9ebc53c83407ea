package com.bravavex.jpdf.core;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.jpdf.PdfException;

/**
 * A scalar value representing a logical yes/no values, implemented as a Java's
 * <CODE>boolean</CODE> primitive type.
 *
 * @see PdfValue
 */

/*  This class is const-safe.  */

public final class PdfBoolean extends PdfObject
{
    private boolean value;
    private static final String[] MESSAGES;


    /**
     * Returns whether the PDF value is a PDF boolean.
     *
     * @param value value to test
     * @return whether the PDF value is a PDF boolean
     */
    public static final boolean isBoolean(PdfValue value)
    {
        return value.getTypeCode() == 1;
    }


    /**
     * Constructor. Creates an instance with specified logical value.
     *
     * @param flag the boolean value of this instance
     */
    public PdfBoolean(boolean flag)
    {
        this.value = flag;
    }


    /**
     * Constructor. Creates an instance from the string form of the value.
     *
     * @param stringValue the string form of the value
     * @throws PdfException <B>stringValue</B> matches neither accepted form
     */
    public PdfBoolean(String stringValue)
    throws PdfException
    {
        if (stringValue.equalsIgnoreCase(MESSAGES[0]))
            this.value = true;

        else if (stringValue.equalsIgnoreCase(MESSAGES[1]))
            this.value = false;

        else
            throw new PdfException(MESSAGES[2] + stringValue);

    }


    /**
     * Returns the boolean value (<B>true</B> or <B>false</B>).
     *
     * @return the boolean value (<B>true</B> or <B>false</B>)
     */
    public boolean getValue()
    {
        return this.value;
    }


    /**
     * Indicates whether some other object is "equal to" this one.
     *
     * @param object the reference object with which to compare
     * @return whether this object is the same as the <B>object</B> argument
     */
    public boolean equals(Object object)
    {
        return object != null &&
               (object instanceof PdfBoolean) &&
               this.value == ((PdfBoolean)object).value;
    }


    /**
     * Writes the string representation of the value to the specified
     * byte-array, <B>array</B>.
     *
     * @param array buffer to store the value
     */
    public void write(ByteArrayBuilder array)
    {
        if (this.value)
            array.append(MESSAGES[0]);

        else
            array.append(MESSAGES[1]);

    }


    /**
     * Returns "boolean" value type.
     *
     * @return the value type
     */
    public final int getTypeCode()
    {
        return 1;
    }


    /**
     * Returns the hash code of this object.
     *
     * @return the hash code of this object
     */
    public int hashCode()
    {
        return this.value?-2003:-2002;
    }



    //  Static initializer: decodes the string forms and the message text.  //

    static
    {
        String[] encoded = { "", "", "" };
        String[] strs = new String[3];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                int key;
                switch (i % 5)
                {
                    case 0:  key = 100; break;
                    case 1:  key = 40;  break;
                    case 2:  key = 8;   break;
                    case 3:  key = 98;  break;
                    default: key = 65;  break;
                }
                chars[i] = (char)(chars[i] ^ key);
            }
            strs[n] = new String(chars).intern();
        }
        MESSAGES = new String[] { "true", "false", strs[2] };
    }
}
