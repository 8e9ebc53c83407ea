package com.bravavex.jpdf.ui;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Base class for tree nodes with built in support for a title and a
 * description.
 */
public class NamedTreeNode extends DefaultMutableTreeNode {

	/** The optional description */
	protected String description;

	/** The node title */
	protected String title;

	public NamedTreeNode(String title) {
		this(title, null, null, true);
	}

	public NamedTreeNode(String title, Object child) {
		this(title, child, null, true);
	}

	public NamedTreeNode(String title, Object child, String description) {
		this(title, child, description, true);
	}

	public NamedTreeNode(String title, Object child, String description,
			boolean allows) {
		super(child, allows);

		this.description = description;
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public String getTitle() {
		return title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
