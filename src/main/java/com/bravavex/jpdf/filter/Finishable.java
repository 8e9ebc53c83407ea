package com.bravavex.jpdf.filter;

import java.io.IOException;

/**
 * This interface defines an object that
 * can be finished to complete an operation.
 * 
 */

public interface Finishable {

	/**
	 * Performs finishing tasks on this object.
	 *
	 * @throws java.io.IOException If an I/O error occurs.
	 */

	public void finish() throws IOException;

}
