/*
 * Caches strings by key in two tiers: soft references in memory, backed by one file per key in the
 * app's cache directory. get tries memory first and then the file, and put writes to both.
 */
package com.alralor.baseapp.net.cache;

import android.content.Context;

import com.alralor.baseapp.util.FileUtils;

import java.io.File;

public class CacheManager {
	
	private static CacheManager instance = null;
	
	private MemoryCache memoryCache = null;
	private DiskCache diskCache = null;
	
	private CacheManager(Context ctx){
		
		memoryCache = new MemoryCache();
		diskCache = new DiskCache(ctx,"datacache");
	}
	
	public static CacheManager getInstance(Context ctx){
		if (instance == null) {
			instance = new CacheManager(ctx);
		}
		return instance;
	}

	public String get(String key){
		
		if(key == null){
			return null;
		}
		
		String content = null;
		
		content = memoryCache.get(key);
		// A disk hit is not copied back into memory, so after the soft reference is cleared every
		// read goes to the file.
		if(content == null){
			File f = diskCache.getFile(key);
			if(f.exists()){
				content = FileUtils.readFile(f.getAbsolutePath());
			}
		}
		
		return content;
	}
	
	public void put(String value,String key){
		memoryCache.put(key, value);
		File f = diskCache.getFile(key);
		FileUtils.writeFile(value, f.getAbsolutePath());
	}
	
}
