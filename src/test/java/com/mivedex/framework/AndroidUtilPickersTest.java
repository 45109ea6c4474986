/*
 * Checks that each AndroidUtil picker and capture helper starts an activity for result on the
 * launched main activity with the given request code and the expected action, data or type, and
 * extras. The MediaStoreStandIn provider is registered before launch so the image capture's output
 * Uri can be inserted, and each helper gets its own request code, 1 to 9, to pair calls with the
 * intents they started.
 */
package com.mivedex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.mivedex.threecharacterprimer.AppRunner;
import com.mivedex.threecharacterprimer.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilPickersTest {
	/**
	 * Shadow of the launched activity, which records intents started for result.
	 */
	private ShadowActivity mActivity;

	/**
	 * The next intent started for a result, checked for its request code, action and data or type.
	 */
	private Intent next(int pRequest, String pAction, Object pDataOrType) {
		ShadowActivity.IntentForResult tStarted = mActivity.getNextStartedActivityForResult();
		assertEquals(pRequest, tStarted.requestCode);
		assertEquals(pAction, tStarted.intent.getAction());
		// A Uri argument is compared with the intent's data; anything else, null included, is
		// compared with its type, so null asserts that the intent has no type.
		assertEquals(pDataOrType, pDataOrType instanceof Uri ? tStarted.intent.getData() : tStarted.intent.getType());
		return tStarted.intent;
	}

	@Test
	public void pickersAndCaptureForResult() throws Exception {
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		MainActivity tActivity = AppRunner.launch().get();
		mActivity = shadowOf(tActivity);

		AndroidUtil.openContact(1);
		next(1, Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		AndroidUtil.openCameraForImage(2);
		Intent tImage = next(2, MediaStore.ACTION_IMAGE_CAPTURE, null);
		// The output Uri is the row inserted into MediaStoreStandIn for the capture.
		assertEquals(Uri.parse("content://media/external/file/1"), tImage.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		assertTrue(AndroidUtil.getCameraImageFile().getPath().endsWith("Pictures/com.mivedex.threecharacterprimer.png"));

		// The arguments are request code, quality, duration limit and size limit; a zero limit
		// leaves its extra out.
		AndroidUtil.openCameraForVideo(3, 1, 30, 0);
		Intent tVideo = next(3, MediaStore.ACTION_VIDEO_CAPTURE, null);
		assertEquals(1, tVideo.getIntExtra(MediaStore.EXTRA_VIDEO_QUALITY, -1));
		assertEquals(30, tVideo.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, -1));
		assertFalse(tVideo.hasExtra(MediaStore.EXTRA_SIZE_LIMIT));
		AndroidUtil.openCameraForVideo(4, 0, 0, 1000);
		Intent tSized = next(4, MediaStore.ACTION_VIDEO_CAPTURE, null);
		assertFalse(tSized.hasExtra(MediaStore.EXTRA_DURATION_LIMIT));
		// The size limit is stored as a long.
		assertEquals(1000L, tSized.getExtras().get(MediaStore.EXTRA_SIZE_LIMIT));

		AndroidUtil.openGalleryForAudio(5);
		next(5, Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
		AndroidUtil.openGalleryForImage(6);
		next(6, Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		AndroidUtil.openGalleryForVideo(7);
		next(7, Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
		AndroidUtil.openImageSelector(8);
		next(8, Intent.ACTION_GET_CONTENT, "image/*");
		AndroidUtil.openVideoSelector(9);
		next(9, Intent.ACTION_GET_CONTENT, "video/*");
	}
}
