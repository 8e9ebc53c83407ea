/*
 * Tests a page-number spinner built by the spinner helper, driven through setValue, increment and
 * decrement, typing into its text document, focus events and key bindings. Each check compares the
 * model value, the shown text or what listeners heard. Every test builds its own spinner, so no
 * state is shared between them.
 */
package com.bravavex.jpdf.spinner;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.Document;

import org.junit.Test;

public class SpinnerFieldTest {

    /** A page-number spinner as the go-to-page dialog builds it: 1..5, step 1. */
    static SpinnerField spinner(boolean wrap) {
        // The argument is the text field's column count, as the first test checks with 3 giving 3
        // columns.
        SpinnerField field = new SpinnerField(5);
        // The last flag decides whether a step past either end wraps to the other end or stays
        // put, as the first test shows for both settings.
        field.setModel(new IntegerFormField(1, 5, 1, 1, wrap));
        field.setEditor(new FormField());
        // Turning editing on lets typed text through; onlyNumbersCanBeTyped shows that with false,
        // typing is refused.
        field.setEdited(true);
        return field;
    }

    /**
     * Replaces the whole text with one remove and one insert on the document, so the field's own
     * filtering and range check run as they would for a user.
     */
    static void type(SpinnerField field, String text) throws Exception {
        Document doc = field.getTextField().getDocument();
        doc.remove(0, doc.getLength());
        doc.insertString(0, text, null);
    }

    @Test
    public void stepsKeepToTheRangeAndTellTheListeners() {
        assertEquals(3, new SpinnerField(3).getTextField().getColumns());
        SpinnerField field = spinner(false);
        // Records each event's value in order, to compare against the steps taken.
        final List<Object> heard = new ArrayList<Object>();
        field.addValueListener(new ValueListener() {
            public void valueChanged(ValueEvent e) { heard.add(e.getValue()); }
        });
        field.setValue(Integer.valueOf(4));
        // From 4, one step gives 5; the next step at the maximum still returns 5 and is still
        // heard, which is why 5 appears twice.
        assertEquals(5, field.increment());
        assertEquals(5, field.increment());          // stops at the maximum
        assertEquals("5", field.getTextField().getText());
        assertEquals(4, field.decrement());
        // Only the three steps are heard here; the setValue call before them adds no entry.
        assertEquals(java.util.Arrays.asList(5, 5, 4), heard);

        // A fresh spinner starts at 1, so with wrapping one step down lands on 5 and one step up
        // from 5 returns to 1.
        field = spinner(true);
        assertEquals(5, field.decrement());           // wraps from the minimum to the maximum
        assertEquals(1, field.increment());
    }

    @Test
    public void outOfRangeValuesAreRefused() throws Exception {
        SpinnerField field = spinner(false);
        field.setValue(Integer.valueOf(3));
        // 9 lies outside 1..5, so both the value and the text stay at 3.
        field.setValue(Integer.valueOf(9));
        assertEquals(3, field.getValue());
        assertEquals("3", field.getTextField().getText());

        type(field, "7");                            // typed, but above the maximum
        assertEquals(3, field.getValue());
        assertEquals("3", field.getTextField().getText());
        // 2 is in range, so it becomes the value, and the next step starts from it: 2 + 1 = 3.
        type(field, "2");
        assertEquals(2, field.getValue());
        assertEquals(3, field.increment());           // steps from the typed value
    }

    @Test
    public void onlyNumbersCanBeTyped() throws Exception {
        SpinnerField field = spinner(false);
        // Characters other than digits are dropped as they are inserted, so "a4b." leaves only
        // "4".
        type(field, "a4b.");
        assertEquals("4", field.getTextField().getText());

        // A decimal editor keeps the sign and the decimal point but drops the trailing "e", so
        // "-1.5e" shows "-1.5".
        NumericEditor decimal = new NumericEditor();
        decimal.setModel(new DefaultValueModel());
        decimal.getTextField().getDocument().insertString(0, "-1.5e", null);
        assertEquals("-1.5", decimal.getTextField().getText());

        field.setEdited(false);                       // not editable: typing is refused, setValue still shows
        type(field, "2");
        assertEquals("4", field.getTextField().getText());
        field.setValue(Integer.valueOf(5));
        assertEquals("5", field.getTextField().getText());
    }

    @Test
    public void focusChangesOfTheTextAreRelayed() {
        SpinnerField field = spinner(false);
        final List<String> heard = new ArrayList<String>();
        field.addFocusStateListener(new FocusStateListener() {
            public void focusGained(FocusEvent e) { heard.add("gained " + (e.getSource() instanceof SpinnerField)); }
            public void focusLost(FocusEvent e) { heard.add("lost " + (e.getSource() instanceof SpinnerField)); }
        });
        JTextField text = field.getTextField();
        for (FocusListener l : text.getFocusListeners()) {     // as the focus system tells the text field
            l.focusGained(new FocusEvent(text, FocusEvent.FOCUS_GAINED));
            l.focusLost(new FocusEvent(text, FocusEvent.FOCUS_LOST));
        }
        // Exactly one gained and one lost entry are expected, each with the spinner as source
        // rather than the text field.
        assertEquals(java.util.Arrays.asList("gained true", "lost true"), heard);
    }

    @Test
    public void upAndDownKeysStep() {
        SpinnerField field = spinner(false);
        JTextField text = field.getTextField();
        // Runs the action bound to each bare arrow key, as a key press would: starting at 1, up
        // gives 2, up gives 3, down gives 2.
        for (int key : new int[] {KeyEvent.VK_UP, KeyEvent.VK_UP, KeyEvent.VK_DOWN}) {
            Object name = text.getInputMap().get(KeyStroke.getKeyStroke(key, 0));
            text.getActionMap().get(name).actionPerformed(new ActionEvent(text, ActionEvent.ACTION_PERFORMED, null));
        }
        assertEquals(2, field.getValue());
    }
}
