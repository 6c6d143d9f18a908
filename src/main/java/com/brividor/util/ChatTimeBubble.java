/*
 * Builds a centred timestamp label for a chat list: a full-width LinearLayout row that wraps a
 * small white TextView on a drawable background.
 */
package com.brividor.util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.DrawableIds;

/**
 * 聊天详情列表时间框组件
 */
public class ChatTimeBubble {

    // 创建时间气泡
    public static View createTimeBubble(Context context, String timeText) {
        // 外层容器
        LinearLayout container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER);
        // These padding values and the TextView's are raw pixels, not dp, so they look smaller on
        // denser screens.
        container.setPadding(40, 20, 40, 30);
        // AbsListView parameters let the container be returned directly as an adapter item view.
        container.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        // 时间文本框
        TextView timeBubble = new TextView(context);
        timeBubble.setBackgroundResource(DrawableIds.message_chat_time_bg);
        timeBubble.setPadding(8, 8, 8, 8);
        timeBubble.setGravity(Gravity.CENTER);
        timeBubble.setText(timeText);
        timeBubble.setTextColor(Color.parseColor("#ffffff"));
        timeBubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        container.addView(timeBubble);

        return container;
    }
}
