/*
 * Republishes drawable resource IDs from the app's generated R class as constants in the widget
 * package. This lets widget code name drawables through DrawableRes instead of importing
 * com.calbevel.patient.R itself. Every field copies the R.drawable field of the same name, and
 * nothing is computed, combined or checked. The class keeps no state beyond these statics, so no
 * call order applies: each value is fixed once the class is initialized.
 */
package com.calbevel.widget;

import com.calbevel.patient.R;

/**
 * Each field names a field of com.calbevel.patient.R, so this package compiles only alongside that
 * app's resources. Reusing it in another app means changing the import. Renaming or deleting a
 * drawable file breaks the matching line here at compile time rather than at run time.
 */
public final class DrawableRes {
	/**
	 * The ee_ entries run from ee_1 to ee_29, 29 in all, listed in text order rather than numeric
	 * order. That puts ee_10 through ee_19 between ee_1 and ee_2. Check the whole run before
	 * deciding a number is missing; a new entry can go anywhere, since field order has no effect.
	 */
	public static final int ee_1 = R.drawable.ee_1;
	public static final int ee_10 = R.drawable.ee_10;
	public static final int ee_11 = R.drawable.ee_11;
	public static final int ee_12 = R.drawable.ee_12;
	public static final int ee_13 = R.drawable.ee_13;
	public static final int ee_14 = R.drawable.ee_14;
	public static final int ee_15 = R.drawable.ee_15;
	public static final int ee_16 = R.drawable.ee_16;
	public static final int ee_17 = R.drawable.ee_17;
	public static final int ee_18 = R.drawable.ee_18;
	public static final int ee_19 = R.drawable.ee_19;
	public static final int ee_2 = R.drawable.ee_2;
	public static final int ee_20 = R.drawable.ee_20;
	public static final int ee_21 = R.drawable.ee_21;
	public static final int ee_22 = R.drawable.ee_22;
	public static final int ee_23 = R.drawable.ee_23;
	public static final int ee_24 = R.drawable.ee_24;
	public static final int ee_25 = R.drawable.ee_25;
	public static final int ee_26 = R.drawable.ee_26;
	public static final int ee_27 = R.drawable.ee_27;
	public static final int ee_28 = R.drawable.ee_28;
	public static final int ee_29 = R.drawable.ee_29;
	public static final int ee_3 = R.drawable.ee_3;
	public static final int ee_4 = R.drawable.ee_4;
	public static final int ee_5 = R.drawable.ee_5;
	public static final int ee_6 = R.drawable.ee_6;
	public static final int ee_7 = R.drawable.ee_7;
	public static final int ee_8 = R.drawable.ee_8;
	public static final int ee_9 = R.drawable.ee_9;
	/**
	 * The emo_ run covers emo_0 through emo_88, 89 numbered entries, again in text order (emo_0,
	 * emo_1, emo_10 … emo_19, emo_2 …). Numbering here starts at 0 while the ee_ run starts at 1,
	 * so a name built from an index cannot assume the two sets share a base.
	 */
	public static final int emo_0 = R.drawable.emo_0;
	public static final int emo_1 = R.drawable.emo_1;
	public static final int emo_10 = R.drawable.emo_10;
	public static final int emo_11 = R.drawable.emo_11;
	public static final int emo_12 = R.drawable.emo_12;
	public static final int emo_13 = R.drawable.emo_13;
	public static final int emo_14 = R.drawable.emo_14;
	public static final int emo_15 = R.drawable.emo_15;
	public static final int emo_16 = R.drawable.emo_16;
	public static final int emo_17 = R.drawable.emo_17;
	public static final int emo_18 = R.drawable.emo_18;
	public static final int emo_19 = R.drawable.emo_19;
	public static final int emo_2 = R.drawable.emo_2;
	public static final int emo_20 = R.drawable.emo_20;
	public static final int emo_21 = R.drawable.emo_21;
	public static final int emo_22 = R.drawable.emo_22;
	public static final int emo_23 = R.drawable.emo_23;
	public static final int emo_24 = R.drawable.emo_24;
	public static final int emo_25 = R.drawable.emo_25;
	public static final int emo_26 = R.drawable.emo_26;
	public static final int emo_27 = R.drawable.emo_27;
	public static final int emo_28 = R.drawable.emo_28;
	public static final int emo_29 = R.drawable.emo_29;
	public static final int emo_3 = R.drawable.emo_3;
	public static final int emo_30 = R.drawable.emo_30;
	public static final int emo_31 = R.drawable.emo_31;
	public static final int emo_32 = R.drawable.emo_32;
	public static final int emo_33 = R.drawable.emo_33;
	public static final int emo_34 = R.drawable.emo_34;
	public static final int emo_35 = R.drawable.emo_35;
	public static final int emo_36 = R.drawable.emo_36;
	public static final int emo_37 = R.drawable.emo_37;
	public static final int emo_38 = R.drawable.emo_38;
	public static final int emo_39 = R.drawable.emo_39;
	public static final int emo_4 = R.drawable.emo_4;
	public static final int emo_40 = R.drawable.emo_40;
	public static final int emo_41 = R.drawable.emo_41;
	public static final int emo_42 = R.drawable.emo_42;
	public static final int emo_43 = R.drawable.emo_43;
	public static final int emo_44 = R.drawable.emo_44;
	public static final int emo_45 = R.drawable.emo_45;
	public static final int emo_46 = R.drawable.emo_46;
	public static final int emo_47 = R.drawable.emo_47;
	public static final int emo_48 = R.drawable.emo_48;
	public static final int emo_49 = R.drawable.emo_49;
	public static final int emo_5 = R.drawable.emo_5;
	public static final int emo_50 = R.drawable.emo_50;
	public static final int emo_51 = R.drawable.emo_51;
	public static final int emo_52 = R.drawable.emo_52;
	public static final int emo_53 = R.drawable.emo_53;
	public static final int emo_54 = R.drawable.emo_54;
	public static final int emo_55 = R.drawable.emo_55;
	public static final int emo_56 = R.drawable.emo_56;
	public static final int emo_57 = R.drawable.emo_57;
	public static final int emo_58 = R.drawable.emo_58;
	public static final int emo_59 = R.drawable.emo_59;
	public static final int emo_6 = R.drawable.emo_6;
	public static final int emo_60 = R.drawable.emo_60;
	public static final int emo_61 = R.drawable.emo_61;
	public static final int emo_62 = R.drawable.emo_62;
	public static final int emo_63 = R.drawable.emo_63;
	public static final int emo_64 = R.drawable.emo_64;
	public static final int emo_65 = R.drawable.emo_65;
	public static final int emo_66 = R.drawable.emo_66;
	public static final int emo_67 = R.drawable.emo_67;
	public static final int emo_68 = R.drawable.emo_68;
	public static final int emo_69 = R.drawable.emo_69;
	public static final int emo_7 = R.drawable.emo_7;
	public static final int emo_70 = R.drawable.emo_70;
	public static final int emo_71 = R.drawable.emo_71;
	public static final int emo_72 = R.drawable.emo_72;
	public static final int emo_73 = R.drawable.emo_73;
	public static final int emo_74 = R.drawable.emo_74;
	public static final int emo_75 = R.drawable.emo_75;
	public static final int emo_76 = R.drawable.emo_76;
	public static final int emo_77 = R.drawable.emo_77;
	public static final int emo_78 = R.drawable.emo_78;
	public static final int emo_79 = R.drawable.emo_79;
	public static final int emo_8 = R.drawable.emo_8;
	public static final int emo_80 = R.drawable.emo_80;
	public static final int emo_81 = R.drawable.emo_81;
	public static final int emo_82 = R.drawable.emo_82;
	public static final int emo_83 = R.drawable.emo_83;
	public static final int emo_84 = R.drawable.emo_84;
	public static final int emo_85 = R.drawable.emo_85;
	public static final int emo_86 = R.drawable.emo_86;
	public static final int emo_87 = R.drawable.emo_87;
	public static final int emo_88 = R.drawable.emo_88;
	public static final int emo_9 = R.drawable.emo_9;
	/**
	 * emo_blank and emo_delete sit outside the numbered run, so anything that walks emo_0 through
	 * emo_88 by number never reaches them; they have to be referred to by name.
	 */
	public static final int emo_blank = R.drawable.emo_blank;
	public static final int emo_delete = R.drawable.emo_delete;
	/**
	 * Names that suggest a colour or text role, such as text_color_picker_grid and tag_text_color,
	 * are still drawable IDs because they come from R.drawable. An int from here is valid only
	 * where a drawable ID is expected, and the compiler cannot tell it apart from a string or
	 * layout ID.
	 */
	public static final int bg_grid_picker = R.drawable.bg_grid_picker;
	public static final int text_color_picker_grid = R.drawable.text_color_picker_grid;
	public static final int popup_bg = R.drawable.popup_bg;
	public static final int popup_btn_bg = R.drawable.popup_btn_bg;
	
