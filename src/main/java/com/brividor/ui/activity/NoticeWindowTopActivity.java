/*
 * Shows a compact popup for an incoming message with the sender's avatar, nickname, age, height
 * and HTML message text, taken from the launching intent or from later "com.trinkulite.windowInfo"
 * broadcasts, and both sources go through setData. onCreate reads the extras, binds the views,
 * registers the receiver, schedules an eight-second auto-close and calls startVibration; onDestroy
 * cancels the pending callbacks and unregisters the receiver. Tapping the body or the close button
 * only closes the window. The avatar area or the look button either restarts through FlashActivity
 * or, when the stored flag says the home screen is still alive, calls jumpMessagePage and posts an
 * IndexBox event, then closes. A null user reaching setData closes the window at once.
 */
package com.brividor.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brividor.TrinkApplication;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.event.IndexBox;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.EventBusHelper;
import com.brividor.util.GlideImageLoader;
import com.brividor.util.prefs.PrefsStore;

/**
 * @desc 弹窗 push pushMsg
 */
public class NoticeWindowTopActivity extends TrinkBaseActivity implements View.OnClickListener {

    /**
     * Unlike the full-screen popup, a tap on this body closes the window instead of opening the
     * app.
     */
    private LinearLayout ll_window_top_body;
    private RelativeLayout rv_window_top;
    private ImageView iv_window_top;
    private TextView tv_window_top_name, tv_window_top_age, tv_window_top_height, tv_window_content;
    private TextView tv_window_top_look;//查看消息内容
    private TextView tv_window_top_close;//关闭窗口按钮
    private UserBaseBean userBase;//用户信息
    /**
     * Held as a field because setData reads it directly, so it must be assigned before each
     * setData call, as both onCreate and the receiver do.
     */
    private String content;
    private int current;
    private Handler mHandler;
    private Runnable mRunnable;

