/*
 * Moves a widget's body into a frame of its own and puts it back when the frame closes. The
 * constructor detaches the body from the widget, titles and sizes the frame from the widget,
 * reapplies bounds saved from an earlier float, registers the frame and adds a tool bar of the
 * widget's non-marker actions. Closing the window runs restoreAndClose, which returns the body
 * through setContainer, re-enables the opening action, saves the frame bounds on the widget and
 * disposes the frame.
 */
package com.bravavex.editor;

import com.bravavex.editor.actions.core.ActionModel;
import com.bravavex.editor.actions.core.impl.ActionMarker;
import com.bravavex.jpdf.core.BaseObject;
import com.bravavex.editor.actions.core.ContextAction;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JToolBar;

class FloatingFrame extends JFrame implements WindowListener {
    /**
     * The action that opened this frame; it may be null and is re-enabled on close.
     */
    private Action action;
    private Widget content;
    private JToolBar toolBar;

    public FloatingFrame(Action action, Widget content) {
        this.action = action;
        this.content = content;
        JComponent fcomp = content.getContainer();
        // The widget is left without a body until restoreAndClose hands it back.
        content.getComponent().remove(fcomp);
        this.getContentPane().add(fcomp);
        // Hides rather than disposes on close; windowClosing does the teardown itself.
        this.setDefaultCloseOperation(HIDE_ON_CLOSE);
        this.setTitle(content.getDescription());
        // Default 400 by 400 size, replaced by any bounds saved from an earlier float.
        this.setSize(new Dimension(400, 400));
        this.addWindowListener(this);
        content.repaint();
        if (!ControlPanel.strictMode) {
            ComponentRegistry.register(this);
            if (content.getSavedBounds() != null)
                this.setBounds(content.getSavedBounds());
        } else
            this.setBounds(content.getSavedBounds());
        // The tool bar is only shown when at least one action is not a marker
        boolean visible = false;
        ActionModel actions = content.createRenderer();
        for (int loop = 0; loop < actions.size2(); loop++) {
            // ActionMarker entries never get a button, so a list holding only markers gives no
            // tool bar.
            if (!(actions.get2(loop) instanceof ActionMarker)) {
                visible = true;
                break;
            }
        }
        if (visible) {
            this.toolBar = new JToolBar();
            for (int loop = 0; loop < actions.size2(); loop++) {
                if (actions.get2(loop) instanceof ActionMarker)
                    continue;
                JButton button = ComponentFactory.getInstance()
                        .createButton(actions.get2(loop));
                toolBar.add(button);
            }
            Container pane = this.getContentPane();
            pane.add(toolBar, toolBarPosition);
        }
        if (BaseObject.verbose)
            ControlPanel.strictMode = !ControlPanel.strictMode;
    }

    private static final String toolBarPosition = "North";

    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public void windowActivated(WindowEvent e) {
    }

    public void restoreAndClose() {
        // Removed first so this frame gets no further window events while it is taken down.
        this.removeWindowListener(this);
        // The body is the first content pane child because it was added before the tool bar.
        JComponent fcomp = (JComponent) this.getContentPane().getComponent(0);
        this.getContentPane().remove(fcomp);
        content.setContainer(fcomp);
        if (!ControlPanel.strictMode) {
            if (this.action != null) {
                action.setEnabled(true);
            }
            content.setSavedBounds(this.getBounds());
            ComponentRegistry.unregister(this);
        }
        this.dispose();
    }

    public void windowClosing(WindowEvent e) {
        restoreAndClose();
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }

    /**
     * Drops the widget and action references; the tool bar is emptied only when one was built, and
     * a frame without one returns early.
     */
    public void dispose() {
        super.dispose();
        content = null;
        action = null;
        if (ControlPanel.strictMode || this.toolBar != null) {
            this.toolBar.removeAll();
        } else {
            return;
        }
        toolBar = null;
    }
}
