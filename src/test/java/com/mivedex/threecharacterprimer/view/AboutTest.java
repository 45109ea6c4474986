/*
 * Starts the app, taps the about button and checks the dialog's full message. It then presses the
 * neutral button and follows the started chooser to the share intent inside it.
 */
package com.mivedex.threecharacterprimer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.mivedex.framework.BaseApplication;
import com.mivedex.threecharacterprimer.AppRunner;
import com.mivedex.threecharacterprimer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Test
	public void aboutDialogShowsVersionAndSharesStoreLink() throws Exception {
		AppRunner.start();
		AppRunner.click(R.id.btnAbout);

		AlertDialog tDialog = ShadowAlertDialog.getLatestAlertDialog();
		// The message is matched in full, so any change to its text needs this string changed too.
		assertEquals("Version: 1.0\nAuthor: Mivedex\nEmail: support@mivedex.com", shadowOf(tDialog).getMessage().toString());

		// Dialog button clicks are delivered through a handler, so the main looper is idled before
		// the started activity is read.
		tDialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent tChooser = shadowOf(BaseApplication.mInstance).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, tChooser.getAction());
		assertEquals("Share via", tChooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		// The share intent travels inside the chooser as EXTRA_INTENT. Only the end of its text,
		// the store path with the package id, is checked.
		Intent tShare = tChooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(tShare.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.mivedex.threecharacterprimer"));
	}
}
