package com.bravavex.jpdf.sort;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

/**
 * Handling parent nodes.
 */
public interface TreeNode {
    /**
     *  Get this tree node's parent.
     */
    TreeNode getTreeParent();

    /**
     *  Clean up this node for reuse.
     */
    void reset() throws PdfException, IOException;

    /**
     *  Set this tree node parent.
     */
    void setTreeParent(TreeNode parent);
}
