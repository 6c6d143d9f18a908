/*
 * Base Android screen that subclasses extend to get shared lifecycle behaviour. It applies slide
 * animations from intent extras when the screen opens and closes, and hides the soft keyboard
 * before finishing, before starting another screen, and on touches no view handles. In onStart and
 * onStop it keeps an app-wide count of started screens, which it uses to publish foreground and
 * background changes. It shows image-picker, notification and loading dialogs through the fragment
 * manager and a shared dialog manager. It also offers a single-slot callback form of
 * startActivityForResult, and passes preference, handler and click-listener calls on to helper
 * classes with this screen as the host.
 */
package com.brividor.baseBaseUi.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brividor.AnimRes;
import com.brividor.StringRes;
import com.brividor.baseBaseUi.base.AppPreferences;
import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.callback.PlaybackFlag;
import com.brividor.baseBaseUi.base.message.ContentInfo;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.DialogManager;
import com.brividor.baseBaseUi.base.widget.ImagePickerDialog;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.baseBaseUi.base.widget.NotificationDialog;
import com.brividor.util.ActivityHelper;
import com.brividor.host.HandlerHelper;
import com.brividor.host.SharedPrefsHelper;
import com.brividor.host.ViewHelper;
import com.brividor.host.ActivityHost;
import com.brividor.host.PreferenceHost;
import com.brividor.host.RunnableHost;
import com.brividor.host.ViewHost;
import com.brividor.util.EventBusHelper;
import com.brividor.analytics2.UmsAgent;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

public abstract class TrinkBaseActivity extends FragmentActivity implements PreferenceHost, RunnableHost, ActivityHost, ViewHost {
    /**
     * Only read and written through isExit and setExit; nothing else in this class acts on it.
     */
    private boolean isExit;

    public static final String EXTRA_CLOSE_ANIM_IN = "extra_close_anim_in";
    public static final String EXTRA_CLOSE_ANIM_OUT = "extra_close_anim_out";
    public static final String EXTRA_OPEN_ANIM_IN = "extra_open_anim_in";
    public static final String EXTRA_OPEN_ANIM_OUT = "extra_open_anim_out";
    public Context mContext;
    /**
     * Open animation used when the launching intent carries no EXTRA_OPEN_ANIM_IN extra.
     * Subclasses may set it to -1 to turn off the open animation, which also turns off the matched
     * close animation.
     */
    protected int mDefaultOpenAnimationIn = com.brividor.AnimRes.activity_slide_in_right;

    /**
     * Request code of the single pending callback-style launch, random in 0 to 65535, so results
     * for other request codes pass through to the normal handling.
     */
    private int mActivityRequestCode;
    /**
     * Non-null only while a callback-style launch is waiting for its result; while it is set,
     * further callback launches are ignored.
     */
    private ActivityResultCallback mActivityCallback;

    public interface ActivityResultCallback {
        void onActivityResult(int resultCode, @Nullable Intent data);
    }

    /**
     * Chooses the close transition. With no EXTRA_CLOSE_ANIM_OUT extra, it derives one from the
     * open animation: if the open-in value (extra or default) is activity_slide_in_right, the
     * close-out becomes activity_slide_out_right, so the screen slides back the way it came. Any
     * other open animation leaves the value at -1, and the transition is not overridden.
     */
    private void configCloseAnimation() {

        int closeAnimationOut = getIntent().getIntExtra(EXTRA_CLOSE_ANIM_OUT, -1);
        if (closeAnimationOut == -1) {
            // 如果没设置默认的关闭动画，则查询开启动画设置自动匹配关闭动画
            int openAnimationIn = getIntent().getIntExtra(EXTRA_OPEN_ANIM_IN,
                    mDefaultOpenAnimationIn);
            if (openAnimationIn != -1) {
                // activity_slide_in_right
                if (openAnimationIn == com.brividor.AnimRes.activity_slide_in_right) {
                    closeAnimationOut = com.brividor.AnimRes.activity_slide_out_right;
                }
            }
        }
        if (closeAnimationOut != -1) {
            // The incoming screen defaults to activity_no_anim, so only this screen moves as it
            // leaves.
            int closeAnimationIn = getIntent().getIntExtra(EXTRA_CLOSE_ANIM_IN,
                    com.brividor.AnimRes.activity_no_anim);
            overridePendingTransition(closeAnimationIn, closeAnimationOut);
        }
    }

