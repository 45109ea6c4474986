/*
 * Checks that BitmapMemoryCache and DrawableMemoryCache evict the least recently used entry once a
 * budget of about 100 KB is passed. Each entry holds a 100 by 100 ARGB_8888 bitmap, and the tests
 * also pin what put does with a null value or a null key.
 */
package com.mivedex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemoryCacheTest {
	/**
	 * The divisor of the heap that gives a budget of about 100 KB: two 40 KB bitmaps fit, not three.
	 */
	private static final int DIVISOR = (int) (Runtime.getRuntime().maxMemory() / 100000);

	private static Bitmap bitmap() {
		// 100 × 100 pixels at 4 bytes each is 40000 bytes per bitmap.
		return Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void bitmapCacheEvictsLeastRecentlyUsed() {
		BitmapMemoryCache tCache = new BitmapMemoryCache(DIVISOR);
		Bitmap tFirst = tCache.put("first", bitmap());
		tCache.put("second", bitmap());
		// This get marks first as recently used, so adding third evicts second instead.
		assertSame(tFirst, tCache.get("first"));
		tCache.put("third", bitmap());
		assertNull(tCache.get("second"));
		assertSame(tFirst, tCache.get("first"));

		// A null value returns null and stores nothing; a null key hands the value back without
		// caching it.
		assertNull(tCache.put("none", null));
		Bitmap tUncached = bitmap();
		assertSame(tUncached, tCache.put(null, tUncached));
		// Two 40000 byte entries make 80000 bytes, which is 78 KB when divided by 1024; only the
		// first 16 characters are compared.
		assertEquals("Items:2, Size:78", tCache.toString().substring(0, 16));
	}

	@Test
	public void drawableCacheEvictsLeastRecentlyUsed() {
		DrawableMemoryCache tCache = new DrawableMemoryCache(DIVISOR);
		Drawable tFirst = tCache.put("first", new BitmapDrawable(null, bitmap()));
		tCache.put("second", new BitmapDrawable(null, bitmap()));
		// The result is ignored; the call only refreshes first's place in the order of use.
		tCache.get("first");
		tCache.put("third", new BitmapDrawable(null, bitmap()));
		assertNull(tCache.get("second"));
		assertSame(tFirst, tCache.get("first"));
		assertNull(tCache.put("none", null));
		Drawable tUncached = new BitmapDrawable(null, bitmap());
		assertSame(tUncached, tCache.put(null, tUncached));
		assertEquals("Items:2, Size:78", tCache.toString().substring(0, 16));
	}
}
