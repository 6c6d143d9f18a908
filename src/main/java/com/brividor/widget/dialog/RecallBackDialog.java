/*
 * Shows a dialog with one user's avatar, nickname, age and location, taken from a UserBaseBean
 * passed through newInstance, plus cancel, confirm and close controls. onCreateView reads the bean
 * back from the arguments, binds the three controls to onClick and fills the views. onClick
 * dismisses first and then reports the pressed control to the optional RecallBackListener. Outside
 * touches do not close it. show and dismiss fall back to state-loss variants when the host has
 * already saved its state.
 */
package com.brividor.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.model.bean.AreaBean;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.util.GlideImageLoader;

public class RecallBackDialog extends DialogFragment implements View.OnClickListener {

    public interface RecallBackListener {
        void onClickOk();
        void onClickCancal();
        void onClickClose();
    }
    private RecallBackListener listener;

    private ImageView avatarImage,closeImage;
    private TextView nameText, addressText,ageText,cancelButton, sureButton;

    private UserBaseBean userBean;
    /**
     * The bean goes into the bundle as a Serializable, so it survives fragment recreation; the
     * listener field does not and must be set again.
     */
    public static RecallBackDialog newInstance(UserBaseBean userBean) {
        RecallBackDialog chatHistoryDialog = new RecallBackDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userBase_key", userBean);
        chatHistoryDialog.setArguments(bundle);
        return chatHistoryDialog;
    }

    public void setListener(RecallBackListener listener) {
        this.listener = listener;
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
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Dismiss runs for every click, including ids that match no branch below, before the
        // listener hears of it.
        dismiss();
        if (vId == ViewResourceIds.tv_recall_back_dialog_cancel) {
            if(listener != null) listener.onClickCancal();
        } else if(vId == ViewResourceIds.tv_recall_back_dialog_sure){
            if(listener != null) listener.onClickOk();
        }else if(vId == ViewResourceIds.iv_recall_back_dialog_close){
            if(listener != null) listener.onClickClose();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the dialog object is created for the no-frame translucent style to
        // apply.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    /**
     * fragment自带的方法，返回布局view
     * fragment先调用onCreate()方法，再调用onCreateView()方法
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments exist only when built by newInstance. A null bean skips all filling below,
        // leaving the layout's own content in the views.
        userBean = (UserBaseBean) getArguments().getSerializable("userBase_key");

        View view = inflater.inflate(LayoutRes.recall_back_hint_dialog, container, false);
        avatarImage = (ImageView) view.findViewById(ViewResourceIds.iv_recall_back_dialog_img);
        nameText = (TextView) view.findViewById(ViewResourceIds.tv_recall_back_dialog_name);
        addressText = (TextView) view.findViewById(ViewResourceIds.tv_recall_back_dialog_address);
        ageText = (TextView)view.findViewById(ViewResourceIds.tv_recall_back_dialog_age);

        TextView contentText = (TextView) view.findViewById(ViewResourceIds.tv_recall_back_dialog_content);

        //取消,确定按钮
        cancelButton = (TextView) view.findViewById(ViewResourceIds.tv_recall_back_dialog_cancel);
        sureButton = (TextView) view.findViewById(ViewResourceIds.tv_recall_back_dialog_sure);
        closeImage = (ImageView)view.findViewById(ViewResourceIds.iv_recall_back_dialog_close);
        closeImage.setOnClickListener(this);
        cancelButton.setOnClickListener(this); //绑定取消按钮onClick事件
        sureButton.setOnClickListener(this); //绑定确定按钮onClick事件

        // Outside touches no longer close the dialog; the back key still cancels it through
        // onCancel.
        getDialog().setCanceledOnTouchOutside(false);


        if(userBean != null){
            ImageBean imageBean = userBean.getImage();
            // The avatar loads only when an image bean exists; otherwise the image view keeps what
            // the layout gives it.
            if(imageBean != null){
                GlideImageLoader.getInstance().loadRounded(getActivity(),avatarImage, imageBean.getImageUrl(), 4);
            }
            nameText.setText(userBean.getNickName());
            // The age number is concatenated with a localized resource string, so an age of 25
            // shows as 25 directly followed by that string.
            ageText.setText(userBean.getAge() + getResources().getString(StringRes.str_annum));
            AreaBean areaBean = userBean.getArea();
            // The city name wins. The province name is used only when the city is null or empty.
            // The address stays empty when both are, or when the area is null. For example, an
            // empty city with province "X" shows "X".
            String address = "";
            if(areaBean != null){
                if(!TextUtils.isEmpty(areaBean.getCityName())){
                    address = areaBean.getCityName();
                }
                if(TextUtils.isEmpty(address)){
                    if(!TextUtils.isEmpty(areaBean.getProvinceName())){
                        address = areaBean.getProvinceName();
                    }
                }
            }
            addressText.setText(address);
        }
        return view;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            return super.show(transaction, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return -1;
        }
    }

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
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }


}
