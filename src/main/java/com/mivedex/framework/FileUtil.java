/*
 * Offers file helpers: an ancestor check, reading and writing files through java.io streams, and
 * copy, move, rename, mkdir and delete done by running shell commands. Every shell helper follows
 * the same pattern. It logs the command line, starts the process with stderr merged into stdout,
 * and waits for the exit code, where 0 means success. It then calls AndroidUtil.logProcess and
 * always destroys the process in finally. Failures are logged through AndroidUtil.logException and
 * reported as false or null rather than thrown.
 */
package com.mivedex.framework;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Vector;

public class FileUtil {
	public static final String TAG = "FileUtil";

	/**
	 * Returns true when pItem equals pParent or pParent appears in pItem's chain of parents. It
	 * returns false if either argument is null. The comparison uses File.equals on the paths as
	 * given, so a relative and an absolute path to the same place do not match.
	 */
	public static boolean isItemBelongToItem(File pItem, File pParent) {
		boolean result = true;
		if ((pItem != null) && (pParent != null)) {
			if (!pItem.equals(pParent)) {
				File file = pItem.getParentFile();
				result = false;

				while (file != null) {
					if (file.equals(pParent)) {
						result = true;
						break;
					}

					file = file.getParentFile();
				}
			}
		} else {
			result = false;
		}

		return result;
	}

	public static boolean writeToFile(String pFileName, byte[] pBuffer) {
		try {
			BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(pFileName));
			output.write(pBuffer);
			output.flush();
			output.close();
		} catch (Exception exp) {
			AndroidUtil.logException(exp);
			return false;
		}

		return true;
	}

	public static boolean writeToFile(String pFileName, Vector<String> pContents) {
		try {
			BufferedWriter output = new BufferedWriter(new FileWriter(pFileName));
			// Each string is followed by the platform line separator, including the last one.
			for (String line : pContents) {
				output.write(line);
				output.newLine();
			}

			output.flush();
			output.close();
		} catch (Exception exp) {
			try {
				AndroidUtil.logException(exp);
				return false;
			} catch (Exception exp1) {
				return false;
			}
		}

		return true;
	}

	public static byte[] readByteArrayFromFile(String pFileName) {
		byte[] buf = null;

		try {
			BufferedInputStream input = new BufferedInputStream(new FileInputStream(pFileName));
			// The read and any closing of the stream are left to
			// AndroidUtil.getByteArrayFromInputStream; on an exception the result is null.
			buf = AndroidUtil.getByteArrayFromInputStream(input);
		} catch (Exception exp) {
			AndroidUtil.logException(exp);
			return null;
		}

		return buf;
	}

	public static Vector<String> readLinesFromFile(String pFileName) {
		try {
			Vector<String> contents = new Vector<String>();
			BufferedReader input = new BufferedReader(new FileReader(pFileName));
			String line = null;
			while ((line = input.readLine()) != null) {
				// Lines are stored trimmed, so leading and trailing whitespace read from the file
				// is lost.
				contents.add(line.trim());
			}
			input.close();
			return contents;
		} catch (Exception exp) {
			try {
				AndroidUtil.logException(exp);
				return null;
			} catch (Exception exp1) {
				return null;
			}
		}

	}

	public static File copyFile(File pSource, File pDestination) {
		boolean isDone = false;

		Process process = null;
		try {
			AndroidUtil.logDebug(TAG, "cp -RLP " + pSource.getAbsolutePath() + " " + pDestination.getAbsolutePath());
			process = new ProcessBuilder().command("cp", "-RLP", pSource.getAbsolutePath(),
					pDestination.getAbsolutePath()).redirectErrorStream(true).start();

			if (process.waitFor() == 0) {
				isDone = true;
			} else {
				isDone = false;
			}

			AndroidUtil.logProcess(process);
		} catch (Exception exp) {
			AndroidUtil.logException(exp);
			isDone = false;
		} finally {
			if (process != null) {
				process.destroy();
			}
		}

		// The returned path assumes pDestination is a directory that now holds a child named after
		// the source. Copying /a/x.txt into /b gives /b/x.txt.
		return isDone ? new File(pDestination.getAbsolutePath() + File.separator + pSource.getName()) : null;
	}

	public static File moveFile(File pSource, File pDestination) {
		boolean isDone = false;

		Process process = null;
		try {
			AndroidUtil.logDebug(TAG, "mv " + pSource.getAbsolutePath() + " " + pDestination.getAbsolutePath());
			process = new ProcessBuilder().command("mv", pSource.getAbsolutePath(), pDestination.getAbsolutePath())
					.redirectErrorStream(true).start();

			if (process.waitFor() == 0) {
				isDone = true;
			} else {
				isDone = false;
			}

			AndroidUtil.logProcess(process);
		} catch (Exception exp) {
			AndroidUtil.logException(exp);
			isDone = false;
		} finally {
			if (process != null) {
				process.destroy();
			}
		}

		// As with copyFile, success is reported as the destination directory joined with the
		// source's name.
		return isDone ? new File(pDestination.getAbsolutePath() + File.separator + pSource.getName()) : null;
	}

	public static File renameFile(File pSource, String pNewFileName) {
		boolean isDone = false;

		Process process = null;
		try {
			AndroidUtil.logDebug(TAG, "mv " + pSource.getAbsolutePath() + " " + pSource.getParent() + File.separator
					+ pNewFileName);
			// The file stays in its own parent directory and only its name changes to
			// pNewFileName.
			process = new ProcessBuilder().command("mv", pSource.getAbsolutePath(),
					pSource.getParent() + File.separator + pNewFileName).redirectErrorStream(true).start();

			if (process.waitFor() == 0) {
				isDone = true;
			} else {
				isDone = false;
			}

			AndroidUtil.logProcess(process);
		} catch (Exception exp) {
			AndroidUtil.logException(exp);
			isDone = false;
		} finally {
			if (process != null) {
				process.destroy();
			}
		}

		return isDone ? new File(pSource.getParent() + File.separator + pNewFileName) : null;
	}

	public static boolean createFolder(File pParent, String pFolderName) {
		boolean isDone = false;

		Process process = null;
		try {
			AndroidUtil.logDebug(TAG, "mkdir -p " + pParent.getAbsolutePath() + File.separator + pFolderName);
			// The -p flag also creates missing intermediate folders and does not fail if the
			// folder already exists.
			process = new ProcessBuilder().command("mkdir", "-p",
					pParent.getAbsolutePath() + File.separator + pFolderName).redirectErrorStream(true).start();

			if (process.waitFor() == 0) {
				isDone = true;
			} else {
				isDone = false;
			}

			AndroidUtil.logProcess(process);
		} catch (Exception exp) {
			AndroidUtil.logException(exp);
			isDone = false;
		} finally {
			if (process != null) {
				process.destroy();
			}
		}

		return isDone;
	}

	public static boolean deleteFile(File pFile) {
		boolean isDone = false;

		Process process = null;
		try {
			AndroidUtil.logDebug(TAG, "rm -rf " + pFile.getAbsolutePath());
			// The -rf flags remove directories recursively and report success even when the path
			// does not exist.
			process = new ProcessBuilder().command("rm", "-rf", pFile.getAbsolutePath()).redirectErrorStream(true)
					.start();

			if (process.waitFor() == 0) {
				isDone = true;
			} else {
				isDone = false;
			}

			AndroidUtil.logProcess(process);
		} catch (Exception exp) {
			AndroidUtil.logException(exp);
			isDone = false;
		} finally {
			if (process != null) {
				process.destroy();
			}
		}

		return isDone;

	}
}
