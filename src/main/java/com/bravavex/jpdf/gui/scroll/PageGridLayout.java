package com.bravavex.jpdf.gui.scroll;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A {@link java.awt.LayoutManager} for the {@link PageViewport}'s scaled
 * components (ScalableCells). "Shrinks" the preferred size of the component and
 * automatically arranges the components in a grid with possibly multiple
 * columns and rows. As the PageGridLayout is derived from the preferred size of
 * the respective component, this behaviour can be modified by (a) changing the
 * scaling factor (via setScale), and (b) setting a fill mode via setFillMode()
 * which effectively forces the size of the elements.
 */

public final class PageGridLayout implements LayoutManager, LayoutConstants
{

    private static final String[] MESSAGES = { decode(""), decode("") };

    private float scale = 1.0f;

    private int columns, rows;

    private int padding;

    // fill mode 0 fits the whole grid into the view, any other value lays out rows
    private int fillMode = 1;

    
    /**
     * Creates a new PageGridLayout with given minimum grid size.
     */
    public PageGridLayout(int rows, int columns) throws IllegalArgumentException
    {
	setGrid(columns, rows);
    }

    private static String decode(String encoded)
    {
	char[] chars = encoded.toCharArray();
	for (int i = 0; i < chars.length; i++)
	{
	    int key;
	    switch (i % 5)
	    {
		case 0:
		    key = 5;
		    break;
		case 1:
		    key = 124;
		    break;
		case 2:
		    key = 8;
		    break;
		case 3:
		    key = 112;
		    break;
		default:
		    key = 59;
		    break;
	    }
	    chars[i] = (char) (chars[i] ^ key);
	}
	return new String(chars).intern();
    }

    /**
     * Not implemented.
     */
    public void addLayoutComponent(String name, Component comp)
    {
	System.err
		.println(MESSAGES[0]);
    }

    /**
     * Returns the fill mode for this grid
     * @return the fill mode for this grid
     */
    public int getFillMode()
    {
	return fillMode;
    }

    private float computeFitScale(Dimension realSize, Container parent,
	    Rectangle rect)
    {
	LayoutMetrics metrics = new LayoutMetrics(parent, padding);
	int hInsets = metrics.getMaxHorizontalInsets();
	int vInsets = metrics.getMaxVerticalInsets();
	int maxWidth = metrics.getMaxWidth();
	int maxHeight = metrics.getMaxHeight();

	float fitScale = scale;

	int marginWidth = hInsets + 10;
	int marginHeight = vInsets + 10;
	int horizontalMargins = marginWidth * columns;
	int verticalMargins = marginHeight * rows;

	fitScale *= Math.min((float) (rect.width - horizontalMargins) / (columns * maxWidth), (float) (rect.height - verticalMargins) / (rows * maxHeight));
	realSize.setSize((int) (marginWidth + maxWidth * fitScale), (int) (marginHeight + maxHeight * fitScale));
	return fitScale;
    }

    private float computeRowFitScale(Dimension realSize, Container parent,
	    Rectangle rect)
    {
	LayoutMetrics metrics = new LayoutMetrics(parent, padding);
	int hInsets = metrics.getMaxHorizontalInsets();
	int maxWidth = metrics.getMaxWidth();

	float fitScale = scale;
	int marginWidth = hInsets + 10;
	int horizontalMargins = marginWidth * columns;

	fitScale *= (float) (rect.width - horizontalMargins) / (columns * maxWidth);
	realSize.setSize((int) (marginWidth + maxWidth * fitScale), 0);
	return fitScale;
    }

    /**
     * Returns the origin of the page inside the grid.
     * @param index The page index
     * @return The origin of the page grid cell at {@code index}
     */
    public Point getComponentOrigin(int index, Container parent)
    {
	if (parent.getComponentCount() == 0)
	{
	    return new Point(0, 0);
	}
	Rectangle rect = getViewRect2(parent);
	if (rect.width <= 0 || rect.height <= 0)
	{
	    return new Point(0, 0);
	}
	if (fillMode == 0)
	{
	    Dimension realSize = new Dimension();
	    computeFitScale(realSize, parent, rect);
	    if (scale > 1)
	    {
		return new Point(0, ((index - 1) / columns) * realSize.height);
	    }
	    else
	    {
		// one view height per grid row
		return new Point(0, ((index - 1) / columns) * rect.height);
	    }
	}
	else
	{
	    Component comp = parent.getComponent(index - 1);
	    if (scale > 1)
	    {
		return new Point(comp.getX() - 5, comp.getY()
			- 5);
	    }
	    else
	    {
		return new Point(0, (comp.getY() - 5));
	    }
	}
    }

