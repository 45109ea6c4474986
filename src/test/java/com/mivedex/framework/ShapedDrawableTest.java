/*
 * Draws ShapedBitmapDrawable and ShapedTextDrawable into bitmaps under native graphics and samples
 * single pixels. The samples check shape clipping, the border and its dashes, the vignette, and
 * text sizing. The draw helper gives the drawable the full bitmap as bounds. The shaped helper
 * wraps a red 100 by 60 image with a blue border, varying only shape, border, dash and vignette.
 */
package com.mivedex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapedDrawableTest {

	/**
	 * Bounds are set before drawing so the drawable fills the whole bitmap; the new ARGB_8888
	 * bitmap starts transparent, so unpainted pixels read as 0.
	 */
	private static Bitmap draw(Drawable pDrawable, int pWidth, int pHeight) {
		Bitmap tCanvasBitmap = Bitmap.createBitmap(pWidth, pHeight, Bitmap.Config.ARGB_8888);
		pDrawable.setBounds(0, 0, pWidth, pHeight);
		pDrawable.draw(new Canvas(tCanvasBitmap));
		return tCanvasBitmap;
	}

	/**
	 * The source image and the target bitmap are both 100 by 60, so a pixel position names the
	 * same spot in each; pDash is passed for two parameters.
	 */
	private static Bitmap shaped(ShapedBitmapDrawable.Shape pShape, int pBorder, int pDash, boolean pVignette) {
		Bitmap tImage = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
		tImage.eraseColor(Color.RED);
		tImage.setDensity(160);
		return draw(new ShapedBitmapDrawable(tImage, pShape, 0, 20, pBorder, pDash, pDash, Color.BLUE, null, pVignette), 100, 60);
	}

	@Test
	public void bitmapInEachShapeWithBorderDashesAndVignette() {
		// Pixel (1,1) is red for RECT but transparent for ROUND_RECT, which is red again at
		// (20,1). OVAL reaches (12,30) on the left of the mid-line. CIRCLE leaves (12,30) empty
		// and covers the centre (50,30).
		assertEquals(Color.RED, shaped(ShapedBitmapDrawable.Shape.RECT, 0, 0, false).getPixel(1, 1));
		assertEquals(Color.TRANSPARENT, shaped(ShapedBitmapDrawable.Shape.ROUND_RECT, 0, 0, false).getPixel(1, 1));
		assertEquals(Color.RED, shaped(ShapedBitmapDrawable.Shape.ROUND_RECT, 0, 0, false).getPixel(20, 1));
		assertEquals(Color.RED, shaped(ShapedBitmapDrawable.Shape.OVAL, 0, 0, false).getPixel(12, 30));
		assertEquals(Color.TRANSPARENT, shaped(ShapedBitmapDrawable.Shape.CIRCLE, 0, 0, false).getPixel(12, 30));
		assertEquals(Color.RED, shaped(ShapedBitmapDrawable.Shape.CIRCLE, 0, 0, false).getPixel(50, 30));

		// A border of 4 paints the top band: y 2 is blue, while y 6, below it, is the red image.
		Bitmap tBordered = shaped(ShapedBitmapDrawable.Shape.RECT, 4, 0, false);
		assertEquals(Color.BLUE, tBordered.getPixel(50, 2));
		assertEquals(Color.RED, tBordered.getPixel(50, 6));
		// With a dash of 5, the test counts blue pixels on row 2 from x 10 to 89. A count strictly
		// between 20 and 60 of those 80 means dashes with gaps, neither a solid line nor none.
		int tDashed = 0;
		Bitmap tDashes = shaped(ShapedBitmapDrawable.Shape.RECT, 4, 5, false);
		for (int x = 10; x < 90; x++)
			tDashed += tDashes.getPixel(x, 2) == Color.BLUE ? 1 : 0;
		assertTrue(tDashed > 20 && tDashed < 60);

		// The vignette leaves the centre full red but darkens the corner, whose red channel falls
		// below 200.
		Bitmap tVignette = shaped(ShapedBitmapDrawable.Shape.RECT, 0, 0, true);
		assertEquals(Color.RED, tVignette.getPixel(50, 30));
		assertTrue(Color.red(tVignette.getPixel(1, 1)) < 200);
	}

	/**
	 * A text size of 0 makes the drawable pick its own. The test reads it back through getTextSize
	 * and expects a Paint at that size to measure the text at 116 give or take 2, inside the 120
	 * pixel width.
	 */
	@Test
	public void textInShapeFitsWidthWhenSizeIsZero() {
		ShapedTextDrawable tFitted = new ShapedTextDrawable(RuntimeEnvironment.getApplication(), "三字经", 0, Color.BLACK, 1,
				ShapedTextDrawable.Shape.RECT, 0, 0, 2, 0, 0, Color.BLUE, null, false);
		Bitmap tImage = draw(tFitted, 120, 60);
		Paint tPaint = new Paint();
		tPaint.setTextSize(tFitted.getTextSize());
		assertEquals(116, tPaint.measureText("三字经"), 2);
		// Blue at (60,0) on the top edge shows the border is drawn around the text, and some
		// non-transparent pixel on the mid-line shows ink.
		assertEquals(Color.BLUE, tImage.getPixel(60, 0));
		int tInk = 0;
		for (int x = 2; x < 118; x++)
			tInk += tImage.getPixel(x, 30) != 0 ? 1 : 0;
		assertTrue(tInk > 0);

		// With the vignette on, some mid-line pixels between x 20 and 99 must stay above alpha
		// 200, so the text is not faded away entirely.
		Bitmap tVignette = draw(new ShapedTextDrawable(RuntimeEnvironment.getApplication(), "三字经", 0, Color.BLACK, 1,
				ShapedTextDrawable.Shape.RECT, 0, 0, 2, 0, 0, Color.BLUE, null, true), 120, 60);
		int tOpaqueInk = 0;
		for (int x = 20; x < 100; x++)
			tOpaqueInk += Color.alpha(tVignette.getPixel(x, 30)) > 200 ? 1 : 0;
		assertTrue(tOpaqueInk > 0);

		// A given size of 20 is kept as is. In the 60 by 60 circle, the top middle is border and
		// the corner outside the circle stays transparent.
		ShapedTextDrawable tCircle = new ShapedTextDrawable(RuntimeEnvironment.getApplication(), "人", 20, Color.BLACK, 1,
				ShapedTextDrawable.Shape.CIRCLE, 0, 0, 2, 0, 0, Color.BLUE, null, false);
		Bitmap tCircleImage = draw(tCircle, 60, 60);
		assertEquals(20, tCircle.getTextSize(), 0);
		assertEquals(Color.BLUE, tCircleImage.getPixel(30, 1));
		assertEquals(0, tCircleImage.getPixel(1, 1));
	}
}
