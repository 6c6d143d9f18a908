/*
 * Shows a full-screen translucent hint with an optional round avatar, HTML-formatted text and
 * button title, and a colour scheme chosen by typeFlag. Arguments stored by newInstance are read
 * in onCreateView. Both buttons route to onClick, which closes the dialog before calling the
 * HintClickListener. The show and dismiss overrides fall back to state-loss variants or catch
 * IllegalStateException so the dialog can still be opened or closed after the host has saved its
 * state.
 */
package com.brividor.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brividor.ColorRes;
import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.util.GlideImageLoader;

public class SuperLightHintDialog extends SafeShowDialogFragment implements View.OnClickListener {
    private ImageView iconView;
    private TextView contentView, okView, closeView;
    private HintClickListener clickListener;
    /**
     * 1, 2 or 3 picks a colour scheme, and any other value keeps the layout's own colours; it is
     * passed back unchanged in onOkClick.
     */
    private int typeFlag;
    private LinearLayout layoutBody;
    private RelativeLayout iconContainer;

    public interface HintClickListener {
        void onOkClick(int typeFlag);
        void onCloseClick();
    }

    /**
     * userBase may be null, which gives no avatar; content and btnTitle are HTML strings and may
     * be empty to keep the layout's own text.
     */
    public static SuperLightHintDialog newInstance(UserBaseBean userBase, String content, String btnTitle, int typeFlag) {
        SuperLightHintDialog dialog = new SuperLightHintDialog();
        Bundle args = new Bundle();
        args.putSerializable("userBase_key", userBase);
        args.putString("content", content);
        args.putString("btnTitle", btnTitle);
        args.putInt("typeFlag", typeFlag);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * If the normal show throws IllegalStateException, the fragment is added with
     * commitAllowingStateLoss, and a failure of that commit is only logged.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            try {
                transaction.commitAllowingStateLoss();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            return super.show(transaction, tag);
        } catch (IllegalStateException e) {
            // 抛出异常，可以捕获处理。
            e.printStackTrace();
            // Callers get -1 instead of a transaction id when show fails.
            return -1;
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    public void setClickListener(HintClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Each button dismisses first and notifies only afterwards, and only if a listener was set.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ViewResourceIds.tv_super_light_hint_ok) {
            dismiss();
            if (clickListener != null)
                clickListener.onOkClick(typeFlag);
        } else if (v.getId() == ViewResourceIds.tv_super_light_hint_close) {
            dismiss();
            if (clickListener != null)
                clickListener.onCloseClick();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless translucent platform theme, so the inflated layout supplies all visible
        // background.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        UserBaseBean userBase = (UserBaseBean) getArguments().getSerializable("userBase_key");
        String content = getArguments().getString("content");
        String btnTitle = getArguments().getString("btnTitle");
        typeFlag = getArguments().getInt("typeFlag");
        View view = inflater.inflate(LayoutRes.super_light_hint_dialog, container, false);
        layoutBody = (LinearLayout) view.findViewById(ViewResourceIds.ll_super_light_body);
        iconContainer = (RelativeLayout) view.findViewById(ViewResourceIds.rv_super_light_hint_icon);
        iconView = (ImageView) view.findViewById(ViewResourceIds.iv_super_light_hint_icon);
        contentView = (TextView) view.findViewById(ViewResourceIds.tv_super_light_hint_content);
        okView = (TextView) view.findViewById(ViewResourceIds.tv_super_light_hint_ok);
        closeView = (TextView) view.findViewById(ViewResourceIds.tv_super_light_hint_close);
        if (typeFlag == 1) {//紫色主题
            layoutBody.setBackgroundResource(DrawableIds.change_purple_bg);
            iconContainer.setBackgroundResource(DrawableIds.round_purple_bg);
            okView.setTextColor(getActivity().getResources().getColor(ColorRes.color_A173F7));
        } else if (typeFlag == 2) {//粉色主题
            layoutBody.setBackgroundResource(DrawableIds.change_pink_bg);
            iconContainer.setBackgroundResource(DrawableIds.round_pink_bg);
            okView.setTextColor(getActivity().getResources().getColor(ColorRes.color_FF7B9A));
        } else if (typeFlag == 3) {//橙色主题
            layoutBody.setBackgroundResource(DrawableIds.change_orange_bg);
            iconContainer.setBackgroundResource(DrawableIds.round_orange_bg);
            okView.setTextColor(getActivity().getResources().getColor(ColorRes.color_FF8B33));
        }
        // The avatar is loaded as a circle only when both userBase and its image exist; otherwise
        // the icon keeps what the layout gives it.
        if (userBase != null) {
            ImageBean image = userBase.getImage();
            if(image!=null) {
                GlideImageLoader.getInstance().loadCircle(getActivity(), iconView, image.getImageUrl());
            }
        }
        // Html.fromHtml renders markup in the text; a null or empty value keeps the layout's
        // default text.
        if (!StringUtils.isEmpty(content))
            contentView.setText(Html.fromHtml(content));
        if (!StringUtils.isEmpty(btnTitle))
            okView.setText(Html.fromHtml(btnTitle));
        okView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        return view;
    }
}
