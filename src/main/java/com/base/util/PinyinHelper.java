/*
 * Builds lower-case sort keys from text. Each character that pinyin4j maps is replaced by its
 * first reading without tone; any other character is kept, lower-cased. One shared instance,
 * created lazily under the class lock, holds the output format that the constructor sets up.
 */
package com.base.util;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Sort keys for names: each Chinese character is replaced by its pinyin (pinyin4j), other
 * characters are kept, all in lower case.
 */
public class PinyinHelper {

	private static PinyinHelper instance;

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private PinyinHelper() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static synchronized PinyinHelper getInstance() {
		if (instance == null) {
			instance = new PinyinHelper();
		}
		return instance;
	}

	public String toSortKey(String text) {
		// A null text gives an empty key, so null names sort together with empty ones.
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] pinyin = null;
			try {
				pinyin = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// A character with several readings uses only the first. pinyin4j gives null for a
			// character it has no reading for, and the exception path also leaves pinyin null; in
			// both cases the character itself is appended.
			sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(Character.toLowerCase(c)));
		}
		return sb.toString();
	}
}
