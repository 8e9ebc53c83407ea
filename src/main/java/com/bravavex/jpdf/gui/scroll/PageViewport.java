/*
 * Viewport for a page grid held as its single child panel: it maps view points to page cells,
 * finds the nearest or visible pages and scrolls to a page. Its methods read the parent
 * PageScrollPane's scroll bars and a view rectangle narrowed by getViewRect, and they cast cells
 * to ScalableCell or LayoutFlags as each needs. updateVisibility marks each cell as selected when
 * it intersects the view rectangle. getNearestPageIndex considers only selected cells, so it
 * relies on updateVisibility having run for the current view.
 */
package com.bravavex.jpdf.gui.scroll;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JViewport;

public final class PageViewport extends JViewport
{
	/**
	 * Returns a 1-based page number: 1 when the viewport is empty, otherwise the index of the
	 * closest selected cell plus one. The reference point is shifted across the view rectangle by
	 * the scroll fractions, not fixed at its centre; e.g. view x 0, width 800 and a horizontal
	 * position of 0.5 give centralX = 400, while a position of 1.0 gives 800.
	 */
	public int getNearestPageIndex()
	{
		if (this.getComponentCount() <= 0)
			return 1;
		PageScrollPane parentView = (PageScrollPane) getParent();
		Rectangle normalizedViewRect = getViewRect();

		float hpos = parentView.getHorizontalPosition();
		int centralX = (int)(normalizedViewRect.getX() + normalizedViewRect.getWidth() * hpos);
		float vpos = parentView.getVerticalPosition();
		int centralY = (int)(normalizedViewRect.getY() + normalizedViewRect.getHeight() * vpos);

		JPanel allPages = (JPanel) this.getComponent(0);
		int minIndex = 0;
		double minPageDistance = 2147483647D;
		Rectangle pageBox = new Rectangle();

		// Walks the cells from last to first, and the strict < keeps the higher index on a tie.
		// Cells whose snapped centre has x or y at or below 0 are skipped, and if no cell
		// qualifies the index stays 0, giving page 1.
		for (int i = allPages.getComponentCount(); i-- > 0;)
		{
			ScalableCell cell = (ScalableCell) allPages.getComponent(i);
			if (!cell.isSelected())
				continue;

			cell.getSnappedBounds(pageBox);
			int pageX = (int) pageBox.getCenterX();
			if (pageX <= 0)
				continue;
			int pageY = (int) pageBox.getCenterY();
			if (pageY <= 0)
				continue;

			double distance = Point2D.distance(centralX, centralY, pageX, pageY);
			if (distance < minPageDistance)
			{
				minIndex = i;
				minPageDistance = distance;
			}
		}

		return minIndex + 1;
	}

	// collects the cells whose bounds do not intersect the view rectangle
	public Component[] getVisiblePages()
	{
		// Returns null, not an empty array, when the viewport has no child or no cell is
		// collected.
		int length = this.getComponentCount();
		if (length <= 0)
			return null;
		ArrayList visible = new ArrayList(length);

		Rectangle normalizedViewRect = getViewRect();
		JPanel pageContainer = (JPanel) getComponent(0);
		Rectangle pageBounds = new Rectangle();

		for (int i = 0; i < pageContainer.getComponentCount(); i++)
		{
			Component pageCell = pageContainer.getComponent(i);
			pageCell.getBounds(pageBounds);
			boolean visibleCell = pageBounds.intersects(normalizedViewRect);
			if (!visibleCell)
				visible.add(pageCell);
		}

		length = visible.size();
		if (length == 0)
			return null;
		return (Component[]) visible.toArray(new Component[length]);
	}

