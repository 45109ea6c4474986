package com.mivedex.framework;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * Pinyin of Chinese text through pinyin4j. A character with several readings takes its first; any
 * other character is kept as it is.
 */
public class LukePinYin {
	private static final HanyuPinyinOutputFormat FORMAT_TONE_MARK = new HanyuPinyinOutputFormat();
	private static final HanyuPinyinOutputFormat FORMAT_COMPACT = new HanyuPinyinOutputFormat();

	/**
	 * pinyin4j marks the third tone with a breve; pinyin writes it with a caron.
	 */
	private static final String BREVES = "\u0103\u0115\u012d\u014f\u016d";
	private static final String CARONS = "\u01ce\u011b\u01d0\u01d2\u01d4";

	static {
		FORMAT_TONE_MARK.setToneType(HanyuPinyinToneType.WITH_TONE_MARK);
		FORMAT_TONE_MARK.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
		FORMAT_COMPACT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT_COMPACT.setVCharType(HanyuPinyinVCharType.WITH_V);
		FORMAT_COMPACT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
	}

	/**
	 * Tone-marked pinyin of each character, separated by spaces: "人之初" gives "rén zhī chū".
	 */
	public static String getPinYin(String pText) {
		return convert(pText, FORMAT_TONE_MARK, " ");
	}

	/**
	 * Toneless pinyin with no spaces: "李白" gives "libai".
	 */
	public static String getPinYinCompact(String pText) {
		return convert(pText, FORMAT_COMPACT, "");
	}

	private static String convert(String pText, HanyuPinyinOutputFormat pFormat, String pSeparator) {
		StringBuilder tBuilder = new StringBuilder();
		for (int i = 0; i < pText.length(); i++) {
			char tChar = pText.charAt(i);
			String[] tReadings = null;
			try {
				tReadings = PinyinHelper.toHanyuPinyinStringArray(tChar, pFormat);
			} catch (Exception e) {
				AndroidUtil.logException(e);
			}
			if (i > 0)
				tBuilder.append(pSeparator);
			tBuilder.append(tReadings != null && tReadings.length > 0 ? tReadings[0] : String.valueOf(tChar));
		}
		String rText = tBuilder.toString();
		for (int i = 0; i < BREVES.length(); i++)
			rText = rText.replace(BREVES.charAt(i), CARONS.charAt(i));
		return rText;
	}
}
