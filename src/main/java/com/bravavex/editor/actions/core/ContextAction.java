/*
 * Base for actions that work on the DockablePanel given through setContext, with null-tolerant
 * access to that panel's host and inner component. actionPerformed does nothing here, so
 * subclasses override it.
 */
package com.bravavex.editor.actions.core;

import com.bravavex.editor.ControlPanel;
import com.bravavex.editor.DockablePanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

public class ContextAction extends AbstractAction implements ContextAware {

    /**
     * Null until setContext is called; subclasses read it directly.
     */
    protected DockablePanel context;

    public void actionPerformed(ActionEvent actionevent) {

    }

    public void setContext(DockablePanel dockablepanel) {
        context = dockablepanel;
    }

    /**
     * Returns null before a context is set, so callers that chain on the result need setContext
     * first.
     */
    protected ControlPanel getContextModel() {
        boolean flag = debug;
        DockablePanel dockablepanel = context;
        if (!flag) {
            if (dockablepanel == null) {
                return null;
            }
            dockablepanel = context;
        }
        return dockablepanel.getHost();
    }

    protected JComponent getComponent() {
        JComponent component = context;
        if (!debug) {
            if (component == null) {
                return null;
            }
            component = context.getComponent();
        }
        return component;
    }

    /**
     * Shared switch read across the package. When it is false, its default, the null checks and
     * normal loops run.
     */
    public static boolean debug;
}
