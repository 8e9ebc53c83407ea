package com.bravavex.jpdf.filter;

/**
 * The output table a codec stream state ({@link StreamState}) refers to; nothing fills it.
 */
final class Table {
}
