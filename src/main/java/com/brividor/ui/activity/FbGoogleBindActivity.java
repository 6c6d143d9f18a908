/*
 * Lets the user link a Facebook or Google account by signing in with that provider and sending the
 * resulting token to the backend. initView binds the four buttons; initData sets up Google
 * sign-in, reads the current link flags from the intent and registers the Facebook callback. A
 * bind tap starts the provider's sign-in. A Facebook token goes straight to fbBind, while a Google
 * result arrives in onActivityResult and its ID token is checked with Firebase before googleBind
 * sends it. Server replies in onSuccess update fbLinked or ggLinked, redraw the buttons and post
 * an IntArgsN(1) event on the event bus.
 */
package com.brividor.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.brividor.ViewResourceIds;
import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.event.IntArgsN;
import com.brividor.model.request.FacebookBindRequest;
import com.brividor.model.request.GoogleBindRequest;
import com.brividor.model.response.FaceBookBindResponse;
import com.brividor.network.ApiClient;
import com.brividor.third.fackbook.FaceBookLoginManager;
import com.brividor.third.fackbook.OnLoginSuccessListener;
import com.brividor.third.googleplay.GoogleLoginUtils;
import com.brividor.ui.newbase.MyBaseActivity;
import com.brividor.util.EventBusHelper;

