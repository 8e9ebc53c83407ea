package com.bravavex.jpdf.ui.border;

import com.bravavex.common.swing.components.BasePanel;
import com.bravavex.jpdf.layout.WeightedLayout;

import java.awt.Component;

/**
 * Panel laid out by a {@link WeightedLayout}; components are added with a {@link WeightConstraint}.
 */
public class ConstrainedPanel extends BasePanel implements BorderFlags {
	public static boolean bypass;

	/**
	 * Default constructor sets this {@link ConstrainedPanel}'s layout to a {@link WeightedLayout}.
	 */
	public ConstrainedPanel() {
		super();
		setLayout(new WeightedLayout(2, 2));
	}

	/**
	 * Add the specified Component into this {@link ConstrainedPanel} with a default {@link WeightConstraint}.
	 */
	public void addComponent(Component comp) {
		add(comp, new WeightConstraint());
	}

	/**
	 * Add a fixed width {@link Component}.
	 */
	public void addFixedSize(Component comp, int weight) {
		add(comp, new WeightConstraint(weight));
	}

	/**
	 * Add a component that is fixed or not as given.
	 */
	public void addFlagged(Component comp, boolean fixed) {
		add(comp, new WeightConstraint(fixed));
	}

	/**
	 * Add a possibly rigidly constrained component and specify its weight.
	 */
	public void addWeighted(Component comp, boolean rigid, float weight) {
		add(comp, new WeightConstraint(rigid, weight));
	}
}
