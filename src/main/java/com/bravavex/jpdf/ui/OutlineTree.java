package com.bravavex.jpdf.ui;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

/** Class for JTree-based displays of PDF Outline trees or similar structures.
 *  The tree is not editable, allows single selection, hides its root node
 *  and renders its nodes with a NodeRenderer.
 *
 */
public final class OutlineTree extends JTree {

    /* This is the default root label for a tree. It is not visible by default. */
    private static final String rootLabel = decode("");

    /** Decodes an XOR-encoded string literal. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /** Constructor. Creates an empty named tree with default root.
     */
    public OutlineTree() {
        super();
        createRoot();
        configure();
    }

    /** Creates the default root node and hides it.
     */
    public void createRoot() {
        setRoot(new NamedTreeNode(rootLabel));
        setRootVisible(false);
    }

    /** Returns the tree root node.
     * @return the named tree node for the tree root
     */
    public NamedTreeNode getRoot2() {
        return (NamedTreeNode)getModel().getRoot();
    }

    /** Constructor. Creates a tree containing the specified elements.
     * @param table a hash table containing the tree elements
     * @see JTree#JTree(Hashtable)
     */
    public OutlineTree(Hashtable table) {
        super(table);
        configure();
    }

    /** Constructor. Creates a tree containing the specified elements.
     * @param elements a vector containing the tree elements
     * @see JTree#JTree(Vector)
     */
    public OutlineTree(Vector elements) {
        super(elements);
        configure();
    }

    /** Constructor. Creates a tree containing the specified elements.
     * @param elements an array of objects to initialize the tree
     * @see JTree#JTree(Object[])
     */
    public OutlineTree(Object[] elements) {
        super(elements);
        configure();
    }

    /** Constructor. Creates a tree using the specified tree model.
     * @param model the tree model containing the tree root and elements
     * @see JTree#JTree(TreeModel)
     */
    public OutlineTree(TreeModel model) {
        super(model);
        configure();
    }

    /** Constructor. Creates a tre based on the specified root node
     * @param root the tree root node
     * @see JTree#JTree(TreeNode)
     */
    public OutlineTree(TreeNode root) {
        super(root);
        configure();
    }

    /** Constructor. Creates a tree from te specified root
     * @param root root node for the new tree
     * @param asksAllowsChildren how leaf nodes are determined
     * @see JTree#JTree(TreeNode, boolean)
     */
    public OutlineTree(TreeNode root, boolean asksAllowsChildren) {
        super(root, asksAllowsChildren);
        configure();
    }

    /** Configures the tree display and selection settings.
     *
     */
    private void configure() {
        setEditable(false);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setShowsRootHandles(true);
        setRootVisible(false);
        NodeRenderer renderer = new NodeRenderer();
        setCellRenderer(renderer);
    }

    public void setBackground(Color color) {
        super.setBackground(color);
        NodeRenderer renderer =(NodeRenderer)getCellRenderer();
        if (renderer == null)
            return;
        renderer.setBackgroundNonSelectionColor(color);
    }

    /** Add a named tree node to the tree as a child of the parent node. The parent node
     *  must have been previously inserted into the tree.
     * @param parent the parent of <i>node</i>, or null for the root
     * @param node node to be inserted as a child of <i>parent</i>
     */
    public void addNode(NamedTreeNode parent, NamedTreeNode node) {
        if (parent == null)
            parent = getRoot2();
        DefaultTreeModel model = (DefaultTreeModel)getModel();
        model.insertNodeInto(node, parent, parent.getChildCount());
    }
  
    /**
     * Reloads the tree model so that its listeners are notified of changes.
     * <p>Nothing is done if the tree has no model.
     */
    public void reloadModel() {
        DefaultTreeModel model = (DefaultTreeModel)getModel();
        if (model == null)
          return;
        model.reload();
    }
  
    /** Removes the specified tree node. */
    protected void removeNode(NamedTreeNode node) {
       DefaultTreeModel model = (DefaultTreeModel)getModel();
       model.removeNodeFromParent(node);
    }

    /** Sets the root node for the tree.
     * @param root the tree's root node
     * @see JTree#setModel
     */
    public void setRoot(NamedTreeNode root) {
	    setModel(new DefaultTreeModel(root));
    }
}
