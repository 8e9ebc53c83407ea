/*
 * Dictionary with type code 274 whose string entries are read through resolveValue, where the
 * other dictionary classes here use getObject. The O entry is restricted: setType stores only
 * validValue or defaultValue and otherwise throws PdfException with errorMessage, while
 * getFontCache substitutes defaultValue when O is absent. The three strings are set once in the
 * static block.
 */
package com.bravavex.jpdf.core;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public class PdfTypedDictionary
extends PdfDictionary4
{
    /**
     * Message of the PdfException thrown by setType for a rejected value.
     */
    private static final String errorMessage;
    /**
     * validValue and defaultValue are the two values setType accepts for the O entry; defaultValue
     * is also what getFontCache returns when O is missing.
     */
    public static final String validValue;
    public static final String defaultValue;

    /**
     * 274 is even, so with a nonzero PdfGlobals.flags this never matches; under a zero flag only
     * 274 does.
     */
    public static boolean matchesType(PdfValue value)
    {
      int code = value.getTypeCode();

      if (PdfGlobals.flags == 0) {
        if (code == 274) {
          return true;
        }

        code = 0;
      }

      return (1 & code) != 0;
    }

    public PdfString getFirstLine()
      throws IOException, PdfException
    {
      return (PdfString)resolveValue(PdfNames.FIRST_LINE);
    }

    public PdfString getLastLine()
      throws IOException, PdfException
    {
      return (PdfString)resolveValue(PdfNames.LAST_LINE);
    }

    /**
     * Reads the P entry, the key setName writes.
     */
    public PdfString getName2()
      throws IOException, PdfException
    {
      return (PdfString)resolveValue(PdfNames.P);
    }

    public PdfString getFontCache()
      throws IOException, PdfException
    {
      PdfValue value = null;

      if (PdfGlobals.flags == 0) {
        // The substitute PdfString is built fresh on each call and is not stored, so hasKey stays
        // false afterwards.
        if (!hasKey(PdfNames.O))
          value = new PdfString(defaultValue);
        else {
          value = resolveValue(PdfNames.O);
        }

      }
      else
      {
        value = resolveValue(PdfNames.O);
      }

      return (PdfString)value;
    }

    public int getTypeCode()
    {
      return 274;
    }

    public void setLastLine(PdfString key)
      throws PdfException, IOException
    {
      put(PdfNames.LAST_LINE, key);
    }

    public void setFirstLine(PdfString key)
      throws PdfException, IOException
    {
      put(PdfNames.FIRST_LINE, key);
    }

    public void setName(PdfString key)
      throws PdfException, IOException
    {
      put(PdfNames.P, key);
    }

    public void setType(PdfString value)
      throws PdfException, IOException
    {
      int flags = PdfGlobals.flags;

      if (flags == 0) {
        // value is compared with equals against each String constant; anything else falls through
        // to the throw, as does every call when PdfGlobals.flags is nonzero.
        if ((value.equals(validValue)) || (value.equals(defaultValue)))
        {
          put(PdfNames.O, value);
          if (flags == 0) {
            return;
          }
        }
      }

      throw new PdfException(errorMessage);
    }

    public PdfTypedDictionary()
    {
    }

    /**
     * Accepts any PdfDictionary4, so copy can pass this and any PdfDictionary4 can be copied into
     * this type.
     */
    public PdfTypedDictionary(PdfDictionary4 other)
    {
      super(other);
    }

    public PdfValue copy()
    {
      return new PdfTypedDictionary(this);
    }

    static {
        // Builds errorMessage, validValue and defaultValue in that order, each as an interned
        // String.
        char []chars = "".toCharArray();

        int len = chars.length;
        for (int i = 0; (len = len) > i; i++) {
            char c = chars[i];
            int mask;


            switch (i % 5) {
            case 0:
     			mask = 44;
      		break;
            case 1:
     			mask = 106;
      		break;
            case 2:
     			mask = 57;
      		break;
            case 3:
     			mask = 38;
      		break;
            default:
     			mask = 123;
      		break;
            }

            chars[i] = (char) (c ^ mask);
        }
        String value = new String(chars).intern();

        errorMessage = value;




        chars = "".toCharArray();

        len = chars.length;
        for (int i = 0; (len = len) > i; i++) {
            char c = chars[i];
            int mask;


            switch (i % 5) {
            case 0:
     			mask = 44;
      		break;
            case 1:
     			mask = 106;
      		break;
            case 2:
     			mask = 57;
      		break;
            case 3:
     			mask = 38;
      		break;
            default:
     			mask = 123;
      		break;
            }

            chars[i] = (char) (c ^ mask);
        }
        value = new String(chars).intern();

        validValue = value;




        chars = "".toCharArray();

        len = chars.length;
        for (int i = 0; (len = len) > i; i++) {
            char c = chars[i];
            int mask;


            switch (i % 5) {
            case 0:
     			mask = 44;
      		break;
            case 1:
     			mask = 106;
      		break;
            case 2:
     			mask = 57;
      		break;
            case 3:
     			mask = 38;
      		break;
            default:
     			mask = 123;
      		break;
            }

            chars[i] = (char) (c ^ mask);
        }
        value = new String(chars).intern();

        defaultValue = value;



    }
}
