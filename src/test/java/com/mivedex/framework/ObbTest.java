/*
 * Walks BaseApplication.mountObb through its two paths after launching the app, then drives the
 * shared OBB listener directly. With no OBB file in place it attempts a copy under a progress
 * dialog; this fails with a toast and leaves mStorageManager null. With the file present it mounts
 * at once. The test reads the static fields mStorageManager, mObbRoot and mMainView to see each
 * result.
 */
package com.mivedex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Looper;
import android.os.storage.OnObbStateChangeListener;

import com.mivedex.threecharacterprimer.AppRunner;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ObbTest {

	@Test
	public void mountCopiesOrMountsAndListenerKeepsRoot() throws Exception {
		AppRunner.launch();
		BaseApplication tApp = BaseApplication.mInstance;

		// No OBB in place and none among the assets: the copy fails and says so.
		tApp.mountObb(1, null);
		ProgressDialog tDialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Preparing data…", shadowOf(tDialog).getMessage().toString());
		// Up to 100 rounds of 20 ms while the copy runs off the main thread; each idle lets its
		// result close the dialog.
		for (int i = 0; i < 100 && tDialog.isShowing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(tDialog.isShowing());
		assertEquals("The data could not be prepared.", ShadowToast.getTextOfLatestToast());
		assertNull(BaseApplication.mStorageManager);

		// An OBB already in place is mounted at once.
		File tObb = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.mivedex.threecharacterprimer/main.2.com.mivedex.threecharacterprimer.obb");
		// The folder is Android/obb/ plus the package name, and the 2 in the file name matches the
		// 2 passed to mountObb below.
		tObb.getParentFile().mkdirs();
		assertTrue(tObb.createNewFile());
		tApp.mountObb(2, null);
		assertNotNull(BaseApplication.mStorageManager);

		// The host's StorageManager mounts nothing and reports no mounted path: the listener keeps
		// what it reports.
		BaseApplication.mBaseObbListener.onObbStateChange(tObb.getPath(), OnObbStateChangeListener.MOUNTED);
		// The listener stores whatever getMountedObbPath reports as mObbRoot, even when nothing
		// was really mounted.
		assertEquals(BaseApplication.mStorageManager.getMountedObbPath(tObb.getPath()), BaseApplication.mObbRoot);
		// A non-null root is set first, so the UNMOUNTED event below has something to clear.
		BaseApplication.mObbRoot = "/mnt/obb/main";
		// release clears the static main view.
		tApp.release();
		assertNull(BaseApplication.mMainView);
		BaseApplication.mBaseObbListener.onObbStateChange(tObb.getPath(), OnObbStateChangeListener.UNMOUNTED);
		assertNull(BaseApplication.mObbRoot);
	}
}
