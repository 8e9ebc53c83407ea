/*
 * Places every child of a container in one left-to-right row, each spanning the container's inner
 * height, with hgap between neighbours. A child added with a SizeRule either takes the rule's
 * weight as a set width or shares the leftover width with the other weighted children in
 * proportion to its weight. A child without a rule takes its preferred width. The minimum and
 * preferred sizes sum the children's widths plus the gaps, take the tallest child's height, and
 * add the insets.
 */
package com.bravavex.jpdf.layout;

import com.bravavex.jpdf.ui.border.SizeRule;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Hashtable;

public final class WeightedLayout extends GapLayout {
   /**
    * Maps each component to the SizeRule it was added with; layoutContainer looks components up
    * here and removeLayoutComponent drops them.
    */
   protected Hashtable constraints;
   private static final String ERROR_MESSAGE;

	public WeightedLayout() {
		constraints = new Hashtable();
	}

	public WeightedLayout( int hgap, int vgap ) {
		super( hgap, vgap );
		constraints = new Hashtable();
	}

	/**
	 * Only a SizeRule is accepted, and anything else, including null, throws. So the inherited
	 * string-named add, which passes its String name as the constraint, always throws.
	 */
	public void addLayoutComponent( Component comp, Object constraints ) {
		if( constraints instanceof SizeRule ) {
			this.constraints.put( comp, constraints );
		} else
		throw new IllegalArgumentException( ERROR_MESSAGE ) ;
	}

	public void removeLayoutComponent( Component comp ) {
		constraints.remove( comp );
	}

	/**
	 * Counts every child whether visible or not, so a hidden child still adds its width and a gap.
	 */
	public Dimension minimumLayoutSize( Container parent ) {
		Insets insets = parent.getInsets();
		int count = parent.getComponentCount();
		int width = 0;
		int height = 0;
		for( int index = 0; index < count; index++ ) {
			if( index > 0 )
				width += hgap;
			Dimension dimension = parent.getComponent( index ).getMinimumSize();
			width += dimension.width;
			if( dimension.height > height )
				height = dimension.height;
		}
		return new Dimension( width + insets.left + insets.right, height + insets.top + insets.bottom );
	}

	public Dimension preferredLayoutSize( Container parent ) {
		Insets insets = parent.getInsets();
		int count = parent.getComponentCount();
		int width = 0;
		int height = 0;
		for( int index = 0; index < count; index++ ) {
			if( index > 0 )
				width += hgap;
			Dimension dimension = parent.getComponent( index ).getPreferredSize();
			width += dimension.width;
			if( dimension.height > height )
				height = dimension.height;
		}
		return new Dimension( width + insets.left + insets.right, height + insets.top + insets.bottom );
	}

	public void layoutContainer( Container parent ) {
		Insets insets = parent.getInsets();
		int count = parent.getComponentCount();
		// There are count − 1 gaps between count children; with no children the result is 0 rather
		// than −hgap.
		int gaps = hgap * ( count > 0 ? count - 1 : 0 );
		int fixedWidth = 0;
		float totalWeight = 0.0F;
		// Rules reporting isFixed() share the remaining width by weight; the others take their value as width.
		for( int index = 0; index < count; index++ ) {
			Component component = parent.getComponent( index );
			if( constraints.containsKey( component ) ) {
				SizeRule sizerule = (SizeRule)constraints.get( component );
				if( !sizerule.isFixed() )
					fixedWidth += (int)sizerule.getWeight( component );
				else
					totalWeight += sizerule.getWeight( component );
			} else
				fixedWidth += component.getPreferredSize().width;
		}
		// Example: width 300, insets 5 and 5, hgap 10, and four children. A has a non-fixed rule
		// with weight 50, B has no rule and a preferred width of 70, and C and D have fixed rules
		// with weights 2 and 1. Then gaps = 30, fixedWidth = 120 and remaining = 140.
		int remaining = parent.getSize().width - fixedWidth - gaps - ( insets.left + insets.right );
		int x = insets.left;
		int height = parent.getSize().height - ( insets.top + insets.bottom );
		for( int index = 0; index < count; index++ ) {
			Component component = parent.getComponent( index );
			int width;
			if( constraints.containsKey( component ) ) {
				SizeRule sizerule = (SizeRule)constraints.get( component );
				// C gets (int)(2/3·140) = 93 and D gets (int)(1/3·140) = 46, so truncation leaves
				// 1 pixel unused at the right.
				if( !sizerule.isFixed() )
					width = (int)sizerule.getWeight( component );
				else
					width = (int)( sizerule.getWeight( component ) / totalWeight * remaining );
			} else
				width = component.getPreferredSize().width;
			// x starts at insets.left and grows by each width plus hgap, so children never overlap
			// when their widths are non-negative.
			component.setBounds( x, insets.top, width, height );
			x += width + hgap;
		}
	}

	static  {
		char ac[] = "".toCharArray();
		int j = ac.length;
		for( int k = 0; j > k; k++ ) {
			char c = ac[k];
			int key;
			switch( k % 5 ) {
			case 0:
					key = 101;
					break;

			case 1:
					key = 9;
					break;

			case 2:
					key = 36;
					break;

			case 3:
					key = 90;
					break;

			default:
					key = 48;
					break;
			}
			ac[k] = (char)(c ^ key);
		}
		// ERROR_MESSAGE is final, so this initializer is its only assignment; it is the message of
		// the exception thrown by addLayoutComponent.
		ERROR_MESSAGE = "constraint must be a SizeRule";
	}
}
