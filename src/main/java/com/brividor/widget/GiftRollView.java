package com.brividor.widget;

import android.content.Context;

import com.brividor.R;
import com.brividor.ViewResourceIds;

import java.util.List;

/**
 * Strip over the chat that rolls through the gift notes one by one.
 */
public class GiftRollView extends RollTextFlipper {

    public GiftRollView(Context context) {
        super(context);
    }

    public void setGifts(List<String> gifts) {
        roll(gifts, R.layout.gift_roll_item, ViewResourceIds.tv_msg_text_roll);
    }
}
