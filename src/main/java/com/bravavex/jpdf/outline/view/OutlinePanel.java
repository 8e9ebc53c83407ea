/*
 * Shows a document's outline as a tree. onSourceSet builds a new root and walks the outline items:
 * each item is added, then its children are added recursively, then the walk moves to the next
 * sibling; the result replaces the tree's root. A selection change reaches selectionChanged
 * through TreeSelectionHandler, which passes it on to the panel's listeners as the first change.
 */
package com.bravavex.jpdf.outline.view;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.tree.PdfNode;
import com.bravavex.jpdf.tree.PdfNodeFinder;
import com.bravavex.jpdf.ui.NamedTreeNode;
import com.bravavex.jpdf.ui.OutlineTree;

import java.awt.BorderLayout;
import java.io.IOException;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Shows the outline (bookmarks) of a document as a tree; a change of the selected item is
 * told to the panel's listeners.
 */
public final class OutlinePanel extends BasePanel {
    final OutlineTree tree = new OutlineTree();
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
        NamedTreeNode root = new NamedTreeNode(null);
        PdfNodeFinder outlines = doc.getCatalog().getThumbnail();
        // A document without outlines still gets an empty root, so the tree from the previous
        // document is cleared.
        if (outlines != null)
            addItems(root, outlines.getRoot());
        tree.setRoot(root);
    }

    // adds the item, its children and its following siblings
    private void addItems(DefaultMutableTreeNode parent, PdfNode item) throws PdfException, IOException {
        // Siblings are walked in a loop and only children recurse, so the recursion depth follows
        // the outline's nesting, not its length.
        for (; item != null; item = item.getNextSibling()) {
            LabelText node = new LabelText(item.getName(), item);
            parent.add(node);
            addItems(node, item.getFirstChild());
        }
    }
}
