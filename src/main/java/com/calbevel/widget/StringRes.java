/*
 * Re-exports string resource IDs from the app's R.string class under the same names. The fields
 * are ints that name strings, not the text itself; turning one into text takes a resource lookup
 * such as Context.getString.
 */
package com.calbevel.widget;

import com.calbevel.patient.R;

/**
 * Field order has no effect because no field reads another. The constructor in the middle of the
 * list, with fields after it, changes nothing about their values.
 */
public final class StringRes {
	/**
	 * ok, cancel and delete here hold string IDs, while IdRes.cancel holds a view ID under the
	 * same name. Mixing them up still compiles, because both are int.
	 */
	public static final int ok = R.string.ok;
	public static final int cancel = R.string.cancel;
	public static final int me = R.string.me;
	public static final int visit_group = R.string.visit_group;
	public static final int consult_group = R.string.consult_group;
	public static final int common_group = R.string.common_group;
	public static final int loading = R.string.loading;
	public static final int time_format4 = R.string.time_format4;
	public static final int clipping = R.string.clipping;
	public static final int committing = R.string.committing;
	public static final int saving = R.string.saving;
	public static final int updating = R.string.updating;
	/**
	 * Progress and result messages come as separate IDs, such as handing_out with hand_out_ok and
	 * hand_out_fail, or committing with commit_fail. A new action needs a line for each message it
	 * shows.
	 */
	public static final int handing_out = R.string.handing_out;
	public static final int hand_out_ok = R.string.hand_out_ok;
	public static final int hand_out_fail = R.string.hand_out_fail;
	public static final int adding = R.string.adding;
	public static final int deleting = R.string.deleting;
	public static final int closing = R.string.closing;
	public static final int load_more_fail = R.string.load_more_fail;
	public static final int clip_fail = R.string.clip_fail;
	public static final int commit_fail = R.string.commit_fail;
	public static final int save_fail = R.string.save_fail;
	public static final int add_fail = R.string.add_fail;
	public static final int delete_fail = R.string.delete_fail;
	public static final int close_fail = R.string.close_fail;
	public static final int update_fail = R.string.update_fail;
	public static final int delete = R.string.delete;
	public static final int send = R.string.send;
	public static final int shared = R.string.shared;
	public static final int collect = R.string.collect;
	public static final int close = R.string.close;
	public static final int done = R.string.done;
	public static final int go_on = R.string.go_on;
	public static final int back = R.string.back;
	public static final int follows = R.string.follows;
	public static final int select_none = R.string.select_none;
	public static final int login_loading = R.string.login_loading;
	public static final int login_registering = R.string.login_registering;
	public static final int login_checking = R.string.login_checking;
	public static final int load_fail_hint = R.string.load_fail_hint;

	/**
	 * The four refresh IDs are separate strings, one per stage named.
	 */
	public static final int pull_down_to_refresh = R.string.pull_down_to_refresh;
	public static final int release_to_refresh = R.string.release_to_refresh;
	public static final int refresh = R.string.refresh;
	public static final int refresh_done = R.string.refresh_done;

	public static final int article_select_share = R.string.article_select_share;
	public static final int delete_selected = R.string.delete_selected;
	public static final int group_list_title = R.string.group_list_title;

	public static final int load_more = R.string.load_more;

	public static final int login = R.string.login;
	public static final int register = R.string.register;

	public static final int doctor = R.string.doctor;

	public static final int save = R.string.save;
	public static final int patient = R.string.patient;
	public static final int doctor_group = R.string.doctor_group;

	/**
	 * Instances hold nothing; every value is read statically.
	 */
	public StringRes() {
	}

	public static final int app_name = R.string.app_name;
	public static final int uncollect = R.string.uncollect;
	public static final int uploading = R.string.uploading;
	public static final int organ = R.string.organ;
	public static final int upload_fail = R.string.upload_fail;
	public static final int my_fans = R.string.my_fans;
	public static final int my_follows = R.string.my_follows;
	public static final int my_conferences = R.string.my_conferences;
	public static final int my_groups = R.string.my_groups;

	public static final int fans = R.string.fans;
	public static final int patient_fans = R.string.patient_fans;
	public static final int doctor_fans = R.string.doctor_fans;
	public static final int qun = R.string.qun;
	public static final int qunchat = R.string.qunchat;
	public static final int my_patients = R.string.my_patients;
	public static final int my_doctors = R.string.my_doctors;
	public static final int groupshare = R.string.groupshare;

	/**
	 * load_fail, login_fail and login_wrong_verify_code join the other failure messages such as
	 * load_fail_hint and load_more_fail. Each is its own ID, with no shared fallback.
	 */
	public static final int load_fail = R.string.load_fail;
	public static final int login_fail = R.string.login_fail;
	public static final int login_wrong_verify_code = R.string.login_wrong_verify_code;

}
