/*
 * A synchronized map from key to a softly referenced string, so the garbage collector can reclaim
 * cached values when memory runs low.
 */
package com.alralor.baseapp.net.cache;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MemoryCache {

	private Map<String,SoftReference<String>> map = Collections.synchronizedMap(new HashMap<String,SoftReference<String>>());
	
	public String get(String url){
		
		if(!map.containsKey(url)){
			return null;
		}
		SoftReference<String> sref = map.get(url);
		// Returns null once the garbage collector has cleared the string, the same result as for a
		// missing key.
		return sref.get();
	}
	
	public void put(String url,String data){
		map.put(url, new SoftReference<String>(data));
	}
	
}
