/*
 * Runs message, gift, video and push-refresh polling as chains of one-shot AlarmManager alarms
 * that fire back into this same receiver. Each scheduling method builds a broadcast PendingIntent
 * with its own action and request code: 20 for messages, 30 for push refresh, 35 for gifts and 50
 * for video. onReceive re-arms the matching alarm before doing that action's work, so each chain
 * keeps itself going, and connectivity changes and boot start the chains. Message poll results
 * come back through onSuccess to handleLoopResponse, which stores the returned time and box id in
 * PrefsStore as the cursor for the next request, then hands the content to PushNotifier and the
 * head-menu table.
 */
package com.brividor.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brividor.TrinkApplication;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.util.file.FileNameUtils;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.bean.HeaderNoticeBean;
import com.brividor.model.bean.MsgBoxBean;
import com.brividor.model.bean.PushMsgBean;
import com.brividor.model.bean.UserBean;
import com.brividor.model.db.DBHeadMenu;
import com.brividor.model.request.GetLoopMsgRequest;
import com.brividor.model.response.GetLoopMsgResponse;
import com.brividor.model.response.GiftLoopMsgResponse;
import com.brividor.network.ApiClient;
import com.brividor.push.PushInitializer;
import com.brividor.util.prefs.PrefsStore;

import java.util.ArrayList;

/**
 * 闹钟广播--用于轮询消息
 */
public class AlarmReceiver extends BroadcastReceiver implements HttpCallback {
    /**
     * Set on every onReceive and read by the static handleLoopResponse to send the gift dialog
     * broadcast, so it holds the context of the most recent broadcast received.
     */
    private static Context appContext;

    @Override
    public void onReceive(final Context context, Intent intent) {
        appContext = context;
        String action = intent.getAction();
        if (AppLogger.debugEnabled) {
            AppLogger.tT("loop", "AlarmReceiver action " + action);
            FileNameUtils.log("AlarmReceiver action " + action);
        }
        if (AppLogger.debugEnabled) {
            AppLogger.tT("loop", "AlarmReceiver 应用是否前台显示：" + AppUtils.isAppInForeground());
        }
        PrefsStore prefs = PrefsStore.getInstance();
        // A connectivity broadcast matches none of the action branches below, so all of its
        // handling happens in this block.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no default network, so both null and
            // unavailable count as offline.
            if (activeNetwork == null || !activeNetwork.isAvailable()){
                if (AppLogger.debugEnabled) {
                    AppLogger.tT("loop", "网络状态已经改变，没有可用网络");
                }
                prefs.saveNewMessagePush(false);
                return;
            }
            String cName = activeNetwork.getTypeName();
            if (AppLogger.debugEnabled) {
                AppLogger.tT("loop", "当前网络名称：" + cName);
            }
            AppLogger.tI("loop","isOpenLoopPush()："+prefs.isNewMessagePushOn());
            // The message alarm is re-armed only when the flag is off. Re-arming it replaces the
            // pending alarm, so doing it on every connectivity change would keep pushing the next
            // poll further out. The other three chains are re-armed every time.
            if (!prefs.isNewMessagePushOn()){
                scheduleLoopAlarm();
                prefs.saveNewMessagePush(true);
            }
            //守护推送轮询保活
            scheduleNearbyLoopAlarm();
            //礼物轮询
            scheduleGiftLoopAlarm();
            //视频轮询
            scheduleVideoLoopAlarm();
        }

