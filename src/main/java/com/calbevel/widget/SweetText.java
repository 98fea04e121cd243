package com.calbevel.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.calbevel.widget.text.EmotionSpanFactory;

import java.util.regex.Matcher;

/**
 * Chat message text: setTextInfo turns web addresses into LinkSpans and emotion texts into their
 * pictures. Taps, link clicks and long presses are sorted out by SweetTextTouchListener; a long
 * press reports the view to the long listener.
 */
public class SweetText extends TextView implements View.OnLongClickListener {

	Context context;

	/**
	 * Links react only while a link listener is set.
	 */
	boolean linkClickable;

	OnLinkClickListener linkListener;

	/**
	 * 1 for the left bubble, 2 for the right; picks the link colour.
	 */
	int linkStyle;

	Spannable spannableText;

	OnViewTapListener tapListener;

	/**
	 * Receives long presses.
	 */
	OnViewClickListener clickListener;

	boolean longPressEnabled;

	public SweetText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * @param position 1 for the left bubble, 2 for the right
	 */
	public void setPosition(int position) {
		linkStyle = position;
	}

	/**
	 * A long press reports this view to listener; null turns long presses off.
	 */
	public void setTextLongListener(OnViewClickListener listener) {
		clickListener = listener;
		longPressEnabled = listener != null;
		setOnLongClickListener(listener != null ? this : null);
	}

	/**
	 * A tap off the links reports this view to listener; null removes it. The touch listener that
	 * reports taps is installed here too, since plain setText (shared records) installs none.
	 */
	public void setTextListener(OnViewTapListener listener) {
		tapListener = listener;
		if (listener != null) {
			setOnTouchListener(new SweetTextTouchListener(this));
		}
	}

	public void setUrlClickListener(OnLinkClickListener listener) {
		linkListener = listener;
		linkClickable = listener != null;
	}

	/**
	 * Shows text with its web addresses as links and its emotions as pictures.
	 */
	public void setTextInfo(String text) {
		SpannableString spannable = new SpannableString(text == null ? "" : text);
		Matcher links = Patterns.WEB_URL.matcher(spannable);
		while (links.find()) {
			spannable.setSpan(new LinkSpan(this, links.group()), links.start(), links.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		Matcher emotions = EmotionSpanFactory.EMOTION_PATTERN.matcher(spannable);
		while (emotions.find()) {
			Drawable drawable = EmotionSpanFactory.getDrawable(context, emotions.group());
			if (drawable != null) {
				spannable.setSpan(new SweetTextImageSpan(this, drawable, ImageSpan.ALIGN_BOTTOM), emotions.start(), emotions.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		spannableText = spannable;
		setText(spannableText);
		setOnTouchListener(new SweetTextTouchListener(this));
	}

	@Override
	public boolean onLongClick(View v) {
		if (clickListener != null) {
			clickListener.onClick(this);
		}
		return true;
	}
}
