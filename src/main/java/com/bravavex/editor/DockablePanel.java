/*
 * Wraps a tab's component in a panel with a header on top and a body in the center, and keeps
 * listeners and actions in step with the panel's life in the component tree. The constructor
 * builds the body from the TabDescriptor (a scroll pane for closable tabs, factory content
 * otherwise), lays it out, inserts the tab component and copies name, label, icon and action model
 * from the descriptor. addNotify wires focus, mouse and action listeners and fills the header's
 * items once, and removeNotify unwires them. createRenderer lazily builds the action model and
 * points each context-aware action at this panel, and the header and FloatingFrame both read
 * actions through it.
 */
package com.bravavex.editor;

import com.bravavex.editor.actions.core.ActionList;
import com.bravavex.editor.actions.core.ActionModel;
import com.bravavex.editor.actions.core.ActionRegistry;
import com.bravavex.editor.actions.core.ContextAware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

public class DockablePanel extends JPanel implements Widget {
    /**
     * Descriptor supplying the name, label, icon, action model and the component shown in the
     * body.
     */
    private TabDescriptor model;
    /**
     * Holds the tab component as its first child; FloatingFrame detaches it and setContainer puts
     * it back.
     */
    private JComponent body;                // Panel body
    /**
     * Created in buildLayout; it is still null while the JPanel constructor runs, which is why the
     * color setters check it.
     */
    ViewHeader header = null;                // Panel header
    /**
     * One listener shared by the content component and all its descendants; removeNotify removes
     * it from the same tree and nulls it.
     */
    private FocusHandler focusListener = null;            // Focus listener
    private boolean active = false;        // Hover state
    /**
     * Taken from the descriptor in loadFromModel; createRenderer builds and fills one when the
     * descriptor supplies none.
     */
    ActionModel actions = null;            // Panel action models
    /**
     * Rebuilt on every successful showContextMenu call and dropped by clearContextMenu.
     */
    JPopupMenu contextMenu = null;        // Floating menu for panel
    /**
     * Created on the first addNotify and reused, so repeated add and remove cycles register the
     * same listener on the action model.
     */
    private SelectionWatcher actionListener = null;
    /**
     * Backs isSelected and setSelected.
     */
    private boolean collapsed = false;
    /**
     * Guards attachActions so header items are filled only on the first addNotify.
     */
    private boolean attached = false;
    /**
     * Bounds recorded by FloatingFrame when it closes and reapplied when the panel floats again;
     * null until the first close.
     */
    Rectangle savedBounds = null;
    /**
     * A fresh handler is installed on the header for mouse and motion events on each addNotify.
     */
    private MouseHandler mouseHandler = null;

    public DockablePanel(TabDescriptor model) {
        if (!ControlPanel.strictMode) {
            this.model = model;
            // Closable tabs get a scroll pane around their component; other tabs get a plain
            // factory content panel.
            if (model.isClosable()) {
                body = new JScrollPane();
            } else {
                body = ComponentFactory.getInstance().createContent();
            }
        } else {
            body = ComponentFactory.getInstance().createContent();
        }
        // The body must already exist here because buildLayout adds it to the center; the null
        // name leaves header text for loadFromModel to set.
        buildLayout(null);
        if (!ControlPanel.strictMode) {
            // A scroll pane must take the component as its viewport view; adding it as an ordinary
            // child would bypass the viewport.
            if (body instanceof JScrollPane) {
                ((JScrollPane) body).setViewportView(model.getComponent());
            } else {
                body.add(model.getComponent());
            }
        }
        // Runs last because it writes into the header created by buildLayout.
        loadFromModel();
    }

    private void loadFromModel() {
        // The panel name comes from the descriptor name while the header text comes from its
        // label, so getItemName and getDescription can differ.
        setName(model.getName());
        setDescription(model.getLabel());
        setIcon(model.getIcon());
        actions = model.getAction();
    }

    public void requestFocus() {
        // Selects the header instead of asking Swing for keyboard focus; the superclass request is
        // not made.
        header.setSelected(true);
    }

    // Build component hierarchy
    private void buildLayout(String name) {
        this.setLayout(new BorderLayout(0, 0));
        header = ComponentFactory.getInstance().createTab(name);
        // labels[1] and labels[2] are the BorderLayout North and Center constraints, so the header
        // sits above the body.
        this.add(header.getContent(), labels[1]);
        this.add(body, labels[2]);
        // Scroll panes manage their own viewport layout, so only a plain body gets PaddedLayout.
        if (ControlPanel.strictMode || !(body instanceof JScrollPane))
            body.setLayout(new PaddedLayout());
    }

