package com.bravavex.jpdf.util;

import java.util.LinkedHashMap;

/**
 * The map the library keeps its tables in (dictionary entries, object and name caches):
 * a hash map that keeps its keys in insertion order.
 */
public class LruCache extends LinkedHashMap {
    public LruCache() {
        super();
    }

    public LruCache(int initialCapacity) {
        super(Math.max(initialCapacity, 1));
    }
}
