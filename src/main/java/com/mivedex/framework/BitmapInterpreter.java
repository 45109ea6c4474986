package com.mivedex.framework;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Interface for address the process of transforming bitmap instances.
 *
 */
public interface BitmapInterpreter {
	/**
	 * Returns the transformed bitmap for the given source.
	 */
	public Bitmap getInterpretedBitmap(Bitmap origin);
	public Drawable getInterpretedDrawable(Bitmap origin);
}