    // Called when panel is added to containment hierarchy
    public void addNotify() {
        super.addNotify();
        if (!ControlPanel.strictMode) {
            if (actionListener == null)
                actionListener = new SelectionWatcher(this);
            // createRenderer also ensures the action model exists and is bound to this panel
            // before the listener is added to it.
            createRenderer().addListener(actionListener);
            // Only the first body child counts as content; an empty body gets no focus listener
            // and focusListener stays null.
            if (body.getComponentCount() > 0) {
                // Retrieve content component
                Component content = body.getComponent(0);
                // Attach focus listener
                content.addFocusListener(focusListener = new FocusHandler(this));
                // Recursing reaches every nested child, so focus anywhere inside the content goes
                // to the same handler.
                addFocusListeners(content);
            }
            header.getContent().addMouseListener(mouseHandler = new MouseHandler(this));
            header.getContent().addMouseMotionListener(mouseHandler);
            // Header items are filled once; later re-adds only rewire the listeners.
            if (!attached) {
                attachActions();
                attached = true;
            }
        } else if (getComponentCount() == 0) {
            attachActions();
            attached = true;
        }
    }

    // Convert to a string
    public String toString() {
        // Prefixes the descriptor name with the first entry of labels.
        return labels[0] + model.getName();
    }

    // Add focus listeners
    private void addFocusListeners(Component content) {
        // Walks the tree depth-first, adding the shared focusListener to every descendant;
        // components that are not containers end the recursion.
        if (ControlPanel.strictMode || content instanceof Container) {
            Container contr = (Container) content;
            int loop = 0;
            // In strict mode the first child is visited before the bound is checked
            boolean skipCheck = ControlPanel.strictMode;
            while (skipCheck || loop < contr.getComponentCount()) {
                skipCheck = false;
                contr.getComponent(loop).addFocusListener(focusListener);
                if (contr.getComponent(loop) instanceof Container)
                    addFocusListeners(contr.getComponent(loop));
                loop++;
            }
        }
    }

    // Remove focus listeners
    private void removeFocusListeners(Component content) {
        // Mirrors addFocusListeners over the same tree, so no descendant keeps a listener that
        // points back at this panel.
        if (ControlPanel.strictMode || content instanceof Container) {
            Container contr = (Container) content;
            int loop = 0;
            // In strict mode the first child is visited before the bound is checked
            boolean skipCheck = ControlPanel.strictMode;
            while (skipCheck || loop < contr.getComponentCount()) {
                skipCheck = false;
                contr.getComponent(loop).removeFocusListener(focusListener);
                if (contr.getComponent(loop) instanceof Container)
                    removeFocusListeners(contr.getComponent(loop));
                loop++;
            }
        }
    }

    // Called when panel is dropped from containment hierarchy
    public void removeNotify() {
        super.removeNotify();
        // Once built, createRenderer returns the same model object, so the listener added in
        // addNotify is the one removed here.
        createRenderer().removeListener(actionListener);
        if (!ControlPanel.strictMode) {
            if (body.getComponentCount() > 0) {
                // focusListener is null when the body had no content at addNotify or the listener
                // was already removed.
                if (focusListener != null) {
                    // Retrieve content component
                    Component content = body.getComponent(0);
                    content.removeFocusListener(focusListener);
                    removeFocusListeners(content);
                    focusListener = null;
                }
                // The header mouse handler is removed whether or not the body has content.
                header.getContent().removeMouseListener(mouseHandler);
                header.getContent().removeMouseMotionListener(mouseHandler);
            } else {
                header.getContent().removeMouseListener(mouseHandler);
                header.getContent().removeMouseMotionListener(mouseHandler);
            }
        } else {
            body.removeMouseMotionListener(mouseHandler);
        }
    }

    public String getDescription() {
        // Reads the header text, which loadFromModel set from the descriptor label.
        return header.getText();
    }

    public String getItemName() {
        return model.getName();
    }

    public JComponent getView() {
        // Returns the descriptor's component, not the body that wraps it.
        return model.getComponent();
    }

    public JComponent getComponent() {
        // The panel itself is the widget's Swing component; FloatingFrame removes the body from
        // it.
        return this;
    }

    public void reloadModel() {
        // Delegates to the descriptor; nothing in this panel is rebuilt here.
        model.clearComponent();
    }

    public void setDescription(String name) {
        header.setText(name);
    }

    public Icon getIcon() {
        return header.getIcon();
    }

    public void setIcon(Icon icon) {
        header.setIcon(icon);
    }

    public void setBackground(Color color) {
        // Colors go to the header, not the panel; the null check covers calls made by the JPanel
        // constructor before the header exists.
        if (ControlPanel.strictMode || header != null)
            header.setBackground(color);
    }

    public void setForeground(Color color) {
        if (ControlPanel.strictMode || header != null)
            header.setForeground(color);
    }

    public Rectangle getSavedBounds() {
        return savedBounds;
    }

    public void setSavedBounds(Rectangle bounds) {
        this.savedBounds = bounds;
    }

