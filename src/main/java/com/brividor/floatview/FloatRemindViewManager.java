/*
 * createFloatRemindView builds a hidden box on a layer over the activity's content;
 * showFloatRemindView finds it by id, fills in text and head, starts the ripple, shows it and
 * schedules removeFloatRemindView after 15 s. removeFloatRemindView hides the box, stops the
 * ripple and drops the timer. Because the listener and timer are static, a show on one activity
 * cancels a hide pending for another, and the listener set last serves every box.
 */
package com.brividor.floatview;

import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.R;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.response.UserPush;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.GlideImageLoader;
import com.brividor.widget.RippleBackground;

/**
 * Floating message box at the top right of a page: the pushing user's head with a ripple and the
 * pushed text. Same static-state pattern as the other float managers: one shared listener and
 * auto-close timer for all activities.
 */
public class FloatRemindViewManager {
    /**
     * One listener for every activity; the last one set wins, and null makes taps do nothing.
     */
    private static FloatRemindClickListener floatListener;
    /**
     * Created on the first show and bound to that thread's Looper; removeFloatRemindView sets it
     * back to null.
     */
    private static Handler autoCloseTimer;

    public static void createFloatRemindView(final TrinkBaseActivity context) {
        // The box sits in a layer above the activity's content view.
        FrameLayout frameLayout = FloatLayer.overContent(context);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        // 80 dp from the top and 10 dp from the right, converted to pixels.
        layoutParams.topMargin = AppUtils.dpToPx(80);
        layoutParams.rightMargin = AppUtils.dpToPx(10);
        // Inflated with attachToRoot false so the layout params built above are the ones used.
        View remindView = LayoutInflater.from(context).inflate(R.layout.float_remind_view, frameLayout, false);
        frameLayout.addView(remindView, layoutParams);
        // This id is how show and remove find the box later.
        remindView.setId(ViewResourceIds.remind_View);
        remindView.setVisibility(View.GONE);
    }

    public static void removeFloatRemindView(final TrinkBaseActivity context) {
        // Null when create never ran for this activity; the timer is still cleared.
        View view = context.findViewById(ViewResourceIds.remind_View);
        if (view != null) {
            view.setVisibility(View.GONE);
            ((RippleBackground) view.findViewById(ViewResourceIds.rb_float_remind_ripplr)).stopRippleAnimation();
        }
        // Removing callbacks before dropping the Handler cancels any pending auto-close.
        if (autoCloseTimer != null) {
            autoCloseTimer.removeCallbacksAndMessages(null);
            autoCloseTimer = null;
        }
    }

    public static void setFloatRemindClickListener(FloatRemindClickListener clickListener) {
        floatListener = clickListener;
    }

    /** Needs createFloatRemindView to have run for this activity; otherwise nothing shows. */
    public static void showFloatRemindView(final TrinkBaseActivity context, UserPush user, String content) {
        final View view = context.findViewById(ViewResourceIds.remind_View);
        if (view == null) {
            return;
        }
        ((TextView) view.findViewById(ViewResourceIds.tv_float_remind_content)).setText(content);
        // With no user or no image, the head keeps whatever image it showed before.
        ImageBean image = user == null ? null : user.getImage();
        if (image != null) {
            // The thumbnail is preferred; the full image is used only when there is no thumbnail.
            String url = image.getThumbnailUrl() != null ? image.getThumbnailUrl() : image.getImageUrl();
            GlideImageLoader.getInstance().loadCircle(context, (ImageView) view.findViewById(ViewResourceIds.iv_float_remind_head), url);
        }
        ((RippleBackground) view.findViewById(ViewResourceIds.rb_float_remind_ripplr)).startRippleAnimation();
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so a later setFloatRemindClickListener applies
                // to a box already shown.
                if (floatListener != null) {
                    floatListener.onClickFloatRemind();
                }
            }
        });
        // Hides the box after 15 s; a newer show restarts the count.
        if (autoCloseTimer == null) {
            autoCloseTimer = new Handler();
        }
        // Drops any pending hide, so the latest show gets the full 15 s.
        autoCloseTimer.removeCallbacksAndMessages(null);
        autoCloseTimer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Hides the box on the activity captured when this show ran.
                removeFloatRemindView(context);
            }
        }, 15000);
    }

    public interface FloatRemindClickListener {
        void onClickFloatRemind();
    }
}