        if (AppLogger.debugEnabled) {
            AppLogger.tT("loop", "AlarmReceiver 是否开启轮询取信isOpenLoopPush：" + prefs.isNewMessagePushOn());
            FileNameUtils.log("AlarmReceiver 是否开启轮询取信isOpenLoopPush：" + prefs.isNewMessagePushOn());
        }
        //开机启动，注册固定的系统AlarmManager
        if ("android.intent.action.BOOT_COMPLETED".equals(action)) {
            //轮训
            scheduleLoopAlarm();
            //守护推送轮询保活
            scheduleNearbyLoopAlarm();
            //礼物轮询
            scheduleGiftLoopAlarm();
            //启动保活keepalive进程
            context.sendBroadcast(new Intent("org.alw.start.fork"));
            //轮询取信
        } else if ("com.trinkulite.LOOP_NOTIFICATION".equals(action)) {
            if (AppLogger.debugEnabled) {
                FileNameUtils.log("执行轮询start");
            }
            AppLogger.tI("loop", "执行轮询start");
            // The alarm is re-armed before the request, so the chain continues even when the
            // request fails or the push flag is off.
            scheduleLoopAlarm();
            requestLoopMessages();
            //守护推送轮询保活
        } else if ("com.trinkulite.LOOP_NEARBY".equals(action)) {
            //注册系统AlarmManager
            AppLogger.tI("PushSDK", "再次开启推送服务轮询");
            scheduleNearbyLoopAlarm();
            //更新推送服务注册信息
            int isOpenGetui = PrefsStore.getInstance().getGetuiFlag();
            AppLogger.tI("PushSDK", "isOpenGetui:" + isOpenGetui);
            if (isOpenGetui == 1) {
                PushInitializer.initPush();
            }
            //礼物轮询
        } else if ("com.trinkulite.LOOP_GFIT".equals(action)) {
            //注册系统AlarmManager
            scheduleGiftLoopAlarm();
            // Sends the gift request with this receiver as the callback, after the next gift alarm
            // has already been set from the interval stored so far.
            unregisterGiftLoop();
            //视频轮询
        } else if ("com.trinkulite.VIDEO_MSG_LOOP".equals(action)) {
            AppLogger.tI("loop", "执行轮询VideoMsgLoop");
            //注册系统AlarmManager
            scheduleVideoLoopAlarm();
            handleVideoLoopMsg();
        }
    }

    /**
     * 设置闹钟轮询取信(间隔期闹钟)
     *
     */
    public static void scheduleLoopAlarm() {
        PrefsStore prefs = PrefsStore.getInstance();
        AppLogger.tI("loop", "getLoopTime()：" + prefs.getLoopTime());
        AppLogger.tI("loop", "getBgLoopTime()：" + prefs.getBgLoopTime());
        long delayTime = AppUtils.isAppInForeground() ? prefs.getLoopTime() : prefs.getBgLoopTime();
        scheduleNotificationAlarm(delayTime);
    }

    /**
     * 设置附近轮询消息闹钟
     * 30m推送一次
     */
    public static void scheduleNearbyLoopAlarm() {
        AppLogger.tI("PushSDK", "开启守护推送轮询");
        TrinkApplication app = TrinkApplication.getInstance();
        Intent i = new Intent();
        i.setClass(app, AlarmReceiver.class);
        i.setAction("com.trinkulite.LOOP_NEARBY");
        // Request code 30 and the action identify this alarm. FLAG_UPDATE_CURRENT returns the same
        // PendingIntent on each call, so am.set replaces any alarm still pending instead of adding
        // another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(app, 30, i, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // 1000 * 60 * 30 = 1 800 000 ms, a fixed 30 minutes that still fits in int arithmetic
        // before being added to the long time.
        long delayTime = System.currentTimeMillis() + 1000 * 60 * 30;
        // RTC alarms do not wake the device; they are delivered once it is next awake after the
        // due time.
        am.set(AlarmManager.RTC, delayTime, pendingIntent);
    }


    /**
     * 设置视频闹钟轮询
     *
     */
    public static void scheduleVideoLoopAlarm() {
        PrefsStore prefs = PrefsStore.getInstance();
        // The interval is in seconds and is a long, so delayTime * 1000 is computed in long. For
        // example, 60 gives 60 000 ms.
        long delayTime = prefs.getVideoLoopTime();
        AppLogger.tI("loop", "VideoLoopTime()：" + delayTime);
        TrinkApplication app = TrinkApplication.getInstance();
        Intent i = new Intent();
        i.setClass(app, AlarmReceiver.class);
        i.setAction("com.trinkulite.VIDEO_MSG_LOOP");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(app, 50, i, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC, System.currentTimeMillis() + delayTime * 1000, pendingIntent);
    }




    /**
     * Takes a delay in seconds. The class, action and request code 20 must stay identical to
     * cancelNotificationAlarm, which cancels only a PendingIntent equal to this one.
     */
    public static void scheduleNotificationAlarm(final long seconds) {
        TrinkApplication app = TrinkApplication.getInstance();
        Intent i = new Intent();
        i.setClass(app, AlarmReceiver.class);
        //规定action
        i.setAction("com.trinkulite.LOOP_NOTIFICATION");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(app, 20, i, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC, System.currentTimeMillis() + 1000 * seconds, pendingIntent);
    }


    public static void cancelNotificationAlarm() {
        if (AppLogger.debugEnabled) {
            // stacks[0] is this method and stacks[1] is its caller, so the log shows which file,
            // method and line stopped the polling.
            StackTraceElement[] stacks = new Throwable().getStackTrace();
            AppLogger.tD("loop", String.format("[%s] %s", stacks[1].getFileName()
                    + "->" + stacks[1].getMethodName() + "->" + stacks[1].getLineNumber() + ":",
                    "AlarmReceiver stopNotificationAlarm 关闭轮询 "));
            FileNameUtils.log("AlarmReceiver stopNotificationAlarm 关闭轮询 ");
        }
        Context app = TrinkApplication.getInstance();
        Intent i = new Intent();
        i.setClass(app, AlarmReceiver.class);
        //规定action
        i.setAction("com.trinkulite.LOOP_NOTIFICATION");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(app, 20, i, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // AlarmManager cancels by PendingIntent equality, which is why the intent and request code
        // are rebuilt exactly as in scheduleNotificationAlarm.
        am.cancel(pendingIntent);
    }

    /**
     * Mirrors scheduleVideoLoopAlarm's action and request code 50, so it cancels that alarm.
     */
    public static void cancelVideoLoopAlarm() {
            Context app = TrinkApplication.getInstance();
            Intent i = new Intent();
            i.setClass(app, AlarmReceiver.class);
            //规定action
            i.setAction("com.trinkulite.VIDEO_MSG_LOOP");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(app, 50, i, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pendingIntent);
    }

    private static void handleLoopResponse(final String apiName, Object object){
        if (object instanceof GetLoopMsgResponse) {
            GetLoopMsgResponse response = (GetLoopMsgResponse) object;
            PrefsStore store = PrefsStore.getInstance();
            String lastMsgTime = response.getLastTime();
            if (!StringUtils.isEmpty(lastMsgTime)) {
                store.saveMessageTime(lastMsgTime);
            }
            String lastBoxId = response.getLastMsgBoxId();
            if (!StringUtils.isEmpty(lastBoxId)) {
                store.saveMessageBoxId(lastBoxId);
            }
            ArrayList<MsgBoxBean> msgBoxBeenList = response.getListMsgBox();
            PushMsgBean pushMsgBean = new PushMsgBean();
            // A null or empty list leaves both the list and the single box unset. For type 5, the
            // first entry is also set as the single message box.
            if (msgBoxBeenList!=null && msgBoxBeenList.size()>0){
                pushMsgBean.setListMsgBox(msgBoxBeenList);
                if (response.getType() == 5)
                    pushMsgBean.setMsgBox(msgBoxBeenList.get(0));
            }
            pushMsgBean.setNewReplyMsg(response.getNewReplyMsg());
            pushMsgBean.setText(response.getText());
            pushMsgBean.setTitle(response.getTitle());
            pushMsgBean.setType(response.getType());
            pushMsgBean.setUrl(response.getUrl());
            pushMsgBean.setUserBase(response.getUserBase());
            pushMsgBean.setCode(response.getCode());
            pushMsgBean.setMsgType(response.getMsgType());
            pushMsgBean.setIconUrl(response.getIconUrl());
            // The notifier receives the bean on every message response, including when the list is
            // empty.
            PushNotifier.handlePushMessage(pushMsgBean);

            HeaderNoticeBean headerNotice = response.getHeaderNotice();
            // The header notice is saved with the local time of receipt as its timestamp.
            if (headerNotice != null) {
                //插入抬头
                DBHeadMenu.Tool.saveDBHeadMenu(new DBHeadMenu(headerNotice.getNoticeType(),
                        System.currentTimeMillis(),
                        headerNotice.getContent(),
                        headerNotice.getFuid()));
            }
        } else if (object instanceof GiftLoopMsgResponse) {
            GiftLoopMsgResponse response = (GiftLoopMsgResponse) object;
            if (response != null) {
                UserBean userBase = response.getUser();
                if (userBase != null) {
                    Intent intent = new Intent("com.trinkulite.GFIT_DIALOG");
                    intent.putExtra("userBase_key", userBase);
                    appContext.sendBroadcast(intent);
                }
                long intervalTime = response.getIntervalTime();
                // The stored interval is read in minutes by scheduleGiftLoopAlarm, so it applies
                // from the next scheduling onward, not to the alarm already set.
                PrefsStore.getInstance().saveGiftLoopTime(intervalTime);
            }
        }
        if (AppLogger.debugEnabled) {
            AppLogger.tV("loop", "onSuccess apiName " + apiName + ", object " + object);
            FileNameUtils.log("onSuccess apiName " + apiName + ", object " + object);
        }
    }

    private void handleVideoLoopMsg() {
    }

    @Override
    public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
        if (AppLogger.debugEnabled) {
            AppLogger.tV("loop", "onFailure apiName " + apiName + ", strMsg " + strMsg);
            FileNameUtils.log("onFailure apiName " + apiName + ", strMsg " + strMsg);
        }
    }

    @Override
    public void onSuccess(final String apiName, Object object) {
        // Only the message-poll API is passed to handleLoopResponse. Other API names do nothing
        // here.
        if ("/headsetmsg/headsetgetLoopMsg".equals(apiName)){
            handleLoopResponse(apiName, object);
        } else if ("/headsetmsg/headsetgetVideoLoopMsg".equals(apiName)) {
            //视频轮询结果暂不处理
        }
    }

    @Override
    public void onLoading(String apiName, long current, long total) {

    }

    @Override
    public void onResponeStart(String apiName) {

    }

    /**
     * Requests new messages only while the push flag is on. Type 1 means the app is in the
     * foreground and type 2 means background, and the stored box id and time are sent as the
     * cursor.
     */
    private void requestLoopMessages() {
        PrefsStore prefs = PrefsStore.getInstance();
        if (AppLogger.debugEnabled) {
            AppLogger.tI("loop", "是否开启轮询推送：" + prefs.isNewMessagePushOn());
            FileNameUtils.log("是否开启轮询推送：" + prefs.isNewMessagePushOn());
        }
        if (prefs.isNewMessagePushOn()){
            int type = AppUtils.isAppInForeground()?1:2;
            GetLoopMsgRequest request = new GetLoopMsgRequest(type,prefs.getMessageBoxId(),prefs.getMessageTime());
            ApiClient.getInstance().getLoopMsg(request,GetLoopMsgResponse.class, this);
        }
    }

    /**
     * Polls at once outside the alarm chain, throttled by the application's session start time
     * used as the last refresh time. For example, with a stored 9 000, a call at 10 000 gives 1
     * 000 < 2000 and is skipped, while a call at 12 000 proceeds. It cancels the pending alarm,
     * records the time, always sends type 1, then re-arms the alarm so the next timed poll counts
     * from now.
     */
    public static void refreshLoopMessages(){
        PrefsStore prefs = PrefsStore.getInstance();
        TrinkApplication application = TrinkApplication.getInstance();
        long lastLoopTime = application.getSessionStartTime();
        if (AppLogger.debugEnabled) {
            AppLogger.tD("loop", "上一次刷新轮询消息时间：" + lastLoopTime);
            FileNameUtils.log("上一次刷新轮询消息时间：" + lastLoopTime);
        }
        if (System.currentTimeMillis() - application.getSessionStartTime() < 2000){
            if (AppLogger.debugEnabled) {
                AppLogger.tD("loop", "距离上次请求轮询时间小于：" + 2000);
                FileNameUtils.log("距离上次请求轮询时间小于：" + 2000);
            }
        } else {
            cancelNotificationAlarm();
            application.setSessionStartTime(System.currentTimeMillis());
            GetLoopMsgRequest request = new GetLoopMsgRequest(1,prefs.getMessageBoxId(),prefs.getMessageTime());
            ApiClient.getInstance().getLoopMsg(request, GetLoopMsgResponse.class, new HttpCallback() {
                @Override
                public void onResponeStart(String apiName) {
                }

                @Override
                public void onSuccess(String apiName, Object object) {
                    if (AppLogger.debugEnabled) {
                        AppLogger.tV("loop", "立即刷新轮询消息onSuccess apiName " + apiName + ", object " + object);
                        FileNameUtils.log("立即刷新轮询消息onSuccess apiName " + apiName + ", object " + object);
                    }
                    handleLoopResponse(apiName, object);
                }

                @Override
                public void onLoading(String apiName, long current, long total) {
                }

                @Override
                public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
                    if (AppLogger.debugEnabled) {
                        AppLogger.tV("loop", "onFailure apiName " + apiName + ", strMsg " + strMsg);
                        FileNameUtils.log("onFailure apiName " + apiName + ", strMsg " + strMsg);
                    }
                }
            });
            // Rescheduled right after the request is issued, without waiting for its response.
            scheduleLoopAlarm();
        }
    }
    /**
     * 设置礼物轮询闹钟，间隔以分钟计
     */
    public static void scheduleGiftLoopAlarm() {
        TrinkApplication app = TrinkApplication.getInstance();
        PrefsStore prefs = PrefsStore.getInstance();
        // Converts minutes to milliseconds in long arithmetic; for example, 5 gives 5 * 60 * 1000
        // = 300 000 ms.
        long delayTime = prefs.getGiftLoopTime()*60L*1000L;

        Intent i = new Intent();
        i.setClass(app, AlarmReceiver.class);
        //规定action
        i.setAction("com.trinkulite.LOOP_GFIT");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(app, 35, i, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC, System.currentTimeMillis() + delayTime, pendingIntent);
    }

    private void unregisterGiftLoop() {
        //礼物轮询
        ApiClient.getInstance().getGiftLoopMsg(GiftLoopMsgResponse.class, this);
    }

}
