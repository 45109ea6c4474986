/*
 * Checks back handling after startup. With the sidebar open, back only closes it. With it closed,
 * back shows an exit prompt. A second back after the prompt has lapsed only prompts again, while
 * one straight after the prompt finishes the activity.
 */
package com.mivedex.threecharacterprimer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivedex.framework.BaseApplication;
import com.mivedex.threecharacterprimer.AppRunner;
import com.mivedex.threecharacterprimer.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackTest {

	@Test
	public void backClosesSidebarThenAsksTwiceToExit() throws Exception {
		MainActivity tActivity = AppRunner.start().get();
		BaseApplication.mInstance.switchSideBar(false);
		assertTrue(BaseApplication.mMainView.sidebar.isOpened());

		tActivity.onBackPressed();
		// One second of idle lets the sidebar finish closing; no toast may appear, since this back
		// was spent on the sidebar.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(BaseApplication.mMainView.sidebar.isOpened());
		assertEquals(0, ShadowToast.shownToastCount());

		tActivity.onBackPressed();
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		// Waiting 3.1 seconds lets the first prompt lapse, so the next back counts as a first
		// press again and shows a second toast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		tActivity.onBackPressed();
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(tActivity.isFinishing());

		// Pressed right after the second prompt, back finishes the activity.
		tActivity.onBackPressed();
		assertTrue(tActivity.isFinishing());
	}
}
