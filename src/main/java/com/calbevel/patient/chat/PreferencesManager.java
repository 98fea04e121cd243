/*
 * Keeps the app's saved settings in two SharedPreferences files. The global "SMT_PREFERENCES" file
 * holds the current uid, the init flag, server console data and per-version flags. A per-user
 * file, "SMT_PREFERENCES" plus the uid, holds credentials, the session key, the nickname, switches
 * and blocked groups. The single instance opens the per-user file of the stored uid when it is
 * created, and setUid reopens it, so per-user getters answer for the user set last. blockedGroups
 * mirrors the stored set in memory and is written back on every change.
 */
package com.calbevel.patient.chat;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.calbevel.common.util.JsonUtil;
import com.calbevel.patient.SMTApplication;
import com.calbevel.patient.net.data.GetConsoleData;
import com.calbevel.patient.util.Util;

import java.util.HashSet;

public class PreferencesManager {
    /**
     * Built-in default departments, returned by getDepartments when nothing usable is stored.
     */
    static GetConsoleData.Department[] departments;
    /**
     * Built-in default titles, returned by getTitles when nothing usable is stored.
     */
    static String[] titles;
    private static PreferencesManager instance;
    /**
     * In-memory copy of the current user's blocked group ids, loaded from the per-user file and
     * read by isGroupBlocked.
     */
    private HashSet blockedGroups;
    /**
     * Mirrors the global preferences_init flag, which setHxAccount sets once.
     */
    private boolean initialized;
    /**
     * The current user's preferences file; setUid replaces it.
     */
    private SharedPreferences prefs;
    /**
     * Filled by isFirstRunForVersion and read by markVersionLaunched.
     */
    private String versionName;

    // Default departments and titles, used until the server has sent its own lists.
    static {
        PreferencesManager.instance = null;
        PreferencesManager.departments = new GetConsoleData.Department[6];
        PreferencesManager.departments[0] = new GetConsoleData.Department();
        PreferencesManager.departments[0].primary_department = "内科";
        PreferencesManager.departments[0].secondary_department = new String[12];
        PreferencesManager.departments[0].secondary_department[0] = "内分泌科";
        PreferencesManager.departments[0].secondary_department[1] = "内科";
        PreferencesManager.departments[0].secondary_department[2] = "普通内科";
        PreferencesManager.departments[0].secondary_department[3] = "神经内科";
        PreferencesManager.departments[0].secondary_department[4] = "呼吸内科";
        PreferencesManager.departments[0].secondary_department[5] = "消化内科";
        PreferencesManager.departments[0].secondary_department[6] = "肾脏内科";
        PreferencesManager.departments[0].secondary_department[7] = "风湿免疫科";
        PreferencesManager.departments[0].secondary_department[8] = "感染科";
        PreferencesManager.departments[0].secondary_department[9] = "血液内科";
        PreferencesManager.departments[0].secondary_department[10] = "老年医学科";
        PreferencesManager.departments[0].secondary_department[11] = "心脏内科";
        PreferencesManager.departments[1] = new GetConsoleData.Department();
        PreferencesManager.departments[1].primary_department = "肿瘤科";
        PreferencesManager.departments[1].secondary_department = new String[5];
        PreferencesManager.departments[1].secondary_department[0] = "肿瘤科";
        PreferencesManager.departments[1].secondary_department[1] = "头颈肿瘤科";
        PreferencesManager.departments[1].secondary_department[2] = "胸部肿瘤科";
        PreferencesManager.departments[1].secondary_department[3] = "腹部肿瘤科";
        PreferencesManager.departments[1].secondary_department[4] = "放疗化疗科";
        PreferencesManager.departments[2] = new GetConsoleData.Department();
        PreferencesManager.departments[2].primary_department = "妇产科";
        PreferencesManager.departments[2].secondary_department = new String[1];
        PreferencesManager.departments[2].secondary_department[0] = "妇产科";
        PreferencesManager.departments[3] = new GetConsoleData.Department();
        PreferencesManager.departments[3].primary_department = "儿科";
        PreferencesManager.departments[3].secondary_department = new String[1];
        PreferencesManager.departments[3].secondary_department[0] = "儿科";
        PreferencesManager.departments[4] = new GetConsoleData.Department();
        PreferencesManager.departments[4].primary_department = "全科";
        PreferencesManager.departments[4].secondary_department = new String[1];
        PreferencesManager.departments[4].secondary_department[0] = "全科";
        PreferencesManager.departments[5] = new GetConsoleData.Department();
        PreferencesManager.departments[5].primary_department = "营养科";
        PreferencesManager.departments[5].secondary_department = new String[1];
        PreferencesManager.departments[5].secondary_department[0] = "营养科";
        PreferencesManager.titles = new String[]{"主任医师", "副主任医师", "主治医师", "医师", "助理医师"};
    }

