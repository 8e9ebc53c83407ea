/*
 * Lets the user drag the gap between neighbouring components of controlPanel.panel to resize them.
 * While no drag is active, mouseMoved sorts the components around the cursor into four lists held
 * on controlPanel and shows a resize cursor: children to the left, listeners to the right,
 * pendingItems above and history below. mousePressed records the start point and mouseDragged
 * passes points to the panel. mouseReleased widens each list to all aligned components, clamps the
 * shift and gives it to the item layout. Every handler does nothing while the item layout reports
 * a target.
 */
package com.bravavex.editor;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;

class ResizeMouseHandler extends MouseAdapter implements MouseMotionListener {

	final ControlPanel controlPanel;
	/**
	 * Press location of the current drag, null between drags; mouseMoved only regroups components
	 * while it is null.
	 */
	Point dragStart;

	ResizeMouseHandler(ControlPanel panel) {
		this.controlPanel = panel;
		this.savedCursor = null;
	}

	/**
	 * Cursor the panel had before the first resize cursor was shown, put back once the pointer
	 * leaves a gap or the panel.
	 */
	Cursor savedCursor;

	public void mousePressed(MouseEvent evt) {
		super.mousePressed(evt);
		if (this.controlPanel.getItemLayout().hasTarget()) {
			return;
		}
		this.dragStart = evt.getPoint();
		this.controlPanel.dragOrigin = null;
		if (this.controlPanel.repaintOnChange) {
			this.controlPanel.getWrapper().repaint();
		}
	}

	public void mouseReleased(MouseEvent evt) {
		super.mouseReleased(evt);
		if (this.controlPanel.getItemLayout().hasTarget()) {
			return;
		}
		// Each group takes in every component that shares the edge of its first member.
		if (this.controlPanel.children != null) {
			// The first member is the reference, and the contains check stops a component found
			// both in the panel and in itemsByName from being added twice.
			Component left = this.controlPanel.children.get(0);
			for (int index = 0; index < this.controlPanel.panel
					.getComponentCount(); ++index) {
				Component comp = this.controlPanel.panel.getComponent(index);
				if (!this.controlPanel.children.contains(comp)
						&& (comp.getX() + comp.getWidth()) == (left.getX() + left
								.getWidth())) {
					this.controlPanel.children.add(comp);
				}
			}
			if (null != this.controlPanel.itemsByName) {
				for (Iterator i = this.controlPanel.itemsByName.values()
						.iterator(); i.hasNext();) {
					Component comp = (Component) i.next();
					if (!this.controlPanel.children.contains(comp)
							&& (comp.getX() + comp.getWidth()) == (left.getX() + left
									.getWidth())) {
						this.controlPanel.children.add(comp);
					}
				}
			}
		}
		if (this.controlPanel.listeners != null) {
			Component right = this.controlPanel.listeners.get(0);
			for (int index = 0; index < this.controlPanel.panel
					.getComponentCount(); ++index) {
				Component comp = this.controlPanel.panel.getComponent(index);
				if (!this.controlPanel.listeners.contains(comp)
						&& comp.getX() == right.getX()) {
					this.controlPanel.listeners.add(comp);
				}
			}
			if (null != this.controlPanel.itemsByName) {
				for (Iterator i = this.controlPanel.itemsByName.values()
						.iterator(); i.hasNext();) {
					Component comp = (Component) i.next();
					if (!this.controlPanel.listeners.contains(comp)
							&& comp.getX() == right.getX()) {
						this.controlPanel.listeners.add(comp);
					}
				}
			}
		}
		if (this.controlPanel.pendingItems != null) {
			Component top = this.controlPanel.pendingItems.get(0);
			for (int index = 0; index < this.controlPanel.panel
					.getComponentCount(); ++index) {
				Component comp = this.controlPanel.panel.getComponent(index);
				if (!this.controlPanel.pendingItems.contains(comp)
						&& (comp.getY() + comp.getHeight()) == top.getY()
								+ top.getHeight()) {
					this.controlPanel.pendingItems.add(comp);
				}
			}
			if (null != this.controlPanel.itemsByName) {
				for (Iterator i = this.controlPanel.itemsByName.values()
						.iterator(); i.hasNext();) {
					Component comp = (Component) i.next();
					if (!this.controlPanel.pendingItems.contains(comp)
							&& (comp.getY() + comp.getHeight()) == top.getY()
									+ top.getHeight()) {
						this.controlPanel.pendingItems.add(comp);
					}
				}
			}
		}
		if (this.controlPanel.history != null) {
			Component bottom = this.controlPanel.history.get(0);
			for (int index = 0; index < this.controlPanel.panel
					.getComponentCount(); ++index) {
				Component comp = this.controlPanel.panel.getComponent(index);
				if (!this.controlPanel.history.contains(comp)
						&& comp.getY() == bottom.getY()) {
					this.controlPanel.history.add(comp);
				}
			}
			if (null != this.controlPanel.itemsByName) {
				for (Iterator i = this.controlPanel.itemsByName.values()
						.iterator(); i.hasNext();) {
					Component comp = (Component) i.next();
					if (!this.controlPanel.history.contains(comp)
							&& comp.getY() == bottom.getY()) {
						this.controlPanel.history.add(comp);
					}
				}
			}
		}
		boolean adjusted = false;
		// Only one axis is adjusted per release, and horizontal wins when both pairs exist,
		// matching the cursor precedence in mouseMoved.
		if (this.controlPanel.children != null
				&& this.controlPanel.listeners != null) {
			adjusted = true;
			// Example: pressed at x 100 and released at x 130 gives diffX 30 before clamping.
			int diffX = evt.getX() - this.dragStart.x;
			int dx = computeHorizontalShift(diffX, controlPanel.children,
					controlPanel.listeners);
			// The left group gets dx as the third argument, and the right group gets dx first and
			// -dx third, so the two sides receive opposite amounts.
			this.controlPanel.getItemLayout().placeComponents(
					controlPanel.children, 0, 0, dx, 0);
			this.controlPanel.getItemLayout().placeComponents(
					controlPanel.listeners, dx, 0, -dx, 0);
		} else if (this.controlPanel.pendingItems != null
				&& this.controlPanel.history != null) {
			adjusted = true;
			int diffY = evt.getY() - this.dragStart.y;
			int dy = computeVerticalShift(diffY, controlPanel.pendingItems,
					controlPanel.history);
			this.controlPanel.getItemLayout().placeComponents(
					controlPanel.pendingItems, 0, 0, 0, dy);
			this.controlPanel.getItemLayout().placeComponents(
					controlPanel.history, 0, dy, 0, -dy);
		}
		if (adjusted) {
			// Invalidating the panel and then validating the wrapper runs the layout again before
			// each moved component is validated and repainted.
			this.revalidateLayout();
			revalidateComponents(controlPanel.children);
			revalidateComponents(controlPanel.listeners);
			revalidateComponents(controlPanel.history);
			revalidateComponents(controlPanel.pendingItems);
		}
		// Clearing dragStart lets the next mouseMoved recompute the groups.
		this.dragStart = null;
		this.controlPanel.dragOrigin = null;
		if (this.controlPanel.repaintOnChange) {
			this.controlPanel.getWrapper().repaint();
		}
	}

