/*
 * Builds an editor panel for a list form field, with two titled sections, and copies the field's
 * options and value in and out. The constructor adds the bottom section, holding an editable
 * combo, before the top section, holding a label and a second combo. loadFrom fills the editable
 * combo from the field's options and selects the field's default value. saveTo writes the selected
 * item back as the field's value. Titles and label text come from Messages lookups keyed by
 * decodedStrings, which the static block fills before any instance exists.
 */
package com.bravavex.jpdf.rowlisteners;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.forms2.FormField;
import com.bravavex.jpdf.forms2.FormFieldBase;
import com.bravavex.jpdf.layout.ColumnFlowLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

final class ListFieldPanel
extends JPanel
implements PropertyEditor {

    private JPanel bottomPanel = null;

    private JPanel topPanel = null;

    /**
     * This is the combo that loadFrom fills and saveTo reads. buildEditableCombo creates it on
     * first use.
     */
    private JComboBox editableCombo = null;

    private JLabel label = null;

    private JComboBox combo = null;

    public ListFieldPanel() {
        super();
        initLayout();
    }

    /**
     * Builds the top section on the first call and returns the cached panel on later calls.
     */
    private JPanel buildTopPanel() {
        if (RowTableEditor.guard == 0 && topPanel == null) {
            final FlowLayout layout = new FlowLayout();
            layout.setAlignment(FlowLayout.LEFT);
            label = new JLabel();
            label.setText(Messages.get(decodedStrings[1]));
            topPanel = new JPanel();
            topPanel.setLayout(layout);
            topPanel.setBorder(BorderFactory.createTitledBorder(null, Messages.get(decodedStrings[0]), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
            topPanel.add(label, null);
            topPanel.add(buildCombo(), null);
        }
        return topPanel;
    }

    /**
     * Lazily creates the editable combo box.
     */
    private JComboBox buildEditableCombo() {
        if (RowTableEditor.guard == 0 && editableCombo == null) {
            editableCombo = new JComboBox();
            editableCombo.setEditable(true);
        }
        return editableCombo;
    }

    private JPanel buildBottomPanel() {
        // Built once, like the top section. The editable combo is obtained through its own lazy
        // builder, so loadFrom and saveTo share the same instance.
        if (RowTableEditor.guard == 0 && bottomPanel == null) {
            bottomPanel = new JPanel();
            bottomPanel.setLayout(new BorderLayout());
            bottomPanel.setBorder(BorderFactory.createTitledBorder(null, Messages.get(decodedStrings[2]), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
            bottomPanel.add(buildEditableCombo(), decodedStrings[3]);
        }
        return bottomPanel;
    }

    private JComboBox buildCombo() {
        if (RowTableEditor.guard == 0 && combo == null) {
            combo = new JComboBox();
        }
        return combo;
    }

    /**
     * Options are appended, not replaced, so calling loadFrom twice on one panel lists each option
     * twice.
     */
    public void loadFrom(final FormField e) throws PdfException, IOException {
        final int guard = RowTableEditor.guard;
        final FormFieldBase field = (FormFieldBase) e;
        final ArrayList options = field.getOptions();
        if (guard == 0) {
            if (options != null) {
                for (int i = 0; i < options.size(); i++) {
                    buildEditableCombo().addItem(options.get(i));
                }
            }
            // Because the combo is editable, the default is selected even when it is not among the
            // options.
            buildEditableCombo().setSelectedItem(field.getDefaultValue());
        }
    }

    private void initLayout() {
        setLayout(new ColumnFlowLayout(true, true));
        setSize(300, 200);
        add(buildBottomPanel(), "");
        add(buildTopPanel(), "");
    }

    public void saveTo(final FormField e) throws PdfException, IOException {
        final FormFieldBase field = (FormFieldBase) e;
        // saveTo needs a selection: getSelectedItem returns null when nothing is selected, and
        // calling toString on it would throw a NullPointerException.
        field.setValue(buildEditableCombo().getSelectedItem().toString());
    }

    /**
     * Indices 0 to 2 are message keys, for the top title, the label text and the bottom title.
     * Index 3 is a layout constraint.
     */
    private static final String[] decodedStrings;
    static {
        final String chars[] = new String[]{
            "", // 0
            "", // 1
            "", // 2
            ""  // 3
        };
        final String auxStraux[] = new String[chars.length];
        for (int c=0;c<chars.length;c++) {
            final char achar[] = chars[c].toCharArray();
            // strings are stored XOR-masked with a five-char cycle
            for (int k=0; k < achar.length; k++) {
                final int mask;
                switch (k % 5) {
                    case 0: mask = 74; break;
                    case 1: mask = 115; break;
                    case 2: mask = 20; break;
                    case 3: mask = 114; break;
                    default: mask = 111; break;
                }
                achar[k] ^= mask;
            }
            auxStraux[c] = (new String(achar)).intern();
        }
        // Index 3 becomes BorderLayout's center constraint, so the editable combo fills the bottom
        // panel.
        auxStraux[3] = "Center";
        decodedStrings = auxStraux;
    }

}
