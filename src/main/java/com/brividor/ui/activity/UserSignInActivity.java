/*
 * Runs the sign-in screen. It fills the account and password fields from locally stored accounts,
 * shows an animated drop-down of those accounts where each can be picked or deleted, checks the
 * input and sends a login request through ApiClient. Results come back through the HttpCallback
 * methods, which branch on the API path string. On creation it reads an advertising id on a
 * background thread for later use in the login request, registers a receiver that finishes the
 * activity on a close broadcast, and requests storage permissions, with app initialisation in
 * needs() running once they are granted. The flags isShowAccountList and isHasAccountList are
 * shared by the touch, key and click handlers to decide whether the list should open or close.
 */
package com.brividor.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brividor.AdIdProvider;
import com.brividor.AnimRes;
import com.brividor.R;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.accountdb.AccountDbManager;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.NonAsciiInputFilter;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.message.ContentInfo;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.baseBaseUi.base.widget.NotificationDialog;
import com.brividor.model.db.AccountInfo;
import com.brividor.model.request.LoginRequest;
import com.brividor.model.response.GetPwdResponse;
import com.brividor.model.response.GetYuanfenResponse;
import com.brividor.model.response.InitAppResponse;
import com.brividor.model.response.UserReturnResponse;
import com.brividor.network.ApiClient;
import com.brividor.third.fackbook.FaceBookEventUtil;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.prefs.PrefsStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 用户登录界面, 包括注册/服务协议按钮
 */
@RuntimePermissions
public class UserSignInActivity extends TrinkBaseActivity implements HttpCallback,View.OnClickListener{