	/**
	 * These six switch entries are two track images and four thumb images, split by the state
	 * words in their names. Each right-hand side must match a resource file name exactly, so
	 * renaming a file means editing the matching line here.
	 */
	public static final int switch_track_activited = R.drawable.switch_track_activited;
	public static final int switch_track = R.drawable.switch_track;
	public static final int switch_thumb_activited = R.drawable.switch_thumb_activited;
	public static final int switch_thumb_activited_pressed = R.drawable.switch_thumb_activited_pressed;
	public static final int switch_thumb_disabled = R.drawable.switch_thumb_disabled;
	public static final int switch_thumb_disabled_pressed = R.drawable.switch_thumb_disabled_pressed;
	
	public static final int loading_big = R.drawable.loading_big;
	public static final int loading_small = R.drawable.loading_small;
	public static final int anim_loading = R.drawable.anim_loading;
	/**
	 * The tag_ backgrounds differ only by suffix (light, middle, dark, white) plus the unsuffixed
	 * tag_bg. All five are independent IDs, so adding a shade needs both a new drawable file and a
	 * new line here.
	 */
	public static final int tag_bg = R.drawable.tag_bg;
	public static final int tag_bg_light = R.drawable.tag_bg_light;
	public static final int tag_bg_middle = R.drawable.tag_bg_middle;
	public static final int tag_bg_dark = R.drawable.tag_bg_dark;
	public static final int tag_more = R.drawable.tag_more;
	public static final int tag_bg_white = R.drawable.tag_bg_white;
	public static final int tag_text_color = R.drawable.tag_text_color;
	public static final int icon_popup_success = R.drawable.icon_popup_success;
	public static final int icon_popup_error = R.drawable.icon_popup_error;

