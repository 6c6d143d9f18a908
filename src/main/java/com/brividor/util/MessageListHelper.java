/*
 * Appends one placeholder message, type -5 with empty content, to a list that contains any type-31
 * message.
 */
package com.brividor.util;

import com.brividor.model.bean.MessageBean;

import java.util.ArrayList;
import java.util.Iterator;

public class MessageListHelper {
    // 创建消息列表占位消息
    private static MessageBean createPlaceholderMessage() {
        MessageBean messageBean = new MessageBean();
        messageBean.setMsgType(-5);
        messageBean.setContent("");
        return messageBean;
    }

    // 列表中有类型为 31 的消息时，追加一条占位消息
    public static void addPlaceholderIfMissing(ArrayList<MessageBean> list) {
        boolean found = false;
        if (list != null) {
            Iterator<MessageBean> it = list.iterator();
            while (true) {
                if (it.hasNext()) {
                    MessageBean msg = it.next();
                    if (msg != null && msg.getMsgType() == 31) {
                        found = true;
                    }
                } else {
                    break;
                }
            }
            // Appends at most once per call, but does not look for an existing placeholder, so
            // repeated calls each add one; a null list or null entries are skipped.
            if (found) {
                list.add(createPlaceholderMessage());
            }
        }
    }
}
