package com.calbevel.widget.text;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Appends styled pieces to a SpannableStringBuilder.
 */
public class SpanUtil {

	/**
	 * Appends text in the size of dimenRes (pixels) and the colour of colorRes; only the appended
	 * part is styled.
	 */
	public static void appendStyledText(Context context, SpannableStringBuilder builder, String text, int dimenRes, int colorRes) {
		int start = builder.length();
		builder.append(text);
		int end = builder.length();
		builder.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(dimenRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