	/**
	 * Finds the cell under a view point and returns it as a page index plus a page-space point, or
	 * null when the container is empty or the chosen cell is not a LayoutFlags. A lone cell is
	 * used directly. Otherwise the row scan stops at the first cell whose bottom edge reaches
	 * offset.y, the column scan moves right from there, and the last cell is used when no bottom
	 * edge reaches y. The point is clamped to the chosen cell before conversion.
	 */
	public IndexedPoint getPositionAt(Point offset)
	{
		PageContainer container = (PageContainer) getComponent(0);
		int componentCount = container.getComponentCount();
		if (componentCount == 0)
			return null;

		int pageIndex = 0;
		if (componentCount > 1)
		{
			Rectangle bounds = new Rectangle();
			// first find the row, then the column within that row
			for ( ; pageIndex < componentCount; pageIndex++)
			{
				container.getComponent(pageIndex).getBounds(bounds);
				if (offset.y <= bounds.y + bounds.height)
					break;
			}
			if (pageIndex < componentCount)
			{
				int columns = ((PageGridLayout) container.getLayout()).getColumns();
				if (columns > 1)
				{
					// With 2 columns, cells 0 and 1 with bottom edge 500 and cells 2 and 3 with
					// bottom edge 1000, an offset of (700, 600) stops the row scan at 2. If cell
					// 2's right edge is 600, the column scan moves on to 3.
					int lastPageIndex = pageIndex + columns;
					for ( ; pageIndex < lastPageIndex; pageIndex++)
					{
						container.getComponent(pageIndex).getBounds(bounds);
						if (offset.x <= bounds.x + bounds.width)
							break;
					}
				}
			}
			else
			{
				pageIndex = componentCount - 1;
			}
		}
		Component page = container.getComponent(pageIndex);
		if (!(page instanceof LayoutFlags))
			return null;
		LayoutFlags pageCell = (LayoutFlags) page;
		Point pageOffset = pageCell.clampToBounds(offset);
		return new IndexedPoint(pageIndex, pageCell.toPageSpace(pageOffset));
	}

	// adjusts the view rectangle by the size of scroll bars that are not visible
	public Rectangle getViewRect()
	{
		// Starts from JViewport's rectangle and subtracts the current size of each hidden scroll
		// bar; e.g. a hidden vertical bar 16 pixels wide makes the width 16 smaller.
		// getNearestPageIndex, getVisiblePages, isComponentVisible and updateVisibility all use
		// this reduced rectangle.
		Rectangle target = super.getViewRect();
		PageScrollPane scrollPane = (PageScrollPane) this.getParent();
		Dimension lengthBox = new Dimension();

		JScrollBar lengthScroller = scrollPane.getHorizontalScrollBar();
		if (!lengthScroller.isVisible())
		{
			lengthScroller.getSize(lengthBox);
			target.height -= lengthBox.height;
		}
		lengthScroller = scrollPane.getVerticalScrollBar();
		if (!lengthScroller.isVisible())
		{
			lengthScroller.getSize(lengthBox);
			target.width -= lengthBox.width;
		}
		return target;
	}

	/**
	 * Puts the top-left of the view at the origin that PageGridLayout reports for pageIndex,
	 * rather than centring a point as PageScrollPane.scrollToPosition does.
	 */
	public void scrollToPage(int pageIndex)
	{
		if (this.getComponentCount() <= 0)
			return;
		JPanel container = (JPanel) this.getComponent(0);
		PageGridLayout layout = (PageGridLayout) container.getLayout();
		Point origin = layout.getComponentOrigin(pageIndex, container);
		setViewPosition(origin);
	}

	/**
	 * Returns true only when someComponent is one of the page cells and its bounds intersect the
	 * view rectangle; any other component gives false.
	 */
	public boolean isComponentVisible(Component someComponent)
	{
		if (this.getComponentCount() <= 0)
			return false;
		Rectangle visibleRect = getViewRect();
		JPanel container = (JPanel) this.getComponent(0);

		for (int i = 0; i < container.getComponentCount(); i++)
		{
			Component cell = container.getComponent(i);
			if (cell != someComponent)
				continue;
			Rectangle cellBounds = cell.getBounds();
			boolean visible = cellBounds.intersects(visibleRect);
			if (visible)
				return true;
		}
		return false;
	}

	/**
	 * Rewrites the selected flag of every cell from the current view rectangle;
	 * getNearestPageIndex reads these flags, so this must run after the view moves.
	 */
	public void updateVisibility()
	{
		if (this.getComponentCount() <= 0)
			return;
		Rectangle visibleRect = getViewRect();

		JPanel pagesContainer = (JPanel) this.getComponent(0);
		Rectangle bounds = new Rectangle();

		for (int i = 0; i < pagesContainer.getComponentCount(); i++)
		{
			Component cell = pagesContainer.getComponent(i);
			cell.getBounds(bounds);
			((ScalableCell) cell).setSelected(bounds.intersects(visibleRect));
		}
	}
}
