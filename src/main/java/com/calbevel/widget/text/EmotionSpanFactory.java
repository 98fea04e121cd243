package com.calbevel.widget.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.calbevel.patient.R;
import com.calbevel.widget.DrawableRes;

import java.util.regex.Pattern;

/**
 * Emotions travel in message text as their drawable name in brackets, "[emo_0]" to "[emo_88]";
 * on screen that text carries the picture.
 */
public class EmotionSpanFactory {

	/**
	 * The text form of one emotion.
	 */
	public static final Pattern EMOTION_PATTERN = Pattern.compile("\\[emo_\\d+\\]");

	/**
	 * The text form of emotion n, 0 to 88.
	 */
	public static String getText(int n) {
		return "[emo_" + n + "]";
	}

	/**
	 * The emotion's picture sized for chat text, or null for text that names no emotion.
	 */
	public static Drawable getDrawable(Context context, String emotion) {
		int resId;
		try {
			// The name between the brackets is a DrawableRes field, e.g. emo_12.
			resId = DrawableRes.class.getField(emotion.substring(1, emotion.length() - 1)).getInt(null);
		} catch (Exception e) {
			return null;
		}
		Drawable drawable = context.getResources().getDrawable(resId);
		int size = context.getResources().getDimensionPixelSize(R.dimen.px44);
		drawable.setBounds(0, 0, size, size);
		return drawable;
	}

	/**
	 * The emotion's text carrying its picture; text that names no emotion stays plain.
	 */
	public static SpannableString create(Context context, String emotion) {
		SpannableString spannable = new SpannableString(emotion);
		Drawable drawable = getDrawable(context, emotion);
		if (drawable != null) {
			spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, emotion.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}
}