    public JComponent getContainer() {
        // Returns the body that FloatingFrame detaches and later hands back through setContainer.
        return body;
    }

    public void setContainer(JComponent content) {
        // The new body does not get PaddedLayout here and listeners on the old content are not
        // moved to it.
        this.remove(body);
        this.body = content;
        this.add(content, labels[2]);
        // invalidate then validate makes the BorderLayout lay out the new center at once, and
        // repaint shows it.
        invalidate();
        validate();
        repaint();
    }

    public void setHovered(boolean hovered) {
        this.active = hovered;
    }

    public boolean isHovered() {
        return active;
    }

    public boolean isSelected() {
        return collapsed;
    }

    public void setSelected(boolean selected) {
        // Only stores the flag; nothing is repainted or notified.
        collapsed = selected;
    }

    // Return the action model, creating it on first use
    public ActionModel createRenderer() {
        if (!ControlPanel.strictMode) {
            // Built once as an empty ActionList that ActionRegistry fills for this panel.
            if (actions == null) {
                actions = new ActionList();
                ActionRegistry.fillActions(this, actions);
            }
        } else
            ActionRegistry.fillActions(this, actions);
        // Every call rebinds each ContextAware action to this panel; other actions are left
        // untouched.
        int loop = 0;
        while (ControlPanel.strictMode ? true : loop < actions.size2()) {
            ActionModel actionModel = actions;
            Action action = actionModel.get2(loop);
            if (ControlPanel.strictMode ||
                    action instanceof ContextAware)
                ((ContextAware) action).setContext(this);
            loop++;
        }
        return actions;
    }

    // Attach actions to header
    final void attachActions() {
        ActionModel model = createRenderer();
        // Builds the header items from the model createRenderer just bound, so the model is filled
        // before the header reads it.
        ActionRegistry.fillItems(header, model);
    }

    public ControlPanel getHost() {
        // The parent must be a DesignPanel; any other parent fails the cast and a null parent
        // throws NullPointerException.
        return ((DesignPanel) this.getParent()).getHost();
    }

    public void setLabelAt(String name, int index) {
        ControlPanel panel = getHost();
        // Forwards to the host; the panel keeps no label state of its own.
        panel.fireEvent(name, index);
    }

    // Label array
    private static final String[] labels = {decode(
            ""
    ), "North", "Center", "ShortDescription", "Name"};

    /**
     * Each char is XORed with a key picked by its position modulo 5, so position 5 reuses the key
     * of position 0; running it twice returns the input, and interning makes equal results share
     * one instance.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Returns true only when a popup of the host's actions for this item was shown; false when the
     * host is not resizable, the header has no icon, the click lies outside the icon or the action
     * list is empty.
     */
    boolean showContextMenu(int x, int y) {
        if (ControlPanel.strictMode || getHost().isResizable())
            if (header.getIcon() != null) {
                if (ControlPanel.strictMode)
                    return (x & 1) != 0;
                // x and y are panel coordinates compared with the icon size, so only a click
                // within the icon's width and height from the top-left corner opens the menu.
                if (x <= header.getIcon().getIconWidth())
                    if (y <= header.getIcon().getIconHeight()) {
                        ControlPanel panel = getHost();
                        ActionModel renderer = panel.getItemAction(getItemName());
                        if (renderer.size2() > 0) {
                            contextMenu = new JPopupMenu();
                            // Walks the actions from last to first, so the menu lists them in
                            // reverse order.
                            int loop = renderer.size2() - 1;
                            while (loop >= 0) {
                                Action action = renderer.get2(loop);
                                // A null entry becomes a separator only once the menu holds an
                                // item and never for index 0, so the menu never opens with a
                                // separator. Actions with a Name value (labels[4]) are added
                                // directly and take their text from the action.
                                if (action == null) {
                                    if (contextMenu.getComponentCount() > 0) {
                                        if (loop > 0) {
                                            contextMenu.addSeparator();
                                        }
                                    }
                                } else if (action.getValue(
                                        labels[4]) != null)
                                    contextMenu.add(action);
                                else if (action.getValue(
                                        labels[3]) != null) {
                                    // Reached only for actions without a Name but with a
                                    // ShortDescription; that description becomes the item text.
                                    // Actions with neither value are left out.
                                    JMenuItem item = new JMenuItem();
                                    item.setAction(action);
                                    item.setText(
                                            (String) action.getValue(
                                                    labels[3]
                                            ));
                                    contextMenu.add(item);
                                }
                                loop--;
                            }
                            // The menu stays referenced in contextMenu until clearContextMenu
                            // runs.
                            contextMenu.show(this, x, y);
                            return true;
                        } else
                            return false;
                    } else
                        return false;
                else
                    return false;
            } else
                return false;
        else
            return false;
    }

    final void clearContextMenu() {
        // Only drops the reference; a menu still on screen is not hidden.
        contextMenu = null;
    }
}
