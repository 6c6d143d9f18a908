package com.brividor.widget;

import android.content.Context;

import com.brividor.R;
import com.brividor.ViewResourceIds;

import java.util.List;

/**
 * Strip over a playing video that rolls through its comments one by one.
 */
public class RollVideoPlayView extends RollTextFlipper {

    public RollVideoPlayView(Context context) {
        super(context);
    }

    public void startRoll(List<String> comments) {
        roll(comments, R.layout.video_play_roll_item, ViewResourceIds.tv_video_play_roll_item_content);
    }
}
