package com.bravavex.jpdf.outline.view;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.tree.PdfNode;
import com.bravavex.jpdf.tree.PdfNodeFinder;

import java.awt.BorderLayout;
import java.io.IOException;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Shows the outline (bookmarks) of a document as a tree; a change of the selected item is
 * told to the panel's listeners.
 */
public final class OutlinePanel extends BasePanel {
    final JTree tree = new JTree(new DefaultMutableTreeNode());
    final JPopupMenu popupMenu = new JPopupMenu();

    public OutlinePanel() {
        setLayout(new BorderLayout());
        add(new JScrollPane(tree), BorderLayout.CENTER);
        tree.addTreeSelectionListener(new TreeSelectionHandler(this));
        tree.addMouseListener(new PopupHandler(this));
    }

    void selectionChanged(TreeSelectionEvent evt) {
        fireFirstChange();
    }

    protected void applyChanges() {
    }

    protected void onSourceSet(PdfDocument doc) throws PdfException, IOException {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        PdfNodeFinder outlines = doc.getCatalog().getThumbnail();
        if (outlines != null)
            addItems(root, outlines.getRoot());
        ((DefaultTreeModel) tree.getModel()).setRoot(root);
    }

    // adds the item, its children and its following siblings
    private void addItems(DefaultMutableTreeNode parent, PdfNode item) throws PdfException, IOException {
        for (; item != null; item = item.getNextSibling()) {
            LabelText node = new LabelText(item.getName(), item);
            parent.add(node);
            addItems(node, item.getFirstChild());
        }
    }
}
