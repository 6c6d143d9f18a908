/*
 * Runs the sign-up screen. The user picks a gender with a radio group and a birth date on three
 * wheels for year, month and day, and the register button builds a RegisterRequest and hands it to
 * RegisterViewModel. The view model supplies wheel items through LiveData, which the observers
 * here load into the wheels. It reports the server reply through mLiveData, and a success fires
 * sign-up events and opens MainTabActivity. onCreate fetches an advertising id on a background
 * thread, wires the views before the view model, then asks
 * RegisterUserActivityPermissionsDispatcher for storage permission, and a grant there starts app
 * initialization.
 */
package com.brividor.ui.register;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.brividor.AdIdProvider;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.wheelview.WheelItem;
import com.brividor.baseBaseUi.base.wheelview.WheelItemView;
import com.brividor.baseBaseUi.base.wheelview.WheelView;
import com.brividor.config.LogConfig;
import com.brividor.model.bean.LocationInfoBean;
import com.brividor.model.bean.UserBean;
import com.brividor.model.request.RegisterRequest;
import com.brividor.model.response.ComplaintQuResponse;
import com.brividor.model.response.UserReturnResponse;
import com.brividor.third.fackbook.FaceBookEventUtil;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.activity.MainTabActivity;
import com.brividor.ui.activity.UserSignInActivity;
import com.brividor.util.BranchTracker;
import com.brividor.util.ComplaintOptions;
import com.brividor.util.EventTracker;
import com.brividor.widget.dialog.ChoiceDialogView;
import com.brividor.widget.dialog.ConfigDialogHelper;
import com.brividor.widget.dialog.ComplaintMenuDialog;
import com.brividor.widget.dialog.ItemSelectListener;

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
 * Acts as its own click listener and gesture listener; the gesture callbacks only receive events
 * from the gender label.
 */