	private void revalidateLayout() {
		this.controlPanel.panel.invalidate();

		this.controlPanel.getWrapper().validate();
	}

	// Limits the shift so that no component becomes smaller than 20 pixels.
	private int computeVerticalShift(int diffY, ArrayList<Component> children,
			ArrayList<Component> listeners) {
		// Same scheme as computeHorizontalShift but with heights and vgap: the upper group grows
		// by diffY and the lower group shrinks by it.
		int dy = 0;
		for (int index = 0; index < children.size(); ++index) {
			Component comp = children.get(index);
			int side = comp.getHeight() + diffY
					- this.controlPanel.getItemLayout().vgap;
			dy = side < 20 ? Math.max(dy, 20 - side) : dy;
		}
		if (dy > 0) {
			return diffY + dy;
		}
		for (int index = 0; index < listeners.size(); ++index) {
			Component comp = listeners.get(index);
			int side = comp.getHeight() - diffY
					- this.controlPanel.getItemLayout().vgap;
			dy = side < 20 ? Math.max(dy, 20 - side) : dy;
		}
		return diffY - dy;

	}

	// Limits the shift so that no component becomes narrower than 20 pixels.
	private int computeHorizontalShift(int diffX, ArrayList<Component> children,
			ArrayList<Component> listeners) {
		// First pass, for the left group, which grows by diffX. Example: width 50, hgap 5, diffX
		// -40 gives side 5, so dx becomes 15 and -25 is returned, leaving 50 - 25 - 5 = 20.
		int dx = 0;
		for (int index = 0; index < children.size(); ++index) {
			Component comp = children.get(index);
			int side = comp.getWidth() + diffX
					- this.controlPanel.getItemLayout().hgap;
			dx = side < 20 ? Math.max(dx, 20 - side) : dx;
		}
		// If the left side needed clamping, the right side is not checked, and the leftward shift
		// is reduced by the largest shortfall.
		if (dx > 0) {
			return diffX + dx;
		}
		for (int index = 0; index < listeners.size(); ++index) {
			Component comp = listeners.get(index);
			// Second pass, for the right group, which shrinks by diffX. Example: width 60, hgap 5,
			// diffX 45 gives side 10, so dx is 10 and 35 is returned, leaving 60 - 35 - 5 = 20.
			int side = comp.getWidth() - diffX
					- this.controlPanel.getItemLayout().hgap;
			dx = side < 20 ? Math.max(dx, 20 - side) : dx;
		}
		return diffX - dx;

	}

