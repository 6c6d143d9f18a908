/*
 * Shows one floating super-like banner per activity, using only static state shared across calls.
 * createFloatSuperLikeView must run first. It adds a hidden FloatSuperLikeView with id
 * ViewResourceIds.spuer_like_View to the FrameLayout returned by FloatLayer.overContent.
 * showFloatSuperLikeView later finds that view by id, slides it in, fills it and starts timers on
 * one static Handler: a slide-out at 9 s and a hide at 15 s. removeFloatSuperLikeView hides the
 * view and cancels pending timers, and clicks are passed to the single static listener.
 */
package com.brividor.floatview;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.ViewResourceIds;
import com.brividor.model.response.UserPush;
import com.brividor.ui.TrinkBaseActivity;

public class FloatSuperLikeViewManager {
    /**
     * A single listener for all activities; it is read when a click happens, not when the banner
     * is shown.
     */
    private static FloatSuperLikeClickListener floatListener;
    /**
     * Created lazily by showFloatSuperLikeView, and set back to null by removeFloatSuperLikeView
     * or by the 15 s hide runnable.
     */
    private static Handler autoCloseTimer;
    private static ObjectAnimator objectAnimator,objectAnimator1;

    public static void createFloatSuperLikeView(final TrinkBaseActivity context){
        FrameLayout frameLayout = FloatLayer.overContent(context);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // The view is centered horizontally, 120 dp from the top, and keeps 20 dp on each side
        // when it is wide.
        layoutParams.topMargin = AppUtils.dpToPx(120);
        layoutParams.leftMargin = AppUtils.dpToPx(20);
        layoutParams.rightMargin = AppUtils.dpToPx(20);

        LinearLayout floatSuperLikeView = new FloatSuperLikeView(context);
        floatSuperLikeView.setLayoutParams(layoutParams);

        frameLayout.addView(floatSuperLikeView);
        floatSuperLikeView.setId(ViewResourceIds.spuer_like_View);
        // The view starts GONE, so nothing appears until showFloatSuperLikeView makes it visible.
        floatSuperLikeView.setVisibility(View.GONE);
    }

    public static void removeFloatSuperLikeView(final TrinkBaseActivity context){
        FloatSuperLikeView floatSuperLikeView = (FloatSuperLikeView)context.findViewById(ViewResourceIds.spuer_like_View);
        if(floatSuperLikeView != null){
            floatSuperLikeView.setVisibility(View.GONE);
        }
        if(autoCloseTimer != null){
            // Passing null cancels every pending runnable on this Handler, including both the
            // slide-out and the hide.
            autoCloseTimer.removeCallbacksAndMessages(null);
            autoCloseTimer = null;
        }
    }

    public static void setFloatSuperLikeClickListener(FloatSuperLikeClickListener clickListener){
        floatListener = clickListener;
    }

    public static void showFloatSuperLikeView(final TrinkBaseActivity context, UserPush bean, String url){
        final FloatSuperLikeView view = (FloatSuperLikeView)context.findViewById(ViewResourceIds.spuer_like_View);
        // Keyframes are spread evenly over the 1500 ms. The view is at x+1000 at 0 ms and reaches
        // 0 at 750 ms, then stays there for the last 750 ms.
        float coor[] = {1000f, 0f, 0f};
        objectAnimator = ObjectAnimator.ofFloat(view, "translationX", coor);
        objectAnimator.setDuration(1500);
        objectAnimator.start();

        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the UI thread.
        if(autoCloseTimer == null){
            autoCloseTimer = new Handler();
        }
        // Clears timers from an earlier show, so a repeated show restarts both the 9 s and the 15
        // s countdowns. Both runnables are posted after this clear.
        autoCloseTimer.removeCallbacksAndMessages(null);
        autoCloseTimer.postDelayed(new Runnable() {
            @Override
            public void run() {
               // With a single value the animation starts from the current translationX, which is
               // 0 after the slide-in, and moves the view 1000 px to the left.
               objectAnimator1 = ObjectAnimator.ofFloat(view, "translationX", -1000f);
                objectAnimator1.setDuration(1500);
                objectAnimator1.start();
            }
        }, 9000);
        if(view != null){
            view.setVisibility(View.VISIBLE);
        }
        view.setSpuerLikeContent(context,bean,url);
        // Every show replaces the click listener on the same view, so only one handler is ever
        // attached.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(floatListener != null){
                    floatListener.onClickFloatSuperLike();
                }

            }
        });
        // Hides the view 6 s after the slide-out starts. The Handler is dropped, so the next show
        // creates a fresh one.
        autoCloseTimer.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                if(autoCloseTimer != null){
                    autoCloseTimer = null;
                }
            }
        }, 15000);
    }

    public interface FloatSuperLikeClickListener {
        public void onClickFloatSuperLike();
    }
}
