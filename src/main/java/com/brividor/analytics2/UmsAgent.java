/*
 * Records analytics events, page views and app-leave markers, and hands each record to LogBuffer
 * on one background HandlerThread, so records are built and queued in the order they were posted.
 * onPageStart opens a session on the first page after start or after a leave, and sendLeave closes
 * it. Both use firstFlag, the page fields and the chained record ids, all held in static fields.
 * Registration, identifier, time, sex and activation values are kept in the SharedPreferences file
 * "ums_agent_online_setting_" plus the package name. activate sends one request per process to the
 * app's channel and marks activation only when that request succeeds.
 */
package com.brividor.analytics2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.fragment.app.Fragment;

import com.brividor.analytics2.ums.agent.model.ReportInfo;
import com.brividor.analytics2.ums.agent.cache.LogBuffer;
import com.brividor.analytics2.ums.agent.util.AgentUtils;
import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.callback2.RequestSender;
import com.brividor.baseBaseUi.base.helper.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于调用数据收集的触发过程，管理向服务器数据传递的规则
 */
public class UmsAgent {

    /**
     * Set by the constructor run from the static initializer. Every record is posted to this
     * handler and runs on its thread.
     */
    private static Handler handler;

    // 类加载时创建后台处理线程
    static {
        // The instance is created only for the constructor's side effect: starting the "UmsAgent"
        // thread and binding handler to its looper.
        new UmsAgent();
    }

    /**
     * True while no session is open. onPageStart clears it on the first page of a session, and
     * sendLeave sets it again.
     */
    private static boolean firstFlag = true;

