/*
 * Defines what ActionRegistry needs from an ordered container of Swing actions: lookup by index or
 * exact class, insertion, removal, clearing and change listeners.
 */
package com.bravavex.editor.actions.core;

import javax.swing.Action;

public interface ActionModel {
    /**
     * Value of an empty slot; isNull compares entries against it.
     */
    static final Action EMPTY = null;

    public abstract Action findByClass(Class action);

    public abstract Action get2(int i);

    public abstract boolean isNull(int i);

    public abstract int size2();

    public abstract void addAction(Action action);

    public abstract void insertAction(Action action, int i);

    public abstract void removeAction(Action action);

    public abstract void clearAll();

    public abstract void addListener(ModelListener model_Listener);

    public abstract void removeListener(ModelListener model_Listener);

}
