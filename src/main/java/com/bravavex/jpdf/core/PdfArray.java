/*
 * Models a PDF array as an ordered list of child values kept in an ObjectList, and can write it in
 * PDF syntax or turn it into Java numbers, transforms and colors. Items enter through setItem,
 * which add, addAll and the color and int constructors all use. An indirect value is flushed to
 * the owning document and stored only as its reference, while a direct value is stored itself with
 * this array as its parent. Reading goes through get, which loads stored references from the
 * owning document and resolves dictionaries before returning them. Every mutation ends in
 * markModified, which clears the cached hash that hashCode and equals read.
 */
package com.bravavex.jpdf.core;

import com.bravavex.dialog.ByteArrayBuilder;
import com.bravavex.dialog.CharCodes;
import com.bravavex.dialog.ObjectList;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.Defaults;
import com.bravavex.jpdf.cache.ValueResolver;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.io.IOException;

public class PdfArray extends ParentedObject
{
    /**
     * setItem and updateItem store an indirect value here as its reference, so entries added that
     * way are direct values or references.
     */
    protected ObjectList items;
    /**
     * Exception texts used by index: 0 for updateItem without a document, 1 for toColor with an
     * unsupported size, 2 for a null item in setItem, 3 for setItem without a document.
     */
    private static final String[] messages;

    // Decodes the error messages.
    static
    {
        String[] rc = new String[4];
        String[] encoded = { "", "", "", "" };
        for (int n = 0; n < encoded.length; n++)
        {
            char[] ca = encoded[n].toCharArray();
            int len = ca.length;
            for (int i = 0; i < len; i++)
            {
                int key;
                // The key repeats every five characters, so index 7 uses the key of case 2.
                switch(i % 5)
                {
                case 0:
                    key = 40; break;
                case 1:
                    key = 1; break;
                case 2:
                    key = 104; break;
                case 3:
                    key = 73; break;
                default:
                    key = 59; break;
                }
                ca[i] = (char)(ca[i] ^ key);
            }
            // Interning lets identical texts share one String instance.
            rc[n] = new String(ca).intern();
        }
        messages = rc;
    }

    /**
     * Compares only the type code, so the argument must be non-null.
     */
    public static boolean isArray(PdfValue object)
    {
        return object.getTypeCode() == 7;
    }

    public static PdfArray fromColor(Color color) throws PdfException, IOException
    {
        PdfArray array = new PdfArray(3);
        // Scales each 0..255 channel to 0..1, so red 255 gives 1.0 and 128 gives about 0.502.
        array.add(new PdfNumber((float)color.getRed() / 255F));
        array.add(new PdfNumber((float)color.getGreen() / 255F));
        array.add(new PdfNumber((float)color.getBlue() / 255F));
        return array;
    }

    public PdfArray()
    {
        items = new ObjectList(4);
    }

    /**
     * Gives the same result as fromColor, built in place.
     */
    public PdfArray(Color color) throws PdfException, IOException
    {
        this(3);
        add(new PdfNumber((float)color.getRed() / 255F));
        add(new PdfNumber((float)color.getGreen() / 255F));
        add(new PdfNumber((float)color.getBlue() / 255F));
    }

    /**
     * The constructors below pass their item count here and then add exactly that many items.
     */
    public PdfArray(int size)
    {
        items = new ObjectList(size);
    }

    /**
     * Takes six numbers in order, the count that toAffineTransform reads as matrix entries.
     */
    public PdfArray(int a, int b, int c, int d, int e, int f) throws PdfException, IOException
    {
        this(6);
        add(new PdfNumber(a));
        add(new PdfNumber(b));
        add(new PdfNumber(c));
        add(new PdfNumber(d));
        add(new PdfNumber(e));
        add(new PdfNumber(f));
    }

    public PdfArray(int array[]) throws PdfException, IOException
    {
        this(array.length);
        for (int i = 0; i < array.length; i++)
            add(new PdfNumber(array[i]));
    }

    /**
     * Makes a deep copy in which each stored item, references included, is copied with copy(). The
     * ParentedObject copy constructor resets the owner to null, and no setParent call is made on
     * the copies here.
     */
    public PdfArray(PdfArray array)
    {
        super(array);
        int len = array.size();
        items = new ObjectList(len);
        for (int i = 0; i < len; i++)
        {
            PdfValue object = array.items.get(i);
            items.add(object.copy());
        }

    }

