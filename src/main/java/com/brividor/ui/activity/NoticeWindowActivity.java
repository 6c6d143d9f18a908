/*
 * Shows a full-screen notice popup that can appear over the lock screen, filling an app-name
 * header, a title and HTML content from the launching intent's extras. A receiver registered in
 * onCreate for the "com.trinkulite.windowInfo" action updates the title, content and stored user
 * while the window stays open, and onDestroy unregisters it and cancels any pending volume-restore
 * task. Tapping the body opens FlashActivity or MainTabActivity depending on the stored
 * "homeActivityOnDestroy" flag, passes the user along and closes the window, while the close
 * button only finishes it. setVolume sets the ringer to normal, sets the system stream to half its
 * maximum, plays the default notification sound and restores the earlier settings four seconds
 * later.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.TrinkApplication;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.prefs.PrefsStore;

/**
 * @desc 弹窗 push pushBox
 */
public class NoticeWindowActivity extends TrinkBaseActivity {

    private LinearLayout ll_window_body;
    private TextView tv_window_app_name, tv_window_name, tv_window_content;
    private TextView tv_window_close;//关闭窗口按钮
    /**
     * Comes first from the launching intent and is replaced by each matching broadcast, then
     * forwarded under "userBase_key" when the body is tapped.
     */
    private UserBaseBean userBase;//用户信息
    /**
     * System-stream volume taken just before setVolume changes it, so the delayed task can put it
     * back.
     */
    private int current;
    /**
     * Handler and task are kept as fields so onDestroy can remove the pending restore before the
     * activity goes away.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.trinkulite.windowInfo".equals(intent.getAction())) {
                // The user is replaced even when the broadcast carries no "userBase" extra, in
                // which case getSerializableExtra yields null and that null is what a later tap
                // forwards.
                userBase = (UserBaseBean) intent.getSerializableExtra("userBase");
                String title = intent.getStringExtra("text");
                String content = intent.getStringExtra("content");
                // Empty or missing title and content leave the text already shown in place rather
                // than clearing it.
                if (!StringUtils.isEmpty(title)) {
                    tv_window_name.setText(title);
                }
                if (!StringUtils.isEmpty(content)) {
                    tv_window_content.setText(Html.fromHtml("" + content));
                }
            }
        }
    };

    /**
     * Must run after setContentView, because every view lookup below reads the inflated layout.
     */
    private void initView() {
        userBase = (UserBaseBean) getIntent().getSerializableExtra("userBase");
        String title = getIntent().getStringExtra("text");
        String content = getIntent().getStringExtra("content");
        // The header reads appName, a space, then str_box_title; an empty name leaves the layout's
        // own header text.
        String appName = TrinkApplication.getInstance().initImageHelpers();

        ll_window_body = findViewById(ViewResourceIds.ll_window_body);
        tv_window_app_name = findViewById(ViewResourceIds.tv_window_app_name);
        tv_window_name = findViewById(ViewResourceIds.tv_window_name);
        tv_window_content = findViewById(ViewResourceIds.tv_window_content);
        tv_window_close = findViewById(ViewResourceIds.tv_window_close);

        if (!StringUtils.isEmpty(appName)) {
            tv_window_app_name.setText(appName + " " + getString(StringRes.str_box_title));
        }
        if (!StringUtils.isEmpty(title)) {
            tv_window_name.setText(title);
        }
        if (!StringUtils.isEmpty(content)) {
            tv_window_content.setText(Html.fromHtml("" + content));
        }
        ll_window_body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The preference defaults to true, so if it was never written the tap goes through
                // FlashActivity rather than straight to MainTabActivity.
                if (PrefsStore.getInstance().getPrefBoolean("homeActivityOnDestroy", true)) {
                    //程序在后台，重新唤醒
                    intent = new Intent(TrinkApplication.getInstance(), FlashActivity.class);
                } else {
                    intent = new Intent(TrinkApplication.getInstance(), MainTabActivity.class);
                }
                // The outgoing extra keys differ from the incoming ones ("userBase_key" versus
                // "userBase"), so the next screen must read these names.
                intent.putExtra("from_key", "pushMsgBox");
                intent.putExtra("userBase_key", userBase);
                startActivity(intent);
                // Finishing here removes the popup from the back stack once the target screen is
                // launched.
                finish();
            }
        });
        tv_window_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setVolume() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The original mode is captured before the switch so the delayed task can restore it;
        // normal mode is left alone, while silent and vibrate are both raised to normal.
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

        // Integer division halves the maximum, e.g. a maximum of 7 sets the level to 3.
        int StreamMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        current = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, StreamMax / 2, AudioManager.FLAG_PLAY_SOUND);
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(this, notification);
        r.play();
        // The handler is created once and reused if setVolume runs again; each call replaces
        // mRunnable with a new task.
        if (null == mHandler) {
            mHandler = new Handler();
        }
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // Restores the captured mode and level, then reads the level back into current.
                audioManager.setRingerMode(ringerMode);
                audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, current, AudioManager.FLAG_PLAY_SOUND);
                current = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
            }
        };
        mHandler.postDelayed(mRunnable, 4000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags and the no-title feature are set before super.onCreate and setContentView,
        // because Android rejects requestWindowFeature once content has been added.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉界面标题

        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.window_activity);
        initView();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.trinkulite.windowInfo");
        // Registration follows initView so the receiver only fires once the text views it writes
        // to exist.
        AppUtils.registerAppReceiver(this, mReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending task stops the restore from running after the activity has been
        // destroyed.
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
                // Any exception from unregistering, such as when the receiver is not registered,
                // is swallowed so the rest of teardown still runs.
                unregisterReceiver(mReceiver);
            } catch (Exception ex) {
            }
            // Clearing the field keeps a repeated onDestroy from trying to unregister again.
            mReceiver = null;
        }
    }

    @Override
    public void onResume() {
        // startVibration is called on every resume, not only on first creation.
        super.onResume();
        //开启震动
        startVibration();
    }
}
