package com.bravavex.dialog;

/**
 * Marks an object that carries a stream of data besides its own entries.
 */
public interface Streamable {
}
