/*
 * Declares no members. ApplyAction and DisableAction implement it, so it acts only as a shared
 * type.
 */
package com.bravavex.editor.actions.core.impl;

public interface ActionMarker {
}
