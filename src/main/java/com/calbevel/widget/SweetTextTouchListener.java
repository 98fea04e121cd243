/*
 * Handles touches on a SweetText. ACTION_DOWN records the press time; on ACTION_UP the touch point
 * is mapped to a text offset, which finds the clickable spans in the owner's spannableText. The
 * press duration and the owner's flags and listeners then choose between firing the first span,
 * calling tapListener, or returning false so the view's default handling runs.
 */
package com.calbevel.widget;

import android.text.Layout;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class SweetTextTouchListener implements View.OnTouchListener {
	
	final SweetText owner;
	
	private long lastTouchTime;	//上一次点击时间

	SweetTextTouchListener(SweetText owner) {
		this.owner = owner;
	}
	
	//得到点击的链接，一般一个链接时，返回一个链接对象
	private ClickableSpan[] getTouchedSpans(View tv, MotionEvent event) {
		TextView widget = (TextView) tv;
		int x = (int) event.getX();// 获取相对于控件而言的的触摸位置
		int y = (int) event.getY();
		x -= widget.getTotalPaddingLeft(); // 获取绘制文字区域左上角相对于控件的坐标x
		y -= widget.getTotalPaddingTop(); // 获取绘制文字区域左上角相对于控件的坐标y
		x += widget.getScrollX(); // 获取相对于控件左上角的绝对坐标x
		y += widget.getScrollY();
		
		Layout layout = widget.getLayout();
		int line = layout.getLineForVertical(y);
		int off = layout.getOffsetForHorizontal(line, x);	//获取相对于整体文字的偏移量
		
		//得到包含当前字符偏移量的ClickableSpan数组
		//TODO 目前如果点击的相邻的两个段落，则认为点击的是第一段
		//实际需要哪段应该由手指点击的位置决定
		ClickableSpan[] svs = owner.spannableText == null ? null: owner.spannableText.getSpans(off, off, ClickableSpan.class);
		// Returns null when the owner has no spannableText, or an empty array when no span covers
		// the offset; onTouch treats both as no link.
		return svs;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int event_action = event.getAction();

		// 得到按下位置的链接对象
		ClickableSpan[] svs = null;
		if (event_action == MotionEvent.ACTION_DOWN) {
			lastTouchTime = System.currentTimeMillis();
		} else if (event_action == MotionEvent.ACTION_UP) {
			svs = getTouchedSpans(v, event);
		}

		if (event_action == MotionEvent.ACTION_UP) {

			if (svs != null && svs.length != 0) {

				if (owner.linkClickable) {
					if (null != owner.clickListener) {
						if ((System.currentTimeMillis() - lastTouchTime) < 500) {
							svs[0].onClick(v);
						}
					} else {
						// With a clickListener set, the link fires for presses under 500 ms.
						// Without one, it fires for presses up to 300 ms, or for any length when
						// long press is disabled. Longer presses return false, leaving the event
						// to long-press handling.
						if (System.currentTimeMillis() - lastTouchTime <= 300 || !owner.longPressEnabled) {
							svs[0].onClick(v);
						} else {
							return false;
						}
					}
				} else {

					if (null != owner.tapListener) {
						owner.tapListener.onTap(owner);
					}

					if (null != owner.clickListener) {
						return false;
					}
				}

			} else {
				// Outside a link, only presses under 300 ms with a tapListener set count as taps.
				if (System.currentTimeMillis() - lastTouchTime >= 300 || null == owner.tapListener) {
					return false;
				}
				owner.tapListener.onTap(owner);

				if (null != owner.clickListener) {
					return false;
				}
			}

			return true;
		}

		return false;
	}
}
