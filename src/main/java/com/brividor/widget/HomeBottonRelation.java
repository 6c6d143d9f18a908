/*
 * Hosts an inflated bottom panel holding an avatar strip and a rolling number, and derives the
 * number shown from a stored speed. inflateContent builds the panel and seeds the roll with a
 * random value. When a roll ends, RollEndListener parses the shown digits back into speed through
 * the static accessors. Each later setAvatarUrl call adds an avatar and rolls to a value that
 * getNumber jitters around that speed. Child views are looked up through findCachedView, whose map
 * setInit clears before reinflating.
 */
package com.brividor.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.util.AnimationHelper;
import com.brividor.util.UiUtils;
import com.brividor.widget.discuss.DiscussionAvatarView;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HomeBottonRelation extends RelativeLayout {
    /**
     * Last number the rolling view settled on. It is 0 until the first roll ends, and it is
     * written only through setSpeed.
     */
    private int speed;
    private HashMap viewCache;

    /**
     * When speed lies above the random num and is at most 5000, odd speeds move up by num and even
     * speeds move down by num. For example, speed 301 with num 20 gives 321, and speed 300 with
     * num 20 gives 280. A speed of 0, or one of 6000, is returned unchanged.
     */
    private final int getNumber() {
        int num = UiUtils.getInstance().randomBelow(50);
        if (this.speed > num && this.speed <= 5000) {
            Object[] objArr = new Object[]{Integer.valueOf(this.speed), Boolean.valueOf((this.speed & 1) == 1), Integer.valueOf(num)};
            AppLogger.infoWithTag("getNumber", "seepInt is--  " + objArr[0] + " kou--- " + objArr[1] + " num-- " + objArr[2]);
            if ((this.speed & 1) == 1) {
                return this.speed + num;
            }
            return this.speed - num;
        }
        return this.speed;
    }

    public final void setInit(Context context) {
        removeAllViews();
        // The map must be dropped because its entries point at the children that removeAllViews
        // just detached; findCachedView rebuilds it lazily.
        viewCache = null;
        inflateContent(context);
    }
    public final void setAvatarUrls(ArrayList<String> urls) {
        DiscussionAvatarView mySpeedView = (DiscussionAvatarView) findCachedView(ViewResourceIds.speed_discu_view);
        if (mySpeedView != null) {
            mySpeedView.setAvatarUrls(urls);
        }
    }

    public final void setAvatarUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            DiscussionAvatarView mySpeedView = (DiscussionAvatarView) findCachedView(ViewResourceIds.speed_discu_view);
            if (mySpeedView != null) {
                mySpeedView.addAvatar(url);
            }
        }
        // The number rolls on every call, even when the url was empty and no avatar was added.
        NumberRollingView tv = (NumberRollingView) findCachedView(ViewResourceIds.speed_tv);

        if (tv != null) {
            tv.setContent(String.valueOf(getNumber()));
        }
    }

    private final void inflateContent(Context ctx) {
        // The layout is inflated with no parent and attached by addView at the end, so the layout
        // params written on the XML root are not applied.
        View view = RelativeLayout.inflate(ctx, LayoutRes.home_pager_botton_speed_layout, null);

        DiscussionAvatarView    discussionAvatarView= (DiscussionAvatarView) view.findViewById(ViewResourceIds.speed_discu_view);
        if (discussionAvatarView != null) {
            discussionAvatarView.setMaxCount(3);
        }
        NumberRollingView   numberRollingView = (NumberRollingView) view.findViewById(ViewResourceIds.speed_tv);


        if (numberRollingView != null) {
            // The finished text is later parsed by Integer.parseInt in RollEndListener, which
            // throws NumberFormatException on any character other than an optional sign and
            // digits.
            numberRollingView.setUseCommaFormat(false);
            numberRollingView.setTextType(1);
            numberRollingView.setFrameNum(50);
            // When this roll ends, the listener stores the settled value as speed, which getNumber
            // then jitters on later calls.
            numberRollingView.setOnEndLister(new RollEndListener(numberRollingView, this));
            numberRollingView.setContent(String.valueOf(UiUtils.getInstance().randomInRange(200, 1000)));
        }
        AnimationHelper.getInstance().startScaleAnimation((ImageView) view.findViewById(ViewResourceIds.im_one));
        addView(view);
    }
    public HomeBottonRelation(Context context) {
        // Mask 6 sets both bits 2 and 4, so attrs becomes null and defStyleAttr becomes 0.
        this(context, null, 0, 6, null);
    }

    public HomeBottonRelation(Context context, AttributeSet attrs) {
        // Mask 4 keeps the given attrs and only defaults defStyleAttr to 0.
        this(context, attrs, 0, 4, null);
    }

    public HomeBottonRelation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // mask bit 2 selects the default attrs (null), bit 4 the default defStyleAttr (0)
    public HomeBottonRelation(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * These static accessors let RollEndListener, a separate class, read and write the private
     * speed.
     */
    public static final int getSpeed(HomeBottonRelation relation) {
        return relation.speed;
    }


    public static final void setSpeed(HomeBottonRelation relation, int speed) {
        relation.speed = speed;
    }

    /**
     * Lookups are memoized per id. A null result is stored too, but because get then returns null,
     * the view is searched for again on the next call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View    view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
