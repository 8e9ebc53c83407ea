package com.bravavex.editor;

/**
 * Unchecked exception carrying a description text.
 */
public class DesignException extends RuntimeException {

	/**
	 * Construct a new instance with the specified message.
	 *
	 * @param pText Description text.
	 */
	public DesignException(String pText) {
		super(pText);
	}
}
