/*
 * Checks AndroidUtil's image, video and icon helpers under Robolectric's native graphics mode, so
 * bitmaps are really encoded, decoded and drawn. A 400x300 green PNG in the cache folder feeds the
 * scaling and byte helpers; the video checks register metadata and a frame with the metadata
 * retriever shadow and use the MediaStoreStandIn provider; the icon checks register an activity
 * that views apk files with the package manager shadow.
 */
package com.mivedex.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.mivedex.threecharacterprimer.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AndroidUtilImagesTest {

	/**
	 * Width and height as WxH, for one-line size checks.
	 */
	private static String size(Bitmap pBitmap) {
		return pBitmap.getWidth() + "x" + pBitmap.getHeight();
	}

	@Test
	public void scaledBitmapsAndBytes() throws Exception {
		File tFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		Bitmap tPhoto = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		tPhoto.eraseColor(Color.GREEN);
		FileOutputStream tOut = new FileOutputStream(tFile);
		tPhoto.compress(Bitmap.CompressFormat.PNG, 100, tOut);
		tOut.close();
		Uri tUri = Uri.fromFile(tFile);

		// The expected sizes are 400x300 cut by whole factors: a width limit of 150 gives a
		// quarter, 100x75, and a longest-side limit of 299 gives half, 200x150, so a result can be
		// well under its limit.
		assertEquals("100x75", size(AndroidUtil.getMaxWidthBitmap(tUri, 150)));
		assertEquals("200x150", size(AndroidUtil.getMaxBorderLengthBitmap(tUri, 299)));
		// The exact variants hit the target and keep 4:3: width 120 gives height 90, and a longest
		// side of 120 gives the same 120x90.
		assertEquals("120x90", size(AndroidUtil.getExactWidthBitmap(tUri, 120)));
		assertEquals("120x90", size(AndroidUtil.getExactBorderLengthBitmap(tUri, 120)));
		// An unreadable source gives null.
		assertNull(AndroidUtil.getMaxWidthBitmap(Uri.fromFile(new File("/missing.png")), 100));

		byte[] tBytes = Files.readAllBytes(tFile.toPath());
		// The file, Uri and stream readers must all return the PNG's exact bytes.
		assertArrayEquals(tBytes, AndroidUtil.getByteArrayFromFile(tFile));
		assertArrayEquals(tBytes, AndroidUtil.getByteArrayFromUri(tUri));
		assertArrayEquals(tBytes, AndroidUtil.getByteArrayFromInputStream(new ByteArrayInputStream(tBytes)));
		// The bytes from getByteArrayFromBitmap must decode back to the full 400x300.
		assertEquals("400x300", size(android.graphics.BitmapFactory.decodeByteArray(AndroidUtil.getByteArrayFromBitmap(tPhoto), 0, tBytes.length)));

		Picture tPicture = new Picture();
		Canvas tCanvas = tPicture.beginRecording(20, 10);
		tCanvas.drawColor(Color.RED);
		tPicture.endRecording();
		// Pixel (19, 9) is the bottom-right corner, so the bitmap keeps the picture's full 20x10
		// recording size.
		assertEquals(Color.RED, AndroidUtil.pictureToBitmap(tPicture).getPixel(19, 9));
		// A plain ColorDrawable has no intrinsic size, so 6x4 is supplied; pixel (5, 3) then
		// checks that the far corner is painted.
		ColorDrawable tBlue = new ColorDrawable(Color.BLUE) {
			public int getIntrinsicWidth() { return 6; }
			public int getIntrinsicHeight() { return 4; }
		};
		assertEquals(Color.BLUE, AndroidUtil.drawableToBitmap(tBlue).getPixel(5, 3));
	}

	@Test
	public void videoAndMediaPaths() {
		Bitmap tFrame = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
		// The host's part: the clip's size, length in ms and middle frame.
		ShadowMediaMetadataRetriever.addMetadata("/sdcard/clip.3gp", 18, "32");
		ShadowMediaMetadataRetriever.addMetadata("/sdcard/clip.3gp", 19, "24");
		ShadowMediaMetadataRetriever.addMetadata("/sdcard/clip.3gp", 9, "2");
		ShadowMediaMetadataRetriever.addFrame("/sdcard/clip.3gp", 1000, tFrame);
		// The thumbnail has the registered frame's 32x24 size.
		assertEquals("32x24", size(AndroidUtil.getVideoThumbnail(new File("/sdcard/clip.3gp"))));

		// Inserts and queries against the media authority below go to MediaStoreStandIn.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		Uri tVideo = AndroidUtil.addVideoToGallery(new File("/sdcard/clip.3gp"), "Clip");
		// Dropping the trailing /id shows that the returned Uri is a row of the external video
		// table.
		assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Uri.parse(tVideo.toString().replaceAll("/\\d+$", "")));
		// The row maps back to the path it was added with, and the Uri form of getVideoThumbnail
		// reaches the same frame.
		assertEquals("/sdcard/clip.3gp", AndroidUtil.getRealVideoPath(tVideo));
		assertEquals("32x24", size(AndroidUtil.getVideoThumbnail(tVideo)));
		// An image id that was never inserted gives null.
		assertNull(AndroidUtil.getRealImagePath(Uri.parse("content://media/external/images/media/9")));
	}

	@Test
	public void iconsOfExtensionsAndApks() {
		Bitmap tLauncher = AndroidUtil.drawableToBitmap(RuntimeEnvironment.getApplication().getResources().getDrawable(R.drawable.ic_launcher));
		// With no handler for xyz, the icon is expected to be the launcher icon.
		assertTrue(AndroidUtil.drawableToBitmap(AndroidUtil.getIconByExtension("xyz")).sameAs(tLauncher));
		// An installer that views apk files, whose icon stands for the extension.
		Intent tView = new Intent(Intent.ACTION_VIEW);
		// The resolve info is registered for a VIEW of an apk Uri with the apk MIME type;
		// getAPKIcon is expected to find it through that query.
		tView.setDataAndType(Uri.parse("file:///dummy/dummy.apk"), AndroidUtil.getMimeType("apk"));
		ResolveInfo tInstaller = new ResolveInfo();
		tInstaller.activityInfo = new ActivityInfo();
		tInstaller.activityInfo.packageName = "com.example.installer";
		tInstaller.activityInfo.name = "Installer";
		tInstaller.activityInfo.icon = 1;
		tInstaller.activityInfo.applicationInfo = new ApplicationInfo();
		tInstaller.activityInfo.applicationInfo.packageName = "com.example.installer";
		ShadowPackageManager tPackageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		tPackageManager.addResolveInfoForIntent(tView, tInstaller);
		Drawable tInstallerIcon = new ColorDrawable(Color.GREEN);
		// Icon id 1 of that package resolves to this green drawable, which getAPKIcon must return
		// as the same object.
		tPackageManager.addDrawableResolution("com.example.installer", 1, tInstallerIcon);

		// A missing apk falls back to the icon of the activity that views apks; an existing apk
		// yields its own icon, here the launcher's.
		assertSame(tInstallerIcon, AndroidUtil.getAPKIcon("/missing/app.apk"));
		assertTrue(AndroidUtil.drawableToBitmap(AndroidUtil.getAPKIcon(new File("target/resources.apk").getAbsolutePath())).sameAs(tLauncher));
	}
}
