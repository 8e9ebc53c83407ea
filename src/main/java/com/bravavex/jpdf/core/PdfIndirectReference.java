/*
 * Represents an object number and generation pair, shared through a static cache so that of
 * returns one instance per pair while it stays cached. parse turns text such as "12 0 R" into a
 * reference via of, write emits the same form, and format drops the trailing R. hashCode uses the
 * same packed key as the cache, and equals compares the two numbers.
 */
package com.bravavex.jpdf.core;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.util.LruCache;
import java.util.StringTokenizer;

public final class PdfIndirectReference
extends BaseObject
{
    /**
     * Same rule as the other type checks, with code 5: under a zero PdfGlobals.flags only 5
     * matches; otherwise any odd type code does.
     */
    public static final boolean isReference( PdfValue value )
    {
        int type = value.getTypeCode();

        if (PdfGlobals.flags == 0) {
            if (type == 5) {
                return true;
            }

            type = 0;
        }

        return (1 & type) != 0;
    }

    public static PdfIndirectReference of( int number, int generation )
    {
        int flags = PdfGlobals.flags;
        // The first lookup is unsynchronized; on a miss it is repeated inside the lock so two
        // threads cannot both create and store an instance for one key. When PdfGlobals.flags is
        // nonzero nothing is created and a miss returns null.
        PdfIndirectReference value
            = (PdfIndirectReference)
                cache.get(
                    combine( number, generation ));
        if (flags == 0) {
            if (value == null) {
                synchronized (cache) {
                    value
                        = (PdfIndirectReference)
                        cache.get(
                            combine( number, generation ));
                    if (flags == 0) {
                        if (value == null) {
                            value = new PdfIndirectReference( number, generation );
                            cache.put(
                                combine( number, generation ), value );
                        }
                    }
                }
            }
        }

        return value;
    }

    public static PdfIndirectReference parse( String str )
    throws PdfException
    {
        // Tokens are split on spaces; fewer than three tokens make nextToken throw
        // NoSuchElementException, and a non-numeric number throws NumberFormatException.
        StringTokenizer tokenizer
            = new StringTokenizer( str, " " );
        int number
            = Integer.parseInt( tokenizer.nextToken() );
        int generation
            = Integer.parseInt( tokenizer.nextToken() );
        String end
            = tokenizer.nextToken();
        if (PdfGlobals.flags == 0) {
            if (end.equals("R") == false) {
                throw new PdfException( strings[ 0 ] );
            }
        }
        return PdfIndirectReference.of( number, generation );
    }

    /**
     * Packs generation above bit 24: number 12 with generation 1 gives 16777216 + 12 = 16777228.
     * Keys stay distinct only while number fits in 24 bits, since (16777216, 0) and (0, 1) both
     * give 16777216.
     */
    private static int combine(
        int number, int generation )
    {
        return (generation << 24) | number;
    }

    private PdfIndirectReference( int number, int generation )
    {
        this.number = number;
        this.generation = generation;
    }

    public boolean equals( Object object )
    {
        if (PdfGlobals.flags == 0) {
            if (object == this) {
                return true;
            }
        }
        if (PdfGlobals.flags == 0) {
            if (object == null) {
                return false;
            }
        }
        // Equality is by value, so two distinct instances for the same pair compare equal.
        if ((object instanceof PdfIndirectReference) == false) {
            return false;
        }
        PdfIndirectReference value
            = (PdfIndirectReference) object;
        if (PdfGlobals.flags == 0) {
            if (value.number != this.number) {
                return false;
            }
        }

        return value.generation == generation;
    }

    public void write( ByteArrayBuilder buf )
    {
        // Produces e.g. "12 0" followed by strings[1], " R", giving "12 0 R", the form parse
        // accepts.
        buf.appendInt( number );
        buf.append( ' ' );
        buf.appendInt( generation );
        buf.append( strings[ 1 ] );
    }

    public String format()
    {
        return new StringBuffer()
            .append( number ).append( " " )
            .append( generation )
            .toString();
    }

    public int getGeneration()
    {
        return generation;
    }

    public int getNumber()
    {
        return number;
    }

    public final int getTypeCode()
    {
        return 5;
    }

    /**
     * Consistent with equals because both depend only on number and generation.
     */
    public int hashCode()
    {
        return combine( number, generation );
    }

    private int generation;
    private int number;

    /**
     * Shared by every caller of of; lookups that may create entries go through synchronized
     * (cache).
     */
    private static LruCache cache = new LruCache( 100 );

    private static final String[] strings;

    static {
        String [] s = new String[ 2 ];

        char []chars = "".toCharArray();
        int len = chars.length;
        for (int i = 0; len > i; i++) {
            char c = chars[i];
            int mask;

            switch (i % 5) {
            case 0:
                mask = 47;
                break;
            case 1:
                mask = 8;
                break;
            case 2:
                mask = 74;
                break;
            case 3:
                mask = 118;
                break;
            default:
                mask = 81;
                break;
            }

            chars[i] = (char) (c ^ mask);
        }
        s[ 0 ]
            = new String(chars).intern();

        chars = "".toCharArray();
        len = chars.length;
        for (int i = 0; len > i; i++) {
            char c = chars[i];
            int mask;

            switch (i % 5) {
            case 0:
                mask = 47;
                break;
            case 1:
                mask = 8;
                break;
            case 2:
                mask = 74;
                break;
            case 3:
                mask = 118;
                break;
            default:
                mask = 81;
                break;
            }

            chars[i] = (char) (c ^ mask);
        }
        s[ 1 ]
            = " R";

        strings = s;
    }
}
