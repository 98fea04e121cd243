/*
 * Re-exports view ID values from the app's R.id class as constants in the widget package, one
 * field per ID under the same name. Nothing is computed here: each value is the R.id value, fixed
 * once the class is initialized, and the class keeps no other state.
 */
package com.calbevel.widget;

import com.calbevel.patient.R;

/**
 * These are view IDs, though several names recur in other classes holding other kinds of resource
 * ID. cancel also appears in StringRes, and share_group_btn in DrawableRes. Both hold int, so the
 * compiler accepts either; only the class prefix picks the intended value.
 */
public final class IdRes {

	/**
	 * The loading_ IDs, together with loading_more_progress and loading_more_error below, name
	 * parts of loading views. An ID finds a view only in a layout that declares it, and
	 * findViewById on a layout without it returns null rather than throwing.
	 */
	public static final int loading_image = R.id.loading_image;
	public static final int loading_text = R.id.loading_text;
	public static final int loading_progress = R.id.loading_progress;
	public static final int loading_error = R.id.loading_error;
	public static final int loading_retry = R.id.loading_retry;

	public static final int single_confirm_title = R.id.single_confirm_title;
	public static final int single_confirm_msg = R.id.single_confirm_msg;
	public static final int single_confirm_confirm = R.id.single_confirm_confirm;
	/**
	 * confirm, cancel and title carry no layout-specific prefix. Every layout that declares an id
	 * with one of these names shares the same R.id value, so the value alone does not say which
	 * layout it came from.
	 */
	public static final int confirm = R.id.confirm;
	public static final int cancel = R.id.cancel;
	public static final int title = R.id.title;

	public static final int loading_more_progress = R.id.loading_more_progress;
	public static final int loading_more_error = R.id.loading_more_error;

	public static final int tag = R.id.tag;

	public static final int empty_hint = R.id.empty_hint;

	public static final int input = R.id.input;

	/**
	 * On the common title, left and right each have a notify_num ID, while only the left side has
	 * img and img_hover IDs here.
	 */
	public static final int emotion_iv = R.id.emotion_iv;
	public static final int common_title_left = R.id.common_title_left;
	public static final int common_title_right = R.id.common_title_right;
	public static final int common_title_center_txt = R.id.common_title_center_txt;
	public static final int common_title_right_notify_num = R.id.common_title_right_notify_num;
	public static final int common_title_left_notify_num = R.id.common_title_left_notify_num;
	public static final int common_title_left_img_hover = R.id.common_title_left_img_hover;
	public static final int common_title_center = R.id.common_title_center;
	public static final int common_title_center_subtitle = R.id.common_title_center_subtitle;
	public static final int common_title_left_img = R.id.common_title_left_img;
	public static final int common_title_line = R.id.common_title_line;

	/**
	 * large, small, ltr and rtl come from R.id like the rest; whatever XML declares them, the
	 * fields here are plain int values.
	 */
	public static final int large = R.id.large;
	public static final int small = R.id.small;
	public static final int ltr = R.id.ltr;
	public static final int rtl = R.id.rtl;

	/**
	 * The six bg_*_text_* names pair a background with a text colour, but the values are IDs only;
	 * no colour can be read from them.
	 */
	public static final int bg_blue_text_white = R.id.bg_blue_text_white;
	public static final int bg_green_text_white = R.id.bg_green_text_white;
	public static final int bg_orange_text_white = R.id.bg_orange_text_white;

	public static final int bg_red_text_white = R.id.bg_red_text_white;
	public static final int bg_white_text_black = R.id.bg_white_text_black;
	public static final int bg_white_text_blue = R.id.bg_white_text_blue;
	public static final int common_arrow_btn_hint = R.id.common_arrow_btn_hint;
	public static final int common_arrow_btn_text = R.id.common_arrow_btn_text;
	public static final int score_tag = R.id.score_tag;
	public static final int share_layout = R.id.share_layout;

	public static final int share_collect_btn = R.id.share_collect_btn;
	public static final int share_collect_txt = R.id.share_collect_txt;
	public static final int share_doctor_btn = R.id.share_doctor_btn;
	public static final int share_doctor_txt = R.id.share_doctor_txt;
	public static final int share_group_btn = R.id.share_group_btn;
	public static final int share_group_txt = R.id.share_group_txt;
	public static final int share_patient_btn = R.id.share_patient_btn;
	public static final int share_patient_txt = R.id.share_patient_txt;
	public static final int share_gap = R.id.share_gap;

	public static final int load_list_fragment_container = R.id.load_list_fragment_container;
	public static final int load_list_title = R.id.load_list_title;
	public static final int load_list_body = R.id.load_list_body;
	public static final int load_list_content = R.id.load_list_content;
	public static final int load_list_loading = R.id.load_list_loading;

	public static final int empty_text = R.id.empty_text;
	public static final int grid = R.id.grid;
	public static final int text = R.id.text;
	public static final int icon = R.id.icon;

	public static final int iv_listview_header_loading = R.id.iv_listview_header_loading;
	public static final int tv_listview_header_state = R.id.tv_listview_header_state;
	public static final int pb_listview_header = R.id.pb_listview_header;
	/**
	 * The user_info_item_ IDs mix shared parts with separate doctor, patient and organisation
	 * variants, such as user_info_item_name_doc, user_info_item_name_patient and
	 * user_info_item_name_org. Each variant is a distinct ID.
	 */
	public static final int user_info_item_title = R.id.user_info_item_title;
	public static final int user_info_item_contract = R.id.user_info_item_contract;
	public static final int user_info_item_doc_info = R.id.user_info_item_doc_info;
	public static final int user_info_item_header = R.id.user_info_item_header;
	public static final int user_info_item_picker = R.id.user_info_item_picker;
	public static final int user_info_item_name_doc = R.id.user_info_item_name_doc;
	public static final int user_info_item_doc_v = R.id.user_info_item_doc_v;
	public static final int user_info_item_briefinfo = R.id.user_info_item_briefinfo;
	public static final int user_info_item_org_info = R.id.user_info_item_org_info;

	public static final int user_info_item_authinfo = R.id.user_info_item_authinfo;
	public static final int user_info_item_name_patient = R.id.user_info_item_name_patient;
	public static final int user_info_item_name_org = R.id.user_info_item_name_org;

	/**
	 * Instances hold nothing; every value is read statically.
	 */
	public IdRes() {
	}
}
