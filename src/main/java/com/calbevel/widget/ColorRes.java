/*
 * Named int constants for colors, listed alphabetically by name: shade steps such as black10 to
 * black80 and white10 to white94, text_color_ entries named with a hex-like suffix, and names for
 * backgrounds, lines and titles. The class is final, has no methods, and holds only static final
 * ints, so it keeps no state. Because every field is a compile-time constant, Java copies its
 * value into each class that reads it, so a changed number reaches other code only after that code
 * is recompiled.
 */
package com.calbevel.widget;

public final class ColorRes {
    /**
     * The values are not contiguous, since several numbers between neighbours are skipped, but no
     * two fields in this class share a value, so each name maps to one distinct int.
     */
    public static final int accent_1 = 2131230721;
    public static final int alarm_drag_bg = 2131230726;
    public static final int all_track_color = 2131230727;
    public static final int background_1 = 2131230728;
    public static final int black = 2131230729;
    /**
     * The number after black is only part of the identifier; nothing in this class turns it into a
     * color or an alpha, and the field holds just the int on its right.
     */
    public static final int black10 = 2131230730;
    public static final int black20 = 2131230731;
    public static final int black50 = 2131230732;
    public static final int black60 = 2131230733;
    public static final int black80 = 2131230734;
    public static final int block_column_1 = 2131230735;
    public static final int block_column_2 = 2131230736;
    public static final int block_column_3 = 2131230737;
    public static final int body_text_1 = 2131230738;
    public static final int body_text_1_inverse = 2131230739;
    public static final int body_text_2 = 2131230740;
    public static final int body_text_2_inverse = 2131230741;
    public static final int body_text_disabled = 2131230742;
    public static final int btn_enble = 2131230743;
    public static final int btn_mask = 2131230744;
    public static final int btn_pressed_bg = 2131230745;
    public static final int btn_unenble = 2131230746;
    public static final int cgm_header_bg = 2131230747;
    public static final int cgm_high_proportion = 2131230748;
    public static final int cgm_line_bg = 2131230749;
    public static final int cgm_low_proportion = 2131230750;
    public static final int cgm_normal_proportion = 2131230751;
    public static final int chat_bg = 2131230752;
    public static final int chat_input_line = 2131230753;
    public static final int color_94_f3f3f3 = 2131230754;
    public static final int color_fefefe = 2131230755;
    /**
     * color_mutable_ffffff sits among the c-names but holds the largest value in the table, so the
     * order of the fields follows the names and not the values.
     */
    public static final int color_mutable_ffffff = 2131230832;
    public static final int default_circle_indicator_fill_color = 2131230756;
    public static final int default_circle_indicator_page_color = 2131230757;
    public static final int default_circle_indicator_stroke_color = 2131230758;
    public static final int default_img = 2131230759;
    public static final int gray_hint_bg = 2131230760;
    public static final int group_apply_bg = 2131230761;
    public static final int hint_bg = 2131230762;
    public static final int hongbao_tail_red = 2131230763;
    public static final int hyperlink = 2131230764;
    public static final int lable_bg = 2131230765;
    public static final int light_bg = 2131230766;
    public static final int light_line_bg = 2131230767;
    public static final int light_title_bg = 2131230768;
    public static final int light_title_pressed_bg = 2131230769;
    public static final int line_bg = 2131230770;
    public static final int line_color1 = 2131230771;
    public static final int line_color2 = 2131230772;
    public static final int line_color3 = 2131230773;
    public static final int loading_bar_color = 2131230774;
    public static final int lsit_item_pressed_bg = 2131230775;
    public static final int lsit_item_pressed_bg2 = 2131230776;
    public static final int picker_title_bg = 2131230777;
    public static final int purse_title_bg = 2131230779;
    public static final int purse_title_pressed_bg = 2131230780;
    /**
     * In text_color_ names the trailing hex digits are part of the identifier only:
     * text_color_333333 holds 2131230789, not 0x333333, so the field's int cannot be used in place
     * of the color its name spells.
     */
    public static final int text_color_000000 = 2131230783;
    public static final int text_color_008f9c = 2131230784;
    public static final int text_color_0096a0 = 2131230785;
    public static final int text_color_00c8cd = 2131230786;
    public static final int text_color_010101 = 2131230787;
    public static final int text_color_01c0d1 = 2131230788;
    public static final int text_color_333333 = 2131230789;
    public static final int text_color_3acbd8 = 2131230790;
    public static final int text_color_535353 = 2131230791;
    public static final int text_color_666666 = 2131230792;
    public static final int text_color_777777 = 2131230793;
    public static final int text_color_866eca = 2131230794;
    public static final int text_color_999999 = 2131230795;
    public static final int text_color_99f6fe = 2131230796;
    public static final int text_color_9acd68 = 2131230797;
    public static final int text_color_bbbbbb = 2131230798;
    /**
     * Eight-digit suffixes such as cc3acbd8 and ccffffff follow the same rule as the six-digit
     * ones: they are read only as names and change nothing about the field's value.
     */
    public static final int text_color_cc3acbd8 = 2131230799;
    public static final int text_color_cccccc = 2131230800;
    public static final int text_color_ccffffff = 2131230801;
    public static final int text_color_d4f4f7 = 2131230802;
    public static final int text_color_eeeeee = 2131230803;
    public static final int text_color_f2ead9 = 2131230804;
    public static final int text_color_f9eac7 = 2131230805;
    public static final int text_color_fd5234 = 2131230806;
    public static final int text_color_ff3b30 = 2131230807;
    public static final int text_color_ff6600 = 2131230808;
    public static final int text_color_ff9e35 = 2131230809;
    public static final int text_color_ffab2e = 2131230810;
    public static final int text_color_ffcc00 = 2131230811;
    public static final int text_color_fff8eb = 2131230812;
    public static final int text_color_ffffff = 2131230813;
    public static final int ticket_bg_color = 2131230814;
    public static final int title_bg = 2131230815;
    public static final int title_disable_bg = 2131230816;
    public static final int title_pressed_bg = 2131230817;
    public static final int title_red = 2131230818;
    /**
     * Spellings such as transparant, lsit_item_pressed_bg, lable_bg and btn_enble are the exact
     * identifiers callers use, so renaming one breaks every reference to it.
     */
    public static final int transparant = 2131230819;
    public static final int txt_hyper_link = 2131230821;
    public static final int whats_on_separator = 2131230824;
    /**
     * white and the white10 to white94 steps are distinct fields with distinct values; picking one
     * by its number suffix is a choice of name only.
     */
    public static final int white = 2131230825;
    public static final int white10 = 2131230826;
    public static final int white30 = 2131230827;
    public static final int white50 = 2131230828;
    public static final int white80 = 2131230829;
    public static final int white90 = 2131230830;
    public static final int white94 = 2131230831;
}
