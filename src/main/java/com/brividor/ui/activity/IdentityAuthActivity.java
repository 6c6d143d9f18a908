/*
 * Lets the user verify their identity by entering a real name and an ID card number; both must be
 * non-empty before the request is sent through ApiClient, with this activity as the HttpCallback.
 * For the verify API, onResponeStart shows a loading dialog, and pressing back on that dialog
 * cancels the request. onSuccess shows the server message, and when isSucceed is 1 it posts the
 * entered name and ID card number as a PairHolder on the event bus and closes the screen. The back
 * key is consumed, so only the close button or a successful verification closes the activity.
 */
package com.brividor.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.event.PairHolder;
import com.brividor.model.request.VerifyIdentityRequest;
import com.brividor.model.response.VerifyIdentityResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.EventBusHelper;

/**
 * 实名认证
 */
public class IdentityAuthActivity extends TrinkBaseActivity  implements HttpCallback {
    private TextView submitButton;
    private TextView closeButton;
    private EditText srealNameEdittext;
    private EditText idCardEdittext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the flag is already set when the base class's onCreate
        // runs.
        setIsShowMenu(false);
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.identity_auth_layout);
        srealNameEdittext = findViewById(ViewResourceIds.et_auth_identity_name);
        idCardEdittext = findViewById(ViewResourceIds.et_auth_identity_card);
        submitButton = findViewById(ViewResourceIds.tv_auth_identity_yes);
        closeButton = findViewById(ViewResourceIds.tv_auth_identity_no);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String realName = srealNameEdittext.getText().toString().trim();
                String idCard = idCardEdittext.getText().toString().trim();
                if (StringUtils.isEmpty(realName)) {
                    AppUtils.showToastRes(StringRes.setting_identity_input_realname);
                } else if (StringUtils.isEmpty(idCard)) {
                    AppUtils.showToastRes(StringRes.setting_identity_input_id_card);
                } else {
                    // Empty name is checked first, so with both fields empty only the real-name
                    // toast is shown.
                    ApiClient.getInstance().verifyIdCard(new VerifyIdentityRequest(realName, idCard), VerifyIdentityResponse.class, IdentityAuthActivity.this);
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onResponeStart(final String apiName) {
        // The loading dialog is shown only for the verify API; the cancel listener below is
        // attached to whatever loading dialog the base class holds.
        if ("/headsetsetting/headsetverifyIdCard".equals(apiName)) {
            showLoadingDialog("");
        }
        LoadingDialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {

                    // Back on the loading dialog cancels the request only for the verify API;
                    // apiName is final so the listener can capture it.
                    if ("/headsetsetting/headsetverifyIdCard".equals(apiName)) {
                        ApiClient.getInstance().cancelRequest(IdentityAuthActivity.this, apiName);
                    }
                }
            });
        }
    }

    @Override
    public void onLoading(String apiName, long count, long current) {

    }

    @Override
    public void onSuccess(String apiName, Object data) {
        // The dialog is dismissed before the response is checked, so it closes for every response
        // type.
        dismissLoadingDialog();
        if (data instanceof VerifyIdentityResponse) {
            VerifyIdentityResponse response = (VerifyIdentityResponse) data;
            if (response != null) {

                // The server message is shown whether or not verification succeeded.
                AppUtils.showToast(response.getMsg());
                if (response.getIsSucceed() == 1) {
                    // The name and ID card number are read again from the fields when the response
                    // arrives; null fields give empty strings.
                    String realName = "";
                    if (srealNameEdittext != null) {
                        realName = srealNameEdittext.getText().toString().trim();
                    }
                    String idCard = "";
                    if (idCardEdittext != null) {
                        idCard = idCardEdittext.getText().toString().trim();
                    }
                    EventBusHelper.getInstance().post(new PairHolder(realName, idCard));
                    finish();
                }
            } else {
                AppUtils.showToast("" + getString(StringRes.str_authentication_failure));
            }
        }
    }

    @Override
    public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
        // On failure, the loading dialog closes and the error message from the HTTP layer is shown
        // as a toast.
        dismissLoadingDialog();
        AppUtils.showToast(strMsg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the screen open while the user is verifying; the close
        // button is the way out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
