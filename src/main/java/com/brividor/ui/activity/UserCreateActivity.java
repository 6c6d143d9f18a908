/*
 * Runs the registration screen. The user picks a gender, an age on a wheel of 18 to 99 and a
 * birthday, and the register button sends the birthday, gender, stored location, advertising id
 * and testCountryId through ApiClient.register, with this activity as the HttpCallback.
 * onResponeStart, onSuccess and onFailure manage the loading dialog. When a response carries a
 * user, the activity starts MainTabActivity and broadcasts a close action, which this screen's own
 * receiver answers by finishing. onCreate also fetches the advertising id on a background thread
 * and starts the storage permission check through UserCreateActivityPermissionsDispatcher, whose
 * grant path calls needs(). When LogConfig.logEnabled is set, rapid taps open a config dialog or a
 * complaint option chooser.
 */
package com.brividor.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import com.brividor.AdIdProvider;
import com.brividor.R;
import com.brividor.TrinkApplication;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.util.date.DateUtils;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.config.LogConfig;
import com.brividor.model.bean.LocationInfoBean;
import com.brividor.model.request.RegisterRequest;
import com.brividor.model.response.ComplaintQuResponse;
import com.brividor.model.response.InitAppResponse;
import com.brividor.model.response.UserReturnResponse;
import com.brividor.network.ApiClient;
import com.brividor.third.fackbook.FaceBookEventUtil;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.BranchTracker;
import com.brividor.util.ClickThrottle;
import com.brividor.util.ComplaintOptions;
import com.brividor.util.EventTracker;
import com.brividor.baseBaseUi.base.wheelview.WheelView;
import com.brividor.widget.dialog.ChoiceDialogView;
import com.brividor.widget.dialog.ComplaintMenuDialog;
import com.brividor.widget.dialog.ConfigDialogHelper;
import com.brividor.widget.dialog.ItemSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class UserCreateActivity extends TrinkBaseActivity implements HttpCallback, View.OnClickListener {

    private String mobile;
    private String smsCode;
    /**
     * Written by the ad-id worker thread and read on the UI thread when registering. Volatile
     * makes the write visible across threads, but the value stays null if register is tapped
     * before the lookup finishes or if the lookup throws.
     */
    private volatile String mAdid;
    private static final int GENDER_MEN = 0;//男
    private static final int GENDER_WOMEN = 1;//女
    // 0：男；1：女
    private RelativeLayout rv_reg_birthday;
    private TextView tv_reg_birthday;
    /**
     * Age taken from the wheel. The default of 25 matches the wheel's initial selection, index 7
     * of a list that starts at 18.
     */
    private int mItem = 25;
    /**
     * initView replaces this with the date 25 years before today, and the birthday picker may
     * replace it again; whatever it holds is the birthday the register button sends.
     */
    private String defaultbirthday = "1996-01-01";


    private TextView btn_men_tv, btn_women_tv;
    private WheelView mWheelView;
    /**
     * Report type of the option chosen in the complaint chooser. It stays 0 unless that chooser is
     * used, and it is sent with the registration.
     */
    private int testCountryId;

    /**
     * Opens the config dialog on the fourth tap within about one second. The first tap schedules a
     * reset of the count and the flag 1000 ms later, and every tap increments onClickCount.
     * Example: taps 1 to 3 leave the count at 3; tap 4 makes it 4, which is greater than 3, so the
     * dialog shows and the count returns to 0. Slower taps are wiped by the reset and must start
     * over.
     */
    private void clickEnterTest() {
        if (onClickCount == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isShowConfig = false;
                    onClickCount = 0;

                }
            }, 1000);
        }

        onClickCount++;
        if (onClickCount > 3) {
            isShowConfig = true;
        }

        if (isShowConfig) {
            onClickCount = 0;
            isShowConfig = false;
            ConfigDialogHelper.getInstance().show(getSupportFragmentManager(), this);
        }
    }


    /**
     * Finishes this screen when the close action arrives. startHomeActivity sends that same
     * action, so any other receiver of it closes as well.
     */
    private final BroadcastReceiver closeActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.trinkulite.CLOSE_ACTIVITY".equals(action)) {
                UserCreateActivity.this.finish();
            }
        }
    };


    private RadioButton btnMen = null;
    private RadioButton btnWomen = null;
    private Button btnOk = null;
    private int gender = GENDER_MEN;
    /**
     * Taps counted by clickEnterTest. The count resets through its delayed runnable or when the
     * dialog opens.
     */
    private int onClickCount = 0;

    private boolean isShowConfig = false;


    private void initView() {
        RelativeLayout rvRoot = findViewById(R.id.rv_reg_layout);

        rvRoot.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.reportEvent(mContext, "loginBtnClick");
                Intent intent = new Intent(mContext, UserSignInActivity.class);
                startActivity(intent);
                finish();
            }
        });

        findViewById(R.id.btn_protocal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        rv_reg_birthday = (RelativeLayout) findViewById(R.id.rv_reg_birthday);
        tv_reg_birthday = (TextView) findViewById(R.id.tv_reg_birthday);
        rv_reg_birthday.setOnClickListener(this);
        Calendar calendar = Calendar.getInstance();
        // The default birthday is today moved back 25 years, which keeps it consistent with the
        // default age of 25.
        calendar.add(Calendar.YEAR,-25);
        defaultbirthday = DateUtils.format(calendar.getTime());
        tv_reg_birthday.setText(""+defaultbirthday);

        //age选择
        mWheelView = (WheelView) findViewById(R.id.wheelView);
        // after() must fill the wheel before setSeletion is called. Index 7 of the list "18",
        // "19", … is "25", which matches mItem's default.
        after();
        mWheelView.setSeletion(7);
        mWheelView.setOnWheelViewListener(new WheelView.OnWheelSelectListener() {
            @Override
            public void onSelected(int index, String s) {
                // Every wheel item is a numeric string; if parsing fails anyway, mItem keeps its
                // previous value.
                try {
                    mItem = Integer.parseInt(s);
                    AppLogger.info(index+"注册选择的年龄"+s+"传值的年龄"+mItem);
                } catch (Exception e) {

                }
            }
        });

        findViewById(R.id.btn_men_layout).setOnClickListener(this);
        findViewById(R.id.btn_women_layout).setOnClickListener(this);
        findViewById(R.id.register_tv).setOnClickListener(this);

        btn_men_tv = findViewById(R.id.btn_men_tv);
        btn_women_tv = findViewById(R.id.btn_women_tv);

        btnMen = (RadioButton) findViewById(R.id.btn_men);
        btnWomen = (RadioButton) findViewById(R.id.btn_women);
        btnOk = (Button) findViewById(R.id.btn_register);
        btnOk.setOnClickListener(this);

        // Men is preselected, so the register button is usable before any gender tap.
        gender = GENDER_MEN;
        btnMen.setChecked(true);
        btnWomen.setChecked(false);

        btn_men_tv.setTextColor(getResources().getColor(R.color.color_367DFF));
        btnOk.setEnabled(true);

    }

    private void registCloseActivityReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.trinkulite.CLOSE_ACTIVITY");
        // This registration is paired with the unregisterReceiver call in onDestroy.
        AppUtils.registerAppReceiver(this, closeActivityReceiver, intentFilter);
    }

    private void showSingleChoiceDialog() {
        ComplaintMenuDialog dialog = new ComplaintMenuDialog(this);
        // Complaint options of kind 4 fill the chooser.
        dialog.setItems(ComplaintOptions.getInstance().getComplaintOptions(4));
        dialog.setItemListener(new ItemSelectListener() {
            @Override
            public void onSelected(ChoiceDialogView dialog, int position, Object choice) {
                // The tapped position indexes a fresh call to getComplaintOptions(4), so this
                // relies on that list keeping the same order as the items shown. Each item is cast
                // to ComplaintQuResponse.
                ComplaintQuResponse response = (ComplaintQuResponse) ComplaintOptions.getInstance().getComplaintOptions(4).get(position);
                testCountryId = response.getReportType();
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onRestoreInstanceState(savedInstanceState);
        setContentView(R.layout.register_v2_layout);

        ImageView iv_back = findViewById(R.id.iv_user_reg_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.reportEvent(mContext, "btnBack");
                onBackPressed();
            }
        });

        // The advertising id lookup runs on a one-shot single-thread executor so it stays off the
        // UI thread. shutdown() lets the thread end after this task without cancelling it.
        ExecutorService service = Executors.newSingleThreadExecutor();
        Runnable r = new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.DONUT)
            @Override
            public void run() {
                try {
                    mAdid = AdIdProvider.getAdId(getApplicationContext());
                    AppLogger.info("adid=====================" + mAdid);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        service.execute(r);
        service.shutdown();

        mobile = getIntent().getStringExtra("mobile");
        smsCode = getIntent().getStringExtra("smsCode");
        initView();
        registCloseActivityReceiver();

        // Starts the storage permission check. needs() runs now if the permissions are already
        // granted; otherwise it runs later, once the result reaches onRequestPermissionsResult.
        UserCreateActivityPermissionsDispatcher.needsWithPermissionCheck(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeActivityReceiver);
    }

    @Override
    public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
        // Shows the server's message if there is one. Otherwise a generic registration-failure
        // toast appears, but only for the register and mobile-login calls. The loading dialog is
        // dismissed in every case.
        if (!StringUtils.isEmpty(strMsg)) {
            AppUtils.showToast(strMsg);
        } else if ("/headsetuser/headsetregister".equals(apiName) || "/headsetuser/headsetmobileLogin".equals(apiName)) {
            AppUtils.showToast("" + getString(R.string.str_registration_failed));
        }
        dismissLoadingDialog();
    }

    @Override
    public void onResponeStart(final String apiName) {
        // Shows a loading dialog for the register and mobile-login calls.
        if ("/headsetuser/headsetregister".equals(apiName)) {
            showLoadingDialog("");
        } else if ("/headsetuser/headsetmobileLogin".equals(apiName)) {
            showLoadingDialog("");
        }

        // A back press on whatever loading dialog exists cancels the request named by apiName.
        LoadingDialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialogInterface) {
                    ApiClient.getInstance().cancelRequest(UserCreateActivity.this, apiName);
                }
            });
        }
    }

    @Override
    public void onSuccess(String apiName, Object resObj) {
        dismissLoadingDialog();
        // Only register and mobile-login responses are handled. Success needs a UserReturnResponse
        // with a non-null user; that path logs sign-up events, with gender reported as "man" or
        // "woman", and moves to the home screen. Any other shape shows the failure toast.
        if ("/headsetuser/headsetregister".equals(apiName) || "/headsetuser/headsetmobileLogin".equals(apiName)) {

            if (resObj instanceof UserReturnResponse) {
                UserReturnResponse returnResponse = (UserReturnResponse) resObj;

                if (returnResponse != null) {
                    if (returnResponse.getUser() != null) {

                        BranchTracker.getInstance().logCompleteRegistration();
                        FaceBookEventUtil.getInstance().logApp_regEvent();
                        EventTracker.trackEvent(this,
                                "Server_Common_SignUp", "Gender", gender == GENDER_MEN ? "man" : "woman");


                        startHomeActivity();
                    } else {
                        AppUtils.showToast("" + getString(R.string.str_registration_failed));
                    }
                } else {
                    AppUtils.showToast("" + getString(R.string.str_registration_failed));
                }
            } else {
                AppUtils.showToast("" + getString(R.string.str_registration_failed));
            }
        }
    }

    public void after() {
        List<String> items = new ArrayList<>();
        // Fills the wheel with 82 entries, "18" through "99".
        for (int i = 18; i < 100; i++) {
            items.add(i + "");
        }
        mWheelView.setItems(items);
    }


    private void startHomeActivity() {
        Intent intent = new Intent(mContext, MainTabActivity.class);
        // initPrimaryHelpers runs before the home screen starts. The close broadcast that follows
        // also reaches this activity's receiver, and finish() then ends this screen directly as
        // well.
        TrinkApplication.getInstance().initPrimaryHelpers();
        startActivity(intent);

        // ask the other registered screens to close
        sendBroadcast(new Intent("com.trinkulite.CLOSE_ACTIVITY"));
        finish();
    }

    private void userRegister(String birthday, int age, int testCountryId) {

        // The location is read from the application at send time. The reply is parsed as
        // UserReturnResponse and delivered to this activity's callbacks.
        LocationInfoBean location = TrinkApplication.getInstance().getLocation();
        ApiClient.getInstance().register(new RegisterRequest(birthday, gender, location, mAdid, testCountryId), UserReturnResponse.class, this);
    }


    @Override
    public void onClick(View v) {
        if (R.id.btn_register == v.getId()) {

            // Debounced taps are dropped, so a quick double tap does not send two registrations.
            if (ClickThrottle.getInstance().isDebounced()) {
                return;
            }

            // defaultbirthday holds the picked date if the picker was used; otherwise it holds the
            // 25-years-ago default.
            userRegister(defaultbirthday, mItem, testCountryId);
        } else if (R.id.rv_reg_layout == v.getId()) {
            // enter test
            if (LogConfig.logEnabled) {
                clickEnterTest();
            }
        }else if (v.getId() == R.id.register_tv) {
            if (LogConfig.logEnabled) {
                // The chooser opens only when isRapidClick reports true, and only when logging is
                // enabled.
                if (ClickThrottle.getInstance().isRapidClick()) {
                    showSingleChoiceDialog();
                }
            }
        }else if (v.getId() == R.id.rv_reg_birthday) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR,-25);
            // The picker opens at 25 years ago. The chosen date overwrites defaultbirthday and its
            // label.
            showBirthdayPop(this, calendar, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    defaultbirthday = DateUtils.format(date);
                    tv_reg_birthday.setText(""+defaultbirthday);
                }
            });
       }else if (v.getId() == R.id.btn_men_layout) {
            // Each gender branch keeps the gender field, the radio buttons and the label colors in
            // step, highlighting its own label and greying the other.
            gender = GENDER_MEN;
            btnMen.setChecked(true);
            btnWomen.setChecked(false);
            btn_men_tv.setTextColor(getResources().getColor(R.color.color_367DFF));
            btn_women_tv.setTextColor(getResources().getColor(R.color.color_8b8b8b));

            btnOk.setEnabled(true);

        } else if (v.getId() == R.id.btn_women_layout) {
            gender = GENDER_WOMEN;
            btnMen.setChecked(false);
            btnWomen.setChecked(true);
            btn_women_tv.setTextColor(getResources().getColor(R.color.color_E106FF));
            btn_men_tv.setTextColor(getResources().getColor(R.color.color_8b8b8b));
            btnOk.setEnabled(true);
        }
    }

    @Override
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE})
    public void needs() {
        // The dispatcher calls this only after both storage permissions are granted. It also
        // requires READ_PHONE_STATE, which this class does not request, and does nothing without
        // it. With it, the method initialises platform info, reports activation and calls initApp.
        // That result reaches onSuccess, which ignores it, or onFailure, which shows only a
        // non-empty message.
        if (AppUtils.hasPermission(BaseApplication.getInstance(), Manifest.permission.READ_PHONE_STATE)) {

            TrinkApplication.getInstance().initPlatformInfo();
            UmsAgent.activate(mContext, "jihuo");
            ApiClient.getInstance().initApp(InitAppResponse.class, this);
        }
    }

    @Override
    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE})
    public void showRationale(PermissionRequest request) {
        // Proceeds at once, so the system prompt appears again without any explanation shown to
        // the user.
        request.proceed();
    }

    @Override
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE})
    public void denied() {
        // Reached when storage access is refused but the system would still allow asking again.
        AppUtils.showToast("" + getString(R.string.str_you_have_disabled_the_permissions));
    }

    @Override
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE})
    public void neverAskAgain() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the dispatcher, which acts only on its own request code 9.
        UserCreateActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void showBirthdayPop(Activity activity, Calendar calendarDefault, final OnTimeSelectListener listener) {
        // selectable birthdays lie between 80 and 18 years ago
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR,-80);
        // Moving the start to day 1 widens the range slightly. If today is the 15th, the earliest
        // choice is the 1st of this month 80 years back; the end stays exactly 18 years before
        // today.
        startDate.set(Calendar.DAY_OF_MONTH,1);
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR,-18);

        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(activity, listener);
        timePickerBuilder.setSubmitColor(activity.getResources().getColor(R.color.title_bg));
        timePickerBuilder.setCancelColor(activity.getResources().getColor(R.color.color_8b8b8b));
        timePickerBuilder.setBgColor(0);
        // The caller's calendar sets the initial date; onClick passes 25 years ago, which lies
        // inside the range.
        timePickerBuilder.setDate(calendarDefault);
        timePickerBuilder.setRangDate(startDate, endDate);

        timePickerBuilder.setContentTextSize(22);
        timePickerBuilder.setSubCalSize(18);

        timePickerBuilder.setLabel("", "", "", "", "", "");
        timePickerBuilder.setSubmitText(activity.getResources().getString(R.string.str_ok));
        timePickerBuilder.setCancelText(activity.getResources().getString(R.string.str_cancel));
        timePickerBuilder.setOutSideColor(0xa4000000);
        TimePickerView mTimePickerView = timePickerBuilder.build();
        // Container styling is applied after build() and before show(). The bottom padding of 80
        // is in pixels, as setPadding expects.
        mTimePickerView.getDialogContainerLayout().setBackgroundResource(R.drawable.pay_dialog_bg_reg);
        mTimePickerView.getDialogContainerLayout().setPadding(0, 0, 0, 80);
        mTimePickerView.show();
    }

    @Override
    public void onLoading(String apiName, long current, long total) {
    }
}
