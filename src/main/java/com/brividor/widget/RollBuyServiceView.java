package com.brividor.widget;

import android.content.Context;

import com.brividor.R;
import com.brividor.ViewResourceIds;

import java.util.List;

/**
 * Strip on the VIP page that rolls through the recent purchase notes one by one.
 */
public class RollBuyServiceView extends RollTextFlipper {

    public RollBuyServiceView(Context context) {
        super(context);
    }

    public void setData(List<String> data) {
        roll(data, R.layout.buy_service_roll_item, ViewResourceIds.tv_buy_service_roll_item_content);
    }
}