    /**
     * References are stored as given. Other values first take this array's document; an indirect
     * one is then flushed and replaced by its reference, and a direct one is stored and parented
     * to this array. A null value fails with messages[2], and an indirect value without a document
     * fails with messages[3].
     */
    public void setItem(int position, PdfValue object) throws PdfException, IOException
    {
        if (object != null)
        {
            if (PdfIndirectReference.isReference(object))
            {
                items.insert(position, object);
            } else
            {
                object.setValue(getValue2());
                if (object.isIndirect())
                {
                    if (getValue2() == null)
                        throw new PdfException(messages[3]);
                    getValue2().flushObject(object);
                    items.insert(position, object.getReference());
                } else
                {
                    items.insert(position, object);
                    object.setParent(this);
                }
            }
            // Runs only after the list has changed, so the outermost container is flushed with the
            // new content.
            markModified();
        } else
        {
            throw new PdfException(messages[2]);
        }
    }

    public void add(PdfValue object) throws PdfException, IOException
    {
        // Appends by inserting at the current size.
        setItem(items.size(), object);
    }

    public void addAll(PdfArray array) throws PdfException, IOException
    {
        // Reads through get, so a reference in the source is loaded from the source array's
        // document before setItem stores it here.
        for (int i = 0; i < array.size(); i++)
            add(array.get(i));

    }

    public void clear() throws PdfException, IOException
    {
        items.clear();
        markModified();
    }

    public PdfValue copy()
    {
        return new PdfArray(this);
    }

    public final boolean contains(PdfValue item)
    {
        return items.contains(item);
    }

    public final boolean equals(Object other)
    {
        // Compares cached hash codes and sizes first as a cheap rejection, then compares items
        // pairwise with Objects.equals.
        if (other instanceof PdfArray)
        {
            if (other == this)
                return true;
            if (hashCode() == other.hashCode() && size() == ((PdfArray) other).size())
            {
                // equal hash codes may still come from different items
                for (int i = 0; i < size(); i++)
                    if (!java.util.Objects.equals(items.get(i), ((PdfArray) other).items.get(i)))
                        return false;
                return true;
            }
        }
        return false;
    }

    public void write(ByteArrayBuilder writer) throws PdfException, IOException
    {
        writer.append('[');
        int len = items.size();
        for (int i = 0; i < len; i++)
        {
            items.get(i).write(writer);
            // Each item is followed by a space, so two items a and b produce "[a b ]".
            writer.append(' ');
        }

        writer.append(']');
    }

    public final PdfValue get(int index) throws PdfException, IOException
    {
        return get(index, Defaults.DEFAULT);
    }

    /**
     * For a stored reference, loads the target from the owning document and returns it with no
     * parent, leaving the reference in the list. A dictionary is passed through ValueResolver with
     * the given defaults. Any other value is tied to this array's document and parent and has its
     * reference cleared. Loading a reference needs an owning document.
     */
    public final PdfValue get(int index, Defaults defaults) throws PdfException, IOException
    {
        PdfValue object = items.get(index);
        if (object == null)
            return null;
        if (PdfIndirectReference.isReference(object))
        {
            object = getValue2().loadObject((PdfIndirectReference)object, defaults);
            object.setParent(null);
            return object;
        }
        if (PdfDictionary4.isDictionary(object))
            object = ValueResolver.getInstance().resolve(object, defaults);
        object.setValue(getValue2());
        object.setReference(null);
        object.setParent(this);
        return object;
    }

    public final ObjectList getItems()
    {
        return items;
    }

    public int getTypeCode()
    {
        return 7;
    }

    public int hashCode()
    {
        // Zero doubles as the not-computed marker, so an array whose hash is zero is recomputed on
        // every call.
        if (cachedHash == 0)
            cachedHash = CharCodes.hashOf(items);
        return cachedHash;
    }

    public int indexOf(PdfValue item)
    {
        return items.indexOf(item);
    }

    public final int size()
    {
        return items.size();
    }

    public void remove(int index) throws PdfException, IOException
    {
        items.removeAt(index);
        markModified();
    }