    private UmsAgent() {
        HandlerThread handlerThread = new HandlerThread("UmsAgent");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static String currentPage = "";
    public static String previousPage = "";
    public static String pageStartTime = "";

    /**
     * Read when each record is built on the handler thread, not when it is posted, so a change
     * made in between applies to records still waiting.
     */
    public static int dataType = 0;

    /**
     * Each record gets a fresh time-based id in currentId, and the previous record's id in
     * previousId, so the records form a chain.
     */
    public static String currentId = "";
    public static String previousId = "";

    /**
     * Set only when a session opens in onPageStart.
     */
    public static String sessionId = "";

    public static String pendingId = "";

    /*
     客户端是否完成激活的标识:
     1:激活执行中：如果为true,则所有的activate()方法直接return
     2:激活完成后：从SP中取activation=yes,则activate方法直接return
              激活失败：SP中没有对应的activation属性，第一次回进行激活，第二次就不会了
     */
    private static boolean activationSent = false;


    /**
     * 记录是否已注册
     */
    public static String saveIsRegistered(Context context, String regFlag) {
        // Commits synchronously and then reads the key back from the same file, so the return
        // value is what is stored now. If the key is missing it returns "false".
        SharedPreferences predata = context.getSharedPreferences(
                "ums_agent_online_setting_" + context.getPackageName(), 0);
        SharedPreferences.Editor editor = predata.edit();
        editor.putString("isRegist", regFlag).commit();

        SharedPreferences preOldData = context.getSharedPreferences(
                "ums_agent_online_setting_" + context.getPackageName(), 0);
        return preOldData.getString("isRegist", "false");
    }

    /**
     * 记录标示
     */
    public static String saveIdentifier(Context context, String identifier) {
        SharedPreferences predata = context.getSharedPreferences(
                "ums_agent_online_setting_" + context.getPackageName(), 0);
        SharedPreferences.Editor editor = predata.edit();
        editor.putString("identifier", identifier).commit();

        SharedPreferences preOldData = context.getSharedPreferences(
                "ums_agent_online_setting_" + context.getPackageName(), 0);
        return preOldData.getString("identifier", "");
    }

    public static String saveRegTime(Context context, String regTime) {
        SharedPreferences predata = context.getSharedPreferences(
                "ums_agent_online_setting_" + context.getPackageName(), 0);
        SharedPreferences.Editor editor = predata.edit();
        editor.putString("regTime", regTime).commit();

        SharedPreferences preOldData = context.getSharedPreferences(
                "ums_agent_online_setting_" + context.getPackageName(), 0);
        return preOldData.getString("regTime", "");
    }

    /**
     * The value is stored under the "sex" key, even though the parameter is named identifier.
     */
    public static String saveSex(Context context, String identifier) {
        SharedPreferences predata = context.getSharedPreferences(
                "ums_agent_online_setting_" + context.getPackageName(), 0);
        SharedPreferences.Editor editor = predata.edit();
        editor.putString("sex", identifier).commit();

        SharedPreferences preOldData = context.getSharedPreferences(
                "ums_agent_online_setting_" + context.getPackageName(), 0);
        return preOldData.getString("sex", "");
    }

    /**
     * The "yes" stored here is what activate and getActivation check, so later activate calls
     * return at once.
     */
    public static void markActivated(Context context) {
        SharedPreferences predata = context.getSharedPreferences(
                "ums_agent_online_setting_" + context.getPackageName(), 0);
        SharedPreferences.Editor editor = predata.edit();
        editor.putString("activation", "yes").commit();
    }

    public static void trackEvent(Context context, String label) {
        postRecord(context, "a", label, null, false);
    }

    public static void activate(final Context context, String salt) {

        // Once activation has succeeded in any earlier run, nothing is sent again.
        if (getActivation(context).equals("yes")) {
            return;
        }

        String channel = BaseApplication.getInstance().getChannel();
        // Activation is tried only when the application reports a non-empty channel, and that
        // channel string is passed as the request target.
        if (!StringUtils.isEmpty(channel)) {
            if (activationSent) {
                return;
            }
            // The flag is set before the request and lives only in memory, so there is one attempt
            // per process. A failed attempt leaves the preference unset, so the next app start
            // tries again.
            activationSent = true;
            RequestSender.send(channel, null, null, new HttpCallback() {
                @Override
                public void onSuccess(String uri, Object responstObject) {
                    UmsAgent.markActivated(context);
                    if (AppLogger.debugEnabled) {
                        AppLogger.debugStatic("客户端激活成功：" + responstObject);
                    }
                }

                @Override
                public void onFailure(String uri, Throwable error, int statusCode, String responstString) {
                    // 失败不再尝试
                }

                @Override
                public void onResponeStart(String uri) {}

                @Override
                public void onLoading(String uri, long total, long current) {}
            }, null);
        }
    }

    /**
     * 获取激活信息
     */
    public static String getActivation(Context context) {
        SharedPreferences preOldData = context.getSharedPreferences(
                "ums_agent_online_setting_" + context.getPackageName(), 0);
        return preOldData.getString("activation", "");
    }

    public static void reportEvent(Context context, String label) {
        trackEvent(context, label);
    }

    /**
     * The single label becomes a one-element parameter list under the event name, with type "a" as
     * in trackEvent.
     */
    public static void trackEventWithValue(Context context, String name, String label) {
        List<String> list = new ArrayList<String>();
        list.add(label);
        postRecord(context, "a", name, list, false);
    }

    /**
     * A forced leave skips the open-session and background checks in sendLeave.
     */
    public static void forceLeave(Context c) {
        sendLeave(c, true);
    }

    public static void leaveIfBackground(Context c) {
        sendLeave(c, false);
    }

    /**
     * Returns true once per session, on the first call after firstFlag was set, and clears the
     * flag at the same time.
     */
    private static boolean takeFirstFlag() {
        if (firstFlag) {
            firstFlag = false;
            return true;
        }
        return false;
    }

    public static void trackEventWithLabel(Context context, String label, String value) {
        trackEventWithValue(context, label, value);
    }

    /**
     * Compares the package of the top activity in the most recent task with this app's package.
     * When the ActivityManager or the task list is not available it returns false, so
     * leaveIfBackground treats the app as in the foreground and sends nothing.
     */
    private static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                ActivityManager.RunningTaskInfo appProcess = tasks.get(0);
                return !appProcess.topActivity.getPackageName().equals(context.getPackageName());
            }
        }
        return false;
    }

    private static void postRecord(final Context context, final String type, final String msg, final List<String> param, final boolean isLeave) {

        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread("UmsAgent");
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
                // Shifting the ids here, on the single handler thread, keeps the chain in posting
                // order. For example, if the last record had id T1, this record gets currentId T2
                // and previousId T1.
                UmsAgent.previousId = UmsAgent.currentId;
                UmsAgent.currentId = AgentUtils.getCurrentTime();
                LogBuffer.enqueue(handler, context, new ReportInfo(type, msg, param, UmsAgent.dataType, UmsAgent.currentId, UmsAgent.previousId), isLeave);
            }
        };

        // Returns at once; the ReportInfo is built later on the background thread.
        handler.post(r);

    }

    public static void onPageStart(Context context, Fragment fragment) {
        // 置换为上一个页面
        String className = null;
        // An Activity is named by its context's simple class name. A fragment is named by the text
        // after the last dot of its full class name: "a.b.HomeFragment" becomes "HomeFragment",
        // and a name with no dot stays whole.
        if (fragment == null) {
            className = context.getClass().getSimpleName();
        } else {
            className = fragment.getClass().getName();
            if (!StringUtils.isEmpty(className)) {
                className = className.substring(className.lastIndexOf(".") + 1, className.length());
            } else {
                className = null;
            }
        }
        previousPage = currentPage;
        // A null className gives "activity_null".
        currentPage = "activity_" + className;
        if (AppLogger.debugEnabled) {
            AppLogger.trace("currentPage ========>>>>>> " + currentPage);
        }

        // 首次进入，计下时间戳
        String msg = null;
        // The first page of a session stores the start time in milliseconds and a new sessionId,
        // and sends "come". Later pages send "onCreate_come".
        if (takeFirstFlag()) {
            pageStartTime = Long.toString(System.currentTimeMillis());
            sessionId = AgentUtils.getCurrentTime();
            msg = "come";
        } else {
            msg = "onCreate_come";
        }
        postRecord(context, "v", msg, null, false);
    }

    private static void sendLeave(final Context context, final boolean force) {
        if (context == null) return;

        // A non-forced leave needs an open session (firstFlag false) and the app out of the
        // foreground. Otherwise it is dropped.
        if (!force) {
            if (firstFlag || !isAppInBackground(context)) {
                return;
            }
        }

        // The flag is reset before posting, so the next onPageStart opens a new session and sends
        // "come".
        firstFlag = true;
        postRecord(context, "v", "leave", null, true);
    }

}
