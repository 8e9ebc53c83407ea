/*
 * Modal dialog that asks for a whole number through a spinner and reports the choice back. The
 * constructor builds the component tree through lazy getters, then seeds the spinner and the value
 * label. The root panel holds the button and center panels, and the center panel holds the prompt,
 * the spinner and the value label. OK copies the spinner value into selectedValue, Cancel sets it
 * to null, and Escape only hides the dialog. Because the dialog is modal, the caller resumes once
 * it hides and then reads getSelectedValue; the OK and Cancel listeners write the package-private
 * fields directly.
 */
package com.bravavex.jpdf.ui.dialogs;

import com.bravavex.jpdf.ui.WindowUtils;
import com.bravavex.jpdf.layout.ButtonLayout;
import com.bravavex.jpdf.ui2.IconTextButton;
import com.bravavex.jpdf.ui2.MnemonicIconButton;
import com.bravavex.jpdf.spinner.FormField;
import com.bravavex.jpdf.spinner.IntegerFormField;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * <p>Description:A dialog window for selecting integer numbers </p>
 */
public final class IntegerPickerDialog extends JDialog {

    private JPanel rootPanel = null;

    private JPanel buttonPanel = null;

    private JButton okButton = null;

    private JButton cancelButton = null;

    private JPanel centerPanel = null;

    private JPanel messagePanel = null;

    private JLabel promptLabel = null;

    /**
     * Package-private so OkListener can read the current value; created once by getFormPanel.
     */
    com.bravavex.jpdf.spinner.SpinnerField formPanel = null;

    private JLabel valueLabel = null;

    /**
     * Result of the dialog, written by OkListener and CancelListener; it is null both before any
     * choice and after Cancel.
     */
    Integer selectedValue = null;

    /**
     * Looked up once when the class loads and placed before the number shown in valueLabel.
     */
    private static final String labelPrefix = Messages.lookup("IntegerPickerDialog.of");

    /**
     * Also shown in valueLabel after the prefix; for example, initialValue 12 shows labelPrefix
     * followed by 12.
     */
    private int initialValue;

    public IntegerPickerDialog(final Integer value, final int initialValue) {
        super();
        this.initialValue = initialValue;
        setup();
        // valueLabel only exists after setup() has built the message panel; this replaces the text
        // set there with the prefix plus initialValue.
        valueLabel.setText(labelPrefix + initialValue);
        // value becomes the spinner's starting value; getFormPanel returns the instance already
        // built during setup.
        getFormPanel().setValue(value);
        // pack() resizes to the preferred size, replacing the 300 by 200 size set in setup(), so
        // centering comes after it.
        pack();
        WindowUtils.centerOnScreen(this);
    }

    /**
     * This method initializes jButton
     *
     * @return javax.swing.JButton
     */
    private JButton getCancelButton() {
        // Each lazy getter in this class returns its field unchanged, possibly null, when
        // ControlFlags.state is non-zero. Otherwise it creates the component on the first call and
        // reuses it afterwards.
        if (ControlFlags.state != 0) {
            return cancelButton;
        }
        if (cancelButton == null) {
            cancelButton = new MnemonicIconButton();
            cancelButton.addActionListener(new CancelListener(this));
        }
        return cancelButton;
    }

