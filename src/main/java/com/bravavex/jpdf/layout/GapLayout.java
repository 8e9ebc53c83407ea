/*
 * Abstract base for AWT layout managers that keeps a horizontal and a vertical gap, and leaves the
 * preferred size, the minimum size and the placement of children to subclasses. It reports an
 * unbounded maximum size and centered alignment. Invalidation and component removal do nothing. A
 * string-named add is routed to the constraint-based overload, which also does nothing unless a
 * subclass overrides it.
 */
package com.bravavex.jpdf.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.io.Serializable;

public abstract class GapLayout implements LayoutManager2, Serializable {
   protected int hgap;
   protected int vgap;
   /**
    * Filled once by the static initializer through decodeText() and read only by toString(), which
    * places its two entries before hgap and before vgap.
    */
   private static final String[] TEXT = new String[2];

	public GapLayout() {
		this( 0, 0 );
	}

	public GapLayout( int hgap, int vgap ) {
		setHgap( hgap );
		setVgap( vgap );
	}

	public int getHgap() {
		return hgap;
	}

	public int getVgap() {
		return vgap;
	}

	public void setHgap( int hgap ) {
		this.hgap = hgap;
	}

	public void setVgap( int vgap ) {
		this.vgap = vgap;
	}

	public abstract Dimension preferredLayoutSize( Container parent );

	public abstract Dimension minimumLayoutSize( Container parent );

	public Dimension maximumLayoutSize( Container parent ) {
		return new Dimension( Integer.MAX_VALUE, Integer.MAX_VALUE );
	}

	public float getLayoutAlignmentX( Container target ) {
		return 0.5f;
	}

	public float getLayoutAlignmentY( Container target ) {
		return 0.5f;
	}

	public void invalidateLayout( Container target ) {
		//do nothing
	}

	public abstract void layoutContainer( Container parent );

	public void addLayoutComponent( String name, Component comp ) {
		// Swaps the arguments so that the string-named add goes through the constraint overload,
		// which is the one a subclass can override to act on it.
		addLayoutComponent( comp, name );
	}

	public void addLayoutComponent( Component comp, Object constraints ) {
	}

	public void removeLayoutComponent( Component comp ) {
	}

	public String toString() {
		return getClass().getName()
			+ TEXT[0]
			+ hgap
			+ TEXT[ 1]
			+ vgap
			+ ""  ;
	}

	// Decodes the strings used by toString().
	private static void decodeText() {
		char ac[] = "".toCharArray();
		int j = ac.length;
		for( int l = 0; j > l; l++ ) {
			char c = ac[l];
			int key;
			// Each character's key depends on its index modulo 5, so the five keys repeat every
			// five characters.
			switch( l % 5 ) {
			case 0:
						key = 103;
						break;

			case 1:
						key = 103;
						break;

			case 2:
						key = 126;
						break;

			case 3:
						key = 103;
						break;

			default:
						key = 28;
						break;
			}
			ac[l] = (char)(c ^ key);
		}
		TEXT[0] = ( new String( ac ) ).intern();

		char ac1[] = "".toCharArray();
		j = ac1.length;
		for( int l = 0; j > l; l++ ) {
			char c = ac1[l];
			int key;
			switch( l % 5 ) {
			case 0:
						key = 103;
						break;

			case 1:
						key = 103;
						break;

			case 2:
						key = 126;
						break;

			case 3:
						key = 103;
						break;

			default:
						key = 28;
						break;
			}
			ac1[l] = (char)(c ^ key);
		}
		TEXT[ 1] = ( new String( ac1 ) ).intern();
	}

	static  {
		// Runs when the class is initialized, so TEXT is filled before any instance can call
		// toString().
		decodeText();
	}
}
