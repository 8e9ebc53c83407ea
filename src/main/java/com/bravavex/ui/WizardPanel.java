package com.bravavex.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import com.bravavex.jpdf.ui.WindowUtils;

/**
 * The UI component for a {@link Workspace}. It shows a header, the component
 * of the current page, a navigation bar and, when the model is an
 * {@link AuxiliaryProvider}, an auxiliary panel.
 * <p/>
 * The panel can be shown in a new frame or in a dialog with the
 * <code>showIn...</code> and <code>showAsDialog</code> methods.
 *
 * @see Workspace
 */
public class WizardPanel extends JPanel
{
    protected static final int PADDING = 8;

    /**
     * Layout style accepted by {@link #setLayoutStyle}.
     */
    public static final int STYLE_SIDEBAR = 1;

    /**
     * Layout style accepted by {@link #setLayoutStyle}.
     */
    public static final int STYLE_TOP = 2;

    // Model
    private Workspace model;
    private Tool currentPage;

    // Control
    private ComponentBinder controller;

    // Actions
    private StartAction startAction;
    private PreviousAction previousAction;
    private NextAction nextAction;
    private FinishAction finishAction;
    private CancelAction cancelAction;
    private CommandAction helpAction;
    private ActivateAction resetAction;

    // View
    private int layoutStyle = STYLE_SIDEBAR;
    private ToolBar navigationBar;
    private JComponent header;
    private JPanel mainPanel;
    private JPanel pagePane;
    private JPanel auxPanel;
    private boolean auxVisible = true;
    private boolean finished = false;

    /**
     * PropertyChangeListener registered on the current Tool object.
     */
    private PropertyChangeListener pageListener = new ModelRefreshListener(this);

    /**
     * Creates a <code>WizardPanel</code> that uses the given
     * <code>model</code> to drive the wizard user interface.
     *
     * @param model the <code>Workspace</code> of the wizard
     */
    public WizardPanel(Workspace model)
    {
        super();

        if (model == null)
            throw new NullPointerException(strings[6]);

        this.model = model;

        // Listen for changes of the model.
        model.addListener(new ModelChangeListener(this));

        // Setup all the actions.
        startAction = new StartAction(this);
        previousAction = new PreviousAction(this);
        nextAction = new NextAction(this);
        finishAction = new FinishAction(this);
        cancelAction = new CancelAction(this);
        helpAction = new CommandAction(this);
        resetAction = new ActivateAction(this);


        // Attach all the Tools to the model.
        for (Iterator toolIterator = model.iterateTools(); toolIterator.hasNext();)
        {
            Tool item = (Tool) toolIterator.next();
            item.attach(this.model);
        }

        // Create the main components.
        setLayout(new BorderLayout());
        header = createHeader();
        navigationBar = createNavigationBar();



        mainPanel = new JPanel(new BorderLayout());
        auxPanel = new JPanel(new BorderLayout());

        pagePane = new JPanel(new BorderLayout());
        pagePane.setPreferredSize(computePreferredSize());

        mainPanel.add(header, strings[5]);

        JPanel paddedPagePane = new JPanel(new BorderLayout());
        paddedPagePane.setBorder(BorderFactory.createEmptyBorder(PADDING, PADDING, PADDING, PADDING));
        paddedPagePane.add(pagePane, strings[4]);
        mainPanel.add(paddedPagePane, strings[4]);

        // Use a separator to separate the pagePane and the navigationBar.
        JPanel navigationPanel = new JPanel(new BorderLayout());
        navigationPanel.add(new JSeparator(JSeparator.HORIZONTAL), strings[5]);
        navigationPanel.add(navigationBar, strings[4]);
        mainPanel.add(navigationPanel, strings[8]);

        // If model is an auxiliary provider, include the aux panel.
        boolean b = model instanceof AuxiliaryProvider;
        if (b)
        {
            JPanel frame = new JPanel(new BorderLayout());
            Border border = BorderFactory.createEmptyBorder(0, 0, 0, PADDING / 4);
            frame.setBorder(BorderFactory.createCompoundBorder(border, BorderFactory.createEtchedBorder()));
            frame.add(((AuxiliaryProvider) model).getAuxiliaryComponent(), strings[4]);
            auxPanel.add(frame, strings[7]);
        }

        add(mainPanel, strings[4]);
        add(auxPanel, strings[7]);
        updateAuxPanel();

        b = model instanceof ComponentBinder;
        if (b)
        {
            ComponentBinder componentBinder = (ComponentBinder) model;
            setController(componentBinder);
        }

        getModel().close();
    }

    /**
     * Sets the style of the navigation bar. The default
     * is STYLE_SIDEBAR.
     *
     * @param style STYLE_SIDEBAR or STYLE_TOP
     */
    public void setLayoutStyle(int style)
    {
        if (!(style == STYLE_TOP || style == STYLE_SIDEBAR))
            throw new IllegalArgumentException();
        layoutStyle = style;
    }