public class FbGoogleBindActivity extends MyBaseActivity implements HttpCallback {
    private ActionBarFragment actionBarFragment;
    private TextView fb_bind_tv;
    private TextView fb_unbind_tv;
    private TextView google_bind_tv;
    private TextView google_unbind_tv;
    /**
     * 1 means linked and any other value means not linked. setButtonState always redraws both rows
     * from these two fields, so each reply updates its own flag and leaves the other one as it is.
     */
    private int fbLinked;
    private int ggLinked;
    /**
     * Request code that marks the Google sign-in result in onActivityResult.
     */
    private final int requestLoginCode = 9999;

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_bindaccount_layout;
    }

    @Override
    protected void initData() {

        //google
        GoogleLoginUtils.getInstance().init(this, "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com");
        //0绑定 1解绑
        fbLinked = getIntent().getIntExtra("fbLinked", 0);
        // Missing extras default to 0, which shows both bind buttons.
        ggLinked = getIntent().getIntExtra("ggLinked", 0);
        setButtonState(fbLinked, ggLinked);
        // The Facebook callback is registered during setup, before any bind tap, because login
        // results are delivered through it.
        faceBookCallback();
    }

    /**
     * Shows one button of each pair. Example: fbLinked 1 and ggLinked 0 show Facebook unbind and
     * Google bind.
     */
    private void setButtonState(int fbLinked, int ggLinked) {
        if (fbLinked == 1) {//绑定 文字显示解绑
            fb_bind_tv.setVisibility(View.GONE);
            fb_unbind_tv.setVisibility(View.VISIBLE);
        } else {
            fb_bind_tv.setVisibility(View.VISIBLE);
            fb_unbind_tv.setVisibility(View.GONE);
        }
        if (ggLinked == 1) {//绑定 文字显示解绑
            google_bind_tv.setVisibility(View.GONE);
            google_unbind_tv.setVisibility(View.VISIBLE);
        } else {
            google_bind_tv.setVisibility(View.VISIBLE);
            google_unbind_tv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(ViewResourceIds.action_bar_fragment);
        if (actionBarFragment != null) {
            actionBarFragment.setLeftIcon(DrawableIds.btn_back_selector, new ActionBarFragment.LeftClickListener() {
                @Override
                public void onClick(View v) {
                    UmsAgent.reportEvent(mContext, "btnBack");

                    finish();
                }
            });
            actionBarFragment.setTitleText("" + getString(StringRes.str_bind_titile_a));
        }
        fb_bind_tv = findViewById(ViewResourceIds.fb_bind_tv);
        fb_unbind_tv = findViewById(ViewResourceIds.fb_unbind_tv);
        google_bind_tv = findViewById(ViewResourceIds.google_bind_tv);
        google_unbind_tv = findViewById(ViewResourceIds.google_unbind_tv);

        setOnClickListeners(fb_bind_tv, fb_unbind_tv, google_bind_tv, google_unbind_tv);
    }

    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        //facebook
        FaceBookLoginManager.getInstance().setOnActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook manager first, which forwards Facebook logins to the
        // listener from faceBookCallback. Only results tagged with requestLoginCode are then read
        // as a Google sign-in.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestLoginCode) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in did not succeed; that case is only
                // logged and nothing is sent.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                AppLogger.infoWithTag("GoogleLogin", "firebaseAuthWithGoogle:" + account.getId());
                AppLogger.infoWithTag("GoogleLogin", "firebaseAuthWithGoogle:" + account.getDisplayName());
                AppLogger.infoWithTag("GoogleLogin", "firebaseAuthWithGoogle:" + account.getEmail());
                AppLogger.infoWithTag("GoogleLogin", "firebaseAuthWithGoogle:" + account.getId());
                AppLogger.infoWithTag("GoogleLogin", "firebaseAuthWithGoogle token received");

                // The ID token, not the account id, is what Firebase checks and what the bind
                // request sends.
                firebaseAuthWithGoogle(account.getIdToken());//account 实例获取到Toke
            } catch (ApiException e) {
                AppLogger.debug("GoogleLogin", "Google sign in failed：" + e);
            }

        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewResourceIds.fb_bind_tv) {
            // The Facebook login result arrives in faceBookCallback's listener, while the Google
            // intent returns through onActivityResult under requestLoginCode.
            FaceBookLoginManager.getInstance().faceBookLogin(this);
        } else if (view.getId() == ViewResourceIds.google_bind_tv) {
            Intent signInIntent = GoogleLoginUtils.getInstance().getSignClient().getSignInIntent();
            startActivityForResult(signInIntent, requestLoginCode);
        }
    }

    /**
     * facebook
     */
    private void faceBookCallback() {
        // Registered against this activity: a cancel only logs, an error shows a failure toast,
        // and a success with a non-empty token starts binding.
        FaceBookLoginManager.getInstance().initRegisterCallback(this, new OnLoginSuccessListener() {


            @Override
            public void onCancel() {
                AppLogger.infoWithTag("Test", "onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                AppLogger.infoWithTag("Test", "FacebookException:" + error.getMessage());
                AppLogger.infoWithTag("Test", "FacebookException:" + error.getLocalizedMessage());
                //验签失败时，Accesstoken如果不为空，则清除token ，
                AppUtils.showToast(getString(StringRes.str_login_fb_failed));
                if (error instanceof FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        FaceBookLoginManager.getInstance().faceBookLogOut();
                    }
                }
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                // Each level is checked for null; a result without a usable token does nothing and
                // shows nothing.
                if (loginResult != null) {
                    AccessToken accessToken = loginResult.getAccessToken();
                    if (accessToken != null) {
                        String token = accessToken.getToken();
                        if (!StringUtils.isEmpty(token)) {
                            AppLogger.infoWithTag("Test", "LoginResult: token received");
                            fbBind(token, 1);//绑定
                        }
                    }
                }
            }
        });
    }

    /**
     * 向后端发送fb Token，进行绑定操作
     */
    private void fbBind(String token, int i) {
        // Flag 1 asks for binding, and the reply arrives in onSuccess under the FBOpenId endpoint.
        // The token is already inside the request when the Facebook session is ended on the next
        // line.
        ApiClient.getInstance().sendRequest(new FacebookBindRequest(token, i), FaceBookBindResponse.class, this);
        //fb 绑定完成后切断授权，即登出。
        FaceBookLoginManager.getInstance().faceBookLogOut();
    }


    /**
     * google
     **/
    private void firebaseAuthWithGoogle(String idToken) {

        // Firebase checks the Google ID token first. Only on success is the same token sent to the
        // backend; otherwise a toast appears and nothing is sent.
        GoogleLoginUtils.getInstance().firebaseAuthWithGoogle(this, idToken, task -> {
            if (task.isSuccessful()) {
                googleBind(idToken, 1);
            } else {
                AppUtils.showToast("------");
            }
        });

    }

    private void googleBind(String token, int i) {

        // Arguments go flag first and token second, the reverse of FacebookBindRequest. The reply
        // is parsed with the same FaceBookBindResponse type and arrives under the GgOpenId
        // endpoint.
        ApiClient.getInstance().sendRequest(new GoogleBindRequest(i, token), FaceBookBindResponse.class, this);
        //切断授权
        FaceBookLoginManager.getInstance().faceBookLogOut();
    }

    @Override
    public void onSuccess(String url, Object bean) {
        dismissLoadingDialog();
        // Reply codes: 1 means linked and 2 means unlinked; 0 and -2 only show the message, and
        // any other code shows nothing. Codes 1 and 2 also post IntArgsN(1) before the buttons
        // change.
        if ("/headsetuser/headsetuploadFBOpenId".equals(url)) {
            if (bean instanceof FaceBookBindResponse) {
                FaceBookBindResponse faceBookBindResponse = (FaceBookBindResponse) bean;
                if (faceBookBindResponse == null) {
                    return;
                }
                if (faceBookBindResponse.getCode() == 1 || faceBookBindResponse.getCode() == 2) { //绑定成功 和解绑定成功 刷新授权后个人信息
                    EventBusHelper.getInstance().post(new IntArgsN(1));//通知个人中心刷新
                }
                if (faceBookBindResponse.getCode() == 1) {
                    // Only this flag changes; ggLinked is passed unchanged, so the Google row
                    // keeps its state.
                    fbLinked = 1;
                    setButtonState(fbLinked, ggLinked);
                    AppUtils.showToast(faceBookBindResponse.getMsg());
                } else if (faceBookBindResponse.getCode() == 0) {
                    AppUtils.showToast(faceBookBindResponse.getMsg());
                } else if (faceBookBindResponse.getCode() == -2) {
                    AppUtils.showToast(faceBookBindResponse.getMsg());
                } else if (faceBookBindResponse.getCode() == 2) {
                    fbLinked = 0;
                    setButtonState(fbLinked, ggLinked);
                    AppUtils.showToast(faceBookBindResponse.getMsg());
                }
            }

        } else if ("/headsetuser/headsetuploadGgOpenId".equals(url)) {
            // Same code handling as the Facebook branch, applied to ggLinked; the code is also
            // logged.
            if (bean instanceof FaceBookBindResponse) {
                FaceBookBindResponse googleBindResponse = (FaceBookBindResponse) bean;
                if (googleBindResponse == null) {
                    return;
                }
                if (googleBindResponse.getCode() == 1 || googleBindResponse.getCode() == 2) {
                    EventBusHelper.getInstance().post(new IntArgsN(1));//通知个人中心刷新
                }
                AppLogger.errorWithTag("response", "response-----  " + googleBindResponse.getCode());
                if (googleBindResponse.getCode() == 1) {
                    ggLinked = 1;
                    setButtonState(fbLinked, ggLinked);
                    AppUtils.showToast(googleBindResponse.getMsg());
                } else if (googleBindResponse.getCode() == 0) {
                    AppUtils.showToast(googleBindResponse.getMsg());
                } else if (googleBindResponse.getCode() == -2) {
                    AppUtils.showToast(googleBindResponse.getMsg());
                } else if (googleBindResponse.getCode() == 2) {
                    ggLinked = 0;
                    setButtonState(fbLinked, ggLinked);
                    AppUtils.showToast(googleBindResponse.getMsg());
                }
            }
        }
    }

    @Override
    public void onResponeStart(String url) {
        // The loading dialog opens only for the two bind endpoints.
        if ("/headsetuser/headsetuploadFBOpenId".equals(url) || "/headsetuser/headsetuploadGgOpenId".equals(url)) {
            showLoadingDialog("");
        }
    }

    @Override
    public void onFailure(String url, Throwable e, int errorNo, String strMsg) {
        // Unlike onResponeStart, this handling covers every URL: any failed request dismisses the
        // dialog and shows its message.
        dismissLoadingDialog();
        AppUtils.showToast(strMsg);
    }

    /**
     * Progress is not used on this screen.
     */
    @Override
    public void onLoading(String url, long total, long current) {

    }
}
