/*
 * Hosts the app's five-tab main screen and acts as its hub for startup work, push routing and
 * popups. onCreate checks a stored crash flag, registers for EventBus events and broadcasts,
 * requests storage permissions, builds the tabs through init, and then starts the message-box
 * preload, the two-minute video-card timer and the alarm schedules. Push launches arrive through
 * the from_key extra: isPush either navigates at once or starts this activity again with a new key
 * that onNewIntent finishes handling. Most server replies come back through the shared
 * HttpCallback methods onResponeStart, onSuccess and onFailure, which tell requests apart by url.
 * The onEventMainThread overloads turn posted events into badges, dialogs and floating views.
 * Several of those events are posted by this activity itself.
 */
package com.brividor.ui.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.igexin.sdk.PushManager;
import com.brividor.AnimRes;
import com.brividor.ColorRes;
import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.BoolRes;
import com.brividor.R;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.accountdb.MessageDbManager;
import com.brividor.analytics.FcmTokenUploader;
import com.brividor.analytics2.UmsAgent;
import com.brividor.analytics2.ums.agent.util.AgentUtils;
import com.brividor.baseBaseUi.base.AppPreferences;
import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.callback.PlaybackFlag;
import com.brividor.baseBaseUi.base.message.FragmentParams;
import com.brividor.baseBaseUi.base.ui.fragment.BaseFragment;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.util.AppUtils;
import com.brividor.baseBaseUi.base.util.ExitUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.widget.BaseTabFragment;
import com.brividor.support.statusbar.compat.StatusBarHelper;
import com.brividor.event.CountBox;
import com.brividor.event.IndexBox;
import com.brividor.event.LabelBox;
import com.brividor.event.MenuHolder;
import com.brividor.event.MessageTabEvent;
import com.brividor.event.PageSwitchEvent;
import com.brividor.event.PositionBox;
import com.brividor.event.PushHolder;
import com.brividor.event.RemindHolder;
import com.brividor.event.ScoreBox;
import com.brividor.event.SizeBox;
import com.brividor.event.SpareHolderL;
import com.brividor.event.TimeBox;
import com.brividor.floatview.FloatRemindViewManager;
import com.brividor.floatview.FloatSuperLikeViewManager;
import com.brividor.floatview.FloatWhoLikeYouViewManager;
import com.brividor.r.reflect.JsonConverter;
import com.brividor.model.bean.HotRemindBean;
import com.brividor.model.bean.MsgBoxBean;
import com.brividor.model.bean.OtherBean;
import com.brividor.model.bean.PushBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.bean.UserBean;
import com.brividor.model.db.DBHeadMenu;
import com.brividor.model.db.DBTask;
import com.brividor.model.request.GetMsgBoxListRequest;
import com.brividor.model.request.GetRecentlyVisitorRequest;
import com.brividor.model.request.MatchLikeRequest;
import com.brividor.model.request.SayHelloRequest;
import com.brividor.model.request.UpdateNoticeRequest;
import com.brividor.model.response.GetConfigInfoResponse;
import com.brividor.model.response.GetMsgBoxListResponse;
import com.brividor.model.response.GetRecentlyVisitor;
import com.brividor.model.response.ReturnMsgResponse;
import com.brividor.model.response.SayHelloResponse;
import com.brividor.model.response.SayHiPopupDataResponse;
import com.brividor.model.response.UserPush;
import com.brividor.network.ApiClient;
import com.brividor.push.PushInitializer;
import com.brividor.push.PushMessageHandler;
import com.brividor.realcall.ChatFloatTool;
import com.brividor.realcall.FloatInAppChatManager;
import com.brividor.receiver.AlarmReceiver;
import com.brividor.service.GeTuiPushServer;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.fragment.HomePageFragment;
import com.brividor.ui.fragment.MyMessageTabFragment;
import com.brividor.ui.fragment.MySpaceTabFragment;
import com.brividor.ui.matching.OnlineMatchingFragment;
import com.brividor.ui.fragment.NearbyFragment;
import com.brividor.util.ActivityHelper;
import com.brividor.util.EventBusHelper;
import com.brividor.util.EventTracker;
import com.brividor.util.RecentlyVisitorManager;
import com.brividor.util.prefs.PrefsStore;
import com.brividor.widget.PopVisitView;
import com.brividor.widget.PopupTopMsgView;
import com.brividor.widget.PopupVideoView;
import com.brividor.widget.dialog.ChoiceDialog;
import com.brividor.widget.dialog.LoveYouDialog;
import com.brividor.widget.dialog.RecallBackDialog;
import com.brividor.widget.dialog.SuperLikeMatchDialog;
import com.brividor.widget.dialog.VipRenewDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MainTabActivity extends TrinkBaseActivity implements HttpCallback {

    /**
     * These are tab ids, not positions. init registers each tab under one of these values, and
     * getCurrentTabId, setChangeTab, the focus listener and the badge calls all compare against or
     * pass the same ids. The order here matches the order of the tabs built in init, and that
     * order is what the nMode values 1 to 5 select.
     */
    public static final int HOME_TAB_YUANFEN = 1000;
    public static final int HOME_TAB_SEARCH = 2000;
    public static final int HOME_TAB_NEAR_RK = 3000;
    public static final int HOME_TAB_MESSAGE = 4000;
    public static final int HOME_TAB_MY_SPACE = 5000;

    /**
     * Set in onCreate by parsing Build.VERSION.SDK as an integer, e.g. "23" becomes 23. This class
     * does not read it again.
     */
    public int version = 0;
    private BaseTabFragment actionBarFragment;
    private PopupVideoView popupVideoView;
    /**
     * Stays false until the first onResume sets it. From the second onResume on it lets
     * showUpdateVersionInfo run, so the resume right after creation skips the update check.
     */
    private boolean isInit = false;

    /**
     * Created lazily, either in preLoadMsgBox's callback or later in onCreate, whichever comes
     * first. It carries the one-second preload delay and the five-second push-event post.
     * onDestroy removes mRunnable and showUploadImageRun from it and then drops the handler.
     */
    private Handler mHandler = null;
    private Runnable showUploadImageRun = null;

    private PopupTopMsgView popupTopMsgView;

    /**
     * Set when the application holds nearby users. jumpMutuallyActivity opens MutuallyActivity
     * only while this is true and clears it after starting that screen.
     */
    private boolean isShowPkActivity = false;

    /**
     * The from_key extra of the launching intent. onCreate reads it before calling init, so init
     * can pick the starting tab from it and isPush can route the launch.
     */
    private String from = null;
    /**
     * Remembered by likeMatch so that a later matchImmediately success in onSuccess knows which
     * user was matched. It is cleared right after jumpMatchSuccess.
     */
    private UserBean matchUser;
    /**
     * The current user, captured once in onCreate. Its gender value decides whether the header
     * menu is shown; see canShowHeadMenu and preload.
     */
    private UserBean myself = null;
    private PopVisitView mPopVisitView;

    /**
     * Every use checks this for null. When present, its visitorMap supplies the request value for
     * both recent-visitor calls. Tab changes reset it, a successful reply without a user refreshes
     * it, and onDestroy releases it.
     */
    RecentlyVisitorManager recentlyVisitorBean = null;

    /**
     * Set through setConditionShowTag. While it is non-null, the back key goes to this fragment's
     * onBackPressed instead of opening the exit dialog.
     */
    private BaseFragment SearchConditionShow = null; //判断是否处于筛选条件界面

    //延迟loading消息加载
    private Runnable mRunnable = new Runnable() {
        // Posted with a one-second delay by preLoadMsgBox, and only when the local database has no
        // message boxes yet. onDestroy removes it and nulls it so a pending preload cannot fire
        // after the activity is gone.
        @Override
        public void run() {
            preload();
        }
    };

    /**
     * Registered in onCreate for three actions but acts on only two. The close action finishes the
     * activity. The windowInfo action shows the top message banner when its content extra is
     * non-empty. Any action not matched here is ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.trinkulite.CLOSE_HOME_ACTIVITY".equals(action)) {
                finish();
            } else if ("com.trinkulite.windowInfo".equals(action)) {
                // Reading and casting the extras sits inside the try, so a userBase extra of
                // another type is printed and dropped instead of propagating out of onReceive.
                try {
                    String content = intent.getStringExtra("content");
                    UserBaseBean userBase = (UserBaseBean) intent.getSerializableExtra("userBase");
                    if (!StringUtils.isEmpty(content)) showPopTopMsgDialog(content, userBase);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Registered in onResume and unregistered in onPause, so it receives the GFIT_DIALOG action
     * only while the activity is resumed. Before casting, it checks that the userBase_key extra
     * exists, is non-null and is a UserBaseBean.
     */
    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if ("com.trinkulite.GFIT_DIALOG".equals(action)) {
                if (intent != null && intent.hasExtra("userBase_key") && intent.getSerializableExtra("userBase_key") != null &&
                        intent.getSerializableExtra("userBase_key") instanceof UserBaseBean) {
                    UserBaseBean userBeab = (UserBaseBean) intent.getSerializableExtra("userBase_key");
                }
            }
        }
    };

    private Handler showVideoWindowsTimer = null;
    /**
     * The tab focus listener clears this on every tab change.
     */
    private boolean isShowMessageTab = false;
    /**
     * Non-null while a video card is pending or on screen. It is set from the first user of the
     * say-hi popup reply and cleared by each card callback. The timer asks for no new card while
     * it is set, and the tab listener uses it to bring the card back when the user leaves the
     * message tab.
     */
    private UserBaseBean popVideoUserBase = null;
    /**
     * Non-null while the top message banner holds a user; it is cleared on a banner click or auto
     * close. The tab listener re-shows the banner only while this is set.
     */
    private UserBaseBean popTopMsgUserBase = null;

    /**
     * Stops the two-minute video-card loop. onCreate resets it to false. onSuccess sets it to true
     * once the server returns a card, or returns type 0. The next timer tick then calls
     * clearPopVideoRun, which ends the loop for the rest of this activity's life. A non-zero type
     * with an empty user list leaves it false, so polling continues.
     */
    private boolean isLimit = false;

    //每两分钟尝试弹出一个视频框
    private Runnable showVideoWindowsRun = new Runnable() {
        @Override
        public void run() {
            // A card is requested only when all of these hold: this activity is on top, the
            // message tab is not selected, the card view exists and is hidden, and no card is
            // pending. Whether or not it asked, the tick reposts itself 120,000 ms (two minutes)
            // later. Once isLimit is true it tears the timer down instead.
            if (!isLimit) {
                if (isForeground(MainTabActivity.this, "com.brividor.ui.activity.MainTabActivity")
                        && getCurrentTabId() != HOME_TAB_MESSAGE//消息tab不需要显示
                        && popupVideoView != null && popupVideoView.getVisibility() == View.GONE && popVideoUserBase == null) {
                    getPopVideoData();
                }

                // clearPopVideoRun nulls both fields, so this check stops the chain if teardown
                // already happened.
                if (showVideoWindowsTimer != null && showVideoWindowsRun != null) {
                    showVideoWindowsTimer.postDelayed(showVideoWindowsRun, 1000 * 60 * 2);
                }
            } else {
                clearPopVideoRun();
            }
        }
    };

    /**
     * Removes the pending tick and nulls both the runnable and its handler. After this call the
     * loop does not start again on this instance, because the runnable field stays null and the
     * timer is started only from onCreate.
     */
    private void clearPopVideoRun() {
        if (showVideoWindowsTimer != null) {
            if (showVideoWindowsRun != null) {
                showVideoWindowsTimer.removeCallbacks(showVideoWindowsRun);
                showVideoWindowsRun = null;
            }
            showVideoWindowsTimer = null;
        }
    }

    /**
     * Chosen by exitAppDialog while it builds the exit prompt: 3 when the say-hello summary is
     * shown, 0 otherwise. The ChoiceDialog cancel button exits the app only when this value is 1
     * or 2.
     */
    private int exitType = 0;

    /**
     * Reached from the back key. On any tab other than HOME_TAB_YUANFEN, a press only switches to
     * that tab. On that tab it shows either the recall dialog or the exit ChoiceDialog. The login
     * task read at the top is captured by the dialog callbacks, so the cancel path updates that
     * same object's exit count.
     */
    public void exitAppDialog() {
        final MessageDbManager managerInstance = MessageDbManager.getInstance();
        final DBTask loginTaskInfo = managerInstance.getLoginTask();

        if (getCurrentTabId() != HOME_TAB_YUANFEN) {
            setChangeTab(HOME_TAB_YUANFEN);
        } else {
            String title = "" + getString(StringRes.str_upload_image_dialog_title);
            String content = "";
            String cancelText = "";

            // The summary text needs all three: the task exists, the shown-greeting count is below
            // 20, and fewer than 2 exits are recorded. Example: count 10 with exitTimes 1 gives
            // the "well done" wording with 10 highlighted, and exitType 3. Count 5 gives the "keep
            // trying" wording. Count 25, or exitTimes 2, falls back to the plain exit text with
            // exitType 0.
            if (loginTaskInfo != null) {
                int showSayHelloDialogCount = loginTaskInfo.getShowSayHelloDialogCount();
                int exitTimes = loginTaskInfo.getExitTimes();
                // The resolved color int is written into an HTML font tag that wraps the count and
                // the say-hello label.
                int colorTextHigh = getResources().getColor(ColorRes.color_f25e3d);
                if (showSayHelloDialogCount < 20) {
                    if (exitTimes < 2) {
                        if (showSayHelloDialogCount >= 8) {
                            content = getString(StringRes.str_you_called_today) + "<font color="
                                    + colorTextHigh + ">" + showSayHelloDialogCount + getString(StringRes.str_say_hello) + "</font>" + getString(StringRes.str_well_done_good_job);
                        } else {
                            content = getString(StringRes.str_you_called_today) + "<font color="
                                    + colorTextHigh + ">" + showSayHelloDialogCount + getString(StringRes.str_say_hello) + "</font>" + getString(StringRes.str_keep_trying);
                        }

                        cancelText = "" + getString(StringRes.str_exit_application);

                        exitType = 3;
                    } else {
                        content = "" + getString(StringRes.str_exit_application);
                        cancelText = "";

                        exitType = 0;
                    }
                } else {
                    content = "" + getString(StringRes.str_exit_application);
                    cancelText = "";

                    exitType = 0;
                }
            } else {
                content = "" + getString(StringRes.str_exit_application);
                cancelText = "";

                exitType = 0;
            }

            //弹出召回框
            final UserBaseBean user = TrinkApplication.getInstance().getRandomUser();

            // The recall dialog replaces the exit prompt only when the server config's other
            // section sets backAppFlag to 1 and the application can supply a random user. A
            // missing config or section leaves the flag at 0, which leads to the ChoiceDialog.
            int backAppFlag = 0;
            GetConfigInfoResponse configInfoResponse = TrinkApplication.getInstance().getConfigInfo();
            if (configInfoResponse != null) {
                OtherBean otherCfg = configInfoResponse.getOtherCfg();
                if (otherCfg != null) {
                    backAppFlag = otherCfg.getBackAppFlag();
                }
            }

            if (backAppFlag == 1 && user != null) {
                RecallBackDialog recallBackDialog = RecallBackDialog.newInstance(user);
                recallBackDialog.setListener(new RecallBackDialog.RecallBackListener() {
                    @Override
                    public void onClickOk() {
                        // Greets the suggested user and opens the chat page with that user,
                        // whether the request succeeds or fails, with a loading dialog shown in
                        // between. The app does not exit on this path.
                        UmsAgent.reportEvent(mContext, "exitRecallRightClick");
                        //打招呼
                        SayHelloRequest request = new SayHelloRequest(user.getId(), 1);
                        ApiClient.getInstance().sayHello(request, SayHelloResponse.class, new HttpCallback() {
                            @Override
                            public void onResponeStart(String url) {
                                showLoadingDialog("");
                            }

                            @Override
                            public void onSuccess(String url, Object data) {
                                dismissLoadingDialog();
                                jumpMessagePage(user);
                            }

                            @Override
                            public void onFailure(String url,
                                                  java.lang.Throwable throwable,
                                                  int errorNo, String strMsg) {
                                dismissLoadingDialog();
                                jumpMessagePage(user);
                            }

                            @Override
                            public void onLoading(String url, long bytesRead, long totalSize) {
                            }
                        });
                    }

                    @Override
                    public void onClickCancal() {
                        //退出
                        EventTracker.trackEvent(MainTabActivity.this, "Client_Common_AppEnd");
                        // Exits right away. Unlike the ChoiceDialog confirm path, this does not
                        // add to the stored exit count.
                        UmsAgent.reportEvent(mContext, "exitRecallLeftClick");
                        setExit(true);
                        new ExitUtils(mContext).exitApp(getComponentName().getClassName());
                    }

                    @Override
                    public void onClickClose() {
                        UmsAgent.reportEvent(mContext, "exitRecallCloseClick");
                    }
                });
                recallBackDialog.show(getSupportFragmentManager(), "dialog");
            } else {
                ChoiceDialog dialog = ChoiceDialog.newInstance(5, new String[]{
                        title, content, cancelText, "", ""
                }, new ChoiceDialog.ConfirmListener() {

                    @Override
                    public void onClickOk() {
                        // Re-reads the login task and marks the exit. It then records one more
                        // exit, so once the count reaches two, later prompts use the plain exit
                        // wording. Next it asks ExitUtils to exit, and finally it sets the privacy
                        // agreement to false.
                        MessageDbManager dbManager = MessageDbManager.getInstance(mContext);
                        DBTask loginTask = dbManager.getLoginTask();
                        setExit(true);
                        if (loginTask != null) {
                            loginTask.setExitTimes(loginTask.getExitTimes() + 1);
                            dbManager.saveLoginTask(loginTask);
                        }
                        new ExitUtils(mContext).exitApp(getComponentName().getClassName());

                        TrinkApplication.getInstance().setPrivacyAgreed(false);
                    }

                    @Override
                    public void onClickCancal() {
                        // With exitType 0 or 3, as set above, cancel just closes the dialog. Only
                        // 1 or 2 lead to the counted exit.
                        if (exitType == 2 || exitType == 1) {
                            if (loginTaskInfo != null) {
                                loginTaskInfo.setExitTimes(loginTaskInfo.getExitTimes() + 1);
                                managerInstance.saveLoginTask(loginTaskInfo);
                            }

                            setExit(true);
                            new ExitUtils(mContext).exitApp(getComponentName().getClassName());
                        }
                    }
                });

                dialog.show(getSupportFragmentManager(), "dialog");
            }
        }
    }

    /**
     * Compares the class name of the top activity in the most recent task with the given name. A
     * null context, an empty name or an empty task list gives false. The timer passes this class's
     * own name, so cards are requested only while the main screen is on top.
     */
    private boolean isForeground(Context context, String className) {
        if (context == null || StringUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }

        return false;
    }

    public boolean isSowSayHelloView() {
        return true;
    }

    @Override
    protected boolean isTrace() {
        return false;
    }

    /**
     * 更新消息
     */
    private void preLoadMsgBox() {
        // 数据库中没有消息盒子才执行一次
        MessageDbManager.getInstance().queryInitMsgBox(new MessageDbManager.ResultCallback<Boolean>() {
            @Override
            public void callBack(Boolean isInit) {
                // The query reports whether message boxes were already set up locally. Only when
                // they were not does it schedule preload one second later through mHandler,
                // creating that handler first if it does not exist yet.
                if (!isInit) {
                    if (mHandler == null) {
                        mHandler = new Handler();
                    }

                    mHandler.postDelayed(mRunnable, 1000);
                }
            }
        });
    }

    /**
     * 加载消息盒子
     */
    private void preload() {

        // Fetches the message box list with the fixed arguments 1, 200 and 0. On a success for the
        // expected url and response type, it first stores the server's last time and last box id
        // in PrefsStore, then saves the boxes. Failures and empty lists change nothing.
        final MessageDbManager db = MessageDbManager.getInstance();
        GetMsgBoxListRequest request = new GetMsgBoxListRequest(1, 200, 0);
        ApiClient.getInstance().getMsgBoxList(request, GetMsgBoxListResponse.class, new HttpCallback() {
            @Override
            public void onResponeStart(String url) {
            }

            @Override
            public void onSuccess(String url, Object result) {
                if ("/headsetmsg/headsetgetMsgBoxList".equals(url) && result instanceof GetMsgBoxListResponse) {
                    GetMsgBoxListResponse response = (GetMsgBoxListResponse) result;

                    PrefsStore store = PrefsStore.getInstance();
                    store.saveMessageTime(response.getLastTime());
                    store.saveMessageBoxId(response.getLastMsgBoxId());

                    ArrayList<MsgBoxBean> list = response.getListMsgBox();
                    if (list != null && list.size() > 0) {
                        db.saveMessageBoxes(list, new MessageDbManager.SaveCallback() {
                            @Override
                            public void onSaveOk() {
                                // After the save completes, it recounts unread messages and posts
                                // a ScoreBox. This activity's own ScoreBox handler turns that
                                // count into the launcher badge and the message-tab badge.
                                db.countTotalUnread(new MessageDbManager.ResultCallback<Integer>() {
                                    @Override
                                    public void callBack(Integer unreadCount) {
                                        EventBusHelper.getInstance().post(new ScoreBox(unreadCount.intValue()));
                                    }
                                });

                                // The header refresh happens only when the user's gender value is
                                // not 1, matching canShowHeadMenu. It is skipped entirely while
                                // myself is null.
                                if (myself != null && myself.getGender() != 1) {
                                    //刷新头部提示
                                    refreshHeadMenu();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(String url, Throwable error, int statusCode, String resultMsg) {
            }

            @Override
            public void onLoading(String url, long bytesRead, long totalSize) {
            }
        });
    }

    private void getPopVideoData() {
        // Passes this activity as the callback, so the reply reaches the sayHiPopupData branch of
        // onSuccess, which decides whether a card appears.
        ApiClient.getInstance().getSayHiPopupData(SayHiPopupDataResponse.class, this);
    }

    @Override
    protected boolean canShowHeadMenu() {
        // True when the user is unknown or their gender value is not 1. For users whose value is
        // 1, onCreate also calls setIsShowMenu(true).
        return myself == null || myself.getGender() != 1;
    }

    public boolean isYuanFenTab() {
        return getCurrentTabId() == HOME_TAB_YUANFEN;
    }

    public void getRecentlyChatRequest() {
        // Both recent-visitor requests look up their request value in visitorMap by the
        // application's status code. They differ only in the second argument: 2 here and 1 in
        // getRecentlyVistorRequest. Each goes through sendChatMsg with this activity as callback
        // and does nothing while recentlyVisitorBean is null.
        TrinkApplication application = TrinkApplication.getInstance();
        if (recentlyVisitorBean != null) {
            GetRecentlyVisitorRequest request = new GetRecentlyVisitorRequest(
                    recentlyVisitorBean.visitorMap.get(application.getStatusCode()),
                    2);
            ApiClient.getInstance().sendChatMsg(request, GetRecentlyVisitor.class, MainTabActivity.this);
        }
    }

    public void getRecentlyVistorRequest() {
        TrinkApplication application = TrinkApplication.getInstance();
        if (recentlyVisitorBean != null) {
            GetRecentlyVisitorRequest request = new GetRecentlyVisitorRequest(
                    recentlyVisitorBean.visitorMap.get(application.getStatusCode()),
                    1);
            ApiClient.getInstance().sendChatMsg(request, GetRecentlyVisitor.class, MainTabActivity.this);
        }
    }

    public void openDrawerLayout() {

    }


    /**
     * Builds the screen. It inflates the layout, locks the drawer closed and finds the tab bar
     * fragment. It then registers the five tabs with their fragments and listeners, looks up the
     * popup views and, if the config asks for it, posts a VIP renewal event. onCreate calls this
     * after EventBus registration, so the SpareHolderL posted at the end reaches this activity's
     * handler.
     */
    public void init() {
        setContentView(LayoutRes.new_home_layout);

        setDrawerLayout();

        actionBarFragment = (BaseTabFragment) getSupportFragmentManager().findFragmentById(ViewResourceIds.tab_bar_fragment);

        // The starting tab comes from the application's mode, where 0 means none set. In that case
        // a launch from a new-message push starts on the third tab (nearby) and any other launch
        // starts on the first. Each FragmentParams below gets true as its last argument only when
        // nMode equals its position from 1 to 5. For example, mode 4 passes true only for the
        // message tab.
        int nMode = TrinkApplication.getInstance().getMode();
        if (nMode == 0) {
            nMode = "pushNewMessage".equals(from) ? 3 : 1;
        }

        ArrayList<FragmentParams> list = new ArrayList<FragmentParams>();

        FragmentParams param = new FragmentParams(HOME_TAB_YUANFEN, DrawableIds.tab_1_selector,
                getString(StringRes.str_yuan_fen_title),
                ColorRes.tab_text_color_selector, new HomePageFragment(), nMode == 1);
        list.add(param);

        param = new FragmentParams(HOME_TAB_SEARCH, DrawableIds.tab_2_selector, getString(R.string.str_speed_dating_title),
                ColorRes.tab_text_color_selector, new OnlineMatchingFragment(), nMode == 2);
        list.add(param);

        param = new FragmentParams(HOME_TAB_NEAR_RK, DrawableIds.tab_4_selector, getString(StringRes.str_nearby_title), ColorRes.tab_text_color_selector,
                new NearbyFragment(), nMode == 3);
        list.add(param);

        param = new FragmentParams(HOME_TAB_MESSAGE, DrawableIds.tab_3_selector, getResources().getString(StringRes.str_box_title), ColorRes.tab_text_color_selector,
                new MyMessageTabFragment(), nMode == 4);
        list.add(param);

        param = new FragmentParams(HOME_TAB_MY_SPACE, DrawableIds.tab_5_selector, getResources().getString(StringRes.str_myspace_title), ColorRes.tab_text_color_selector,
                new MySpaceTabFragment(), nMode == 5);
        list.add(param);


        actionBarFragment.initTabs(this, list, new BaseTabFragment.OnTabFocusChangeListener() {

            @Override
            public void OnFocusChange(int tabId, int previousTabId) {
                // Runs on every tab change. It first resets per-tab state (the visitor helper and
                // the message-tab flag) and then refreshes the header menu.
                if (recentlyVisitorBean != null) {
                    recentlyVisitorBean.reset();
                }

                if (isShowMessageTab) {
                    isShowMessageTab = false;
                }

                refreshHeadMenu();

                // The video card is hidden on the message tab. On other tabs it is shown again
                // only if a card is still pending. The top banner is hidden on the message and
                // my-space tabs, the same tabs on which showPopTopMsgDialog refuses to show it.
                if (popupVideoView != null) {
                    if (tabId != HOME_TAB_MESSAGE) {//消息页面不显示
                        if (popVideoUserBase != null) {
                            popupVideoView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        popupVideoView.setVisibility(View.GONE);
                    }
                }

                if (popupTopMsgView != null) {
                    if (tabId == HOME_TAB_MESSAGE || tabId == HOME_TAB_MY_SPACE) {
                        popupTopMsgView.setVisibility(View.GONE);
                    } else {
                        if (popTopMsgUserBase != null) {
                            popupTopMsgView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Sets the analytics segment. A VIP value of 1, or at least 20 currency, gives
                // dataType 1; anything else gives 0. A non-VIP with 25 gets 1, one with 19 gets 0.
                // A null current user leaves the previous dataType in place.
                UserBean userBase = TrinkApplication.getInstance().getCurrentUser();
                if (userBase != null) {
                    boolean isAbUser = false;

                    if (userBase.getIsVipUser() == 1 || userBase.getBeanCurrencyCount() >= 20) {
                        isAbUser = true;
                    }

                    UmsAgent.dataType = isAbUser ? 1 : 0;
                }

                // Loop messages are refreshed and push setup is run again on every tab switch, not
                // only at startup.
                AlarmReceiver.refreshLoopMessages();
                PushInitializer.initPush();

                //广播到首页
                EventBusHelper.getInstance().post(new PositionBox(tabId));

                // Each tab reports its analytics events and sets the status bar. On API 23 and
                // above, the home, nearby and message tabs request a light status bar, and the
                // search and my-space tabs turn it off. The third setTranslucentStatus argument is
                // true for home, search and my-space, and false for nearby and message.
                switch (tabId) {
                    case HOME_TAB_YUANFEN:
                        UmsAgent.reportEvent(mContext, "yuanFenTab");
                        if (Build.VERSION.SDK_INT >= 23) {
                            StatusBarHelper.setLightStatusBar(MainTabActivity.this, true);
                        }

                        setTranslucentStatus(true, ColorRes.default_activity_bg, true);

                        EventTracker.trackEvent(MainTabActivity.this, "Client_Tab_Hot");
                        break;
                    case HOME_TAB_SEARCH:
                        UmsAgent.reportEvent(mContext, "searchTab");
                        if (Build.VERSION.SDK_INT >= 23) {
                            StatusBarHelper.setLightStatusBar(MainTabActivity.this, false);

                        }


                        setTranslucentStatus(true, ColorRes.default_activity_bg, true);

                        EventTracker.trackEvent(MainTabActivity.this, "Client_Tab_Show");
                        break;
                    case HOME_TAB_NEAR_RK:
                        UmsAgent.reportEvent(mContext, "nearbyTab");
                        if (Build.VERSION.SDK_INT >= 23) {
                            StatusBarHelper.setLightStatusBar(MainTabActivity.this, true);
                        }

                        setTranslucentStatus(true, ColorRes.default_activity_bg, false);

                        EventTracker.trackEvent(MainTabActivity.this, "Client_Tab_Ranking");
                        break;
                    case HOME_TAB_MESSAGE:
                        UmsAgent.reportEvent(mContext, "msgBoxTab");
                        if (Build.VERSION.SDK_INT >= 23) {
                            StatusBarHelper.setLightStatusBar(MainTabActivity.this, true);
                        }

                        setTranslucentStatus(true, ColorRes.default_activity_bg, false);

                        EventTracker.trackEvent(MainTabActivity.this, "Client_Tab_Message");
                        break;
                    case HOME_TAB_MY_SPACE:
                        UmsAgent.reportEvent(mContext, "mySpaceTab");
                        if (Build.VERSION.SDK_INT >= 23) {
                            StatusBarHelper.setLightStatusBar(MainTabActivity.this, false);
                        }

                        setTranslucentStatus(true, ColorRes.default_activity_bg, true);

                        EventTracker.trackEvent(MainTabActivity.this, "Client_Tab_Mine");
                        break;
                }
            }
        });

        actionBarFragment.setOnTabDoubleClickListener(new BaseTabFragment.OnTabDoubleClickListener() {

            @Override
            public void onDoubleClick(int tabId) {
                // Re-tapping the home, search or nearby tab posts a CountBox carrying 1, 2 or 4
                // for the listening fragment. The message and my-space tabs post nothing.
                switch (tabId) {
                    case HOME_TAB_SEARCH:
                        EventBusHelper.getInstance().post(new CountBox(2));
                        break;
                    case HOME_TAB_YUANFEN:
                        EventBusHelper.getInstance().post(new CountBox(1));
                        break;

                    case HOME_TAB_NEAR_RK:
                        EventBusHelper.getInstance().post(new CountBox(4));
                        break;
                    default:
                        break;
                }
            }
        });

        // These lookups run after initTabs. If the focus listener fires during initTabs, the popup
        // views are still null, and the listener's null checks skip the popup handling.
        popupVideoView = (PopupVideoView) findViewById(ViewResourceIds.popup_video_view);

        popupTopMsgView = (PopupTopMsgView) findViewById(ViewResourceIds.popup_top_msg_view);

        // Looked up only once; later calls keep the first view found.
        if (mPopVisitView == null) {
            mPopVisitView = (PopVisitView) findViewById(ViewResourceIds.recently_visitor);
        }

        // Only when the config exists, has an other section and its vipRenewFlag is 1 does this
        // post a SpareHolderL, which the SpareHolderL handler below turns into the renewal dialog.
        GetConfigInfoResponse configInfoResponse = TrinkApplication.getInstance().getConfigInfo();
        if (configInfoResponse != null) {
            OtherBean otherCfg = configInfoResponse.getOtherCfg();
            if (otherCfg != null) {
                if (otherCfg.getVipRenewFlag() == 1) {

                    //续费弹出框
                    EventBusHelper.getInstance().post(new SpareHolderL());
                }
            }
        }
    }

    @Override
    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void denied() {
        // Runs when the user refuses the storage permissions this time. Beyond the toast it does
        // nothing, so the setup in needs is skipped.
        AppUtils.showToast("" + getString(StringRes.str_you_have_disabled_the_permissions));
    }

    @Override
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void needs() {
        // Runs once storage access is granted. Platform info setup and the activation report also
        // require READ_PHONE_STATE, which this method only checks. Without it, both steps are
        // skipped.
        if (AppUtils.hasPermission(BaseApplication.getInstance(), Manifest.permission.READ_PHONE_STATE)) {
            TrinkApplication.getInstance().initPlatformInfo();
            UmsAgent.activate(mContext, "jihuo");
        }
    }

    @Override
    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showRationale(PermissionRequest request) {
        // Shows no explanation and goes straight on to the system permission prompt.
        request.proceed();
    }

    @Override
    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void neverAskAgain() {
    }

    /**
     * When the user has chosen never to be asked again, nothing runs, and the storage-dependent
     * setup in needs stays undone.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The shared lock is created only if it is absent. Doing it before super.onCreate means it
        // already exists while the base class's onCreate runs.
        if (BaseApplication.sharedLock == null) {
            BaseApplication.sharedLock = new Object();
        }

        super.onCreate(savedInstanceState);
        version = Integer.valueOf(Build.VERSION.SDK);

        onRestoreInstanceState(savedInstanceState);

        ActivityHelper.setup(this);

        FloatRemindViewManager.createFloatRemindView(this); //右上角浮动消息框
        FloatInAppChatManager.createFloatInAppChatView(this);
        FloatWhoLikeYouViewManager.createFloatWhoLikeYouView(this);
        FloatSuperLikeViewManager.createFloatSuperLikeView(this);

        PrefsStore store = PrefsStore.getInstance();

        // A crash flag left by an earlier run is cleared, and the activity exits before
        // registering receivers or EventBus. When onDestroy later unregisters mReceiver, which was
        // never registered on this path, the exception is absorbed by its try-catch.
        if (store.isAppCrash()) {
            store.saveAppCrash(false);
            exit();
            return;
        }

        // Pairs with onDestroy, which writes true under the same key, so the stored value tells
        // whether this screen is currently alive.
        store.saveBoolean("homeActivityOnDestroy", false);

        EventBusHelper.getInstance().register(this);

        // Requests the storage permissions. The outcome arrives later through
        // onRequestPermissionsResult.
        MainTabActivityPermissionsDispatcher.needsWithPermissionCheck(this);

        // Of these three actions, mReceiver acts on the close and windowInfo actions. The
        // yesterday-say-hello action matches no branch in it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.trinkulite.CLOSE_HOME_ACTIVITY");
        filter.addAction("com.trinkulite.SHOW_YESTERDAY_SAYHELLO_DIALOG");
        filter.addAction("com.trinkulite.windowInfo");

        AppUtils.registerAppReceiver(this, mReceiver, filter);// 监听广播

        myself = TrinkApplication.getInstance().getCurrentUser();

        if (myself != null) {
            UmsAgent.saveIdentifier(mContext, myself.getId());
            UmsAgent.saveSex(mContext, myself.getGender() + "");

            // Users with gender value 1 get the menu. VIP users (value 1) additionally have the
            // floating chat permission checked.
            if (myself.getGender() == 1) {
                setIsShowMenu(true);
            }

            if (myself.getIsVipUser() == 1) {
                ChatFloatTool.getInstance().checkFloatPerission(this);
            }
        }

        sendBroadcast(new Intent("org.alw.start.fork"));

        final TrinkApplication application = TrinkApplication.getInstance();
        from = getIntent().getStringExtra("from_key");

        // With at least one nearby user, the flag is set and a jump is tried. jumpMutuallyActivity
        // starts MutuallyActivity only with four or more users. With three, the flag stays true
        // and nothing opens.
        ArrayList<UserBaseBean> list = application.getNearbyUsers();
        if (list != null && list.size() > 0) {
            isShowPkActivity = true;
            jumpMutuallyActivity();
        }

        // A push launch is routed by isPush and then clears all notifications. Any other launch
        // stores "false" through UmsAgent.saveIsRegistered.
        if (isPush(from, getIntent())) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);//取消通知

            if (manager != null) manager.cancelAll();

            if (list != null && list.size() > 0) {
                isShowPkActivity = true;
            }
        } else {
            UmsAgent.saveIsRegistered(mContext, "false");
        }

        // A one-shot listener: it logs the first login time when debugging is on, then removes
        // itself from the application.
        application.addLoginCallback(new MessageDbManager.ResultCallback<String>() {
            @Override
            public void callBack(String lastLoginTime) {
                if (AppLogger.debugEnabled) {
                    AppLogger.error("HomeActivity首次登录时间：" + lastLoginTime);
                }

                application.removeLoginCallback(this);
            }
        });

        // init depends on from, read above, to pick the starting tab. Running it after EventBus
        // registration lets its renewal event be received.
        init(); //界面数据加载

        // Sets the initial unread badge from the local database before any server data arrives. It
        // goes through the same ScoreBox path that preload uses.
        MessageDbManager.getInstance().countTotalUnread(new MessageDbManager.ResultCallback<Integer>() {
            @Override
            public void callBack(Integer unreadCount) {
                EventBusHelper.getInstance().post(new ScoreBox(unreadCount.intValue()));
            }
        });

        /*更新消息*/
        preLoadMsgBox();

        // Starts the video-card loop fresh for this instance. The first tick comes two minutes
        // later, not right away.
        isLimit = false;
        startShowVideoDialogTimer();

        isCheckVersion(); //检查版本
        AlarmReceiver.scheduleLoopAlarm();
        AlarmReceiver.scheduleNearbyLoopAlarm();
        AlarmReceiver.scheduleGiftLoopAlarm();

        if (mHandler == null) {
            mHandler = new Handler();
        }

        // Five seconds after creation, the current user id and the channel are posted as
        // PushHolder events of types 9 and 10. This activity's own PushHolder handler turns type 9
        // into the floating who-likes-you view and type 10 into the LoveYouDialog, each using the
        // posted string as content. An empty value posts nothing.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String userId = TrinkApplication.getInstance().getCurrentUserId();
                String channelId = TrinkApplication.getInstance().getChannel2();
                if (!StringUtils.isEmpty(userId)) {
                    PushBean push = new PushBean();
                    push.setAppPushType(9);
                    push.setPushContent(userId);
                    PushHolder holder = new PushHolder(push);
                    EventBusHelper.getInstance().post(holder);
                }

                if (!StringUtils.isEmpty(channelId)) {
                    PushBean push = new PushBean();
                    push.setAppPushType(10);
                    push.setPushContent(channelId);
                    PushHolder holder = new PushHolder(push);
                    EventBusHelper.getInstance().post(holder);
                }
            }
        }, 1000 * 5);

        // The intent that started this activity may itself carry a push payload, so it goes
        // through the same handler that onNewIntent uses.
        fcmInit();//fcm的实例化以及获取token
        fcmReceiveAppKilledMsg(getIntent());
    }

    private void startShowVideoDialogTimer() {
        // Reuses an existing handler. It does not cancel a tick already queued on it.
        if (showVideoWindowsTimer == null) {
            showVideoWindowsTimer = new Handler();
        }
        showVideoWindowsTimer.postDelayed(showVideoWindowsRun, 1000 * 60 * 2L);
    }

    private void jumpMutuallyActivity() {
        // The size check is repeated here because the nearby list may have changed since the flag
        // was set. The flag is cleared only after MutuallyActivity is actually started.
        if (isShowPkActivity) {
            ArrayList<UserBaseBean> list = TrinkApplication.getInstance().getNearbyUsers();
            if (list == null || list.size() < 4) {
                return;
            }

            startActivity(new Intent(mContext, MutuallyActivity.class));
            isShowPkActivity = false;
        }
    }

    /**
     * Routes a push launch by its from_key value and returns true only for one of the eight known
     * push flags. Five of them start this same activity again with a new from_key, which
     * onNewIntent handles when the existing instance receives it. Of the keys set here,
     * onNewIntent acts on showMsgTab, adminMessage and pushMsgBoxHome. The user-space, web-url and
     * call-chat flags navigate directly. A null intent falls back to the activity's own intent.
     */
    private boolean isPush(String pushFlag, Intent data) {
        if (data == null) {
            data = getIntent();
        }

        if ("pushNewMessage".equals(pushFlag)) {
            Intent intent = new Intent(mContext, MainTabActivity.class);
            intent.putExtra("from_key", "showMsgTab");
            startActivity(intent);

            if (data.hasExtra("msgId_key")) {
                UmsAgent.trackEventWithLabel(this, "jpushClick", data.getStringExtra("msgId_key"));
            }

            return true;
        } else if ("pushNotice".equals(pushFlag)) {
            Intent intent = new Intent(mContext, MainTabActivity.class);
            intent.putExtra("userBase_key", data.getSerializableExtra("userBase_key"));
            intent.putExtra("from_key", "adminMessage");
            startActivity(intent);
            return true;
        } else if ("pushMsgBoxNewThingList".equals(pushFlag)) {
            Intent intent = new Intent(mContext, MainTabActivity.class);
            intent.putExtra("from_key", "msgBoxNewThingList");
            startActivity(intent);
            return true;
        } else if ("pushMsgBoxQAList".equals(pushFlag)) {
            Intent intent = new Intent(mContext, MainTabActivity.class);
            intent.putExtra("from_key", "msgBoxQAList");
            startActivity(intent);
            return true;
        } else if ("pushUserSpace".equals(pushFlag)) {
            UserBaseBean userBaseBean = (UserBaseBean) data.getSerializableExtra("userBase_key");
            jumpUserSpace(userBaseBean, -1);
            return true;
        } else if ("pushWapUrl".equals(pushFlag)) {
            Intent intent = new Intent(mContext, AppWebViewActivity.class);
            intent.putExtra("from_key", "pushWapUrl");
            intent.putExtra("url", data.getSerializableExtra("url"));
            startActivity(intent);

            if (Build.VERSION.SDK_INT > 4) {
                overridePendingTransition(AnimRes.in_from_right, 0);
            }

            return true;
        } else if ("pushMsgBox".equals(pushFlag)) {
            Intent intent = new Intent(mContext, MainTabActivity.class);
            intent.putExtra("userBase_key", data.getSerializableExtra("userBase_key"));
            intent.putExtra("from_key", "pushMsgBoxHome");
            startActivity(intent);
            return true;
        } else if ("callChatMessage".equals(pushFlag)) {
            jumpBuyService(0, 2);//跳转购买服务

            return true;
        }

        return false;
    }

    private void setDrawerLayout() {
        // Drawer gestures are locked closed. openDrawerLayout has an empty body, so the drawer is
        // never opened from this class.
        drawerLayout = (DrawerLayout) findViewById(ViewResourceIds.drawerLayout);
        if (drawerLayout != null)
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private DrawerLayout drawerLayout;

    /**
     * Places the card above the tab bar, then shows it. With a 150 px tab bar and a 3 px margin,
     * the base offset is 153. If the card is visible with a bottomMargin of 300, which is over
     * 253, it drops to 153. If it is visible at 153, it rises to 153 plus the card height, e.g.
     * 553 for a 400 px card. If it is hidden, it goes to 153. Every call returns true.
     */
    private boolean showPopVideoDialog(int showType, UserBaseBean userBase) {
        if (actionBarFragment != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popupVideoView.getLayoutParams();
            int margin = AppUtils.dpToPx(1.0F);

            if (popupVideoView != null && popupVideoView.getVisibility() == View.VISIBLE) {
                if (((RelativeLayout.LayoutParams) popupVideoView.getLayoutParams()).bottomMargin > actionBarFragment.getTabBarHeight() + margin + 100) {

                    layoutParams.bottomMargin = actionBarFragment.getTabBarHeight() + margin;
                } else {

                    layoutParams.bottomMargin = actionBarFragment.getTabBarHeight() + margin + popupVideoView.getHeight();
                }
            } else {
                layoutParams.bottomMargin = actionBarFragment.getTabBarHeight() + margin;
            }

            popupVideoView.setLayoutParams(layoutParams);
        }

        popupVideoView.showVideoCard(showType, userBase);

        popupVideoView.setPopVideoClickListener(new PopupVideoView.PopupVideoListener() {
            @Override
            public void onClickMiss(UserBaseBean userBaseBean) {
                // Clears the pending user so the tab listener stops re-showing the card. It then
                // sends a greeting of type 6 and shows the success toast at once, before the
                // server answers.
                AppLogger.infoWithTag("Test", "onClickMiss");
                popVideoUserBase = null;
                sayHello(userBaseBean);

                AppUtils.showToast("" + getString(StringRes.str_sayhello_success));
            }

            @Override
            public void onClickVideo(UserBaseBean userBaseBean) {
                AppLogger.infoWithTag("Test", "onClickVideo");
                // The video request is made only for a non-null user, using the fixed arguments 2
                // and 9.
                popVideoUserBase = null;
                if (userBaseBean != null) {
                    videoChatLaunchApply(userBaseBean, 2, 9);
                }
            }

            @Override
            public void onAutoClose() {
                AppLogger.infoWithTag("Test", "onAutoClose");
                popVideoUserBase = null;
            }
        });

        return true;
    }

    private void showPopTopMsgDialog(String content, UserBaseBean userBaseBean) {
        // Does nothing on the message and my-space tabs, or before the banner view is found. Any
        // content arriving then is dropped, not queued.
        if (popupTopMsgView == null || getCurrentTabId() == HOME_TAB_MESSAGE || getCurrentTabId() == HOME_TAB_MY_SPACE) {
            return;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popupTopMsgView.getLayoutParams();
        layoutParams.topMargin = AppUtils.dpToPx(48.0F);
        popupTopMsgView.setLayoutParams(layoutParams);
        popupTopMsgView.showMessage(content, userBaseBean);
        // Records the banner's user so the tab listener can show the banner again after the user
        // passes through the message or my-space tab.
        popTopMsgUserBase = userBaseBean;

        popupTopMsgView.setPopTopMsgClickListener(new PopupTopMsgView.PopupTopMsgListener() {

            @Override
            public void onClickPopTopMsg(UserBaseBean userBaseBean) {
                // A click opens the chat with that user and also selects the message tab
                // underneath, so the user lands there on return.
                popTopMsgUserBase = null;

                Intent intent = new Intent(	MainTabActivity.this.mContext,
                        MessageContentActivity.class);
                intent.putExtra("userBase_key", userBaseBean);
                startActivity(intent);
                if (actionBarFragment != null) {
                    actionBarFragment.selectTab(MainTabActivity.HOME_TAB_MESSAGE);
                }
            }

            @Override
            public void onAutoClose() {
                popTopMsgUserBase = null;
            }
        });
    }

    public void onEventMainThread(RemindHolder holder) {
        if (holder == null) return;

        HotRemindBean remindBean = holder.getRemind();
        if (remindBean == null) return;

        String imgUrl = remindBean.getImageUrl();
        String text = remindBean.getText();

        if (!StringUtils.isEmpty(imgUrl)) {
            StringUtils.isEmpty(text);
        }
    }

    /**
     * Type 6 is the greeting sent from the card's dismiss action. Its reply reaches the sayHello
     * branch of onSuccess, which does nothing beyond the common tail.
     */
    private void sayHello(UserBaseBean user) {
        if (user != null) {
            SayHelloRequest request = new SayHelloRequest(user.getId(), 6);
            ApiClient.getInstance().sayHello(request, SayHelloResponse.class,
                    this);
        }
    }

    @Override
    public void onResponeStart(String url) {
        // Only the match request shows a loading dialog at start. The common tails of onSuccess
        // and onFailure dismiss it for every reply.
        if ("/headsetmatch/headsetmatchImmediately".equals(url)) {
            showLoadingDialog("");
        }
    }

    @Override
    public void onLoading(String url, long bytesRead, long totalSize) {
    }

    /**
     * The shared handler for every request that passes this activity as its callback. It
     * dispatches by url. Every reply, including urls with no branch here such as the pay-failure
     * notice update, ends in the common tail, which may cancel callbacks and always dismisses the
     * loading dialog.
     */
    @Override
    public void onSuccess(String url, Object result) {
        if ("/headsetrecommend/headsetsayHiPopupData".equals(url)) {
            if (result instanceof SayHiPopupDataResponse) {
                SayHiPopupDataResponse response = (SayHiPopupDataResponse) result;

                if (response == null) return;

                // A non-zero type with at least one user shows a card for the first user. Type 0
                // shows nothing. Both cases set isLimit, so the timer stops at its next tick.
                int showType = response.getType();
                if (showType != 0) {
                    ArrayList<UserBaseBean> list = response.getListUser();

                    if (list != null && list.size() > 0) {

                        isLimit = true;

                        popVideoUserBase = list.get(0);
                        showPopVideoDialog(showType, popVideoUserBase);
                    }
                } else {
                    AppLogger.infoWithTag("Test", "showType==0--setLimit--0");
                    isLimit = true;
                }
            }
        } else if ("/headsetmsg/headsetsayHello".equals(url)) {
            // 打招呼结果无需处理
        } else if ("/headsetmsg/headsetsendChatMsg".equals(url)) {
            if (result instanceof GetRecentlyVisitor) {
                GetRecentlyVisitor response = (GetRecentlyVisitor) result;
                // On success, a returned user is handed to the application. A success with no user
                // refreshes the visitor helper instead. Any other isSucceed value is ignored.
                if (response.getIsSucceed() == 1) {
                    if (response.getUserBase() != null) {
                        TrinkApplication.getInstance().onUserChanged(
                                response.getUserBase());
                    } else {
                        if (recentlyVisitorBean != null) {
                            recentlyVisitorBean.refresh();
                        }
                    }
                }
            }
        } else if ("/headsetmatch/headsetmatchImmediately".equals(url)) {
            if (result instanceof ReturnMsgResponse) {
                ReturnMsgResponse response = (ReturnMsgResponse) result;
                if (response == null) {
                    return;
                }

                AppUtils.showToast(response.getMsg());

                // A successful match opens the match-success page with the user stored by
                // likeMatch, then forgets that user. The server message is toasted in either case.
                if (response.getIsSucceed() == 1) {//匹配成功
                    jumpMatchSuccess(matchUser, 2);
                    matchUser = null;
                }
            }
        }

        // When this bool resource is false, ApiClient.cancelCallback is called with this activity
        // after each reply handled here.
        if (!getApplication().getResources().getBoolean(BoolRes.Recently_Visitor_Dialog)) {
            ApiClient.getInstance().cancelCallback(this);
        }

        dismissLoadingDialog();
    }

    /**
     * Toasts the server message for any failed request made with this callback. A failed
     * recent-visitor call also sends the type-1 visitor request again. This repeats for as long as
     * failures continue and recentlyVisitorBean is non-null.
     */
    @Override
    public void onFailure(String url, Throwable throwable, int errorNo,
                          String strMsg) {
        if ("/headsetmsg/headsetsendChatMsg".equals(url)) {
            getRecentlyVistorRequest();
        }

        dismissLoadingDialog();

        AppUtils.showToast(strMsg);
    }

    /**
     * Returns -1 before init has found the tab bar, which matches none of the tab ids.
     */
    public int getCurrentTabId() {
        if (actionBarFragment == null) {
            return -1;
        }
        return actionBarFragment.getSelectedTabId();
    }

    public void onEventMainThread(TimeBox timeBox) {
        if (timeBox != null) {
            // The posted time value becomes the nearby tab's badge count. The last argument, 11,
            // is passed unchanged to setTabBadge.
            int num = timeBox.getTime();
            if (actionBarFragment != null) {
                //设置combar红点
                actionBarFragment.setTabBadge(HOME_TAB_NEAR_RK, num, 11);
            }
        }
    }

    public void onEventMainThread(MenuHolder holder) {
        if (holder != null) {
            AppLogger.infoWithTag("Test", "EventHeadMenuClick");
            DBHeadMenu menu = holder.menu;
            if (menu != null) {
                String type = menu.getType();
                String url = menu.getExtra();

                // The menu entry's type selects the action: "11" opens the purchase page and "12"
                // opens the diamond dialog. Both send the entry's extra string to the server as
                // the notice to update. Other types do nothing.
                if ("11".equals(type)) {
                    jumpBuyService(0, 4);//跳转购买服务
                    updateHeaderNotice(url);
                } else if ("12".equals(type)) {
                    showPayDiamondDialog("12");
                    updateHeaderNotice(url);
                }
            }
        }
    }

    public void onEventMainThread(ScoreBox doubleBox) {
        if (doubleBox != null) {
            // The unread count drives both the launcher shortcut badge and the message tab badge.
            // This is where every ScoreBox posted by preload and onCreate ends up.
            int num = doubleBox.getScore();
            AppUtils.updateLauncherShortcut(num);

            if (actionBarFragment != null) {
                //设置combar红点
                actionBarFragment.setTabBadge(HOME_TAB_MESSAGE, num, 9);
            }
        }
    }

    private void updateHeaderNotice(String url) {
        UpdateNoticeRequest request = new UpdateNoticeRequest(url);
        ApiClient.getInstance().updatePayFailureNotice(request, ReturnMsgResponse.class, this);
    }

    public void onEventMainThread(IndexBox indexBox) {
        if (indexBox != null) {
            // The event carries a tab id such as HOME_TAB_MESSAGE, not a position, because it goes
            // straight to setChangeTab.
            setChangeTab(indexBox.getIndex());
        }
    }

    public void onEventMainThread(PageSwitchEvent eventhSwitch) {
    }

    public void onEventMainThread(SpareHolderL spareHolderL) {
        if (spareHolderL != null) {
            // Shows the renewal dialog posted by init. Renewing opens the purchase page with
            // arguments 1 and 1. Closing does nothing.
            VipRenewDialog dialog = VipRenewDialog.newInstance();
            dialog.setListener(new VipRenewDialog.VipRenewListener() {
                @Override
                public void onRenewClick() {//续费
                    jumpBuyService(1, 1);//跳转购买服务界面
                }

                @Override
                public void onCloseClick() {

                }
            });

            dialog.show(getSupportFragmentManager(), "renewHintDialog");
        }
    }

    public void onEventMainThread(PlaybackFlag holder) {
        if (holder != null) {
            // Acts only while the screen is on. An enabled flag refreshes loop messages and, when
            // a pending id exists, saves it as the previous time. A disabled flag schedules the
            // loop and video alarms, saves the pending id, replaces it with the current time and
            // lets UmsAgent record leaving if the app is in the background.
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean flag = pm.isScreenOn();
            if (flag) {
                if (holder.getEnabled()) {
                    AlarmReceiver.refreshLoopMessages();
                    if (!StringUtils.isEmpty(UmsAgent.pendingId)) {
                        AppPreferences.getInstance().saveUmsPreTime(UmsAgent.pendingId);
                    }
                } else {
                    AlarmReceiver.scheduleLoopAlarm();
                    AlarmReceiver.scheduleVideoLoopAlarm();
                    AppPreferences.getInstance().saveUmsPreTime(UmsAgent.pendingId);
                    UmsAgent.pendingId = AgentUtils.getCurrentTime();
                    UmsAgent.leaveIfBackground(mContext);
                }
            }
        }
    }

    /**
     * Dispatches pushes by appPushType. Types 4, 7 and 8 show the floating remind view. Type 9
     * shows the who-likes-you view, but only when a random user is available. Type 10 opens
     * LoveYouDialog. Type 11 opens the super-like match dialog. Type 12 shows the super-like
     * floating view. Any other type is ignored.
     */
    public void onEventMainThread(PushHolder holder) {
        if (holder != null) {
            PushBean pushBean = holder.getPush();
            String pushContent = pushBean.getPushContent();

            int appPushType = pushBean.getAppPushType();
            UserPush pushedUser = pushBean.getPushedUser();

            if (pushBean != null) {
                // The click handlers use this UserBean. When the push has no pushed user, it stays
                // empty and is passed on as it is.
                final UserBean user = new UserBean();

                if (pushedUser != null) {
                    user.setId(pushedUser.getId() + "");
                    user.setImage(pushedUser.getImage());
                    user.setNickName(pushedUser.getNickName());
                    user.setAge(pushedUser.getAge());
                }

                if (appPushType == 4 || appPushType == 7 || appPushType == 8) {
                    FloatRemindViewManager.showFloatRemindView(this, pushedUser, pushContent);
                    FloatRemindViewManager.setFloatRemindClickListener(new FloatRemindViewManager.FloatRemindClickListener() {
                        @Override
                        public void onClickFloatRemind() {
                            AppLogger.infoWithTag("Test", "onClickFloatRemind");
                            jumpUserSpace(user, -1);

                            FloatRemindViewManager.removeFloatRemindView(MainTabActivity.this);
                        }
                    });
                } else if (appPushType == 9) {
                    UserBaseBean userBaseBean = TrinkApplication.getInstance().getRandomUser();
                    if (userBaseBean != null) {
                        FloatWhoLikeYouViewManager.showFloatWhoLikeYouView(this, pushContent, userBaseBean.getImage());
                        FloatWhoLikeYouViewManager.setFloatWhoLikeYouClickListener(new FloatWhoLikeYouViewManager.FloatWhoLikeYouClickListener() {
                            @Override
                            public void onClickFloatWhoLikeYou() {
                                jumpWhoLoveMe();
                                FloatWhoLikeYouViewManager.removeFloatWhoLikeYouView(MainTabActivity.this);
                            }
                        });
                    }
                } else if (appPushType == 10) {
                    LoveYouDialog loveYouDialog = LoveYouDialog.newInstance(pushContent);
                    loveYouDialog.setListener(new LoveYouDialog.YesClickListener() {
                        @Override
                        public void onYesOnclick() {
                            jumpWhoLoveMe();
                        }
                    });
                    loveYouDialog.showSafely(getSupportFragmentManager(), mContext);
                } else if (appPushType == 11) {
                    SuperLikeMatchDialog dialog = SuperLikeMatchDialog.newInstance(user);
                    dialog.setListener(new SuperLikeMatchDialog.SuperLikeListener() {
                        @Override
                        public void onOkClick() {
                            // Confirming the super-like dialog starts an immediate match. The
                            // outcome comes back through the match branch of onSuccess.
                            likeMatch(user);
                        }

                        @Override
                        public void onCloseClick() {

                        }
                    });

                    dialog.show(getSupportFragmentManager(), "superLikeMatchDialog");
                } else if (appPushType == 12) {
                    FloatSuperLikeViewManager.showFloatSuperLikeView(this, pushedUser, pushContent);
                    FloatSuperLikeViewManager.setFloatSuperLikeClickListener(new FloatSuperLikeViewManager.FloatSuperLikeClickListener() {
                        @Override
                        public void onClickFloatSuperLike() {
                            jumpUserSpace(user, -1);
                            FloatSuperLikeViewManager.removeFloatSuperLikeView(MainTabActivity.this);
                        }
                    });
                }
            }
        }
    }

    private void likeMatch(UserBean user) {
        // Stores the user before sending the request, because the success handler reads matchUser
        // to open the match page. A null user sends nothing.
        if (user != null) {
            matchUser = user;
            MatchLikeRequest notcie = new MatchLikeRequest(user.getId());
            ApiClient.getInstance().matchImmediately(notcie, ReturnMsgResponse.class, this);
        }
    }

    public void onEventMainThread(SizeBox sizeBox) {//右上角显示消息框
        if (sizeBox != null) {
            // A size of 1 shows the floating in-app chat view. Any other value removes it.
            if (sizeBox.getSize() == 1) {
                FloatInAppChatManager.showFloatInAppChatView(this);
            } else {
                FloatInAppChatManager.removeFloatInAppChatView(this);
            }
        }
    }

    public void onEventMainThread(LabelBox labelBox) {
        if (labelBox != null) {
            // The same label updates both the chat float tool and the in-app chat view, so both
            // show the same time.
            String str = labelBox.getLabel();
            ChatFloatTool.getInstance().updateFloatChatTime(str);
            FloatInAppChatManager.updateInAppChatTime(this, str);
        }
    }

    @SuppressWarnings({"deprecation"})
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Records that the screen is gone, pairing with the false written in onCreate.
        PrefsStore.getInstance().saveBoolean("homeActivityOnDestroy", true);

        EventBusHelper.getInstance().unregister(this);

        // Unregistering is wrapped because on the crash-exit path in onCreate the receiver was
        // never registered. The field is nulled so this runs only once.
        if (mReceiver != null) {
            try {
                unregisterReceiver(mReceiver);
            } catch (Exception e) {
            }

            mReceiver = null;
        }

        // Stops the video-card loop and every pending mHandler task before cancelling outstanding
        // requests, so no callback arrives after teardown.
        clearPopVideoRun();

        if (recentlyVisitorBean != null) {
            recentlyVisitorBean.release();
        }

        if (mHandler != null) {
            if (mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
                mRunnable = null;
            }

            if (showUploadImageRun != null) {
                mHandler.removeCallbacks(showUploadImageRun);
                showUploadImageRun = null;
            }

            mHandler = null;
        }

        ApiClient.getInstance().cancelAll2();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        AppLogger.infoWithTag("Test", "Homeactivity--onNewIntent");
        // Push payloads are checked first, for every new intent, even one that then exits.
        fcmReceiveAppKilledMsg(intent);

        // An exit_flag of 1 takes priority. A crash flag stored in preferences comes next. Only
        // after both checks does the from_key routing run.
        if (intent.getIntExtra("exit_flag", 0) == 1) {
            setExit(true);
            exit();
        } else {
            AppPreferences store = PrefsStore.getInstance();

            if (store.isAppCrash()) {
                store.saveAppCrash(false);
                setExit(true);
                exit();
                return;
            }

            String stringExtra = intent.getStringExtra("from_key");
            if (AppLogger.debugEnabled) {
                AppLogger.error("onNewIntent from " + stringExtra);
            }

            // The keys set by isPush's restarts arrive here: showMsgTab selects the message tab
            // and posts a MessageTabEvent. adminMessage opens that chat. pushMsgBoxHome opens the
            // chat page. mySpace selects the my-space tab.
            if (isPush(stringExtra, intent)) { //新消息
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
            } else if ("mySpace".equals(stringExtra)) {
                if (actionBarFragment != null) {
                    actionBarFragment.selectTab(HOME_TAB_MY_SPACE);
                }
            } else if ("showMsgTab".equals(stringExtra)) {
                if (actionBarFragment != null) {
                    actionBarFragment.selectTab(HOME_TAB_MESSAGE);
                }

                EventBusHelper.getInstance().post(new MessageTabEvent(true, 1));
            } else if ("adminMessage".equals(stringExtra)) {
                Intent intentAdmin = new Intent(mContext, MessageContentActivity.class);
                intentAdmin.putExtra("userBase_key", intent.getSerializableExtra("userBase_key"));
                intentAdmin.putExtra("from_key", "adminMessage");
                startActivity(intentAdmin);

                if (actionBarFragment != null) {
                    actionBarFragment.selectTab(HOME_TAB_MESSAGE);
                }
            } else if ("pushMsgBoxHome".equals(stringExtra)) {
                UserBaseBean user = (UserBaseBean) intent.getSerializableExtra("userBase_key");
                jumpMessagePage(user);

                if (actionBarFragment != null) {
                    actionBarFragment.selectTab(HOME_TAB_MESSAGE);
                }
            }
        }

        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the registration in onResume. Any failure to unregister is ignored.
        try {
            if (giftReceiver != null) {
                unregisterReceiver(giftReceiver);
            }
        } catch (Exception e) {}
    }

    @Override
    public void onResume() {
        super.onResume();

        // Marks the main screen as the current page in the application, on every resume.
        TrinkApplication.getInstance().setPageIndex(1);

        AppLogger.infoWithTag("Test", "Homeactivity--onResume");

        if (isInit) {
            showUpdateVersionInfo();
        }

        if (!isInit) {
            isInit = true;
        }

        // Registered again on every resume because onPause unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.trinkulite.GFIT_DIALOG");
        AppUtils.registerAppReceiver(this, giftReceiver, filter); // 监听广播

        EventTracker.trackEvent(this, "Client_Common_AppStart");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void showSpeedDating() {
        setChangeTab(HOME_TAB_SEARCH);
    }

    /**
     * Takes a tab id. Before init has found the tab bar, the call is ignored.
     */
    public void setChangeTab(int index) {
        if (actionBarFragment != null) {
            actionBarFragment.selectTab(index);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setConditionShowTag(BaseFragment type) {
        this.SearchConditionShow = type;
    }

    /**
     * The back key goes to the active filter fragment if one is set, otherwise to exitAppDialog.
     * Every key returns false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (SearchConditionShow != null) {
                SearchConditionShow.onBackPressed();
            } else {
                exitAppDialog();
            }
        }

        return false;
    }

    /**
     * Cancels requests, stops the video timer, clears the current member and finishes. On API 8
     * and below it also kills the process.
     */
    private void exit() {
        ApiClient.getInstance().cancelAll2();
        clearPopVideoRun();
        clearCurrentMember();
        finish();
        if (Build.VERSION.SDK_INT <= 8) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The push SDK is initialized on every permission result, before the dispatcher receives
        // the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        PushManager.getInstance().initialize(this, GeTuiPushServer.class);//个推初始化

        MainTabActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /*
     * 只在默认进程中初始化fcm
     */
    private void fcmInit() {
        // Only the main process, whose name equals the package name, calls
        // FcmTokenUploader.fetchToken. Other processes, or an unknown process name, just log.
        String currentProcessName = AppUtils.getProcessName(this, android.os.Process.myPid());

        if (currentProcessName != null) {
            AppLogger.infoWithTag("PushSDK", "processName：" + currentProcessName);

            if (currentProcessName.equals(getPackageName())) {
                AppLogger.infoWithTag("PushSDK", "defaultProcess do something");
                FcmTokenUploader.getInstance().fetchToken();//fcm的实例化以及获取token
            } else {
                AppLogger.infoWithTag("PushSDK", "no defaultProcess not do something");
            }
        }
    }

    /*
     * 处理通过启动intent携带进来的推送消息
     */
    private void fcmReceiveAppKilledMsg(Intent intent) {
        // Reads a push payload from the extras of a launch or new intent and routes chat pushes.
        // It is called from onCreate with the launch intent and from onNewIntent with each new
        // one.
        if (intent != null) {
            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                String result = "";

                // Picks the payload. If a data key exists, its value is used. Otherwise the loop
                // ends holding the string value of the last key visited, in the bundle's iteration
                // order. With extras from_key and data, the data value is used whichever key comes
                // first.
                Set<String> keys = bundle.keySet();

                for (String key : keys) {
                    AppLogger.infoWithTag("PushSDK", "fcmReceiveAppKilledMsg--key:" + key);

                    if ("data".equals(key)) {
                        result = bundle.getString("data");
                        break;
                    }

                    result = bundle.getString(key);
                }

                AppLogger.infoWithTag("PushSDK", "fcmReceiveAppKilledMsg--pushMsg:" + result);
                // Any exception from parsing or routing, such as a payload that does not parse, is
                // caught and ignored.
                try {
                    JsonConverter converter = new JsonConverter();
                    PushBean pushBean = converter.fromJson(result, PushBean.class);

                    if (pushBean != null) {
                        String receiUserId = pushBean.getReceiUserId();
                        UserBaseBean userBase = TrinkApplication.getInstance().getCurrentUser();

                        // A push addressed to another user id is dropped when a user is signed in.
                        // With no current user, the check is skipped.
                        if (userBase != null) {
                            if (!userBase.getId().equals(receiUserId)) {
                                AppLogger.infoWithTag("PushSDK", "不是我的信，则拦截阻断:" + receiUserId);
                                return;
                            }
                        }

                        // Only type 1 is routed. Message types 32 and 33 go to PushMessageHandler
                        // as the raw JSON. Any other message type opens the chat with the sender
                        // and selects the message tab.
                        if (pushBean.getAppPushType() == 1) {
                            int msgType = pushBean.getMsgType();
                            boolean isVideoHangUpPushMsg = msgType == 32 || msgType == 33;

                            if (isVideoHangUpPushMsg) {
                                PushMessageHandler.getInstance().handleMessage(this, result);
                                return;
                            }
                            jumpMessagePage(pushBean.getSendUser());

                            setChangeTab(HOME_TAB_MESSAGE);
                        }
                    }
                } catch (Exception e) {

                }
            } else {
                AppLogger.infoWithTag("PushSDK", "fcmReceiveAppKilledMsg--bundle == null");
            }
        } else {
            AppLogger.infoWithTag("PushSDK", "fcmReceiveAppKilledMsg--getIntent() == null");
        }
    }
}
