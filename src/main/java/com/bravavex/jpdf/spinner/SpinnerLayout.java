package com.bravavex.jpdf.spinner;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
* Lays out a SpinnerField's children as SpinnerUI adds them: the text field on the left
* taking the free width, the up and down arrow buttons stacked on its right.
*/

class SpinnerLayout implements LayoutManager {
	static final int BUTTON_WIDTH = 16;

	public void addLayoutComponent(String name, Component comp) {}

	public void removeLayoutComponent(Component comp) {}

	public Dimension preferredLayoutSize(Container parent) {
		return size(parent, parent.getComponent(0).getPreferredSize());
	}

	public Dimension minimumLayoutSize(Container parent) {
		return size(parent, parent.getComponent(0).getMinimumSize());
	}

	private Dimension size(Container parent, Dimension field) {
		Insets insets = parent.getInsets();
		return new Dimension(field.width + BUTTON_WIDTH + insets.left + insets.right,
				field.height + insets.top + insets.bottom);
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		int width = parent.getWidth() - insets.left - insets.right;
		int height = parent.getHeight() - insets.top - insets.bottom;
		int fieldWidth = Math.max(0, width - BUTTON_WIDTH);
		parent.getComponent(0).setBounds(insets.left, insets.top, fieldWidth, height);
		parent.getComponent(1).setBounds(insets.left + fieldWidth, insets.top, BUTTON_WIDTH, height / 2);
		parent.getComponent(2).setBounds(insets.left + fieldWidth, insets.top + height / 2, BUTTON_WIDTH, height - height / 2);
	}
}
