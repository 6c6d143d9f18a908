package com.brividor.widget;

import android.content.Context;
import android.text.Html;

import com.brividor.R;
import com.brividor.ViewResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Strip over a playing video that rolls through its comments one by one.
 */
public class RollVideoPlayView extends RollTextFlipper {

    public RollVideoPlayView(Context context) {
        super(context);
    }

    /** Each comment is rich text: the name in colour, then the comment. */
    public void startRoll(List<String> comments) {
        List<CharSequence> lines = new ArrayList<>();
        for (String comment : comments) {
            lines.add(Html.fromHtml(comment));
        }
        roll(lines, R.layout.video_play_roll_item, ViewResourceIds.tv_video_play_roll_item_content);
    }
}