@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
@RuntimePermissions
public class RegisterUserActivity extends TrinkBaseActivity implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    /**
     * Null until initObserver runs, so anything that uses it, needs() included, must run after
     * that call.
     */
    private RegisterViewModel mViewModel;
    /**
     * Keeps the day wheel in step with the chosen year and rebuilds the day list only when the
     * month length changes. For example, with February selected, moving from a leap year to a
     * common year changes 29 to 28 and triggers a rebuild.
     */
    WheelView.OnItemSelectedListener listenerYear = new WheelView.OnItemSelectedListener() {
        @Override
        public void onSelected(Context context, int index) {
            try {
                year = mListYear.get(index).getText();//根据下标获取选项的内容
                // The month wheel index is zero-based, so adding one gives the calendar month that
                // getLastDay expects.
                int lastDay = mViewModel.getLastDay(Integer.parseInt(year), mWheelViewCenter.getSelectedIndex() + 1);
                if (mListDay == null || mListDay.size() != lastDay) {
                    mViewModel.getDayData(lastDay);
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Rebuilds the day list on every month change, unlike the year listener, using the year
     * wheel's current item. With no year list yet the year is 0, which isLeapYear treats as leap,
     * so February gives 29.
     */
    WheelView.OnItemSelectedListener listenerMonth = new WheelView.OnItemSelectedListener() {
        @Override
        public void onSelected(Context context, int index) {
            try {
                // 按所选年份和月份计算当月天数
                int yearIndex = mWheelViewLeft.getSelectedIndex();
                int selectedYear = mListYear != null ? Integer.parseInt(mListYear.get(yearIndex).getText()) : 0;
                mViewModel.getDayData(mViewModel.getLastDay(selectedYear, index + 1));
                // Stores the month number rather than the wheel label, so index 0 ("Jan") stores
                // "1".
                month = String.valueOf(index + 1);//根据下标获取选项的内容
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Records the picked day as its label text, which is the day number because getDayData labels
     * items from 1 to n.
     */
    WheelView.OnItemSelectedListener listenerDay = new WheelView.OnItemSelectedListener() {
        @Override
        public void onSelected(Context context, int index) {
            try {
                day = mListDay.get(index).getText();//根据下标获取选项的内容
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    };
    private WheelItemView mWheelViewLeft;
    private WheelItemView mWheelViewCenter;
    private WheelItemView mWheelViewRight;
    private GestureDetector mGestureDetector;

    private int gender = 0;//0 男 1女

    private List<WheelItem> mListYear;
    private List<WheelItem> mMonth;
    /**
     * These are the same list objects the view model posted. The view model clears and refills its
     * one day list on each getDayData call, so mListDay changes along with it.
     */
    private List<WheelItem> mListDay;
    /**
     * year, month and day start null and are set only by the wheel listeners; registerUser joins
     * them into the birthday string.
     */
    private String year;
    private String month;
    private String day;
    /**
     * Written by the background advertising-id task and read on the main thread in registerUser.
     * Volatile makes the written value visible there, and the field stays null until that task
     * finishes.
     */
    private volatile String mAdid;

    /**
     * Set only by the dialog from showSingleChoiceDialog and otherwise 0; it is sent with every
     * registration request.
     */
    private int testCountryId;

    /**
     * A null response comes from the view model's failure path, which has already shown a toast,
     * so only the loading dialog is closed. getIsSucceed() == 1 means success.
     */
    Observer<UserReturnResponse> mObserver = response -> {
        dismissLoadingDialog();
        if (response != null) {
            if (response.getIsSucceed() == 1) {
                requestSuccess(response.getUser());
            } else {
                AppUtils.showToast(response.getMsg());
            }
        }
    };
    /**
     * Loads the years into the left wheel and preselects index 25. Because getYearData lists years
     * from the current one downward, that is the year 25 before the current one.
     */
    Observer<List<WheelItem>> mYearObserver = new Observer<List<WheelItem>>() {
        @Override
        public void onChanged(List<WheelItem> items) {
            try {
                mListYear = items;
                toArray(mWheelViewLeft, items);//设置wheelview的数据源
                mWheelViewLeft.setCurrentIndex(25, false);//设置默认选中的item
            } catch (IndexOutOfBoundsException e) {
            }
        }
    };

    /**
     * Index 6 is the seventh label, "Jul".
     */
    Observer<List<WheelItem>> mMonthObserver = new Observer<List<WheelItem>>() {
        @Override
        public void onChanged(List<WheelItem> items) {
            try {
                mMonth = items;
                toArray(mWheelViewCenter, items);//设置wheelview的数据源
                mWheelViewCenter.setCurrentIndex(6, false);//设置默认选中的item
            } catch (IndexOutOfBoundsException e) {
            }
        }
    };

    /**
     * Index 4 is day 5. This runs again after every rebuild from the year or month listener, so
     * the day selection goes back to 5 each time.
     */
    Observer<List<WheelItem>> mDayObserver = new Observer<List<WheelItem>>() {
        @Override
        public void onChanged(List<WheelItem> items) {
            try {
                mListDay = items;
                toArray(mWheelViewRight, items);//设置wheelview的数据源
                mWheelViewRight.setCurrentIndex(4, false);//设置默认选中的item
            } catch (IndexOutOfBoundsException e) {
            }
        }
    };

    /**
     * Subscribes all four observers to this activity's lifecycle before requesting any wheel data.
     * getDayData(0) makes the view model size the first day list from the current year and month.
     */
    private void initObserver() {
        mViewModel = new ViewModelProvider.AndroidViewModelFactory(getApplication()).create(RegisterViewModel.class);
        mViewModel.mLiveData.observe(this, mObserver);
        mViewModel.mYearLiveData.observe(this, mYearObserver);
        mViewModel.mMonthLiveData.observe(this, mMonthObserver);
        mViewModel.mDayLiveData.observe(this, mDayObserver);

        mViewModel.getYearData();
        mViewModel.getMonthData();
        mViewModel.getDayData(0);
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void initView() {
        ((RadioGroup) findViewById(ViewResourceIds.r_group)).setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == ViewResourceIds.rb_wen) {
                gender = 0;
            } else {
                gender = 1;
            }
        });

        //wheelview选择

        Group mWhellGroup = findViewById(ViewResourceIds.wheel_group);
        mWheelViewLeft = findViewById(ViewResourceIds.wheel_left);
        mWheelViewCenter = findViewById(ViewResourceIds.wheel_center);
        mWheelViewRight = findViewById(ViewResourceIds.wheel_right);
        Button mButtonReg = findViewById(ViewResourceIds.btn_register);
        TextView mTextViewLog = findViewById(ViewResourceIds.tv_old_login);
        // The old-login text, the register button and the back icon all route to onClick, which
        // tells them apart by view id.
        mTextViewLog.setOnClickListener(RegisterUserActivity.this);
        ImageView mIv = findViewById(ViewResourceIds.iv_back);

        mButtonReg.setOnClickListener(RegisterUserActivity.this);
        mIv.setOnClickListener(RegisterUserActivity.this);
        // Must follow the three wheel findViewById calls, because it configures those fields.
        initWheelView();

        TextView tvYourGender = (TextView) findViewById(ViewResourceIds.tv_your_gender);
        // GestureDetector also takes the double-tap callbacks from this listener, since the
        // activity implements OnDoubleTapListener.
        this.mGestureDetector = new GestureDetector(RegisterUserActivity.this,
                RegisterUserActivity.this);
        // Returning true claims every touch on the label, so the detector sees each whole sequence
        // from down to up, which fling and double-tap detection need.
        tvYourGender.setOnTouchListener((v, event) -> {
                mGestureDetector.onTouchEvent(event);
                return true;
        });

    }

    private void initWheelView() {
        mWheelViewLeft.setTextColor(Color.WHITE);//设置文字颜色
        mWheelViewCenter.setTextColor(Color.WHITE);//设置文字颜色
        mWheelViewRight.setTextColor(Color.WHITE);//设置文字颜色
        mWheelViewLeft.setMaskLineColor(Color.TRANSPARENT);//设置可见区域的上下边框线颜色
        mWheelViewCenter.setMaskLineColor(Color.TRANSPARENT);//设置可见区域的上下边框线颜色
        mWheelViewRight.setMaskLineColor(Color.TRANSPARENT);//设置可见区域的上下边框线颜色
        mWheelViewLeft.setOnSelectedListener(listenerYear);
        mWheelViewCenter.setOnSelectedListener(listenerMonth);
        mWheelViewRight.setOnSelectedListener(listenerDay);
        mWheelViewLeft.setTextSize(55F);
        mWheelViewCenter.setTextSize(55F);
        mWheelViewRight.setTextSize(55F);
    }

    /**
     * Copies the list into an array because the wheel takes its items as an array.
     */
    private void toArray(WheelItemView wheelView, List<WheelItem> data) {
        wheelView.setItems(data.toArray(new WheelItem[data.size()]));
    }

    private void registerUser() {
        // mObserver dismisses this dialog when the view model posts either a reply or null.
        showLoadingDialog("");

        LocationInfoBean location = TrinkApplication.getInstance().getLocation();
        // The birthday is year-month-day without zero padding, so month index 6 and day index 4
        // give "-7-5" after the year. mAdid may still be null if the background fetch has not
        // finished.
        RegisterRequest request = new RegisterRequest(year + "-" + month + "-" + day, gender,
                location, mAdid, testCountryId);
        mViewModel.getData(request);
    }

    /**
     * A successful reply with a null user only shows a toast. Otherwise the sign-up is reported to
     * three trackers before the screen moves to home.
     */
    private void requestSuccess(UserBean user) {
        if (user != null) {
            EventTracker.trackEvent(this, "Server_Common_SignUp", "Gender", gender == 0 ? "man" : "woman");
            BranchTracker.getInstance().logCompleteRegistration();
            FaceBookEventUtil.getInstance().logApp_regEvent();
            startHomeActivity();
        } else {
            AppUtils.showToast("" + getString(StringRes.str_registration_failed));
        }
    }

    /**
     * The dispatcher calls this when storage permission is refused but can still be asked for
     * again, or when a rationale request is cancelled.
     */
    @Override
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE})
    public void denied() {
        AppUtils.showToast(""
                + getString(StringRes.str_you_have_disabled_the_permissions));
    }

    /**
     * Runs once storage permission is held. The platform setup, activation event and initApp call
     * happen only if READ_PHONE_STATE is also granted.
     */
    @Override
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE})
    public void needs() {
        //判断读取手机信息权限是否打开
        if (AppUtils.hasPermission(BaseApplication.getInstance(), Manifest.permission.READ_PHONE_STATE)) {
            TrinkApplication.getInstance().initPlatformInfo();
            UmsAgent.activate(mContext, "jihuo");
            mViewModel.initApp();
        }
    }

    /**
     * Skips any explanation and goes straight to the system permission prompt.
     */
    @Override
    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE})
    public void showRationale(PermissionRequest request) {
        request.proceed();
    }

    /**
     * Does nothing when the user has chosen never to be asked again.
     */
    @Override
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE})
    public void neverAskAgain() {
    }

    /**
     * Reached only from onFling with logging enabled. It lists the ComplaintOptions entries for
     * key 4 and stores the picked entry's report type in testCountryId. The listener fetches the
     * list again and indexes it by which, so both fetches must return the same order.
     */
    private void showSingleChoiceDialog() {
        ComplaintMenuDialog dialog = new ComplaintMenuDialog(this);
        dialog.setItems(ComplaintOptions.getInstance().getComplaintOptions(4));
        dialog.setItemListener(new ItemSelectListener() {
            @Override
            public void onSelected(ChoiceDialogView dialog, int which, Object item) {
                testCountryId = ((ComplaintQuResponse) ComplaintOptions.getInstance().getComplaintOptions(4).get(which)).getReportType();
            }
        });
        dialog.show();
    }

    /**
     * Initializes the app's primary helpers before starting MainTabActivity. It then broadcasts
     * the close action to any receivers registered for it and finishes this screen.
     */
    private void startHomeActivity() {
        Intent intent = new Intent(mContext, MainTabActivity.class);
        TrinkApplication.getInstance().initPrimaryHelpers();
        startActivity(intent);
        sendBroadcast(new Intent("com.trinkulite.CLOSE_ACTIVITY"));
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activty_user_register);

        //gaid不能在主线程中获取
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> {
            try {
                mAdid = AdIdProvider.getAdId(getApplicationContext());
                AppLogger.info("adid=====================" + mAdid);
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        executorService.shutdown();
        //初始化view
        initView();
        //init viewModel
        initObserver();

        // Must come after initObserver, because needs() may run at once when the permission is
        // already held, and needs() calls mViewModel.initApp().
        RegisterUserActivityPermissionsDispatcher.needsWithPermissionCheck(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewResourceIds.btn_register) {
            // Drops the tap when AppUtils.isRapidRepeat(3000) reports a rapid repeat, which keeps
            // a burst of taps from starting more than one registration.
            if (AppUtils.isRapidRepeat(3000)) {
                return;
            }
            registerUser();
        } else if (v.getId() == ViewResourceIds.tv_old_login) {
            startActivity(new Intent(RegisterUserActivity.this, UserSignInActivity.class));
        } else if (v.getId() == ViewResourceIds.iv_back) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the dispatcher, which acts only on its own request code.
        RegisterUserActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Cancels any registration request still in flight, keyed by its path, before closing
            // the screen.
            mViewModel.cancelNetRequest("/headsetuser/headsetregister");
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only a rightward fling faster than 800 pixels per second along x opens the dialog, and
        // only when logging is enabled.
        if (velocityX > 800) { //向右滑动
            if (LogConfig.logEnabled) {
                showSingleChoiceDialog();
            }
        }
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Shows the configuration dialog only when logging is enabled, but returns true either
        // way, which consumes the double tap.
        if (LogConfig.logEnabled) {
            ConfigDialogHelper.getInstance().show(getSupportFragmentManager(), RegisterUserActivity.this);
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

}
