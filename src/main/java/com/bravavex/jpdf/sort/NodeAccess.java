package com.bravavex.jpdf.sort;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfValue;

import java.io.IOException;

/**
 * Represents an addressing scheme
 * for iterating sorted maps.
 */
public interface NodeAccess extends TreeNode {
    /**
     * Find the sorted map for a key.
     */
    SortedMap findNode(PdfValue key) throws PdfException, IOException;

    /**
     *  Get a node at the given position in this tree.
     */
    SortNodeBase getNode(int idx) throws PdfException, IOException;

    /**
     *  Get this tree size.
     */
    int size() throws PdfException, IOException;

    /**
     *  Insert a sorted map node into this tree.
     */
    boolean insertNode(SortNodeBase node) throws PdfException, IOException;
}