    /**
     * Returns the index of the next page.
     * @param index the current index
     * @return the next index
     */
    public int getNextIndex(int index)
    {
	int i;

	if (scale > 1)
	{
	    i = index + 1;
	}
	else
	{
	    i = index + columns;
	}
	return i;
    }

    /**
     * Returns the number of columns in this grid layout.
     * @return the number of columns
     */
    public int getColumns()
    {
	return columns;
    }

    /**
     * Returns the number of rows in this grid layout.
     * @return the number of rows
     */
    public int getRows()
    {
	return rows;
    }

    /**
     * Returns the index of the previous page.
     * @param index the current index
     * @return the previous index
     */
    public int getPreviousIndex(int index)
    {
	int i;

	if (scale > 1)
	{
	    i = index - 1;
	}
	else
	{
	    i = index - columns;
	}
	return i;
    }

    /**
     * Returns the padding of this layout
     * @return the padding
     */
    public int getPadding()
    {
	return padding;
    }

    /**
     * Returns the scaling factor 
     * @return the scaling factor
     */
    public float getScale()
    {
	return scale;
    }
    
    private Rectangle getViewRect2(Container parent)
    {
	return ((PageViewport) parent.getParent()).getViewRect();
    }

    /**
     * Lays out the cells of the given container.
     */
    public void layoutContainer(Container parent)
    {
	if (parent.getComponentCount() == 0)
	    return;
	Rectangle rect = getViewRect2(parent);
	// no visible rectangle ==> nothing to do
	if (rect.width <= 0 || rect.height <= 0)
	{
	    return;
	}
	if (fillMode == 0)
	{
	    layoutCentered(parent, rect);
	    return;
	}
	layoutRows(parent, rect);
    }

    private void layoutCentered(Container parent, Rectangle rect)
    {
	Dimension realSize = new Dimension();
	float fitScale = computeFitScale(realSize, parent, rect);

	// offsets that center the grid in the view
	int offsetx = (rect.width - columns * realSize.width) / 2;
	int offsety = (rect.height - realSize.height * rows) / 2;

	int rowmodulo = rows * columns;
	int rectHeight = rect.height;
	if (offsety >= 0 && offsetx >= 0)
	{
	    for (int index = 0; index < parent.getComponentCount(); index += 1)
	    {
		int comp_line = index % columns;

		int comp_x = offsetx + comp_line * realSize.width;

		// now the current row (consider multiple columns)
		int comp_nb = index % rowmodulo;

		int comp_row = comp_nb / columns;
		int target = index / rowmodulo;

		int comp_y = target * rectHeight + offsety + comp_row * (realSize.height + offsety * 2);
		ScalableCell comp = (ScalableCell) parent.getComponent(index);
		comp.setScale(fitScale);
		Dimension d = comp.getPreferredSize2();
		comp.setBounds2(comp_x + (realSize.width - d.width) / 2, comp_y + (realSize.height - d.height) / 2,
				d.width, d.height);
	    }
	    return;
	}
	if (offsety < 0)
	    offsety = 0;
	if (offsetx < 0)
	    offsetx = 0;
	for (int index = 0; index < parent.getComponentCount(); index += 1)
	{
	    int comp_x = index % columns;
	    int comp_y = index / columns;
	    comp_x = offsetx + comp_x * realSize.width;
	    comp_y = offsety + comp_y * realSize.height;
	    ScalableCell comp = (ScalableCell) parent.getComponent(index);
	    comp.setScale(fitScale);
	    Dimension d = comp.getPreferredSize2();
	    comp.setBounds2(comp_x + (realSize.width - d.width) / 2, comp_y + (realSize.height - d.height) / 2, d.width, d.height);
	}
    }

