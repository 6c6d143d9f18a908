/*
 * A linear layout that inflates the same chat float layout as ChatFloatView and starts its time
 * label at "00:01". setTimeTextView replaces the label text. It has no click handling of its own;
 * FloatInAppChatManager attaches that.
 */
package com.brividor.realcall;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.ui.TrinkBaseActivity;

public class FloatInAppChatView extends LinearLayout {
    private LinearLayout chat_float_layout;
    private TrinkBaseActivity context;
    private TextView tv_chat_float_time;

    public FloatInAppChatView(TrinkBaseActivity context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(LayoutRes.chat_float_view, this);
        this.tv_chat_float_time = (TextView)this.findViewById(ViewResourceIds.tv_chat_float_time);
        this.tv_chat_float_time.setText("00:01");
    }

    public void setTimeTextView(String time) {
        if (this.tv_chat_float_time != null) {
            this.tv_chat_float_time.setText(time);
        }

    }
}
