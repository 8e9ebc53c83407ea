package com.bravavex.jpdf.dict;

import com.bravavex.dialog.DebugLog;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfName;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;

/**
 * The UriAction class holds an action whose value is a name object.
 */
public final class UriAction
    extends PageNode
{
    public static final String FIRST_PREDEFINED_NAME;
    public static final String SECOND_PREDEFINED_NAME;
    public static final String THIRD_PREDEFINED_NAME;
    public static final String FOURTH_PREDEFINED_NAME;
    private static final String[] MESSAGES;
            
    static
    {
        String[] values = new String[2];
        String str;
        int index = 0;
        str = "";
        values[index] = str.intern();
        index++;
        str = "";
        values[index] = str.intern();
        MESSAGES = values;
        FIRST_PREDEFINED_NAME = PdfNames.FIRST_PREDEFINED_NAME.toString();
        SECOND_PREDEFINED_NAME = PdfNames.SECOND_PREDEFINED_NAME.toString();
        THIRD_PREDEFINED_NAME = PdfNames.THIRD_PREDEFINED_NAME.toString();
        FOURTH_PREDEFINED_NAME = PdfNames.FOURTH_PREDEFINED_NAME.toString();
    }
            
    /**
     * Tells whether the PdfValue is a UriAction object.
     * <p>
     * @param   pdfObject - the dictionary.
     * @return  {@code true} if the value is a UriAction object
     *      otherwise {@code false}.
     */
    public static boolean isType(PdfValue pdfObject)
    {
        int numTypeCode = pdfObject.getTypeCode();

        if(! PageNode.strictMode)
        {
            if(numTypeCode == 2313)
            {
                return true;
            }

            numTypeCode = 0;
        }

        return (numTypeCode & 1) != 0;
    }

    /**
     * Constructs an object.
     */
    public UriAction()
    {

    }

    /**
     * Constructs an object from the specified dictionary.
     * <p>
     * @param   dictionary  the dictionary.
     */
    UriAction(PdfDictionary4 dictionary)
    {
        super(dictionary);
    }

    /**
     * {@inheritDoc}
     */
    public PdfValue copy()
    {
        return new UriAction(this);
    }

    /**
     * Gets the uri value.
     */
    public PdfName getUri()
        throws PdfException, IOException
    {
        return (PdfName) resolveValue(PdfNames.N);
    }

    /**
     * Gets the object/type code.
     * <p>
     * @return  this object id and type code.
     */
    public int getTypeCode()
    {
        return 2313;
    }

    /**
     * Used internally to initialize the object.
     * <p>
     * @throws  PdfException An error has occurred.
     * @throws  IOException An I/O error occurred.
     */
    public void init()
        throws PdfException, IOException
    {
        super.init();
        setResources(PdfNames.URI_ACTION);
    }

    /**
     * Set the URI name object.
     * <p>
     * @param name the name.
     * @see PdfName
     * @throws  PdfException An error has occurred.
     * @throws  IOException An I/O error occurred.
     */
    private void setUriObject(PdfName name)
        throws PdfException, IOException
    {
        put(PdfNames.N, name);
    }

    /**
     * Set the action URI name object.
     * <p>
     * @param value the URI value.
     * @throws  PdfException An error has occurred.
     * @throws  IOException An I/O error occurred.
     */
    public void setUri(String value)
        throws PdfException, IOException
    {
        boolean enabled = PageNode.strictMode;
        boolean useFormat;

        if(! enabled)
        {
            if(value.equals(UriAction.THIRD_PREDEFINED_NAME))
            {
                useFormat = true;
            }
            else
            {
                useFormat = value.equals(UriAction.FOURTH_PREDEFINED_NAME);
            }

            if(! enabled)
            {
                if(useFormat)
                {
                    useFormat = true;
                }
                else
                {
                    useFormat = value.equals(UriAction.FIRST_PREDEFINED_NAME);
                }
            }

            if(! enabled)
            {
                if(useFormat)
                {
                    useFormat = true;
                }
                else
                {
                    useFormat = value.equals(UriAction.SECOND_PREDEFINED_NAME);
                }
            }

            if(useFormat)
            {
                setUriObject(PdfName.fromString(value, true)); // the predefined names come without the slash
                return;
            }
        }

        // Values other than the predefined names are stored and logged.
        setUriObject(PdfName.fromString(value, true));
        DebugLog.sendMessageChecked(MESSAGES[0],
            new StringBuffer(MESSAGES[1]).append(value).toString());
    }
}
