package com.bravavex.jpdf.ui.border;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * A JPanel with a single component inside and a bevel border.
 *
 */
public final class BorderedPanel extends JPanel implements BorderFlags {
	private static final String layoutConstraint = "Center".intern();

	public BorderedPanel() {
		setBorder(new BevelBorder(BevelBorder.LOWERED));
	}

	public BorderedPanel(Component c) {
		setBorder(new BevelBorder(BevelBorder.LOWERED));
		setLayout(new BorderLayout());
		add(layoutConstraint, c);
	}
}
