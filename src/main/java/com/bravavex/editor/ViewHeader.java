/*
 * Header of a dockable panel: holds its text and icon, accepts buttons, can be selected,
 * activated, deactivated or refreshed, and exposes its Swing component.
 */
package com.bravavex.editor;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;

public interface ViewHeader {
    public abstract String getText();

    public abstract void setText(String text);

    public abstract Icon getIcon();

    public abstract void setIcon(Icon icon);

    public abstract void attachButton(JButton button);

    public abstract void refresh();

    public abstract void activate();

    public abstract void deactivate();

    /**
     * DockablePanel adds this component at North and listens to it for mouse events.
     */
    public abstract JComponent getContent();

    public abstract void setSelected(boolean selected);

    void setBackground(Color color);

    void setForeground(Color color);
}
