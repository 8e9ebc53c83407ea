package com.bravavex.jpdf.font.glyph;


import com.bravavex.jpdf.util.LruCache;
/**
 * Keeps data for chache
 * 
 */
class CacheKey {
	private String name;
	final LruCache outer;

	/**
	 * Current index.
	 */
	private int index;

	/**
	 * hashcache.
	 */
	private int cachedHash;

	/**
	 * Creates CacheKey object.
	 * 
	 * @param o Cache container.
	 * @param outlineName Name of a string.
	 * @param ocd Some index.
	 */
	CacheKey(final LruCache o, final String outlineName, final int ocd) {
		this.outer = o;
		cachedHash = 0;
		this.name = outlineName;
		this.index = ocd;

	}


	/**
	 * Compares name and index with another key.
	 * 
	 * @param varkey Object to compare.
	 * 
	 * @return boolean Boolean.
	 */
	public boolean equals(final Object varkey) {
		int mode = Settings.mode;
		boolean result = varkey instanceof CacheKey;

		if (mode == 0) {
			if (result) {
				CacheKey key = (CacheKey) varkey;
				result = key.index == index;

				if (mode == 0) {
					if (result) {
						result = (key.name.equals(name));
					}
				}
			}

		}

		return result;
	}

	public int hashCode() {
		int result = cachedHash;
		if (Settings.mode == 0) {
			if (result == 0) {
				cachedHash = new StringBuffer(String.valueOf(name)).append(index).toString().hashCode();
			}

			result = cachedHash;
		}

		return result;
	}

	public String toString() {
		return new StringBuffer(String.valueOf(name)).append(';').append(index).toString();
	}

} // /CacheKey.java
