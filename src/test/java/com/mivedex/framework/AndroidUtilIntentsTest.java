/*
 * Calls each AndroidUtil launcher helper once, takes the activity it started from the application
 * shadow, and checks its action, data, type and extras. Helpers that offer a choice are expected
 * to wrap their intent in a chooser titled Share via or Open with; the others start their intent
 * directly, needing only the new task flag.
 */
package com.mivedex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilIntentsTest {
	private static final int NEW_TASK = Intent.FLAG_ACTIVITY_NEW_TASK;
	/**
	 * Chooser intents must carry both flags; other started intents need only the new task flag.
	 */
	private static final int CHOOSER_FLAGS = NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;

	private static Intent started(int pFlags) {
		Application tApp = RuntimeEnvironment.getApplication();
		Intent tIntent = shadowOf(tApp).getNextStartedActivity();
		// Masking with the expected flags checks that they are all set while allowing extra ones.
		assertEquals(pFlags, tIntent.getFlags() & pFlags);
		return tIntent;
	}

	/**
	 * The intent inside a chooser with the given title.
	 */
	private static Intent chosen(String pTitle) {
		Intent tChooser = started(CHOOSER_FLAGS);
		assertEquals(Intent.ACTION_CHOOSER, tChooser.getAction());
		assertEquals(pTitle, tChooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		// Returns the wrapped intent so its own fields can be checked.
		return tChooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/**
	 * Shares files under /sdcard with the given names and returns the MIME type the shared intent
	 * was given; each file must appear as a stream.
	 */
	private static String sharedType(String... pNames) {
		ArrayList<File> tFiles = new ArrayList<File>();
		for (String tName : pNames)
			tFiles.add(new File("/sdcard", tName));
		AndroidUtil.shareFiles(tFiles);
		Intent tShare = chosen("Share via");
		assertEquals(Intent.ACTION_SEND_MULTIPLE, tShare.getAction());
		assertEquals(pNames.length, tShare.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
		return tShare.getType();
	}

	@Test
	public void startedIntents() {
		AndroidUtil.openURLInBrowser("http://example.com/a");
		Intent tView = started(NEW_TASK);
		assertEquals(Intent.ACTION_VIEW, tView.getAction());
		assertEquals(Uri.parse("http://example.com/a"), tView.getData());

		AndroidUtil.shareText("Subject", "Body");
		Intent tText = chosen("Share via");
		assertEquals(Arrays.asList(Intent.ACTION_SEND, "text/plain", "Subject", "Body"), Arrays.asList(tText.getAction(), tText.getType(),
				tText.getStringExtra(Intent.EXTRA_SUBJECT), tText.getStringExtra(Intent.EXTRA_TEXT)));

		AndroidUtil.shareFile(new File("/sdcard/song.mp3"));
		Intent tFile = chosen("Share via");
		assertEquals("audio/mpeg", tFile.getType());
		assertEquals(Uri.fromFile(new File("/sdcard/song.mp3")), tFile.getParcelableExtra(Intent.EXTRA_STREAM));

		assertEquals("image/png", sharedType("a.png", "b.png"));
		assertEquals("image/*", sharedType("a.png", "b.gif"));
		assertEquals("*/*", sharedType("a.png", "b.txt"));

		AndroidUtil.openFile(new File("/sdcard/page.html"));
		Intent tOpen = chosen("Open with");
		assertEquals(Uri.fromFile(new File("/sdcard/page.html")), tOpen.getData());
		assertEquals("text/html", tOpen.getType());

		// Installing skips the chooser and uses the package archive type.
		AndroidUtil.installAPK("/sdcard/app.apk");
		Intent tInstall = started(NEW_TASK);
		assertEquals("application/vnd.android.package-archive", tInstall.getType());
		assertEquals(Uri.fromFile(new File("/sdcard/app.apk")), tInstall.getData());

		AndroidUtil.showGPSSettings();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started(NEW_TASK).getAction());
		// Each helper started exactly one activity, so none is left over.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
	}
}
