/*
 * Wraps one HotRemindBean passed to the constructor and returns that same reference from
 * getRemind.
 */
package com.brividor.event;

import com.brividor.model.bean.HotRemindBean;

public class RemindHolder {
    private HotRemindBean remind;

    public RemindHolder(HotRemindBean remind) {
        this.remind = remind;
    }

    public HotRemindBean getRemind() {
        return remind;
    }
}
