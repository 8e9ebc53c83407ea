/*
 * Represents a PDF name, stored in encoded form where every character outside '!'..'~' becomes '#'
 * plus two hex digits. A static LruCache with 500 entries lets fromString and intern2 hand out one
 * shared instance per encoded key. equals, equalsName and compareTo all compare the encoded
 * string, hashCode caches that string's hash, and toString reverses the escaping for display.
 */
package com.bravavex.jpdf.core;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.dialog.ByteStrings;
import com.bravavex.dialog.DebugLog;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.util.LruCache;

/**
 *  Implements the Key of key-value pairs.
 */
public final class PdfName extends PdfObject implements Comparable 
{

    /**
     * The messages for PdfExceptions and debug logging are decoded the same way as in
     * PdfDictionary4, but with a different five-value key.
     */
    private static final String source;
    private static final String strings[];

    // XOR-encoded string table
    static {
        String encoded[] = { "", "", "", "" };
        String decoded[] = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char ac[] = encoded[n].toCharArray();
            for (int k = 0; k < ac.length; k++)
            {
                int i;
                switch(k % 5)
                {
                case 0: // '\0'
                    i = 79;
                    break;

                case 1: // '\001'
                    i = 94;
                    break;

                case 2: // '\002'
                    i = 82;
                    break;

                case 3: // '\003'
                    i = 15;
                    break;

                default:
                    i = 92;
                    break;
                }
                ac[k] = (char)(ac[k] ^ i);
            }
            decoded[n] = (new String(ac)).intern();
        }
        source = decoded[0];
        String as[] = new String[3];
        as[0] = decoded[1];
        as[1] = decoded[2];
        as[2] = decoded[3];
        strings = as;
    }

    /**
	 * Checks whether the value is a name.
	 */
	public final static boolean isName(final PdfValue o)
	{
		// Type code 2 marks a name; it matches getTypeCode below.
		final int code = o.getTypeCode();
		return code == 2;
	}

    /**
	 * Returns the cached instance for the name, caching direct names.
	 */
	public static PdfName intern2(PdfName name)
	{
		// A cached instance is returned if present; otherwise only a direct name is added to the
		// cache, and an indirect one is returned without being cached.
		final PdfName cached = (PdfName)cache.get(name);
		if (cached != null)
			return cached;

		if (!name.isIndirect())
			cache.put(name.name,name);

		return name;
	}

    /**
     * Attempts to create a named type from a string.
     *
     * Shortcut:
     * Calls #fromString and ignores any PdfException.
     *
     * @param name the key for the name
     * @return the PdfName-object or null in case of an errornous format
     */
    public static PdfName of(final String name) {
        // Calls fromString with raw false; on a PdfException, for example a null or empty string,
        // it prints the stack trace and returns null.
        try {
            return PdfName.fromString(name, false);
        } catch (final PdfException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static PdfName fromString(final String name, final boolean raw) throws PdfException 
    {
        if (name == null || name.length() == 0)
            throw new PdfException(strings[1]);


        // raw decides whether a '/' prefix is added, so fromString("A B", true) produces the key
        // "/A#20B". The constructor encodes that key again, which changes nothing because the
        // encoded output holds only characters from '!' to '~'.
        final String key = encode(name,raw);

        PdfName retval;
        retval = (PdfName)cache.get(key);
        if (retval != null) return retval;

        retval = new PdfName(key,false);

        cache.put(key, retval);
        return retval;
    }

	public PdfName(final PdfName source)
	{
		super(source);
		name = source.name;
	}

    private PdfName(String key, boolean convert) throws PdfException 
    {
        if (key == null || key.length() == 0)
            throw new PdfException(strings[0]);

        name = encode(key,convert);
    }

	private static String encode(final String key, boolean encodePrefix) 
	{
		// The two hex digits come from bits 4–7 and 0–3, so only the low byte of a character is
		// kept. A space (0x20) becomes "#20", and a character above 0xFF loses its higher bits.
		// The result is interned so that equal names share one String.
		final int len = key.length();
		final StringBuffer factory = new StringBuffer(len + 1);
		if(encodePrefix)
			factory.append('/');
		
		for (int i = 0; i < len; i++) 
		{
			final char s = key.charAt(i);
			if ('!' <= s && s <= '~')
				factory.append(s);
			else 
			{
				factory.append('#');
				factory.append(ByteStrings.toHexDigit(s >> 4 & 0xF));
				factory.append(ByteStrings.toHexDigit(s & 0xF));
			}
		}
		return factory.toString().intern();
	}

	private String name;

    private static LruCache cache;
    
    static {
        cache = new LruCache(500);
    }
    
    /**
	 * {@inheritDoc}
	 */
	public PdfValue copy()
	{
		// A direct name is shared as its own copy; an indirect one gets a new instance so that its
		// reference state stays separate.
		if (isIndirect())
			return new PdfName(this);
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	public int compareTo(final Object o)
	{
		// Names sort by their encoded strings, and any non-name compares as less.
		if (o instanceof PdfName)
			return name.compareTo(((PdfName)o).name);
		return -1;
	}

	public boolean equalsName( final PdfValue obj)
	{
        if ( null==obj ) return false;
		if(!isName(obj) ) return false ;

		return obj == this ? true : name.equals(((PdfName)obj).name);
	}

    public boolean equals( final Object obj )
	{
		if(obj == this) return true ;
		if(null==obj ) return false ;

		if(obj instanceof PdfName ) return((PdfName) obj).name.equals(name);
		return false;
    }

    public boolean isSameName(final PdfName o)
    {
    	return o == this ? true : o!=null && o.name.equals(name);
    }

    /**
	 * {@inheritDoc}
	 */
	public void write(final ByteArrayBuilder p3)
	{
		p3.append(name);
	}

	/**
	 * {@inheritDoc}
	 */
	public final int getTypeCode() {
		return 2;
	}

    public int hashCode() {
        // The String hash is cached; 0 is treated as not yet computed.
        if(cachedHash == 0	)
        {
            cachedHash = name.hashCode();

        }
        return cachedHash;
    }

	public String toString() 
	{
		// Without a '#' the first character, normally '/', is simply dropped. Otherwise the loop
		// starts at index 1 and turns each "#xy" into the character (x << 4 | y), so "/A#20B"
		// becomes "A B". An invalid hex digit is only logged, and decoding goes on.
		if (name.indexOf('#') >= 0) 
		{
			final StringBuffer factory = new StringBuffer(name.length());
			for (int i = 1; i < name.length(); i++) 
			{
				char s = name.charAt(i);
				if(s == '#' )
				{
					final int hi = ByteStrings.hexValue(name.charAt(++i));
					if (hi == -1) 
					{
						DebugLog.sendCommand(strings[2], source);
					}
					final int lo = ByteStrings.hexValue(name.charAt(++i));
					if (lo == -1) 
					{
						DebugLog.sendCommand(strings[2], source);
					}

					s = (char) (hi << 4 | lo);
				}			
				factory.append(s);
			}
			return factory.toString();
		}
		return name.substring(1);
	}
}
