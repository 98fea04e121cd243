/*
 * Schedules app update checks through the update agent on a dedicated background thread.
 * checkUpdate always runs a full check, while checkUpdateThrottled runs a silent check on its
 * first call and afterwards, at most once per five minutes, a check that goes ahead only for
 * forced versions. Whether a version is forced comes from an online config parameter whose JSON
 * lists version names; each task calls checkForceUpdate and, on a match, installs a dialog
 * listener that restarts or exits the app.
 */
package com.calbevel.patient.helper;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.calbevel.common.util.JsonUtil;
import com.calbevel.common.Logger;
import com.calbevel.patient.SMTApplication;

import java.util.StringTokenizer;

public class UpgradeHelper {

	private static UpgradeHelper instance = null;
	/**
	 * Read by UpgradeListener when a result arrives, so a callback set after the check started
	 * still receives it.
	 */
	UpgradeCallback updateCallback = null;
	private Runnable checkTask = new UpgradeCheckTask(this);
	private String versionName = null;
	private HandlerThread handlerThread = null;
	private Handler handler = null;
	private boolean forceUpdate = false;
	/**
	 * Static and shared by both check methods; 0 means no check yet in this process.
	 */
	private static long lastCheckTime = 0L;
	private Runnable updateWithDialogTask = new UpgradeWithDialogTask(this);
	private Runnable silentUpdateTask = new UpgradeSilentTask(this);

	private UpgradeHelper() {
		// Tasks posted to this handler run one at a time, in order, on this thread rather than the
		// main thread.
		this.handlerThread = new HandlerThread("UpgradeHelper");
		this.handlerThread.start();
		this.handler = new Handler(this.handlerThread.getLooper());
	}

	public static synchronized UpgradeHelper getInstance() {
		if (instance == null) {
			instance = new UpgradeHelper();
		}
		return instance;
	}

	/**
	 * Returns true only when the config, the current version name and the parsed list are all
	 * present and one token equals the version.
	 */
	final boolean checkForceUpdate() {
		boolean flag = false;
		String config = MobclickAgent.getConfigParams(SMTApplication.getContext(), "upgrade_mode_android_patient");
		String versionName;
		try {
			PackageInfo packageInfo = SMTApplication.getContext().getPackageManager().getPackageInfo(SMTApplication.getContext().getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = null;
		}
		Logger.log("UpgradeHelper", "update_mode = " + config);
		Logger.log("UpgradeHelper", "curr_version_name = " + versionName);
		if (null != config && null != versionName) {
			// JsonUtil fills UpgradeConfig from the config JSON; if field a is absent the result
			// stays false.
			UpgradeConfig uc = (UpgradeConfig) JsonUtil.fromJson(config, UpgradeConfig.class);
			if (null != uc && (null != uc.a)) {
				String val;
				// Example: list "2.0.1,2.1.0" with current version 2.1.0 forces the update;
				// matching is exact, so a token "2.1.0 " with a trailing space would not match.
				final StringTokenizer st = new StringTokenizer(uc.a, ",");
				while (st.hasMoreTokens()) {
					val = st.nextToken();
					if ((null != val) && val.equals(versionName)) {
						forceUpdate = true;
						flag = true;
						break;
					}
				}
			}
			Logger.log("UpgradeHelper", "force = " + flag);
		}
		return flag;
	}

	final void registerDialogListener() {
		UmengUpdateAgent.setDialogListener(new UpgradeDialogButtonListener(this));
	}

	public void setUpdateCallback(UpgradeCallback cb) {
		this.updateCallback = cb;
	}

	public String getVersionName() {
		// Cached after the first successful lookup; if the lookup fails it stays null and is
		// retried on the next call.
		if (null == versionName) {
			try {
				PackageInfo info = SMTApplication.getContext().getPackageManager().getPackageInfo(SMTApplication.getContext().getPackageName(), 0);
				this.versionName = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return versionName;
	}

	public void checkUpdate() {
		// Also restarts the five-minute window used by checkUpdateThrottled.
		lastCheckTime = System.currentTimeMillis();

		this.handler.post(this.checkTask);
	}

	public void checkUpdateThrottled() {
		if (lastCheckTime == 0L) {
			lastCheckTime = System.currentTimeMillis();
			handler.post(silentUpdateTask);
		} else {
			long now = System.currentTimeMillis();
			// 300000 ms is five minutes: after a check at t, a call at t+200000 does nothing and
			// one at t+300000 or later runs.
			if (now >= lastCheckTime + 300000L) {
				lastCheckTime = now;
				this.handler.post(this.updateWithDialogTask);
			}
		}
	}

}
