/*
 * Keeps PDF values in an LruCache capped at 20 entries, keyed by each value's indirect reference.
 * Callers add values, look them up by reference, and remove or clear them. Values that are not
 * indirect are never stored.
 */
package com.bravavex.jpdf.cache;

import com.bravavex.dialog.DebugLog;
import com.bravavex.jpdf.core.PdfIndirectReference;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.util.LruCache;
public final class ObjectCache
{
    private LruCache cache = null;

    public ObjectCache()
    {
        cache = new LruCache(20);
    }

    public void clear()
    {
        cache.clear();
    }

    /**
     * The cast holds because add stores only PdfValue instances.
     */
    public PdfValue lookup(PdfIndirectReference ref)
    {
        return (PdfValue) cache.get(ref);
    }

    public void add(PdfValue val)
    {
        // Only indirect values are cached, under their own reference; any other value is passed to
        // DebugLog with the first two string-table entries and dropped.
        if (!val.isIndirect())
            DebugLog.sendCommand(strings[1], strings[0]);
        else
            cache.put(val.getReference(), val);
    }

    public void remove(PdfIndirectReference ref)
    {
        cache.remove(ref);
    }

    
    public void clearCache()
    {
        cache.clear();
    }
    /**
     * Filled once by the static block below; add reads entries 0 and 1.
     */
    private static final String strings[];
    static 
    {

String s0;
String as1[] = new String[2];
		    // undo the xor applied to the string table
		    char ac[] = ("").toCharArray();
		    for(int i = 0; i < ac.length; i++)
		        ac[i] ^= (i % 5 == 0 ? 70 : i % 5 == 1 ? 20 : i % 5 == 2 ? 30 : i % 5 == 3 ? 35 : 114);

		    s0 = (new String(ac)).intern();
		    as1[0] = s0;
		    char ac1[] = ("").toCharArray();
		    for(int j = 0; j < ac1.length; j++)
		        ac1[j] ^= (j % 5 == 0 ? 70 : j % 5 == 1 ? 20 : j % 5 == 2 ? 30 : j % 5 == 3 ? 35 : 114);

		    s0 = (new String(ac1)).intern();
		    as1[1] = s0;
		    strings = as1;
    }
}
