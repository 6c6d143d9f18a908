/*
 * Login entry screen offering Google, Facebook and visitor sign-in, plus links to the agreement
 * and privacy pages. Google sign-in comes back through onActivityResult, is checked by
 * authWithGoogle and then uploaded by ggUpToken. Facebook results are also fed from
 * onActivityResult into the manager, whose registered callback calls fbLogin. Both uploads report
 * to this activity as HttpCallback, and onSuccess opens the main screen only when the response
 * carries a user. Storage permission checks go through UserGuideActivityPermissionsDispatcher,
 * which calls back into needs, showRationale, denied or neverAskAgain, and a close broadcast lets
 * startHomeActivity finish every listening instance.
 */
package com.brividor.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.brividor.AdIdProvider;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.model.bean.LocationInfoBean;
import com.brividor.model.request.GoogleLoginRequest;
import com.brividor.model.request.LoginFbRequest;
import com.brividor.model.response.InitAppResponse;
import com.brividor.model.response.UserReturnResponse;
import com.brividor.network.ApiClient;
import com.brividor.third.fackbook.FaceBookEventUtil;
import com.brividor.third.fackbook.FaceBookLoginManager;
import com.brividor.third.fackbook.OnLoginSuccessListener;
import com.brividor.third.googleplay.GoogleLoginUtils;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.register.RegisterUserActivity;
import com.brividor.util.prefs.PrefsStore;
import com.brividor.analytics2.UmsAgent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class UserGuideActivity extends TrinkBaseActivity implements HttpCallback, View.OnClickListener {
    /**
     * Request code for the Google sign-in intent; onActivityResult matches on it to pick that
     * result out from others, such as Facebook's.
     */
    private final int requestLoginCode = 20000;

    private LinearLayout mLl_fb_login, mLl_gg_login;
    /**
     * Written by the background task started in onCreate and read by fbLogin on the main thread,
     * hence volatile; it stays null until that task finishes, and also if the lookup throws or the
     * SDK check is false.
     */
    private volatile String mAdid;

    @Override
    @RequiresApi(api = 16)
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void denied() {
        // Called by the dispatcher when the storage permissions are refused but may still be asked
        // for again, or when a rationale request is cancelled.
        AppUtils.showToast(""+getString(StringRes.str_you_have_disabled_the_permissions));
    }

    @Override
    @RequiresApi(api = 16)
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void needs() {
        // Startup work runs only if phone-state permission is already granted; otherwise nothing
        // happens here, though onResume repeats the platform setup and activation on each resume.
        // The initApp response is delivered to this activity's HttpCallback methods.
        if ( AppUtils.hasPermission(BaseApplication.getInstance(),Manifest.permission.READ_PHONE_STATE)){
            TrinkApplication.getInstance().initPlatformInfo();
            UmsAgent.activate(mContext, "jihuo");
            ApiClient.getInstance().initApp(InitAppResponse.class, UserGuideActivity.this);
        }
    }

   @Override
   @RequiresApi(api = 16)
    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void showRationale(final PermissionRequest request) {
        // Goes straight on to the system dialog without showing any explanation first.
        request.proceed();
    }

    /**
     * 在与永收听你取消权限彻底 Never ask 后会调用。
     */
   @Override
   @RequiresApi(api = 16)
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void neverAskAgain() {
    }

    /**
     * Must run after setContentView because it looks up views; it wires the clickable views to
     * onClick, applies the stored visibility flags, registers the Facebook callback and prepares
     * the Google client that googleLogin uses later.
     */
    private void initView() {
        // 登录
        mLl_fb_login = (LinearLayout) findViewById(ViewResourceIds.ll_fb_login);
        mLl_gg_login = (LinearLayout) findViewById(ViewResourceIds.ll_gg_login);
        LinearLayout mLl_visitor_login = (LinearLayout) findViewById(ViewResourceIds.ll_visitor_login);
        TextView tv_protocol = (TextView) findViewById(ViewResourceIds.tv_protocol);
        TextView tv_privacy = (TextView) findViewById(ViewResourceIds.tv_privacy);
        mLl_fb_login.setOnClickListener(UserGuideActivity.this);
        mLl_gg_login.setOnClickListener(UserGuideActivity.this);
        mLl_visitor_login.setOnClickListener(UserGuideActivity.this);
        tv_privacy.setOnClickListener(UserGuideActivity.this);
        tv_protocol.setOnClickListener(UserGuideActivity.this);
        // 根据配置显影
        updateView();
        facebookListener();
        GoogleLoginUtils.getInstance().init(this, "YOUR_GOOGLE_SERVER_CLIENT_ID");
    }


    /**
     * fackbook登录回调
     */
    public void facebookListener() {
        // The callback must be registered before a Facebook login starts, because results only
        // reach it through setOnActivityResult in onActivityResult.
        FaceBookLoginManager.getInstance().initRegisterCallback(UserGuideActivity.this, new OnLoginSuccessListener() {

            @Override
            public void onCancel() {
                AppLogger.infoWithTag("Test", "onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                AppLogger.infoWithTag("Test", "FacebookException:" + error.getMessage());
                AppLogger.infoWithTag("Test", "FacebookException:" + error.getLocalizedMessage());
                AppUtils.showToast(getString(StringRes.str_login_fb_failed));
                // On an authorization error a stale session is cleared by logging out, but only
                // when a current access token exists.
                if (error instanceof FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        FaceBookLoginManager.getInstance().faceBookLogOut();
                    }
                }
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                if (loginResult != null) {
                    AccessToken accessToken = loginResult.getAccessToken();
                    if (accessToken != null) {
                        String token = accessToken.getToken();
                        // A null result, a null token or an empty token string is ignored
                        // silently, with no toast and no request.
                        if (!StringUtils.isEmpty(token)) {
                            AppLogger.infoWithTag("FACEBOOK", "LoginResult: token received");
                            fbLogin(token);
                        }
                    }
                }
            }
        });
    }


    /**
     * 注册广播
     */
    private void registerActivityReceiver() {
        IntentFilter filter = new IntentFilter();
        // startHomeActivity sends this same action, so any instance of this screen, the sender
        // included, finishes when the home screen opens.
        filter.addAction("com.trinkulite.CLOSE_ACTIVITY");
        AppUtils.registerAppReceiver(this, activityReceiver, filter);
    }

    private final BroadcastReceiver activityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            if ("com.trinkulite.CLOSE_ACTIVITY".equals(action)) {
                finish();
            }
        }
    };

    /**
     * 根据配置显示或隐藏 Google / Facebook 登录按钮
     */
    private void updateView() {
        // Each flag must equal exactly 1 to show its button; 0 or any other value hides it with
        // GONE, so it takes no layout space.
        int fbflag = PrefsStore.getInstance().getEditor();
        int gg_flag = PrefsStore.getInstance().getPreferences();
        // gp
        if (gg_flag == 1) {
            mLl_gg_login.setVisibility(View.VISIBLE);
        } else {
            mLl_gg_login.setVisibility(View.GONE);
        }

        // fb
        if (fbflag == 1) {
            mLl_fb_login.setVisibility(View.VISIBLE);
        } else {
            mLl_fb_login.setVisibility(View.GONE);
        }
    }

    /**
     * 启动主页
     */
    public void startHomeActivity() {
        Intent intent = new Intent(mContext, MainTabActivity.class);
        // Copies the extras this screen was started with onto the home screen intent.
        intent.putExtras(getIntent());
        startActivity(intent);
        // The broadcast closes other listening instances; the finish below closes this one whether
        // or not its own receiver has run yet.
        sendBroadcast(new Intent("com.trinkulite.CLOSE_ACTIVITY"));
        finish();
    }

    /**
     * 谷歌登录
     */
    public void googleLogin() {
        Intent signInIntent = GoogleLoginUtils.getInstance().getSignClient().getSignInIntent();
        // The result comes back in onActivityResult under requestLoginCode.
        startActivityForResult(signInIntent, requestLoginCode);
    }

    /**
     * 用 Google idToken 完成认证，成功后上传到server
     */
    private void authWithGoogle(String idToken) {
        // The token is uploaded only after this authentication succeeds. On failure a toast is
        // shown and the loading dialog is closed.
        GoogleLoginUtils.getInstance().authWithGoogle(UserGuideActivity.this, idToken, task -> {
            if (task.isSuccessful()) {
                //着重关注这里 应该注明后台返回登录成功后的动作
                ggUpToken(idToken);
            } else {
                dismissLoadingDialog();
                AppUtils.showToast("Google登录失败");
            }
        });
    }

    /**
     * 上传Google-token到server
     *
     * @param idToken
     */
    private void ggUpToken(String idToken) {
        LocationInfoBean locationInfoBean = TrinkApplication.getInstance().getLocation();
        // The reply arrives in onSuccess or onFailure; the current location from the application
        // object is sent along with the token.
        ApiClient.getInstance().sendRequest(new GoogleLoginRequest(idToken, locationInfoBean), UserReturnResponse.class, UserGuideActivity.this);
    }

    /**
     * 上传Facebook-token到server
     *
     * @param token
     */
    private void fbLogin(String token) {
        LocationInfoBean locationInfoBean = TrinkApplication.getInstance().getLocation();
        // mAdid may still be null here if the background lookup has not finished.
        ApiClient.getInstance().sendRequest(new LoginFbRequest(token, locationInfoBean, mAdid), UserReturnResponse.class, UserGuideActivity.this);
        // The Facebook session is logged out right after sendRequest returns, so only the server
        // request carries the login forward.
        FaceBookLoginManager.getInstance().faceBookLogOut();
    }

    @Override
    @RequiresApi(api = 5)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first and for every request code so the Facebook SDK sees its own results; the
        // Google branch below handles only requestLoginCode.
        FaceBookLoginManager.getInstance().setOnActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestLoginCode) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                // getResult throws ApiException when sign-in fails or is cancelled; that case is
                // only logged, no dialog is shown, and the user stays on this screen.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                AppLogger.infoWithTag("GoogleLogin", "----" + account.getId());

                // Closed in onSuccess or onFailure of the server request, or when authentication fails.
                showLoadingDialog("");

                authWithGoogle(account.getIdToken());
            } catch (ApiException e) {
                AppLogger.debug("GoogleLogin", "Google sign in failed：" + e);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == ViewResourceIds.tv_protocol) {
            showWebViewActivity("http://www.legal-pages.example/agreement.html", getString(StringRes.apps_user_agreement));
        } else if (i == ViewResourceIds.tv_privacy) {
            showWebViewActivity("http://www.legal-pages.example/privacy.html", getString(StringRes.apps_privacy_policy));
        } else if (i == ViewResourceIds.ll_gg_login) {// google登录
            googleLogin();
        } else if (i == ViewResourceIds.ll_fb_login) {// fb登录
            FaceBookLoginManager.getInstance().faceBookLogin(UserGuideActivity.this);
        } else if (i == ViewResourceIds.ll_visitor_login) {// 游客登录
            // Visitor login opens the registration screen without finishing this one, so going
            // back returns here.
            startActivity(new Intent(UserGuideActivity.this, RegisterUserActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags and the no-title feature are set before super.onCreate and setContentView,
        // since requestWindowFeature fails once content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_user_guide);
        // needs runs now if the storage permissions are already granted; otherwise it runs only
        // after the system dialog, via onRequestPermissionsResult.
        UserGuideActivityPermissionsDispatcher.needsWithPermissionCheck(UserGuideActivity.this);
        //2.注册广播
        registerActivityReceiver();

        // The advertising id is fetched off the main thread; shutdown lets the one submitted task
        // finish and then releases the thread, so the executor is never reused.
        ExecutorService adIdExecutor = Executors.newSingleThreadExecutor();
        adIdExecutor.execute(() -> {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
                    mAdid = AdIdProvider.getAdId(getApplicationContext());
                }
                AppLogger.info("facebook============mAid" + mAdid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        adIdExecutor.shutdown();

        // Runs last, after the content view exists.
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Wrapped in try because unregisterReceiver throws IllegalArgumentException if the
            // receiver is not registered.
            unregisterReceiver(activityReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String url, Throwable error, int statusCode, String content) {
        // Server error text is shown only when non-empty; the loading dialog is closed in every
        // case.
        if (!StringUtils.isEmpty(content)) {
            AppUtils.showToast(content);
        }
        dismissLoadingDialog();
    }

    @Override
    public void onLoading(String url, long bytesWritten, long totalSize) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] grantResults, @NonNull int[] permissions) {
        super.onRequestPermissionsResult(requestCode, grantResults, permissions);
        // The int array passed on holds the grant results the dispatcher checks for its request
        // code.
        UserGuideActivityPermissionsDispatcher.onRequestPermissionsResult(UserGuideActivity.this, requestCode, permissions);
    }

    @Override
    public void onResponeStart(String url) {
        // Only the Facebook login URL opens the loading dialog here; for Google it was already
        // opened in onActivityResult. Any dialog present gets a cancel listener that cancels the
        // request for this URL.
        if ("/headsetuser/headsetfbLogin".equals(url)) {
            showLoadingDialog("");
        }
        LoadingDialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setCancelListener((dialog) -> {
                ApiClient.getInstance().cancelRequest(UserGuideActivity.this, url);
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TrinkApplication.getInstance().initPlatformInfo();
        UmsAgent.activate(mContext, "jihuo");
    }

    @Override
    public void onSuccess(String url, Object object) {
        // Closed before the URL is checked, so every successful response closes it.
        dismissLoadingDialog();
        if ("/headsetuser/headsetfbLogin".equals(url)) {
            if (object instanceof UserReturnResponse) {
                // A response without a user counts as failure: a toast is shown and the user stays
                // on this screen.
                if (((UserReturnResponse) object).getUser() != null) {
                    FaceBookEventUtil.getInstance().logApp_fb_loginEvent();
                    startHomeActivity();
                } else {
                    AppUtils.showToast("" + getString(StringRes.str_network_b));
                }
            }
        } else if ("/headsetuser/headsetggLogin".contains(url)) {
            if (object instanceof UserReturnResponse) {
                if (((UserReturnResponse) object).getUser() != null) {
                    FaceBookEventUtil.getInstance().logAppGoogleLoginEvent();
                    startHomeActivity();
                } else {
                    AppUtils.showToast("" + getString(StringRes.str_network_b));
                }
            }
        }
    }
}
