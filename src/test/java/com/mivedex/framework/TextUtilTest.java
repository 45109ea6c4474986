/*
 * Feeds fixed inputs to the amount and e-mail checks, the MD5 and SHA-1 digests with hex
 * conversion, and the HTML element extraction, then compares with known outputs. Null inputs are
 * expected to give false or null rather than throw. No Robolectric runner is used.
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
import java.util.Locale;

import org.junit.Test;

/**
 * StringUtil, DigestUtil and HTMLParser, which need no Android.
 */
public class TextUtilTest {

	@Test
	public void stringChecksAndAmounts() {
		// Setting the default locale first pins any locale-dependent formatting, such as the
		// grouping in "$1,234.50", to US rules.
		Locale.setDefault(Locale.US);
		assertTrue(StringUtil.isEmail("li.bai-poet@mail.example.com"));
		assertFalse(StringUtil.isEmail("li@bai") || StringUtil.isEmail(null));
		// Plain amounts allow a leading minus and any number of decimals. They reject a leading
		// zero before another digit ("01") and a trailing point ("1.").
		assertTrue(StringUtil.isAmount("0.50") && StringUtil.isAmount("-12") && StringUtil.isAmount("3.14159"));
		assertFalse(StringUtil.isAmount("01") || StringUtil.isAmount("1.") || StringUtil.isAmount(null));
		// With a currency code, the number of decimals is capped by that currency: two for USD,
		// none for JPY.
		assertTrue(StringUtil.isAmount("1.23", "USD") && StringUtil.isAmount("12", "JPY"));
		assertFalse(StringUtil.isAmount("1.234", "USD") || StringUtil.isAmount("1.2", "JPY"));
		// The edit variant accepts partial input while typing: empty, a lone minus, or a trailing
		// point. It still rejects too many decimals and any point for JPY.
		assertTrue(StringUtil.isAmountForEdit("", "USD") && StringUtil.isAmountForEdit("-", "USD") && StringUtil.isAmountForEdit("1.", "USD"));
		assertFalse(StringUtil.isAmountForEdit("1.234", "USD") || StringUtil.isAmountForEdit("1.", "JPY"));
		// The true flag gives a bare number, 1234.5 with no trailing zero or symbol. False adds
		// the symbol, grouping and two decimals. For JPY the bare form rounds 1234.6 to 1235.
		assertEquals("1234.5", StringUtil.formatAmount(1234.5, "USD", true));
		assertEquals("$1,234.50", StringUtil.formatAmount(1234.5, "USD", false));
		assertEquals("1235", StringUtil.formatAmount(1234.6, "JPY", true));
	}

	@Test
	public void digestsAndHex() throws Exception {
		// The expected values are the standard MD5 and SHA-1 digests of "abc", in lower-case hex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtil.getMD5String("abc"));
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", DigestUtil.getSHA1String("abc"));
		// The string and byte-array overloads must agree for the same UTF-8 bytes.
		assertEquals(DigestUtil.getSHA1String("abc".getBytes("UTF-8")), DigestUtil.convertByteArrayToHexString(DigestUtil.getSHA1Bytes("abc")));
		assertArrayEquals(DigestUtil.getMD5Bytes("abc".getBytes("UTF-8")), DigestUtil.getMD5Bytes("abc"));
		// The file digest must match the digest of its content, and a path that does not exist
		// yields null rather than an exception.
		File tFile = File.createTempFile("digest", ".txt");
		Files.write(tFile.toPath(), "abc".getBytes("UTF-8"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtil.getFileMD5String(tFile.getPath()));
		assertNull(DigestUtil.getFileMD5String("/missing/file"));

		// Hex decodes two digits per byte, with ff becoming the signed byte -1. It encodes back in
		// lower case, keeping leading zeros.
		assertArrayEquals(new byte[] {0, -1, 127, 10}, DigestUtil.convertHexStringToByteArray("00ff7f0a"));
		assertEquals("00ff7f0a", DigestUtil.convertByteArrayToHexString(new byte[] {0, -1, 127, 10}));
		assertNull(DigestUtil.convertHexStringToByteArray(null));
		assertNull(DigestUtil.convertByteArrayToHexString(null));
	}

	@Test
	public void htmlExtraction() {
		// The first marked div holds an unmarked div, so extraction must find the closing tag at
		// the same depth, not the first </div>.
		String tPage = "<body><div class=\"line\">人<div>之</div>初</div><div>x</div><div class=\"line\">性</div></body>";
		assertEquals("<div class=\"line\">人<div>之</div>初</div>", HTMLParser.extractFirst(tPage, "div", "<div class=\"line\">"));
		assertEquals(Arrays.asList("<div class=\"line\">人<div>之</div>初</div>", "<div class=\"line\">性</div>"),
				HTMLParser.extractAll(tPage, "div", "<div class=\"line\">"));
		// No match gives an empty string from extractFirst and an empty list from extractAll, as
		// does a marked element that is never closed.
		assertEquals("", HTMLParser.extractFirst(tPage, "div", "<div class=\"none\">"));
		assertTrue(HTMLParser.extractAll(tPage, "div", "<div class=\"none\">").isEmpty());
		assertEquals("", HTMLParser.extractFirst("<div class=\"line\">open<div>", "div", "<div class=\"line\">"));
		assertTrue(HTMLParser.extractAll("<div class=\"line\">open", "div", "<div class=\"line\">").isEmpty());
	}
}
