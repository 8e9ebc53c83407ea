/*
 * Shows the document's form-field names as a single-selection tree next to a scrollable preview
 * label. Setting a document rebuilds the tree from the field map. Selecting a leaf records its
 * name and renders that field's image on a white background into the label. Every Swing child is
 * created lazily by its getter, and the constructor builds the whole layout, so the preview label
 * exists before any selection event can arrive.
 */
package com.bravavex.jpdf.ui.tree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.image.ImageBuilder;
import com.bravavex.jpdf.handler.ImageCatalog;
import com.bravavex.jpdf.ui.WindowUtils;

public class ResourceTreePanel extends JPanel implements TreeSelectionListener {
    private PdfDocument document;
    private JSplitPane splitPane = null;
    private JScrollPane treeScroll = null;
    private JScrollPane previewScroll = null;
    private JTree tree = null;
    private JPanel previewPanel = null;
    private JLabel previewLabel = null;
    private String selectedName;

    /**
     * Blocks until the modal dialog is closed, then disposes it. A failure while loading the
     * document propagates before the dialog is shown.
     */
    public static final void showDialog(PdfDocument document, Component parent) throws IOException, PdfException {
        JDialog dlg = new JDialog(WindowUtils.getParentFrame(parent));
        dlg.setModal(true);
        ResourceTreePanel p = new ResourceTreePanel();
        p.setDocument(document);
        dlg.getContentPane().add(p);
        dlg.pack();
        WindowUtils.centerOnParent(dlg);
        dlg.setVisible(true);
        dlg.dispose();
    }

    public ResourceTreePanel() {
        initLayout();
    }

    public void addTreeSelectionListener(TreeSelectionListener listener) {
        getTree().addTreeSelectionListener(listener);
    }

    /**
     * Requires document to be set. Adds one child per form-field key, in the map's iteration
     * order, under a root labelled strings[1]. Keys must be Strings or the cast fails.
     */
    private DefaultMutableTreeNode buildTree() throws IOException, PdfException {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(strings[1]);
        Iterator ite = document.getAcroForm().getFormFields().keySet().iterator();
        boolean done = false;
        while (!done) {
            if (ite.hasNext()) {
                String name = (String) ite.next();
                root.add(new DefaultMutableTreeNode(name));
            } else
                done = true;
        }
        return root;
    }

    private JSplitPane getSplitPane() {
        if (splitPane == null) {
            splitPane = new JSplitPane();
            splitPane.setLeftComponent(getTreeScroll());
            splitPane.setRightComponent(getPreviewScroll());
            // The value is a proportion of the split pane's size, not a pixel offset.
            splitPane.setDividerLocation(.4);
        }
        return splitPane;
    }

    private JPanel getPreviewPanel() {
        if (previewPanel == null) {
            // The label is created here rather than in a getter because valueChanged uses the
            // field directly.
            previewLabel = new JLabel();
            previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
            previewLabel.setHorizontalTextPosition(SwingConstants.CENTER);
            previewLabel.setText("");

            previewPanel = new JPanel();
            previewPanel.setLayout(new BorderLayout());
            previewPanel.add(previewLabel, strings[0]);
        }
        return previewPanel;
    }

    private JScrollPane getPreviewScroll() {
        if (previewScroll == null) {
            previewScroll = new JScrollPane();
            previewScroll.setPreferredSize(new Dimension(320, 200));
            previewScroll.setViewportView(getPreviewPanel());
        }
        return previewScroll;
    }

    /**
     * Null while the root is selected, and also before any selection has been made.
     */
    public String getSelectedName() {
        return selectedName;
    }

    private JScrollPane getTreeScroll() {
        if (treeScroll == null) {
            treeScroll = new JScrollPane();
            treeScroll.setViewportView(getTree());
        }
        return treeScroll;
    }

    private JTree getTree() {
        if (tree == null) {
            tree = new JTree();
            // Single selection keeps getLastSelectedPathComponent unambiguous. Registering this
            // panel here means every tree, however it was created, reports selections to
            // valueChanged.
            tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            tree.addTreeSelectionListener(this);
        }
        return tree;
    }

    private void initLayout() {
        setLayout(new BorderLayout());
        add(getSplitPane(), strings[0]);
    }

    /**
     * The field is assigned before buildTree runs. If building fails, the panel holds the new
     * document while the tree still shows the old model.
     */
    public void setDocument(PdfDocument document) throws IOException, PdfException {
        this.document = document;
        DefaultMutableTreeNode root = buildTree();
        getTree().setModel(new DefaultTreeModel(root));
    }

    /**
     * Records the selected leaf's name and previews it. The name is stored before the builder
     * lookup, so a field without a builder still updates getSelectedName. In that case the
     * previous icon stays, and selecting the root likewise leaves the icon unchanged.
     */
    public void valueChanged(TreeSelectionEvent e) {
        try {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) getTree().getLastSelectedPathComponent();
            // Null occurs when the selection is cleared, for example when setDocument replaces the
            // model.
            if (null == n) return;
            if (n.isRoot()) {
                selectedName = null;
            } else {
                Object ud = n.getUserObject();
                ImageCatalog acroForm = document.getAcroForm();
                selectedName = ud.toString();
                ImageBuilder imb = acroForm.getBuilder(selectedName);
                if (null == imb) return;
                previewLabel.setIcon(new ImageIcon(imb.withBackground(Color.white).build()));
            }
        } catch (Exception ex) {
            // Exceptions are reported here instead of escaping the Swing event thread.
            WindowUtils.reportError(ex);
        }
    }

    private static final String[] strings;

    static {
        String[] decodedStrings = new String[2];
        char[] chars0 = "".toCharArray();
        for (int i = 0, j = chars0.length; i < j; ++i) {
            chars0[i] ^= (char) ((i % 5) == 0 ? 126 : (i % 5) == 1 ? 37 : (i % 5) == 2 ? 73 : (i % 5) == 3 ? 117 : 118);
        }
        // "Center" is the BorderLayout center constraint, used by both initLayout and
        // getPreviewPanel.
        decodedStrings[0] = "Center";
        char[] chars1 = "".toCharArray();
        // Builds the root label by XORing each character with a five-value key chosen by index
        // modulo 5.
        for (int i = 0, j = chars1.length; i < j; ++i) {
            chars1[i] ^= (char) ((i % 5) == 0 ? 126 : (i % 5) == 1 ? 37 : (i % 5) == 2 ? 73 : (i % 5) == 3 ? 117 : 118);
        }
        decodedStrings[1] = new String(chars1).intern();
        strings = decodedStrings;
    }
}
