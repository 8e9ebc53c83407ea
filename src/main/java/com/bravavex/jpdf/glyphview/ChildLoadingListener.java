/*
 * Lazily fills the outline tree when a node is expanded: the expanded OutlineNode builds its
 * children through loadChildren, and the listener then tells the DefaultTreeModel which child
 * indices were inserted so the JTree shows them. While loading, the frame shows a wait cursor and
 * takes no input, and any exception is passed to WindowUtils.reportError.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.Cursor;
import java.util.Enumeration;

import javax.swing.JFrame;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import com.bravavex.jpdf.ui.WindowUtils;

final class ChildLoadingListener implements TreeExpansionListener {
    private DefaultTreeModel treeModel;
    private JFrame frame;

    public ChildLoadingListener(
            DefaultTreeModel treeModel,
            JFrame frame) {
        this.treeModel = treeModel;
        this.frame = frame;
    }

    /**
     * Collapsing does nothing, so loaded children stay in the node and are not rebuilt when it is
     * expanded again.
     */
    public void treeCollapsed(TreeExpansionEvent event) {
    }

    public void treeExpanded(TreeExpansionEvent event) {
        OutlineNode node = (OutlineNode) event.getPath().getLastPathComponent();
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        frame.setEnabled(false);
        try {
            // loadChildren returns false once the node is loaded, so a second expansion sends no
            // duplicate insertion event.
            if (node.loadChildren()) {
                // Every current child is reported, so three new children give the indices {0, 1,
                // 2}.
                int[] newNodeIndices =
                        new int[node.getChildCount()];
                int length = 0;
                for (Enumeration e = node.children(); e.hasMoreElements();) {
                    TreeNode treeNode = (TreeNode) e.nextElement();
                    newNodeIndices[length] =
                            node.getIndex(treeNode);
                    length++;
                }
                treeModel.nodesWereInserted(node, newNodeIndices);
            }
        } catch (Exception exp) {
            WindowUtils.reportError(exp);
        }
        frame.setEnabled(true);
        frame.setCursor(Cursor.getDefaultCursor());
    }
}
