/*
 * Runs FileUtil through one temporary directory: path containment, byte and line round trips, then
 * copy, move, rename and recursive delete. The last asserts pin the null or false results for a
 * missing source and for a directory used as the target of a write.
 */
package com.mivedex.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

	@Test
	public void writeReadCopyMoveRenameCreateDelete() throws Exception {
		File tRoot = Files.createTempDirectory("files").toFile();
		// A descendant path counts as belonging even though it does not exist, and so does the
		// folder itself; a parent inside its own child and a null item do not.
		assertTrue(FileUtil.isItemBelongToItem(new File(tRoot, "a/b/c.txt"), tRoot) && FileUtil.isItemBelongToItem(tRoot, tRoot));
		assertFalse(FileUtil.isItemBelongToItem(tRoot, new File(tRoot, "a")) || FileUtil.isItemBelongToItem(null, tRoot));

		File tBytes = new File(tRoot, "bytes.bin");
		assertTrue(FileUtil.writeToFile(tBytes.getPath(), new byte[] {1, 2, 3}));
		assertArrayEquals(new byte[] {1, 2, 3}, FileUtil.readByteArrayFromFile(tBytes.getPath()));
		File tLines = new File(tRoot, "lines.txt");
		// The lines come back trimmed, so the leading and trailing spaces of the first line are
		// gone after the round trip.
		assertTrue(FileUtil.writeToFile(tLines.getPath(), new Vector<String>(Arrays.asList("  人之初 ", "性本善"))));
		assertEquals(Arrays.asList("人之初", "性本善"), FileUtil.readLinesFromFile(tLines.getPath()));

		// Both levels, copies and deep, are made by this one call.
		assertTrue(FileUtil.createFolder(tRoot, "copies/deep"));
		File tCopies = new File(tRoot, "copies");
		// The copy keeps the source's name inside the target folder and returns the new File.
		File tCopy = FileUtil.copyFile(tBytes, tCopies);
		assertEquals(new File(tCopies, "bytes.bin"), tCopy);
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(tCopy.toPath()));
		File tMoved = FileUtil.moveFile(tLines, new File(tCopies, "deep"));
		assertTrue(tMoved.exists() && !tLines.exists());
		File tRenamed = FileUtil.renameFile(tMoved, "renamed.txt");
		assertTrue(tRenamed.exists() && tRenamed.getName().equals("renamed.txt") && !tMoved.exists());
		// copies still holds bytes.bin and deep/renamed.txt, so the delete has to remove the
		// contents as well.
		assertTrue(FileUtil.deleteFile(tCopies));
		assertFalse(tCopies.exists());

		assertNull(FileUtil.copyFile(new File(tRoot, "missing"), tRoot));
		assertNull(FileUtil.moveFile(new File(tRoot, "missing"), tRoot));
		assertNull(FileUtil.readLinesFromFile(new File(tRoot, "missing").getPath()));
		assertNull(FileUtil.readByteArrayFromFile(new File(tRoot, "missing").getPath()));
		// The path is the directory itself, so the write fails and reports false.
		assertFalse(FileUtil.writeToFile(tRoot.getPath(), new byte[] {1}));
	}
}
