/*
 * Runs the launch screen and decides which screen the user sees next. onCreate exits early when
 * the intent has the brought-to-front flag. It starts a background fetch of the advertising id,
 * and when the application reports page index 1 it opens the main tab screen directly. Otherwise
 * it shows the welcome layout, records start-up analytics, schedules alarms and sends the init
 * request. Both the init reply and an init failure lead to initFlash, which logs in with a stored
 * account when one exists. A login reply of the expected type, and any failure on another path, go
 * to startUserGuideActivity, whose posted runnable picks the next screen and finishes this
 * activity.
 */
package com.brividor.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.RequiresApi;

import com.brividor.AdIdProvider;
import com.brividor.LayoutRes;
import com.brividor.TrinkApplication;
import com.brividor.accountdb.AccountDbManager;
import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.util.file.FileNameUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.data.CredentialStore;
import com.brividor.model.db.AccountInfo;
import com.brividor.model.request.LoginRequest;
import com.brividor.model.response.InitAppResponse;
import com.brividor.model.response.UserReturnResponse;
import com.brividor.network.ApiClient;
import com.brividor.receiver.AlarmReceiver;
import com.brividor.analytics2.UmsAgent;
import com.brividor.third.fackbook.FaceBookEventUtil;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.prefs.PrefsStore;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class FlashActivity extends TrinkBaseActivity implements HttpCallback {
    /**
     * Kept as fields so onDestroy can remove a navigation runnable that was posted but has not yet
     * run.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Returned by isTrace(); it starts true and the first onResume sets it to false.
     */
    private boolean isTrace = true;
    /**
     * Only its class is used, as the target when building the home intent.
     */
    private MainTabActivity homeActivity;
    /**
     * Volatile because the executor thread writes it and the main thread reads it when building a
     * LoginRequest. It stays null if the fetch has not finished or threw.
     */
    private volatile String mAdid;

    @Override
    protected boolean isTrace() {
        return isTrace;
    }

    @Override
    public void onResponeStart(String urlPath) {

    }

    @Override
    public void onLoading(String urlPath, long count, long current) {

    }

    @Override
    public void onSuccess(String urlPath, Object result) {
        // Replies that arrive while the activity is finishing are dropped, so a closing splash
        // never starts another screen.
        if (isFinishing()) {
            return;
        }
        if ("/headsetsys/headsetinitApp".equals(urlPath)) {
            if (result instanceof InitAppResponse) {
                InitAppResponse results = (InitAppResponse) result;
                // The two login flags are saved whatever the success value is. The
                // mobile-registration value is saved only when getIsSucceed() returns 1.
                if (results != null) {
                    int faceBStatus = results.getFbLoginFlag();
                    int gglStatus = results.getGoogleLoginFlag();
                    PrefsStore.getInstance().saveFbLoginFlag(faceBStatus);
                    PrefsStore.getInstance().saveGgLoginFlag(gglStatus);
                    if (results.getIsSucceed() == 1) {
                        PrefsStore.getInstance().saveInt("Mobilephoneregistered", results.getIsHasMobileReg());
                    }
                }
            }
            // Runs even when the result is not an InitAppResponse, so start-up always goes on to
            // the account lookup.
            initFlash();
        } else if ("/headsetuser/headsetlogin".equals(urlPath)) {
            if (result instanceof UserReturnResponse) {
                UserReturnResponse userResult = (UserReturnResponse) result;
                // The login result is not read. Success only logs the event and goes on to
                // routing.
                FaceBookEventUtil.getInstance().logApp_loginEvent();
                startUserGuideActivity();
            }
        }
    }

    @Override
    public void onFailure(String urlPath, Throwable e, int code, String msg) {
        // An init failure still runs initFlash so start-up does not stall. Any other failure, such
        // as a failed login, goes straight to routing.
        AppUtils.showToast(msg);
        if ("/headsetsys/headsetinitApp".equals(urlPath)) {
            initFlash();
        } else {
            startUserGuideActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Creates the shared lock before super.onCreate runs, but only if nothing set it earlier.
        if (BaseApplication.sharedLock == null) {
            BaseApplication.sharedLock = new Object();
        }
        super.onCreate(savedInstanceState);
        final int flag = getIntent().getFlags();
        // A relaunch of an existing task carries FLAG_ACTIVITY_BROUGHT_TO_FRONT. Finishing here
        // brings back the screen already on top instead of running the splash again.
        if (flag != 0 && (flag & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // shutdown right after execute lets the one queued fetch finish but accepts no new work,
        // so the thread ends once the id is read.
        ExecutorService adIdExecutor = Executors.newSingleThreadExecutor();
        adIdExecutor.execute(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.DONUT)
            @Override
            public void run() {
                try {
                    mAdid = AdIdProvider.getAdId(getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        adIdExecutor.shutdown();
        // With page index 1 the welcome layout, analytics, alarms and init request are all
        // skipped. homeActivity is still null on this path, which startHomeTabActivity handles.
        int pageIndex = TrinkApplication.getInstance().getPageIndex();
        if (pageIndex == 1) {
            startHomeTabActivity();
            finish();
            return;
        }
        setContentView(LayoutRes.welcome_layout);
        // Resets the analytics type and page before the startApp event is reported.
        UmsAgent.dataType = 0;
        UmsAgent.currentPage = "";
        UmsAgent.reportEvent(getApplicationContext(), "startApp");
        AlarmReceiver.scheduleLoopAlarm();
        AlarmReceiver.scheduleNearbyLoopAlarm();
        UmsAgent.activate(mContext, "jihuo");
        PrefsStore mPrefsStore = PrefsStore.getInstance();
        // The crash flag is cleared on each full start. The shortcut flag makes sure the shortcut
        // is created only once.
        mPrefsStore.saveAppCrash(false);
        if (!mPrefsStore.isShortcutCreated()) {
            AppUtils.createShortcut(FlashActivity.this);
            mPrefsStore.saveShortcutCreated(true);
        }
        FileNameUtils.createCacheDirs(mContext);
        homeActivity = new MainTabActivity();
        // This activity is the callback, so replies come back through onSuccess and onFailure,
        // told apart by URL path.
        ApiClient.getInstance().initApp(InitAppResponse.class, this);
    }

    @Override
    public void onDestroy() {
        // Calls cancelCallback for this activity before teardown. onSuccess also checks
        // isFinishing.
        ApiClient.getInstance().cancelCallback(this);
        super.onDestroy();
        if (mHandler != null) {
            if (mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
                mRunnable = null;
            }
            mHandler = null;
        }
        //替换为空布局
        setContentView(LayoutRes.view_null);
    }

    /**
     * Loads stored accounts through a callback. It logs in with the first database entry when both
     * its account and password are non-empty. Otherwise it tries CredentialStore, and if neither
     * source has both fields it goes to routing. The login type comes from the "type_key" extra
     * and defaults to 0.
     */
    private void initFlash() {
        AccountDbManager.ListCallback<List<AccountInfo>> mListCallback = new AccountDbManager.ListCallback<List<AccountInfo>>() {
            @Override
            public void callBack(List<AccountInfo> list) {
                if (list != null && list.size() > 0) {
                    AccountInfo info = list.get(0);
                    if (info != null) {
                        String account = info.getAccount();
                        String pwd = info.getPassword();
                        if (!StringUtils.isEmpty(account) && !StringUtils.isEmpty(pwd)) {
                            // Clears the saved session id before logging in with the stored
                            // credentials.
                            PrefsStore.getInstance().saveSessionId("");
                            int login_type = getIntent().getIntExtra("type_key", 0);
                            ApiClient.getInstance().login(new LoginRequest(account, pwd, login_type, mAdid), UserReturnResponse.class, FlashActivity.this);
                            return;
                        }
                    }
                }
                // Fallback source, used when the database list is null, empty, or its first entry
                // lacks an account or password.
                CredentialStore.Credentials localCredentials = CredentialStore.loadCredentials(FlashActivity.this.mContext);
                if (localCredentials == null || StringUtils.isEmpty(localCredentials.username) || StringUtils.isEmpty(localCredentials.password)) {
                    startUserGuideActivity();
                } else {
                    int login_type = getIntent().getIntExtra("type_key", 0);
                    ApiClient.getInstance().login(new LoginRequest(localCredentials.username, localCredentials.password, login_type, mAdid),
                            UserReturnResponse.class, FlashActivity.this);
                }
            }
        };
        AccountDbManager.getInstance(mContext).loadAccounts(mListCallback);
    }


    /**
     * Created lazily because the page-index path in onCreate returns before homeActivity is
     * assigned. All extras of the current intent are copied to the home intent.
     */
    private void startHomeTabActivity() {
        if (homeActivity == null) {
            homeActivity = new MainTabActivity();
        }
        Intent homeIntent = new Intent(mContext, homeActivity.getClass());
        homeIntent.putExtras(getIntent());
        startActivity(homeIntent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A Branch session is started on each onStart with the intent's data URI. The listener is
        // empty, so referral parameters are not used here.
        Branch.getInstance().initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
            }
        }, this.getIntent().getData(), this);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent means later getIntent() calls, for "type_key" and the copied
        // extras, read the newest launch.
        this.setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // From the first resume onward isTrace() returns false.
        isTrace = false;
    }

    /**
     * Posting with zero delay runs the navigation on a later pass of the main loop instead of
     * inside the network callback. Each call replaces mRunnable, so onDestroy removes only the
     * most recent one.
     */
    private void startUserGuideActivity() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mRunnable = new Runnable() {
            @Override
            public void run() {
                PrefsStore mPrefsStore = PrefsStore.getInstance();
                // The guide screen opens with extras when the guide-app flag is set and the
                // welcome guide has not been shown, and then the guide-app flag is cleared.
                // Otherwise a current member goes home. A client with the init flag goes to the
                // guide without extras and returns early. Anyone else goes to the guide with
                // extras. Each branch clears the start-first flag before finishing.
                if (mPrefsStore.isWelcomeGuideAppShown() && !mPrefsStore.isWelcomeGuideShown()) {
                    Intent homeIntent = new Intent(mContext, UserGuideActivity.class);
                    homeIntent.putExtras(getIntent());
                    startActivity(homeIntent);
                    if (mPrefsStore.isStartFirst()) {
                        mPrefsStore.saveStartFirst(false);
                    }
                    mPrefsStore.saveWelcomeGuideAppShown(false);
                } else {
                    if (isCheckCurrentMember()) {
                        startHomeTabActivity();
                    } else {
                        if (mPrefsStore.isInitClient()) {
                            startActivity(new Intent(mContext, UserGuideActivity.class));
                            if (mPrefsStore.isStartFirst()) {
                                mPrefsStore.saveStartFirst(false);
                            }
                            finish();
                            return;
                        }
                        Intent homeIntent = new Intent(mContext, UserGuideActivity.class);
                        homeIntent.putExtras(getIntent());
                        startActivity(homeIntent);
                    }
                    if (mPrefsStore.isStartFirst()) {
                        mPrefsStore.saveStartFirst(false);
                    }
                }
                finish();
            }
        };
        mHandler.postDelayed(mRunnable, 0);
    }
}
