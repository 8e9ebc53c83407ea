/*
 * Plain mutable holder for two int fields, low and high.
 */
package com.bravavex.jpdf.filter;

final class IntPair {

	int low;
	int high;

}
