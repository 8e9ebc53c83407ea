/*
 * Maps operator names to operator objects, creating misses through PdfObject.create into an
 * LruCache of size 100. Null results are never stored.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.util.LruCache;

public class OperatorCache {
	
	private LruCache cache = new LruCache(100);
	
	public PdfObject lookup(String name) {
		int flag = OperatorBase.flag;
		PdfObject o = (PdfObject)cache.get(name);
		// While the flag is non-zero, only a cached object is returned and nothing is created.
		if(flag == 0)
		if(o == null) {
			o = PdfObject.create(name);
			if(flag == 0) {
				if(o == null)return null;
				cache.put(name, o);
			}
		}
		return o;
	}
}
