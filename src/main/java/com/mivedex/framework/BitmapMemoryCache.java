package com.mivedex.framework;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Save bitmap to memory.
 */
public class BitmapMemoryCache {
	public static final String TAG = "BitmapMemoryCache";
	
	private final LruCache<String, Bitmap> mCache;
	
	/**
	 * Constructor
	 * @param ratioMaxMemory use ratio (1/ratioMaxMemory) of Runtime.getRuntime().maxMemory()
	 */
	public BitmapMemoryCache(int ratioMaxMemory) {
		// Use ratio of the available memory as the cache size.
		final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / ratioMaxMemory);
		
		AndroidUtil.logDebug(TAG, "Cache Size:" + (cacheSize / 1024));

		mCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// The cache size will be measured in bytes rather than number of items.
				return bitmap.getByteCount();
			}
		};
	}
	
	public Bitmap put(String key, Bitmap bitmap) {
		// Null keys or bitmaps are not cached but are still returned, so callers can wrap a decode
		// in put.
		if (key != null && bitmap != null) {
			mCache.put(key, bitmap);
		}
		return bitmap;
	}

	public Bitmap get(String key) {
		return mCache.get(key);
	}
	
	@Override
	public String toString() {
		// Sizes are reported in KB, and the usage is an integer percentage of the byte budget.
		return "Items:" + mCache.snapshot().size() + ", Size:" + (mCache.size() / 1024) + ", Max Size:" + (mCache.maxSize() / 1024) + ", Used:" + (mCache.size() * 100L / mCache.maxSize()) + "%";
	}
}