    private PreferencesManager() {
        initialized = false;
        blockedGroups = new HashSet();
        // getUid reads the global file, so the per-user file opened here belongs to the last
        // stored uid, or to uid 0 when none has been stored.
        prefs = SMTApplication.getContext().getSharedPreferences("SMT_PREFERENCES" + getUid(), 0);
        blockedGroups.clear();
        // The values are copied into this class's own set, because the set returned by
        // getStringSet must not be modified.
        blockedGroups.addAll(prefs.getStringSet("preferences_blocked_groupss", new HashSet()));
        // preferences_init lives in the global file, so once it is set it holds for every user.
        initialized = SMTApplication.getContext().getSharedPreferences("SMT_PREFERENCES", 0).getBoolean("preferences_init", false);
    }

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls share one
     * instance.
     */
    public static synchronized PreferencesManager getInstance()
    {
        if (instance == null)
            instance = new PreferencesManager();

        return instance;
    }

    /**
     * The coupon texts go to the global file in two separate edits, so all users share them.
     */
    final void saveCouponRules(String readme, String readmeUrl)
    {
        SMTApplication.getContext().getSharedPreferences("SMT_PREFERENCES", 0).edit().putString("preferences_coupon_readme", readme).apply();
        SMTApplication.getContext().getSharedPreferences("SMT_PREFERENCES", 0).edit().putString("preferences_coupon_readme_url", readmeUrl).apply();
    }

    final void saveDepartment(String departmentJson)
    {
        SMTApplication.getContext().getSharedPreferences("SMT_PREFERENCES", 0).edit().putString("preferences_department", departmentJson).apply();
    }

    final void saveTitle(String titleJson)
    {
        SMTApplication.getContext().getSharedPreferences("SMT_PREFERENCES", 0).edit().putString("preferences_title", titleJson).apply();
    }

    public void setCouponOption(int option)
    {
        // Writes only when the option differs from the stored one, which defaults to 0.
        if (option != getCouponOption())
            prefs.edit().putInt("add_coupon_opt", option).apply();
    }

    // Switches to the preferences file of the given user.
    protected void setUid(long uid)
    {
        // blockedGroups is reloaded for the new user at once; otherwise isGroupBlocked would keep
        // answering from the old user's set.
        prefs = SMTApplication.getContext().getSharedPreferences("SMT_PREFERENCES" + uid, 0);
        blockedGroups.clear();
        blockedGroups.addAll(prefs.getStringSet("preferences_blocked_groupss", new HashSet()));
        // Saving the uid last lets getUid and the next constructor open this user's file.
        SMTApplication.getContext().getSharedPreferences("SMT_PREFERENCES", 0).edit().putLong("preferences_uid", uid).apply();
    }

    protected void setHxAccount(String hxName, String hxPwd)
    {
        // The first account set on this install turns on the global init flag; later calls only
        // store the credentials.
        if (!initialized)
        {
            SMTApplication.getContext().getSharedPreferences("SMT_PREFERENCES", 0).edit().putBoolean("preferences_init", true).apply();
            initialized = true;
        }
        prefs.edit().putString("preferences_hx_name", hxName).putString("preferences_hx_pwd", hxPwd).apply();
    }