	/**
	 * The "_2" in title_btn_bg_2, like that in icon_back_2 below, is part of the resource name,
	 * not an index into any list; each is a separate resource.
	 */
	public static final int title_btn_bg = R.drawable.title_btn_bg;
	public static final int title_btn_bg_2 = R.drawable.title_btn_bg_2;

	/**
	 * IdRes has fields with some of these names, such as share_group_btn, and those hold view IDs
	 * instead. The class a name is read from decides which value it means.
	 */
	public static final int share_group_btn = R.drawable.share_group_btn;
	public static final int share_doctor_btn = R.drawable.share_doctor_btn;
	public static final int share_patient_btn = R.drawable.share_patient_btn;
	public static final int group_share_selector = R.drawable.group_share_selector;

	public static final int icon_back = R.drawable.icon_back;
	public static final int icon_back_2 = R.drawable.icon_back_2;

	public static final int shade = R.drawable.shade;
	public static final int header = R.drawable.header;

	/**
	 * Each share_ image is followed by its _pressed twin, and keeping the pairs adjacent makes a
	 * missing twin easy to spot. share_fans at the end of the class follows the same pairing.
	 */
	public static final int share_group = R.drawable.share_group;
	public static final int share_group_pressed = R.drawable.share_group_pressed;
	public static final int share_patient = R.drawable.share_patient;
	public static final int share_patient_pressed = R.drawable.share_patient_pressed;
	public static final int share_collect = R.drawable.share_collect;
	public static final int share_collect_pressed = R.drawable.share_collect_pressed;

	public static final int share_collect_closed = R.drawable.share_collect_closed;
	public static final int share_collect_closed_pressed = R.drawable.share_collect_closed_pressed;

	/**
	 * The hongbao and input-bar buttons follow one pattern: an _normal and a _pressed image plus
	 * an entry with no state suffix (hongbao_btn_bg, icon_voice_btn, icon_keyboard_btn). All three
	 * are plain IDs here; how the unsuffixed one relates to the others is defined in the resource
	 * files, not in this class.
	 */
	public static final int hongbao_btn_bg = R.drawable.hongbao_btn_bg;
	public static final int hongbao_btn_normal = R.drawable.hongbao_btn_normal;
	public static final int hongbao_btn_pressed = R.drawable.hongbao_btn_pressed;
	public static final int icon_voice_btn_normal = R.drawable.icon_voice_btn_normal;
	public static final int icon_voice_btn_pressed = R.drawable.icon_voice_btn_pressed;
	public static final int icon_keyboard_btn_normal = R.drawable.icon_keyboard_btn_normal;
	public static final int icon_keyboard_btn_pressed = R.drawable.icon_keyboard_btn_pressed;
	public static final int icon_voice_btn = R.drawable.icon_voice_btn;
	public static final int icon_keyboard_btn = R.drawable.icon_keyboard_btn;