    private void configOpenAnimation() {
        // The -1 sentinel disables the open animation. Otherwise the previous screen stays still
        // by default (activity_no_anim) while this one animates in.
        int animationIn = getIntent().getIntExtra(EXTRA_OPEN_ANIM_IN, mDefaultOpenAnimationIn);
        if (animationIn != -1) {
            int animationOut = getIntent().getIntExtra(EXTRA_OPEN_ANIM_OUT,
                    com.brividor.AnimRes.activity_no_anim);
            overridePendingTransition(animationIn, animationOut);
        }
    }

    /**
     * The drawable is detached from its view. Its bitmap is not recycled: a drawable from
     * resources shares its bitmap with every other view that shows that resource, so it is left
     * to the garbage collector.
     */
    private void destroyDrawable(Drawable drawable) {
        try {
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                if (bitmapDrawable != null) {
                    bitmapDrawable.setCallback(null);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Walks the tree depth-first: nested groups are cleared before their own background. Every
     * ImageView loses its drawable and every child loses its background, each drawable being
     * detached by destroyDrawable. Any exception is printed and the rest of the walk for that
     * group is skipped.
     */
    protected void destroyViewGroup(ViewGroup viewGroup) {
        try {
            // The count is read once, before the loop, which is safe because children are only
            // removed after the loop ends.
            int childCount = viewGroup.getChildCount();
            View childView;
            for (int i = 0; i < childCount; i++) {
                childView = viewGroup.getChildAt(i);
                if (childView instanceof ViewGroup) {
                    destroyViewGroup((ViewGroup) childView);
                } else if (childView instanceof ImageView) {
                    ImageView image = (ImageView) childView;
                    Drawable drawable = image.getDrawable();
                    image.setImageDrawable(null);
                    destroyDrawable(drawable);
                }

                if (childView != null) {
                    Drawable drawable = childView.getBackground();
                    childView.setBackgroundResource(0);
                    destroyDrawable(drawable);
                }
            }
            // AdapterView does not support removeAllViews and throws, so adapter-backed groups
            // keep their children and only their drawables are cleared.
            if (!(viewGroup instanceof AdapterView<?>)) {
                viewGroup.removeAllViews();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing for a null group. Otherwise it clears the tree and then asks for a delayed
     * collection.
     */
    protected void destroyViewGroupAndGC(ViewGroup mRestaraunt) {
        if (mRestaraunt != null) {
            destroyViewGroup(mRestaraunt);
            gc();
        }
    }

    public void dismissLoadingDialog() {
        DialogManager.getInstance().dismissDialog();
    }

    /**
     * The transition must be overridden after super.finish() for the close animation to apply to
     * this finish.
     */
    @Override
    public void finish() {
        super.finish();
        hideSoftKeyboard();
        configCloseAnimation();
    }

    /**
     * Runs the collection and finalization 100 ms later on a Handler bound to the calling thread's
     * looper, so the caller returns at once.
     */
    protected void gc() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                System.gc();
                System.runFinalization();
            }
        }, 100);
    }

    public String getActivityName() {
        return getClass().getSimpleName();
    }

    @Nullable
    @Override
    public Bundle getBundle() {
        return getIntent().getExtras();
    }

    public LoadingDialog getLoadingDialog() {
        return DialogManager.getInstance().getDialog();
    }

    /**
     * Each call applies a fresh default Configuration to the resources, resetting settings such as
     * font scale to their defaults, so system settings do not change how resources resolve for
     * this screen.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }

    /**
     * Only acts when a view has focus and the input method is active for that view; otherwise it
     * does nothing.
     */
    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager systemService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (systemService != null) {
                if (systemService.isActive(view)) {
                    systemService.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    public boolean isExit() {
        return isExit;
    }

    /**
     * A result goes to the stored callback only when a callback is pending and the request code
     * matches. The callback is then cleared so the next callback launch can proceed. All other
     * results follow the normal path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (mActivityCallback == null || mActivityRequestCode != requestCode) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            mActivityCallback.onActivityResult(resultCode, data);
            mActivityCallback = null;
        }
    }

    /**
     * If the default back handling throws, the exception is printed and finish() closes the screen
     * instead, and finish() applies the close animation too.
     */
    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
            configCloseAnimation();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    public void onCompleteLoadingDialog(String message, Drawable drawable) {
        DialogManager.getInstance().updateDialog(message, drawable);
    }

    /**
     * Order matters: saved state is restored before mContext is set, and the open animation is
     * overridden during creation so it applies to this launch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 21 and above, the window's enter transition is held back until
        // startPostponedEnterTransition is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postponeEnterTransition();
        }
        Object sharedLock = BaseApplication.sharedLock;
        // Called by hand here; the null guard in onRestoreInstanceState keeps a first launch from
        // passing null to the platform.
        onRestoreInstanceState(savedInstanceState);
        mContext = getApplicationContext();
        configOpenAnimation();

        // Screen adaptation is reset for this screen and then applied to the whole decor view.
        ScreenAdapterTools.getInstance().reset(this);
        ScreenAdapterTools.getInstance().loadView(getWindow().getDecorView());

    }

    @Override
    protected void onDestroy() {
        removeAllCallbacks();
        super.onDestroy();
    }

    /**
     * Analytics page tracking runs only when isTrace() returns true, which subclasses can
     * override.
     */
    @Override
    public void onPause() {
        if (isTrace()) {
            UmsAgent.leaveIfBackground(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (isTrace()) {
            UmsAgent.onPageStart(this, (Fragment) null);
        }
        super.onResume();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The application's status-bar-height value is used here as a count of started screens.
     * Example: A starts (0 to 1) and foreground is reported; A opens B, B starts (1 to 2) before A
     * stops (2 to 1), so no event fires. Only the step to exactly 1 counts as entering the
     * foreground.
     */
    @Override
    public void onStart() {
        super.onStart();
        BaseApplication application = BaseApplication.getInstance();
        application.setStatusBarHeight(application.getStatusBarHeight() + 1);
        if (AppLogger.debugEnabled) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            AppLogger.errorWithTag("RunBackgoundFlag", "onStart runBackgoundFlag = " + application.getStatusBarHeight() + ", isRunningForeground = " + com.brividor.baseBaseUi.base.util.AppUtils.isAppInForeground() + ", isScreenOn = " + powerManager.isScreenOn());
        }
        // Saves the running-foreground preference only if it differs, but posts PlaybackFlag(true)
        // on every step up to 1.
        if (application.getStatusBarHeight() == 1) {
            AppPreferences preferences = AppPreferences.getInstance();
            if (!preferences.isRunningForeground()) {
                preferences.saveRunningForeground(true);
            }
            EventBusHelper.getInstance().post(new PlaybackFlag(true));
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        BaseApplication application = BaseApplication.getInstance();
        // The matching decrement. Reaching 0 means no screen of the app is started, so background
        // is saved and PlaybackFlag(false) is posted.
        application.setStatusBarHeight(application.getStatusBarHeight() - 1);

        if (AppLogger.debugEnabled) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            AppLogger.errorWithTag("RunBackgoundFlag", "onStop runBackgoundFlag = " + application.getStatusBarHeight() + ", isRunningForeground = " + com.brividor.baseBaseUi.base.util.AppUtils.isAppInForeground() + ", isScreenOn = " + powerManager.isScreenOn());
        }
        if (application.getStatusBarHeight() == 0) {
            AppPreferences preferences = AppPreferences.getInstance();
            if (preferences.isRunningForeground()) {
                preferences.saveRunningForeground(false);
            }
            EventBusHelper.getInstance().post(new PlaybackFlag(false));
        }
    }

    /**
     * Only a touch-down that reaches the activity hides the keyboard, which means no view consumed
     * it. The event is still passed to the default handler.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getCurrentFocus() != null
                        && getCurrentFocus().getWindowToken() != null) {
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setExit(boolean exit) {
        isExit = exit;
    }

    public void setOnBackCancelListener(LoadingDialog.OnBackCancelListener listener) {
        DialogManager.getInstance().setDialogCallback(listener);
    }

    /**
     * Passes image type code 4 with cropping enabled to the picker.
     */
    public void showInsertCropHeadImageDialog(ImagePickerDialog.ImageAddListener imageAddListener) {
        showInsertPictureDialog(4, true, imageAddListener);
    }

    /**
     * Like the other picker methods, this removes any fragment tagged InsertPicDialog in the same
     * transaction, so only one picker shows. The transaction is added to the back stack, so Back
     * closes it. It passes 2 as the second factory argument.
     */
    public void showInsertMultiplePictureDialog(int maxImageCount, ImagePickerDialog.MultipleImagesListener imagesListener) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("InsertPicDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        ImagePickerDialog imagePickerDialog = ImagePickerDialog.newInstance(maxImageCount, 2);
        imagePickerDialog.setMultipleImagesListener(imagesListener);
        imagePickerDialog.show(ft, "InsertPicDialog");
    }

    /**
     * Passes image type code 1 without cropping.
     */
    public void showInsertPictureDialog(ImagePickerDialog.ImageAddListener imageAddListener) {
        showInsertPictureDialog(1, false, imageAddListener);
    }

    /**
     * Passes image type code 3 without cropping.
     */
    public void showInsertSinglePictureDialog(ImagePickerDialog.ImageAddListener imageAddListener) {
        showInsertPictureDialog(3, false, imageAddListener);
    }

    public void showLoadingDialog(String message) {
        DialogManager.getInstance().showDialog(this, getString(StringRes.loading_text));
    }

    /**
     * Builds a notification with the given title and one button labelled 关闭. The images list is
     * passed to setButtons as the button labels, and the default listener dismisses the dialog on
     * click.
     */
    public void showMessageDialog(String title) {
        ContentInfo contentInfo = new ContentInfo();
        contentInfo.setTitle(title);
        ArrayList<String> images = new ArrayList<>();
        images.add("关闭");
        contentInfo.setImages(images);
        showNotificationDialog(contentInfo);
    }

    public void showNotificationDialog(ContentInfo info) {
        showNotificationDialog(info, null);
    }

    /**
     * Every launch for a result, including the callback forms below, hides the keyboard first.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        hideSoftKeyboard();
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * Same flow as the other picker methods, but it also passes the mini flag to the dialog
     * factory.
     */
    private void showInsertPictureDialog(int imageType, boolean crop, ImagePickerDialog.ImageAddListener imageAddListener, boolean mini) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("InsertPicDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        ImagePickerDialog imagePickerDialog = ImagePickerDialog.newInstance(imageType, crop, mini);
        imagePickerDialog.setImageAddListener(imageAddListener);
        imagePickerDialog.show(ft, "InsertPicDialog");
    }

    /**
     * Always uses image type code 3 without cropping, and wires both the add listener and the
     * single-image listener.
     */
    public void showInsertSinglePictureDialog(ImagePickerDialog.ImageAddListener imageAddListener, ImagePickerDialog.SingleImageListener singleImageListener) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("InsertPicDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        ImagePickerDialog imagePickerDialog = ImagePickerDialog.newInstance(3, false);
        imagePickerDialog.setImageAddListener(imageAddListener);
        imagePickerDialog.setSingleImageListener(singleImageListener);
        imagePickerDialog.show(ft, "InsertPicDialog");
    }

    /**
     * A null info is ignored. An earlier dialog tagged dialog is replaced. When info.getCount() is
     * 1, the dialog cannot be cancelled by Back or by touching outside.
     */
    public void showNotificationDialog(ContentInfo info, NotificationDialog.NotificationDialogListener listener) {
        if (info == null) return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        NotificationDialog notificationDialog = NotificationDialog.newInstance(info);
        if (info.getCount() == 1) {
            notificationDialog.setCancelable(false);
        }
        // Without a caller listener, any button simply dismisses the dialog and cancelling does
        // nothing.
        if (listener == null) {
            notificationDialog.setButtons(info.getImages(), new NotificationDialog.NotificationDialogListener() {
                @Override
                public void OnClick(NotificationDialog dialog, ContentInfo info, View view, int index) {
                    dialog.dismiss();
                }

                @Override
                public void onCancel(NotificationDialog dialog) {

                }
            });
        } else {
            notificationDialog.setButtons(info.getImages(), listener);
        }
        notificationDialog.show(ft, "dialog");

    }

    public void startActivityForResult(Intent intent, ActivityResultCallback callback) {
        startActivityForResult(intent, null, callback);
    }

    /**
     * Only one callback launch can be pending. If one is already waiting, this call is dropped
     * without starting the intent or calling the callback. The request code is drawn from 0 to
     * 65535, within the 16 bits FragmentActivity allows.
     */
    public void startActivityForResult(Intent intent, @Nullable Bundle options, ActivityResultCallback callback) {
        if (mActivityCallback == null) {
            mActivityCallback = callback;
            mActivityRequestCode = new Random().nextInt((int) Math.pow(2, 16));
            startActivityForResult(intent, mActivityRequestCode, options);
        }
    }

    private void showInsertPictureDialog(int imageType, boolean crop, ImagePickerDialog.ImageAddListener imageAddListener) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("InsertPicDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        ImagePickerDialog imagePickerDialog = ImagePickerDialog.newInstance(imageType, crop);
        imagePickerDialog.setImageAddListener(imageAddListener);
        imagePickerDialog.show(ft, "InsertPicDialog");
    }

    /**
     * This and the other preference getters read through SharedPrefsHelper, with this screen as
     * the context.
     */
    @Override
    public int getInt(String key, int defaultValue) {
        return SharedPrefsHelper.getInt(this, key, defaultValue);
    }

    @Override
    public <S extends Serializable> S getSerializable(String key) {
        return (S) SharedPrefsHelper.getSerializable(this, key);
    }

    @Override
    public void setOnClickListeners(View... views) {
        ViewHelper.setOnClickListeners(this, views);
    }

    /**
     * Handler work is routed through HandlerHelper with this screen as the key, so
     * removeAllCallbacks in onDestroy can cancel it.
     */
    @Override
    public boolean schedule(Runnable runnable, long delayMillis) {
        return HandlerHelper.schedule(this, runnable, delayMillis);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return SharedPrefsHelper.getBoolean(this, key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key) {
        return SharedPrefsHelper.getBoolean(this, key);
    }

    @Override
    public ArrayList<String> getStringArrayList(String key) {
        return SharedPrefsHelper.getStringArrayList(this, key);
    }

    @Override
    public int getInt(String key) {
        return SharedPrefsHelper.getInt(this, key);
    }

    @Override
    public Activity getActivity() {
        return ActivityHelper.getActivity(this);
    }

    @Override
    public void removeAllCallbacks() {
        HandlerHelper.removeAllCallbacks(this);
    }

    /**
     * Returns the activity itself, unlike mContext, which holds the application context.
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * 是否允许被统计
     */
    protected boolean isTrace() {
        return true;
    }

    /**
     * Clicks from views registered through setOnClickListeners are passed to ViewHelper to
     * dispatch.
     */
    @Override
    public void onClick(View view) {
        ViewHelper.onClick(this, view);
    }

    @Override
    public boolean post(Runnable runnable) {
        return HandlerHelper.post(this, runnable);
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return HandlerHelper.postDelayed(this, runnable, delayMillis);
    }
}
