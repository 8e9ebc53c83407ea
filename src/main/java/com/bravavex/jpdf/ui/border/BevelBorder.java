/*
 * Paints a beveled frame of the given pixel thickness around a component, with the highlight on
 * top and left and the shadow on bottom and right when RAISED, and swapped otherwise. The insets
 * reserve that thickness on every side. Colors not passed in are derived from the component's
 * background when first painted.
 */
package com.bravavex.jpdf.ui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public final class BevelBorder implements Border {
	public static final int RAISED = 0;
	public static final int LOWERED = 1;

	/**
	 * Any value other than RAISED paints as lowered.
	 */
	protected int style = RAISED;
	protected int thickness = 1;
	protected Color highlight;
	protected Color shadow;

	public BevelBorder() {
		this(RAISED, 1);
	}

	public BevelBorder(int type) {
		this(type, 1);
	}

	public BevelBorder(int style, int thickness) {
		this(style, thickness, null, null);
	}

	public BevelBorder(int style, int thickness, Color highlight, Color shadow) {
		this.style = style;
		this.thickness = thickness;
		this.highlight = highlight;
		this.shadow = shadow;
	}

	@Override
	public boolean isBorderOpaque() {
		return true;
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return new Insets(thickness, thickness, thickness, thickness);
	}

	/**
	 * The derived color is stored in the field, so after the first paint this border keeps those
	 * colors for any later component, whatever its background.
	 */
	public Color getHighlight(Component c) {
		if (highlight == null) {
			highlight = c.getBackground().brighter();
		}
		return highlight;
	}

	public Color getShadow(Component c) {
		if (shadow == null) {
			shadow = c.getBackground().darker();
		}
		return shadow;
	}

	@Override
	public void paintBorder(Component c, Graphics graphics, int x, int y, int width, int height) {
		Color topLeft;
		Color bottomRight;

		if (style == RAISED) {
			topLeft = getHighlight(c);
			bottomRight = getShadow(c);
		} else {
			topLeft = getShadow(c);
			bottomRight = getHighlight(c);
		}

		// Rings go from the innermost (i = thickness - 1) outward; with thickness 2, x 0 and width
		// 10, ring 1 spans columns 1 to 8 and ring 0 spans columns 0 to 9. Bottom and right lines
		// are drawn after top and left, so they take the shared corner pixels.
		for (int i = thickness - 1; i >= 0; --i) {
			graphics.setColor(topLeft);
			graphics.drawLine(x + i, y + i, x + width - i - 1, y + i);
			graphics.drawLine(x + i, y + i, x + i, y + height - i - 1);

			graphics.setColor(bottomRight);
			graphics.drawLine(x + width - i - 1, y + i, x + width - i - 1, y + height - i - 1);
			graphics.drawLine(x + i, y + height - i - 1, x + width - i - 1, y + height - i - 1);
		}
	}
}
