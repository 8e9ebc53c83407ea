/*
 * Receives the ActionList itself after each add, insert, remove or clear made through its model
 * methods.
 */
package com.bravavex.editor.actions.core;

public interface ModelListener {
    void modelChanged(ActionModel actionModel);
}
