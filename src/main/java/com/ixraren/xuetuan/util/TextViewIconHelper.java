/*
 * Replaces a TextView's content with an inline drawable followed by the given text.
 */
package com.ixraren.xuetuan.util;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

public class TextViewIconHelper {

	public static void appendIcon(TextView tv, int resId, String text) {
		tv.setText("");
		// The four characters of 'icon' are all covered by the span (0 to 4), so they are drawn as
		// the image, not as text.
		SpannableString spanString = new SpannableString("icon");
		Drawable d = ResourceUtil.getDrawable(resId);
		// ImageSpan draws the drawable within its bounds, so the intrinsic size is set here.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
		spanString.setSpan(span, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tv.append(spanString);
		tv.append(text);
	}
}