    public void setFlag(String key, boolean value)
    {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean isFirstEnterMonitor(String monitorId)
    {
        // True only on the first call for each monitorId for the current user: the default true is
        // returned once, and false is written for later calls.
        boolean firstEnter = prefs.getBoolean("preferences_first_enter_monitor" + monitorId, true);
        if (firstEnter)
            prefs.edit().putBoolean("preferences_first_enter_monitor" + monitorId, false).apply();
        return firstEnter;
    }

    public void requestConsoleData()
    {
        // No request is sent without a session key. The request carries the stored medicine md5,
        // empty by default, and ConsoleDataListener saves the reply through this instance.
        if (getSkey() != null)
            ApiClient.getInstance().getConsole(new GetConsoleData(getMedicineMd5()), new ConsoleDataListener(this));
    }

    public void setArticleUpdateTime(long time)
    {
        prefs.edit().putLong("preferences_article_update_time", time).apply();
    }

    public void saveMedicine(String md5, String content)
    {
        // Medicine data is global and is written in two separate edits; requestConsoleData reads
        // its md5 back.
        SMTApplication.getContext().getSharedPreferences("SMT_PREFERENCES", 0).edit().putString("prederences_medicine_md5", md5).apply();
        SMTApplication.getContext().getSharedPreferences("SMT_PREFERENCES", 0).edit().putString("prederences_medicine_content", content).apply();
    }

    public void setGroupBlocked(String groupId, boolean blocked)
    {
        // An empty group id changes nothing.
        if (!Util.isEmpty(groupId))
        {
            if (blocked)
                blockedGroups.add(groupId);
            else
                blockedGroups.remove(groupId);
            // A new copy is given to putStringSet, so later changes to blockedGroups do not reach
            // the set the editor holds.
            prefs.edit().putStringSet("preferences_blocked_groupss", new HashSet(blockedGroups)).apply();
        }
    }

    public boolean isEnabled(String key)
    {
        // Switches count as enabled when they have never been set.
        return prefs.getBoolean(key, true);
    }

    protected void setSkey(String skey)
    {
        prefs.edit().putString("preferences_skey", skey).apply();
    }

    public boolean isFirstRunForVersion()
    {
        boolean firstRun = true;
        try
        {
            // Stores the version name for markVersionLaunched, then treats a missing or true
            // global flag under that name as a first run.
            versionName = SMTApplication.getContext().getPackageManager().getPackageInfo(SMTApplication.getContext().getPackageName(), 0).versionName;
            if (SMTApplication.getContext().getSharedPreferences("SMT_PREFERENCES", 0).getBoolean(versionName, true))
                return firstRun;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // If the package can't be found, versionName is not updated and the method reports no
            // first run.
            e.printStackTrace();
        }
        return false;
    }

    public void markVersionLaunched()
    {
        // Needs isFirstRunForVersion to have run first, because that is where versionName gets its
        // value. commit writes synchronously, unlike the apply calls elsewhere.
        if (!Util.isEmpty(versionName))
            SMTApplication.getContext().getSharedPreferences("SMT_PREFERENCES", 0).edit().putBoolean(versionName, false).commit();
    }

    public boolean isGroupBlocked(String groupId)
    {
        return blockedGroups.contains(groupId);
    }

    protected void setNickname(String nickname)
    {
        prefs.edit().putString("preferences_nickname", nickname).apply();
    }

    public boolean isInitialized()
    {
        return initialized;
    }

    public boolean isInfoFinished()
    {
        return prefs.getBoolean("preferences_info_finished", false);
    }

    public void markInfoFinished()
    {
        prefs.edit().putBoolean("preferences_info_finished", true).apply();
    }

    protected void clearHxAccount()
    {
        prefs.edit().remove("preferences_hx_name").remove("preferences_hx_pwd").apply();
    }

    protected String getHxName()
    {
        return prefs.getString("preferences_hx_name", null);
    }

    protected String getHxPwd()
    {
        return prefs.getString("preferences_hx_pwd", null);
    }

    protected String getSkey()
    {
        return prefs.getString("preferences_skey", null);
    }

    protected void clearSkey()
    {
        prefs.edit().remove("preferences_skey").apply();
    }

    /**
     * Returns an empty string, not null, when no nickname is stored.
     */
    protected String getNickname()
    {
        return prefs.getString("preferences_nickname", "");
    }

    protected long getUid()
    {
        // Read from the global file; 0 when no uid has been stored or after clearUid.
        return SMTApplication.getContext().getSharedPreferences("SMT_PREFERENCES", 0).getLong("preferences_uid", 0L);
    }

    public void clearUid()
    {
        // The per-user file stays as it is; only the stored uid is removed.
        SMTApplication.getContext().getSharedPreferences("SMT_PREFERENCES", 0).edit().remove("preferences_uid").apply();
    }

    public long getArticleUpdateTime()
    {
        return prefs.getLong("preferences_article_update_time", 0L);
    }

    public int getCouponOption()
    {
        return prefs.getInt("add_coupon_opt", 0);
    }

    public String getCouponReadme()
    {
        return SMTApplication.getContext().getSharedPreferences("SMT_PREFERENCES", 0).getString("preferences_coupon_readme", "");
    }

    public String getCouponReadmeUrl()
    {
        return SMTApplication.getContext().getSharedPreferences("SMT_PREFERENCES", 0).getString("preferences_coupon_readme_url", "http://m2.health-app.example/patient_coupons_rules.html");
    }

    public int[] getBloodPressureThresholds()
    {
        // Returns {high, low}, with defaults of 125 and 80. Both come from the global file, and no
        // method in this class writes those keys.
        return new int[] { SMTApplication.getContext().getSharedPreferences("SMT_PREFERENCES", 0).getInt("preferences_high_blood_pressure", 125), SMTApplication.getContext().getSharedPreferences("SMT_PREFERENCES", 0).getInt("preferences_low_blood_pressure", 80) };
    }

    public String getMedicineMd5()
    {
        return SMTApplication.getContext().getSharedPreferences("SMT_PREFERENCES", 0).getString("prederences_medicine_md5", "");
    }

    public String getMedicineContent()
    {
        return SMTApplication.getContext().getSharedPreferences("SMT_PREFERENCES", 0).getString("prederences_medicine_content", "");
    }

    public GetConsoleData.Department[] getDepartments()
    {
        // Server JSON saved by saveDepartment takes priority. When it is absent or can't be
        // parsed, the exception is swallowed and the built-in defaults are returned.
        String json = SMTApplication.getContext().getSharedPreferences("SMT_PREFERENCES", 0).getString("preferences_department", null);
        if (json != null)
            try
            {
                GetConsoleData.Department[] storedDepartments = (GetConsoleData.Department[])JsonUtil.parseArray(json, GetConsoleData.Department.class);
                return storedDepartments;
            }
            catch (Exception e)
            {
            }
        return departments;
    }

    public String[] getTitles()
    {
        // Same fallback as getDepartments: the JSON stored by saveTitle, or else the default
        // titles.
        String json = SMTApplication.getContext().getSharedPreferences("SMT_PREFERENCES", 0).getString("preferences_title", null);
        if (json != null)
            try
            {
                String[] storedTitles = (String[])JsonUtil.parseArray(json, String.class);
                return storedTitles;
            }
            catch (Exception e)
            {
            }
        return titles;
    }
}
