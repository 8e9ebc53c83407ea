/*
 * Lets ActionRegistry.createAction give a freshly built action the DockablePanel it should act on.
 */
package com.bravavex.editor.actions.core;

import com.bravavex.editor.DockablePanel;

public interface ContextAware {
    void setContext(DockablePanel dockablePanel);
}
