/*
 * Shows a user's distance in a text view when a boolean resource, read on each call, enables the
 * feature.
 */
package com.brividor.util;

import android.view.View;
import android.widget.TextView;

import com.brividor.BoolRes;
import com.brividor.TrinkApplication;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.bean.UserBaseBean;

public class DistanceTextHelper {
    private static boolean isDistanceEnabled() {
        boolean visible = TrinkApplication.getInstance().getResources().getBoolean(BoolRes.personalLetterDistanceShow);
        return visible;
    }
    public static void showDistance(TextView distanceTextView, UserBaseBean userBaseBean) {
        if (distanceTextView != null && isDistanceEnabled()) {
            // Acts only while the view is not yet visible, so a distance already shown is not
            // refreshed and an empty distance never hides it; userBaseBean must be non-null here.
            if (!StringUtils.isEmpty(userBaseBean.getDistance()) && distanceTextView.getVisibility() != View.VISIBLE) {
                    distanceTextView.setVisibility(View.VISIBLE);
                    distanceTextView.setText(userBaseBean.getDistance());
            }

        }
    }
}