	private void revalidateComponents(ArrayList<Component> items) {
		if (items != null) {
			for (int index = 0; index < items.size(); ++index) {
				Component comp = items.get(index);
				comp.invalidate();
				comp.validate();
				comp.repaint();
			}
		}
	}

	public void mouseDragged(MouseEvent e) {
		if (this.controlPanel.getItemLayout().hasTarget()) {
			return;
		}
		// Horizontal pairs go to endDrag and vertical pairs go to startDrag; without a complete
		// pair the drag is ignored.
		if (this.controlPanel.children != null
				&& this.controlPanel.listeners != null) {
			this.controlPanel.endDrag(e.getPoint());
			return;
		}
		if (this.controlPanel.pendingItems == null
				|| this.controlPanel.history == null) {
			return;

		}
		this.controlPanel.startDrag(e.getPoint());
	}

	public void mouseMoved(MouseEvent evt) {
		if (this.controlPanel.getItemLayout().hasTarget()) {
			return;
		}
		// During a drag the groups found before the press stay fixed.
		if (null != this.dragStart) {
			return;
		}
		int x = evt.getX();
		int y = evt.getY();
		// The groups are rebuilt from nothing on every move, so a null list means no component was
		// found on that side.
		this.controlPanel.children = null;
		this.controlPanel.listeners = null;
		this.controlPanel.pendingItems = null;
		this.controlPanel.history = null;
		for (int i = 0; i < this.controlPanel.panel.getComponentCount(); ++i) {
			JComponent comp = (JComponent) this.controlPanel.panel
					.getComponent(i);
			Rectangle box = comp.getBounds();
			// A component containing the point 8 pixels to the right goes to listeners, even if it
			// also contains the point 8 pixels to the left. Otherwise it goes to children, which
			// therefore fills only when a component's right edge lies within 8 pixels of the
			// cursor.
			if (box.contains(x + 8, y)) {
				if (null == this.controlPanel.listeners) {
					this.controlPanel.listeners = new ArrayList<Component>();
				}
				this.controlPanel.listeners.add(comp);
			} else if (box.contains(x - 8, y)) {
				if (null == this.controlPanel.children) {
					this.controlPanel.children = new ArrayList<Component>();
				}
				this.controlPanel.children.add(comp);
			}
			if (box.contains(x, y - 8)) {
				if (null == this.controlPanel.pendingItems) {
					this.controlPanel.pendingItems = new ArrayList<Component>();
				}
				this.controlPanel.pendingItems.add(comp);
			} else if (box.contains(x, y + 8)) {
				if (null == this.controlPanel.history) {
					this.controlPanel.history = new ArrayList<Component>();
				}
				this.controlPanel.history.add(comp);
			}
		}
		if (null != this.controlPanel.children
				&& null != this.controlPanel.listeners) {
			// The original cursor is saved only once, so repeated moves over a gap never record a
			// resize cursor as the original.
			if (null == this.savedCursor) {
				this.savedCursor = this.controlPanel.panel.getCursor();
			}
			this.controlPanel.panel.setCursor(Cursor
					.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
			return;
		} else if (null != this.controlPanel.pendingItems
				&& null != this.controlPanel.history) {
			if (null == this.savedCursor) {
				this.savedCursor = this.controlPanel.panel.getCursor();
			}
			this.controlPanel.panel.setCursor(Cursor
					.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
			return;
		} else if (null == this.savedCursor) {
			return;
		}
		// Away from any gap the saved cursor is restored, and savedCursor keeps its value
		// afterwards.
		this.controlPanel.panel.setCursor(this.savedCursor);
	}

	public void mouseExited(MouseEvent evt) {
		super.mouseExited(evt);
		if (this.controlPanel.getItemLayout().hasTarget()) {
			return;
		}
		// Leaving the panel restores the cursor only if one was ever saved.
		if (null == this.savedCursor) {
			return;
		}
		this.controlPanel.panel.setCursor(this.savedCursor);
	}
}
