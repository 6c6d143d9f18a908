/*
 * Reads one flag from the application's fetched configuration to decide whether the heart mark is
 * pinned at the top of the message list.
 */
package com.brividor.util;

import com.brividor.TrinkApplication;
import com.brividor.model.bean.OtherBean;
import com.brividor.model.response.GetConfigInfoResponse;

import java.util.ArrayList;

public class ConfigHelper {
    public ConfigHelper() {
        new ArrayList<>();
    }

    /**
     * 消息列表心跳标记置顶
     */
    public static boolean isMsgListHeartTop() {
        GetConfigInfoResponse getConfigInfoResponse = TrinkApplication.getInstance().getConfigInfo();
        boolean heartIsTopVisible = false;
        if (getConfigInfoResponse != null) {
            OtherBean otherBean = getConfigInfoResponse.getOtherCfg();
            // Only a flag of exactly 1 turns it on; missing config, missing other-config or any
            // other value gives false.
            if (otherBean != null && otherBean.getMsgListHeartTopFlag() == 1) {
                heartIsTopVisible = true;
            }
        }
        return heartIsTopVisible;
    }

}
