/*
 * Serves a PNG from a local HttpServer and checks AndroidUtil.loadDrawable and download against
 * it, plus isPackageInstalled. NATIVE graphics mode gives Bitmap real pixels, so the image can be
 * encoded, fetched, decoded and its colour read back. loadDrawable works asynchronously, so after
 * each load the test polls the cache while idling the main looper. It then checks that the view
 * shows the interpreter's output and that the cache holds the same drawable.
 */
package com.mivedex.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.mivedex.threecharacterprimer.R;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetLoadTest {

	@Test
	public void loadDrawableAndDownloadOverHttp() throws Exception {
		// An 8 by 4 blue image becomes 16 by 8 after the interpreter doubles it, so pixel (15, 7)
		// is its bottom-right corner.
		Bitmap tImage = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
		tImage.eraseColor(Color.BLUE);
		ByteArrayOutputStream tPng = new ByteArrayOutputStream();
		tImage.compress(Bitmap.CompressFormat.PNG, 100, tPng);
		byte[] tBytes = tPng.toByteArray();
		// Port 0 lets the system pick a free port, read back from the server address.
		HttpServer tServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		tServer.createContext("/image.png", pExchange -> {
			pExchange.sendResponseHeaders(200, tBytes.length);
			pExchange.getResponseBody().write(tBytes);
			pExchange.close();
		});
		tServer.start();
		String tUrl = "http://127.0.0.1:" + tServer.getAddress().getPort() + "/image.png";
		try {
			ImageView tView = new ImageView(RuntimeEnvironment.getApplication());
			DrawableMemoryCache tCache = new DrawableMemoryCache(8);
			// Holds the last bitmap the interpreter made, so the asserts can compare the view's
			// bitmap with it by identity.
			final Bitmap[] tInterpreted = new Bitmap[1];
			BitmapInterpreter tDoubler = new BitmapInterpreter() {
				public Bitmap getInterpretedBitmap(Bitmap pOrigin) {
					return tInterpreted[0] = Bitmap.createScaledBitmap(pOrigin, pOrigin.getWidth() * 2, pOrigin.getHeight() * 2, false);
				}
				public Drawable getInterpretedDrawable(Bitmap pOrigin) {
					// The drawable form returns null, and the checks below expect the view to show
					// the interpreted bitmap.
					return null;
				}
			};
			AndroidUtil.loadDrawable(tView, tUrl, 1, new BitmapInterpreter[] {tDoubler}, tCache, R.drawable.ic_launcher);
			// Up to 200 rounds of 20 ms, about 4 s; each idle lets work posted to the main thread
			// land in the view and the cache.
			for (int i = 0; i < 200 && tCache.get(tUrl) == null; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			Bitmap tShown = ((BitmapDrawable) tView.getDrawable()).getBitmap();
			assertSame(tInterpreted[0], tShown);
			assertTrue(tShown.getWidth() == 16 && tShown.getPixel(15, 7) == Color.BLUE);
			assertSame(tView.getDrawable(), tCache.get(tUrl));

			File tFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download.png");
			assertTrue(AndroidUtil.download(tUrl, tFile.getPath()));
			assertArrayEquals(tBytes, Files.readAllBytes(tFile.toPath()));

			// The same loader on a file, then on an extension's icon turned into a bitmap.
			for (int tType = 2; tType <= 3; tType++) {
				String tSource = tType == 2 ? tFile.getPath() : "xyz";
				AndroidUtil.loadDrawable(tView, tSource, tType, new BitmapInterpreter[] {tDoubler}, tCache, R.drawable.ic_launcher);
				for (int i = 0; i < 200 && tCache.get(tSource) == null; i++) {
					Thread.sleep(20);
					shadowOf(Looper.getMainLooper()).idle();
				}
				assertSame(tInterpreted[0], ((BitmapDrawable) tView.getDrawable()).getBitmap());
			}
			// The file load was doubled too, giving width 16.
			assertEquals(16, ((BitmapDrawable) tCache.get(tFile.getPath())).getBitmap().getWidth());
			// The server has no context for "/missing.png", so it answers with 404 and download
			// returns false.
			assertFalse(AndroidUtil.download(tUrl.replace("image", "missing"), tFile.getPath()));
		} finally {
			tServer.stop(0);
		}
	}

	@Test
	public void isPackageInstalled() {
		assertTrue(AndroidUtil.isPackageInstalled("com.mivedex.threecharacterprimer"));
		PackageInfo tKeyboard = new PackageInfo();
		tKeyboard.packageName = "com.example.keyboard";
		// The package is registered only with the shadow package manager, which is enough for
		// isPackageInstalled to find it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(tKeyboard);
		assertTrue(AndroidUtil.isPackageInstalled("com.example.keyboard"));
		assertFalse(AndroidUtil.isPackageInstalled("com.example.missing"));
	}
}
