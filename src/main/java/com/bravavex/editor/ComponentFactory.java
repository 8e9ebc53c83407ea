package com.bravavex.editor;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A factory for the UI components used by the tab views.
 */
public class ComponentFactory {

	/** The global instance reference. */
	private static ComponentFactory instance = null;

	/** Hint to the factory about whether UI components should be scrollable. */
	private boolean scrollable = false;

	/**
	 * Replaces the global instance of this class.
	 * 
	 * @param instance
	 *            The instance to use.
	 */
	public static void setInstance(ComponentFactory instance) {
		ComponentFactory.instance = instance;
	}

	/**
	 * Returns the global instance of this class.
	 * 
	 * @return The global instance.
	 */
	public static ComponentFactory getInstance() {
		if (instance == null) {
			instance = new ComponentFactory();
		}
		return instance;
	}

	/**
	 * Sets whether UI components produced with this factory should be scrollable.
	 * 
	 * @param scrollable
	 *            Scrollability hint.
	 */
	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	/**
	 * Creates an image toolbar button using the specified action.
	 * 
	 * @param action
	 *            An action encapsulating the button icon and activation operations.
	 * @return The resulting button.
	 */
	public JButton createButton(Action action) {
		JButton button = new JButton(action);
		button.setBorderPainted(false);
		button.setBorder(BorderFactory.createEmptyBorder());
		button.setOpaque(false);
		return button;
	}

	/**
	 * Creates a new tab component with the specified text.
	 * 
	 * @param text
	 *            The text for the tab component.
	 * @return The new tab component.
	 */
	public ViewHeader createTab(String text) {
		return new TabHeader(text);
	}
	
	/**
	 * Creates a frame for the specified action and widget.
	 * 
	 * @param action
	 *            The action for the frame.
	 * @param origWidget
	 *            The widget for the frame.
	 * @return The new frame.
	 */
	public JFrame createFrame(Action action, Widget origWidget) {
		return new FloatingFrame(action, origWidget);
	}


	/**
	 * Returns a new tab content container component.
	 * 
	 * @return A new tab content container component.
	 */
	public JComponent createContent() {
		if (scrollable) {
			return new JScrollPane();
		}
		return new JPanel();
	}

}
