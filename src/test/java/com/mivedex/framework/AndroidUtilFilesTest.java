/*
 * Checks AndroidUtil's file helpers: extension and MIME lookup, the fixed temp and media file
 * locations, cache clearing, shell commands, and zipping and unzipping. The zip helpers report
 * through a callback posted to the main thread, so each call is followed by await, which pumps the
 * main looper until the shared result slot is filled and then empties it for the next call.
 */
package com.mivedex.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilFilesTest {

	/**
	 * Builds File objects from bare names; only the names matter to the MIME checks.
	 */
	private static ArrayList<File> files(String... pNames) {
		ArrayList<File> tFiles = new ArrayList<File>();
		for (String tName : pNames)
			tFiles.add(new File(tName));
		return tFiles;
	}

	/**
	 * A one-element array so the callback lambdas can store their result; await reads it and
	 * resets it to null.
	 */
	private static File[] mResult = new File[1];

	/**
	 * Waits for a zip or unzip task's callback, which comes back on the main thread.
	 */
	private static File await() throws InterruptedException {
		// Polls at most 200 times with 10 ms sleeps, about two seconds, and returns null if no
		// callback arrived by then.
		for (int i = 0; i < 200 && mResult[0] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		File tResult = mResult[0];
		mResult[0] = null;
		return tResult;
	}

	@Test
	public void mimeTypesAndPaths() throws Exception {
		// The extension keeps its case; a name that is only a leading dot, ends in a dot or has no
		// dot gives an empty string.
		assertEquals(Arrays.asList("PNG", "", "", ""), Arrays.asList(AndroidUtil.getExtension(new File("photo.PNG")),
				AndroidUtil.getExtension(new File(".nomedia")), AndroidUtil.getExtension(new File("name.")), AndroidUtil.getExtension(new File("README"))));
		assertEquals("video/x-matroska", AndroidUtil.getMimeType("MKV"));
		assertEquals("audio/mpeg", AndroidUtil.getMimeType("mp3"));
		assertEquals("video/x-pn-realvideo", AndroidUtil.getMimeType("rmvb"));
		assertEquals("*/*", AndroidUtil.getMimeType("RMVB"));
		assertEquals("text/php", AndroidUtil.getMimeType("php"));
		assertEquals("video", AndroidUtil.getMimeTypeCategory(new File("a.rmvb")));
		assertTrue(AndroidUtil.isImageFile(new File("a.bmp")) && AndroidUtil.isAudioFile(new File("a.amr")) && AndroidUtil.isVideoFile(new File("a.3gp")));
		assertFalse(AndroidUtil.isImageFile(new File("a.amr")));
		// An empty list counts as all of one type.
		assertTrue(AndroidUtil.isAllSameMimeType(files("a.bmp", "b.bmp")) && AndroidUtil.isAllSameMimeType(files()));
		assertFalse(AndroidUtil.isAllSameMimeType(files("a.bmp", "b.gif")));
		// bmp and gif differ in type but share the image category; bmp and amr do not.
		assertTrue(AndroidUtil.isAllSameMimeTypeCategory(files("a.bmp", "b.gif")));
		assertFalse(AndroidUtil.isAllSameMimeTypeCategory(files("a.bmp", "b.amr")));

		String tPackage = RuntimeEnvironment.getApplication().getPackageName();
		File tCache = RuntimeEnvironment.getApplication().getExternalCacheDir();
		assertEquals(new File(tCache, tPackage + ".3gp"), AndroidUtil.getTempAudioFile());
		// Audio and video temp files with the same name resolve to the same path.
		assertEquals(AndroidUtil.getTempAudioFile("clip"), AndroidUtil.getTempVideoFile("clip"));
		assertEquals(new File(tCache, "temp.mp3"), AndroidUtil.getTempMp3File());
		File tRecording = AndroidUtil.getRecorderAudioFile(false);
		// createNewFile must succeed here; the next lines then show that false returns this
		// existing file while true gives a path that does not exist yet.
		assertTrue(tRecording.getPath().endsWith("Music/" + tPackage + ".3gp") && tRecording.createNewFile());
		assertTrue(AndroidUtil.getRecorderAudioFile(false).exists());
		assertFalse(AndroidUtil.getRecorderAudioFile(true).exists());
		File tVideo = AndroidUtil.getCameraVideoFile(false);
		assertTrue(tVideo.getPath().endsWith("Movies/" + tPackage + ".3gp") && tVideo.createNewFile());
		assertFalse(AndroidUtil.getCameraVideoFile(true).exists());

		assertTrue(AndroidUtil.getTempVideoFile().createNewFile());
		AndroidUtil.clearCacheDir();
		// clearCacheDir is expected to leave the external cache directory empty, including the
		// temp video file just created.
		assertEquals(0, tCache.listFiles().length);
	}

	@Test
	public void executeZipAndUnzip() throws Exception {
		assertEquals("hi\n", AndroidUtil.executeCommand("echo", "hi"));
		assertNull(AndroidUtil.executeCommand("/no/such/command"));
		// The format prints 199999 zeros and a newline, 200000 characters, so the whole long
		// output must come back.
		assertEquals(200000, AndroidUtil.executeCommand("printf", "%0199999d\\n", "0").length());

		File tRoot = Files.createTempDirectory("zip").toFile();
		File tFolder = new File(tRoot, "lines");
		new File(tFolder, "deep").mkdirs();
		Files.write(new File(tFolder, "deep/one.txt").toPath(), "人之初".getBytes("UTF-8"));
		File tFile = new File(tRoot, "two.bin");
		Files.write(tFile.toPath(), new byte[] {0, 1, 2, (byte) 255});

		// Zips a folder holding a nested file plus a binary file into tRoot; the archive is
		// expected there as CompressedItems.zip.
		AndroidUtil.zip(new ArrayList<File>(Arrays.asList(tFolder, tFile)), tRoot, pZip -> mResult[0] = pZip);
		File tZip = await();
		assertEquals(new File(tRoot, "CompressedItems.zip"), tZip);
		File tOut = new File(tRoot, "out");
		// On success the unzip callback receives the archive itself.
		AndroidUtil.unzip(tZip, tOut, pZip -> mResult[0] = pZip);
		assertEquals(tZip, await());
		// The nested path, the UTF-8 text and byte 255 must all come back unchanged.
		assertArrayEquals("人之初".getBytes("UTF-8"), Files.readAllBytes(new File(tOut, "lines/deep/one.txt").toPath()));
		assertArrayEquals(new byte[] {0, 1, 2, (byte) 255}, Files.readAllBytes(new File(tOut, "two.bin").toPath()));

		File tEvil = new File(tRoot, "evil.zip");
		ZipOutputStream tZipOut = new ZipOutputStream(new FileOutputStream(tEvil));
		// An entry name that leads out of the target folder through ../
		tZipOut.putNextEntry(new ZipEntry("../escaped.txt"));
		tZipOut.write(1);
		tZipOut.close();
		// A refused archive comes back as null: the callback marks it with the root folder.
		AndroidUtil.unzip(tEvil, tOut, pZip -> mResult[0] = pZip == null ? tRoot : pZip);
		assertEquals(tRoot, await());
		// Nothing may be written outside the target folder.
		assertFalse(new File(tRoot, "escaped.txt").exists());
	}
}