    /**
     * This method initializes jPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getRootPanel() {
        if (ControlFlags.state != 0) {
            return rootPanel;
        }
        if (rootPanel == null) {
            rootPanel = new JPanel();
            rootPanel.setLayout(new BorderLayout());
            // Buttons go to the South region and the message area to the Center region of the
            // BorderLayout.
            rootPanel.add(getButtonPanel(), strings[4]);
            rootPanel.add(getCenterPanel(), strings[5]);
        }
        return rootPanel;
    }

    /**
     * This method initializes jPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getButtonPanel() {
        if (ControlFlags.state != 0) {
            return buttonPanel;
        }
        if (buttonPanel == null) {
            buttonPanel = new JPanel();
            // OK is added before Cancel, which fixes their left-to-right order.
            buttonPanel.add(getOkButton(), null);
            buttonPanel.add(getCancelButton(), null);
        }
        return buttonPanel;
    }

    /**
     * This method initializes jPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getCenterPanel() {
        if (ControlFlags.state != 0) {
            return centerPanel;
        }
        if (centerPanel == null) {
            centerPanel = new JPanel();
            centerPanel.setLayout(new ButtonLayout());
            centerPanel.add(getMessagePanel());
        }
        return centerPanel;
    }

    /**
     * This method initializes jPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getMessagePanel() {
        if (ControlFlags.state != 0) {
            return messagePanel;
        }
        if (messagePanel == null) {
            // Both labels are created here as a side effect, so the constructor can set valueLabel
            // only after the root panel has been built.
            valueLabel = new JLabel();
            promptLabel = new JLabel();
            messagePanel = new JPanel();
            promptLabel.setText(Messages.lookup(strings[2]));
            // The constructor overwrites this text with the prefix plus initialValue right after
            // setup().
            valueLabel.setText(labelPrefix + strings[3]);
            messagePanel.add(promptLabel, null);
            messagePanel.add(getFormPanel(), null);
            messagePanel.add(valueLabel, null);
        }
        return messagePanel;
    }

    /**
     * This method initializes jButton
     *
     * @return javax.swing.JButton
     */
    private JButton getOkButton() {
        if (ControlFlags.state != 0) {
            return okButton;
        }
        if (okButton == null) {
            okButton = new IconTextButton();
            okButton.addActionListener(new OkListener(this));
        }
        return okButton;
    }

    /*=* returns null if selection has been canceled *=*/
    public Integer getSelectedValue() {
        return selectedValue;
    }

    /**
     * This method initializes the spinner field
     *
     * @return the spinner field
     */
    private com.bravavex.jpdf.spinner.SpinnerField getFormPanel() {
        if (ControlFlags.state != 0) {
            return formPanel;
        }
        if (formPanel == null) {
            formPanel = new com.bravavex.jpdf.spinner.SpinnerField(5);
            // The model receives initialValue along with fixed arguments, so this.initialValue
            // must already be assigned when setup() runs, as the constructor does.
            final IntegerFormField pageNumberField = new IntegerFormField(1, initialValue, 1, 1, true);
            formPanel.setModel(pageNumberField);
            final FormField okField = new FormField();
            formPanel.setEditor(okField);
            formPanel.setEdited(true);
        }
        return formPanel;
    }

    private void setup() {
        // Closing the window disposes the dialog without touching selectedValue. setModal(true)
        // makes setVisible(true) block the caller until the dialog hides.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setModal(true);
        setTitle(Messages.lookup(strings[0]));
        setSize(300, 200);
        // getRootPanel builds the whole component tree, including valueLabel and formPanel, which
        // the constructor uses next.
        setContentPane(getRootPanel());

        // Escape is bound in the root pane's WHEN_IN_FOCUSED_WINDOW input map, so it fires
        // whichever child has focus. The action map and the input map share one key name, which
        // links the keystroke to EscapeAction.
        final Action escapeListener = new EscapeAction(this);
        getRootPane().getActionMap().put(strings[1], escapeListener);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                strings[1]);
    }

    private static char[] toXorChars(final String in) {
        final char[] chars = in.toCharArray();
        if (chars.length < 2) {
            final char xor[] = {0x0010};
            char ch = chars[0];
            ch ^= xor[0];
            chars[0] = ch;
        }
        return chars;
    }

    private static String xorToString(final char[] chars) {
        final char xor1[] = {0x005d, 0x002e, 0x0036, 0x0042, 0x0010};
        for (int i = 0, j = 0, l = chars.length; i < l; i++, j = (i % xor1.length)) {
            char ch = chars[i];
            ch ^= xor1[j];
            chars[i] = ch;
        }
        return new String(chars).intern();
    }

    /**
     * Resource keys, the action-map key and BorderLayout region names, read by index in setup and
     * the getters.
     */
    private static final String[] strings = {
            "IntegerPickerDialog.title",
            "escape",
            "IntegerPickerDialog.prompt",
            "",
            "South",
            "Center",
    };
}
