/*
 * Static helpers for an in-app call badge placed over the activity content. create adds the badge
 * hidden; show makes it visible with a tap that opens VoiceChatActivityBase and hides it again;
 * remove hides it; updateInAppChatTime sets its time text. The badge is never detached here. Every
 * call after create finds it by its fixed id through activity.findViewById and does nothing, apart
 * from a log line, when that activity has none.
 */
package com.brividor.realcall;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.floatview.FloatLayer;
import com.brividor.ui.TrinkBaseActivity;

public class FloatInAppChatManager {
    public static void createFloatInAppChatView(TrinkBaseActivity activity) {
        FrameLayout frameLayout = FloatLayer.overContent(activity);
        // -2 wraps content on both sides. Gravity 53 pins the badge to the top-right corner, 65 dp
        // from the top and 10 dp from the right, the same offsets as the overlay window in
        // ChatFloatTool.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = 53;
        params.topMargin = AppUtils.dpToPx(65.0F);
        params.rightMargin = AppUtils.dpToPx(10.0F);
        FloatInAppChatView floatInAppChatView = new FloatInAppChatView(activity);
        floatInAppChatView.setLayoutParams(params);
        frameLayout.addView(floatInAppChatView);
        // The other methods search for this id. Calling create twice on one activity adds two
        // views with the same id, and findViewById returns only one of them.
        floatInAppChatView.setId(ViewResourceIds.in_app_chat_View);
        floatInAppChatView.setVisibility(View.GONE);
    }

    public static void removeFloatInAppChatView(TrinkBaseActivity activity) {
        FloatInAppChatView floatInAppChatView = (FloatInAppChatView)activity.findViewById(ViewResourceIds.in_app_chat_View);
        if (floatInAppChatView != null) {
            floatInAppChatView.setVisibility(View.GONE);
        }

    }

    public static void showFloatInAppChatView(final TrinkBaseActivity context) {
        FloatInAppChatView floatInAppChatView = (FloatInAppChatView)context.findViewById(ViewResourceIds.in_app_chat_View);
        if (floatInAppChatView != null) {
            floatInAppChatView.setVisibility(View.VISIBLE);
            // Each show replaces the click listener. A tap starts the call screen in a new task
            // and then hides the badge.
            floatInAppChatView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(context, VoiceChatActivityBase.class);
                    intent.setFlags(268435456);
                    context.startActivity(intent);
                    FloatInAppChatManager.removeFloatInAppChatView(context);
                }
            });
        }

    }

    public static void updateInAppChatTime(TrinkBaseActivity activity, String time) {
        FloatInAppChatView floatInAppChatView = (FloatInAppChatView)activity.findViewById(ViewResourceIds.in_app_chat_View);
        if (floatInAppChatView != null) {
            AppLogger.infoWithTag("Test", "updateInAppChatTime:" + time);
            floatInAppChatView.setTimeTextView(time);
        } else {
            AppLogger.infoWithTag("Test", "null---updateInAppChatTime:" + time);
        }

    }
}
