/*
 * Carries one OnlinePrivateBean in the public chat field, set by the constructor.
 */
package com.brividor.event;

import com.brividor.model.bean.OnlinePrivateBean;

public class OnlineChatHolder {
    public OnlinePrivateBean chat;

    public OnlineChatHolder(OnlinePrivateBean chat) {

        this.chat = chat;
    }
}