    /**
     * Returns the current navigation bar style.
     *
     * @return STYLE_SIDEBAR or STYLE_TOP
     */
    public int getLayoutStyle()
    {
        return layoutStyle;
    }

    //**************************************************************************
    // Protected Methods for customizing UI layout.
    //**************************************************************************
    protected JComponent createHeader()
    {
        JComponent header = new HeaderPanel(this);
        return header;
    }

    public JComponent getHeader()
    {
        return header;
    }

    protected ToolBar createNavigationBar()
    {
        ToolBar navigationBar = new ToolBar(this);
        return navigationBar;
    }

    //**************************************************************************
    // Additional Public Methods
    //**************************************************************************

    /**
     * Clears the finished state and calls {@link Workspace#close()} on the model.
     */
    public void restartWizard()
    {
        finished = false;
        getModel().close();
    }

    public Workspace getModel()
    {
        return model;
    }

    public boolean getAuxVisible()
    {
        return auxVisible;
    }

    public void setAuxVisible(boolean b)
    {
        boolean old = auxVisible;
        if (old == b)
            return;
        auxVisible = b;
        firePropertyChange(strings[9], old, b);
        updateAuxPanel();
    }

    /**
     * Updates visibility state of the auxilliary panel based on
     * if auxiliary panel is there and auxVisible is true.
     */
    private void updateAuxPanel()
    {
        boolean b = model instanceof AuxiliaryProvider && auxVisible;
        auxPanel.setVisible(b);
    }

    public void setController(ComponentBinder controller)
    {
        ComponentBinder old = this.controller;
        this.controller = controller;
        firePropertyChange(strings[10], old, controller);
    }

    public ComponentBinder getController()
    {
        return controller;
    }

    //**************************************************************************
    // Action factory methods
    //**************************************************************************

    public Action getStartAction()
    {
        return startAction;
    }

    public Action getPreviousAction()
    {
        return previousAction;
    }

    public Action getNextAction()
    {
        return nextAction;
    }

    public Action getFinishAction()
    {
        return finishAction;
    }

    public Action getCancelAction()
    {
        return cancelAction;
    }

    public Action getResetAction()
    {
        return resetAction;
    }

    public Action getHelpAction()
    {
        return helpAction;
    }

    /**
     * Makes the buttons of the navigation bar visible.
     */
    protected void refreshNavigation()
    {
        navigationBar.setButtonsVisible(true);
    }

    /**
     * Finishes the wizard, firing the {@link WizardListener#onFinished}
     * event.
     */
    public void finishWizard()
    {
        Tool current = getModel().getCurrent();

        if (current != null)
        {
            boolean p = current.isSelected();
            // A selected page must be confirmed and disposed first.
            if (p)
            {
                p = confirmFinish();
                if (!p)
                    return;
                current.dispose();
            }
        }

        this.finished = true;
        fireFinished();
    }

    public boolean getFinished()
    {
        return finished;
    }

    protected boolean confirmFinish()
    {
        int n = JOptionPane.showConfirmDialog
                (this, strings[11],
                        strings[12],
                        JOptionPane.YES_NO_CANCEL_OPTION);
        if (n == JOptionPane.YES_OPTION)
            return true;
        return false;
    }

    /**
     * Cancels the wizard, firing the {@link WizardListener#onCancelling}
     * event.
     */
    public void cancel()
    {
        fireCancelling();
    }

    public void addWizardListener(WizardListener l)
    {
        listenerList.add(WizardListener.class, l);
    }

    public void removeWizardListener(WizardListener l)
    {
        listenerList.remove(WizardListener.class, l);
    }

    //**************************************************************************
    // Package Private Methods
    //**************************************************************************

    /**
     * Displays the page described by the current {@link Workspace}.
     */
    final void updatePage()
    {
        // Move the page listener from the previous page to the current one.
        if (currentPage != null)
            currentPage.removePropertyChangeListener(strings[3], pageListener);
        currentPage = getModel().getCurrent();

        currentPage.addPropertyChangeListener(strings[3], pageListener);

        currentPage.activate();
        showPage();
    }

    final void showPage()
    {
        pagePane.removeAll();
        pagePane.add(currentPage.getComponent(), strings[4]);
        pagePane.revalidate();
        pagePane.repaint();
    }

    // Make wizard large enough to fit largest page.
    private Dimension computePreferredSize()
    {
        int width = 0;
        int height = 0;
        for (Iterator toolIterator = getModel().iterateTools(); toolIterator.hasNext();)
        {
            Tool item = (Tool) toolIterator.next();
            Dimension d = item.getPreferredSize();
            width = Math.max(d.width, width);
            height = Math.max(d.height, height);
        }
        return new Dimension(width, height);
    }

