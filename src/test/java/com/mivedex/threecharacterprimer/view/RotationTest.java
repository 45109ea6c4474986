/*
 * Launches the activity and rotates it twice, once during the splash screen and once on the list
 * screen, checking what each configuration change rebuilds and what it keeps. State is read
 * through the static BaseApplication.mMainView, so each view is looked up again after a rotation
 * rather than held. The first rotation must give a new loading bar whose progress still matches
 * the loaded line count. The second, after runSplash, must keep every primer line in the list
 * adapter.
 */
package com.mivedex.threecharacterprimer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;
import android.widget.ProgressBar;

import com.google.ads.AdView;
import com.mivedex.framework.BaseApplication;
import com.mivedex.threecharacterprimer.AppRunner;
import com.mivedex.threecharacterprimer.MainActivity;
import com.mivedex.threecharacterprimer.MainApplication;
import com.mivedex.threecharacterprimer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RotationTest {

	@Test
	public void rotationRebuildsSplashKeepsListAndRenewsBanner() throws Exception {
		ActivityController<MainActivity> tController = AppRunner.launch();
		// Taken before rotating so that assertNotSame can show the bar was rebuilt, not reused.
		ProgressBar tBar = (ProgressBar) BaseApplication.mMainView.findViewById(R.id.pgbLoading);
		AdView tAd = rotate(tController, Configuration.ORIENTATION_LANDSCAPE);
		ProgressBar tRebuiltBar = (ProgressBar) BaseApplication.mMainView.findViewById(R.id.pgbLoading);
		assertNotSame(tBar, tRebuiltBar);
		// The expected progress is capped at TOTAL_LINE, so if loadedLineQuantity ran past it the
		// bar would show TOTAL_LINE.
		assertEquals(Math.min(MainApplication.loadedLineQuantity, MainApplication.TOTAL_LINE), tRebuiltBar.getProgress());

		// Finishing the splash here makes the second rotation happen on the list screen.
		AppRunner.runSplash();
		rotate(tController, Configuration.ORIENTATION_PORTRAIT);
		assertEquals(MainApplication.mThreeCharacterPrimer.lines.size(), AppRunner.listView().getAdapter().getCount());
		// The banner from the first rotation must also have been replaced by the second.
		assertNotSame(tAd, BaseApplication.mMainView.adView);
	}

	/**
	 * Rotates and checks that the banner was made anew and is the only view in its container.
	 */
	private static AdView rotate(ActivityController<MainActivity> pController, int pOrientation) {
		AdView tOldAd = BaseApplication.mMainView.adView;
		// Copies the current configuration so that orientation is the only thing that changes.
		Configuration tConfiguration = new Configuration(pController.get().getResources().getConfiguration());
		tConfiguration.orientation = pOrientation;
		pController.configurationChange(tConfiguration);
		// Runs work posted to the main looper during recreation, so the checks below see the
		// rebuilt views.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(tOldAd, BaseApplication.mMainView.adView);
		assertEquals(1, BaseApplication.mMainView.adContainer.getChildCount());
		assertSame(BaseApplication.mMainView.adView, BaseApplication.mMainView.adContainer.getChildAt(0));
		return BaseApplication.mMainView.adView;
	}
}
