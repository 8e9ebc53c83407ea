package com.bravavex.ui.swing;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A collapsible task-pane group: a title over a content component that is
 * shown while the group is selected (expanded). Clicking the title, or the
 * group's toggle action (bound to the space key), opens or closes it.
 */
public class ComponentHost extends JPanel {

    final JComponent component;
    final JLabel title;
    private boolean selected = true;

    public ComponentHost(String title, JComponent component) {
        super(new BorderLayout());
        this.title = new JLabel(title);
        this.component = component;
        add(this.title, BorderLayout.NORTH);
        add(component, BorderLayout.CENTER);
        setFocusable(true);
        addFocusListener(new RepaintFocusListener());
        addPropertyChangeListener(new RevalidatingPropertyListener(this));
        new ToolbarWidget(this);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        boolean old = this.selected;
        this.selected = selected;
        firePropertyChange("selected", old, selected);
    }

    /** The group opens and closes at once, without animation. */
    public boolean isArmed() {
        return false;
    }

    /** The group scrolls itself into view when it opens. */
    public boolean isReady() {
        return true;
    }

    /** Shows the content while the group is selected, hides it otherwise. */
    void reset() {
        component.setVisible(selected);
    }
}
