/*
 * A fixed 16-by-16 Swing icon that paints a white vertical line at column 2 and a gray one at
 * column 3, from row 2 to row 14.
 */
package com.bravavex.editor;

import javax.swing.Icon;

class GripIcon implements Icon {

	final TabHeader tabHeader;

	GripIcon(TabHeader header) {
		this.tabHeader = header;
	}

	public int getIconHeight() {
		return 16;
	}

	public int getIconWidth() {
		return 16;
	}

	public void paintIcon(java.awt.Component parent, java.awt.Graphics g, int x,
			int y) {
		g.setColor(java.awt.Color.white);
		g.drawLine(2, 2, 2, 14);
		g.setColor(java.awt.Color.gray);
		g.drawLine(3, 2, 3, 14);
	}

}
