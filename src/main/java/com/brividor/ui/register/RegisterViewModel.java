/*
 * Holds the data for the sign-up screen. It builds the year, month and day item lists for the
 * birth-date wheels, publishes each through its own LiveData, and sends the registration and
 * app-initialization calls through ApiClient. The activity observes the four public LiveData
 * fields and calls each list builder when it starts. It calls getDayData again whenever the month
 * length may change, and calls getData to register. The current year and month are fixed when the
 * view model is created; they set the top of the year list and the default day count.
 */
package com.brividor.ui.register;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.wheelview.WheelItem;
import com.brividor.model.request.RegisterRequest;
import com.brividor.model.response.InitAppResponse;
import com.brividor.model.response.UserReturnResponse;
import com.brividor.network.ApiClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RegisterViewModel extends AndroidViewModel {

    /**
     * Receives the server reply on success or null on failure. postValue is used because it may be
     * called from any thread, including the HTTP callbacks.
     */
    public final MutableLiveData<UserReturnResponse> mLiveData;
    public final MutableLiveData<List<WheelItem>> mYearLiveData;
    public final MutableLiveData<List<WheelItem>> mMonthLiveData;
    public final MutableLiveData<List<WheelItem>> mDayLiveData;
    private List<WheelItem> mListYear;
    private List<WheelItem> mMonth;
    private List<WheelItem> mListDay;
    private final int mCurrentYear;//当前年
    private final int mCurrentMonth;//当前月


    public RegisterViewModel(@NonNull Application application) {
        super(application);
        // Reads the current date once by formatting it and splitting on "-". Index 0 is the year
        // and index 1 is the 1-based month.
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String date = formater.format(new Date());
        String[] split = date.split("-");

        mCurrentYear = Integer.parseInt(split[0]);
        mCurrentMonth = Integer.parseInt(split[1]);


        mLiveData = new MutableLiveData<>();
        mYearLiveData = new MutableLiveData<>();
        mMonthLiveData = new MutableLiveData<>();
        mDayLiveData = new MutableLiveData<>();
    }

    private boolean isLeapYear(int year) {
        // Applies the Gregorian rule: 2000 is leap because it is divisible by 400, 1900 is not
        // because it is divisible by 100 but not by 400, and 1996 is leap by the divisible-by-4
        // case.
        return (year % 100 == 0 && year % 400 == 0) || (year % 100 != 0 && year % 4 == 0);
    }

    private void registerUser(RegisterRequest request) {
        ApiClient.getInstance().register(request, UserReturnResponse.class, new HttpCallback() {
            @Override
            public void onSuccess(String url, Object result) {
                UserReturnResponse response = (UserReturnResponse) result;
                if (mLiveData != null) {
                    mLiveData.postValue(response);
                }
            }

            @Override
            public void onFailure(String url, Throwable error, int errorNo, String strMsg) {
                // Shows the error here, so the activity's observer treats the null posted next as
                // already reported.
                AppUtils.showToast(strMsg);
                if (mLiveData != null) {
                    mLiveData.postValue(null);
                }
                AppLogger.errorWithTag("RegisterActivity：", url + "-----" + strMsg);
            }

            @Override
            public void onLoading(String url, long count, long current) {
                AppLogger.errorWithTag("RegisterActivity：", "onLoading");
            }

            @Override
            public void onResponeStart(String url) {
                AppLogger.errorWithTag("RegisterActivity：", "onResponeStart");
            }
        });

    }

    public void cancelNetRequest(String url) {
        // Cancels by URL, using a callback that ignores every event.
        ApiClient.getInstance().cancelRequest(new HttpCallback() {
            @Override
            public void onSuccess(String url, Object result) {

            }

            @Override
            public void onFailure(String url, Throwable error, int errorNo, String strMsg) {

            }

            @Override
            public void onLoading(String url, long count, long currentCount) {

            }

            @Override
            public void onResponeStart(String url) {

            }
        }, url);
    }

    public void getData(RegisterRequest request) {
        registerUser(request);
    }

    /**
     * Reuses one list, clearing and refilling it on each call, so the object observers already
     * hold changes too. A lastDay of 0 means the current month's length; February of a leap year,
     * for example, gives items "1" to "29".
     */
    public void getDayData(int lastDay) {
        if (mListDay != null) {
            mListDay.clear();
        }
        if (mListDay == null) {
            mListDay = new ArrayList<>();//初始化集合
        }
        int dayCount = lastDay;
        if (dayCount == 0) {
            dayCount = getLastDay(mCurrentYear, mCurrentMonth);
        }
        for (int i = 1; i <= dayCount; i++) {
            mListDay.add(new WheelItem(String.valueOf(i)));
        }
        if (mListDay.size() > 0) {//postValue for background thread ,setValue() for main thread
            mDayLiveData.postValue(mListDay);
        }
    }

    /**
     * Month is 1-based. Any value other than 2 or the seven 31-day months gives 30, so month 4
     * gives 30 and so does an out-of-range 13.
     */
    public int getLastDay(int year, int month) {// 获取当月最大天数
        int lastDay;
        // 获取天数
        if (month == 2) {
            lastDay = isLeapYear(year) ? 29 : 28;
        } else if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
            lastDay = 31;
        } else {
            lastDay = 30;
        }
        return lastDay;
    }

    public void getMonthData() {
        // The labels are English abbreviations regardless of locale; the activity takes the wheel
        // index plus one as the month, not these labels.
        final String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        mMonth = new ArrayList<>();//初始化集合
        for (String monthName : monthNames) {
            mMonth.add(new WheelItem(monthName));
        }
        if (mMonth.size() > 0) {
            mMonthLiveData.postValue(mMonth);
        }
    }

    public void getYearData() {
        mListYear = new ArrayList<>();//初始化集合
        // Lists the newest year first, down to 1970 inclusive, so index 0 is the current year and
        // the list holds the current year minus 1969 items.
        for (int i = mCurrentYear; i >= 1970; i--) {
            mListYear.add(new WheelItem(String.valueOf(i)));
        }
        if (mListYear.size() > 0) {
            mYearLiveData.postValue(mListYear);
        }
    }

    public void initApp() {
        // Only logs the outcome; nothing is posted for the activity to observe.
        ApiClient.getInstance().initApp(InitAppResponse.class, new HttpCallback() {
            @Override
            public void onSuccess(String url, Object result) {
                AppLogger.infoWithTag("RegisterActivity", "onSuccess------" + url);
            }

            @Override
            public void onFailure(String url, Throwable error, int errorNo, String strMsg) {
                AppLogger.infoWithTag("RegisterActivity", "onFailure----" + url);
            }

            @Override
            public void onLoading(String url, long count, long currentCount) {
                AppLogger.infoWithTag("RegisterActivity", "onLoading");
            }

            @Override
            public void onResponeStart(String url) {
                AppLogger.infoWithTag("RegisterActivity", "onResponeStart");
            }
        });

    }
}
