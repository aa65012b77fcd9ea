/*
 * Small static helpers for zero padding, file extensions, date-time parsing and formatting in the
 * 'yyyy-MM-dd HH:mm' pattern, and turning a digit string into an int.
 */
package com.ixraren.xuetuan.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatUtil {

	public static String padTwoDigits(int i) {
		// Pads values below 10 with one zero, e.g. 7 gives "07" and 12 stays "12".
		return (i < 10 ? "0" + String.valueOf(i) : String.valueOf(i));
	}

	public static String getFileExtension(String filePath) {
		String ext = "tmp";
		if (filePath != null && filePath.length() > 0) {
			int idx = filePath.lastIndexOf('.');
			// Falls back to "tmp" when there is no dot or the dot is the last character, e.g.
			// "a/b.jpg" gives "jpg" and "name." gives "tmp".
			if (idx > -1 && idx < filePath.length() - 1)
				ext = filePath.substring(idx + 1);
		}
		return ext;
	}

	public static Date parseDateTime(String time) {
		// A new formatter per call, since SimpleDateFormat is not safe to share between threads.
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date begin = null;
		try {
			// Returns null when the text does not match the pattern.
			begin = dfs.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return begin;
	}

	public static String formatDateTime(long time) {
		String sDateTime = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// The value is divided by 1000 before being formatted as epoch milliseconds, so the
			// argument is read in units a thousand times smaller.
			sDateTime = sdf.format(time / 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sDateTime;
	}

	public static int parseNumber(String input) {
		int dec = 0;
		// An empty string gives 0; any character that hexDigitValue rejects, such as '-' or an
		// uppercase letter, gives -1.
		char[] ca = input.toCharArray();
		for (int i = 0; i < ca.length; i++) {
			int v = hexDigitValue(ca[i]);
			if (v == -1) {

				dec = -1;
				break;
			}
			// Each digit is weighted by a power of ten from the right, e.g. "305" gives 3*100 +
			// 0*10 + 5 = 305; the double sum is cast back to int by +=.
			dec += v * Math.pow(10, ca.length - 1 - i);
		}

		return dec;
	}

	public static int hexDigitValue(char hex) {
		// Maps '0' to '9' to 0 to 9 and lowercase 'a' to 'f' to 10 to 15; anything else gives -1.
		return hex == '0' ? 0 : hex == '1' ? 1 : hex == '2' ? 2 : hex == '3' ? 3 : hex == '4' ? 4 : hex == '5' ? 5 : hex == '6' ? 6 : hex == '7' ? 7 : hex == '8' ? 8 : hex == '9' ? 9 : hex == 'a' ? 10 : hex == 'b' ? 11 : hex == 'c' ? 12 : hex == 'd' ? 13 : hex == 'e' ? 14 : hex == 'f' ? 15 : -1;
	}
}
