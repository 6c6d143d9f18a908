/*
 * Turns raw pushed text into app actions. handleMessage parses JSON into a PushBean, drops it when
 * a signed-in user's id differs from the receiver id, and branches on the app push type. Depending
 * on that type, a push opens a call or invite screen, shows a notice window, broadcasts a
 * call-state action or posts an event on the app event bus. Before opening a call-related screen,
 * each of these paths checks isVoiceChatting and opens nothing while a call is in progress.
 * Activities are started with FLAG_ACTIVITY_NEW_TASK because the context passed in is not assumed
 * to be an activity.
 */
package com.brividor.push;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import com.brividor.TrinkApplication;
import com.brividor.event.LevelBox;
import com.brividor.event.PushHolder;
import com.brividor.event.PushRecord;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.bean.PushBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.bean.VideoChatPushMsgBean;
import com.brividor.r.reflect.JsonConverter;
import com.brividor.realcall.CallAnsweringActivity;
import com.brividor.realcall.VideoChatActivityBase;
import com.brividor.realcall.VoiceChatActivityBase;
import com.brividor.realcall.VoiceStrategyInviteActivityBase;
import com.brividor.third.fackbook.FaceBookEventUtil;
import com.brividor.ui.activity.CallChatActivityBase;
import com.brividor.ui.activity.MessageContentActivity;
import com.brividor.ui.activity.NoticeWindowActivity;
import com.brividor.ui.activity.NoticeWindowTopActivity;
import com.brividor.util.AppUtils;
import com.brividor.util.EventBusHelper;

public class PushMessageHandler {

    private static PushMessageHandler instance;

    /**
     * Synchronized so that threads calling this at the same time on first use still create only
     * one instance.
     */
    public static synchronized PushMessageHandler getInstance() {
        if (instance == null) {
            instance = new PushMessageHandler();
        }
        return instance;
    }

    /**Handles a push of the message kind by its message type.**/

