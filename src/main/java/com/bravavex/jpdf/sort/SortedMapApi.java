package com.bravavex.jpdf.sort;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;
import java.util.List;

/**
 * The interface describing the interactions with an
 * instance of SortedMap.
 */
public interface SortedMapApi extends TreeNode {
    /**
     *  Put a new key and the associated value into the map.
     *
     *  @param key a new key
     *  @param value a new value associated with the key
     *  @return the result of the sorted insert for sort nodes, false otherwise
     */
    boolean insert(PdfValue key, PdfValue value)
            throws PdfException, IOException;

    /**
     *  Find a key.
     *
     *  @param key the key to find
     *  @return a value under key or <b>null</b>
     */
    PdfValue find(PdfValue key) throws PdfException, IOException;

    /**
     *  Get the list of sorted map keys.
     *
     *  @return a list of keys.
     */
    List keys() throws PdfException, IOException;

    /**
     *  Remove the entry associated with the key.
     *
     *  @param key the key to remove
     */
    void remove(PdfValue key) throws PdfException, IOException;
}
