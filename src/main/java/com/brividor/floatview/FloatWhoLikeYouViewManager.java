/*
 * Shows a floating "who likes you" card using static state shared across calls.
 * createFloatWhoLikeYouView must run first. It adds a hidden FloatWhoLikeYouView with id
 * ViewResourceIds.who_like_you_view at the top-left of the FloatLayer.overContent frame.
 * showFloatWhoLikeYouView finds the card by id and bounces the pair-love image. After 1.9 s it
 * reveals the love-number row with an endless wobble. It also fills in the text and avatar, then
 * schedules a hide at 15 s on a static Handler. removeFloatWhoLikeYouView hides the card and
 * cancels that Handler's work.
 */
package com.brividor.floatview;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.ViewResourceIds;
import com.brividor.model.bean.ImageBean;
import com.brividor.ui.TrinkBaseActivity;

public class FloatWhoLikeYouViewManager {
    private static FloatWhoLikeYouClickListener floatListener;
    /**
     * Created lazily by showFloatWhoLikeYouView, and set back to null by removeFloatWhoLikeYouView
     * or by the hide runnable.
     */
    private static Handler autoCloseTimer;
    private static ObjectAnimator objectAnimator;

    public static void createFloatWhoLikeYouView(final TrinkBaseActivity context){
        FrameLayout frameLayout = FloatLayer.overContent(context);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The card is anchored top-left, 22 dp below the top of the frame, with no side margins.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.topMargin = AppUtils.dpToPx(22);

        LinearLayout floatWhoLikeYouView = new FloatWhoLikeYouView(context);
        floatWhoLikeYouView.setLayoutParams(layoutParams);

        frameLayout.addView(floatWhoLikeYouView);
        floatWhoLikeYouView.setId(ViewResourceIds.who_like_you_view);
        // The card starts GONE, so it stays invisible until showFloatWhoLikeYouView runs.
        floatWhoLikeYouView.setVisibility(View.GONE);
    }

    public static void removeFloatWhoLikeYouView(final TrinkBaseActivity context){
        FloatWhoLikeYouView floatWhoLikeYouView = (FloatWhoLikeYouView)context.findViewById(ViewResourceIds.who_like_you_view);
        if(floatWhoLikeYouView != null){
            floatWhoLikeYouView.setVisibility(View.GONE);
        }
        if(autoCloseTimer != null){
            autoCloseTimer.removeCallbacksAndMessages(null);
            autoCloseTimer = null;
        }
    }

    public static void setFloatWhoLikeYouClickListener(FloatWhoLikeYouClickListener clickListener){
        floatListener = clickListener;
    }

    public static void showFloatWhoLikeYouView(final TrinkBaseActivity context, String content, ImageBean imageBean){
        final FloatWhoLikeYouView view = (FloatWhoLikeYouView)context.findViewById(ViewResourceIds.who_like_you_view);
        ImageView img_pair_love = (ImageView)view.findViewById(ViewResourceIds.img_pair_love);
        final LinearLayout lin_love_num = (LinearLayout) view.findViewById(ViewResourceIds.lin_love_num);
        // These are translationY keyframes over 1000 ms: -50 px at 0 ms, 20 px at 500 ms and 12 px
        // at 1000 ms. The image drops from above, overshoots downward and settles 12 px low.
        float coor[] = {-50,20,12};
        objectAnimator = ObjectAnimator.ofFloat(img_pair_love, "translationY", coor);
        objectAnimator.setDuration(1000);
        objectAnimator.start();

        // This is posted on the row's own queue, not on autoCloseTimer, so clearing autoCloseTimer
        // does not cancel this reveal.
        lin_love_num.postDelayed(new Runnable() {
            @Override
            public void run() {
                    lin_love_num.setVisibility(View.VISIBLE);

                    // Slight endless wobble around the view's center
                    Animation animation_scale_down = new RotateAnimation(-0.2f, 0.2f, Animation.RELATIVE_TO_SELF, 0.5f
                            , Animation.RELATIVE_TO_SELF, 0.5f);
                    // Each swing between -0.2 and 0.2 degrees lasts 500 ms. It repeats until the
                    // animation is cleared and restarts from -0.2 on each cycle.
                    animation_scale_down.setDuration(500);
                    animation_scale_down.setRepeatCount(Animation.INFINITE);
                    lin_love_num.startAnimation(animation_scale_down);
            }
        },1900);


        if(view != null){
            view.setVisibility(View.VISIBLE);
        }
        view.setWhoLikeYouViewData(content);
        view.setWhoLikeYouViewImg(imageBean);
        // Every show replaces the click listener. floatListener is read at click time, so a
        // listener set later still receives clicks.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(floatListener != null){
                    floatListener.onClickFloatWhoLikeYou();
                }

            }
        });
        if(autoCloseTimer == null){
            autoCloseTimer = new Handler();
        }
        // Cancels any hide left from an earlier show, so a repeated show restarts the full 15 s.
        autoCloseTimer.removeCallbacksAndMessages(null);
        autoCloseTimer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 15 s the card is hidden and the Handler is dropped, so the next show
                // builds a new one.
                view.setVisibility(View.GONE);
                if(autoCloseTimer != null){
                    autoCloseTimer = null;
                }
            }
        }, 15000);
    }

    public interface FloatWhoLikeYouClickListener {
        public void onClickFloatWhoLikeYou();
    }
}