	public static final int icon_emotion_normal = R.drawable.icon_emotion_normal;
	public static final int icon_emotion_pressed = R.drawable.icon_emotion_pressed;
	public static final int icon_emotion_btn = R.drawable.icon_emotion_btn;
	public static final int icon_send_hongbao_normal = R.drawable.icon_send_hongbao_normal;
	public static final int icon_send_hongbao_pressed = R.drawable.icon_send_hongbao_pressed;
	public static final int icon_send_hongbao = R.drawable.icon_send_hongbao;

	/**
	 * The chat bubble set is symmetric: with the two lines further down, left and right have five
	 * entries each. Each has a plain background, a normal and pressed form, and a normal and
	 * pressed hongbao form, so a new left entry without a right counterpart breaks that match.
	 */
	public static final int chat_left_bg = R.drawable.chat_left_bg;
	public static final int chat_right_bg = R.drawable.chat_right_bg;
	public static final int chat_left_normal_bg = R.drawable.chat_left_normal_bg;
	public static final int chat_left_pressed_bg = R.drawable.chat_left_pressed_bg;
	public static final int chat_right_hongbao_normal_bg = R.drawable.chat_right_hongbao_normal_bg;
	public static final int chat_right_hongbao_pressed_bg = R.drawable.chat_right_hongbao_pressed_bg;
	public static final int chat_left_hongbao_normal_bg = R.drawable.chat_left_hongbao_normal_bg;
	public static final int chat_left_hongbao_pressed_bg = R.drawable.chat_left_hongbao_pressed_bg;

	public static final int chat_right_normal_bg = R.drawable.chat_right_normal_bg;
	public static final int chat_right_pressed_bg = R.drawable.chat_right_pressed_bg;
	public static final int doctor_v = R.drawable.doctor_v;
	public static final int organization_personal_v_large = R.drawable.organization_personal_v_large;
	public static final int organization_v = R.drawable.organization_v;

	public static final int notauthenticated = R.drawable.notauthenticated;

	public static final int collect_article_btn = R.drawable.collect_article_btn;
	public static final int uncollect_article_btn = R.drawable.uncollect_article_btn;
	public static final int chat_loading = R.drawable.chat_loading;
	public static final int icon_del_btn = R.drawable.icon_del_btn;

	/**
	 * Star images come in three sizes, each with blank, half and full: unsuffixed here, then _s
	 * and _m. The sets mirror one another member for member, so switching sizes means swapping one
	 * set of three IDs for another.
	 */
	public static final int star_blank = R.drawable.star_blank;
	public static final int star_half = R.drawable.star_half;
	public static final int star_full = R.drawable.star_full;

	public static final int star_blank_s = R.drawable.star_blank_s;
	public static final int star_half_s = R.drawable.star_half_s;
	public static final int star_full_s = R.drawable.star_full_s;

	public static final int star_blank_m = R.drawable.star_blank_m;
	public static final int star_half_m = R.drawable.star_half_m;
	public static final int star_full_m = R.drawable.star_full_m;

	/**
	 * delete_normal/delete_pressed here and g_delete_icon_normal/g_delete_icon_pressed below are
	 * two distinct pairs. icon_del_btn above is a third, separate ID.
	 */
	public static final int delete_normal = R.drawable.delete_normal;
	public static final int delete_pressed = R.drawable.delete_pressed;
	public static final int btn_disable = R.drawable.btn_disable;
	public static final int chat_item_article_tag_bg = R.drawable.chat_item_article_tag_bg;

	public static final int group_share_normal = R.drawable.group_share_normal;
	public static final int group_share_pressed = R.drawable.group_share_pressed;

	/**
	 * pay_btn_bg sits with three state images (normal, pressed, disable), the same shape as
	 * common_btn2_bg and common_btn_warn_bg further down.
	 */
	public static final int pay_btn_bg = R.drawable.pay_btn_bg;
	public static final int pay_button_disable = R.drawable.pay_button_disable;
	public static final int pay_button_normal = R.drawable.pay_button_normal;
	public static final int pay_button_pressed = R.drawable.pay_button_pressed;

