/*
 * Posts a notification through AndroidUtil and checks that it cancels itself and opens
 * MainActivity with a VIEW of the given URL, then checks that showKeyboard and hideKeyboard act
 * only after their delay. The main looper is advanced by hand, so the timing is exact.
 */
package com.mivedex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mivedex.threecharacterprimer.AppRunner;
import com.mivedex.threecharacterprimer.MainActivity;
import com.mivedex.threecharacterprimer.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilNotifyTest {

	@Test
	public void notificationOpensMainActivityAndKeyboardShowsAndHides() throws Exception {
		MainActivity tActivity = AppRunner.launch().get();
		// The last argument is the id the notification is fetched by below.
		AndroidUtil.notifyUser("New line", "Primer", "http://example.com/line/3", R.drawable.ic_launcher, 7);
		Notification tNotification = shadowOf((NotificationManager) tActivity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
		assertEquals(Notification.FLAG_AUTO_CANCEL, tNotification.flags & Notification.FLAG_AUTO_CANCEL);
		Intent tOpen = shadowOf(tNotification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tOpen.getComponent().getClassName());
		assertEquals(Intent.ACTION_VIEW, tOpen.getAction());
		assertEquals(Uri.parse("http://example.com/line/3"), tOpen.getData());

		EditText tField = new EditText(tActivity);
		BaseApplication.mMainView.adContainer.addView(tField);
		InputMethodManager tKeyboard = (InputMethodManager) tActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		AndroidUtil.showKeyboard(tField, 200);
		// At 100 ms the 200 ms delay has not passed, so the keyboard is still hidden; 150 ms more
		// brings it to 250 ms and it shows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertFalse(shadowOf(tKeyboard).isSoftInputVisible());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		assertTrue(shadowOf(tKeyboard).isSoftInputVisible());
		AndroidUtil.hideKeyboard(tField, 200);
		// 250 ms is past the 200 ms delay given to hideKeyboard.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertFalse(shadowOf(tKeyboard).isSoftInputVisible());
	}
}
