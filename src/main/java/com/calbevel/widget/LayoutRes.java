/*
 * Re-exports layout resource IDs from the app's R.layout class as same-named constants for the
 * widget package. Values are copied unchanged, and the class holds no other state.
 */
package com.calbevel.widget;

import com.calbevel.patient.R;

/**
 * Each value identifies a layout file, the kind of ID passed to inflation or setContentView, not a
 * view ID. Names such as list_iten_user_info must match the file names exactly, because each
 * right-hand side reads the R.layout field of that name.
 */
public final class LayoutRes {
	public static final int view_loading_more = R.layout.view_loading_more;
	public static final int loading_layout = R.layout.loading_layout;
	public static final int common_arrow_btn_view = R.layout.common_arrow_btn_view;
	public static final int common_title = R.layout.common_title;
	public static final int emotion_item_view = R.layout.emotion_item_view;
	public static final int grid_item_emotion = R.layout.grid_item_emotion;
	public static final int score_tag_view = R.layout.score_tag_view;
	public static final int share_popup_view = R.layout.share_popup_view;
	public static final int tag_more_view = R.layout.tag_more_view;
	public static final int tag_view = R.layout.tag_view;
	public static final int common_edit_view = R.layout.common_edit_view;
	public static final int common_popup_view = R.layout.common_popup_view;
	public static final int empty_layout = R.layout.empty_layout;
	public static final int view_grid_picker = R.layout.view_grid_picker;
	public static final int grid_item_grid_picker = R.layout.grid_item_grid_picker;
	public static final int pager_item_plus = R.layout.pager_item_plus;
	public static final int grid_item_plus = R.layout.grid_item_plus;
	public static final int list_iten_user_info = R.layout.list_iten_user_info;
	public static final int popup_single_confirm = R.layout.popup_single_confirm;
	public static final int fragment_load_list = R.layout.fragment_load_list;
	public static final int activity_load_list = R.layout.activity_load_list;
	public static final int horizontal_line_view = R.layout.horizontal_line_view;
	public static final int empty_view_common = R.layout.empty_view_common;
	public static final int listview_footer = R.layout.listview_footer;
	public static final int listview_header = R.layout.listview_header;

	/**
	 * Instances hold nothing; every value is read statically.
	 */
	public LayoutRes() {
	}
}
