/*
 * Holds a PDF dictionary as name-to-value entries in an LruCache, writes it as "<<", key/value
 * pairs and ">>", and resolves indirect references through the document returned by getValue2().
 * put stores an indirect value as its reference after flushing it into that document, and stores a
 * direct value with this dictionary as its parent. resolveObject reverses this by loading
 * referenced objects and reparenting direct ones. The copy constructor copies each entry value,
 * and attach returns either this or a flushed copy depending on which document the dictionary
 * belongs to. hashCode combines sorted keys with resolved values and caches the result, and equals
 * compares those hashes.
 */
package com.bravavex.jpdf.core;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.util.HashUtil;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.cache.ValueResolver;
import com.bravavex.jpdf.util.LruCache;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public class PdfDictionary4 extends ParentedObject {

    /**
     * Index 1 and index 0 hold the opening and closing delimiters used by write; indexes 2 and 3
     * are the messages of the PdfExceptions thrown by put.
     */
    private static final String[] strings;

    // XOR-encoded string table
    static {
        String[] dechipher = new String[4];
        String[] encoded = { "", "", "", "" };
        // Each character is XORed with one of five fixed values picked by its position modulo 5,
        // so the key repeats every five characters.
        for (int n = 0; n < encoded.length; n++) {
            char[] toCharArray = encoded[n].toCharArray();
            for (int i2 = 0; i2 < toCharArray.length; i2++) {
                int i;
                switch (i2 % 5) {
                    case 0:
                        i = 74;
                        break;
                    case 1:
                        i = 104;
                        break;
                    case 2:
                        i = 30;
                        break;
                    case 3:
                        i = 100;
                        break;
                    default:
                        i = 111;
                        break;
                }
                toCharArray[i2] = (char) (toCharArray[i2] ^ i);
            }
            dechipher[n] = new String(toCharArray).intern();
        }
        strings = new String[] { ">>", "<<", dechipher[2], dechipher[3] };
    }

    /**
     * Allgemeines Wörterbuch ohne explizierten Typ
     */
    public PdfDictionary4()
    {
    }

    /**
     * Maps PdfName keys to PdfValue entries; an indirect value is held here as its
     * PdfIndirectReference, not as the object itself.
     */
    private LruCache entries = new LruCache();

    /**
     * Füllt das Wörterbuch mit den Werten eines anderen.
     */
	public PdfDictionary4(PdfDictionary4 p)
    {
        super(p);

        // The new cache is sized to the source's entry count, and every value goes through its own
        // copy(), so the keys are shared but the values are whatever copy() returns; a direct
        // PdfName, for example, returns itself.
        final LruCache l = new LruCache(p.entries.size());
        final Iterator iterator = p.entries.entrySet().iterator();
        while (iterator.hasNext())
        {
            final Map.Entry entry = (Map.Entry) iterator.next();
            l.put(entry.getKey(), ((PdfValue)entry.getValue()).copy());
        }
        entries = l;
    }

    /**
	 * {@inheritDoc}
	 */
	public PdfValue copy()
	{
		return new PdfDictionary4(this);
	}

    /**
	 * {@inheritDoc}
	 */
	public PdfValue attach(final PdfDocument document, final boolean dependend)
			throws PdfException, IOException
	{
		// A referenced dictionary is returned unchanged if its document id matches the target, and
		// otherwise a copy is flushed into the target document; an unreferenced one is flushed
		// only when dependend is true.
		if (getReference() != null)
		{
			if (getValue2().getDocumentId().compareTo(document.getDocumentId()) == 0)
				return this;
			else
			{
				// das Objekt gehört zu einem anderen Dokument
				final PdfValue dictionary = copy();
				document.flushObject(dictionary);
				return dictionary;
			}
		}
		// Objekt wieder freigeben und in dokumentischen Pool übernehmen
		if (dependend)
			document.flushObject(this);
		return this;
	}

	@Override
	public boolean equals(final Object o)
	{
		if (o instanceof PdfDictionary4)
		{
			// Two distinct dictionaries count as equal when their cached hashCode values match.
			return o == this ? true : hashCode() == o.hashCode();
		}
		return false;
	}

    public boolean isSameAs( PdfDictionary4 o ) {
    return o == this ? true : hashCode()==o.hashCode()?true:false;
    }

    public void write( ByteArrayBuilder p3 )
            throws IOException , PdfException
    {
        p3.append(strings[1]);

        // Entries are written in the cache's own iteration order, each as the key's name, one
        // space and the value's own serialization.
        final Iterator localIterator = keyIterator();

        while (localIterator.hasNext())
        {
            final PdfName localPdfName = (PdfName) localIterator.next();

            final PdfValue localPdfValue = (PdfValue) getEntries().get(localPdfName);
            localPdfName.write(p3);

            p3.appendChar(' ');

            localPdfValue.write(p3);
        }

        p3.append(strings[0]);
    }

		/**
		 * 32-bit FNV offset basis and prime, used by hashCode.
		 */
		private static final long FNV_BASIS = 0x811C9DC5L;
		private static final long FNV_PRIME = 16777619;

		/**
     * Returns the resolved value stored under the given name,
     * using the default load settings.
	 */
	public final PdfValue getObject(final PdfName entry)
			throws PdfException, IOException
	{
		return resolveObject(entry, Defaults.STANDARD);
	}

	/**
	 * Returns null for a missing key. A reference is loaded through the document with the given
	 * defaults and returned with no parent. A nested dictionary goes through ValueResolver first.
	 * Any non-reference result is bound to this document, has its reference cleared and gets this
	 * as its parent.
	 */
	public final PdfValue resolveObject(final PdfName name, final Defaults defaults)
			throws PdfException, IOException
	{
		PdfValue ret = (PdfValue) entries.get(name);
		if (ret == null)
		    return null ;
		
		if (PdfIndirectReference.isReference(ret))
		{
			ret = getValue2().loadObject((PdfIndirectReference) ret,defaults);
			ret.setParent(null);
			ret.setValue(getValue2());
			return ret;
		}

		if (isDictionary(ret))
		{	
			ret = ValueResolver.getInstance().resolve(ret,defaults);
		}
		ret.setValue(getValue2());
		ret.setReference(null);

		ret.setParent(this);
		
        return ret;
	}


	/**
	 * Dictionary types set bit 0x100 in their type code; getTypeCode here returns 256, which sets
	 * that bit, while PdfName returns 2, which does not.
	 */
	public static boolean isDictionary(PdfValue v) {
		return (v.getTypeCode() & 0x100) != 0;
    }

	/**
     * Returns the entry stored under {@link PdfNames#TYPE}.
     */
    public final PdfName getType() throws PdfException , IOException {
	return (PdfName)getObject(PdfNames.TYPE);
    }

    public final LruCache getEntries() {
	return entries;
    }

	/**
     * Returns the value for the key; an indirect value is resolved and
     * looked up again under the same key.
     */
	public final PdfValue resolveValue(final PdfName key)
			throws IOException, PdfException
	{
        // If the entry is a reference, the referenced object is loaded and the same key is looked
        // up again inside it; otherwise the value resolved by getObject is returned.
        if (!hasKey(key))
            return null;
        PdfValue v = (PdfValue) entries.get(key);
        {
            if (PdfIndirectReference.isReference(v))
            {
                v = getObject(key);
	            return ((PdfDictionary4) v).resolveValue(key);
            }
            return getObject(key);
        }
	}

    /**
     * {@inheritDoc}
     */
    public int getTypeCode() {
	return 256;
    }

    public final boolean hasKey(final PdfName key) {
	return entries.containsKey(key);
    }


    public int hashCode() {
        // A cached value of 0 means the hash has not been computed yet, so a hash that really is 0
        // is computed again on every call.
        if (cachedHash == 0) {
            long hash = FNV_BASIS;
            final PdfName[] keys = (PdfName[]) entries.keySet()
                    .toArray(new PdfName[entries.size()]);

            // Keys are sorted through PdfName.compareTo and then visited from last to first, so
            // the result does not depend on insertion order.
            Arrays.sort(keys);
            for (int j = keys.length - 1; j >= 0; j--) {
                final PdfName n = keys[j];
                long mixed = HashUtil.mix(hash, n.hashCode());
                try {
                    // The resolved value's hash is XORed in; if resolving throws, the exception is
                    // ignored and only the key's hash counts for that entry.
                    mixed ^= (long) getObject(n).hashCode();
                } catch (final Exception ex) { // ignore
                }
                hash = mixed * FNV_PRIME;
            }
            // The cast to int keeps only the low 32 bits of the long accumulator.
            cachedHash = (int) (hash & ~0L);
        }
        return cachedHash;
    }

    
    public final Iterator keyIterator() {
	return entries.keySet().iterator();
    }

    /**
     * Erzeugt einen Iterator über alle Elemente
     */
    public final Iterator entryIterator() {
	return entries.entrySet().iterator();
    }

   public final void put(PdfName key, PdfValue value)
            throws PdfException, IOException
    {
        // A null value means deletion, so put(key, null) behaves like remove(key).
        if (value == null) {
            remove(key);
            return;
        }
        if (value.getDocument() != null && value.getDocument() != getValue2())
            throw new PdfException(strings[3] );

        PdfValue old;
        // A reference that equals the stored one returns without calling markModified; any other
        // reference is stored as given.
        if (PdfIndirectReference.isReference(value)) {
            old = (PdfValue) entries.get(key);
            if (value.equals(old))
                return;

            entries.put(key, value);
            markModified();
            return;
        }

        value.setValue(getValue2());

        // The indirect object is flushed into the document and only its reference is kept, so a
        // later resolveObject loads it back.
        if(value.isIndirect() ) {
            final PdfDocument doc = getValue2();
            if (doc == null)
                throw new PdfException(strings[2] );

            // store the reference instead of the object itself
            getValue2().flushObject(value);
            entries.put(key, value.getReference());
        } else {
            entries.put(key, value);
            value.setParent(this);
        }
        markModified();
    }


    public final void remove(final PdfName key) throws PdfException , IOException {
    // markModified runs only when an entry was actually removed; removing an absent key changes
    // nothing.
    if(entries.remove(key) == null ) return ;
		markModified();
	}

	/**
     * Convenience und Bequemlichkeit
     */
    public final void setParentName(PdfName value)
            throws PdfException , IOException {
	// Despite its name, this writes the Subtype entry.
	put(PdfNames.SUBTYPE, value);
    }

    /**
     * Konvenience und Bequemlichkeit
     */
    public final void setType(PdfName value) throws PdfException , IOException {
	put(PdfNames.TYPE, value);
    }

    /**
     * The given cache replaces the entries without copying, so later changes to it show in this
     * dictionary and its cached hash is not reset.
     */
    public void setEntries(final LruCache dict) {
	entries = dict;
    }

    public final int getSize() {
    return entries.size();
    }


}