    private void layoutRows(Container parent, Rectangle rect)
    {
	Dimension realSize = new Dimension();
	float fitScale = computeRowFitScale(realSize, parent, rect);

	// first of all, compute preferred sizes at the fitting scale
	final int TOP_MARGIN = 5;
	int nextTop = TOP_MARGIN;
	int maxHeightInRow = 0;
	int maxRowWidth = 0;
	int n = parent.getComponentCount();
	int[] bounds = new int[4 * n];
	for (int i = 0; i < n; i += 1)
	{
	    ScalableCell cell = (ScalableCell) parent.getComponent(i);
	    cell.setScale(fitScale);
	    Dimension size = cell.getPreferredSize2();
	    int left = realSize.width * (i % columns);
	    int width = size.width;
	    int height = size.height;
	    if (height > maxHeightInRow)
		maxHeightInRow = height;
	    int ix = i;
	    int offsetX = 2;
	    int topix = ix << offsetX;
	    bounds[topix++] = left;
	    bounds[topix++] = nextTop;
	    bounds[topix++] = width;
	    bounds[topix++] = height;
	    boolean mod = (i + 1) % columns == 0;
	    if (mod)
	    {
		nextTop += maxHeightInRow + 10;
		maxHeightInRow = 0;
	    }
	}
	int minx = rect.width;
	if (scale > 1)
	{
	    minx *= scale;
	}
	for (int c = 0; c < n; )
	{
	    maxRowWidth = 0;
	    int cellsInRow = 0;
	    for (; cellsInRow < columns; cellsInRow += 1)
	    {
		int j = (c + cellsInRow) << 2;
		if (j >= bounds.length)
		    break;
		maxRowWidth += bounds[j + 2];
	    }
	    maxRowWidth += (cellsInRow + 1) * 5;
	    // center Row
	    int left = (minx - maxRowWidth) / 2;
	    // the real alignment within the row
	    left += 5;
	    for (int i = 0; i < columns; i += 1)
	    {
		int topix = (c + i) << 2;
		if (topix >= bounds.length)
		    break;
		bounds[topix] = (int) left;
		left += bounds[topix + 2] + 10;
	    }
	    c += columns;
	}
	for (int i = 0; i < n; i += 1)
	{
	    int topix = i;
	    int offsetX = 2;
	    topix = topix << offsetX;
	    int x = bounds[topix++];
	    int y = bounds[topix++];
	    int width = bounds[topix++];
	    int height = bounds[topix++];

	    ScalableCell cell = (ScalableCell) parent.getComponent(i);
	    cell.setBounds2(x, y, width, height);
	}
    }

    /**
     * Returns the minimum size. It is the preferred size!
     */
    public Dimension minimumLayoutSize(Container parent)
    {
	return preferredLayoutSize(parent);
    }

    /**
     * Returns the preferred size of this layout. If the view rectangle of the
     * viewport is empty, the height is set to Integer.MAX_VALUE.
     * 
     * @param parent
     *            the container which uses this layout.
     */
    @Override
    public Dimension preferredLayoutSize(Container parent)
    {
	Rectangle viewRect = getViewRect2(parent);
	if (viewRect.width <= 0 || viewRect.height <= 0)
	{
	    return new Dimension(0, Integer.MAX_VALUE);
	}
	int scrollsVertically = parent.getComponentCount();

	boolean mustDisplayScrollbar = scrollsVertically > 0;
	if (!mustDisplayScrollbar)
	{
	    return new Dimension(viewRect.width, viewRect.height);
	}
	// index of the last cell in the first row
	int endIndex = 0;
	if (columns > 1)
	{
	    endIndex = Math.min(columns, scrollsVertically) - 1;
	}
	Rectangle bounds = new Rectangle();
	int maxWidth = 0;
	int i = endIndex;
	for (; i < scrollsVertically; i += columns)
	{
	    int maxBounds = (int) parent.getComponent(i).getBounds(bounds).getMaxX();
	    if (maxBounds > maxWidth)
		maxWidth = maxBounds;
	}
	maxWidth += 5;
	Component lastComp = parent.getComponent(scrollsVertically - 1);
	int yStuff;
	if (fillMode == 0)
	{
	    int werrviewsinrows = columns * rows;
	    yStuff = Math.max(1, scrollsVertically / werrviewsinrows);
	    yStuff = viewRect.height * yStuff;
	}
	else
	{
	    yStuff = (int) lastComp.getBounds(bounds).getMaxY();
	    yStuff += 5;
	}
	return new Dimension(maxWidth, yStuff);
    }

    @Override
    public void removeLayoutComponent(Component comp)
    {
	// We don't care about this method
    }

    /**
     * Sets the fill mode for this layout.
     */
    public void setFillMode(int mode)
    {
	fillMode = mode;
    }

    /**
     * Sets the grid size for this layout
     * @throws IllegalArgumentException when columns or rows are smaller than 1
     */
    public void setGrid(int columns, int rows) throws IllegalArgumentException
    {
	if (columns <= 0 || rows <= 0)
	{
	    throw new IllegalArgumentException(
		    MESSAGES[1]);
	}
	this.columns = columns;
	this.rows = rows;
    }

    /**
     * Sets the padding for this layout.
     */
    public void setPadding(int padding)
    {
	this.padding = padding;
    }

    /**
     * Sets the scale for this layout in respect to the page size
     */
    public void setScale(float scale)
    {
	this.scale = scale;
    }

}
