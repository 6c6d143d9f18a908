package com.brividor.util.hint;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

import com.brividor.widget.HintLayout;

/**
 * 提示加载view host
 */
public interface HintHost {
    /**
     * 获取提示加载布局
     *
     * @return 提示加载布局
     */
    HintLayout getHintLayout();

    void resetHint();

    /**
     * 显示加载动画
     *
     * @param resId 动画资源
     */
    void showRawAnimation(@RawRes int resId);

    void hideHint();

    /**
     * 显示图标和文字提示
     *
     * @param drawableId 图标资源
     * @param strId 文字资源
     */
    void showHint(@DrawableRes int drawableId, @StringRes int strId, View.OnClickListener listener);

    /**
     * 显示hint layout
     */
    void showHint(Drawable drawable, CharSequence hint, View.OnClickListener listener);

    /**
     * HintHelper.showLoading and showEmpty route through showRawAnimation and the resource-id
     * showHint, so implementations must provide a usable getHintLayout().
     */
    void showContent();
}
