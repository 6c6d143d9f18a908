/*
 * Inflates the distance layout for the given context, keeps the inflated view in a private field
 * and looks up its distance text view.
 */
package com.brividor.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;

public class DistanceView {
    private View view;
    public DistanceView(Context context) {
        view = View.inflate(context, LayoutRes.message_content_distance_layout, null);
        TextView tvDistance = view.findViewById(ViewResourceIds.tv_distance);
    }
}
