package com.calbevel.widget.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.widget.ChatBgLayout;
import com.calbevel.widget.ColorRes;
import com.calbevel.widget.DrawableRes;

/**
 * Tip over a long-pressed chat bubble offering to copy its text. It sits above the bubble when
 * that stays inside the list's visible area, else below it; the bubble shows pressed while the
 * tip is up.
 */
public class ImagePopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

	private final Activity activity;

	private final TextView copyView;

	private ChatBgLayout bubble;

	private String text;

	public ImagePopup(Activity activity) {
		this.activity = activity;
		int padding = activity.getResources().getDimensionPixelSize(R.dimen.px20);
		copyView = new TextView(activity);
		copyView.setText(android.R.string.copy);
		copyView.setTextColor(activity.getResources().getColor(ColorRes.white));
		copyView.setBackgroundResource(DrawableRes.popup_bg);
		copyView.setPadding(padding, padding, padding, padding);
		copyView.setOnClickListener(this);
		setContentView(copyView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		setOnDismissListener(this);
	}

	/**
	 * @param bubble the bubble holding the text
	 * @param anchorRect the text's rectangle on screen
	 * @param listRect the list's visible rectangle on screen
	 * @param text the text a tap on the tip copies
	 */
	public void show(ChatBgLayout bubble, Rect anchorRect, Rect listRect, String text) {
		this.bubble = bubble;
		this.text = text;
		copyView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int width = copyView.getMeasuredWidth();
		int height = copyView.getMeasuredHeight();
		int x = anchorRect.centerX() - width / 2;
		int y = anchorRect.top - height;
		if (y < listRect.top) {
			y = anchorRect.bottom;
		}
		bubble.setPressedBackground();
		showAtLocation(activity.getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, x, y);
	}

	@Override
	public void onClick(View v) {
		ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
		dismiss();
	}

	@Override
	public void onDismiss() {
		if (bubble != null) {
			bubble.restoreBackground();
			bubble = null;
		}
	}
}
