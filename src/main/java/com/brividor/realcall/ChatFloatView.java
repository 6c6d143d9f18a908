/*
 * A linear layout that inflates the chat float layout into itself and starts its time label at
 * "00:01". Tapping the inner chat layout opens VoiceChatActivityBase, and setTimeTextView replaces
 * the label text.
 */
package com.brividor.realcall;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;

public class ChatFloatView extends LinearLayout {
    private WindowManager.LayoutParams mParams;
    private TextView tv_chat_float_time;

    public ChatFloatView(final Context context) {
        super(context);
        View view = LayoutInflater.from(this.getContext()).inflate(LayoutRes.chat_float_view, this);
        ((LinearLayout)view.findViewById(ViewResourceIds.chat_float_layout)).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, VoiceChatActivityBase.class);
                // The context handed in may not be an activity, so the new-task flag is set to let
                // the call screen start from it.
                intent.setFlags(268435456);
                context.startActivity(intent);
            }
        });
        this.tv_chat_float_time = (TextView)view.findViewById(ViewResourceIds.tv_chat_float_time);
        this.tv_chat_float_time.setText("00:01");
    }

    public void setParams(WindowManager.LayoutParams params) {
        this.mParams = params;
    }

    public void setTimeTextView(String time) {
        if (this.tv_chat_float_time != null) {
            this.tv_chat_float_time.setText(time);
        }
    }
}
