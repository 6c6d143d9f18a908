/*
 * Stores settings and per-user state in the application's default SharedPreferences through one
 * shared, lazily created instance. Each write goes through getEditor2 and commit, so it is
 * synchronous and returns whether it was stored. Getters supply a default for each key, and the
 * loop-time setters write the same default when given 0, so reads and writes agree. Recipients for
 * handwritten letters are kept as one string joined by plus signs, under a key built from the
 * current user's id.
 */
package com.brividor.util.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.brividor.TrinkApplication;
import com.brividor.baseBaseUi.base.AppPreferences;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.model.bean.UserBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences store
 */
public class PrefsStore extends AppPreferences {
       /**
        * Created on the first getInstance call and reused after that; it stores no values itself,
        * and each access fetches the default SharedPreferences again.
        */
       private static PrefsStore instance3 = null;
/**
 * Used by both saveImageUrl and getImageUrl so the two stay on the same key.
 */
private static String imageUrlKey = "imageUrl";

private SharedPreferences.Editor getEditor2() {        SharedPreferences prefs = getPrefs();
        // Each call returns a new editor, so changes must be committed on the editor they were
        // made on.
        return prefs != null ? prefs.edit() : null;
    }
    private SharedPreferences getPrefs() {        return PreferenceManager.getDefaultSharedPreferences(TrinkApplication.getInstance());
    }
    //--------------------------------- save -------------------------------------------------
public static PrefsStore getInstance() {        if (instance3 == null) {            instance3 = new PrefsStore();
        }return instance3;
    }
    /**
     * Commits synchronously and ignores the result; savePrefString does the same for strings.
     */
    public void saveBoolean(String key, boolean keyval) {
        SharedPreferences.Editor edit = getEditor2();
        edit.putBoolean(key, keyval);
        edit.commit();
    }
/**
 * Returns the commit result, or false when no editor is available; the boxed Boolean is never
 * null.
 */
public Boolean saveInt(String key, int keyval) {        Boolean tag = false;
        SharedPreferences.Editor editor = getEditor2();
        if (editor != null) tag = editor.putInt(key, keyval).commit();
        return tag;
    }
public boolean saveSayhelloDialogShown(boolean isShow) {        SharedPreferences.Editor editor = getEditor2();
        if (editor != null) {            return editor.putBoolean("isShowMsgSetSayhelloDialog", isShow).commit();
        }return false;
    }
public boolean saveNewMessagePush(boolean isPush) {        SharedPreferences.Editor editor = getEditor2();
        if (editor != null) {            return editor.putBoolean("isOpenNewMessagePush", isPush).commit();
        }return false;
    }
public boolean saveShortcutCreated(boolean isShortcutCreated) {        SharedPreferences.Editor editor = getEditor2();
        // isShortcutCreated reads the same key string, so the two must change together.
        if (editor != null) {            return editor.putBoolean("isShortcutCreated_v1_2_0", isShortcutCreated).commit();
        }return false;
    }
    public boolean saveGgLoginFlag(int isBtnShow) {
        // Read back by getPreferences with default 1; the fbLoginFlag written by saveFbLoginFlag
        // is read back by getEditor, also with default 1.
        return getEditor2().putInt("ggLoginFlag", isBtnShow).commit();
    }
    public boolean saveFbLoginFlag(int isFbBtnShow) {
        return getEditor2().putInt("fbLoginFlag", isFbBtnShow).commit();
    }
    public boolean saveGetuiFlag(int isOpenGetui) {
        return getEditor2().putInt("isOpenGetui", isOpenGetui).commit();
    }
    public boolean saveLoopTime(long loopTime) {
        // 0 is never stored: it becomes 30, the same default getLoopTime returns, so a zero
        // written here reads back as 30.
        long time = 30;
        if(loopTime!=0) time = loopTime;
        return getEditor2().putLong("loopTime", time).commit();
    }
    public boolean saveVideoLoopTime(long loopTime) {
        // Same zero rule, with the default 30 that getVideoLoopTime also uses.
        long time = 30;
        if(loopTime!=0) time = loopTime;
        return getEditor2().putLong("videoLoopTime", time).commit();
    }
    public boolean saveGiftLoopTime(long loopTime) {
        // Same zero rule, with the default 15 that getGiftLoopTime also uses.
        long time = 15;
        if(loopTime!=0) time = loopTime;
        return getEditor2().putLong("giftLoopTime", time).commit();
    }
    public boolean saveBgLoopTime(long loopTime) {
        // Same zero rule: 15*60 = 900, matching the default in getBgLoopTime.
        long time = 15*60;
        if(loopTime!=0) time = loopTime;
        return getEditor2().putLong("bgLoopTime", time).commit();
    }
    public boolean saveInitClient(boolean init) {
        SharedPreferences.Editor editor = getEditor2();
        if (editor != null) return editor.putBoolean("initClient", init).commit();
        return false;
    }
    public boolean saveUploadPhotoType(String uploadPhotoType) {
        SharedPreferences.Editor editor = getEditor2();
        if (editor != null) return editor.putString("showUploadPhotoType", uploadPhotoType).commit();
        return false;
    }
    public boolean saveLastLoginTime(String date) {
        SharedPreferences.Editor editor = getEditor2();
        if (editor != null) return editor.putString("lastLoginTime", date).commit();
        return false;
    }
    public boolean saveImageUrl(String image_url) {        return getEditor2().putString(imageUrlKey, image_url).commit();
    }
    public void savePrefString(String key, String value) {
        SharedPreferences.Editor edit = getEditor2();
        edit.putString(key, value);
        edit.commit();
    }
/**
 * Reads the current user's list. If nothing is stored, the id becomes the whole value; otherwise
 * it is appended and the joined list is written again. An id that is already present writes
 * nothing and returns false. For example, with a+b stored, adding c writes a+b+c, and adding b
 * returns false.
 */
public boolean addHandWritingTargetUserId(String targetUserId) {        AppLogger.debug("test", "addHandWritingLetterTargetUserId()");
        SharedPreferences.Editor editor = getEditor2();
        if (editor != null) {            List<String> targetIds = null;
            targetIds = getHandWritingTargetUserIds();
            if (targetIds == null || targetIds.size() <= 0) {//新规保存
                AppLogger.debug("test", "新规保存: " + targetUserId);
                return editor.putString(buildTargetUserKey(), targetUserId).commit();
            } else {                if (!targetIds.contains(targetUserId)) {//未保存过
                    targetIds.add(targetUserId);
                    String save = joinTargetIds(targetIds);
                    if (!TextUtils.isEmpty(save)) {
                        AppLogger.debug("test", "追加保存: " + save);
                        return editor.putString(buildTargetUserKey(), save).commit();
                    }
                }
            }
        }return false;
    }
/**
 * Joins with + and removes the trailing separator, so [a, b] becomes a+b; a null or empty list
 * gives null, which the caller treats as nothing to save.
 */
private String joinTargetIds(List<String> ids) {        if (ids != null && ids.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (String id : ids) {
                sb.append(id).append("+");
            }
            sb.deleteCharAt(sb.length() - 1);//去除最后一个+
            return sb.toString();
        }
               return null;
    }
    //--------------------------------- get -------------------------------------------------
    public int getEditor() {        return getPrefs().getInt("fbLoginFlag", 1);
    }
    /**
     * Returns the value written by saveGgLoginFlag, or 1 when it is absent.
     */
    public int getPreferences() {        return getPrefs().getInt("ggLoginFlag", 1);
    }
    public int getGetuiFlag() {        return getPrefs().getInt("isOpenGetui", 0);
    }
    public long getLoopTime() {        return getPrefs().getLong("loopTime", 30);
    }
    public long getVideoLoopTime() {        return getPrefs().getLong("videoLoopTime", 30);
    }
    public long getGiftLoopTime() {        return getPrefs().getLong("giftLoopTime", 15);
    }
    public long getBgLoopTime() {        return getPrefs().getLong("bgLoopTime", 15 * 60);
    }
    /**
     * True both when the key is absent and when preferences are unavailable.
     */
    public boolean isInitClient() {        boolean res = true;
        SharedPreferences prefs = getPrefs();
        if (prefs != null) res = prefs.getBoolean("initClient", true);
        return res;
    }
    /**
     * The defaults differ: true only when preferences are unavailable, and false when the key has
     * never been written.
     */
    public boolean isNewMessagePushOn() {        boolean bStatus = true;
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {            bStatus = prefs.getBoolean("isOpenNewMessagePush", false);
        }return bStatus;
    }
    /**
     * An absent key reads as true and unavailable preferences as false; isRingTone follows the
     * same pattern.
     */
    @Override
    public boolean isNewMailVibrate() {        boolean bStatus = false;
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {            bStatus = prefs.getBoolean("newMailVibrate", true);
        }return bStatus;
    }
    @Override
    public boolean isRingTone() {        boolean bStatus = false;
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {            bStatus = prefs.getBoolean("ringTone", true);
        }return bStatus;
    }
    public boolean isShortcutCreated() {        boolean bStatus = false;
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {            bStatus = prefs.getBoolean("isShortcutCreated_v1_2_0", false);
        }return bStatus;
    }
public boolean isSayhelloDialogShown() {        boolean isShow = false;
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {            isShow = prefs.getBoolean("isShowMsgSetSayhelloDialog", false);
        }return isShow;
    }
    /**
     * Stored as a string, so the default is the text 0.
     */
    public String getUploadPhotoType() {        String res = "0";
        SharedPreferences prefs = getPrefs();
        if (prefs != null) res = prefs.getString("showUploadPhotoType", "0");
        return res;
    }
    /**
     * getMessageBoxId and getMessageTime both default to the text 0 and share keys with their
     * paired save methods.
     */
    public String getMessageBoxId() {
        String boxId = "0";
        SharedPreferences prefs = getPrefs();
        if (prefs != null)
            boxId = prefs.getString("getMessageBoxId", "0");
        return boxId;
    }
    public boolean saveMessageBoxId(String messageBoxId) {
        SharedPreferences.Editor editor = getEditor2();
        if (editor != null) return editor.putString("getMessageBoxId", messageBoxId).commit();
        return false;
    }
    public String getMessageTime() {
        String messageGetTime = "0";
        SharedPreferences prefs = getPrefs();
        if (prefs != null)
            messageGetTime = prefs.getString("getMessageTime", "0");
        return messageGetTime;
    }
    public boolean saveMessageTime(String messageGetTime) {
        SharedPreferences.Editor editor = getEditor2();
        if (editor != null) return editor.putString("getMessageTime", messageGetTime).commit();
        return false;
    }
    /**
     * Empty string when no login time has been saved.
     */
    public String getLastLoginTime() {
        String lastTime = "";
        SharedPreferences prefs = getPrefs();
        if (prefs != null)
            lastTime = prefs.getString("lastLoginTime", "");
        return lastTime;
    }
    /**
     * The video box id and time use keys separate from the plain message pair, so each is tracked
     * on its own.
     */
    public boolean saveVideoMessageBoxId(String messageBoxId) {
        SharedPreferences.Editor editor = getEditor2();
        if (editor != null)
            return editor.putString("getVideoMessageBoxId", messageBoxId).commit();
        return false;
    }
    public boolean saveVideoMessageTime(String messageGetTime) {
        SharedPreferences.Editor editor = getEditor2();
        if (editor != null) return editor.putString("getVideoMessageTime", messageGetTime).commit();
        return false;
    }
    //------------------------新手引导页面-----------------------------------------------
public boolean isWelcomeGuideShown() {        return getPrefs().getBoolean("showWelcomeGuide_v1", true);
    }
    /**
     * An absent key reads as true; saveWelcomeGuideAppShown writes this same key.
     */
    public boolean isWelcomeGuideAppShown() {        return getPrefs().getBoolean("showWelcomeGuideAPP", true);
    }
public boolean saveWelcomeGuideAppShown(boolean isShow) {        return getEditor2().putBoolean("showWelcomeGuideAPP", isShow).commit();
    }
public boolean getPrefBoolean(String key, boolean defaultVal) {        return getPrefs().getBoolean(key, defaultVal);
    }
/**
 * Returns null, not an empty string, when the key is absent.
 */
public String getPrefString(String key) {        return getPrefs().getString(key, null);
    }
/**
 * Empty string when no image URL is stored.
 */
public String getImageUrl() {        return getPrefs().getString(imageUrlKey, "");
    }
/**
 * 0 when no relation status is stored.
 */
public int getRelationStatus() {        return getPrefs().getInt("relationStatus", 0);
    }
/**
 * Returns null when nothing is stored or only separators remain; an empty list is returned only
 * when preferences are unavailable.
 */
public List<String> getHandWritingTargetUserIds() {        AppLogger.debug("test", "getHandWritingLetterTargetUserIds()");
        List<String> ids = new ArrayList<>();
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {            String savedIds = prefs.getString(buildTargetUserKey(), null);
            AppLogger.debug("test", "savedIds: " + savedIds);
            return splitTargetIds(savedIds);
        }return ids;
    }
/**
 * Splits on a literal plus sign and drops empty pieces, so a++b gives [a, b]; an id containing +
 * would come back as several ids, so ids must not contain it.
 */
private List<String> splitTargetIds(String ids) {        if (ids == null) {            return null;
        }String[] temp = ids.split("\\+");
        if (temp != null && temp.length > 0) {            List<String> targetIds = new ArrayList<>();
            for (String id : temp) {                if (!TextUtils.isEmpty(id)) {                    targetIds.add(id);
                }
            }if (targetIds.size() > 0) {                return targetIds;
            }
        }return null;
    }
/**
 * Adds the current user's id to the key, or 0 when there is no current user, so each account keeps
 * its own recipient list.
 */
private String buildTargetUserKey() {        String key = "handWritingLetterTargetUserId_";
        UserBaseBean userBaseBean = TrinkApplication.getInstance().getCurrentUser();
        if (userBaseBean != null) {            key += userBaseBean.getId();
        } else {            key += "0";
        }AppLogger.debug("test", "generateTargetId(): " + key);
        return key;
    }
}
