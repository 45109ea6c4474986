/*
 * Computes MD5 and SHA-1 digests of a file, a byte array or a string, returning raw bytes or a
 * lowercase hex string. The string overloads turn text into bytes and pass them to the byte-array
 * overloads, and each hex variant hands the raw digest to convertByteArrayToHexString. Any
 * exception inside a digest method is swallowed and shows up as a null result, which the hex
 * converter passes through as null.
 */
package com.mivedex.framework;

import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.DigestInputStream;
import java.security.MessageDigest;

public final class DigestUtil {
	public final static byte[] getFileMD5Bytes(String pFileString) {
		byte[] buf = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// The DigestInputStream feeds every byte it reads into md, so the empty read loop
			// below is all the hashing that happens; the stream's 100 KB buffer only sets how much
			// is read per call.
			DigestInputStream is = new DigestInputStream(new FileInputStream(pFileString), md);
			byte[] tempBuf = new byte[1024 * 100];
			while (is.read(tempBuf) != -1) {
			}
			is.close();
			buf = md.digest();
		} catch (Exception e) {
		}

		return buf;
	}

	public final static String getFileMD5String(String pFileString) {
		return convertByteArrayToHexString(getFileMD5Bytes(pFileString));
	}

	public final static byte[] getMD5Bytes(byte[] pData) {
		byte[] buf = null;

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(pData);
			buf = md.digest();
		} catch (Exception e) {
		}

		return buf;
	}

	public final static byte[] getSHA1Bytes(byte[] pData) {
		byte[] buf = null;

		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.update(pData);
			buf = md.digest();
		} catch (Exception e) {
		}

		return buf;
	}

	public final static byte[] getMD5Bytes(String pString) {
		// Uses the platform default charset, whereas getMD5String(String) encodes as UTF-8, so the
		// two can hash non-ASCII text differently.
		return getMD5Bytes(pString.getBytes());
	}

	public final static String getMD5String(byte[] pData) {
		return convertByteArrayToHexString(getMD5Bytes(pData));
	}

	public final static String getMD5String(String pString) {
		String MDString = null;
		try {
			MDString = getMD5String(pString.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
		}
		return MDString;
	}

	public final static byte[] getSHA1Bytes(String pString) {
		return getSHA1Bytes(pString.getBytes());
	}

	public final static String getSHA1String(byte[] pData) {
		return convertByteArrayToHexString(getSHA1Bytes(pData));
	}

	public final static String getSHA1String(String pString) {
		String SHA1String = null;
		try {
			SHA1String = getSHA1String(pString.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
		}
		return SHA1String;
	}

	public final static String convertByteArrayToHexString(byte[] pData) {
		if (pData != null) {
			String MDString = "";

			for (int i = 0; i < pData.length; i++) {
				// Adding 0x100 always gives three hex digits, and dropping the first keeps a
				// zero-padded pair: byte 0x0A gives 266, "10a", then "0a"; byte -1 masks to 255,
				// gives 511, "1ff", then "ff".
				MDString += Integer.toString((pData[i] & 0xFF) + 0x100, 16).substring(1);
			}

			return MDString;
		}

		return null;
	}

	public final static byte[] convertHexStringToByteArray(String pString) {
		if (pString != null) {
			// Two hex characters make one byte, so a trailing odd character is ignored: "0aff"
			// yields {10, -1}.
			byte[] buf = new byte[pString.length() / 2];

			for (int i = 0; i < buf.length; i++) {
				buf[i] = (byte) Integer.parseInt(pString.substring(2 * i, 2 * i + 2), 16);
			}

			return buf;
		}

		return null;
	}
}
