/*
 * Modal settings dialog with two tabs, a GeneralSettingsPanel and a StatusPanel, both built from
 * the same PdfDocument. Construction runs initialize(), which assembles the tabs and a
 * right-aligned OK and Cancel row, calls apply() once on each panel and binds Escape to
 * HideAction. The constructor then selects the requested tab, packs the dialog and centers it. OK
 * goes to ApplyListener, which validates both panels through the package-private generalPanel and
 * advancedPanel fields and then disposes the dialog. Any IOException or PdfException thrown by the
 * panels during construction propagates to the caller.
 */
package com.bravavex.jpdf.ui.dialogs;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.ui.WindowUtils;
import com.bravavex.jpdf.ui2.IconTextButton;
import com.bravavex.jpdf.ui2.MnemonicIconButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

/**
 * This is the Settings Dialog
 *
 */
public final class SettingsDialog extends JDialog implements PropertyChangeListener {

    private JTabbedPane tabbedPane = null;

    /**
     * Package-private, like advancedPanel, so ApplyListener can validate both panels.
     */
    GeneralSettingsPanel generalPanel = null;

    StatusPanel advancedPanel = null;

    private JPanel buttonPanel = null;

    private JButton okButton = null;

    private JButton cancelButton = null;

    /**
     * Document handed to both tab panels when they are created.
     */
    private PdfDocument settings = null;

    /**
     * Also passed to StatusPanel when the security tab is built.
     */
    private Frame owner = null;

    /**
     * Tab indices for the constructor; they match the order in which getTabbedPane adds the tabs,
     * general first.
     */
    public static final int TAB_GENERAL = 0;

    public static final int TAB_ADVANCED = 1;

    public SettingsDialog(final Frame frame,
                          final PdfDocument settings) throws IOException, PdfException {
        // Opens on the general tab.
        this(frame, settings, TAB_GENERAL);
    }

    public SettingsDialog(final Frame owner, final PdfDocument settings, final int selectedTab) throws IOException, PdfException {
        // The true argument makes the dialog modal.
        super(owner, true);
        this.settings = settings;
        this.owner = owner;
        // settings and owner are assigned first because initialize() builds the panels from them.
        initialize();
        // selectedTab must be a valid tab position; JTabbedPane throws IndexOutOfBoundsException
        // for indices past the two tabs.
        tabbedPane.setSelectedIndex(selectedTab);
        pack();
        // Centering again after pack() uses the packed size; the call inside initialize() runs
        // before packing.
        WindowUtils.centerOnParent(this);
    }

    /**
     * This method initializes jButton
     *
     * @return javax.swing.JButton
     */
    private JButton getCancelButton() {
        // When ControlFlags.state is non-zero, each getter here returns its field as is, possibly
        // null. Otherwise it builds the component once and reuses it.
        if (ControlFlags.state != 0) {
            return cancelButton;
        }
        if (cancelButton == null) {
            cancelButton = new MnemonicIconButton();
            cancelButton.addActionListener(new CloseListener(this));
        }
        return cancelButton;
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
            final FlowLayout flowLayout1 = new FlowLayout();
            // Right alignment keeps OK and Cancel at the trailing edge, in that order.
            flowLayout1.setAlignment(flowLayout1.RIGHT);
            buttonPanel.setLayout(flowLayout1);
            buttonPanel.add(getOkButton(), null);
            buttonPanel.add(getCancelButton(), null);
        }
        return buttonPanel;
    }

    /**
     * This method initializes the general settings panel
     *
     * @return the general settings panel
     */
    private GeneralSettingsPanel getGeneralPanel() {
        if (ControlFlags.state != 0) {
            return generalPanel;
        }
        if (generalPanel == null) {
            generalPanel = new GeneralSettingsPanel(settings);
        }
        return generalPanel;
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
            okButton.addActionListener(new ApplyListener(this));
        }
        return okButton;
    }

    /**
     * This method initializes the status panel
     *
     * @return the status panel
     */
    private StatusPanel getAdvancedPanel() {
        if (ControlFlags.state != 0) {
            return advancedPanel;
        }
        if (advancedPanel == null) {
            advancedPanel = new StatusPanel(owner, settings);
        }
        return advancedPanel;
    }

    /**
     * This method initializes jTabbedPane
     *
     * @return javax.swing.JTabbedPane
     */
    private JTabbedPane getTabbedPane() {
        if (ControlFlags.state != 0) {
            return tabbedPane;
        }
        if (tabbedPane == null) {
            tabbedPane = new JTabbedPane();
            // Titles and tooltips come from Messages. The strings indices are not in the order of
            // use; for example, the general tab's title is strings[5] and its tip is strings[4].
            tabbedPane.addTab(Messages.lookup(strings[5]), null, getGeneralPanel(), Messages.lookup(strings[4]));
            tabbedPane.addTab(Messages.lookup(strings[6]), null, getAdvancedPanel(), Messages.lookup(strings[7]));
        }
        return tabbedPane;
    }

    /**
     * This method initializes this
     */
    private void initialize() throws IOException, PdfException {
        this.setTitle(Messages.lookup(strings[1]));
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        JPanel p = new JPanel();
        final BorderLayout borderLayout1 = new BorderLayout();
        p.setLayout(borderLayout1);
        // Tabs fill the Center region and the buttons sit in the South region.
        p.add(getTabbedPane(), strings[0]);
        p.add(getButtonPanel(), strings[2]);
        setContentPane(p);
        WindowUtils.centerOnParent(this);
        // apply() runs once on each panel here, after the tab pane has created them, and any
        // exception it throws aborts construction.
        getGeneralPanel().apply();
        getAdvancedPanel().apply();

        final Action hideAction = new HideAction(this);
        getRootPane().getActionMap().put(strings[3], hideAction);
        // Escape pressed in any focused child triggers HideAction through the shared hide key.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), strings[3]);
    }

    /**
     * Registered as a PropertyChangeListener, but it ignores every event.
     */
    public void propertyChange(final PropertyChangeEvent pce) {
    }

    private static String decode(final String in) {
        final char[] chars = in.toCharArray();
        final char[] key = {60, 21, 126, 127, 17};
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= key[i % key.length];
        }
        return new String(chars).intern();
    }

    /**
     * Layout region names, resource keys and the action-map key, read by index in initialize and
     * getTabbedPane.
     */
    private static final String[] strings = {
            "Center",
            "Settings.title",
            "South",
            "hide",
            "Settings.generalTip",
            "Settings.general",
            "Settings.security",
            "Settings.securityTip",
    };
}
