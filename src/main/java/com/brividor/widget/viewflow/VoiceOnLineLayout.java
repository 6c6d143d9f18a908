/*
 * Shows online users' avatars in a single horizontal grid row, with a shaking call icon and a
 * ripple animation, and passes a tapped user to a VoiceClickListener. showVoiceList drives all of
 * this. On first use it inflates the child layout through initViews, then fills a reused
 * VoiceOnlineAdapter and sizes the grid to the list. The constructors build nothing, so the view
 * stays empty until showVoiceList gets a non-empty list.
 */
package com.brividor.widget.viewflow;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.adapter.VoiceOnlineAdapter;
import com.brividor.util.AppUtils;
import com.brividor.widget.ReleaseThemeImageGridView;
import com.brividor.widget.RippleBackground;

import java.util.List;

/**
 * Desc:多个通话在线的头像视图
 */
public class VoiceOnLineLayout extends LinearLayout {
    private ReleaseThemeImageGridView gridView;
    RippleBackground rippleBackground;
    ImageView callShakeIcon;
    private VoiceOnlineAdapter adapter;

    /**
     * Optional. While it is null, taps still resolve the user but nothing is notified.
     */
    private VoiceClickListener voiceClickListener;

    public void setVoiceItemClickListener(VoiceClickListener voiceClickListener) {
        this.voiceClickListener = voiceClickListener;
    }


    public VoiceOnLineLayout(Context context) {
        super(context);
    }

    public VoiceOnLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initViews(Context context) {
        // Inflated with no parent and then added with addView, so this LinearLayout gives it
        // default layout params.
        View v = View.inflate(context, LayoutRes.voice_on_line_layout, null);
        callShakeIcon = v.findViewById(ViewResourceIds.iv_voice_on_line_call_shake);
        rippleBackground = v.findViewById(ViewResourceIds.rb_voice_on_line_ripplr);
        //动画提示
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 启动图片抖动动画
                ObjectAnimator animator = AppUtils.playShake(callShakeIcon);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.start();
            }
        }, 1000);

        if (rippleBackground != null) {
            rippleBackground.startRippleAnimation();
        }

        addView(v);

        // Found only after the inflated view is added. showVoiceList uses its null state to decide
        // whether initViews still needs to run.
        gridView = v.findViewById(ViewResourceIds.fg_voice_on_line);
    }


    /**
     * A null or empty list returns at once and leaves visibility and current children as they
     * were. The child views are built on the first call and reused, as is the adapter.
     */
    public void showVoiceList(TrinkBaseActivity activity, List<UserBaseBean> list) {


        if (list == null || list.size() == 0) {
            return;
        }

        setVisibility(View.VISIBLE);
        setOrientation(LinearLayout.HORIZONTAL);

        if (gridView == null) {
            // Clears any existing children so the inflated layout becomes the only child.
            removeAllViews();
            initViews(activity);
        }

        if (adapter == null) {
            adapter = new VoiceOnlineAdapter(activity);
        }

        gridView.setAdapter(adapter);

        // Each call replaces the previous listener. The user is read from the row view's tag.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                VoiceOnlineAdapter.ViewHolder holder = null;
                UserBaseBean userInfo = null;
                // A missing tag, or one that is not a ViewHolder, throws here. The exception is
                // swallowed, userInfo stays null, and the tap does nothing.
                try {
                    holder = (VoiceOnlineAdapter.ViewHolder) view.getTag();
                    userInfo = holder.userBase;
                } catch (Exception e) {
                }

                if (userInfo == null) return;

                if (voiceClickListener != null) {
                    voiceClickListener.onVoiceClick(userInfo);
                }
            }
        });
        if (list == null || list.size() == 0) {
            gridView.setVisibility(View.GONE);
            return;
        }
        // Old rows are cleared before the new list is set, so the grid shows only this call's
        // users.
        adapter.clearData();
        adapter.setData(list);
        adapter.notifyDataSetChanged();

        // 非常重要，这里控制了图标展示的位置
        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        // One 65dp column per user. Three users give a width of three times 65dp in pixels and
        // three columns, which keeps every avatar in one row.
        layoutParams.width = AppUtils.dpToPx(activity, 65) * list.size();
        gridView.setLayoutParams(layoutParams);
        gridView.setNumColumns(list.size());
        gridView.setVisibility(View.VISIBLE);

    }

    public interface VoiceClickListener {
        void onVoiceClick(UserBaseBean userBaseBean);
    }
}
