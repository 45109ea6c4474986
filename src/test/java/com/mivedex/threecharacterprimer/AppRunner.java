package com.mivedex.threecharacterprimer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.mivedex.framework.BaseApplication;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowView;

/**
 * Starts MainActivity in Robolectric as the launcher does and lets the splash run its course.
 */
public class AppRunner {

	public static ActivityController<MainActivity> launch() {
		// View animations run frame by frame as on a device, rather than all at once on the clock.
		ShadowView.setUseRealViewAnimations(true);
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/**
	 * Lets LoadLinesTask finish on its own thread and the splash timer pass, until the primer list
	 * is shown.
	 */
	public static void runSplash() throws InterruptedException {
		for (int i = 0; i < 200 && BaseApplication.mWorkspaceCurrentShown != MainApplication.ApplicationView.DOC.getIndex(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Starts the app and runs the splash, up to the primer list.
	 */
	public static ActivityController<MainActivity> start() throws InterruptedException {
		ActivityController<MainActivity> tController = launch();
		runSplash();
		return tController;
	}

	public static void click(int pId) {
		BaseApplication.mMainView.findViewById(pId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static ListView listView() {
		return (ListView) BaseApplication.mMainView.findViewById(R.id.lstDoc);
	}

	public static View row(int position) {
		ListView tList = listView();
		return tList.getAdapter().getView(position, null, tList);
	}
}
