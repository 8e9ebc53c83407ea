/*
 * Lays out only the first child of a container, filling the parent with a one-pixel inset on every
 * side, and reports that child's own preferred and minimum sizes.
 */
package com.bravavex.editor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

class PaddedLayout implements LayoutManager {

	/** {@inheritDoc} */
	public void addLayoutComponent(String name, Component comp) {
		// Do nothing
	}

	/** {@inheritDoc} */
	public void removeLayoutComponent(Component comp) {
		// Do nothing
	}

	/** {@inheritDoc} */
	public Dimension preferredLayoutSize(Container parent) {
		return parent.getComponentCount() > 0 ? parent.getComponent(0).getPreferredSize(): new Dimension();
	}

	/** {@inheritDoc} */
	public Dimension minimumLayoutSize(Container parent) {
		return parent.getComponentCount() > 0 ? parent.getComponent(0).getMinimumSize() : new Dimension();
	}

	/** {@inheritDoc} */
	public void layoutContainer(Container parent) {
		if (parent.getComponentCount() <= 0)
			return;
		Component comp = parent.getComponent(0);
		// For a 100x40 parent the child gets bounds (1, 1, 98, 38); with no children the layout
		// returns early and both size methods return an empty Dimension.
		int x = 1;
		int y = 1;
		int w = parent.getWidth() - 2;
		int h = parent.getHeight() - 2;
		comp.setBounds(x, y, w, h);
	}
	
}