    private boolean isRememberPassword = true;
    private EditText accountEdText;
    private ImageButton pwdClear;
    private EditText passwordEdText;
    private Button loginBtn;
    private ScrollView accountListScrollview;
    private ImageButton downArrow;
    /**
     * True from the moment initAccountInfo starts building the list until closeAccountList runs;
     * the touch, back-key and text handlers read it to decide whether the list must be closed.
     */
    private boolean isShowAccountList = false;
    /**
     * Set by initAccountData when at least one stored account exists, and cleared once the last
     * account is deleted; it gates opening the list by touching the account field.
     */
    private boolean isHasAccountList = false;
    private TextView retrievePasswordBtn;
    /**
     * Finishes this activity when the close action arrives; registered in onCreate and
     * unregistered in onDestroy. This activity sends the same action itself before moving to
     * MainTabActivity.
     */
    private final BroadcastReceiver closeActivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.trinkulite.CLOSE_ACTIVITY".equals(intent.getAction())) {
                finish();
            }
        }

    };
    /**
     * Row-id counter that is never reset and is incremented for every entry, null ones included,
     * so each list build gets new view ids. For example, a first build with two accounts gives ids
     * 20001 and 20002, and the next build starts at 20003.
     */
    private int index = 0;
    private int defaultItemId = 20000;
    /**
     * Written on the background thread and read on the main thread in login(). It stays null if
     * the lookup throws or has not finished when the user signs in.
     */
    private volatile String mAdid;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onRestoreInstanceState(savedInstanceState);
        setContentView(LayoutRes.login_layout);
        ImageView backRegister = (ImageView) findViewById(ViewResourceIds.iv_user_sign_back);
        backRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.reportEvent(mContext, "registBtnClick");
                startRegistLayout();
            }
        });
        // The single-thread executor takes the ad-id lookup off the main thread; shutdown() right
        // after execute() still lets the queued task run, then lets the thread end.
        ExecutorService myExecutor = Executors.newSingleThreadExecutor();
        myExecutor.execute(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.DONUT)
            @Override
            public void run() {
                try {
                    mAdid = AdIdProvider.getAdId(getApplicationContext());
                } catch (Exception e) {
                    // A failed lookup is only printed, and login goes ahead with a null mAdid.
                    e.printStackTrace();
                }
            }
        });
        myExecutor.shutdown();
        // initView must run before anything that touches the fields. The dispatcher call comes
        // last: it runs needs() when storage permissions are already held, and otherwise goes
        // through showRationale, denied or neverAskAgain.
        initView();
        registCloseActivityReceiver();
        UserSignInActivityPermissionsDispatcher.needsWithPermissionCheck(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in registCloseActivityReceiver.
        unregisterReceiver(closeActivityReceiver);
        // Drops the arrow's drawables and reference; the null checks on downArrow in
        // initAccountData cover callbacks that arrive after this.
        if(downArrow != null){
            downArrow.setImageDrawable(null);
            downArrow.setBackgroundDrawable(null);
            downArrow = null;
        }
    }

    /**
     * 注册一个用于关闭激活而广播接受者
     */
    private void registCloseActivityReceiver() {
        IntentFilter filter  = new IntentFilter("com.trinkulite.CLOSE_ACTIVITY");
        // The filter matches only the close action, so this receiver ignores every other
        // broadcast.
        AppUtils.registerAppReceiver(this, closeActivityReceiver, filter);
    }

    /**
     * Binds the views and attaches their listeners. It then calls initAccountData, which fills the
     * fields from storage while the text watchers are already attached.
     */
    private void initView(){
        pwdClear = (ImageButton)findViewById(ViewResourceIds.edittext_password_delete);
        pwdClear.setOnClickListener(this);
        loginBtn = (Button)findViewById(ViewResourceIds.btn_login);
        loginBtn.setOnClickListener(this);
        downArrow = (ImageButton)findViewById(ViewResourceIds.edittext_down_arrow);
        downArrow.setOnClickListener(this);
        findViewById(R.id.s10_phone_login).setOnClickListener(this);
        accountEdText = (EditText)findViewById(ViewResourceIds.input_account);
        InputFilter nonAsciiFilter = new NonAsciiInputFilter();
        // setFilters replaces the whole filter list, which is why the password field below gets
        // both of its filters in a single array.
        accountEdText.setFilters(new InputFilter[]{nonAsciiFilter});
        passwordEdText = (EditText)findViewById(ViewResourceIds.input_password);
        // Limits the password to 20 characters.
        InputFilter passwordLengthFilter = new InputFilter.LengthFilter(20);
        passwordEdText.setFilters(new InputFilter[]{passwordLengthFilter, new NonAsciiInputFilter()});
        passwordEdText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touching the password field closes an open account list; returning false lets
                // the EditText still take focus and place the cursor.
                if(isShowAccountList){
                    closeAccountList();
                }
                return false;
            }
        });
        passwordEdText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the password field holds text, including
                // text that was filled in from storage.
                int delVisibility = (s.length()>0) ? View.VISIBLE:View.GONE;
                pwdClear.setVisibility(delVisibility);
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        accountListScrollview = (ScrollView)findViewById(ViewResourceIds.account_list_scrollview);

        accountEdText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing in the account field closes the list. Emptying the account field also
                // empties the password, so a filled-in password does not stay behind for a
                // different account.
                if(isShowAccountList){
                    closeAccountList();
                }
                if(s != null && s.length() <= 0){
                    passwordEdText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        accountEdText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The first touch opens the list, but only when stored accounts exist and the list
                // is not already shown. Returning false keeps normal EditText handling.
                if(isHasAccountList && !isShowAccountList){
                    initAccountInfo();
                }
                return false;
            }
        });

        initAccountData();
        retrievePasswordBtn = (TextView)findViewById(ViewResourceIds.btn_retrieve_password);
        // The forgotten-password link stays hidden until a login is refused in onSuccess.
        retrievePasswordBtn.setVisibility(View.GONE);
    }

    /**
     * Sets the link text and gives it a click handler that requests the password. onSuccess calls
     * it when a login returns no user.
     */
    private void setRetrievePasswordView(){
        String retrievePasswordText = getString(StringRes.login_retrieve_password_text_1);
        SpannableStringBuilder builder = new SpannableStringBuilder(retrievePasswordText);
        retrievePasswordBtn.setText(builder);
        retrievePasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmsAgent.reportEvent(mContext, "getPasswordBtnClick");
                getPassword();
            }
        });
    }

    private void clearInputPassword(){
        passwordEdText.setText(null);
    }

    /**
     * Loads the stored accounts and fills both fields from the first entry. The watchers react to
     * these setText calls, so the password clear button appears here when a stored password is
     * present.
     */
    private void initAccountData(){
        AccountDbManager.getInstance(mContext).loadAccounts(new AccountDbManager.ListCallback<List<AccountInfo>>(){
            @Override
            public void callBack(List<AccountInfo> result) {
                // A null result leaves the fields, flags and arrow as they are.
                if(result == null){
                    return;
                }
                int accountSize = result.size();
                if(accountSize >0){
                    AccountInfo accountInfo = result.get(0);
                    if(accountInfo != null){
                        String account = accountInfo.getAccount();
                        accountEdText.setText(account);
                        passwordEdText.setText(accountInfo.getPassword());
                        if(!StringUtils.isEmpty(account)){
                            try{
                                // Places the cursor after the filled-in account text; any
                                // exception is only printed.
                                accountEdText.setSelection(account.length());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                    // Set for any non-empty result, even when the first entry is null, so the
                    // arrow still appears and can open the list.
                    isHasAccountList = true;
                    if(downArrow != null){
                        downArrow.setVisibility(View.VISIBLE);
                    }
                    if(pwdClear != null){
                        pwdClear.setVisibility(View.VISIBLE);
                    }
                }else{
                    // With no stored accounts, the arrow and the clear button are hidden and
                    // touching the account field does nothing.
                    isHasAccountList = false;
                    if(downArrow != null){
                        downArrow.setVisibility(View.GONE);
                    }
                    if(pwdClear != null){
                        pwdClear.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    private void initAccountInfo(){
        // The flag is set before the asynchronous load so that further touches on the account
        // field do not start a second build while this one runs.
        isShowAccountList = true;
        final LinearLayout accountListLayout = (LinearLayout) findViewById(ViewResourceIds.account_list_layout);
        // Old rows are removed first so that each opening rebuilds the list from a fresh load and
        // no rows are duplicated.
        accountListLayout.removeAllViews();
        AccountDbManager.getInstance(mContext).loadAccounts(new AccountDbManager.ListCallback<List<AccountInfo>>(){
            @Override
            public void callBack(final List<AccountInfo> result) {
                if(result == null){
                    return;
                }
                LayoutInflater inflater = LayoutInflater.from(mContext);
                for(final AccountInfo account : result){
                    // Incremented before the null check, so skipped entries still use up an id.
                    ++index;
                    if(account == null){
                        continue;
                    }
                    RelativeLayout accountItem = (RelativeLayout) inflater.inflate(LayoutRes.account_list_item, null);
                    // The unique id lets showDeleteAccountDialog find this row again with
                    // findViewById.
                    accountItem.setId(defaultItemId+index);
                    // The tag carries the account into the click handler, which writes it into
                    // both fields and closes the list.
                    accountItem.setTag(account);
                    accountItem.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            Object obj = v.getTag();
                            if(obj instanceof AccountInfo){
                                AccountInfo accountInfo = (AccountInfo) obj;
                                if(accountEdText != null){
                                    accountEdText.setText(accountInfo.getAccount());
                                }
                                if(passwordEdText != null){
                                    passwordEdText.setText(accountInfo.getPassword());
                                }
                                closeAccountList();
                            }
                        }
                    });
                    String accountName = account.getAccount();
                    TextView accountNameText = (TextView) accountItem.findViewById(ViewResourceIds.account_name);
                    accountNameText.setText(accountName);
                    ImageButton deleteAccount = (ImageButton) accountItem.findViewById(ViewResourceIds.delete_account);
                    // Row id and account are stored under keyed tags and read back in the delete
                    // click, so one listener class can serve every row.
                    deleteAccount.setTag(ViewResourceIds.item_id, accountItem.getId());
                    deleteAccount.setTag(ViewResourceIds.account_info, account);
                    deleteAccount.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            int id = (Integer) v.getTag(ViewResourceIds.item_id);
                            AccountInfo account = (AccountInfo) v.getTag(ViewResourceIds.account_info);
                            // Passes the list from this load so the dialog can remove the account
                            // from it and check whether any accounts remain.
                            showDeleteAccountDialog(id,account,result);
                        }
                    });
                    accountListLayout.addView(accountItem);
                }

                // The list is shown only after all rows have been added.
                openAccountList();
            }
        });
    }

    /**
     * 显示或关闭更多的账户
     */
    private void openOrCloseMoreAccount(){
        // Toggles on the flag: it builds and opens the list when closed, and closes it otherwise.
        if(!isShowAccountList){
            initAccountInfo();
        }else{
            closeAccountList();
        }
    }

    private void openAccountList(){

        // Without the scroll view there is nothing to animate, and the flag stays as it is.
        if(accountListScrollview == null){
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(this, AnimRes.open_account_list);
        accountListScrollview.setAnimation(anim);
        accountListScrollview.startAnimation(anim);
        // The view becomes visible right away, and the opening animation plays on it.
        accountListScrollview.setVisibility(View.VISIBLE);
    }

    private void closeAccountList(){

        if(accountListScrollview == null){
            return;
        }
        // The flag is cleared at once, but the view is hidden only when the closing animation
        // ends, so it stays visible while it animates out.
        isShowAccountList = false;
        Animation anim = AnimationUtils.loadAnimation(this,AnimRes.close_account_list);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                accountListScrollview.setVisibility(View.GONE);
            }
        });
        accountListScrollview.setAnimation(anim);
        accountListScrollview.startAnimation(anim);

    }

    /**
     * 校验用户输入并登录
     */
    private void verifyInfoAndLogin(){

        final String account = accountEdText.getText().toString();
        final String password = passwordEdText.getText().toString();

        if(!StringUtils.isEmpty(account) && !StringUtils.isEmpty(password)){
            // Resets the stored session id before the new login request goes out.
            PrefsStore.getInstance().saveSessionId("");
            login(account, password);
        } else if(StringUtils.isEmpty(account)){
            AppUtils.showToast("" + getString(StringRes.str_please_enter_account_number));
        } else {
            AppUtils.showToast("" + getString(StringRes.str_please_enter_account_pwd));
        }

    }

    /**
     * 用户输入数据正确能登陆到此界面
     */
    private void login(String account, String password){
        // The "type_key" extra from the launching intent defaults to 0 when absent; it is sent
        // with the credentials and the advertising id.
        int type = getIntent().getIntExtra("type_key", 0);
        ApiClient.getInstance().login(new LoginRequest(account,
                password, type, mAdid), UserReturnResponse.class, this);
    }

    private void getPassword(){
        // The reply is handled in onSuccess, which shows the message from GetPwdResponse as a
        // toast.
        ApiClient.getInstance().getPwd(GetPwdResponse.class, this);
    }

    @Override
    public void onSuccess(String apiName, Object response) {
        // Each branch handles one API path and checks the response type before casting; any other
        // path goes straight to the shared cleanup below.
        if("/headsetuser/headsetlogin".equals(apiName)){
            if(response instanceof UserReturnResponse){
                UserReturnResponse loginResponse = (UserReturnResponse)response;
                // A returned user counts as a successful sign-in. All extras from this activity's
                // intent are copied to MainTabActivity, then the close broadcast is sent and the
                // activity finishes.
                if(loginResponse.getUser() != null){
                    FaceBookEventUtil.getInstance().logApp_loginEvent();
                    Intent intent = new Intent(mContext, MainTabActivity.class);
                    intent.putExtras(UserSignInActivity.this.getIntent());
                    startActivity(intent);
                    sendBroadcast(new Intent("com.trinkulite.CLOSE_ACTIVITY"));
                    finish();
                } else {
                    // A refused sign-in shows a message and then returns early. This skips both
                    // cancelRequest and the shared dismissal below, so the loading dialog is
                    // dismissed here instead.
                    AppUtils.showToast("" + getString(StringRes.str_no_user_information));
                    // A refused sign-in offers the forgotten-password link.
                    setRetrievePasswordView();
                    retrievePasswordBtn.setVisibility(View.VISIBLE);
                    dismissLoadingDialog();
                    return;
                }
            }
        }else if("/headsetuser/headsetgetPwd".equals(apiName)){
            if(response instanceof GetPwdResponse){
                AppUtils.showToast(((GetPwdResponse) response).getMsg());
            }
        }else if("/headsetsearch/headsetgetCityPopularUser".equals(apiName)){
            if(response instanceof GetYuanfenResponse){
                GetYuanfenResponse youfenResponse = (GetYuanfenResponse) response;
                // The response is stored on the application object.
                TrinkApplication.getInstance().setYuanfenResponse(youfenResponse);
            }
        }
        // Runs for every handled path except a refused login, which has already returned.
        ApiClient.getInstance().cancelRequest(this, apiName);

        // Login responses skip this dismissal: a refused login dismissed the dialog earlier, and a
        // successful one leaves it while the activity finishes.
        if(!"/headsetuser/headsetlogin".equals(apiName)){
            dismissLoadingDialog();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press anywhere that reaches the activity closes an open list, and the event still goes
        // on to the default handling.
        if(event.getAction() == MotionEvent.ACTION_DOWN && isShowAccountList){
            closeAccountList();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the list is open, Back only closes it and consumes the key; a second Back goes to
        // the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && isShowAccountList){
            closeAccountList();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFailure(String apiName, Throwable error, int errorNo, String response) {
        // The loading dialog is dismissed first on every failure, whichever branch follows.
        dismissLoadingDialog();
        AppLogger.infoWithTag("Test", "errorNo:"+errorNo);
        // These two error numbers take their own branch: no toast is shown and cancelRequest is
        // not called.
        if(errorNo == 1001 || errorNo == -101){
            TextView protocol = (TextView) findViewById(ViewResourceIds.btn_protocal);
            protocol.setText("test");
        }else{
            // A non-empty server response text takes priority. Without it, only login and password
            // requests get a fallback message; other paths show nothing.
            if(!StringUtils.isEmpty(response)){
                AppUtils.showToast(response);
            }else{
                if("/headsetuser/headsetlogin".equals(apiName)){
                    AppUtils.showToast("" + getString(StringRes.str_login_failed_please_login_again));
                }else if("/headsetuser/headsetgetPwd".equals(apiName)){
                    AppUtils.showToast("" + getString(StringRes.str_retrieve_password_fail));
                }
            }
            // A failed city-popular-user request still moves on to MainTabActivity, closing this
            // screen in the same way as a successful login.
            if("/headsetsearch/headsetgetCityPopularUser".equals(apiName)){
                Intent intent = new Intent(mContext, MainTabActivity.class);
                intent.putExtras(getIntent());
                startActivity(intent);
                sendBroadcast(new Intent("com.trinkulite.CLOSE_ACTIVITY"));
                finish();
            }
            ApiClient.getInstance().cancelRequest(this, apiName);
        }
    }

    @Override
    public void onLoading(String apiName, long count, long current) {

    }

    @Override
    public void onResponeStart(final String apiName) {
        // Only login and password requests open a loading dialog here.
        if("/headsetuser/headsetlogin".equals(apiName)){
            showLoadingDialog("");
        }else if("/headsetuser/headsetgetPwd".equals(apiName)){
            showLoadingDialog("");
        }

        // The cancel listener is attached to whatever loading dialog exists, but cancelling with
        // Back stops the request only for the login and password paths.
        if(getLoadingDialog() != null) {
            getLoadingDialog().setCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface paramDialogInterface) {

                    if ("/headsetuser/headsetlogin".equals(apiName) || "/headsetuser/headsetgetPwd".equals(apiName)) {
                        ApiClient.getInstance().cancelRequest(UserSignInActivity.this, apiName);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the four controls registered in initView; each one except the
        // phone-login button also reports an analytics event.
        if (ViewResourceIds.edittext_down_arrow == v.getId()) {
            UmsAgent.reportEvent(mContext, "openOrCloseMoreAccountBtnClick");
            openOrCloseMoreAccount();
        } else if (ViewResourceIds.btn_login == v.getId()) {
            UmsAgent.reportEvent(mContext, "loginBtnClick");
            verifyInfoAndLogin();
        } else if (ViewResourceIds.edittext_password_delete == v.getId()) {
            UmsAgent.reportEvent(mContext, "clearInputPasswordBtnClick");
            clearInputPassword();
        } else if (R.id.s10_phone_login == v.getId()) {
            jumpPhoneRegLogin();
        }
    }

    /**
     * 删除账号的动画
     */
    private void showDeleteAccountDialog(int id ,final AccountInfo account,final List<AccountInfo> listAccount){
        // A null account shows no dialog.
        if(account == null){
            return;
        }
        FragmentTransaction fragmentTransactions = getSupportFragmentManager().beginTransaction();
        // Any earlier dialog tagged "dialog" is removed in the same transaction, so two delete
        // dialogs never stack.
        Fragment preFragment = getSupportFragmentManager().findFragmentByTag("dialog");
        if (preFragment != null) {

            fragmentTransactions.remove(preFragment);
        }
        fragmentTransactions.addToBackStack(null);
        ContentInfo contentInfo = new ContentInfo();
        contentInfo.setUrl(""+getString(StringRes.str_delete_account));
        contentInfo.setTitle(getString(StringRes.str_make_sure_to_delete_this_account)+"："+account.getAccount());
        final  NotificationDialog newFragment = NotificationDialog.newInstance(contentInfo);
        // Cancel is added first and OK second, which makes OK button position 1 in the listener
        // below.
        final ArrayList<String> strings = new ArrayList<String>();
        strings.add(""+getString(StringRes.str_cancel));
        strings.add(""+getString(StringRes.str_ok));
        // Finds the row through the id set in initAccountInfo; the row is animated and hidden once
        // OK is pressed.
        final RelativeLayout deleteItem = (RelativeLayout) findViewById(id);
        newFragment.setButtons(strings, new NotificationDialog.NotificationDialogListener() {

            @Override
            public void OnClick(NotificationDialog notificationDialog,
                                ContentInfo item, View v, int position) {
                // On OK the account is removed from the in-memory list and deleted from the
                // database by member id, then the row animates out. Any other button only
                // dismisses the dialog.
                if(position == 1){
                    newFragment.dismiss();
                    final String mAccount = account.getAccount();
                    // Every row from one build shares this list. For example, with two stored
                    // accounts, deleting both brings its size from 2 to 0, and the check below
                    // then hides the arrow.
                    listAccount.remove(account);
                    AccountDbManager.getInstance(mContext).deleteAccount(account.getMemberId());
                    Animation anim = AnimationUtils.loadAnimation(mContext, AnimRes.account_delete_anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            deleteItem.setVisibility(View.GONE);
                            closeAccountList();
                            // If the deleted account is the one in the account field, both fields
                            // are emptied so its password does not stay on screen.
                            if(accountEdText != null && mAccount.equals(accountEdText.getText().toString())){
                                accountEdText.setText("");
                                if(passwordEdText != null){
                                    passwordEdText.setText("");
                                }
                            }

                            if(listAccount.size() == 0){
                                isHasAccountList = false;
                                downArrow.setVisibility(View.GONE);
                            }

                        }
                    });
                    deleteItem.startAnimation(anim);
                }else{
                    newFragment.dismiss();
                }
            }

            @Override
            public void onCancel(NotificationDialog notificationDialog) {

            }
        });
        newFragment.show(fragmentTransactions, "dialog");
    }

    //开始注册页面
    private void startRegistLayout(){
        // Opens the guide screen without finishing this one, so Back returns here.
        Intent intent = new Intent(mContext, UserGuideActivity.class);
        startActivity(intent);
    }


    @Override
    @NeedsPermission({ Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE})
    public void needs(){
        // Runs only after the storage permissions are granted. It sets up platform info, reports
        // activation and sends initApp. No path in onSuccess matches that reply, so it only
        // reaches cancelRequest and dismissLoadingDialog.
        TrinkApplication.getInstance().initPlatformInfo();
        UmsAgent.activate(mContext, "jihuo");
        ApiClient.getInstance().initApp(InitAppResponse.class,this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the result to the generated PermissionsDispatcher class, which then calls
        // needs(), denied() or neverAskAgain().
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        UserSignInActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    @OnNeverAskAgain({ Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE })
    public void neverAskAgain(){
    }

    @Override
    @OnPermissionDenied({ Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE })
    public void denied(){
        // After a refusal only a toast is shown; needs() does not run.
        AppUtils.showToast(""+getString(StringRes.str_you_have_disabled_the_permissions));
    }


    @Override
    @OnShowRationale({ Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE })
    public void showRationale(PermissionRequest request) {
        // Continues straight to the system permission prompt without showing an explanation first.
        request.proceed();
    }

}
