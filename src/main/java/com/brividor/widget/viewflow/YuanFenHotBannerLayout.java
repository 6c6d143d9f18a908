/*
 * Handles HTTP callbacks for the batch say-hello request with a loading dialog and toasts. When
 * that request starts, it shows the host activity's loading dialog and lets a back press cancel
 * the request. A success or failure dismisses the dialog and shows the server or error message.
 * Dialog work needs the context to be a TrinkBaseActivity; otherwise only toasts appear.
 */
package com.brividor.widget.viewflow;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.model.response.HomeSayHelloResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.TrinkBaseActivity;

public class YuanFenHotBannerLayout extends LinearLayout implements HttpCallback {
    /**
     * Set only when the constructing context is a TrinkBaseActivity; otherwise it stays null and
     * every dialog step is skipped.
     */
    private TrinkBaseActivity activity;

    public YuanFenHotBannerLayout(Context context) {
        super(context);
        if (context instanceof TrinkBaseActivity) {
            activity = (TrinkBaseActivity) context;
        }
    }

    public YuanFenHotBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof TrinkBaseActivity) {
            activity = (TrinkBaseActivity) context;
        }
    }


    public void setOnItemClickListener(ItemClickListener itemClickListener) {
    }

    public interface ItemClickListener {
    }

    private void setOnBackCancelListener(final String action) {
        if (activity == null) return;

        LoadingDialog loadingDialog = activity.getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialogInterface) {
                    // Cancels the request registered for this callback and the action captured
                    // when the listener was set.
                    ApiClient.getInstance().cancelRequest(YuanFenHotBannerLayout.this, action);
                }
            });
        }
    }


    @Override
    public void onLoading(String action, long total, long progress) {

    }

    @Override
    public void onFailure(final String action, Throwable error, int responseCode, String error_msg) {
        // The dialog is dismissed for any failed action, but error_msg is shown only for the batch
        // say-hello action.
        if (activity != null) {
            activity.dismissLoadingDialog();
        }

        if ("/headsetmsg/headsetbatchSayHelloToDriver".equals(action)) {
            AppUtils.showToast(error_msg);
        }
    }

    @Override
    public void onResponeStart(String action) {
        if ("/headsetmsg/headsetbatchSayHelloToDriver".equals(action)) {
            if (activity != null) {
                activity.showLoadingDialog("");
                setOnBackCancelListener(action);
            }
        }
    }

    @Override
    public void onSuccess(String action, Object info) {

        // Dismissed for every successful action, not only the say-hello one.
        if (activity != null) {
            activity.dismissLoadingDialog();
        }

        if ("/headsetmsg/headsetbatchSayHelloToDriver".equals(action)) {
            if (info == null) return;
            if (info instanceof HomeSayHelloResponse) {
                HomeSayHelloResponse sayHelloResponse = (HomeSayHelloResponse) info;
                if (sayHelloResponse != null) {
                    // The server message is shown whether isSucceed is 1 or not. A null info or
                    // another response type shows nothing.
                    if (sayHelloResponse.getIsSucceed() == 1) {
                        AppUtils.showToast(sayHelloResponse.getMsg());
                    } else {
                        AppUtils.showToast(sayHelloResponse.getMsg());
                    }
                }

            }

        }

    }
}
