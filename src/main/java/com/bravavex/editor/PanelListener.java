/*
 * Listener for TabEvent notifications, delivered through onEvent.
 */
package com.bravavex.editor;

import java.util.EventListener;

public interface PanelListener extends EventListener {
    void onEvent(TabEvent event);
}
