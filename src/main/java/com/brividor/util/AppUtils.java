/*
 * Static helpers that read app-wide state from the TrinkApplication singleton and PrefsStore, turn
 * a yyyy-MM-dd birth date into an age string or a zodiac name, and handle the soft keyboard, a
 * shake animation, and task and process lookups. The methods share no state with each other.
 * Several call TrinkApplication.getInstance() without a null check, and only getLauncherUri
 * handles a null instance. The shake animator is returned unstarted, so the caller starts it.
 */
package com.brividor.util;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Property;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.brividor.TrinkApplication;
import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.util.date.DateUtils;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.config.LogConfig;
import com.brividor.model.bean.ReplyBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.response.GetConfigInfoResponse;
import com.brividor.util.prefs.PrefsStore;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Adds static helpers to the base AppUtils, including getLauncherUri, which relies on the
 * inherited getMetaData.
 */
public class AppUtils extends com.brividor.baseBaseUi.base.util.AppUtils {
    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(EditText editText) {
        // A null field makes this a no-op; otherwise the keyboard is hidden for the window that
        // holds the field's application window token.
        if (editText != null) {
            InputMethodManager imm = ((InputMethodManager) TrinkApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
        }
    }
    public static ReplyBean getAvailableInternalMemory() {
        TrinkApplication app=TrinkApplication.getInstance();
        GetConfigInfoResponse res=app.getConfigInfo();
        // Returns null when the application holds no config response or the response has no reply
        // configuration, so callers must check for null.
        if(res!=null&&res.getReplyCfg()!=null){
            return res.getReplyCfg();
        }
        return null;
    }
    public static String getLauncherUri() {
        TrinkApplication app=TrinkApplication.getInstance();
        String url;
        // Without an application instance, the api_host meta-data is used. Otherwise the cached
        // value is kept only when LogConfig.logEnabled is true and the value is non-empty, so with
        // logging off the meta-data value always wins.
        if(app==null){
            url=getMetaData("api_host");
        }else{
           url=app.getCacheKey();
           if(!LogConfig.logEnabled|| StringUtils.isEmpty(url)){
                url=getMetaData("api_host");
           }

        }
        return url;
    }
/**
     * 根据出生日期计算年龄
     */
    public static String extractMobileNumber(String bday) {Date birthday = null;try {            birthday = DateUtils.getDateFormat("yyyy-MM-dd").parse(bday);
        } catch (ParseException e) {            e.printStackTrace();
        }if (birthday == null) return "";Calendar now = Calendar.getInstance();if (now.before(birthday)) throw new IllegalArgumentException("出生时间大于当前时间!");
        // A string that does not parse is only printed by printStackTrace, and the method then
        // returns an empty string instead of an age.
        int mYear, mMonth, mDay;
        int age = 0;
        mYear = now.get(Calendar.YEAR);
        mMonth = now.get(Calendar.MONTH) + 1;
        mDay = now.get(Calendar.DAY_OF_MONTH);
        // One Calendar is reused: today's year, month and day must be read before it is moved to
        // the birthday.
        now.setTime(birthday);
        int birthdayYear = now.get(Calendar.YEAR);
        int birthdayMonth = now.get(Calendar.MONTH) + 1;
        int birthdayDay = now.get(Calendar.DAY_OF_MONTH);
        // The age is the year difference, less one if this year's birthday has not come yet; for
        // example current month 3, day 10 against birth month 3, day 15 takes one year off.
        age = mYear - birthdayYear;
        if(age<0){            age= Math.abs(age);
        }if (mMonth < birthdayMonth || (mMonth == birthdayMonth && mDay < birthdayDay)) {            age -= 1;
        }return age + "";
    }
/**
 * True only when the gender stored in PrefsStore is exactly 0.
 */
public static boolean getAppName() {        return PrefsStore.getInstance().getGender()==0;
    }
    public static boolean hasCustomAvatar(String pic) {
        // False for a null or empty value, or for one that contains either built-in default avatar
        // path anywhere in the string.
        return !StringUtils.isEmpty(pic) && !pic.contains("default/man.png") && !pic.contains("default/woman.png");
    }
/**
 * Compares the top activity of the most recent task with the class's fully qualified name; any
 * exception, such as an empty task list, is reported as false.
 */
public static boolean isTopActivity(Class<?> c) {        try {            ActivityManager am = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);            ComponentName cn = am.getRunningTasks(1).get(0).topActivity;return cn.getClassName().equals(c.getName());
        } catch (Exception e) {            e.printStackTrace();return false;
        }
    }
    public static boolean isVipUser() {        UserBaseBean user=TrinkApplication.getInstance().getCurrentUser();
        return (user!=null && user.getIsVipUser()==1);
    }
/**
 * Indexed by Calendar month (0 for January) together with zodiacCutoffDays; entry i is the sign
 * that begins on cutoff day i of month i.
 */
public static final String[] zodiacNames = new String[]{
            "水瓶座", "双鱼座", "牡羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座"
    };
    public static final int[] zodiacCutoffDays = new int[]{20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
public static String getLauncherAuthority(String bday) {        Calendar calendar = DateUtils.toCalendar(bday);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
               // Days before the cutoff belong to the previous entry, and January's -1 wraps to
               // entry 11. For example, month 4, day 22 meets cutoff 21 and gives entry 4, while
               // month 0, day 10 is below 20 and gives entry 11.
               if (day < zodiacCutoffDays[month]) {            month -= 1;
        }if (month >= 0) {            return zodiacNames[month];
        }return zodiacNames[11];
    }
/**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive results: 10dp at density 2.75 gives 27.5 +
        // 0.5, which truncates to 28.
        float scale = context.getResources().getDisplayMetrics().density;        return (int) (dp * scale + 0.5f);
    }
/**
     * @param target 目标View
     */
    public static ObjectAnimator playShake(View target) {        return  playShake(target, 2);
    }
/**
 * Rotation swings by 3 × amplitude degrees over 1000 ms, so the default amplitude of 2 moves
 * between -6 and 6.
 */
public static ObjectAnimator playShake(View target, float amplitude) {        Property<View, Float> property = View.ROTATION;
        float whole = 3 * amplitude;
        Keyframe k0 = Keyframe.ofFloat(0f, 0f);
        Keyframe k1 = Keyframe.ofFloat(0.1f, -whole);
        Keyframe k2 = Keyframe.ofFloat(0.2f, -whole);
        Keyframe k3 = Keyframe.ofFloat(0.3f, whole);
        Keyframe k4 = Keyframe.ofFloat(0.4f, -whole);
        Keyframe k5 = Keyframe.ofFloat(0.5f, whole);
        Keyframe k6 = Keyframe.ofFloat(0.6f, -whole);
        Keyframe k7 = Keyframe.ofFloat(0.7f, whole);
        Keyframe k8 = Keyframe.ofFloat(0.8f, -whole);
        Keyframe k9 = Keyframe.ofFloat(0.9f, whole);
        Keyframe k10 = Keyframe.ofFloat(1, 0f);
        PropertyValuesHolder hold1 = PropertyValuesHolder.ofKeyframe(property, k0, k1, k2, k3, k4, k5, k6, k7, k8, k9, k10);

        // The variables point to new Keyframe objects, so each holder keeps its own frames. Scale
        // dips to 0.9 for the first fifth, holds 1.1 from 0.3 to 0.9, and ends at 1 on both axes.
        k0 = Keyframe.ofFloat(0f, 1f);
        k1 = Keyframe.ofFloat(0.1f, 0.9f);
        k2 = Keyframe.ofFloat(0.2f, 0.9f);
        k3 = Keyframe.ofFloat(0.3f, 1.1f);
        k4 = Keyframe.ofFloat(0.4f, 1.1f);
        k5 = Keyframe.ofFloat(0.5f, 1.1f);
        k6 = Keyframe.ofFloat(0.6f, 1.1f);
        k7 = Keyframe.ofFloat(0.7f, 1.1f);
        k8 = Keyframe.ofFloat(0.8f, 1.1f);
        k9 = Keyframe.ofFloat(0.9f, 1.1f);
        k10 = Keyframe.ofFloat(1, 1f);
        PropertyValuesHolder hold2 = PropertyValuesHolder.ofKeyframe(View.SCALE_X, k0, k1, k2, k3, k4, k5, k6, k7, k8, k9, k10);

        k0 = Keyframe.ofFloat(0f, 1f);
        k1 = Keyframe.ofFloat(0.1f, 0.9f);
        k2 = Keyframe.ofFloat(0.2f, 0.9f);
        k3 = Keyframe.ofFloat(0.3f, 1.1f);
        k4 = Keyframe.ofFloat(0.4f, 1.1f);
        k5 = Keyframe.ofFloat(0.5f, 1.1f);
        k6 = Keyframe.ofFloat(0.6f, 1.1f);
        k7 = Keyframe.ofFloat(0.7f, 1.1f);
        k8 = Keyframe.ofFloat(0.8f, 1.1f);
        k9 = Keyframe.ofFloat(0.9f, 1.1f);
        k10 = Keyframe.ofFloat(1, 1f);
        PropertyValuesHolder hold3 = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, k0, k1, k2, k3, k4, k5, k6, k7, k8, k9, k10);

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(target, hold2, hold3, hold1);
        objectAnimator.setDuration(1000);        return objectAnimator;
    }
public static void showKeyboard(EditText editText) {        if (editText != null) {
            InputMethodManager imm = ((InputMethodManager) TrinkApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
}

/**
 * Returns the name of the process whose pid matches, or null when the system gives no process list
 * or no entry matches.
 */
public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {            return null;
        }for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {            if (procInfo.pid == pid) {                return procInfo.processName;
            }
        }return null;
    }

}
