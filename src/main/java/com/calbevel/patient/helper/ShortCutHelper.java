/*
 * Keeps unread counts for several message categories and mirrors their sum on the launcher icon
 * badge. Every increment, and every setter that changes a value, calls refreshBadge, which adds
 * all nine counts and passes the total to updateBadge. updateBadge picks a vendor-specific
 * broadcast by Build.MANUFACTURER, with one format for each of two makers and nothing sent on
 * other devices. The counts live in one shared singleton, so all callers update the same totals.
 */
package com.calbevel.patient.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.calbevel.patient.SMTApplication;

import java.util.List;

public class ShortCutHelper {

	private static ShortCutHelper instance = null;
	private int followCount;
	private int chatCount;
	private int noticeCount;
	private int orderCount;
	private int replyCount;
	private int otherCount;
	private int baseCount;
	private int systemCount;
	private int visitCount;

	private ShortCutHelper() {
	}

	public static synchronized ShortCutHelper getInstance() {
		if (instance == null)
			instance = new ShortCutHelper();
		return instance;
	}

	private static String getLauncherActivityName(Context context) {
		// Returns null when no launcher activity of this package is found or the query throws.
		String launchActivityName = null;
		PackageManager manager = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		try {
			// Lists every activity that answers MAIN plus LAUNCHER, from any installed package;
			// the loop keeps the first one belonging to this package.
			List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
			if (null != infos && infos.size() > 0) {
				for (ResolveInfo launcherInfo : infos) {
					if (launcherInfo.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
						launchActivityName = launcherInfo.activityInfo.name;
						break;
					}
				}
			}
		} catch (Exception e) {
		}

		return launchActivityName;
	}

	public static void updateBadge(int num) {
		Log.e("ShortCutHelper", "num=" + num);
		if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi"))
			updateXiaomiBadge(SMTApplication.getContext(), "activity.WelcomeActivity", num);
		else if (Build.MANUFACTURER.equalsIgnoreCase("samsung"))
			updateSamsungBadge(SMTApplication.getContext(), num);
	}

	private static void updateSamsungBadge(Context context, int num) {
		Log.e("ShortCutHelper", "samsungShortCut....");

		// Caps at 99, so 150 shows 99; zero and negative values pass through unchanged.
		num = Math.min(num, 99);

		Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		badgeIntent.putExtra("badge_count", num);
		String packageName = context.getPackageName();
		badgeIntent.putExtra("badge_count_package_name", packageName);
		String mClassName = getLauncherActivityName(context);
		// May be null when getLauncherActivityName finds nothing.
		badgeIntent.putExtra("badge_count_class_name", mClassName);
		context.sendBroadcast(badgeIntent);
	}

	private static void updateXiaomiBadge(Context context, String activity, int num) {
		Log.e("ShortCutHelper", "xiaoMiShortCut....");

		Intent intent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");

		// Component given as the package name plus "/." and the activity name, a class name
		// relative to the package.
		intent.putExtra("android.intent.extra.update_application_component_name", context.getPackageName() + "/." + activity);

		// Text rules: 5 gives "5", 120 gives "99", and 0 or less gives an empty string.
		String text = String.valueOf(num);
		if (num > 0) {
			if (num > 99) {
				text = "99";
			}
		} else {
			text = "";
		}

		intent.putExtra("android.intent.extra.update_application_message_text", text);

		context.sendBroadcast(intent);
	}

	private void refreshBadge() {
		// Sum of all nine counts; for example 3 chats and 2 notices with the rest zero gives 5.
		ShortCutHelper.updateBadge(chatCount + noticeCount + orderCount + replyCount + followCount + otherCount + baseCount + systemCount + visitCount);
	}

	/**
	 * Increments always refresh; the set methods below refresh only when the value actually
	 * changes.
	 */
	public int increaseOrderCount() {
		this.orderCount++;
		refreshBadge();
		return orderCount;
	}

	public void resetBaseCount(int base) {
		// systemCount is zeroed along with the new base, so the badge then shows the base plus the
		// other categories.
		this.systemCount = 0;
		this.baseCount = base;
		refreshBadge();
	}

	public int increaseReplyCount() {
		replyCount++;
		refreshBadge();
		return replyCount;
	}

	public void setSystemCount(int count) {
		if (this.systemCount != count) {
			this.systemCount = count;
			refreshBadge();
		}
	}

	public int increaseVisitCount() {
		visitCount++;
		refreshBadge();
		return visitCount;
	}

	public void setChatCount(int count) {
		if (this.chatCount != count) {
			this.chatCount = count;
			refreshBadge();
		}
	}

	public void setNoticeCount(int count) {
		if (this.noticeCount != count) {
			this.noticeCount = count;
			refreshBadge();
		}
	}

	public void setOrderCount(int count) {
		if (this.orderCount != count) {
			this.orderCount = count;
			refreshBadge();
		}
	}

	public void setFollowCount(int count) {
		if (this.followCount != count) {
			this.followCount = count;
			refreshBadge();
		}
	}

	public void setReplyCount(int count) {
		if (this.replyCount != count) {
			this.replyCount = count;
			refreshBadge();
		}
	}

	public void setOtherCount(int count) {
		if (this.otherCount != count) {
			this.otherCount = count;
			refreshBadge();
		}
	}

	public void setVisitCount(int count) {
		if (this.visitCount != count) {
			this.visitCount = count;
			refreshBadge();
		}
	}
}
