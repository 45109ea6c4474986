package com.mivedex.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * The sidebar drawer of the main layout; the platform's SlidingDrawer does the opening, closing
 * and animating, with its handle and content given in the layout.
 */
@SuppressWarnings("deprecation")
public class EnhancedSlidingDrawer extends SlidingDrawer {

	public EnhancedSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EnhancedSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
