/*
 * Keeps one process-wide controller for a call window drawn over other apps. Below API 23 the
 * overlay permission is checked through a ROM-specific helper chosen by RomTypeDetector, and
 * otherwise through the standard settings check. When the permission is missing, a confirm dialog
 * is shown, and only its open button launches the matching helper or the system overlay settings
 * screen. Once the permission is granted, showWindow adds an AVCallFloatView through the
 * WindowManager and dismissWindow removes it, with isWindowDismiss pairing the two calls.
 * updateFloatChatTime pushes the call time text into the last created view.
 */
package com.brividor.realcall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import com.brividor.StringRes;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.permission.HuaweiPermissionHelper;
import com.brividor.util.permission.MeizuPermissionHelper;
import com.brividor.util.permission.MiuiPermissionHelper;
import com.brividor.util.permission.OppoPermissionHelper;
import com.brividor.util.permission.QikuPermissionHelper;
import com.brividor.util.permission.RomTypeDetector;
import com.brividor.widget.dialog.PermissionHintDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ChatFloatTool {
    public interface OnMoveTaskToBackListen {
        void onToBack(boolean toBack);
    }

    private interface OnConfirmResult {
        void confirmResult(boolean chat);
    }

    private static volatile ChatFloatTool instance = null;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams mParams = null;
    /**
     * True while no float view is attached. showWindow adds only when it is true and dismissWindow
     * removes only when it is false, so each add is matched by at most one remove.
     */
    private boolean isWindowDismiss = true;
    /**
     * Kept after dismissWindow, so updateFloatChatTime still reaches the last created view even
     * after it is detached.
     */
    private AVCallFloatView floatView = null;

    public ChatFloatTool() {
    }

    /**
     * The unlocked check skips the lock once instance is set. The check inside the lock stops two
     * threads that both saw null from building two instances, and volatile lets other threads see
     * the finished object. The constructor is public, so separate instances with their own window
     * state can still be made.
     */
    public static ChatFloatTool getInstance() {
        if (instance == null) {
            synchronized (ChatFloatTool.class) {
                if (instance == null) {
                    instance = new ChatFloatTool();
                }
            }
        }

        return instance;
    }

    private void ROM360PermissionApply(final TrinkBaseActivity context) {
        this.showConfirmDialog(context, new OnConfirmResult() {
            public void confirmResult(boolean chat) {
                if (chat) {
                    QikuPermissionHelper.requestPermission(context);
                }

            }
        });
    }

    /**
     * Below API 23 the first ROM match wins, in the order MIUI, Meizu, Huawei, 360, Oppo, and an
     * unmatched ROM gets no prompt at all. From API 23 every device goes through
     * commonROMPermissionApply.
     */
    private void applyPermission(TrinkBaseActivity activity) {
        if (Build.VERSION.SDK_INT < 23) {
            if (RomTypeDetector.isMiui()) {
                this.miuiROMPermissionApply(activity);
            } else if (RomTypeDetector.isMeizu()) {
                this.meizuROMPermissionApply(activity);
            } else if (RomTypeDetector.isHuawei()) {
                this.huaweiROMPermissionApply(activity);
            } else if (RomTypeDetector.is360()) {
                this.ROM360PermissionApply(activity);
            } else if (RomTypeDetector.isOppo()) {
                this.oppoROMPermissionApply(activity);
            }
        } else {
            this.commonROMPermissionApply(activity);
        }
    }

    /**
     * Meizu keeps its own helper even on API 23 and above. Other devices get the confirm dialog
     * and, on open, the standard overlay settings screen; an exception while opening it ends the
     * attempt without a message.
     */
    private void commonROMPermissionApply(final TrinkBaseActivity context) {
        if (RomTypeDetector.isMeizu()) {
            this.meizuROMPermissionApply(context);
        } else if (Build.VERSION.SDK_INT >= 23) {
            this.showConfirmDialog(context, new OnConfirmResult() {
                public void confirmResult(boolean chat) {
                    if (chat) {
                        try {
                            ChatFloatTool.commonROMPermissionApplyInternal(context);
                        } catch (Exception e) {
                        }
                    }

                }
            });
        }

    }

    /**
     * The action name is read from Settings by reflection. The field is static, so get receives
     * null, and a missing field throws NoSuchFieldException to the caller. The package URI makes
     * the settings screen open on this app's own entry.
     */
    public static void commonROMPermissionApplyInternal(TrinkBaseActivity activity) throws IllegalAccessException, NoSuchFieldException {
        Class clazz = Settings.class;
        Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
        Intent intent = new Intent(field.get((Object)null).toString());
        intent.setFlags(268435456);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * Meizu is answered by its helper. Elsewhere the result starts as true, so below API 23 it is
     * always true. From API 23 it is whatever Settings.canDrawOverlays returns for this activity,
     * called by reflection; if that call throws, the result stays true.
     */
    private boolean commonROMPermissionCheck(TrinkBaseActivity activity) {
        if (RomTypeDetector.isMeizu()) {
            return this.meizuPermissionCheck(activity);
        } else {
            Boolean result = true;
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    Class clazz = Settings.class;
                    Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                    result = (Boolean)canDrawOverlays.invoke((Object)null, activity);
                } catch (Exception e) {
                }
            }

            return result;
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation: 10 dp at density 2.75 gives
     * 27.5 + 0.5 = 28.0, so 28 px.
     */
    private int dp2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dipValue * scale + 0.5F);
    }

    private boolean huaweiPermissionCheck(TrinkBaseActivity activity) {
        return HuaweiPermissionHelper.checkPermission(activity);
    }

    private void huaweiROMPermissionApply(final TrinkBaseActivity context) {
        this.showConfirmDialog(context, new OnConfirmResult() {
            public void confirmResult(boolean chat) {
                if (chat) {
                    HuaweiPermissionHelper.requestPermission(context);
                }

            }
        });
    }

    private boolean meizuPermissionCheck(TrinkBaseActivity activity) {
        return MeizuPermissionHelper.checkPermission(activity);
    }

    private void meizuROMPermissionApply(final TrinkBaseActivity context) {
        this.showConfirmDialog(context, new OnConfirmResult() {
            public void confirmResult(boolean chat) {
                if (chat) {
                    MeizuPermissionHelper.requestPermission(context);
                }

            }
        });
    }

    private boolean miuiPermissionCheck(TrinkBaseActivity activity) {
        return MiuiPermissionHelper.checkPermission(activity);
    }

    private void miuiROMPermissionApply(final TrinkBaseActivity context) {
        this.showConfirmDialog(context, new OnConfirmResult() {
            public void confirmResult(boolean chat) {
                if (chat) {
                    MiuiPermissionHelper.requestPermission(context);
                }

            }
        });
    }

    private void oppoROMPermissionApply(final TrinkBaseActivity context) {
        this.showConfirmDialog(context, new OnConfirmResult() {
            public void confirmResult(boolean chat) {
                if (chat) {
                    OppoPermissionHelper.requestPermission(context);
                }

            }
        });
    }

    private boolean oppoROMPermissionCheck(TrinkBaseActivity activity) {
        return OppoPermissionHelper.checkPermission(activity);
    }

    private boolean qikuPermissionCheck(TrinkBaseActivity activity) {
        return QikuPermissionHelper.checkPermission(activity);
    }

    /**
     * Builds the dialog from four localized strings, maps its cancel button to
     * confirmResult(false) and its open button to confirmResult(true), and shows it under the tag
     * "chatFloatDialog". Every caller in this class acts only on true.
     */
    private void showConfirmDialog(TrinkBaseActivity activity, OnConfirmResult result) {
        PermissionHintDialog dialog = PermissionHintDialog.newInstance("" + activity.getString(StringRes.str_floating_window_obtained), "" + activity.getString(StringRes.str_used_normally_minimize), "" + activity.getString(StringRes.str_cancel), "" + activity.getString(StringRes.str_open));
        dialog.setListener(new PermissionHintDialog.PermissionHintListener() {
            @Override
            public void onCancelClick() {
                result.confirmResult(false);
            }
            @Override
            public void onOpenClick() {
                result.confirmResult(true);
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "chatFloatDialog");
    }

    /**
     * A second call while the view is attached only logs. The window manager comes from the
     * application context and is cached, so later calls reuse it even when they pass a different
     * activity.
     */
    private void showWindow(TrinkBaseActivity activity) {
        if (!this.isWindowDismiss) {
            AppLogger.infoWithTag("Test", "view is already added here");
        } else {
            this.isWindowDismiss = false;
            if (this.windowManager == null) {
                this.windowManager = (WindowManager)activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            }

            Point point = new Point();
            Display display = this.windowManager.getDefaultDisplay();
            display.getSize(point);
            this.mParams = new WindowManager.LayoutParams();
            this.mParams.packageName = activity.getPackageName();
            // The window is 75 x 85 dp, offset 10 dp horizontally and 65 dp vertically from its
            // gravity corner; a new LayoutParams is built on each show and shared with the view.
            this.mParams.width = AppUtils.dpToPx(75.0F);
            this.mParams.height = AppUtils.dpToPx(85.0F);
            this.mParams.flags = 65832;
            int type;
            // From API 26 an app window over other apps must use the application overlay type,
            // 2038; older versions use 2010.
            if (Build.VERSION.SDK_INT >= 26) {
                type = 2038;
            } else {
                type = 2010;
            }

            this.mParams.type = type;
            this.mParams.format = 1;
            // 53 combines top and right gravity, so x counts from the right edge and y from the
            // top.
            this.mParams.gravity = 53;
            this.mParams.x = AppUtils.dpToPx(10.0F);
            this.mParams.y = AppUtils.dpToPx(65.0F);

            this.floatView = new AVCallFloatView(activity);
            this.floatView.setParams(this.mParams);
            this.floatView.setIsShowing(true);
            this.windowManager.addView(this.floatView, this.mParams);
        }
    }

    /**
     * With the permission, the listener is told to move the task back before the window is added.
     * Without it, only the permission flow starts and nothing is shown, so the caller must call
     * again after the user returns from settings.
     */
    public void applyOrShowFloatWindow(TrinkBaseActivity activity, OnMoveTaskToBackListen listen) {
        if (this.checkPermission(activity)) {
            if (listen != null) {
                listen.onToBack(true);
            }

            this.showWindow(activity);
        } else {
            this.applyPermission(activity);
        }

    }

    /**
     * Starts the permission flow only when the permission is missing; it never shows the window.
     */
    public void checkFloatPerission(TrinkBaseActivity activity) {
        if (!this.checkPermission(activity)) {
            this.applyPermission(activity);
        }

    }

    /**
     * Below API 23 the first ROM match answers, in the same order as applyPermission. Other ROMs,
     * and every device on API 23 and above, fall through to commonROMPermissionCheck.
     */
    public boolean checkPermission(TrinkBaseActivity activity) {
        if (Build.VERSION.SDK_INT < 23) {
            if (RomTypeDetector.isMiui()) {
                return this.miuiPermissionCheck(activity);
            }

            if (RomTypeDetector.isMeizu()) {
                return this.meizuPermissionCheck(activity);
            }

            if (RomTypeDetector.isHuawei()) {
                return this.huaweiPermissionCheck(activity);
            }

            if (RomTypeDetector.is360()) {
                return this.qikuPermissionCheck(activity);
            }

            if (RomTypeDetector.isOppo()) {
                return this.oppoROMPermissionCheck(activity);
            }
        }

        return this.commonROMPermissionCheck(activity);
    }

    /**
     * Only logs when no view is attached. The flag is reset before removal so that a later
     * showWindow can add a fresh view.
     */
    public void dismissWindow() {
        if (this.isWindowDismiss) {
            AppLogger.infoWithTag("Test", "window can not be dismiss cause it has not been added");
        } else {
            this.isWindowDismiss = true;
            this.floatView.setIsShowing(false);
            if (this.windowManager != null && this.floatView != null) {
                this.windowManager.removeViewImmediate(this.floatView);
            }

        }
    }

    public void showFloatWidow(TrinkBaseActivity activity) {
        this.showWindow(activity);
    }

    /**
     * Does nothing until showWindow has created a view.
     */
    public void updateFloatChatTime(String time) {
        if (this.floatView != null) {
            AppLogger.infoWithTag("Test", "updateFloatChatTime:" + time);
            this.floatView.setTimeTextView(time);
        }

    }
}
