/*
 * Lets a logged-in user change their password: the current and new values are entered in two
 * length-limited fields, checked on the device, then sent as a ModifyPwdRequest. The new value is
 * kept in password between submit and response. On a success flag of 1 it is stored in the
 * in-memory user, the saved account record is rewritten with an empty password, and the user is
 * sent back to login. A loading dialog covers the request and can cancel it with the back key.
 */
package com.brividor.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.accountdb.AccountDbManager;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.NonAsciiInputFilter;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.util.date.DateUtils;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.model.bean.UserBean;
import com.brividor.model.db.AccountInfo;
import com.brividor.model.request.ModifyPwdRequest;
import com.brividor.model.response.ModifyPwdResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.TrinkBaseActivity;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends TrinkBaseActivity implements HttpCallback
{
    /**
     * Set on submit just before the request is sent, and read in onSuccess to update the in-memory
     * user.
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setIsShowMenu(true);
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.account_manage_layout);

        ActionBarFragment abf = (ActionBarFragment) this.getSupportFragmentManager().findFragmentById(ViewResourceIds.action_bar_fragment);

        abf.setLeftIcon(DrawableIds.btn_back_selector, new ActionBarFragment.LeftClickListener()
        {

            @Override
            public void onClick(View v)
            {
                UmsAgent.reportEvent(mContext, "btnBack");
                ModifyPasswordActivity.this.finish();
            }
        });

        abf.setTitleText(StringRes.str_account_management);

        this.init();
    }

    private void init()
    {
        UserBean member = TrinkApplication.getInstance().getCurrentUser();
        // With no current user no listener is attached, so the submit button does nothing.
        if (member != null)
        {
            final EditText modifyPassword = (EditText) this.findViewById(ViewResourceIds.account_manage_current_password);
            // LengthFilter(20) caps the entry at 20 characters; NonAsciiInputFilter is applied
            // after it.
            modifyPassword.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20),
                    new NonAsciiInputFilter() });

            // Whatever the id says, this field's text is sent as the new password.
            final EditText confirmPassword = (EditText) this.findViewById(ViewResourceIds.account_manage_confirm_password);
            confirmPassword.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20),
                    new NonAsciiInputFilter() });

            Button btnSubmit = (Button) this.findViewById(ViewResourceIds.account_manage_btn_submit);

            btnSubmit.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Checks run in order: an empty current password, an empty new password, then
                    // identical values. Each shows a toast and stops before any request is made.
                    String oldPwd = modifyPassword.getText().toString();

                    if (StringUtils.isEmpty(oldPwd))
                    {
                        AppUtils.showToast(ModifyPasswordActivity.this.getString(StringRes.str_please_fill_in_the_original_password));
                        return;
                    }

                    String newPwd = confirmPassword.getText().toString();

                    if (StringUtils.isEmpty(newPwd))
                    {
                        AppUtils.showToast(ModifyPasswordActivity.this.getString(StringRes.str_please_fill_in_the_new_password));
                        return;
                    }

                    // An exact, case-sensitive comparison, so "abc" and "ABC" count as different
                    // passwords.
                    if (oldPwd.equals(newPwd))
                    {
                        AppUtils.showToast(ModifyPasswordActivity.this.getString(StringRes.str_the_new_password_is_the_same_as_the_old_one));
                        return;
                    }

                    password = newPwd;

                    UmsAgent.reportEvent(mContext, "sureSaveClick");

                    ApiClient.getInstance().sendRequest(
                            new ModifyPwdRequest(oldPwd, newPwd), ModifyPwdResponse.class,
                            ModifyPasswordActivity.this);
                }
            });
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Dropping the callback stops responses from reaching this activity after it is destroyed.
        ApiClient.getInstance().cancelCallback(this);
    }

    @Override
    public void onFailure(String api, Throwable throwable, int errrno, String strMsg)
    {
        // A server message is preferred. The generic failure text is used only for the password
        // request when no message came back.
        if (!StringUtils.isEmpty(strMsg))
        {
            AppUtils.showToast(strMsg);
        } else if ("/headsetsetting/headsetmodifyPwd".equals(api))
        {
            AppUtils.showToast("" + getString(StringRes.str_password_change_failed));
        }

        // The request is cancelled and the dialog closed after every failure, whatever the API.
        ApiClient.getInstance().cancelRequest(this, api);
        dismissLoadingDialog();
    }

    @Override
    public void onLoading(String api, long current, long total)
    {
    }

    @Override
    public void onResponeStart(final String api)
    {
        // The loading dialog is shown only for the password request; the back-cancel listener is
        // set on whatever dialog exists.
        if ("/headsetsetting/headsetmodifyPwd".equals(api))
        {
            showLoadingDialog("");
        }
        LoadingDialog dialog = getLoadingDialog();
        if (dialog != null)
        {
            dialog.setCancelListener(new LoadingDialog.OnBackCancelListener()
            {

                @Override
                public void onBackCancel(DialogInterface dialog)
                {
                    ApiClient.getInstance().cancelRequest(ModifyPasswordActivity.this, api);
                }
            });
        }
    }

    @Override
    public void onSuccess(String api, Object object)
    {
        if ("/headsetsetting/headsetmodifyPwd".equals(api) && object instanceof ModifyPwdResponse)
        {
            ModifyPwdResponse modifyPwdResponse = (ModifyPwdResponse) object;
            String msg = modifyPwdResponse.getMsg();

            // Any flag other than 1 shows the server message and leaves the user on this screen to
            // try again.
            if (modifyPwdResponse.getIsSucceed() == 1)
            {
                UserBean member = TrinkApplication.getInstance().getCurrentUser();
                if (member != null)
                {
                    member.setPassword(password);

                    AccountDbManager dbInstant = AccountDbManager.getInstance(mContext);
                    AccountInfo accountInfo = new AccountInfo();
                    // The saved record keeps the account but an empty password, and it is written
                    // only when the account name is non-empty.
                    accountInfo.setPassword("");
                    accountInfo.setAccount(member.getAccount());

                    // 修改密码成功，更新数据库中的帐户信息（不保存密码）
                    if (!StringUtils.isEmpty(accountInfo.getAccount()))
                    {
                        accountInfo.setMemberId(member.getId());
                        accountInfo.setTime(DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                        dbInstant.saveAccount(accountInfo);
                    }
                }
                // The toast joins the server message with the login prompt, and restartLogin runs
                // even when there was no current user to update.
                AppUtils.showToast(msg + getString(StringRes.str_please_login_again));
                restartLogin();
            } else
            {
                AppUtils.showToast(msg);
            }
        }

        // Runs after either branch, so the request is cleared and the dialog closed for every
        // response.
        ApiClient.getInstance().cancelRequest(this, api);
        dismissLoadingDialog();
    }

}
