/*
 * Carries one OnlinePlayUserBean in the public player field, set by the constructor.
 */
package com.brividor.event;

import com.brividor.model.bean.OnlinePlayUserBean;

public class OnlinePlayHolder {
    public OnlinePlayUserBean player;

    public OnlinePlayHolder(OnlinePlayUserBean player) {
        this.player = player;
    }
}
