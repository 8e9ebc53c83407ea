package com.bravavex.editor;

/**
 * The EditorHolder interface provides a method for obtaining a reference
 * to a ControlPanel.
 */
public interface EditorHolder {
    /**
     * Obtain the control panel.
     *
     * @return The control panel.
     */
    ControlPanel getEditor();

}
