/*
 * Checks that the horizontal and vertical scaled image view and button classes size themselves to
 * the drawable's 200 by 50 ratio. Each class takes one axis from its measure spec's size, whatever
 * the mode, and derives the other axis from it.
 */
package com.mivedex.framework;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.view.View.MeasureSpec;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScaledViewsTest {

	/**
	 * A fresh view of the class, holding a 200 by 50 drawable, measured once; returns width x height.
	 */
	private static String measure(Class<? extends ImageView> pClass, int pWidthSpec, int pHeightSpec) throws Exception {
		// The class must have a public constructor that takes only a Context, or getConstructor
		// throws and the test fails.
		ImageView tView = pClass.getConstructor(Context.class).newInstance(RuntimeEnvironment.getApplication());
		ShapeDrawable tDrawable = new ShapeDrawable();
		tDrawable.setIntrinsicWidth(200);
		tDrawable.setIntrinsicHeight(50);
		tView.setImageDrawable(tDrawable);
		tView.measure(pWidthSpec, pHeightSpec);
		// Joining both sizes into one string lets a single assertEquals compare them and show both
		// on failure.
		return tView.getMeasuredWidth() + "x" + tView.getMeasuredHeight();
	}

	@Test
	public void measureToDrawableAspectRatio() throws Exception {
		int tExactly100 = MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY);
		int tAtMost80 = MeasureSpec.makeMeasureSpec(80, MeasureSpec.AT_MOST);
		int tExactly300 = MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY);
		int tAtMost120 = MeasureSpec.makeMeasureSpec(120, MeasureSpec.AT_MOST);
		// Horizontal classes keep the height spec's size and make the width four times it. EXACTLY
		// 100 gives 400 wide, past the AT_MOST 120 bound. AT_MOST 80 gives 320, overriding the
		// EXACTLY 300 width.
		for (Class<? extends ImageView> tClass : java.util.Arrays.asList(ScaledImageViewHorizontal.class, ScaledImageButtonHorizontal.class)) {
			assertEquals("400x100", measure(tClass, tAtMost120, tExactly100));
			assertEquals("320x80", measure(tClass, tExactly300, tAtMost80));
		}
		// Vertical classes work the other way: they keep the width spec's size and make the height
		// a quarter of it, so 300 gives 75 and 120 gives 30.
		for (Class<? extends ImageView> tClass : java.util.Arrays.asList(ScaledImageViewVertical.class, ScaledImageButtonVertical.class)) {
			assertEquals("300x75", measure(tClass, tExactly300, tAtMost80));
			assertEquals("120x30", measure(tClass, tAtMost120, tExactly100));
		}
	}
}