	public static final int g_delete_icon_normal = R.drawable.g_delete_icon_normal;
	public static final int g_delete_icon_pressed = R.drawable.g_delete_icon_pressed;

	public static final int arrow_icon = R.drawable.arrow_icon;
	public static final int arrow_icon_up = R.drawable.arrow_icon_up;

	public static final int web_link_left = R.drawable.web_link_left;
	public static final int web_link_right = R.drawable.web_link_right;
	public static final int icon_no_data = R.drawable.icon_no_data;
	public static final int hint_num_bg = R.drawable.hint_num_bg;

	public static final int icon_follow = R.drawable.icon_follow;
	public static final int icon_check = R.drawable.icon_check;
	public static final int icon_uncheck = R.drawable.icon_uncheck;

	/**
	 * common_btn_bg has four state images, including both common_btn_disable and
	 * common_btn_disable2. The second is its own resource, so changing one file leaves the other
	 * as it was.
	 */
	public static final int common_btn_bg = R.drawable.common_btn_bg;
	public static final int common_btn_normal = R.drawable.common_btn_normal;
	public static final int common_btn_pressed = R.drawable.common_btn_pressed;
	public static final int common_btn_disable = R.drawable.common_btn_disable;
	public static final int common_btn_disable2 = R.drawable.common_btn_disable2;

	/**
	 * The btn2, light, light2 and warn groups repeat the base-plus-states layout, but their counts
	 * differ. btn2 and warn have normal, pressed and disable, while light and light2 have only
	 * normal and pressed.
	 */
	public static final int common_btn2_bg = R.drawable.common_btn2_bg;
	public static final int common_btn2_normal = R.drawable.common_btn2_normal;
	public static final int common_btn2_pressed = R.drawable.common_btn2_pressed;
	public static final int common_btn2_disable = R.drawable.common_btn2_disable;

	public static final int common_btn_light_bg = R.drawable.common_btn_light_bg;
	public static final int common_btn_light_normal = R.drawable.common_btn_light_normal;
	public static final int common_btn_light_pressed = R.drawable.common_btn_light_pressed;

	public static final int common_btn_light2_bg = R.drawable.common_btn_light2_bg;
	public static final int common_btn_light2_normal = R.drawable.common_btn_light2_normal;
	public static final int common_btn_light2_pressed = R.drawable.common_btn_light2_pressed;

	public static final int common_btn_warn_bg = R.drawable.common_btn_warn_bg;
	public static final int common_btn_warn_normal = R.drawable.common_btn_warn_normal;
	public static final int common_btn_warn_pressed = R.drawable.common_btn_warn_pressed;
	public static final int common_btn_warn_disable = R.drawable.common_btn_warn_disable;

	/**
	 * The dark_mask_bg group lists pressed before normal; order here carries no meaning.
	 */
	public static final int dark_mask_bg = R.drawable.dark_mask_bg;
	public static final int dark_mask_bg_pressed = R.drawable.dark_mask_bg_pressed;
	public static final int dark_mask_bg_normal = R.drawable.dark_mask_bg_normal;
	public static final int right_arrow = R.drawable.right_arrow;
	public static final int home_topbar_avatar_hover = R.drawable.home_topbar_avatar_hover;
	public static final int title_img_hover = R.drawable.title_img_hover;
	/**
	 * shape_header_bg has _2 and _3 alternatives, numbered from 2 because the first form carries
	 * no suffix.
	 */
	public static final int shape_header_bg = R.drawable.shape_header_bg;
	public static final int shape_header_bg_2 = R.drawable.shape_header_bg_2;
	public static final int shape_header_bg_3 = R.drawable.shape_header_bg_3;
	public static final int list_item_bg = R.drawable.list_item_bg;
	public static final int list_item_tag_bg = R.drawable.list_item_tag_bg;
	public static final int list_item_border_bg = R.drawable.list_item_border_bg;
	public static final int share_fans = R.drawable.share_fans;
	public static final int share_fans_pressed = R.drawable.share_fans_pressed;

	/**
	 * An instance holds nothing. Every value is read statically, as in DrawableRes.emo_0, and no
	 * setup is needed before reading it.
	 */
	public DrawableRes() {
	}
}
