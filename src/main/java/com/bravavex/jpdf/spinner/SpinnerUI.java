/*
 * Look-and-feel delegate for SpinnerField: installUI takes the spinner's text field, adds it and
 * two arrow buttons, gives the field an empty border and a SpinnerLayout, then wires listeners.
 * The up button and the Up key trigger a StepAction with step 1, the down button and the Down key
 * one with step -1, and these call the spinner's increment or decrement. As a
 * PropertyChangeListener on the spinner it copies enabled, background and foreground changes to
 * the buttons, and enabled also to the text field. strings holds the property names and action
 * keys by index, in the order the static block sets.
 */
package com.bravavex.jpdf.spinner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicArrowButton;

public class SpinnerUI extends ComponentUI implements PropertyChangeListener {
	static {
	        char x[] = "".toCharArray();
	        String[] y = new String[5];
	        for (int i = 0, l = x.length; i < l; i++)
	                x[i] ^= (i % 5 == 0 ? 127 : i % 5 == 1 ? 120 : i % 5 == 2 ? 126 : i % 5 == 3 ? 90 : 87);
	        y[0] = "foreground";
	        char x1[] = "".toCharArray();
	        for (int i = 0, l = x1.length; i < l; i++)
	                x1[i] ^= (i % 5 == 0 ? 127 : i % 5 == 1 ? 120 : i % 5 == 2 ? 126 : i % 5 == 3 ? 90 : 87);
	        y[1] = "background";
	        char x2[] = "".toCharArray();
	        for (int i = 0, l = x2.length; i < l; i++)
	                x2[i] ^= (i % 5 == 0 ? 127 : i % 5 == 1 ? 120 : i % 5 == 2 ? 126 : i % 5 == 3 ? 90 : 87);
	        y[2] = "enabled";
	        char x3[] = "".toCharArray();
	        for (int i = 0, l = x3.length; i < l; i++)
	                x3[i] ^= (i % 5 == 0 ? 127 : i % 5 == 1 ? 120 : i % 5 == 2 ? 126 : i % 5 == 3 ? 90 : 87);
	        y[3] = "increment";
	        char x4[] = "".toCharArray();
	        for (int i = 0, l = x4.length; i < l; i++)
	                x4[i] ^= (i % 5 == 0 ? 127 : i % 5 == 1 ? 120 : i % 5 == 2 ? 126 : i % 5 == 3 ? 90 : 87);
	        y[4] = "decrement";
		// Index order matters: 0 foreground, 1 background, 2 enabled, 3 and 4 the increment and
		// decrement names used both as action names and as input-map keys.
		strings = y;
	}
	private final static int STEP_UP = 1;
	private final static int STEP_DOWN = -1;
	/**
	 * strings is filled by the static block before any instance exists, so these action names are
	 * already set and match the ActionMap keys used in installListeners.
	 */
	private AbstractAction increaseAction = new StepAction(this, 1, strings[3]);
	private AbstractAction decreaseAction = new StepAction(this, -1, strings[4]);
	protected JButton increaseButton;
	protected JButton decreaseButton;
	boolean armed = false;
	boolean dragging = false;
	ActionListener actionListener;
	JTextField textField;
	Border border = null;
	protected SpinnerField spinner;
	Dimension preferredSize;

	public static ComponentUI createUI(JComponent component) {
		return new SpinnerUI();
	}

	// javax.swing.plaf.ComponentUI interface
	public void installUI(JComponent component) {
		// installUI must run before the listener methods, since they use the spinner, textField
		// and the buttons set here.
		spinner = (SpinnerField)component;
		createSubcomponents();
		installBorder(spinner, textField, increaseButton, decreaseButton);
		spinner.setLayout(createLayout());
		installListeners();
	}

	// javax.swing.plaf.ComponentUI interface
	public void uninstallUI(JComponent component) {
		spinner.setLayout(null);
		// Listeners come off before removeSubcomponents, which nulls the buttons that
		// uninstallListeners still needs.
		uninstallListeners();
		removeSubcomponents();
	}

	// javax.swing.plaf.ComponentUI interface
	public void update(Graphics g, JComponent component) {
		paint(g, component);
	}

	/**
	* Adds the property change listener and the arrow button actions
	*/
	protected void installListeners() {
		spinner.addPropertyChangeListener(this);
		increaseButton.addActionListener(increaseAction);
		decreaseButton.addActionListener(decreaseAction);
		// getInputMap() is the WHEN_FOCUSED map, so the Up and Down keys step the value only while
		// the text field has focus.
		textField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), strings[3]);
		textField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), strings[4]);
		textField.getActionMap().put(strings[3], increaseAction);
		textField.getActionMap().put(strings[4], decreaseAction);
		onInstall();
	}

	/**
	* Removes the listeners added by installListeners
	*/
	protected void uninstallListeners() {
		spinner.removePropertyChangeListener(this);
		increaseButton.removeActionListener(increaseAction);
		decreaseButton.removeActionListener(decreaseAction);
		// The Up and Down bindings added to the text field's input and action maps are left in
		// place here.
		onUninstall();
	}

	protected LayoutManager createLayout() {
		return new SpinnerLayout();
	}

	// Creates the text field and arrow buttons and adds them to the spinner
	protected void createSubcomponents() {
		textField = spinner.getTextField();
		// The field added here is the Editor's own text field, shared with SpinnerField; removeAll
		// in removeSubcomponents takes it out again.
		spinner.add(textField);
		increaseButton = createArrowButton(SwingConstants.NORTH);
		spinner.add(increaseButton);
		decreaseButton = createArrowButton(SwingConstants.SOUTH);
		spinner.add(decreaseButton);
	}

	protected void removeSubcomponents() {
		increaseButton = null;
		decreaseButton = null;
		spinner.removeAll();
	}

	protected JButton createArrowButton(int direction) {
		return new BasicArrowButton(direction);
	}

	/**
	* Gives the spinner's text field an empty border
	*/
	public void installBorder(SpinnerField spinner, JComponent textField, JButton increaseButton, JButton decreaseButton) {
		spinner.getTextField().setBorder(BorderFactory.createEmptyBorder());
	}

	/**
	 * Hooks for subclasses, called last in installListeners and uninstallListeners.
	 */
	protected void onInstall() {}

	protected void onUninstall() {}

	// java.beans.PropertyChangeListener interface
	public void propertyChange(PropertyChangeEvent evt) {
		String prop = evt.getPropertyName();
		boolean result = prop.equals(strings[2]);
		if (!DefaultEditor.enabled) {
			if (result) {
				// The new value must be a Boolean; it is copied to the text field and both
				// buttons.
				boolean isEnabled = ((Boolean)evt.getNewValue()).booleanValue();
				textField.setEnabled(isEnabled);
				increaseButton.setEnabled(isEnabled);
				decreaseButton.setEnabled(isEnabled);
			}
			String backgroundStr = strings[1];
			result = prop.equals(backgroundStr);
			if (result) {
				// Background goes to the buttons only; the text field keeps its own.
				Color background = (Color)evt.getNewValue();
				increaseButton.setBackground(background);
				decreaseButton.setBackground(background);
			}
			/* foreground color */
			String foregroundStr = strings[0];
			result = prop.equals(foregroundStr);
		}
		// With DefaultEditor.enabled false, result now holds the foreground test; for "background"
		// the block above runs, this test fails and the method returns without touching the
		// foreground.
		if (!result)
			return;
		Color foreground = (Color)evt.getNewValue();
		increaseButton.setForeground(foreground);
		decreaseButton.setForeground(foreground);
	}

	private static final String strings[];
}