    private void dispatchPush(Context context, PushBean pushBean) {
        // A null bean is ignored before the screen is woken.
        if (pushBean == null) {
            return;
        }

        // Every non-null push of this kind lights the screen, even when the branch below then
        // opens nothing.
        wakeScreen(context);
        //deal push msg type
        int msgType = pushBean.getMsgType();
        // msgType 32 opens the call chat screen for the sender, 33 opens a voice invite with
        // invite type 1, and any other value is posted as a PushRecord and then shown as a
        // notification.
        switch (msgType) {
            case 32:
                UserBaseBean tempUserBase = pushBean.getSendUser();
                if (tempUserBase != null) {
                    // Skipped while a call screen is on top or a call flag is set, so the incoming
                    // push does not interrupt it.
                    if (isVoiceChatting()) {
                        return;
                    }
                    Intent intent = new Intent(context, com.brividor.ui.activity.CallChatActivityBase.class);
                    intent.putExtra("userBase_key", tempUserBase);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            case 33:
                UserBaseBean chatUser = pushBean.getSendUser();
                if (chatUser != null) {
                    startVoiceInvite(context, 1, chatUser);
                }
                break;
            default:
                EventBusHelper.getInstance().post(new PushRecord(pushBean, 1));
                showNotification(context, pushBean);
               break;

        }//end switch
    }

    /**Parses a pushed JSON message and dispatches it by its push type.**/
    public void handleMessage(Context context, String msgTxt) {

        // Empty text or a null context is ignored without logging.
        if (!StringUtils.isEmpty(msgTxt) && context != null) {
            AppLogger.infoWithTag("PushSDK", "\u900f\u4f20\u6d88\u606f-> " + msgTxt);
            try {
                JsonConverter gson = new JsonConverter();
                // Any exception from parsing or from the handlers below is caught at the end and
                // only logged.
                PushBean pushBean = gson.fromJson(msgTxt, PushBean.class);
                if (pushBean != null) {
                    String receiUserId = pushBean.getReceiUserId();
                    UserBaseBean mine = TrinkApplication.getInstance().getCurrentUser();
                    // The filter applies only while a user is signed in; with no current user
                    // every push passes. A receiver id that differs, including a null one, drops
                    // the push.
                    if (mine != null && !(mine.getId().equals(receiUserId))) {
                        AppLogger.infoWithTag("PushSDK", "\u4e0d\u662f\u6211\u7684\u4fe1\uff0c\u5219\u62e6\u622a\u963b\u65ad:" + receiUserId);
                        return;
                    }
                    int pushTypeInt = pushBean.getAppPushType();
                    AppLogger.info("PushSDK\u7c7b\u578b===" + pushTypeInt);
                    // Types 1, 2 and 6 lead to screens or notifications. Types 4, 7, 8 and 11 to
                    // 16 are posted as a PushHolder. Types 17 and 18 post a LevelBox carrying that
                    // number, and 17 also logs a payment success event. Any other type is ignored.
                    if (pushTypeInt == 1) {
                            dispatchPush(context, pushBean);
                    } else if (pushTypeInt == 2) {  //video call push
                        handleVideoPush(context, pushBean);
                    } else if (pushTypeInt == 6) {
                        UserBaseBean chatUser = pushBean.getSendUser();
                        if (chatUser != null) {
                            // Voice invites from this push type use invite type 2, while msgType
                            // 33 in dispatchPush uses 1.
                            startVoiceInvite(context, 2, chatUser);
                        }
                    } else if (pushTypeInt == 4 || pushTypeInt == 7
                    || pushTypeInt == 8 || pushTypeInt == 11
							|| pushTypeInt == 12 || pushTypeInt == 13
							|| pushTypeInt == 14 || pushTypeInt == 15
							|| pushTypeInt == 16) {
                        postPushEvent(pushBean);
                    }else if(pushTypeInt == 17){
						FaceBookEventUtil.getInstance().logDokyPay_successEvent();
						EventBusHelper.getInstance().post(new LevelBox(17));
					}else if(pushTypeInt == 18){
						EventBusHelper.getInstance().post(new LevelBox(18));
					}
                }
            } catch (Exception e) {
                AppLogger.infoWithTag("PushSDK", "\u6d88\u606f\u63d0\u9192Exception:" + e.toString());
            }
        }
    }

    /**
     * Always broadcasts the sender's nick name and the content on the windowInfo action, then
     * chooses a popup. Unlocked with the app in the background always shows the top window, and
     * unlocked in the foreground shows it only when the vibration flag is 1. A locked screen opens
     * NoticeWindowActivity instead.
     */
    private void showNotification(Context context, PushBean pushBean) {
        UserBaseBean userBase = pushBean.getSendUser();
        // With no sender, neither the broadcast nor a popup happens.
        if (userBase == null) {
            return;
        }
        String nickName = userBase.getNickName();
        String content = pushBean.getPushContent();
        Intent intentWindow = new Intent("com.trinkulite.windowInfo");
        intentWindow.putExtra("text", nickName);
        intentWindow.putExtra("content", content);
        Bundle data = new Bundle();
        data.putSerializable("userBase", userBase);
        intentWindow.putExtras(data);
        context.sendBroadcast(intentWindow);
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // The screen counts as unlocked only when neither the keyguard is locked nor restricted
        // input mode is on.
        if (!km.isKeyguardLocked() && !km.inKeyguardRestrictedInputMode()) {
            //screen not locked
            if (AppUtils.isAppInForeground()) {
                AppLogger.infoWithTag("PushSDK", "\u524d\u53f0\uff0c\u672a\u9501\u5c4f\u6d88\u606f1111");
                if (pushBean.getVibrationFlag() == 1) {
                    showNoticeWindowTop(context, userBase, content);
                }
            } else {
                AppLogger.infoWithTag("PushSDK", "\u540e\u53f0\uff0c\u672a\u9501\u5c4f\u6d88\u606f2222");
                showNoticeWindowTop(context, userBase, content);
            }
        } else {
            //locked screen pop-up window
            AppLogger.infoWithTag("PushSDK", "\u9501\u5c4f\u6d88\u606f\u63d0\u9192:" + nickName);
            Intent i = new Intent(context, NoticeWindowActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("text", nickName);
            Bundle extras = new Bundle();
            extras.putSerializable("userBase", userBase);
            extras.putString("content", content);
            i.putExtras(extras);
            context.startActivity(i);
        }
    }


    /**
     * Wraps the bean in a PushHolder and posts it on the app event bus; a null bean posts nothing.
     */
    private void postPushEvent(PushBean pushBean) {
        if (pushBean != null) {
            PushHolder holder = new PushHolder(pushBean);
            EventBusHelper.getInstance().post(holder);
        }
    }


    /**
     * Branches on the video message's own push type. Type 1 opens the answering screen unless a
     * call is in progress. Types 2, 4 and 6 broadcast the cancel, refuse and force-end actions,
     * but only when the push's channel matches. A missing video message or any other type does
     * nothing.
     */
    private void handleVideoPush(Context context, PushBean pushBean) {
        VideoChatPushMsgBean videoPush = pushBean.getVideoMsg();
        if (videoPush != null) {
            int pushType = videoPush.getPushType();
            if (pushType == 1) { //call a video
                if (isVoiceChatting()) {
                    return;
                }
                UserBaseBean userBase = videoPush.getSendUser();
                if (userBase != null) {
                    Intent i = new Intent(context, CallAnsweringActivity.class);
                    i.putExtra("videoChatPushMsg", videoPush);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    // The screen is woken only after the answering screen has been started, and
                    // only when a sender is present.
                    wakeScreen(context);
                }
            } else if (pushType == 2) {   //video call cancelled
                if (!isSameChannel(videoPush)) {
                    return;
                }
                Intent pushHangUp = new Intent("com.look.VIDEO_CANCEL");
                context.sendBroadcast(pushHangUp);
            } else if (pushType == 4) {  //video call refused
                if (!isSameChannel(videoPush)) {
                    return;
                }
                Intent pushRefuse = new Intent("com.look.VIDEO_REFUSE");
                context.sendBroadcast(pushRefuse);
            } else if (pushType == 6) {    //forced end
                if (!isSameChannel(videoPush)) {
                    return;
                }
                AppLogger.infoWithTag("PushSDK", "\u6536\u5230\u4e2a\u63a8\u901a\u77e5_\u5f3a\u5236\u7ed3\u675f(\u6302\u65ad)");
                Intent forceEnd = new Intent("com.look.FORCE_END");
                context.sendBroadcast(forceEnd);
            }
        }
    }

    /**
     * Opens the voice invite screen for the given user with pType as its invite type, unless a
     * call is already in progress.
     */
    private void startVoiceInvite(Context context, int pType, UserBaseBean userBase) {
        if (isVoiceChatting()) {
            return;
        }
        Intent i = new Intent(context, VoiceStrategyInviteActivityBase.class);
        i.putExtra("voiceStrategyUser", userBase);
        i.putExtra("inviteType", pType);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);

    }

    /**
     * Opens the top notice window only when none of the listed screens is on top: the notice
     * window itself, the message screen or a call screen. This keeps popups from stacking or
     * covering a conversation or call.
     */
    private void showNoticeWindowTop(Context context, UserBaseBean userBase, String content) {
        if (!AppUtils.isTopActivity(NoticeWindowTopActivity.class)
                && !AppUtils.isTopActivity(MessageContentActivity.class)
                && !AppUtils.isTopActivity(com.brividor.ui.activity.CallChatActivityBase.class)
                && !AppUtils.isTopActivity(CallAnsweringActivity.class)
                && !AppUtils.isTopActivity(VoiceChatActivityBase.class)
                && !AppUtils.isTopActivity(VideoChatActivityBase.class)
                && !AppUtils.isTopActivity(VoiceStrategyInviteActivityBase.class)
                ) {
            Intent i = new Intent(context, NoticeWindowTopActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle extras = new Bundle();
            extras.putSerializable("userBase", userBase);
            extras.putString("content", content);
            i.putExtras(extras);
            context.startActivity(i);
        }
    }

    /**screen on**/
    private void wakeScreen(Context context) {
        // Acquires and immediately releases a bright wake lock with ACQUIRE_CAUSES_WAKEUP. The
        // acquire turns the screen on, and after the release the screen follows its normal
        // timeout.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        int flag = PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.SCREEN_BRIGHT_WAKE_LOCK;
        final PowerManager.WakeLock wakeLock = pm.newWakeLock(flag, "bright");
        wakeLock.acquire();
        wakeLock.release();
    }

    /**video voice forbid**/
    public boolean isVoiceChatting() {
        // A call counts as in progress when any call-related screen is on top.
        if (AppUtils.isTopActivity(CallAnsweringActivity.class)
                || AppUtils.isTopActivity(VideoChatActivityBase.class)
                || AppUtils.isTopActivity(VoiceChatActivityBase.class)
                || AppUtils.isTopActivity(VoiceStrategyInviteActivityBase.class)
                || AppUtils.isTopActivity(com.brividor.ui.activity.CallChatActivityBase.class)
                ) {
            AppLogger.infoWithTag("PushSDK", "isVoiceChating---isActivityTop");
            return true;
        }
        // Failing that, a page count of exactly 1, or else a total count of exactly 1, also
        // returns true. For example, 0 or 2 for both counts returns false.
        if (TrinkApplication.getInstance().getPageCount() == 1) {
            AppLogger.infoWithTag("PushSDK", "isVoiceChating---voiceChatingFlag==1");
            return true;
        } else if (TrinkApplication.getInstance().getTotalCount() == 1) {
            AppLogger.infoWithTag("PushSDK", "isVoiceChating---VoiceInvitaingFlag==1");
            return true;
        }
        return false;
    }

    /**Whether the push belongs to the current channel.**/
    private boolean isSameChannel(VideoChatPushMsgBean videoPush) {
        // Returns true only when the push has a non-empty channel id equal to the value from
        // getAppVersion. A null push, an empty id or a mismatch returns false, and handleVideoPush
        // then drops the cancel, refuse or force-end push.
        if (videoPush != null) {
            String channelIdPush = videoPush.getChannelId();
            String channelId = TrinkApplication.getInstance().getAppVersion();
            if (!StringUtils.isEmpty(channelIdPush)) {
                if (channelIdPush.equals(channelId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
