/*
 * Keeps messages in one static map keyed by id, and builds a MessageBean from a QaMsgBean.
 */
package com.brividor.util;

import android.text.TextUtils;

import com.brividor.model.bean.MessageBean;
import com.brividor.model.bean.QaMsgBean;

import java.util.HashMap;
import java.util.Map;

public class MessageCache {
    private static Map<String, MessageBean> cache = new HashMap<>();

    public static void put(String id, MessageBean message) {

        // Empty ids, null messages and the id "1" are never stored.
        if (TextUtils.isEmpty(id))
            return;
        if (message == null)
            return;
        if ("1".equals(id))
            return;
        if (cache.containsKey(id))
            cache.remove(id);
        try {
            cache.put(id, message);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            clear();
        }
    }

    public static void clear() {
        cache.clear();
    }

    /**
     * Copies audio time, type and text; the uid is set only when the source has a user base, and
     * the argument must be non-null.
     */
    public static MessageBean toMessageBean(QaMsgBean messageBean) {
        MessageBean message = new MessageBean();
        message.setAudioTime(messageBean.getAuidoTime());
        message.setMsgType(messageBean.getType());
        message.setContent(messageBean.getMsg());
        if (messageBean.getUserBase() != null)
            message.setUid(messageBean.getUserBase().getId());
        return message;
    }

}
