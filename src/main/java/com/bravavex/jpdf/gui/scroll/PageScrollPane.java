/*
 * Wraps a PageContainer in a scroll pane whose viewport is a PageViewport, and moves, measures and
 * remembers the view position. Both scroll bars report their adjustments to one
 * ScrollPositionListener, and a ResizeHandler is attached as a component listener. Each setBounds
 * call pushes the current IndexedPoint onto a stack before resizing. restoreViewState pops that
 * point and announces it through three property changes, so listeners can stop rendering, go to
 * the saved position and repaint, in that order.
 */
package com.bravavex.jpdf.gui.scroll;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.Stack;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public final class PageScrollPane extends JScrollPane
{
	/**
	 * Pixels moved by each scrollUp, scrollDown, scrollLeft or scrollRight call; the vertical
	 * bar's own unit and block increments are set separately to 30.
	 */
	private static final int SCROLL_STEP = 15;
	public static final String label = "";

	// positions saved before each resize, restored by restoreViewState()
	private Stack history = new Stack();
	/**
	 * Property names fired by restoreViewState, read by index 0, 1 and 2, so the order of this
	 * array sets the order of the events.
	 */
	private static final String[] propertyNames = new String[] {
		"stopRendering".intern(),
		"goTo".intern(),
		"repaint".intern()
	};

	public PageScrollPane(PageContainer pageContainer)
	{
		super(pageContainer, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		ScrollPositionListener scrollListener = new ScrollPositionListener(this);
		this.setDoubleBuffered(false);
		this.getHorizontalScrollBar().addAdjustmentListener(scrollListener);

		JScrollBar verticalScroller = this.getVerticalScrollBar();
		verticalScroller.addAdjustmentListener(scrollListener);
		verticalScroller.setUnitIncrement(30);
		verticalScroller.setBlockIncrement(30);

		this.addComponentListener(new ResizeHandler(this));
	}

	/**
	 * Overrides JScrollPane's factory so that getViewport() returns a PageViewport, which
	 * getCurrentPosition and PageViewport's own code cast to.
	 */
	protected JViewport createViewport()
	{
		return new PageViewport();
	}

	public IndexedPoint getCurrentPosition()
	{
		Point viewCenter = getViewCenter();
		return ((PageViewport) this.getViewport()).getPositionAt(viewCenter);
	}

	/**
	 * Adds half the visible size to each scroll bar value, giving the view centre in view
	 * coordinates; e.g. a horizontal value of 100 and a visible width of 600 give x = 400.
	 */
	private Point getViewCenter()
	{
		int hpos = this.getHorizontalScrollBar().getValue();
		int vpos = this.getVerticalScrollBar().getValue();

		Rectangle visibleRect = this.getVisibleRect();
		hpos += visibleRect.width / 2;
		vpos += visibleRect.height / 2;

		return new Point(hpos, vpos);
	}

	/**
	 * Returns how far the bar has travelled as a fraction of its scrollable range; e.g. maximum
	 * 1000, visible 200 and value 400 give 400 / 800 = 0.5. When the range is zero or less,
	 * because everything fits, it returns 0 instead of dividing; getVerticalPosition does the same
	 * for the vertical bar.
	 */
	public float getHorizontalPosition()
	{
		JScrollBar hscroller = this.getHorizontalScrollBar();
		int range = hscroller.getMaximum() - hscroller.getVisibleAmount();
		if (range <= 0)
			return 0.0F;
		return (float) hscroller.getValue() / range;
	}

	public float getVerticalPosition()
	{
		JScrollBar vscroller = this.getVerticalScrollBar();
		int range = vscroller.getMaximum() - vscroller.getVisibleAmount();
		if (range <= 0)
			return 0.0F;
		return (float) vscroller.getValue() / range;
	}

	/**
	 * Does nothing when the visible amount already covers the whole maximum, since there is
	 * nothing to scroll; otherwise the bar's range model bounds the new value.
	 */
	private void scrollBarBy(JScrollBar scrollBar, int amount)
	{
		if (scrollBar.getVisibleAmount() >= scrollBar.getMaximum())
			return;
		int pos = scrollBar.getValue();
		scrollBar.setValue(pos + amount);
	}

	public void scrollDown()
	{
		scrollVertically(SCROLL_STEP);
	}

	private void scrollHorizontally(int amount)
	{
		scrollBarBy(this.getHorizontalScrollBar(), amount);
	}

	public void scrollLeft()
	{
		scrollHorizontally(-SCROLL_STEP);
	}

	public void scrollRight()
	{
		scrollHorizontally(SCROLL_STEP);
	}

	public void scrollUp()
	{
		scrollVertically(-SCROLL_STEP);
	}
	private void scrollVertically(int amount)
	{
		scrollBarBy(this.getVerticalScrollBar(), amount);
	}

	/**
	 * Returns without firing events when the stack is empty or holds null, which
	 * getCurrentPosition yields when the page container has no cells.
	 */
	final void restoreViewState()
	{
		if (this.history.size() <= 0)
			return;
		IndexedPoint position = (IndexedPoint) this.history.pop();
		if (position == null)
			return;
		firePropertyChange(propertyNames[0], null, null);
		firePropertyChange(propertyNames[1], null, position);
		firePropertyChange(propertyNames[2], null, null);
	}

	public void setBounds(int x, int y, int width, int height)
	{
		// The position is taken before super.setBounds changes the size, so it still reflects the
		// old layout.
		this.history.push(getCurrentPosition());
		super.setBounds(x, y, width, height);
	}

	/**
	 * Ignores a null location, an empty viewport and a page index past the last cell; otherwise
	 * the cell converts the page-space point to view coordinates and the view is centred on it.
	 */
	public void scrollToPosition(IndexedPoint location)
	{
		if (location == null)
			return;
		int pageIndex = location.getIndex();
		Point2D origin = location.getPoint();

		JViewport viewport = getViewport();
		if (viewport.getComponentCount() <= 0)
			return;
		JPanel container = (JPanel) viewport.getComponent(0);
		if (pageIndex >= container.getComponentCount())
			return;
		LayoutFlags pageCell = (LayoutFlags) container.getComponent(pageIndex);
		Point scrolledOrigin = pageCell.toScreenPoint(origin);
		centerOn(scrolledOrigin);
	}

	/**
	 * Each axis moves only when its bar can scroll, and the value is floored at 0; e.g. y = 900
	 * with a visible amount of 400 sets 700, while y = 100 would give -100 and so sets 0.
	 */
	private void centerOn(Point origin)
	{
		JScrollBar scroller = this.getHorizontalScrollBar();
		int visibleAmount = scroller.getVisibleAmount();
		if (visibleAmount < scroller.getMaximum())
			scroller.setValue(Math.max(0, origin.x - visibleAmount / 2));
		scroller = getVerticalScrollBar();
		visibleAmount = scroller.getVisibleAmount();
		if (visibleAmount < scroller.getMaximum())
			scroller.setValue(Math.max(0, origin.y - visibleAmount / 2));
	}

	/*
	 * Redeclared so that the scroll listener of this package may fire property changes.
	 */
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
	{
		super.firePropertyChange(propertyName, oldValue, newValue);
	}
}
