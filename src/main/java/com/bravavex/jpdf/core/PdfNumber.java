/*
 * Keeps a double together with an integral flag, which is fixed by the constructor or by setValue.
 * write and toString print integral values through intValue and all other values through
 * realFormat. equals, isSameValue, compareTo and hashCode look only at the double, never at the
 * flag. Most methods branch on the shared static PdfObject.verbose, and the comments trace the
 * path taken when it is false.
 */
package com.bravavex.jpdf.core;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.dialog.ByteStrings;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A PDF number, stored as a double together with whether it is written as an integer.
 */
public final class PdfNumber extends PdfObject implements Comparable
{
    /**
     * Accepts exactly the type code 4 that getTypeCode returns; any other code gives false.
     */
    public static final boolean isNumber(PdfValue pdfvalue) {
        int i = pdfvalue.getTypeCode();
        if(!verbose)
        {
            if(i == 4)
                return true;
            i = 0;
        }
        return (i & 1) != 0;
    }

    /**
     * The pattern "0.#####" keeps up to five decimals and drops trailing zeros, so 1.234567 prints
     * as 1.23457 and 2.5 prints as 2.5. US symbols keep the separator a '.' whatever the default
     * locale is.
     */
    public static final DecimalFormat realFormat;

    public static final DecimalFormat integerFormat;

    public PdfNumber(double d)
    {
        value3 = d;
        double rint = Math.rint(d);
        // A value that is already whole gives 0 here and so becomes integral. For example, 3.0 is
        // integral, while 3.2 (rint 3.0 is less) is not.
        int i = rint > d ? 1 : rint == d ? 0 : -1;
        if(!verbose)
            i = i == 0 ? 1 : 0;
        integral = (i & 1) != 0;
    }

    public PdfNumber(float f)
    {
        value3 = f;
        double rint = Math.rint(f);
        double d = f;
        // The float is widened to double before the same test, so 2.5f is not integral and 4.0f
        // is.
        int i = rint > d ? 1 : rint == d ? 0 : -1;
        if(!verbose)
            i = i == 0 ? 1 : 0;
        integral = (i & 1) != 0;
    }

    public PdfNumber(int i)
    {
        value3 = i;
        integral = true;
    }

    public PdfNumber(long l)
    {
        value3 = l;
        integral = true;
    }

    public PdfNumber(String s1)
    {
        // Float.parseFloat throws NumberFormatException for text that is not a number. Integrality
        // depends only on whether there is a '.', so "12" is integral but "12.0" is not.
        value3 = Float.parseFloat(s1);
        int i = s1.indexOf('.');
        if(!verbose)
            i = i == -1 ? 1 : 0;
        integral = (i & 1) != 0;
    }

    public final int compareTo(Object obj)
    {
        int state = verbose ? 1 : 0;
        // A value that is not a PdfNumber always compares as smaller (-1).
        int i = obj instanceof PdfNumber ? 1 : 0;
        if(state == 0)
        {
            if(i != 0)
            {
                int cmp = value3 < ((PdfNumber)obj).value3 ? -1 : value3 == ((PdfNumber)obj).value3 ? 0 : 1;
                if(state == 0)
                {
                    if(cmp < 0)
                        return -1;
                    // This is reached only when the value is not less than the other, so any
                    // nonzero result collapses to 1.
                    cmp = value3 > ((PdfNumber)obj).value3 ? 1 : value3 == ((PdfNumber)obj).value3 ? 0 : -1;
                }
                if(state == 0)
                    cmp = cmp == 0 ? 0 : 1;
                return cmp;
            }
            i = -1;
        }
        return i;
    }

    public boolean isSameValue(PdfValue pdfvalue)
    {
        int state = verbose ? 1 : 0;
        if(state == 0 && pdfvalue == null)
            return false;
        boolean flag = isNumber(pdfvalue);
        if(state != 0)
            return flag;
        // Compares the stored doubles exactly, so an integral 1 equals a non-integral 1.0.
        if(flag)
            return value3 == ((PdfNumber)pdfvalue).value3;
        return false;
    }

    public boolean equals(Object obj)
    {
        int state = verbose ? 1 : 0;
        if(state == 0 && obj == null)
            return false;
        boolean flag = obj instanceof PdfNumber;
        if(state != 0)
            return flag;
        if(flag)
            return value3 == ((PdfNumber)obj).value3;
        return false;
    }

    public float floatValue()
    {
        return (float)value3;
    }

    public void write(ByteArrayBuilder bytearraybuilder)
    {
        int state = verbose ? 1 : 0;
        int i = integral ? 1 : 0;
        if(state == 0)
        {
            if(i == 0)
            {
                bytearraybuilder.append(realFormat.format(value3));
                return;
            }
            // The (int) cast truncates and saturates, so integral values beyond the int range
            // print as Integer.MAX_VALUE or Integer.MIN_VALUE.
            i = intValue();
        }
        ByteStrings.appendInt(i, bytearraybuilder);
        if(state == 0)
            return;
        bytearraybuilder.append(realFormat.format(value3));
    }

    public final int getTypeCode()
    {
        return 4;
    }

    public int hashCode()
    {
        // Zero, including -0.0, hashes to -1. Every other value hashes to its value times 1000,
        // truncated, so 2.5 gives 2500, and values closer together than 0.001 may collide. Equal
        // doubles always give equal hashes, which keeps this consistent with equals.
        int i = value3 > 0.0D ? 1 : value3 == 0.0D ? 0 : -1;
        if(!verbose)
        {
            if(i == 0)
                return -1;
            i = (int)(value3 * 1000D);
        }
        return i;
    }

    public int intValue()
    {
        return (int)value3;
    }

    public boolean isInteger()
    {
        return integral;
    }

    public long longValue()
    {
        return (long)value3;
    }

    public void setValue(int i)
    {
        // Setting an int always makes the number integral again, whatever it was before.
        value3 = i;
        integral = true;
    }

    public String toString()
    {
        int i = integral ? 1 : 0;
        if(!verbose)
        {
            if(i == 0)
                return realFormat.format(value3);
            i = intValue();
        }
        return String.valueOf(i);
    }

    private double value3;

    private boolean integral;

    private static final String messages[];

    static 
    {
        // These are the format patterns for realFormat and integerFormat, in that order.
        messages = (new String[] {
            "0.#####".intern(), "0".intern()
        });
        realFormat = new DecimalFormat(messages[0], new DecimalFormatSymbols(Locale.US));
        integerFormat = new DecimalFormat(messages[1], new DecimalFormatSymbols(Locale.US));
    }
}
