package com.bravavex.jpdf.ui.border;

import java.awt.Component;

/**
 * {@link SizeRule} which can specify either a fixed component width, or a relative weight to other
 * packed components.
 *
 */
public final class WeightConstraint implements SizeRule, BorderFlags {
	protected boolean fixed;
	protected float weight;

	public WeightConstraint() {
		this(false, 1.0f);
	}

	public WeightConstraint(int i) {
		this(true, i);
	}

	public WeightConstraint(boolean fixed) {
		this(fixed, 1.0f);
	}

	public WeightConstraint(boolean fixed, float weight) {
		this.fixed = fixed;
		this.weight = weight;
	}

	@Override
	public boolean isFixed() {
		return fixed;
	}

	@Override
	public float getWeight(Component comp) {
		// a non-fixed rule with the default weight falls back to the preferred width
		if (!fixed && weight == 1.0f) {
			return comp.getPreferredSize().width;
		}
		return weight;
	}
}
