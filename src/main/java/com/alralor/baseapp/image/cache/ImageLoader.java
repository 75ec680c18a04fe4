/*
 * Shows an image in an ImageView by trying a soft-reference memory cache, then the disk cache
 * file, then a download on the shared thread pool. A single instance owns both caches and a weak
 * map from each view to the URL it last requested. Download tasks check that map before fetching
 * and again on the UI thread before setting the bitmap, so a reused view does not end up showing
 * an earlier request's image.
 */
package com.alralor.baseapp.image.cache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alralor.baseapp.http.HttpUtil;
import com.alralor.baseapp.util.FileUtils;
import com.alralor.baseapp.util.ThreadPoolUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 图片加载类
 */
@NBSInstrumented
public class ImageLoader {
	// 与内存、硬盘缓存相关的对象
	private MemoryCache memoryCache = null;
	private DiskCache diskCache = null;

	// 需要加载图片的控件，用弱引用防止内存泄露
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	// 单例模式相关的变量
	private static ImageLoader instance = null;

	/**
	 * 构造函数，设置内存、硬盘缓存对象
	 * @param context
	 */
	private ImageLoader(Context context) {
		memoryCache = new MemoryCache();
		diskCache = new DiskCache(context, "imagecache");
	}

	/**
	 * 返回ImageLoader实例的方法，ImageLoader为单例类。
	 * @param context
	 */
	public static ImageLoader getInstance(Context context) {
		// 如果实例为空
		if (instance == null) {
			// 给ImageLoader的Class对象上锁
			synchronized (ImageLoader.class) {
				// 如果实例还是为空
				if (instance == null) {
					// The first caller's context is the one the disk cache is built from; contexts
					// passed on later calls are ignored.
					instance = new ImageLoader(context);
				}
			}
		}

		return instance;
	}

	/**
	 * 显示图片的方法
	 * @param url 图片的URL
	 * @param view 显示图片的控件
	 * @param cacheOnly 是否只加载缓存中的图片
	 */
	public void display(String url, ImageView view, boolean cacheOnly) {
		if (url == null) {
			return;
		}

		// 将url和ImageView保存到弱引用中
		imageViews.put(view, url);

		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			// 如果内存中有该图片的缓存，则显示
			view.setImageBitmap(bitmap);
		} else {
			// 如果内存中没有，则判断硬盘中是否有该图片的缓存
			File file = diskCache.getCacheFile(url);
			// 如果磁盘中有文件，则直接加载
			if (file.exists()) {
				bitmap = NBSBitmapFactoryInstrumentation.decodeFile(file.getAbsolutePath());
				if (bitmap != null) {
					memoryCache.put(url, bitmap);
					view.setImageBitmap(bitmap);
				}
			}

			// 如果只是加载缓存中的图片，这里就可以返回了
			if (cacheOnly){
				return;
			}

			// 下载图片并加载
			LoadRequest request = new LoadRequest(url, view);
			ThreadPoolUtils.getExecutor().submit(new DownloadTask(request));
		}
	}


	/**
	 * 判断ImageView是否已不再对应此次请求，如果是，则说明ImageView被复用了，
	 * 就需要取消掉此次请求。
	 * @param request
	 */
	private boolean isRequestOutdated(LoadRequest request) {
		String url = imageViews.get(request.view);
		// Null means the view has no entry left; a different URL means a later display call has
		// reused the view.
		return (url == null || !url.equals(request.url));
	}


	/**
	 * 图片加载请求类。包含图片的url，和与图片对应的ImageView
	 */
	private class LoadRequest {
		public String url;
		public ImageView view;

		public LoadRequest(String url, ImageView view) {
			this.url = url;
			this.view = view;
		}
	}

	/**
	 * 负责下载图片的Runnable类
	 */
	@NBSInstrumented
	private class DownloadTask implements Runnable {
		private LoadRequest request;

		public DownloadTask(LoadRequest request) {
			this.request = request;
		}

		@Override
		public void run() {
			// 处理当前请求的ImageView被复用的情况
			if (isRequestOutdated(request)) {
				return;
			}

			// 获取保存该图片的缓存文件
			File file = diskCache.getCacheFile(request.url);

			// 下载图片到缓存文件中
			String filename = HttpUtil.download(request.url,
					file.getAbsolutePath());

			// 如果下载成功
			if (!FileUtils.isEmpty(filename)) {
				// 获取图片并放入内存缓存中
				final Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(filename);
				// decodeFile may give null for a file that is not a decodable image; a null stored
				// here reads as a miss in MemoryCache.get.
				memoryCache.put(request.url, bitmap);

				// 在主UI线程中加载图片
				((Activity) request.view.getContext())
						.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// 下载期间ImageView可能已被复用
								if (!isRequestOutdated(request)) {
									request.view.setImageBitmap(bitmap);
								}
							}
						});
			}
		}
	}

}
