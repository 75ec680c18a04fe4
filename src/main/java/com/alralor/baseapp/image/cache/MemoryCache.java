/*
 * Keeps decoded bitmaps by URL behind soft references, so the garbage collector may reclaim them
 * under memory pressure; a reclaimed entry stays in the map and reads as a miss.
 */
package com.alralor.baseapp.image.cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片内存缓存类
 */
public class MemoryCache {
	// 用Collections.synchronizedMap主要为了Map的多线程安全
	// 用SoftReference的原因主要是为了内存不足时，能自动回收
	private Map<String, SoftReference<Bitmap>> entries =
			Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	/**
	 * 根据key获取图片
	 */
	public Bitmap get(String key) {
		// 如果map中有该key的映射，则直接返回对应的图片
		if (entries.containsKey(key)) {
			// Once the bitmap has been reclaimed, this get() returns null.
			return entries.get(key).get();
		}

		return null;
	}

	/**
	 * 保存图片到缓存中
	 */
	public void put(String key, Bitmap bitmap) {
		entries.put(key, new SoftReference<Bitmap>(bitmap));
	}
}
