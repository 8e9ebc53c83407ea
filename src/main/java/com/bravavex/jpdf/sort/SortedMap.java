package com.bravavex.jpdf.sort;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfArray;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 *  The implementation of a sorted map.
 */
public abstract class SortedMap extends SortNodeBase
        implements SortedMapApi {
    /**
     *  Creates an empty sorted map.
     */
    SortedMap() {
    }
    
    /**
     *  Creates a copy of an existing sorted map.
     */
    SortedMap(SortedMap m) {
        super(m);
    }
    
    /**
     *  Get the array holding the keys and values in turn.
     */
    public PdfArray entries() throws PdfException, IOException {
        return (PdfArray) getObject(PdfNames.ENTRIES);
    }
    
    /**
     *  Insert a new key and the associated value
     *  into the map. An equal key has its pair replaced.
     *
     *  @param key a new key
     *  @param value a new value associated with the key
     *
     *  @return the result of {@link SortNode#extendLimits} for sort nodes,
     *          <b>false</b> otherwise
     */
    public boolean insert(PdfValue key, PdfValue value)
            throws PdfException, IOException {
        PdfArray ka = entries();
        if (ka == null) {
            reset();
            ka = (PdfArray) getObject(PdfNames.ENTRIES);
        }
        int sz = ka.size() / 2, i = 0;
        if (sz == 0) {
            ka.add(key);
            ka.add(value);
        } else {
            boolean loop = true;
            int vIndex = sz;
            for (i = 0; loop && i<sz; ++i) {
                if (((Comparable) key).compareTo(ka.get(i * 2)) <= 0) {
                    vIndex = i;
                    loop = false;
                }
            }
            if (vIndex == sz) {
                ka.add(key);
                ka.add(value);
            } else {
                vIndex *= 2;
                if (((Comparable) key).compareTo(ka.get(vIndex)) == 0) {
                    ka.updateItem(vIndex, key);
                    ka.updateItem(vIndex+1, value);
                } else {
                    ka.setItem(vIndex, key);
                    ka.setItem(vIndex+1, value);
                }
            }
        }
        boolean need_resort = (this instanceof SortNode) ?
            ((SortNode) this).extendLimits(key) : false;
        
        return need_resort;
    }
    
    /**
     *  Find a key.
     *
     *  @param key the key to find
     *  @return the value under the key or <b>null</b>
     */
    public PdfValue find(PdfValue key) throws PdfException, IOException {
        if (this instanceof SortNode) {
            if (((SortNode) this).compareKey(key) != 0)
                return null;
        }
        PdfArray ka = entries();
        if (ka == null || ka.size() == 0)
            return null;
        PdfValue found_key = null;
        for (int i = ka.size()-2; i >= 0; i -= 2) {
            found_key = ka.get(i);
            if (((Comparable) key).compareTo(found_key) == 0)
                return ka.get(i+1);
        }
        return null;
    }
    
    /**
     *  Get the list of sorted map keys.
     *
     *  @return a list of keys, or <b>null</b> if the map is empty.
     */
    public List keys() throws PdfException, IOException {
        PdfArray ka = entries();
        if (ka == null)
            return null;
        if (ka.size() > 0) {
            List lst = new ArrayList();
            for (int i = 0; i < ka.size(); i += 2)
                lst.add(ka.get(i));
            return lst;
        } else {
            return null;
        }
    }
    
    /**
     *  Clean up this sorted map: reset the underlying array.
     */
    public void reset() throws PdfException, IOException {
        super.reset();
        put(PdfNames.ENTRIES, new PdfArray());
    }
    
    /**
     *  Remove the entry associated with the key.
     *  If the removed key was the left or right child, the pair
     *  is set again from the remaining keys.
     *
     *  @param key the key to remove
     */
    public void remove(PdfValue key) throws PdfException, IOException {
        PdfArray ka = entries();
        if (ka == null)
            return;
        int sz = ka.size() / 2, i = 0;
        if (sz == 0)
            return;
        boolean loop = true;
        int vIndex = sz;
        for (i = 0; loop && i<sz; ++i) {
            if (((Comparable) key).compareTo(ka.get(i * 2)) == 0) {
                vIndex = i;
                loop = false;
            }
        }
        if (vIndex == sz)
            return;
        vIndex *= 2;
        
        ka.remove(vIndex);  /* key */
        ka.remove(vIndex);  /* value */
        if (ka.size() == 0)
            return;
        
        PdfValue parent_key = getLowerLimit(),
                child = getUpperLimit();
        boolean need_resetting = false;
        if (key.equals(parent_key)) {
            need_resetting = true;
            parent_key = ka.get(0);
        }
        if (key.equals(child)) {
            need_resetting = true;
            child = ka.get(ka.size() - 2);
        }
        if (need_resetting)
            setPair(parent_key, child);
    }
}