    private void fireCancelling()
    {
        Object[] listeners = listenerList.getListenerList();
        WizardEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == WizardListener.class)
            {
                if (e == null)
                    e = new WizardEvent(this);
                ((WizardListener) listeners[i + 1]).onCancelling(e);
            }
        }
    }

    private void fireFinished()
    {
        Object[] listeners = listenerList.getListenerList();
        WizardEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == WizardListener.class)
            {
                if (e == null)
                    e = new WizardEvent(this);
                ((WizardListener) listeners[i + 1]).onFinished(e);
            }
        }
    }

    //**************************************************************************
    // "Show In" Methods
    //**************************************************************************

    /**
     * Creates a frame and shows the wizard panel in it with the named
     * <code>title</code>.
     *
     * @param title title for the created frame
     */
    public void showInFrame(String title)
    {
        showInNewFrame(title, null, null);
    }

    /**
     * Creates a frame and shows the wizard panel in it with the named
     * <code>title</code> and the given Image set using
     * <code>Frame.setIconImage</code>.
     *
     * @param title title for the created frame
     * @param icon  icon for the created frame
     */
    public void showInFrameWithIcon(String title, Image icon)
    {
        showInNewFrame(title, icon, null);
    }

    /**
     * Creates a frame and shows the wizard panel in it with the named
     * <code>title</code>.
     *
     * @param title title for the created frame
     * @param owner component passed on with the created frame
     */
    public void showInWindowOf(String title, Component owner)
    {
        showInNewFrame(title, null, owner);
    }

    /**
     * Creates a frame with the given <code>title</code> and icon and shows
     * the wizard panel in it.
     *
     * @param title title for the created frame
     * @param icon  the frame icon
     * @param owner component passed on with the created frame
     */
    public void showInNewFrame(String title, Image icon, Component owner)
    {
        Frame frame = new JFrame(title);
        frame.setIconImage(icon);
        showInWindow(frame, owner);
    }

    /**
     * Shows the wizard panel as a dialog with the title given by
     * <code>title</code>. Owner is any component to determine default
     * location. If <code>owner</code> is not null, its window, which must be a
     * <code>Frame</code> or <code>Dialog</code>, is used as the parent
     * for the created dialog. May be null.
     *
     * @param title the dialog title
     * @param owner the owner of created dialog
     * @param modal whether the dialog is modal
     */
    public void showAsDialog(String title, Component owner, boolean modal)
    {
        // Step 1 - Create a JDialog object.
        JDialog dialog = null;
        if (owner == null)
        {
            dialog = new JDialog();
            dialog.setModal(modal);
            dialog.setTitle(title);
            dialog.setLocationRelativeTo(owner);
            showInWindow(dialog, owner);
            return;
        }
        Window w;
        if (owner instanceof Window)
            w = (Window) owner;
        else
            w = SwingUtilities.getWindowAncestor(owner);

        if (w instanceof Frame)
        {
            dialog = new JDialog((Frame) w, title, modal);
        }
        else if (w instanceof Dialog)
        {
            dialog = new JDialog((Dialog) w, title, modal);
        }
        else
            throw new IllegalArgumentException(strings[2]);
        // The dialog created above is replaced by the one created below.
        if (owner instanceof Window)
            dialog = createDialog((Window) owner, title, modal);
        else
            dialog = createDialog(SwingUtilities.getWindowAncestor(owner), title, modal);

        // Place window relative to owner.
        dialog.setLocationRelativeTo(owner);
        showInWindow(dialog, owner);
    }

    private JDialog createDialog(Window w, String title, boolean modal)
    {
        JDialog dialog = null;
        if (w == null)
            throw new NullPointerException(strings[1]);
        if (w instanceof Frame)
            dialog = new JDialog((Frame) w, title, modal);
        else if (w instanceof Dialog)
            dialog = new JDialog((Dialog) w, title, modal);
        return dialog;
    }

    private void showInWindow(Window w, Component owner)
    {
        ((RootPaneContainer) w).getContentPane().add(this);
        w.addWindowListener(new WizardWindowListener(this));

        DialogPlacer.place(this, w);
        w.pack();
        WindowUtils.centerOnScreen(w);
        w.setVisible(true);
        w.toFront();
    }

    //**************************************************************************
    // String constants used by this file
    //**************************************************************************
    private static final String[] strings = {
            getString(""),
            getString(""),
            getString(""),
            "component",
            "Center",
            "North",
            getString(""),
            "West",
            "South",
            "auxVisible",
            "controller",
            "The current step is still busy. Stop it and finish?",
            "Finish",
    };

    // Decodes an obfuscated string constant.
    private static String getString(String name)
    {
        char[] c = name.toCharArray();
        int i = c.length;
        for (int l = 0; i > l; l++)
        {
            char c1 = c[l];
            switch (l % 5)
            {
                default:
                    c1 ^= 0x44;
                    break;

                case 0:
                    c1 ^= 0x15;
                    break;

                case 1:
                    c1 ^= 0x2d;
                    break;

                case 2:
                    c1 ^= 0x29;
                    break;

                case 3:
                    c1 ^= 9;
                    break;
            }
            c[l] = c1;
        }

        return (new String(c)).intern();
    }

}
