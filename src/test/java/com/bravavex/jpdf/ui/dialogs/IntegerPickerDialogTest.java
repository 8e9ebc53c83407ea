/*
 * Tests the go-to-page dialog without showing it: text is typed into its field, then its buttons
 * are clicked or its Escape action is invoked directly, and getSelectedValue() is read afterwards.
 * find() returns the first match depth first, so which button gets pressed depends on the order of
 * the dialog's components.
 */
package com.bravavex.jpdf.ui.dialogs;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

import org.junit.Test;

import com.bravavex.jpdf.ui2.IconTextButton;
import com.bravavex.jpdf.ui2.MnemonicIconButton;

public class IntegerPickerDialogTest {

    /**
     * Depth-first search that returns the first component of the type, or null if there is none.
     */
    static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** The go-to-page dialog for page 3 of 10, with the given text typed into its field. */
    static IntegerPickerDialog typed(String text) {
        IntegerPickerDialog dialog = new IntegerPickerDialog(Integer.valueOf(3), 10);
        dialog.formPanel.getTextField().setText(text);
        return dialog;
    }

    @Test
    public void okReturnsTheTypedPage() {
        IntegerPickerDialog dialog = typed("7");
        assertEquals("Go to page", dialog.getTitle());
        find(dialog.getContentPane(), IconTextButton.class).doClick();
        // OK stores the typed number and hides the dialog.
        assertEquals(Integer.valueOf(7), dialog.getSelectedValue());
        assertFalse(dialog.isVisible());
    }

    @Test
    public void aPageOutOfRangeIsRefused() {
        // 12 is above the maximum of 10 and 0 is below the first page, and both leave the initial
        // value 3 rather than null.
        IntegerPickerDialog dialog = typed("12");
        find(dialog.getContentPane(), IconTextButton.class).doClick();
        assertEquals(Integer.valueOf(3), dialog.getSelectedValue());
        dialog = typed("0");
        find(dialog.getContentPane(), IconTextButton.class).doClick();
        assertEquals(Integer.valueOf(3), dialog.getSelectedValue());
    }

    @Test
    public void cancelAndEscapeReturnNone() {
        IntegerPickerDialog dialog = typed("7");
        // The first MnemonicIconButton found must be Cancel, and the text is checked before
        // clicking.
        JButton cancel = find(dialog.getContentPane(), MnemonicIconButton.class);
        assertEquals("Cancel", cancel.getText());
        cancel.doClick();
        assertNull(dialog.getSelectedValue());

        dialog = typed("7");
        JComponent root = dialog.getRootPane();
        // Escape is looked up in the root pane's WHEN_IN_FOCUSED_WINDOW map, and its action is run
        // with a plain event; like Cancel, it leaves no value.
        Object key = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke("ESCAPE"));
        root.getActionMap().get(key).actionPerformed(new ActionEvent(root, 0, null));
        assertNull(dialog.getSelectedValue());
    }
}