    /**
     * Delay in milliseconds before startLockingRunnable finishes the activity.
     */
    private final int TIME = 8000;//自动关闭的时间
    private Handler startLockingHandler = null;
    /**
     * Closes the popup when the timer fires; onDestroy removes and nulls it so a popup closed
     * early is not finished a second time.
     */
    private Runnable startLockingRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.trinkulite.windowInfo".equals(intent.getAction())) {
                // A broadcast without a "userBase" extra gives null here, and setData then closes
                // the window.
                userBase = (UserBaseBean) intent.getSerializableExtra("userBase");
                content = intent.getStringExtra("content");
                setData(userBase);
            }
        }
    };

    private void initView() {
        ll_window_top_body = findViewById(ViewResourceIds.ll_window_top_body);
        rv_window_top = findViewById(ViewResourceIds.rv_window_top);
        iv_window_top = findViewById(ViewResourceIds.iv_window_top);
        tv_window_top_name = findViewById(ViewResourceIds.tv_window_top_name);
        tv_window_top_age = findViewById(ViewResourceIds.tv_window_top_age);
        tv_window_top_height = findViewById(ViewResourceIds.tv_window_top_height);
        tv_window_content = findViewById(ViewResourceIds.tv_window_content);
        tv_window_top_look = findViewById(ViewResourceIds.tv_window_top_look);
        tv_window_top_close = findViewById(ViewResourceIds.tv_window_top_close);

        ll_window_top_body.setOnClickListener(this);
        rv_window_top.setOnClickListener(this);
        tv_window_top_look.setOnClickListener(this);
        tv_window_top_close.setOnClickListener(this);
        // Relies on onCreate having read userBase and content from the intent before calling
        // initView.
        setData(userBase);
    }

    /**
     * The parameter shadows the field, so this method reads the argument for user data but the
     * field for content.
     */
    private void setData(UserBaseBean userBase) {
        if (null != userBase) {
            tv_window_top_name.setText(userBase.getNickName());
            int age = userBase.getAge();//年龄
            // Ages below 1 are hidden; an age of 25 shows as 25 followed by the str_annum text.
            if (age < 1) {
                tv_window_top_age.setVisibility(View.GONE);
            } else {
                tv_window_top_age.setText(age + getString(StringRes.str_annum));
                tv_window_top_age.setVisibility(View.VISIBLE);
            }
            String height = userBase.getHeight();
            // A height of "170" shows as "170cm"; an empty height hides the view.
            if (StringUtils.isEmpty(height)) {
                tv_window_top_height.setVisibility(View.GONE);
            } else {
                tv_window_top_height.setVisibility(View.VISIBLE);
                tv_window_top_height.setText(height + "cm");
            }
            // Empty content keeps the earlier message text instead of clearing it.
            if (!StringUtils.isEmpty(content)) {
                tv_window_content.setText(Html.fromHtml("" + content));
            }

            // The avatar loads only when both the image and its thumbnail URL are present;
            // otherwise the previous picture stays.
            ImageBean image = userBase.getImage();
            if (null != image) {
                String headUrl = image.getThumbnailUrl();
                if (!StringUtils.isEmpty(headUrl)) {
                    GlideImageLoader.getInstance().loadCircle(this, iv_window_top, headUrl);
                }
            }
        } else {
            // Without a user there is nothing to show, so the popup closes.
            finish();
        }
    }

    private void setVolume() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Same routine as the full-screen popup: original mode kept for the restore, silent and
        // vibrate raised to normal.
        int ringerMode = audioManager.getRingerMode();
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_NORMAL:
                break;
            case AudioManager.RINGER_MODE_SILENT:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                break;
        }

        // System volume is set to half the maximum with integer division, e.g. 15 becomes 7, after
        // saving the old level in current.
        int StreamMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        current = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, StreamMax / 2, AudioManager.FLAG_PLAY_SOUND);
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(this, notification);
        r.play();
        if (null == mHandler) {
            mHandler = new Handler();
        }
        mRunnable = new Runnable() {
            @Override
            public void run() {
                audioManager.setRingerMode(ringerMode);
                audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, current, AudioManager.FLAG_PLAY_SOUND);
                current = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
            }
        };
        // The saved mode and level are restored 4000 ms later unless onDestroy removes the task
        // first.
        mHandler.postDelayed(mRunnable, 4000);
    }

    /**
     * @desc 延时自动关闭窗口
     */
    private void startLocking() {
        // The handler is created lazily, and each call posts the close task again, so calling this
        // twice would schedule two closes.
        if (null == startLockingHandler) {
            startLockingHandler = new Handler();
        }
        startLockingHandler.postDelayed(startLockingRunnable, TIME);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id, since one listener serves all four clickable views.
        int i = v.getId();
        if (i == ViewResourceIds.ll_window_top_body || i == ViewResourceIds.tv_window_top_close) {
            finish();

        } else if (i == ViewResourceIds.rv_window_top || i == ViewResourceIds.tv_window_top_look) {
            // The flag defaults to true, so an unset preference takes the FlashActivity path.
            if (PrefsStore.getInstance().getPrefBoolean("homeActivityOnDestroy", true)) {
                //程序在后台，重新唤醒
                Intent intent = new Intent(TrinkApplication.getInstance(), FlashActivity.class);
                intent.putExtra("from_key", "pushMsgBox");
                intent.putExtra("userBase_key", userBase);
                startActivity(intent);

            } else {
                //程序在前台，跳转消息页面
                jumpMessagePage(userBase);
                // The IndexBox event carries 4000 and is only posted on the in-app path.
                EventBusHelper.getInstance().post(new IndexBox(4000));
            }
            // Both paths close the popup after starting the next screen.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This popup sets no lock-screen or full-screen window flags, unlike NoticeWindowActivity.
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.window_top_activity);
        // Extras are read before initView because initView calls setData, which finishes the
        // activity when userBase is null.
        userBase = (UserBaseBean) getIntent().getSerializableExtra("userBase");
        content = getIntent().getStringExtra("content");
        initView();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.trinkulite.windowInfo");
        // The receiver is registered after the views are bound, then the auto-close timer and
        // vibration start once per creation.
        AppUtils.registerAppReceiver(this, mReceiver, filter);
        //延时自动关闭
        startLocking();
        //开启震动
        startVibration();
    }

    @Override
    protected void onDestroy() {
        // The pending restore and close tasks are removed so neither runs against a destroyed
        // activity.
        super.onDestroy();
        if (null != mHandler) {
            if (null != mRunnable) {
                mHandler.removeCallbacks(mRunnable);
                mRunnable = null;
            }
            mHandler = null;
        }
        if (null != mReceiver) {
            try {
                // Exceptions from unregistering are ignored so the auto-close cleanup below still
                // runs.
                unregisterReceiver(mReceiver);
            } catch (Exception ex) {
            }
            mReceiver = null;
        }
        // Nulling the runnable and handler makes a repeated onDestroy skip this block.
        if (null != startLockingHandler) {
            if (null != startLockingRunnable) {
                startLockingHandler.removeCallbacks(startLockingRunnable);
                startLockingRunnable = null;
            }
            startLockingHandler = null;
        }
    }

    @Override
    public void onResume() {
        // Only delegates; vibration here starts once in onCreate rather than on every resume.
        super.onResume();
    }
}
