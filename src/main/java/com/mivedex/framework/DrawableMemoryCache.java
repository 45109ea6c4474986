/*
 * Keeps drawables in an android.util.LruCache keyed by URL, with a byte budget set to a fraction
 * of the VM's maximum heap. Each entry's weight is the byte count of its bitmap form, so the
 * oldest entries are evicted once the budget is used up.
 */
package com.mivedex.framework;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

public class DrawableMemoryCache {
	private final LruCache<String, Drawable> mCache;
	public final static String TAG = "DrawableMemoryCache";

	public DrawableMemoryCache(int ratioMaxMemory) {
		// With a 64 MB heap and a ratio of 8 this gives about 8 MB, and the limit is measured in
		// bytes to match sizeOf.
		final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / ratioMaxMemory);

		AndroidUtil.logDebug(TAG, "Cache Size:" + cacheSize / 1024);

		mCache = new LruCache<String, Drawable>(cacheSize) {
			@Override
			protected int sizeOf(String key, Drawable drawable) {
				return AndroidUtil.drawableToBitmap(drawable).getByteCount();
			}
		};
	}

	public Drawable put(String url, Drawable picture) {
		if ((url != null) && (picture != null)) {
			mCache.put(url, picture);
		}

		// Null keys or drawables are not cached, but the drawable is still returned to the caller.
		return picture;
	}

	public Drawable get(String url) {
		return mCache.get(url);
	}
	
	public String toString() {
		return "Items:" + mCache.snapshot().size() + ", "
				+ "Size:" + mCache.size() / 1024 + ", " 
				+ "Max Size:" + mCache.maxSize() / 1024 + ", "
				+ "Used:" + (mCache.size() * 100L) / mCache.maxSize() + "%";
	}
}
