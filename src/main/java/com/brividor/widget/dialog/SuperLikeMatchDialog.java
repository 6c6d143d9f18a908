/*
 * Takes a user through newInstance, which stores it serialized in the arguments under
 * "userBase_key". When the view is built, the avatar, name, age and city are filled from that
 * user. One onClick serves both buttons and tells them apart by view id. The listener lives only
 * in a field, not in the arguments.
 */
package com.brividor.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.R;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.model.bean.UserBean;
import com.brividor.util.GlideImageLoader;

/**
 * Someone super-liked me: their avatar, name, age and city, with a button to like them back and a
 * close button. Either button closes the dialog before the listener hears of it.
 */
public class SuperLikeMatchDialog extends SafeShowDialogFragment implements View.OnClickListener {

    public interface SuperLikeListener {
        void onOkClick();

        void onCloseClick();
    }

    private SuperLikeListener listener;

    public static SuperLikeMatchDialog newInstance(UserBean user) {
        SuperLikeMatchDialog dialog = new SuperLikeMatchDialog();
        Bundle args = new Bundle();
        args.putSerializable("userBase_key", user);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(SuperLikeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.super_like_match_dialog, container, false);
        // A null user leaves every field as the layout has it, and the buttons are wired either
        // way.
        UserBean user = (UserBean) getArguments().getSerializable("userBase_key");
        // The age text is the number followed by the str_annum string, e.g. 25 becomes "25" plus
        // that suffix.
        if (user != null) {
            // The avatar and the city each have their own null check, so a user with no image or
            // no area still shows name and age.
            if (user.getImage() != null) {
                GlideImageLoader.getInstance().loadCircle(getActivity(),
                        (ImageView) view.findViewById(ViewResourceIds.iv_super_like_dialog_head), user.getImage().getImageUrl());
            }
            ((TextView) view.findViewById(ViewResourceIds.tv_super_like_dialog_name)).setText(user.getNickName());
            ((TextView) view.findViewById(ViewResourceIds.tv_super_like_dialog_age)).setText(user.getAge() + getString(StringRes.str_annum));
            if (user.getArea() != null) {
                ((TextView) view.findViewById(ViewResourceIds.tv_super_like_dialog_address)).setText(user.getArea().getCityName());
            }
        }
        view.findViewById(ViewResourceIds.tv_super_like_dialog_ok).setOnClickListener(this);
        view.findViewById(ViewResourceIds.tv_super_like_dialog_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        // Only the ok id maps to onOkClick. Any other view sent here counts as close.
        if (v.getId() == ViewResourceIds.tv_super_like_dialog_ok) {
            listener.onOkClick();
        } else {
            listener.onCloseClick();
        }
    }
}
