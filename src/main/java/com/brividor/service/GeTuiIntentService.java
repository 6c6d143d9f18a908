/*
 * Receives callbacks from the push SDK. When a client id arrives, it tries to bind the signed-in
 * user's id as an alias and reports the outcome to the server. Pass-through message payloads are
 * decoded and handed to PushMessageHandler. The remaining callbacks only log or do nothing.
 */
package com.brividor.service;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.brividor.TrinkApplication;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.request.UploadClientIdRequest;
import com.brividor.network.ApiClient;
import com.brividor.push.PushMessageHandler;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class GeTuiIntentService extends GTIntentService {

    /**
     * 接收 cid
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        AppLogger.infoWithTag("PushSDK", "onReceiveClientId -> clientid = " + clientid);
        TrinkApplication myApplication = TrinkApplication.getInstance();
        // Status codes sent to the server: 1 means the alias was bound, 2 means bindAlias returned
        // false, 3 means the client id was empty, and 4 means bindAlias threw or no user is signed
        // in.
        int statusCode;

        UserBaseBean user = myApplication.getCurrentUser();
        if (!StringUtils.isEmpty(clientid)) {
            if (null != user) {
                try {
                    boolean isSuc = PushManager.getInstance().bindAlias(context, user.getId());
                    statusCode = isSuc ? 1 : 2;
                } catch (Exception e) {
                    statusCode = 4;
                }
            } else {
                statusCode = 4;
            }
        } else {
            statusCode = 3;
        }
        // The status is reported only when a user exists, so code 4 from a missing user is never
        // sent. An empty client id with a signed-in user sends code 3.
        if (null != user) {
            UploadClientIdRequest requestBody = new UploadClientIdRequest(clientid, statusCode);
            ApiClient.getInstance().uploadClientId(requestBody);
        }

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        // Null or empty payloads are logged and dropped before decoding.
        if (payload == null || payload.length == 0) {
            AppLogger.infoWithTag("PushSDK", "个推推送--透传消息为空");
            return;
        }
        // The payload is decoded with the platform default charset, which is UTF-8 on Android.
        String data = new String(payload);
        AppLogger.infoWithTag("PushSDK", "个推推送--收到消息");
        PushMessageHandler.getInstance().handleMessage(context, data);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        AppLogger.infoWithTag("PushSDK", "onReceiveOnlineState -> " + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

        AppLogger.infoWithTag("PushSDK", "onReceiveCommandResult -> " + cmdMessage.getPkgName());
    }

    /**
     * Arrival and click of notification messages do nothing here.
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        AppLogger.infoWithTag("PushSDK", "onReceiveServicePid -> " + pid);
    }
}
