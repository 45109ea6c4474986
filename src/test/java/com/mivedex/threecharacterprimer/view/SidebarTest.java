/*
 * Checks that the sidebar drawer stays hidden on the splash screen, becomes visible once the
 * splash ends, and opens and closes on each call to switchSideBar. With false, the state is
 * asserted at once. With true, the main looper is first idled for one second of clock time.
 */
package com.mivedex.threecharacterprimer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.mivedex.framework.BaseApplication;
import com.mivedex.framework.EnhancedSlidingDrawer;
import com.mivedex.threecharacterprimer.AppRunner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SidebarTest {

	@Test
	public void drawerHiddenOnSplashAndTogglesOnList() throws Exception {
		AppRunner.launch();
		// Held across runSplash, so the same drawer object must go from GONE to VISIBLE.
		EnhancedSlidingDrawer tSidebar = BaseApplication.mMainView.sidebar;
		assertEquals(View.GONE, tSidebar.getVisibility());

		AppRunner.runSplash();
		assertEquals(View.VISIBLE, tSidebar.getVisibility());
		BaseApplication.mInstance.switchSideBar(false);
		assertTrue(tSidebar.isOpened());
		BaseApplication.mInstance.switchSideBar(false);
		assertFalse(tSidebar.isOpened());

		BaseApplication.mInstance.switchSideBar(true);
		// Lets the delayed work that switchSideBar(true) leaves on the looper run before the state
		// is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(tSidebar.isOpened());
		BaseApplication.mInstance.switchSideBar(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(tSidebar.isOpened());
	}
}
