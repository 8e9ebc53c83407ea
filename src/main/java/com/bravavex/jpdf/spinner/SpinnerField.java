/*
 * A Swing component that joins an Editor's text field with a ValueModel, while SpinnerUI supplies
 * the arrow buttons and layout. increment and decrement first copy the editor's current value into
 * the model, then ask the model for its next or previous value and send it to ValueListeners;
 * neither writes the new value back to the editor. Focus events from the text field arrive through
 * a FocusRelay and are re-sent to FocusStateListeners with the spinner as their source. setEditor
 * needs the model already set, since it hands that model to the new editor and takes the editor's
 * text field.
 */
package com.bravavex.jpdf.spinner;

import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

/**
* SpinnerField is a text field with Up and Down arrows which can be used to
* scroll the contained data.
*/

public class SpinnerField extends JComponent {
	static {
		char x[] = "".toCharArray();
		for (int i = 0, l = x.length; i < l; i++)
			x[i] ^= (i % 5 == 0 ? 8 : i % 5 == 1 ? 40 : i % 5 == 2 ? 28 : i % 5 == 3 ? 62 : 6);
		// uiClassID is the key looked up in UIManager by getDefaultUI, which falls back to
		// SpinnerUI when nothing is registered under it.
		uiClassID = "SpinnerFieldUI";
	}
	private static final String uiClassID;

	/**
	 * When true, increment and decrement also load the model from editor.getValue() after copying
	 * the current value.
	 */
	private boolean edited = false;
	
	public JTextField textField;
	private Vector valueListeners = new Vector();
	private Vector focusStateListeners = new Vector();
	private Font font;
	protected Editor editor;
	protected ValueModel model;

	protected int columns = 6;

	public SpinnerField() {
		initialize(columns, new DefaultValueModel(), new DefaultEditor());
	}

	public SpinnerField(int columns) {
		initialize(columns, new DefaultValueModel(), new DefaultEditor());
	}

	public SpinnerField(int columns, ValueModel model, Editor editor) {
		initialize(columns, model, editor);
	}

	private void initialize(int columns, ValueModel model, Editor editor) {
		this.editor = editor;
		this.columns = columns;

		// The font is read from the editor's own field here and applied back in setEditor, so the
		// field keeps its font unless setFont changes it.
		font = this.editor.getTextField().getFont();

		this.model = model;
		// setModel hands the model to the editor and setEditor hands it over again; setEditor also
		// sets textField, which getTextField, setFont and SpinnerUI rely on.
		setModel(this.model);
		setEditor(editor);

		updateUI();
	}

	public JTextField getTextField() {
		return textField;
	}

	public void setModel(ValueModel model) {
		this.model = model;
		editor.setModel(model);
	}

	public ValueModel getModel() {
		return model;
	}

	public void setEditor(Editor editor) {
		this.editor = editor;
		editor.setModel(model);
		textField = editor.getTextField();
		textField.setColumns(columns);
		textField.setFont(font);
		// The relay routes this field's focus changes to fireFocusStateChanged.
		textField.addFocusListener(new FocusRelay(this, this));
		updateUI();
	}

	public Object getValue() {
		return editor.getValue();
	}

	public void setFont(Font font) {
		this.font = font;
		textField.setFont(font);
	}

	public Font getFont() {
		return font;
	}

	public void setValue(Object value) {
		// The editor is updated before the model, so after this call both hold the same value.
		editor.setValue(value);
		model.setValue(value);
	}

	public Object increment() {
		// Loading the model from the editor first makes the step start from the editor's current
		// value rather than the model's last stored one.
		model.setValue(editor.getCurrentValue());
		Object value;
		if (DefaultEditor.enabled) {
			value = this;
		} else {
			if (edited)
				model.setValue(editor.getValue());
			value = model.getNextValue();
		}
		fireValueChanged(new ValueEvent(this, value, 0));
		return value;
	}

	public Object decrement() {
		model.setValue(editor.getCurrentValue());
		Object value;
		if (DefaultEditor.enabled) {
			value = this;
		} else {
			if (edited)
				model.setValue(editor.getValue());
			value = model.getPreviousValue();
		}
		fireValueChanged(new ValueEvent(this, value, 0));
		return value;
	}

	public void setEdited(boolean edited) {
		this.edited = edited;
		editor.setEdited(edited);
	}

	public boolean getEdited() {
		return edited;
	}

	public void addValueListener(ValueListener l) {
		valueListeners.addElement(l);
	}

	public void removeValueListener(ValueListener l) {
		valueListeners.removeElement(l);
	}

	private void fireValueChanged(ValueEvent evt) {
		// Listeners run on a copy, so one that adds or removes listeners inside valueChanged does
		// not disturb this loop.
		Vector targets = (Vector)valueListeners.clone();
		for (int i = 0; i < targets.size(); i++) {
			((ValueListener)targets.elementAt(i)).valueChanged(evt);
		}
	}

	public void removeFocusListener(FocusListener l) {
		super.removeFocusListener(l);
	}

	public void addFocusListener(FocusListener l) {
		super.addFocusListener(l);
	}

	public void addFocusStateListener(FocusStateListener l) {
		focusStateListeners.addElement(l);
	}

	public void removeFocusStateListener (FocusStateListener l) {
		focusStateListeners.removeElement(l);
	}

	void fireFocusStateChanged(FocusEvent evt) {
		int evtType = evt.getID();
		Vector targets = (Vector)focusStateListeners.clone();
		for (int i = 0; i < targets.size(); i++) {
			FocusStateListener l = (FocusStateListener)targets.elementAt(i);
			// With DefaultEditor.enabled false, FOCUS_GAINED goes to focusGained and any other id,
			// such as FOCUS_LOST, goes to focusLost; each listener gets a new event whose source
			// is the spinner.
			if (!DefaultEditor.enabled && evtType == FocusEvent.FOCUS_GAINED) {
				l.focusGained(new FocusEvent(this, evtType));
			} else {
				l.focusLost(new FocusEvent(this, evtType));
			}
		}
	}

	public void setToolTipText(String t) {
		// Tooltip text is kept on the text field, not on this component.
		textField.setToolTipText(t);
	}

	public String getToolTipText() {
		return textField.getToolTipText();
	}

	public void requestFocus() {
		textField.requestFocus();
	}

	public void updateUI() { // javax.swing.JComponent implementation
		// JComponent.setUI uninstalls any previous UI before installing the new one; construction
		// reaches this twice, once through setEditor and once from initialize.
		setUI(getDefaultUI());
	}

	protected ComponentUI getDefaultUI() {
		Object value;
		if (DefaultEditor.enabled) {
			value = (ComponentUI)UIManager.get(uiClassID);
		} else {
			value = (Object)((ComponentUI)UIManager.get(uiClassID));
		}
		ComponentUI ui = (ComponentUI)value;
		if (DefaultEditor.enabled) {
			ui = (ComponentUI)value;
		} else {
			// A new SpinnerUI is used when UIManager has nothing under uiClassID.
			if (ui == null)
				ui = new SpinnerUI();
		}
		return ui;
	}

	// javax.swing.JComponent implementation
	public String getUIClassID() {
		return uiClassID;
	}
}
