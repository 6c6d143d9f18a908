package com.brividor.baseBaseUi.base.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list for screens that put a header of their own under the refresh header.
 */
public class TowHeadRefreshListView extends PullRefreshListView {

    public TowHeadRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
