/*
 * Stores small app settings and session data as key-value pairs in the application's default
 * SharedPreferences. Every getter reads one key with a fixed default. Every setter opens a new
 * Editor, writes one key and calls commit, which blocks until the write is done and returns
 * whether it succeeded. The context is taken lazily from BaseApplication, so the first read or
 * write must come after BaseApplication has registered its instance.
 */
package com.brividor.baseBaseUi.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class AppPreferences {
    /**
     * Static and cached once found; while BaseApplication.getInstance still returns null it stays
     * null and is looked up again on the next access.
     */
    private static Context appContext;
    private static AppPreferences instance;

    private Context getAppContext() {
        if (appContext == null)
            appContext = BaseApplication.getInstance();
        return appContext;
    }

    /**
     * Each call returns a new Editor, so two saves such as width then height are two separate
     * commits rather than one atomic write.
     */
    private Editor getEditor() {
        return getPreferences().edit();
    }

    /**
     * The object has no instance fields; all state lives in the preferences file, so the single
     * instance only avoids repeated allocation.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }

        return instance;
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getAppContext());
    }



    public boolean isAppCrash() {
        SharedPreferences prefs = getPreferences();
        // Defaults to false, so a fresh install reads as having no recorded crash.
        return prefs.getBoolean("isAppCrash", false);
    }

    /**
     * 获取保存的sessionid
     *
     * @return sessionid, 未保存则返回""
     */
    public String getSessionId() {
        SharedPreferences prefs = getPreferences();
        return prefs.getString("sessionid", "");
    }

    /**
     * 获取保存的用户id
     *
     * @return 用户id,未保存则返回""
     */
    public String getUserId() {
        SharedPreferences prefs = getPreferences();
        return prefs.getString("userId", "");
    }

    /**
     * 是否开启新邮件震动
     *
     * @return 是否开启，默认true
     */
    public boolean isNewMailVibrate() {
        SharedPreferences prefs = getPreferences();
        // Defaults to true, so vibration counts as on until a false value is stored.
        return prefs != null && prefs.getBoolean("newMailVibrate", true);
    }

    /**
     * 是否开启铃声
     *
     * @return 是否开启，默认true
     */
    public boolean isRingTone() {
        SharedPreferences prefs = getPreferences();
        return prefs != null && prefs.getBoolean("ringTone", true);
    }

    public int getScreenWidth() {
        SharedPreferences prefs = getPreferences();
        // -1 is the not-saved marker; BaseApplication.onCreate checks for it before writing
        // display metrics.
        return prefs.getInt("screenWidth", -1);
    }

    public int getScreenHeight() {
        SharedPreferences prefs = getPreferences();
        return prefs.getInt("screenHeight", -1);
    }

    public boolean isRunningForeground() {
        SharedPreferences prefs = getPreferences();
        return prefs != null && prefs.getBoolean("isRunningForeground", false);
    }

    public boolean saveAppCrash(boolean isAppCrash) {
        Editor editor = getEditor();
        return editor.putBoolean("isAppCrash", isAppCrash).commit();
    }

    /**
     * 保存sessionid
     *
     * @return true 保存成功 、false保存失败
     */
    public boolean saveSessionId(String sessionId) {
        Editor editor = getEditor();
        editor.putString("sessionid", sessionId);
        return editor.commit();
    }

    /**
     * 保存用户id
     */
    public boolean saveUserId(String userId) {
        Editor editor = getEditor();
        editor.putString("userId", userId);
        return editor.commit();
    }

    public int getGender() {
        // -1 when no gender has been saved.
        return getPreferences().getInt("tag_gender", -1);
    }

    public boolean saveGender(int gender) {
        Editor editor = getEditor();
        return editor.putInt("tag_gender", gender).commit();
    }

    public boolean saveRunningForeground(boolean isRunningForeground) {
        Editor editor = getEditor();
        if (editor != null)
            return editor.putBoolean("isRunningForeground",
                    isRunningForeground).commit();
        else
            return false;
    }

    public boolean saveStartFirst(boolean isFirst) {
        Editor editor = getEditor();
        return editor.putBoolean("isStartFirst", isFirst).commit();
    }

    public boolean isStartFirst() {
        // Defaults to true, so a launch counts as the first one until saveStartFirst(false) has
        // been committed.
        return getPreferences().getBoolean("isStartFirst", true);
    }

    /**
     * 获取fork 进程pid
     */
    public int getForkProcessPid() {
        SharedPreferences prefs = getPreferences();
        // -1 when no pid has been stored.
        return prefs.getInt("forkProcessPid", -1);
    }

    public String getUmsPreTime() {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            // Empty string when no time has been saved.
            return prefs.getString("ums_pre_time", "");
        } else {
            return "";
        }
    }

    public boolean saveUmsPreTime(String pre_time) {
        Editor editor = getEditor();
        if (editor != null) {
            return editor.putString("ums_pre_time", pre_time).commit();
        } else {
            return false;
        }
    }

    /**
     * 保存屏幕宽度
     */
    public boolean saveScreenWidth(int width) {
        Editor editor = getEditor();
        return editor.putInt("screenWidth", width).commit();
    }

    /**
     * 保存屏幕高度
     */
    public boolean saveScreenHeight(int height) {
        Editor editor = getEditor();
        return editor.putInt("screenHeight", height).commit();
    }
}
