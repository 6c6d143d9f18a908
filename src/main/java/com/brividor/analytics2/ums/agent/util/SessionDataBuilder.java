/*
 * Builds the JSON that the agent stores and uploads. toJson serializes a single record for the
 * buffer. collectDeviceInfo gathers device, user and manifest fields into a map, or returns null
 * when the OS version or gender is unavailable. buildReportJson wraps that map, the parsed event
 * lines and a times block into the final payload.
 */
package com.brividor.analytics2.ums.agent.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.brividor.analytics2.UmsAgent;
import com.brividor.analytics2.ums.agent.model.ReportInfo;
import com.brividor.baseBaseUi.base.AppPreferences;
import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.config.UrlConstants;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.DeviceIdHelper;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信息组合类
 */
public class SessionDataBuilder {
    /**
     * One Gson instance shared by both serializers. toJson writes ReportInfo's fields under their
     * Java field names.
     */
    private static final Gson serializer = new Gson();

    /**
     * clientData 1级
     */
    public static String buildReportJson(Map clientData, List events, boolean isLeave) {
        // The top-level payload holds app, logVersion fixed at 3.0, clientData, times and, only
        // when events is non-null, events.
        Map root = new HashMap();
        root.put(KEY_APP, UrlConstants.appKey);
        root.put(KEY_LOG_VERSION, "3.0");
        root.put(KEY_CLIENT_DATA, clientData);
        if (events != null) {
            root.put(KEY_EVENTS, events);
        }
        AppLogger.debugStatic("isBackground ========getTotalJOSNobj()============== "+isLeave);
        Map aryValue = new HashMap();
        // On a leave, end_time gets UmsAgent.pendingId. When that id is empty it is first created
        // from the current time in milliseconds and saved as the pre time, so an empty id at time
        // 1700 gives end_time 1700. Otherwise end_time is empty.
        if(isLeave) {
            if (StringUtils.isEmpty(UmsAgent.pendingId)) {
                UmsAgent.pendingId = String.valueOf(System.currentTimeMillis());
                AppPreferences.getInstance().saveUmsPreTime(UmsAgent.pendingId);
            }
            aryValue.put(KEY_END_TIME, UmsAgent.pendingId);
        } else {
            aryValue.put(KEY_END_TIME, "");
        }
            // pre_time is read after the possible save above, so on a first leave it is read after
            // pendingId was just stored. mid_time is the current UmsAgent.sessionId.
            aryValue.put(KEY_PRE_TIME, AppPreferences.getInstance().getUmsPreTime());
            aryValue.put(KEY_TIME, UmsAgent.sessionId);

        root.put(KEY_TIMES, aryValue);
        return serializer.toJson(root);
    }

    public static String toJson(ReportInfo info) {
        return serializer.toJson(info);
    }


    /**
     * 获取数据
     */
    public static Map collectDeviceInfo(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Without a WindowManager the metrics stay zeroed, and resolution becomes 0x0.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        Map root = new HashMap();
        root.put("ua", android.os.Build.MODEL);
        root.put("platform", "android");
        // An empty OS version, which is what happens without READ_PHONE_STATE, makes the whole
        // result null.
        if (StringUtils.isEmpty(AgentUtils.getOsVersion(context))) {
            return null;
        }
        root.put("os_ver", AgentUtils.getOsVersion(context));


        /**
         * 添加用户id
         */
        root.put("userid", AgentUtils.getIdentifier(context));
        // A negative stored gender also returns null. Otherwise sex is stored as the number
        // itself.
        if (AppPreferences.getInstance().getGender() < 0) return null;
        root.put("sex", AppPreferences.getInstance().getGender());

        /**
         * 添加用户是否登录
         */
        root.put(KEY_IS_REGIST, AgentUtils.isRegistered(context));

        root.put("resolution", dm.widthPixels + "x" + dm.heightPixels);
        // Any state other than a connected WiFi network, including no connection at all, is
        // reported as gprs.
        root.put("net", AgentUtils.isWifiConnected(context) ? "wifi" : "gprs");
        root.put("version", AgentUtils.getMetaData(context, "version"));
        root.put("fid", AgentUtils.getMetaData(context, "fid"));

        root.put("build_tag", AgentUtils.getMetaData(context, "build_tag"));
        root.put("build_version", AgentUtils.getMetaData(context, "build_version"));
        root.put("svn_code", AgentUtils.getMetaData(context, "svn_code"));

        // A null device id becomes an empty string, and imsi is always empty.
        root.put("imei", DeviceIdHelper.getInstance().getDeviceId2(BaseApplication.getInstance()) == null ? "" : DeviceIdHelper.getInstance().getDeviceId2(BaseApplication.getInstance()));
        root.put("imsi", "");
        /**
         * 注册时间
         */
        if (!StringUtils.isEmpty(AgentUtils.getRegTime(context))) {
            root.put("regTime", AgentUtils.getRegTime(context).trim());
        } else {
            root.put("regTime", "".trim());
        }
        return root;
    }

    private static final String
            KEY_CLIENT_DATA = "clientData",
            KEY_APP = "app",
            KEY_IS_REGIST = "isRegist",
            KEY_PRE_TIME = "pre_time",
            KEY_END_TIME = "end_time",
            KEY_TIME = "mid_time",
            KEY_LOG_VERSION = "logVersion",
            KEY_TIMES = "times",
            KEY_EVENTS = "events";


}
