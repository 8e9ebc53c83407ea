/*
 * Window that shows a tree of PDF objects in a FontTree inside a scroll pane. Each constructor
 * first calls init to build the frame with an empty tree, then calls loadTree with either the
 * document's cross-reference table or a given root value. loadTree wraps the root in an
 * OutlineNode, loads that root's children at once and swaps in a new model. It keeps one
 * ChildLoadingListener registered at a time in treeListener. Pressing Escape only hides the frame,
 * while closing it from the window hides and then disposes it.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.BorderLayout;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.ui.IconRegistry;
import com.bravavex.jpdf.ui.WindowUtils;

public final class FontTreeFrame extends JFrame {

    private FontTree tree;
    
    /**
     * Expansion listener tied to the current model; loadTree removes it before adding a new one,
     * so a listener from an old model does not stay attached to the tree.
     */
    private ChildLoadingListener treeListener;
    
    public FontTreeFrame(PdfDocument document) throws PdfException, Exception {
        treeListener = null;
        init();
        loadTree(document.getXrefTable());
    }
    
    /**
     * A null rootValue leaves the tree empty, because init has already cleared the model and the
     * constructor returns before loadTree.
     */
    public FontTreeFrame(PdfValue rootValue) throws IOException, PdfException {
        treeListener = null;
        if(GlyphViewer.initialized == 0)
        {
            init();
            if(rootValue == null)
            {
                return;
            }
        }
        loadTree(rootValue);
    }
    
    /**
     * Loads the root's children before the node goes into a model, so the first level is present
     * as soon as the model is set.
     */
    private TreeNode createTreeNode(PdfValue value) throws PdfException, IOException {
        OutlineNode node = new OutlineNode(value);
        node.loadChildren();
        return node;
    }
    
    private void init() throws IOException, PdfException {
        setTitle("PDF Objects");
        setIconImage(IconRegistry.getInstance().getIcon("tree").getImage());
        setSize(300, 400);
        tree = new FontTree();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
        // Starts with no model, so the tree stays empty until a root is loaded; treeListener is
        // still null here, so nothing is removed.
        loadTree(null);
        HideAction action = new HideAction(this);
        getRootPane().getActionMap().put("hide", action);
        // Escape hides the frame
        getRootPane().getInputMap(2).put(KeyStroke.getKeyStroke(27, 0), "hide");
        WindowUtils.centerOnScreen(this);
    }
    
    protected final void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if(GlyphViewer.initialized == 0)
        {
            // 201 is WindowEvent.WINDOW_CLOSING; every other event only gets the default handling
            // above.
            if (e.getID() != 201) {
                return;
            }
            setVisible(false);
        }
        dispose();
    }
    
    /**
     * Replaces the tree's content with rootValue, or clears the tree when rootValue is null.
     */
    private void loadTree(PdfValue rootValue) throws IOException, PdfException {
        int k = GlyphViewer.initialized;
        if(k != 0) {
            treeListener = null;
        }
        else {
            if(treeListener != null) {
                tree.removeTreeExpansionListener(treeListener);
                treeListener = null;
            }
        }
        if(rootValue != null) {
            OutlineNode node = (OutlineNode)createTreeNode(rootValue);
            DefaultTreeModel model = new DefaultTreeModel(node);
            treeListener = new ChildLoadingListener(model, this);
            tree.addTreeExpansionListener(treeListener);
            tree.setModel(model);
            // With a root loaded, returning here means the setModel(null) below runs only for a
            // null root.
            if(k == 0)
                return;
        }
        tree.setModel(null);
    }
}