    /**
     * A reference is removed directly. An indirect value is matched through its reference, because
     * setItem stored only the reference. A direct value is removed by its index. A null argument
     * does nothing.
     */
    public void removeItem(PdfValue object) throws PdfException, IOException
    {
        if (object != null)
        {
            if (PdfIndirectReference.isReference(object))
            {
                items.remove(object);
                markModified();
                return;
            }
            if (!object.isIndirect())
            {
                remove(indexOf(object));
            } else
            {
                items.remove(object.getReference());
                markModified();
            }
        }
    }

    /**
     * Replaces the entry at index with the same storage rule as setItem. An equal reference
     * already at that index leaves the array unchanged and skips markModified. A null element
     * removes the entry instead.
     */
    public final void updateItem(int index, PdfValue element) throws PdfException, IOException
    {
        if (element != null)
        {
            if (PdfIndirectReference.isReference(element))
            {
                if (element.equals(items.get(index)))
                    return;
                items.set(index, element);
                markModified();
                return;
            } else
            {
                element.setValue(getValue2());
                if (element.isIndirect())
                {
                    if (getValue2() == null)
                        throw new PdfException(messages[0]);
                    getValue2().flushObject(element);
                    items.set(index, element.getReference());
                } else
                {
                    items.set(index, element);
                    element.setParent(this);
                }
            }
            markModified();
        } else
        {
            remove(index);
        }
    }

    public final AffineTransform toAffineTransform() throws PdfException, IOException
    {
        return new AffineTransform(toFloatArray());
    }

    /**
     * Fills from the last index down, resolving each entry through get. A null argument gets a new
     * array sized to this one; a caller-supplied array must hold at least size() slots.
     */
    public final PdfValue[] toArray(PdfValue values[]) throws PdfException, IOException
    {
        if (values == null)
            values = new PdfValue[size()];
        for (int i = size() - 1; i >= 0; i--)
            values[i] = get(i);

        return values;
    }

    /**
     * Works as toArray does, but passes the given defaults to get.
     */
    public final PdfValue[] toResolvedArray(PdfValue values[], Defaults defaults) throws PdfException, IOException
    {
        if (values == null)
            values = new PdfValue[size()];
        for (int i = size() - 1; i >= 0; i--)
            values[i] = get(i, defaults);

        return values;
    }

    /**
     * Each item must resolve to a PdfNumber, or the cast fails.
     */
    public final float[] toFloatArray() throws PdfException, IOException
    {
        float array[] = new float[size()];
        for (int i = array.length; --i >= 0;)
            array[i] = ((PdfNumber)get(i)).floatValue();

        return array;
    }

    public final int[] toIntArray() throws PdfException, IOException
    {
        int array[] = new int[size()];
        for (int i = array.length; --i >= 0;)
            array[i] = ((PdfNumber)get(i)).intValue();

        return array;
    }

    /**
     * Copies each entry into a new array as a reference, taking getReference() from values read
     * through get, and fills it from the last index down.
     */
    public final PdfArray copyResolved() throws PdfException, IOException
    {
        PdfArray array = new PdfArray(size());
        for (int i = size() - 1; i >= 0; i--)
        {
            PdfValue object = get(i);
            if (object == null || PdfIndirectReference.isReference(object))
                array.setItem(i, (PdfIndirectReference)object);
            else
                array.setItem(i, object.getReference());
        }

        return array;
    }

    /**
     * Chooses the device color space by item count: 1 for gray, 3 for RGB and 4 for CMYK,
     * converted to an AWT Color through ColorSpaceFactory. For example, [1 0 0] converts in
     * DeviceRGB. Any other count, including an empty array, throws with messages[1].
     */
    public final Color toColor() throws PdfException, IOException
    {
        if (size() > 0)
        {
            float array[] = toFloatArray();
            switch(size())
            {
            case 3:
                return ColorSpaceFactory.getInstance().createColorSpace(getValue2(), PdfNames.DEVICE_RGB).toRGB(array);

            case 4:
                return ColorSpaceFactory.getInstance().createColorSpace(getValue2(), PdfNames.DEVICE_CMYK).toRGB(array);

            case 1:
                return ColorSpaceFactory.getInstance().createColorSpace(getValue2(), PdfNames.DEVICE_GRAY).toRGB(array);
            }
        }
        throw new PdfException(messages[1]);
    }

}
