/*
 * Drives a HintHost's HintLayout to show a raw loading animation or an icon with a message, or to
 * hide it. The show paths call getHintLayout() without a null check, so the host must already have
 * its layout, while hide accepts a null layout. Resource-based hints are resolved here with the
 * layout's context and then handed back to the host's Drawable overload.
 */
package com.brividor.util.hint;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.brividor.R;
import com.brividor.widget.HintLayout;

/**
 * 默认布局的加载辅助
 */
public final class HintHelper {
    /**
     * 显示动画
     */
    public static void showAnimation(HintHost host, int rawId) {
        HintLayout hintLayout = host.getHintLayout();
        hintLayout.show();
        hintLayout.setAnim(rawId);
        // Clears the earlier message and click listener so the animation does not keep text or a
        // click action from a previous hint.
        hintLayout.setHint("");
        hintLayout.setOnClickListener(null);
    }

    /**
     * 显示空数据
     */
    public static void showEmpty(final HintHost host) {
        host.showHint(R.drawable.hint_empty_ic, R.string.str_id, null);
    }

    /**
     * 显示默认的loading动画
     */
    public static void showLoading(HintHost host) {
        host.showRawAnimation(R.raw.loading);
    }

    /**
     * 隐藏提示
     */
    public static void hide(HintHost host) {
        HintLayout hintLayout = host.getHintLayout();
        // Hides only a layout that exists and is showing, so repeated calls do no harm.
        if (hintLayout != null && hintLayout.isShowing()) {
            hintLayout.hide();
        }
    }

    public static void showHint(HintHost host, int iconRes, int msgRes, View.OnClickListener listener) {
        Context ctx = host.getHintLayout().getContext();
        Drawable icon = ContextCompat.getDrawable(ctx, iconRes);
        CharSequence msg = ctx.getString(msgRes);
        host.showHint(icon, msg, listener);
    }

    public static void showHint(HintHost host, Drawable icon, CharSequence msg, View.OnClickListener listener) {
        HintLayout hintLayout = host.getHintLayout();
        hintLayout.show();
        hintLayout.setIcon(icon);
        hintLayout.setHint(msg);
        hintLayout.setOnClickListener(listener);
    }
}
