package com.bravavex.editor;

import java.io.Serializable;

/**
 * The Persistable interface defines objects that can be persisted.
 */
public interface Persistable
   extends Serializable {

}
