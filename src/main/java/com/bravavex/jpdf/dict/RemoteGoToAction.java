package com.bravavex.jpdf.dict;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.core.PdfBoolean;
import com.bravavex.jpdf.core.PdfDictionary4;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfString;
import com.bravavex.jpdf.core.PdfTypedDictionary;
import com.bravavex.jpdf.core.PdfUri;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;
import java.net.URL;

/**
 * The RemoteGoToAction class represents a remote go-to action dictionary.
 */
public final class RemoteGoToAction 
    extends PageNode
{
    public static final int INDEX_0 = 0;
    public static final int INDEX_1 = 1;
    public static final int INDEX_2 = 2;
    public static final int INDEX_3 = 3;
    
    public static final String FIRST_KEY;
    public static final String SECOND_KEY;
            
    static
    {
        String str = "";
        MESSAGES = str.intern();
        str = "";
        FIRST_KEY = str.intern();
        str = "";
        SECOND_KEY = str.intern();
    }
        
    private static final String MESSAGES;
            
    /**
     * Tells whether the PdfValue is a RemoteGoToAction object.
     * 
     * @param pdfObject the dictionary.
     *      
     * @return {@code true} if the value is a remote go-to action other-
     *      wise {@code false}.
     */
    public static boolean isType(PdfValue pdfObject)
    {
        int numTypeCode = pdfObject.getTypeCode();

        if(! PageNode.strictMode)
        {
            if(numTypeCode == 2307)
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
    public RemoteGoToAction()
    {

    }

    /**
     * Constructs an object from the specified dictionary.
     * 
     * @param dictionary the dictionary.
     */
    RemoteGoToAction(PdfDictionary4 dictionary)
    {
        super(dictionary);
    }

    /**
     * {@inheritDoc}
     */
    public PdfValue copy()
    {
        return new RemoteGoToAction(this);
    }

    public PdfUri getFileSpec()
        throws PdfException, IOException
    {
        return (PdfUri) resolveObject(PdfNames.FILE_SPEC, Defaults.FILE_SPEC);
    }

    /**
     * Gets the dictionary array entry.
     * @return  the dictionary.
     * @throws PdfException     an error has occurred.
     * @throws IOException      an I/O error has occurred.
     */
    public PdfTypedDictionary getArray()
        throws PdfException, IOException
    {
        return (PdfTypedDictionary) resolveObject(PdfNames.ARRAY, Defaults.ARRAY);
    }

    /**
     * Gets the dictionary array item of {@code id}.
     * <p>
     * @param   id  the object id in range {@code 0..3}.
     * @return  the {@code PdfString} object at index or {@code null} if
     *      not available.
     * @throws  PdfException the id is out of range or an error was encountered.
     * @throws  IOException an I/O error was encountered.
     * @see     #INDEX_1
     * @see     #INDEX_2
     * @see     #INDEX_3
     */
    public PdfString getItem(int id)
        throws PdfException, IOException
    {
        PdfTypedDictionary t1Dictionary = getArray();

        if(t1Dictionary != null)
        {
            switch(id)
            {
                case INDEX_0:
                    return t1Dictionary.getFirstLine();

                case INDEX_1:
                    return t1Dictionary.getLastLine();

                case INDEX_2:
                    return t1Dictionary.getName2();

                case INDEX_3:
                    return t1Dictionary.getFontCache();

                default:
                    break;
            }

            throw new PdfException(MESSAGES);
        }

        return null;
    }

    /**
     * {@inheritDoc}
     */
    public int getTypeCode()
    {
        return 2307;
    }

    /**
     * Checks whether the array entry is present.
     * <p>
     * @return  {@code true} if the array is defined, {@code false}
     *      otherwise.
     * @see     com.bravavex.jpdf.core.PdfTypedDictionary
     */
    public boolean hasArray()
    {
        return hasKey(PdfNames.ARRAY);
    }

    /**
     * {@inheritDoc}
     */
    public void init()
        throws PdfException, IOException
    {
        super.init();
        setResources(PdfNames.REMOTE_GO_TO);
    }

    /**
     * Checks whether the action is enabled.
     * <p>
     * @return  {@code true} if an "enabled" was set to true, {@code false}
     *      otherwise.
     * @throws  PdfException an error has occurred.
     * @throws  IOException an I/O error has occurred.
     * @see     #setEnabled(boolean)
     */
    public boolean isEnabled()
        throws PdfException, IOException
    {
        boolean enabled = PageNode.strictMode;

        boolean useNewFormat = hasKey(PdfNames.ENABLED);

        if((! enabled) && useNewFormat)
        {
            useNewFormat = PdfBoolean.isBoolean(
                resolveValue(PdfNames.ENABLED));

            if(enabled)
            {
                return useNewFormat;
            }

            if(useNewFormat)
            {
                return
                    ((PdfBoolean) resolveValue(PdfNames.ENABLED)).getValue();
            }

            useNewFormat = false;
        }

        return useNewFormat;
    }

    /**
     * Sets the enabled entry.
     * <p>
     * @see     #isEnabled()
     */
    public void setEnabled(boolean enabled)
        throws PdfException, IOException
    {
        put(PdfNames.ENABLED, new PdfBoolean(enabled));
    }

    /**
     * Sets the file specification entry.
     * <p>
     * @see     #getFileSpec()
     */
    public void setFileSpec(PdfUri fileSpecification)
        throws PdfException, IOException
    {
        put(PdfNames.FILE_SPEC, fileSpecification);
    }

    /**
     * Sets the uri URL value of a remote address.
     * <p>
     * @param uri the remote uri URL.
     *
     * @throws PdfException An error has occurred.
     * @throws IOException An I/O error occurred.
     */
    public void setUrl(String uri)
        throws PdfException, IOException
    {
        final PdfUri specification = new PdfUri();
        specification.setUri(new URL(uri));
        setFileSpec(specification);
    }

    /**
     * Sets the dictionary array entry at the index.
     * <p>
     * @param   index   the array index in range {@code 0..3}
     * @param   value   the value for setting.
     * @throws PdfException
     *      an error has occurred or the index is out of range.
     * @throws IOException
     *      an I/O error has occurred.
     * @see #setArray(PdfTypedDictionary)
     * @see #INDEX_0
     * @see #INDEX_1
     * @see #INDEX_2
     * @see #INDEX_3
     */
    public void setEntry(int index, String value)
        throws PdfException, IOException
    {
        boolean enabled = PageNode.strictMode;

        PdfTypedDictionary dictionary = getArray();

        if(! enabled)
        {
            if(dictionary == null)
            {
                dictionary = new PdfTypedDictionary();
                setArray(dictionary);
            }
        }
        else
        {
            setArray(dictionary);
        }

        // In strict mode each case falls through to the next one.
        switch(index)
        {
            case INDEX_0:
                dictionary.setFirstLine(
                    new PdfString(value));

                if(! enabled)
                {
                    return;
                }

            case INDEX_1:
                dictionary.setLastLine(new PdfString(value));

                if(! enabled)
                {
                    return;
                }

            case INDEX_2:
                dictionary.setName(new PdfString(value));

                if(! enabled)
                {
                    return;
                }

            case INDEX_3:
                dictionary.setType(new PdfString(value));

                if(! enabled)
                {
                    return;
                }

                break;

            default:
                break;
        }

        throw new PdfException(MESSAGES);
    }

    /**
     * Sets the dictionary array.
     * <p>
     * @param   dictionary  the array dictionary.
     * @throws  PdfException error has occurred.
     * @throws  IOException a  I/O error has occurred.
     * @see     #getArray()
     * @see     #hasArray()
     */
    public void setArray(PdfTypedDictionary dictionary)
        throws PdfException, IOException
    {
        put(PdfNames.ARRAY, dictionary);
    }
}
