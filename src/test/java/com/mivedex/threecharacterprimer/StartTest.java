/*
 * Launches the activity and expects the splash as the first workspace child, with the sidebar
 * gone. After the splash has run, it expects the primer list to have replaced it, with one row per
 * loaded line and each row's pinyin and comment hidden. It then lays out the window at 480 by 800,
 * draws it into a bitmap and writes it as a PNG under target.
 */
package com.mivedex.threecharacterprimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivedex.framework.BaseApplication;
import com.mivedex.threecharacterprimer.view.DocView;
import com.mivedex.threecharacterprimer.view.SplashView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the splash with its loading bar, then the primer list with every line and its pinyin
 * hidden. The README's start command runs this test, which prints the rows and saves the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	/**
	 * The splash checks must come before runSplash, because afterwards the flipper holds only the
	 * list.
	 */
	@Test
	public void splashThenPrimerList() throws Exception {
		ActivityController<MainActivity> tController = AppRunner.launch();
		assertTrue(BaseApplication.mMainView.workspaceFlipper.getChildAt(0) instanceof SplashView);
		assertEquals(View.GONE, BaseApplication.mMainView.sidebar.getVisibility());

		AppRunner.runSplash();

		assertTrue(BaseApplication.getView(MainApplication.ApplicationView.DOC.getIndex(), false) instanceof DocView);
		// A child count of 1 shows the splash was removed from the flipper, not just hidden behind
		// the list.
		assertEquals(1, BaseApplication.mMainView.workspaceFlipper.getChildCount());
		assertTrue(BaseApplication.mMainView.workspaceFlipper.getChildAt(0) instanceof DocView);
		int tCount = AppRunner.listView().getAdapter().getCount();
		// The row count must equal the loaded lines, and requiring over 90 guards against a
		// partial load.
		assertEquals(MainApplication.mThreeCharacterPrimer.lines.size(), tCount);
		assertTrue(tCount > 90);
		for (int i = 0; i < tCount; i++) {
			// AppRunner.row builds each row through the adapter with no recycled view, so every
			// position is checked even if off screen.
			View tRow = AppRunner.row(i);
			assertEquals(View.GONE, tRow.findViewById(R.id.pinyin).getVisibility());
			assertEquals(View.GONE, tRow.findViewById(R.id.comment).getVisibility());
			System.out.println((i + 1) + " " + ((TextView) tRow.findViewById(R.id.original)).getText());
		}
		assertEquals("人之初，性本善。性相近，习相远。", ((TextView) AppRunner.row(0).findViewById(R.id.original)).getText().toString());

		View tDecor = tController.get().getWindow().getDecorView();
		// The decor is measured and laid out by hand at a fixed 480 by 800 so the saved screen
		// always has that size.
		tDecor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		tDecor.layout(0, 0, 480, 800);
		Bitmap tScreen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// The host's drawing time stands still, so the view animations are ended before the shot.
		clearAnimations(tDecor);
		tDecor.draw(new Canvas(tScreen));
		// The target directory must already exist, or FileOutputStream throws.
		FileOutputStream tOut = new FileOutputStream(new File("target", "screen.png"));
		tScreen.compress(Bitmap.CompressFormat.PNG, 100, tOut);
		tOut.close();
	}

	/**
	 * Recurses depth first, clearing each view's animation before visiting its children.
	 */
	private static void clearAnimations(View pView) {
		pView.clearAnimation();
		if (pView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++)
				clearAnimations(((ViewGroup) pView).getChildAt(i));
		}
	}
}
