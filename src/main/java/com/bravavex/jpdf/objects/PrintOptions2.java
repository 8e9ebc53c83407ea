/*
 * Holds four user print settings (collate, ascending, colour and an int orientation) as plain
 * fields with getters and setters. The constructor calls reset, so a new instance starts with all
 * three flags true and orientation 0.
 */
package com.bravavex.jpdf.objects;

/**
 * Options for printing set by user.
 *
 */
public class PrintOptions2 {

	private boolean collate;
	private boolean ascending;
	private boolean colour;
	private int orientation;

	public PrintOptions2() {
		reset();
	}

	public int getOrientation() {
		return orientation;
	}

	public boolean isCollate() {
		return collate;
	}

	public boolean isAscending() {
		return ascending;
	}

	public boolean isColour() {
		return colour;
	}

    /**
     * Initializes this instance with default values.
     */
	public void reset() {
		collate = true;
		ascending = true;
		colour = true;
		orientation = 0;
	}

	public void setCollate(boolean collate) {
		this.collate = collate;
	}

	public void setAscending(boolean ascending) {
		this.ascending = ascending;
	}

	public void setColour(boolean colour) {
		this.colour = colour;
	}

	/**
	 * Any int is stored as given, with no range check.
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

}
