/*
 * Renders tree cells by letting the default Swing renderer set colours and the standard icon, then
 * giving NamedTreeNode values their title as text and, when the IconRegistry knows the node's
 * description, the registered icon.
 */
package com.bravavex.jpdf.ui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/** Cell renderer for trees built from NamedTreeNode instances. Used by OutlineTree.
 */
public class NodeRenderer extends DefaultTreeCellRenderer {

	/**
  * {@inheritDoc}
	 */
    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean selected,
                                                  boolean expanded,
                                                  boolean leaf,
                                                  int row,
                                                  boolean hasFocus) {
        // Must run first: it applies the selection state and default icon, which the code below
        // then overrides.
        super.getTreeCellRendererComponent(tree, value, selected,
	                  expanded, leaf, row, hasFocus);
	    if (!(value instanceof NamedTreeNode))
		    return this; // a plain node keeps the text the default renderer gives it
	    IconRegistry reg = IconRegistry.getInstance();
	    NamedTreeNode node = (NamedTreeNode)value;
	    String desc = node.getDescription();
	    // Without a registry or description, only the text changes and the default icon stays.
	    if (reg == null || desc == null)
		    setText(node.getTitle());
	    else {
		    ImageIcon icon = reg.getIcon(desc);
		    // A null lookup leaves the default leaf or folder icon in place.
		    if (icon != null)
			    setIcon(icon);
		    setText(node.getTitle());
	    }
	    return this;
    }
}
