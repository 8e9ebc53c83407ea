package com.bravavex.ui.swing;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * The behaviour of a {@link ComponentHost} group: installs the mouse handler
 * that toggles the group when its title is clicked, the toggle action and
 * the listener that scrolls the group into view when it opens.
 */
class ToolbarWidget {

    final ComponentHost panel;
    boolean hovered;

    ToolbarWidget(ComponentHost panel) {
        this.panel = panel;
        WidgetMouseHandler mouseHandler = new WidgetMouseHandler(this);
        panel.addMouseListener(mouseHandler);
        panel.addMouseMotionListener(mouseHandler);
        panel.addPropertyChangeListener(new ToolbarPropertyListener(this));
        Action toggle = new ToggleAction(this);
        panel.getActionMap().put(toggle.getValue(Action.NAME), toggle);
        panel.getInputMap().put(KeyStroke.getKeyStroke("SPACE"), toggle.getValue(Action.NAME));
    }

    /** Scrolls the whole group into view. */
    void update() {
        panel.scrollRectToVisible(new Rectangle(panel.getWidth(), panel.getHeight()));
    }

    /** Whether the mouse event lies on the group's title. */
    boolean isHit(MouseEvent evt) {
        return panel.title.getBounds().contains(evt.getPoint());
    }
}
