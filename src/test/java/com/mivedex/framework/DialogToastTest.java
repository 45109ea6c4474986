/*
 * Checks BaseApplication's static progress dialog and toast helpers once AppRunner.launch has
 * started the app. The dialog must be indeterminate, not cancelable and show the given message
 * until dismissProgressDialog; the toast's duration follows the boolean flag, and a toast may also
 * be asked for from a worker thread.
 */
package com.mivedex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.Toast;

import com.mivedex.threecharacterprimer.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogToastTest {

	@Test
	public void progressDialogAndToasts() throws Exception {
		AppRunner.launch();
		BaseApplication.showProgressDialog("Working");
		ProgressDialog tDialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(tDialog.isShowing() && tDialog.isIndeterminate());
		assertFalse(shadowOf(tDialog).isCancelable());
		assertEquals("Working", shadowOf(tDialog).getMessage().toString());
		BaseApplication.dismissProgressDialog();
		assertFalse(tDialog.isShowing());

		// false gives LENGTH_SHORT and true gives LENGTH_LONG, as the second toast checks.
		BaseApplication.showToast("short", false);
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		// The worker has no looper of its own; the toast is only looked for after the main looper
		// runs its queue, where the request from the worker is delivered.
		Thread tWorker = new Thread(() -> BaseApplication.showToast("from a worker", true));
		tWorker.start();
		tWorker.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("from a worker", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}
}
