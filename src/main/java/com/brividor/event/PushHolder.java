/*
 * Wraps one PushBean given at construction; getPush hands back that same reference.
 */
package com.brividor.event;

import com.brividor.model.bean.PushBean;

// 推送消息
public class PushHolder {
    private PushBean push;

    public PushHolder(PushBean push) {
        this.push = push;
    }

    public PushBean getPush() {
        return push;
    }
}
