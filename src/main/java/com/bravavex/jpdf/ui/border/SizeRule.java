package com.bravavex.jpdf.ui.border;

import java.awt.Component;

/**
 * Describes how a component is sized by its layout.
 *
 */
public interface SizeRule {
	/**
	 * Return whether this {@link SizeRule} is a fixed one.
	 *
	 * @return whether this {@link SizeRule} is fixed
	 */
	boolean isFixed();

	/**
	 * Return the weight of the component.
	 *
	 * @param comp
	 *            {@link Component} to which this {@link SizeRule} is applied
	 * @return weight of the component
	 */
	float getWeight(Component comp);
}
