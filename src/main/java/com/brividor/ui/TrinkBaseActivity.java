/*
 * Supplies the shared base behaviour for the app's activities: it styles the status bar by
 * activity type, copies application-wide session state into and out of the saved-instance bundle,
 * and owns a head-menu overlay that is refreshed from the message database. While an activity is
 * in the foreground it listens for error broadcasts and turns them into navigation, dialogs or a
 * forced re-login. It also wraps the server requests that start voice or video calls, fetch
 * service config and check for new versions. Navigation helpers build intents with the extra keys
 * the target screens read, and many of them also log an analytics event chosen by a source code.
 * Call and camera screens are gated on runtime permissions through the permissions dispatcher
 * annotations.
 */
package com.brividor.ui;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.brividor.R;
import com.brividor.TrinkApplication;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.AppPreferences;
import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.message.ContentInfo;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.util.date.DateUtils;
import com.brividor.baseBaseUi.base.util.file.FileNameUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.widget.ImagePickerDialog;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.baseBaseUi.base.widget.NotificationDialog;
import com.brividor.accountdb.MessageDbManager;
import com.brividor.event.HeadMenuClosedEvent;
import com.brividor.event.HeadMenuDeletedEvent;
import com.brividor.event.ShowHeadMenuEvent;
import com.brividor.event.LogoutEvent;
import com.brividor.network.core.HttpCallbacks;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.OtherBean;
import com.brividor.model.bean.PlatformInfoBean;
import com.brividor.model.bean.ServiceConfigBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.bean.UserBean;
import com.brividor.model.db.DBHeadMenu;
import com.brividor.model.request.ServiceConfigRequest;
import com.brividor.model.request.UploadImgRequest;
import com.brividor.model.request.VideoChatLaunchRequest;
import com.brividor.model.response.CheckVersionResponse;
import com.brividor.model.response.GetConfigInfoResponse;
import com.brividor.model.response.GetYuanfenResponse;
import com.brividor.model.response.ServiceConfigResponse;
import com.brividor.model.response.UploadImgResponse;
import com.brividor.model.response.VideoChatLaunchResponse;
import com.brividor.network.ApiClient;
import com.brividor.data.ProfileOptions;
import com.brividor.push.PushMessageHandler;
import com.brividor.realcall.CallAnsweringActivity;
import com.brividor.realcall.VideoChatActivityBase;
import com.brividor.realcall.VideoConfig;
import com.brividor.realcall.VoiceChatActivityBase;
import com.brividor.realcall.VoiceStrategyInviteActivityBase;
import com.brividor.service.DownloadService;
import com.brividor.support.statusbar.compat.StatusBarHelper;
import com.brividor.ui.activity.AppWebViewActivity;
import com.brividor.ui.activity.BuySecondProductActivity;
import com.brividor.ui.activity.BuyVipServiceActivity;
import com.brividor.ui.activity.CallChatActivityBase;
import com.brividor.ui.activity.CallChatCameraActivityBase;
import com.brividor.ui.activity.ComplaintActivity;
import com.brividor.ui.activity.FlashActivity;
import com.brividor.ui.activity.IdentityAuthActivity;
import com.brividor.ui.activity.ImagePreviewActivity;
import com.brividor.ui.activity.MainTabActivity;
import com.brividor.ui.activity.MatchMsgBoxActivity;
import com.brividor.ui.activity.MatchSuccessActivity;
import com.brividor.ui.activity.MessageContentActivity;
import com.brividor.ui.activity.MyAuthenticationActivity;
import com.brividor.ui.activity.MyDiamondActivity;
import com.brividor.ui.activity.MyDiamondVerticalActivity;
import com.brividor.ui.activity.NoticeWindowTopActivity;
import com.brividor.ui.activity.OnlinePrivateVideoPlayActivityBase;
import com.brividor.ui.activity.PayWebViewActivity;
import com.brividor.ui.activity.PhoneLoginActivity;
import com.brividor.ui.activity.PhoneVerificationPayedActivity;
import com.brividor.ui.activity.UpHeadActivity;
import com.brividor.ui.activity.UserCreateActivity;
import com.brividor.ui.activity.UserGuideActivity;
import com.brividor.ui.activity.UserSignInActivity;
import com.brividor.ui.activity.UserSpaceCentreActivity;
import com.brividor.ui.activity.VideoActivity;
import com.brividor.ui.activity.VisitorMeActivity;
import com.brividor.ui.activity.WhoLoveMeActivity;
import com.brividor.ui.matching.MatchingSuccessActivity;
import com.brividor.ui.register.RegisterUserActivity;
import com.brividor.util.BranchTracker;
import com.brividor.util.EventBusHelper;
import com.brividor.util.EventTracker;
import com.brividor.util.prefs.PrefsStore;
import com.brividor.widget.HeadMenuView;
import com.brividor.widget.SlideAnimation;
import com.brividor.widget.dialog.ChoiceDialog;
import com.brividor.widget.dialog.DownloadProgressDialog;
import com.brividor.widget.dialog.InterceptVipDialog;
import com.brividor.widget.dialog.PayInterceptDialog2;
import com.brividor.widget.dialog.PayInterceptListener;
import com.brividor.widget.dialog.SuperLightHintDialog;
import com.brividor.widget.dialog.VipOpenHintDialog;
import com.brividor.widget.imageselect.MyImagePreviewActivity;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Activity基类：状态栏、HeadMenu、通用跳转与弹框
 */
@RuntimePermissions
public abstract class TrinkBaseActivity extends com.brividor.baseBaseUi.base.ui.TrinkBaseActivity {

	/**
	 * Only written by setIsShowMenu and read by isInitViewShowMenu; defaults to true.
	 */
	private boolean isShowMenu = true;
	/**
	 * True means the receiver should be registered on the next onStart. registerHttpError sets it,
	 * and so does onStop after unregistering. It is cleared once onStart registers the receiver,
	 * and in onDestroy.
	 */
	private boolean isHttpErrorReceiver = false;
	/**
	 * Created once by registerHttpError and then reused. It is registered in onStart, unregistered
	 * in onStop unless this activity is on top, and unregistered again in onDestroy.
	 */
	private BroadcastReceiver broadcastReceiver = null;
	/**
	 * Static, so it holds the latest update-version dialog across every activity instance. A new
	 * update notice dismisses this one before it is shown.
	 */
	private static NotificationDialog updateVersionDialog;
	/**
	 * Head-menu overlay view, created on demand by setShowHeadMenu or the setHeadMenu*Linear
	 * methods and shown or hidden by doRefreshHeadMenu.
	 */
	private HeadMenuView mMenuWindow = null;
	/**
	 * Built on the first getStatusBarConfig call and reused after that.
	 */
	private ImmersionBar mImmersionBar;
	/**
	 * Tag that marks a ContentInfo as the update-version notice, so showNotificationDialog can
	 * remember and replace that dialog.
	 */
	private static final String NOTIF_ACTION_NAME_UPDATEAPP = "updateApp";

	/**
	 * Copies the values saved by onSaveInstanceState back into the application singleton. onCreate
	 * calls it so the singleton is filled before subclasses run. Because it overrides the
	 * framework hook, the framework calls it a second time after onStart with the same bundle,
	 * which writes the same values again.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			TrinkApplication trinkApplication = TrinkApplication.getInstance();
			// When the static instance is not set, the application context is cast to the
			// application class and stored as the instance, so the setters below have a target.
			if(null == trinkApplication) {
				trinkApplication = (TrinkApplication)getApplicationContext();
				TrinkApplication.setInstance(trinkApplication);
			}

			Serializable object = savedInstanceState.getSerializable("platformInfo");
			// A missing key makes getSerializable return null, and null is never an instance, so
			// that case leaves the stored value unchanged; the same holds for each check below.
			if(object instanceof PlatformInfoBean) {
				PlatformInfoBean platformInfo = (PlatformInfoBean) object;
				trinkApplication.setPlatformInfo(platformInfo);
			}

			object = savedInstanceState.getSerializable("currentMember_key");
			if(object instanceof UserBean) {
				UserBean currentMember = (UserBean) object;
				trinkApplication.setUser(currentMember);
			}

			object = savedInstanceState.getSerializable("configInfo_key");
			if(object instanceof GetConfigInfoResponse) {
				GetConfigInfoResponse configInfo = (GetConfigInfoResponse) object;
				trinkApplication.setConfigInfo(configInfo);
			}

			object = savedInstanceState.getSerializable("apiGetYuanfen_key");
			if(object instanceof GetYuanfenResponse) {
				GetYuanfenResponse getYuanfenResponse = (GetYuanfenResponse) object;
				trinkApplication.setYuanfenResponse(getYuanfenResponse);
			}

			object = savedInstanceState.getSerializable("listRecmMember_key");
			// The list is stored as a raw type, without checking its element type.
			if(object instanceof ArrayList) {
				ArrayList listRecmMember = (ArrayList) object;
				trinkApplication.setNearbyUsers(listRecmMember);
			}

			// 上次刷新HeadMenu的时间
			long lastRefreshHeadMenu = savedInstanceState.getLong("lastRefreshHeadMenu_key");
			// getLong returns 0 for a missing key, so only a positive saved time replaces the
			// current one.
			if(lastRefreshHeadMenu > 0)
				trinkApplication.setSessionStartTime(lastRefreshHeadMenu);

            object = savedInstanceState.getSerializable("listMemberBase_key");
            if(object instanceof ArrayList) {
				ArrayList listMemberBase = (ArrayList) object;
				trinkApplication.setFavoriteUsers(listMemberBase);
            }

            object = savedInstanceState.getSerializable("checkVersionResponse_key");
            if(object instanceof CheckVersionResponse) {
                CheckVersionResponse checkVersionResponse = (CheckVersionResponse) object;
                trinkApplication.setVersionResponse(checkVersionResponse);
            }

			// These keys pair with onSaveInstanceState by key name, not by setter name. For
			// example, the value saved from getNetworkType under lastSayHelloDialogUserIndex_key
			// is read back here into setNetworkType. A missing int key yields 0 and a missing
			// string key yields null, and both are written without any check.
			trinkApplication.setNetworkType(savedInstanceState.getInt("lastSayHelloDialogUserIndex_key"));
			trinkApplication.setTabIndex(savedInstanceState.getInt("showSayHelloUserCount_key"));
			trinkApplication.setRankIds(savedInstanceState.getIntArray("defaultQuestionArray_key"));
			trinkApplication.setPageIndex(savedInstanceState.getInt("homeActivityFlag"));
			trinkApplication.setPageCount(savedInstanceState.getInt("voiceChatFlag"));
			trinkApplication.setTotalCount(savedInstanceState.getInt("voiceInvitaingFlag"));
			trinkApplication.setAppVersion(savedInstanceState.getString("voiceChannelId"));
		}
	}
	
	/**
	 * Sets up the window around the base onCreate. The no-title feature is requested first because
	 * window features must be set before content is added. After that the status bar is styled,
	 * saved session state is restored and the error receiver is created. Icon tint and
	 * translucency are chosen by testing which concrete subclass this activity is.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Subclasses can return false from isStatusBarEnabled to skip the immersion-bar setup.
		if (isStatusBarEnabled()) {
			getStatusBarConfig().init();
		}
		onRestoreInstanceState(savedInstanceState);
		// Only builds the receiver and flags it; the actual registration happens in onStart.
		registerHttpError();
		// Light-status-bar mode is only requested from API 23 on. The listed call, chat, main-tab,
		// profile and conversation screens turn it off, and every other screen turns it on.
		if(Build.VERSION.SDK_INT >= 23) {
			if(this instanceof OnlinePrivateVideoPlayActivityBase
					|| this instanceof UserSpaceCentreActivity
					|| this instanceof CallChatActivityBase
					|| this instanceof VoiceChatActivityBase
					|| this instanceof MainTabActivity
					|| this instanceof VideoChatActivityBase
					|| this instanceof VoiceStrategyInviteActivityBase
					|| this instanceof CallAnsweringActivity
					|| this instanceof MessageContentActivity
			) {
				StatusBarHelper.setLightStatusBar(this, false);
			} else {
				StatusBarHelper.setLightStatusBar(this, true);
			}

		}

		try {
			// Full-screen screens (splash, image previews, guide, match success, private video)
			// get the tint turned off and may draw under the status bar. The two layout flags are
			// added after setTranslucentStatus because that call clears FLAG_LAYOUT_NO_LIMITS when
			// its first argument is false.
			if(this instanceof FlashActivity
					|| this instanceof ImagePreviewActivity
					|| this instanceof OnlinePrivateVideoPlayActivityBase
					|| this instanceof UserGuideActivity
					|| this instanceof MatchSuccessActivity
					|| this instanceof MyImagePreviewActivity
			) {
				setTranslucentStatus(false, R.color.title_bg, true);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			} else {
				// 支持状态栏沉浸式的Activity
				setTranslucentStatus(true, R.color.default_activity_bg, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets the application-wide session so a later sign-in starts clean. The user, config,
	 * version response, favourite and nearby user lists, counters and indexes are cleared, the
	 * network type is set to -1 and the privacy-agreed flag is reset. The profile options and
	 * message database singletons are also released. restartLogin calls this before opening the
	 * sign-in screen.
	 */
	public void clearCurrentMember() {
		TrinkApplication trinkApplication = TrinkApplication.getInstance();
		trinkApplication.setUser(null);
		trinkApplication.initPrimaryHelpers();
		trinkApplication.setVersionResponse(null);
		trinkApplication.setConfigInfo(null);
		trinkApplication.setSessionStartTime(0);
		trinkApplication.setFavoriteUsers(null);
		trinkApplication.setNetworkType(-1);
		trinkApplication.setRankIds(null);
		trinkApplication.setTabIndex(0);
		trinkApplication.setLoginTime("");
		trinkApplication.onTabChanged(0);
		ProfileOptions.clearInstance();
		MessageDbManager.release();
		trinkApplication.setPrivacyAgreed(false);
		trinkApplication.setUnreadCount(0);
		trinkApplication.setNearbyUsers(null);
		trinkApplication.setMsgCount(0);
		trinkApplication.setPageIndex(0);
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLogger.infoWithTag("Test", "BCBaseActivity--onNewIntent");
    }
    
    @Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Writes the singleton's session values into the bundle so they survive the activity being
	 * recreated. Each key pairs by name with the restore code. Serializable values that are null
	 * are stored as null, and on restore the instanceof checks skip them.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			TrinkApplication trinkApplication = TrinkApplication.getInstance();
			outState.putSerializable("platformInfo", trinkApplication.getPlatformInfo2());
			outState.putSerializable("currentMember_key", trinkApplication.getCurrentUser());
			outState.putSerializable("configInfo_key", trinkApplication.getConfigInfo());
			// The value saved under apiGetYuanfen_key comes from initBitmapFactoryHelpers. On
			// restore it is applied only when it is a GetYuanfenResponse.
			outState.putSerializable("apiGetYuanfen_key", trinkApplication.initBitmapFactoryHelpers());
			outState.putSerializable("listRecmMember_key", trinkApplication.getNearbyUsers());
			outState.putLong("lastRefreshHeadMenu_key", trinkApplication.getSessionStartTime());
			outState.putSerializable("listMemberBase_key", trinkApplication.getFavoriteUsers());
			outState.putInt("lastSayHelloDialogUserIndex_key", trinkApplication.getNetworkType());
			outState.putIntArray("defaultQuestionArray_key", trinkApplication.getRankIds());
			outState.putInt("showSayHelloUserCount_key", trinkApplication.getTabIndex());
			outState.putSerializable("checkVersionResponse_key", trinkApplication.getVersionResponse());
			// Stored with putSerializable as a boxed int. getInt in the restore path still reads
			// it, because the bundle holds an Integer.
			outState.putSerializable("homeActivityFlag", trinkApplication.getPageIndex());
            outState.putInt("voiceChatFlag", trinkApplication.getPageCount());
            outState.putInt("voiceInvitaingFlag", trinkApplication.getTotalCount());
			outState.putString("voiceChannelId", trinkApplication.getAppVersion());
		}
	}
	
    /**
     * Unregisters the receiver if it still exists. Any exception, such as the receiver having
     * already been unregistered in onStop, is swallowed. The field is cleared only when
     * unregistering succeeds.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(broadcastReceiver != null) {
            try {
            	isHttpErrorReceiver = false;
                unregisterReceiver(broadcastReceiver);
                broadcastReceiver = null;
            } catch (Exception e) {
            }
        }
    }
	
	/**
	 * On API 19 and later, applies the per-activity status bar colour through the window, then
	 * configures a tint view: `on` enables it and colorId sets its colour. useThemestatusBarColor
	 * is passed on and decides between the title-bar colour and the default background colour when
	 * no activity-specific colour applies.
	 */
	protected void setTranslucentStatus(boolean on, int colorId, boolean useThemestatusBarColor) {
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatusKitkat(on, useThemestatusBarColor);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(on);
		tintManager.setStatusBarTintResource(colorId);// 设置系统栏设置颜色
	}

	/** 判断Activity是否为透明或浮动窗口 */
	private boolean isTranslucentOrFloating(){
		// Reads the platform's internal Window styleable attributes through reflection and passes
		// them to the hidden ActivityInfo.isTranslucentOrFloating. Any failure along the way
		// (class, field or method not found, or access denied) is printed, and false is returned.
		boolean isTranslucentOrFloating = false;
		try {
			Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
			Field windowTranslucency = styleableClass.getField("Window");
			TypedArray ta = obtainStyledAttributes((int[]) windowTranslucency.get(null));
			Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
			m.setAccessible(true);
			isTranslucentOrFloating = (boolean)m.invoke(null, ta);
			m.setAccessible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isTranslucentOrFloating;
	}
	
	/**
	 * On API 26 the platform throws when a translucent or floating activity requests a fixed
	 * orientation, so the request is dropped there. On every other API level it passes straight
	 * through.
	 */
	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		if (Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating())
			return;
		super.setRequestedOrientation(requestedOrientation);
	}
    
	/**
	 * 按页面类型设置状态栏颜色
	 */
	private void setTranslucentStatusKitkat(boolean on, boolean useTitleBarStatusColor) {
		// With `on` true, the window draws its own status-bar background and the colour comes from
		// the first matching check below. The checks run in order: call screens, notice window,
		// diamond page, matching success, then sign-in and register. After those comes the
		// title-bar or default colour depending on useTitleBarStatusColor, where the main-tab and
		// conversation screens get a transparent bar. With `on` false, only FLAG_LAYOUT_NO_LIMITS
		// is removed from the window attributes, and setAttributes at the end applies them.
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		if (on) {
			win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// setStatusBarColor only takes effect while the window draws system bar backgrounds
			// and FLAG_TRANSLUCENT_STATUS is not set, hence this pair of flag changes.
			win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			if (this instanceof VoiceChatActivityBase
					|| this instanceof CallAnsweringActivity
					|| this instanceof VideoChatActivityBase)
				win.setStatusBarColor(getResources().getColor(R.color.voice_page_color));
			else if(this instanceof NoticeWindowTopActivity)
				win.setStatusBarColor(getResources().getColor(R.color.gift_color));
			else if(this instanceof MyDiamondActivity)
				win.setStatusBarColor(getResources().getColor(R.color.title_bg_press));
            else if (this instanceof MatchingSuccessActivity) {
                win.setStatusBarColor(getResources().getColor(R.color.color_EA81A4));
			} else if(this instanceof UserSignInActivity
					|| this instanceof RegisterUserActivity)
				win.setStatusBarColor(getResources().getColor(R.color.title_bg_press));
			else if (useTitleBarStatusColor) {
				if (this instanceof MainTabActivity || this instanceof MessageContentActivity)
					win.setStatusBarColor(getResources().getColor(R.color.transparent));
				else
					win.setStatusBarColor(getResources().getColor(R.color.title_bg));
			}
			else {
				if (this instanceof MessageContentActivity)
					win.setStatusBarColor(getResources().getColor(R.color.transparent)); // 会话页也是透明状态栏
				else
					win.setStatusBarColor(getResources().getColor(R.color.default_activity_bg));
			}
		} else {
			winParams.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Builds the immersion-bar setup used by onCreate: a white status bar, font darkness taken
	 * from isStatusBarDarkFont, and automatic dark-mode switching with 0.2f as its second
	 * argument. Subclasses override it to change these defaults; getStatusBarConfig calls it at
	 * most once per activity.
	 */
	@NonNull
	protected ImmersionBar createStatusBarConfig() {
		ImmersionBar immersionBar = ImmersionBar.with(this);
		immersionBar.statusBarDarkFont(isStatusBarDarkFont()); // 状态栏字体是否为深色
		immersionBar.statusBarColor(R.color.white); // 状态栏颜色
		immersionBar.autoDarkModeEnable(true, 0.2f);
		return immersionBar;
	}

	/**
	 * Lazily creates the config on the first call and returns the same instance after that.
	 */
	@NonNull
	public ImmersionBar getStatusBarConfig() {
		if (mImmersionBar == null) {
			mImmersionBar = createStatusBarConfig();
		}
		return mImmersionBar;
	}

	/**
	 * 状态栏字体颜色是否用黑色显示
	 */
	protected boolean isStatusBarDarkFont() {
		return true;
	}


	/**
	 * 是否可以实现状态栏沉浸
	 */
	protected boolean isStatusBarEnabled() {
		return true;
	}
    
    /**
     * Asks the server to start a call with bean and routes on the response code. Code 1 opens the
     * call screen and broadcasts that calling succeeded. Codes 2 to 4 show the server message, -1
     * opens the VIP purchase page, 0 opens the diamond page and -2 starts the runtime permission
     * request. A null user, or a voice chat already running, stops it before any request is sent.
     */
    private void voiceChatRequest(final UserBaseBean bean, final int type, final int fromSrc) {
    	if(bean == null) {
    		return;
    	}
		
		boolean isChatting = PushMessageHandler.getInstance().isVoiceChatting();
		if(isChatting) {
    		AppUtils.showToast("" + getString(R.string.str_voice_chat_enabled));
    		return;
    	}

		// 通话类型所需的权限已授予时为2，否则为1
    	int permissions = 2;
    	if(type == 1) {
    		if(!AppUtils.hasPermission(BaseApplication.getInstance(), "android.permission.CAMERA"))
    			permissions = 1;
    	} else if(type != 2 || !AppUtils.hasPermission(BaseApplication.getInstance(), "android.permission.RECORD_AUDIO")) {
    		permissions = 1;
    	}

		VideoChatLaunchRequest request = new VideoChatLaunchRequest(bean.getId(), type, fromSrc, permissions);
		ApiClient.getInstance().sendVideoChat(request, VideoChatLaunchResponse.class, new HttpCallback() {
			@Override
			public void onResponeStart(String url) {
				showLoadingDialog("");
			}

			@Override
			public void onLoading(String url, long total, long current) {

			}

			@Override
			public void onSuccess(String url, final Object data) {
				dismissLoadingDialog();
				// Only the video-chat endpoint's result is handled here. Any other URL is ignored
				// after the loading dialog has been closed.
				if("/headsetmsg/headsetsendVideoChat".equals(url)) {
					if(data instanceof VideoChatLaunchResponse) {
					    final VideoChatLaunchResponse response = (VideoChatLaunchResponse) data;
					    if(null != response) {
                            int RespCode = response.getRespCode();
                            String msg = response.getMsg();
                            if(RespCode == 1) { // 网络通话
                                // Builds the call config from the channel id, allowed talk time
                                // and timeout returned by the server, plus the callee and the call
                                // type. startVideoChat checks permissions again before opening the
                                // screen.
                                VideoConfig videoConfig = new VideoConfig(response.getChannelId(),
                                        response.getCanTalkTime(), response.getTimeout(), bean, type, 1);
                                videoConfig.setFromSrc(fromSrc);
                                videoConfig.setDiamondPerSecond(response.getDiamondPerSecond());
                                startVideoChat(videoConfig);
								Intent intentMsg = new Intent("com.look.VOICE_CALLING_SUCCESS");
								sendBroadcast(intentMsg);
                            } else if(RespCode == 2) {
                                AppUtils.showToast(msg);
                            } else if(RespCode == 3) {
                                AppUtils.showToast(msg);
                            } else if(RespCode == 4) {
                                AppUtils.showToast(msg);
                            } else if(RespCode == -1) {
                                BranchTracker.getInstance().logCustomEvent("InitVoVipIntercept");

                                // 15 is the source passed to the purchase page.
                                // checkUmengClientVIP logs it as chat_call or user_infor_call,
                                // depending on whether this is the conversation screen or the
                                // profile screen.
                                jumpBuyService(0, 15);
                            } else if(RespCode == 0) {
                                BranchTracker.getInstance().logCustomEvent("InitVoDiamondIntercept");

                                // checkUmengClientDiamond logs source "3" as send_audio.
                                showPayDiamondDialog("3");
                            } else if(RespCode == -2) {
							    // 需要授权，请求录音和相机权限
                                TrinkBaseActivityPermissionsDispatcher.needsWithPermissionCheck(TrinkBaseActivity.this);
							}
                        } else {
							AppUtils.showToast("" + getString(R.string.str_temporarily_off_line));
                        }
					} else {
						AppUtils.showToast("" + getString(R.string.str_temporarily_off_line));
					}
				}
			}

			@Override
			public void onFailure(String url, Throwable error, int statusCode, String msg) {
				dismissLoadingDialog();
				// Network failures close the loading dialog and show the failure message as it is.
				AppUtils.showToast(msg);
			}
		});
    }

	/**
	 * 按照服务类型获取服务配置
	 */
	public void judgeServiceByType(final int serverType, final int fromSrc, final boolean isVipNoPayFirst, final HttpCallbacks.ResponseCallback<ServiceConfigResponse> responseCallback) {
		// Fetches the service config for serverType and passes a successful response to
		// responseCallback. One case is intercepted: with serverType 1 and isVipNoPayFirst set, a
		// non-VIP user is sent to the VIP purchase page and a VIP user gets nothing, and in both
		// cases responseCallback is not called. A response whose isSucceed is not 1 shows its
		// message instead.
		ServiceConfigRequest request = new ServiceConfigRequest(serverType);
		ApiClient.getInstance().getServiceConfig(request, ServiceConfigResponse.class, new HttpCallback() {
			@Override
			public void onLoading(String url, long total, long current) {

			}

			@Override
			public void onResponeStart(String url) {
				// fromSrc 0 runs the request without its own loading dialog. The cancel listener
				// below is still attached if some other loading dialog already exists.
				if (fromSrc != 0) {
					showLoadingDialog("");
				}

				LoadingDialog ld = getLoadingDialog();
				if (null != ld) {
					// Pressing back on the loading dialog cancels every pending request in the API
					// client, not only this one.
					ld.setCancelListener(new LoadingDialog.OnBackCancelListener() {
						@Override
						public void onBackCancel(DialogInterface dialog) {
							ApiClient.getInstance().cancelAll();
						}
					});
				}
			}

			@Override
			public void onSuccess(String url, Object data) {
				dismissLoadingDialog();
				if ("/headsetpay/headsetgetServiceConfig".equals(url)) {
					if (data != null && data instanceof ServiceConfigResponse) {
						ServiceConfigResponse response = (ServiceConfigResponse) data;

						if (response != null) {
							if (response.getIsSucceed() == 1) {
								int isVip = response.getIsVip(); // 是否VIP，1是

								if(serverType == 1 && isVipNoPayFirst) {
									if(isVip != 1) {
										jumpBuyService(0, fromSrc);
									}
								} else {
									if(null != responseCallback)
										responseCallback.onResponse(response);
								}
							} else {
								AppUtils.showToast(response.getMsg());
							}
						}
					}
				}
			}

			@Override
			public void onFailure(String url, Throwable error, int resultCode, String msg) {
				dismissLoadingDialog();
				// Failure messages are shown only when they are non-empty, so a failure without
				// text leaves no toast.
				if (!StringUtils.isEmpty(msg)) {
					AppUtils.showToast(msg);
				}
			}
		});
	}

	/**
	 * Entry point for calling another user. It returns on a null user, or with a toast while a
	 * voice chat is already running. Otherwise it logs the call source for fromSrc 2, 3 and 15 and
	 * sends the server request through voiceChatRequest. startVideoChat treats type 1 as video and
	 * type 2 as voice.
	 */
	public void videoChatLaunchApply(UserBaseBean baseBean, int type, int fromSrc) {
		if(baseBean == null) {
			return;
		}

		boolean isChatting = PushMessageHandler.getInstance().isVoiceChatting();
		if(isChatting) {
			AppUtils.showToast("" + getString(R.string.str_voice_chat_enabled));
			return;
		}

		UserBaseBean userBase = TrinkApplication.getInstance().getCurrentUser();
		if(userBase != null) {
			int diamondCount = userBase.getDiamondCount();
		}

		ImageBean imageBean = baseBean.getImage();
		String imageUrl = "";
		if(imageBean != null) {
			imageUrl = imageBean.getImageUrl();
			if(StringUtils.isEmpty(imageUrl)) {
				imageUrl = imageBean.getThumbnailUrl();
			}
		}

		checkUmengClientAudioSend(fromSrc);

		voiceChatRequest(baseBean, type, fromSrc);
	}

	/**
	 * Maps the call source to an analytics label: 3 is chat, 2 is user information and 15 is show.
	 * Other sources are not logged.
	 */
	private void checkUmengClientAudioSend(int fromSrc) {
		switch (fromSrc) {
			case 3:
				EventTracker.trackEvent(this, "Client_Audio_Send", "Source", "chat");
				break;
			case 2:
				EventTracker.trackEvent(this, "Client_Audio_Send", "Source", "user_information");
				break;
			case 15:
				EventTracker.trackEvent(this, "Client_Audio_Send", "Source", "show");
				break;
		}
	}

	/**
	 * 跳转到大图浏览界面
	 * 
	 * @param position
	 *            点击的是第几个图片
	 * @param info
	 *            图片信息集合
	 */
	public void jumpBigImagePreview(int position, List<ImageBean> info) {
		// A null or empty list opens nothing. info must actually be an ArrayList, because the cast
		// for the intent extra throws ClassCastException for any other List.
		if (info == null || info.size() == 0)
			return;
		Intent intent = new Intent(mContext, ImagePreviewActivity.class);
		intent.putExtra("extra_open_anim_in", R.anim.zoom_enter);
		intent.putExtra("extra_close_anim_out", R.anim.zoom_exit);

		intent.putExtra("imagePosition_key", position);
		intent.putExtra("imageWidth_key", 0);
		intent.putExtra("imageHeight_key", 0);
		intent.putExtra("userTweetDetailsActivity_key", true);
		intent.putExtra("listImage_key", (ArrayList<ImageBean>) info);
		startActivity(intent);
	}

	/**
	 * 初始化HeadMenu顶部间距以实现动画
	 */
	public void initTopMenuHeight(final LinearLayout linearLayout) {
		// measure(0, 0) measures with an unspecified size, which gives the layout's natural
		// height. A bottom margin of minus that height pulls the layout fully out of view before
		// it is hidden and the slide animation starts.
		linearLayout.measure(0, 0);
		if (linearLayout.getLayoutParams() != null) {
			((LinearLayout.LayoutParams)linearLayout.getLayoutParams()).bottomMargin = -linearLayout.getMeasuredHeight();
		}
		linearLayout.setVisibility(View.GONE);

		linearLayout.startAnimation(new SlideAnimation(linearLayout));
	}


	/**
	 * 检测用户是否登录
	 */
	public boolean isCheckCurrentMember() {
		UserBaseBean bean = TrinkApplication.getInstance().getCurrentUser();
		// A user counts as logged in only with a non-empty id other than "0".
		if (bean == null || "0".equals(bean.getId()) || StringUtils.isEmpty(bean.getId()))
			return false;
		return true;
	}

	/**
	 * 检测App版本
	 */
	public void isCheckVersion() {
		// Fetches version info and stores it on the application, replacing any earlier response.
		// Only the main tab then shows the update dialog; other screens leave the response stored
		// for later. Failures are ignored.
		ApiClient.getInstance().checkVersion(CheckVersionResponse.class, new HttpCallback() {

			@Override
			public void onResponeStart(String url) {

			}

			@Override
			public void onLoading(String url, long total, long current) {
			}

			@Override
			public void onSuccess(String url, Object data) {
				if ("/headsetsetting/headsetcheckVersion".equals(url)) {
					if (data instanceof CheckVersionResponse) {
						CheckVersionResponse response = (CheckVersionResponse) data;
						if(AppLogger.debugEnabled) {
	                        AppLogger.info(TrinkBaseActivity.this  + " apiCheckVersion ===> " + (null != response ? response.getIsUpdate() : "null"));
                        }

						TrinkApplication.getInstance().setVersionResponse(response);

						if (TrinkBaseActivity.this instanceof MainTabActivity) {
							showUpdateVersionInfo();
						}
					}
				}
			}

			@Override
			public void onFailure(String url, Throwable error, int resultCode, String msg) {
			}
		});
	}

	public void showInterceptVipDialog(int fromSrc) {
		InterceptVipDialog fragment = new InterceptVipDialog(this, fromSrc);
		fragment.setCancelable(true)
                .setDimAmount(1.0f)
                .show();
	}


	/**
	 * Shows an upsell dialog chosen by type. Type 1 shows a VIP dialog whose OK opens the purchase
	 * page with fromSrc. Type 2 shows a hint whose OK opens who-loves-me, and type 3 a hint whose
	 * OK starts a voice call with source 11. Any other type gets the hint dialog with empty text
	 * and an OK that does nothing.
	 */
	public void showPayHintDialog(final UserBaseBean userBase, final int type, final int fromSrc) {
		String hint = "";
		String btnText = "";
		if (type == 1) {

			hint = "" + getString(R.string.str_interaction_oh);
			btnText = "" + getString(R.string.str_immediately_opened);

			VipOpenHintDialog dialog = VipOpenHintDialog.newInstance(userBase);
			dialog.setListener(new VipOpenHintDialog.VipOpenHintListener() {
				@Override
				public void onOkClick() {
					if (type == 1) {
						jumpBuyService(0, fromSrc);
					}
				}

				@Override
				public void onCloseClick() {

				}
			});
			dialog.show(getSupportFragmentManager(), "vipOpenHintDialog");

		} else {
			if (type == 2) {
				hint = "" + getString(R.string.str_check_out_who_actively);
				btnText = "" + getString(R.string.str_immediately_check);
			} else if (type == 3) {
				hint = "" + getString(R.string.str_voice_to_goddess_interactio);
				btnText = "" + getString(R.string.str_immediately_call);
			}

			final SuperLightHintDialog hintDialog = SuperLightHintDialog.newInstance(userBase, hint, btnText, type);
			hintDialog.setClickListener(new SuperLightHintDialog.HintClickListener() {

				@Override
				public void onOkClick(int type) {
					if (type == 2) { // 谁悄悄关注我
						jumpWhoLoveMe();
					} else if (type == 3) { // 语音回复
						videoChatLaunchApply(userBase, 2, 11);
					}
				}

				@Override
				public void onCloseClick() {

				}
			});
			hintDialog.show(getSupportFragmentManager(), "publicHintDialog");
		}
	}

	/**
	 * 无特权价格弹框
	 */
	public void setSayHelloPaymentIntercept(String title, String desc, String priceDesc) {

		// Confirming opens the VIP purchase page with source 50, which is logged as show_hi;
		// cancelling does nothing.
		final PayInterceptDialog2 dialog = new PayInterceptDialog2(this);
		dialog.setConfirmText(desc);
		dialog.setContent(priceDesc);
		dialog.setTitle(title);
		dialog.setListener(new PayInterceptListener() {
			@Override
			public void onClickOk() {
				jumpBuyService(0, 50);
			}

			@Override
			public void onClickCancal() {

			}
		});
		dialog.show();
	}

	/**
	 * 头像不合格提示框
	 */
	private void showUploadPhotoDialog(String message) {
		// Confirming calls uploadImage so the user can pick a new avatar; cancelling does nothing.
		ChoiceDialog.newInstance(5, new String[]{ getString(R.string.dialog_yy_hint), message, "", "confirm", "cancel" }, new ChoiceDialog.ConfirmListener() {
			@Override
			public void onClickOk() {
				uploadImage();
			}

			@Override
			public void onClickCancal() {
			}
		}).show(getSupportFragmentManager(),"dialog");
	}

	/**
	 * srctype is sent as a string extra and also chooses the analytics label. Unknown sources
	 * still open the page but are not logged.
	 */
	public void showPayDiamondDialog(String srctype) {
		Intent intent = new Intent(mContext, MyDiamondActivity.class);
		intent.putExtra("fromSrc", srctype);
		startActivity(intent);

		checkUmengClientDiamond(srctype);
	}

    /**
     * 支付上下结构
     */
    public void showPayDiamond(String srctype, String addrUrl, String diamondNum) {
        // Works like showPayDiamondDialog but opens the vertical layout. It also passes the
        // payment URL and the diamond amount, the latter under the payType key.
        Intent intent = new Intent(mContext, MyDiamondVerticalActivity.class);
        intent.putExtra("fromSrc", srctype);
        intent.putExtra("paymentUrl", addrUrl);
        intent.putExtra("payType", diamondNum);
        startActivity(intent);

        checkUmengClientDiamond(srctype);
    }

	/**
	 * Logs which screen led to the VIP purchase page. Source 15 is split by the current activity
	 * type and logs nothing from any other screen; unlisted sources are not logged.
	 */
	private void checkUmengClientVIP(int fromSrc) {
		switch (fromSrc) {
			case 2:
				EventTracker.trackEvent(mContext, "Client_VIP", "Source", "chat_audio_answer");
				break;
			case 28:
				EventTracker.trackEvent(mContext, "Client_VIP" ,"Source", "charming_list_user");
				break;
			case 30:
				EventTracker.trackEvent(mContext, "Client_VIP" ,"Source", "mine_mygift");
				break;
			case 7:
				EventTracker.trackEvent(mContext, "Client_VIP","Source", "chat_button");
				break;
			case 50:
				EventTracker.trackEvent(mContext, "Client_VIP", "Source", "show_hi");
				break;
			case 6:
				EventTracker.trackEvent(mContext, "Client_VIP", "Source", "mine_recent_visitors");
				break;
			case 5:
				EventTracker.trackEvent(mContext, "Client_VIP", "Source", "mine_membership");
				break;
			case 14:
				EventTracker.trackEvent(mContext, "Client_VIP", "Source", "user_infor_photo");
				break;
			case 15:
				if (this instanceof MessageContentActivity) {
					EventTracker.trackEvent(mContext, "Client_VIP", "Source", "chat_call");
				} else if (this instanceof UserSpaceCentreActivity) {
					EventTracker.trackEvent(mContext, "Client_VIP", "Source", "user_infor_call");
				}
				break;
		}
	}

    /**
     * vip充值页面埋点
     */
    private void checkUmengClientVIPPayCenter(ServiceConfigBean serviceConfigBean) {
        // Logs the selected package, and only from the VIP or diamond page. The label is the
        // HTML-rendered service description, or for diamonds the amount unit, falling back to "--"
        // followed by the amount when the unit is empty. The config must be non-null on those
        // pages.
        if (this instanceof BuyVipServiceActivity) {
            EventTracker.trackEvent(mContext, "Client_VIP_PayCenter", "Source", "" + Html.fromHtml(serviceConfigBean.getServiceDesc()));
        } else if (this instanceof MyDiamondActivity) {
            EventTracker.trackEvent(mContext, "Client_Diamond_PayCenter", "Source", ""
                    + Html.fromHtml(!StringUtils.isEmpty(serviceConfigBean.getAmountUnit()) ? serviceConfigBean.getAmountUnit() : "--" + serviceConfigBean.getAmount()));
        }
    }

	/**
	 * 钻石充值来源埋点
	 */
	private void checkUmengClientDiamond(String srctype) {
		// A switch on a null String throws NullPointerException, so srctype must be non-null.
		// Sources 3 and 13 share the send_audio label.
		switch (srctype) {
			case "6":
				EventTracker.trackEvent(mContext, "Client_Diamond", "Source", "mine_diamond");
				break;
			case "1":
				EventTracker.trackEvent(mContext, "Client_Diamond", "Source", "chating_send_gift");
				break;
			case "4":
				EventTracker.trackEvent(mContext, "Client_Diamond", "Source", "answer_audio");
				break;
			case "3":
				EventTracker.trackEvent(mContext, "Client_Diamond", "Source", "send_audio");
				break;
			case "13":
				EventTracker.trackEvent(mContext, "Client_Diamond", "Source", "send_audio");
				break;
		}
	}

	/**
	 * 用户信息页来源埋点
	 */
	private void checkUmengClientUserInformation(int whereType) {
		// whereType 0, 4, 2 and 7 map to hot, chatting, show and visitors; other values are not
		// logged.
		switch (whereType) {
			case 0:
				EventTracker.trackEvent(mContext, "Client_User_Information" ,"Source", "hot");
				break;
			case 4:
				EventTracker.trackEvent(mContext, "Client_User_Information", "Source", "chating");
				break;
			case 2:
				EventTracker.trackEvent(mContext, "Client_User_Information", "Source", "show");
				break;
			case 7:
				EventTracker.trackEvent(mContext, "Client_User_Information", "Source", "mine_viditoers");
				break;
		}
	}

	/**
	 * 上传图片
	 */
	public void uploadImage() {

		// Opens the picker and, for a non-empty path, uploads the file as the avatar. On success
		// the new image is set on the in-memory current user, its thumbnail URL is saved to
		// preferences and a toast confirms it. A missing file is printed and nothing is sent.
		showInsertCropHeadImageDialog(new ImagePickerDialog.ImageAddListener() {

			@Override
			public void onAddImageFinish(String path, Bitmap bm) {
				if (!StringUtils.isEmpty(path)) {
					String fileName = FileNameUtils.getFileName(path);
					try {
						UploadImgRequest request = new UploadImgRequest(1,
                                new FileInputStream(new File(path)), fileName, TrinkApplication.getInstance().getLocaleLanguage(true));
						ApiClient.getInstance().uploadImg(request, UploadImgResponse.class, new HttpCallback() {

							@Override
							public void onResponeStart(String url) {
								if ("/headsetphoto/headsetuploadImg".equals(url)) {
									showLoadingDialog("");
								}
							}

							@Override
							public void onLoading(String url, long total, long current) {
							}

							@Override
							public void onSuccess(String url, Object data) {
								dismissLoadingDialog();
								if (data instanceof UploadImgResponse) {
									UploadImgResponse response = (UploadImgResponse) data;
									if (response != null && response.getImage() != null) {
										ImageBean image = response.getImage();
										TrinkApplication trinkApplication = TrinkApplication.getInstance();
										UserBaseBean userBean = trinkApplication.getCurrentUser();
										if (userBean != null) {
											userBean.setImage(image);
										}
										// Only the thumbnail URL is persisted; the full image
										// object is set only on the in-memory user.
										PrefsStore.getInstance().saveImageUrl(image.getThumbnailUrl());
                                        AppUtils.showToast("" + getString(R.string.str_avatar_head_suc));
									}
								}
							}

							@Override
							public void onFailure(String url, Throwable error, int statusCode, String msg) {
								dismissLoadingDialog();
							}
						});
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}

		});
	}

	/**
	 * Event-bus handler. canShowHeadMenu returns false in this class, so only subclasses that
	 * override it refresh on this event.
	 */
	public void onEventMainThread(ShowHeadMenuEvent event) {
		if(canShowHeadMenu()) {
			refreshHeadMenu();
		}
	}
	
	/**
	 * Public entry point used by onResume and the event handlers; the work itself is in
	 * doRefreshHeadMenu.
	 */
	public void refreshHeadMenu() {
		doRefreshHeadMenu();
	}
	
	private void doRefreshHeadMenu() {
		// Skips the refresh entirely when the menu's close-time check reports true.
		if(DBHeadMenu.Tool.checkCloseTime()) {
			return;
		}
		if(isFinishing()) {
			return;
		}
		// An existing menu is hidden first. On the main tab it is shown again straight away if its
		// content container already holds items, so earlier contents stay visible while the
		// database is queried.
		if(mMenuWindow != null){
			mMenuWindow.setVisibility(View.GONE);
			if(mMenuWindow.getVisibility() == View.INVISIBLE || mMenuWindow.getVisibility() == View.GONE) {
				try {
					if(this instanceof MainTabActivity) {
						LinearLayout pipLayout = (LinearLayout)mMenuWindow.findViewById(R.id.mbx_contnet);
						if(pipLayout != null && pipLayout.getChildCount() > 0) {
							mMenuWindow.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Re-checked before the database query starts, so no callbacks are set up for a finishing
		// activity.
		if(isFinishing()) {
			return;
		}
		final MessageDbManager db = MessageDbManager.getInstance(mContext);
		// Two chained asynchronous queries run here: first the menu rows, then the total unread
		// count. The menu is shown only on the main tab when the menu view exists, the list is
		// non-null and the count is above zero; in every other case it is hidden.
		db.queryHeadMenus(new MessageDbManager.ResultCallback<List<DBHeadMenu>>() {

			@Override
			public void callBack(final List<DBHeadMenu> list) {
				db.countTotalUnread(new MessageDbManager.ResultCallback<Integer>() {

					@Override
					public void callBack(Integer count) {
						if(mMenuWindow != null && list != null && count > 0 && (TrinkBaseActivity.this instanceof MainTabActivity)) {
							if (null == mMenuWindow)
								setShowHeadMenu(paddingTop);
							mMenuWindow.setMenuData(count, list);
							if (mMenuWindow != null)
								mMenuWindow.setVisibility(View.VISIBLE);
						} else {
							if(mMenuWindow != null) {
								mMenuWindow.setVisibility(View.GONE);
							}
						}
					}
				});
			}
		});
	}
	/**
	 * Defaults to false; subclasses return true to react to head-menu show and delete events.
	 */
	protected boolean canShowHeadMenu() {
		return false;
	}

	public void closeHeadMenuHome() {
		if (mMenuWindow != null)
			mMenuWindow.setVisibility(View.GONE);
	}

	/**
	 * Top margin for the menu overlay in pixels. It starts at the conversion of 0 sp and changes
	 * only through setHeadMenuPaddingTop.
	 */
	int paddingTop = AppUtils.spToPx(0.0F);
	
	/**
	 * Creates the menu view once. On the main tab the new view only gets layout params and is not
	 * attached here; on other screens addContentView adds it over the content. Later calls only
	 * update the top margin.
	 */
	private void setShowHeadMenu(int top) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = top;
		if(mMenuWindow == null) {
			mMenuWindow = new HeadMenuView(mContext);
			if(this instanceof MainTabActivity) {
				mMenuWindow.setLayoutParams(params);
			} else {
				addContentView(mMenuWindow, params);
			}
		} else {
			mMenuWindow.setLayoutParams(params);
		}
	}
	
	/**
	 * 手动设置内容区
	 * @param newPageContentContainer
	 */
	public void setHeadMenuLinear(LinearLayout newPageContentContainer) {
		// Moves the menu view into a caller-supplied container. Both earlier containers are
		// emptied first, so the view has no parent before addView. The new container is then
		// cleared and the menu added, and the view is created if needed. A null container reaches
		// addView, and the resulting exception is printed.
		if(linearLayout != null) {
			linearLayout.removeAllViews();
		}
		if(linearLayoutTop != null) {
			linearLayoutTop.removeAllViews();
		}
		linearLayout = newPageContentContainer;
		if(linearLayout != null) {
			linearLayout.removeAllViews();
		}
		try {
			if(mMenuWindow != null) {
				linearLayout.addView(mMenuWindow);
			} else {
				mMenuWindow = new HeadMenuView(mContext);
				linearLayout.addView(mMenuWindow);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 手动设置内容区(顶部显示)
	 * @param linearLayout
	 */
	public void setHeadMenuTopViewLinear(LinearLayout linearLayout) {
		// Same steps as setHeadMenuLinear, but the container is remembered as the top one. Each
		// call empties the other container, so at most one of the two holds the menu.
		if(linearLayoutTop != null) {
			linearLayoutTop.removeAllViews();
		}
		if(this.linearLayout != null) {
			this.linearLayout.removeAllViews();
		}
		linearLayoutTop = linearLayout;
		if(linearLayout != null) {
			linearLayout.removeAllViews();
		}
		try {
			if(mMenuWindow != null) {
				linearLayoutTop.addView(mMenuWindow);
			} else {
				mMenuWindow = new HeadMenuView(mContext);
				linearLayoutTop.addView(mMenuWindow);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 手动设置内容区上边距
	 * @param top
	 */
	public void setHeadMenuPaddingTop(int top) {
		paddingTop = top;
	}
		
	/**
	 * Builds a fixed local user with id "1" for the customer service chat, with a localized
	 * nickname and fixed avatar URLs. Each call returns a new object.
	 */
	public UserBean getAdminUser() {
		UserBean bean = new UserBean();
		bean.setId("1");
		bean.setNickName("" + getString(R.string.str_online_customer_service));
        ImageBean imageBean = new ImageBean();
        imageBean.setImageUrl("http://image.beta-service.example/0/1/0/500/default/icon_kf.png");
        imageBean.setThumbnailUrl("http://image.beta-service.example/0/1/0/150/default/icon_kf.png");
		bean.setImage(imageBean);
		return bean;
	}
	
	/**
	 * Same pattern as getAdminUser, with id "2" for the matching assistant.
	 */
	public UserBean getAdminMatchUser() {
		UserBean bean = new UserBean();
		bean.setId("2");
		bean.setNickName("" + getString(R.string.str_matching_assistant));
		ImageBean imageBean = new ImageBean();
		imageBean.setImageUrl("http://image.alpha-service.example/0/0/1/500/default/icon_admin.jpg");
		imageBean.setThumbnailUrl("http://image.alpha-service.example/0/0/1/150/default/icon_admin.jpg");
		bean.setImage(imageBean);
		return bean;
	}

	/**
	 * Containers that currently hold the menu view, set by setHeadMenuLinear and
	 * setHeadMenuTopViewLinear respectively.
	 */
	private LinearLayout linearLayout;
	private LinearLayout linearLayoutTop;

	/**
     * 设置是否显示侧导航栏
     */
    public void setIsShowMenu(boolean isShow) {
        isShowMenu = isShow;
    }
    
	/**
     * 返回当前界面是否显示当前导航栏
     */
    public boolean isInitViewShowMenu() {
        return isShowMenu;
    }

    /**
     * 会话页埋点
     */
    private void checkUmengClientChating() {
        if (this instanceof UserSpaceCentreActivity) {
            EventTracker.trackEvent(this, "Client_Chating", "Souce", "user_information");
        } else if (this instanceof UserSpaceCentreActivity) {
            EventTracker.trackEvent(this, "Client_Chating", "Souce", "user_information");
        }
    }

    /**
     * 跳转预览视频界面
     */
    public void jumpPlayVedio(String url,String srcType) {
        // An empty URL is ignored; srcType is sent along as fromSrc.
        if (!StringUtils.isEmpty(url)) {
            Intent intent = new Intent(mContext, VideoActivity.class);
            intent.putExtra("videoUrl", url);
            intent.putExtra("fromSrc", srcType);
            startActivity(intent);
        }
    }

	/**
	 * Same refresh as for ShowHeadMenuEvent, again only when a subclass enables canShowHeadMenu.
	 */
	public void onEventMainThread(final HeadMenuDeletedEvent event) {
		if(canShowHeadMenu()) {
			refreshHeadMenu();
		}
	}

	/**
	 * Closing always hides the menu, whatever canShowHeadMenu returns.
	 */
	public void onEventMainThread(final HeadMenuClosedEvent evnet) {
		closeHeadMenuHome();
	}
	
	/**
	 * Creates the error receiver once and marks it for registration; onStart then registers it for
	 * three actions. Say-hello errors map the error code to a screen or dialog. A reset-login with
	 * code -99 shows a non-cancelable dialog whose button forces a re-login. Auth failures are
	 * received but not acted on. A missing errorCode defaults to 1, which matches no case.
	 */
	public void registerHttpError() {
		isHttpErrorReceiver = true;
		if(broadcastReceiver == null) {
			broadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					int errorCode = intent.getIntExtra("errorCode_key", 1);
					String errorMsg = intent.getStringExtra("errorMsg_key");
					
					if ("com.trinkulite.SHOW_SAYHELLO_ERROR".equals(action)) {

						switch(errorCode) {
							case -102:
								// Codes -102 and -6 both lead to phone verification.
								jumpPhoneVerification();
								break;
							case -30:
								setSayHelloPaymentIntercept(errorMsg, getString(R.string.str_greet_vip_a), getString(R.string.str_home_greet_tips_two));
								break;
							case -6:
								jumpPhoneVerification();
								break;
							case -21:
								jumpIdentityAuthActivity();
								break;
							case -40: {
								// For -40, when the current avatar has isMain 10 or a thumbnail
								// URL containing headcheck.jpg, only a toast is shown and
								// onReceive returns. Otherwise the avatar dialog opens with the
								// broadcast message.
								UserBaseBean userMain = TrinkApplication.getInstance().getCurrentUser();
								if(null != userMain) {
									ImageBean imageBean = userMain.getImage();
									if(null != imageBean) {
										String thumbnailUrl = imageBean.getThumbnailUrl();
										if(imageBean.getIsMain() == 10 || (!StringUtils.isEmpty(thumbnailUrl) && thumbnailUrl.contains("headcheck.jpg"))) {
                                            AppUtils.showToast("" + getString(R.string.str_after_passing_to_say_hello));
                                            return;
										}
									}
								}
								// 头像不合格提示框
								showUploadPhotoDialog(errorMsg);
								break;
							}
							case -99: {
								// 免费会员活动链接
								GetConfigInfoResponse response = TrinkApplication.getInstance().getConfigInfo();
								// For -99, opens in the web view the URL from the other-config
								// section of the cached config. Nothing happens when the config or
								// that section is missing.
								if(null != response) {
									OtherBean other = response.getOtherCfg();
									if(null != other)
										showWebViewActivity(other.getVerifyQQUrl(),  "" + getString(R.string.str_free_membership_activities));
								}
								break;
							}
						}
					} else if("com.trinkulite.RESET_LOGIN".equals(action)) {// 被踢下线
						if(errorCode == -99) {
							// setCount(1) makes showNotificationDialog non-cancelable, so the only
							// way out is the OK button, which calls restartLogin.
							ContentInfo info = new ContentInfo();
                            info.setUrl("" + getString(R.string.str_upload_image_dialog_title));
                            info.setTitle("" + getString(R.string.str_logged_in_elsewhere));
							info.setCount(1);
							ArrayList<String> buttonList = new ArrayList<String>();
                            buttonList.add("" + getString(R.string.str_ok));
							info.setImages(buttonList);
							showNotificationDialog(info, new NotificationDialog.NotificationDialogListener() {

								@Override
								public void onCancel(NotificationDialog dialog) {

								}

								@Override
								public void OnClick(NotificationDialog dialog, ContentInfo info,View pIV, int buttonPosition) {
									restartLogin();
								}
							});
						}
					} else if("com.trinkulite.AUTH_FAILED".equals(action)) {// 鉴权失败

					}
				}
			};
		}
	}

	/**
	 * Logs the user out and returns to sign-in. It ends the analytics session, clears the push
	 * flag and session id, cancels pending requests, resets the launcher badge to 0, clears the
	 * in-memory session and posts LogoutEvent. FLAG_ACTIVITY_CLEAR_TOP removes activities above an
	 * existing sign-in instance. The close-home broadcast asks the home screen to close, and this
	 * activity finishes last.
	 */
	public void restartLogin() {
		UmsAgent.forceLeave(mContext);

		PrefsStore prefs = PrefsStore.getInstance();
		prefs.saveNewMessagePush(false);
		prefs.saveSessionId("");
		ApiClient.getInstance().cancelAll();
		AppUtils.updateLauncherShortcut(0);// 清除app消息角标
		clearCurrentMember();
		EventBusHelper.getInstance().post(new LogoutEvent());
		Intent intent = new Intent(mContext, UserSignInActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		Intent intent2 = new Intent("com.trinkulite.CLOSE_HOME_ACTIVITY");
		sendBroadcast(intent2);
		finish();
	}



	/**
	 * Only logs the last login time and whether it is today, and only with debug logging on.
	 */
	private void isCheckFirstLogin() {
		PrefsStore sp = PrefsStore.getInstance();
		String lastLogin = sp.getLastLoginTime();
        if(AppLogger.debugEnabled) {
            AppLogger.trace("后台检测上一次登录时间：" + lastLogin + ", isToday " +  DateUtils.isToday(lastLogin));
        }
	}

	/**
	 * Compares the top activity of the most recent task with this class. On current Android,
	 * getRunningTasks reports only the caller's own tasks. Any exception, including an empty task
	 * list, returns false.
	 */
	private boolean isTopActivity() {
		try {
			ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
			String className = activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
			if (AppLogger.debugEnabled) {
				AppLogger.info("isBackground:" + className + "，this " + getComponentName().getClassName());
			}
			if (className.equals(getComponentName().getClassName())) {
				if (AppLogger.debugEnabled) {
					AppLogger.warn("当前在最顶层显示的Activity不需要取消监听");
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The dispatcher calls this when either permission is refused; it shows a toast.
	 */
	@OnPermissionDenied({"android.permission.RECORD_AUDIO", "android.permission.CAMERA"})
	public void denied() {
		AppUtils.showToast("" + getString(R.string.str_permission_cannot_be_used));
	}

	@Override
	public String getActivityName() {
		return getClass().getSimpleName();
	}

	public void jumpAuthentication() {
		startActivity(new Intent(mContext, MyAuthenticationActivity.class));
	}

	/**
	 * config is sent as an extra and then logged. The logging step reads its fields, so config
	 * must be non-null when this is called from the VIP or diamond page.
	 */
	public void jumpBuySecondLevelPage(int renewFlag, String fromSrc, ServiceConfigBean config, String fromVipSrc, String buySecondLevelKey) {
		Intent intent = new Intent(mContext, BuySecondProductActivity.class);
		intent.putExtra("renewFlag", renewFlag);
		intent.putExtra("fromSrc", fromSrc);
		intent.putExtra("config", config);
		intent.putExtra("fromVipSrc", fromVipSrc);
		intent.putExtra("BuySecondLevelActivity_key", buySecondLevelKey);
		startActivity(intent);
		checkUmengClientVIPPayCenter(config);
	}

	/**
	 * fromSrc travels as a string extra, while its int form chooses the analytics label.
	 */
	public void jumpBuyService(int renewFlag, int fromSrc) {
		Intent intent = new Intent(mContext, BuyVipServiceActivity.class);
		intent.putExtra("renewFlag", renewFlag);
		intent.putExtra("fromSrc", "" + fromSrc);
		startActivity(intent);
		checkUmengClientVIP(fromSrc);
	}

	/**
	 * Without CAMERA, the permission request is started and the screen is not opened. needs does
	 * nothing, so nothing opens after a grant either.
	 */
	public void jumpCameraCallChat(UserBaseBean userBase) {
		if (userBase == null) {
			return;
		}
		if (AppUtils.hasPermission(BaseApplication.getInstance(), "android.permission.CAMERA")) {
			Intent intent = new Intent(mContext, CallChatCameraActivityBase.class);
			intent.putExtra("userBase_key", userBase);
			startActivity(intent);
		} else {
			TrinkBaseActivityPermissionsDispatcher.needsWithPermissionCheck(this);
		}
	}

	/**
	 * A null user opens nothing; type and classify are sent as int extras.
	 */
	public void jumpComplaintActivity(UserBaseBean userBase, int type, int classify) {
		if (userBase == null) {
			return;
		}
		Intent intent = new Intent(mContext, ComplaintActivity.class);
		intent.putExtra("userBase_key", userBase);
		intent.putExtra("type", type);
		intent.putExtra("classify", classify);
		startActivity(intent);
	}

	public void jumpIdentityAuthActivity() {
		startActivity(new Intent(mContext, IdentityAuthActivity.class));
	}

	public void jumpMatchMsgBox() {
		startActivity(new Intent(mContext, MatchMsgBoxActivity.class));
	}

	/**
	 * A null user is ignored; successType is passed on to the match-success screen.
	 */
	public void jumpMatchSuccess(UserBaseBean userBase, int successType) {
		if (userBase == null) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("userBase_key", userBase);
		intent.putExtra("successType", successType);
		intent.setClass(mContext, MatchSuccessActivity.class);
		startActivity(intent);
	}

	public void jumpMessagePage(UserBaseBean userBase) {
		if (userBase == null) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("userBase_key", userBase);
		intent.setClass(mContext, MessageContentActivity.class);
		startActivity(intent);
	}

	public void jumpPhoneRegLogin() {
		startActivity(new Intent(mContext, PhoneLoginActivity.class));
	}

	public void jumpPhoneVerification() {
		startActivity(new Intent(mContext, PhoneVerificationPayedActivity.class));
	}

	public void jumpUpHeadActivity() {
		startActivity(new Intent(mContext, UpHeadActivity.class));
	}

	/**
	 * Opens the profile screen, then logs the source given by whereType.
	 */
	public void jumpUserSpace(UserBaseBean userBase, int whereType) {
		if (userBase == null) {
			return;
		}
		Intent intent = new Intent(mContext, UserSpaceCentreActivity.class);
		intent.putExtra("userBase_key", userBase);
		intent.putExtra("whereType", whereType);
		startActivity(intent);
		checkUmengClientUserInformation(whereType);
	}

	public void jumpVisitorMeActivity() {
		startActivity(new Intent(this, VisitorMeActivity.class));
	}

	public void jumpWhoLoveMe() {
		startActivity(new Intent(this, WhoLoveMeActivity.class));
	}

	/**
	 * Pairs with the call in onResume so the analytics agent can time each page.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Forwards the result to the permissions dispatcher, which then calls needs, denied or
	 * neverAskAgain.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		TrinkBaseActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	/**
	 * Refreshes the head menu every time the activity comes to the front, then resumes analytics
	 * page timing.
	 */
	@Override
	public void onResume() {
		super.onResume();
		refreshHeadMenu();
		MobclickAgent.onResume(this);
	}

	/**
	 * Registers the error receiver before super.onStart when it exists and is flagged. The flag is
	 * then cleared, so a receiver left registered by onStop (because this activity was on top) is
	 * not registered twice. RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
	 */
	@Override
	public void onStart() {
		try {
			if (broadcastReceiver != null && isHttpErrorReceiver) {
				IntentFilter filter = new IntentFilter();
				filter.addAction("com.trinkulite.SHOW_SAYHELLO_ERROR");
				filter.addAction("com.trinkulite.RESET_LOGIN");
				filter.addAction("com.trinkulite.AUTH_FAILED");
				registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
				isHttpErrorReceiver = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStart();
		try {
			if (!(this instanceof FlashActivity) && !(this instanceof UserSignInActivity)) {
				boolean isUserCreate = this instanceof UserCreateActivity;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unregisters the receiver unless this activity is still the top one, and flags it for
	 * re-registration in the next onStart. When it stays registered, the flag stays false.
	 * Exceptions, such as a second unregister, are swallowed.
	 */
	@Override
	public void onStop() {
		super.onStop();
		try {
			if (broadcastReceiver != null && !isTopActivity()) {
				unregisterReceiver(broadcastReceiver);
				isHttpErrorReceiver = true;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Sizes a thumbnail grid from the screen width: itemSize is a third of the width left after
	 * the 75 or 46 dp margin. Example: a 1080 px screen with a 150 px margin gives round(930 / 3)
	 * = 310. Column type 2 then yields a 2-column grid 620 × 310, and type 1 a single column 620
	 * minus widthOffset wide. Types 5 and 6 give 3 columns at 3 × 2 items, and any other unlisted
	 * type a 3 × 3 square.
	 */
	public void setOnlinePlayRecyclerView(RecyclerView recyclerView, int columnType, boolean isWideMargin) {
		ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		AppPreferences prefs = PrefsStore.getInstance();
		float margin = isWideMargin ? TrinkApplication.getInstance().getResources().getDimension(R.dimen.dp_75)
				: TrinkApplication.getInstance().getResources().getDimension(R.dimen.dp_46);
		float widthOffset = getResources().getDimension(R.dimen.dp_80);
		float heightOffset = TrinkApplication.getInstance().getResources().getDimension(R.dimen.dp_40);
		int itemSize = Math.round((prefs.getScreenWidth() - margin) / 3.0F);
		if (columnType == 1) {
			recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false));
			int doubleSize = itemSize * 2;
			layoutParams.width = doubleSize - Math.round(widthOffset);
			layoutParams.height = doubleSize - Math.round(heightOffset);
		} else if (columnType == 2) {
			recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
			layoutParams.width = itemSize * 2;
			layoutParams.height = itemSize;
		} else if (columnType == 3) {
			recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
			layoutParams.width = itemSize * 3;
			layoutParams.height = itemSize;
		} else if (columnType == 4) {
			recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
			layoutParams.height = layoutParams.width = itemSize * 2;
		} else if (columnType != 5 && columnType != 6) {
			recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
			layoutParams.height = layoutParams.width = itemSize * 3;
		} else {
			recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
			layoutParams.width = itemSize * 3;
			layoutParams.height = itemSize * 2;
		}
		recyclerView.setLayoutParams(layoutParams);
	}

	/**
	 * Type 0 downloads in the background through the download service. Any other type shows a
	 * progress dialog tagged "dialog", which is not cancelable for type 1. An empty URL does
	 * nothing.
	 */
	public void showDownloadDialog(int type, String url) {
		if (!StringUtils.isEmpty(url)) {
			if (type == 0) {
				Intent intent = new Intent(this, DownloadService.class);
				intent.putExtra("url", url.trim());
				startService(intent);
			} else {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
				if (prev != null) {
					ft.remove(prev);
				}
				ft.addToBackStack(null);
				DownloadProgressDialog dialog = DownloadProgressDialog.newInstance(type, url);
				if (type == 1) {
					dialog.setCancelable(false);
				}
				dialog.show(getSupportFragmentManager(), "dialog");
			}
		}
	}

	@Override
	public void showMessageDialog(String message) {
		ContentInfo info = new ContentInfo();
		info.setTitle(message);
		ArrayList<String> buttonList = new ArrayList<String>();
		buttonList.add("" + getString(R.string.str_close));
		info.setImages(buttonList);
		showNotificationDialog(info);
	}

	@Override
	public void showNotificationDialog(ContentInfo info) {
		showNotificationDialog(info, null);
	}

	/**
	 * Replaces the dialog tagged "dialog" in one transaction. A previous update dialog is
	 * dismissed first when the new info is also an update notice. A count of 1 makes the dialog
	 * non-cancelable, and the button labels come from info.getImages(). Without a listener, each
	 * button just dismisses the dialog. Update dialogs are remembered in the static field so the
	 * next update notice can replace them.
	 */
	@Override
	public void showNotificationDialog(ContentInfo info, NotificationDialog.NotificationDialogListener listener) {
		if (info != null) {
			if (updateVersionDialog != null && NOTIF_ACTION_NAME_UPDATEAPP.equals(info.getTag())) {
				try {
					updateVersionDialog.dismissAllowingStateLoss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
			if (prev != null) {
				ft.remove(prev);
			}
			ft.addToBackStack(null);
			NotificationDialog dialog = NotificationDialog.newInstance(info);
			if (info.getCount() == 1) {
				dialog.setCancelable(false);
			}
			if (listener == null) {
				dialog.setButtons(info.getImages(), new NotificationDialog.NotificationDialogListener() {
					@Override
					public void OnClick(NotificationDialog dialog, ContentInfo info, View view, int buttonPosition) {
						dialog.dismiss();
					}

					@Override
					public void onCancel(NotificationDialog dialog) {
					}
				});
			} else {
				dialog.setButtons(info.getImages(), listener);
			}
			if (NOTIF_ACTION_NAME_UPDATEAPP.equals(info.getTag())) {
				updateVersionDialog = dialog;
			}
			dialog.show(ft, "dialog");
		}
	}

	/**
	 * Continues the request straight away without showing any explanation.
	 */
	@OnShowRationale({"android.permission.RECORD_AUDIO", "android.permission.CAMERA"})
	public void showRationale(PermissionRequest request) {
		request.proceed();
	}

	/**
	 * Shows the stored version response when isUpdate is 1. type is copied into the count, so a
	 * forced update (type 1) gets a single upgrade button and a non-cancelable dialog; otherwise
	 * the buttons are not-now then upgrade. The download URL, release date and new version code
	 * travel as extras. The stored response is cleared on any click or cancel, so it is not shown
	 * again.
	 */
	public void showUpdateVersionInfo() {
		final TrinkApplication trinkApplication = TrinkApplication.getInstance();
		CheckVersionResponse response = trinkApplication.getVersionResponse();
		if (response != null && response.getIsUpdate() == 1) {
			if (AppLogger.debugEnabled) {
				AppLogger.info("showUpdateVersionInfo " + response.getIsUpdate());
			}
			ContentInfo info = new ContentInfo();
			info.setUrl("" + getString(R.string.str_discover_new_version));
			info.setTag(NOTIF_ACTION_NAME_UPDATEAPP);
			info.setTitle(response.getUpdateInfo());
			int type = response.getType();
			info.setCount(type);
			ArrayList<String> buttonList = new ArrayList<String>();
			if (type == 1) { // 强制升级只显示升级按钮
				buttonList.add("" + getString(R.string.str_upgrade));
			} else {
				buttonList.add("" + getString(R.string.str_temporarily_not));
				buttonList.add("" + getString(R.string.str_upgrade));
			}
			info.setImages(buttonList);
			ArrayList<String> extras = new ArrayList<String>();
			extras.add(response.getUrl());
			extras.add(response.getReleaseDate());
			extras.add(response.getNewVersionCode());
			info.setExtras(extras);
			showNotificationDialog(info, new NotificationDialog.NotificationDialogListener() {
				@Override
				public void OnClick(NotificationDialog dialog, ContentInfo clickedInfo, View view, int buttonPosition) {
					if (clickedInfo != null) {
						int updateType = clickedInfo.getCount();
						ArrayList<String> extraList = clickedInfo.getExtras();
						if (extraList != null && extraList.size() > 0) {
							String url = extraList.get(0);
							if (AppLogger.debugEnabled) {
								AppLogger.info("buttonPosition ==== " + buttonPosition);
							}
							// Example: for an optional update, position 1 is upgrade and downloads
							// with the response type, while position 0 (not now) does nothing. A
							// forced update has only position 0, which downloads as type 1 with a
							// non-cancelable progress dialog.
							if (buttonPosition != 0) {
								if (buttonPosition == 1) {
									showDownloadDialog(updateType, url);
								}
							} else if (updateType == 1) {
								showDownloadDialog(updateType, url);
							}
						}
					}
					trinkApplication.setVersionResponse(null);
					dialog.dismiss();
				}

				@Override
				public void onCancel(NotificationDialog dialog) {
					trinkApplication.setVersionResponse(null);
				}
			});
		}
	}

	public void showWebViewActivity(String url, String title) {
		showWebViewActivity(url, null, title);
	}

	/**
	 * from is added only when non-empty. An empty URL opens nothing and shows a toast only when
	 * debug logging is on.
	 */
	public void showWebViewActivity(String url, String from, String title) {
		if (!StringUtils.isEmpty(url)) {
			Intent intent = new Intent(mContext, AppWebViewActivity.class);
			intent.putExtra("url", url);
			if (!StringUtils.isEmpty(from)) {
				intent.putExtra("from_key", from);
			}
			intent.putExtra("title_key", title);
			startActivity(intent);
		} else if (AppLogger.debugEnabled) {
			AppUtils.showToast("传入的url为空");
		}
	}

	/**
	 * Unlike showWebViewActivity, the URL and from are sent without any emptiness check.
	 */
	public void startPayWebView(String url, String from) {
		Intent intent = new Intent(mContext, PayWebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("from_key", from);
		startActivity(intent);
	}

	/**
	 * Vibrates once for 800 ms.
	 */
	public void startVibration() {
		((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(800L);
	}

	/**
	 * Opens the call screen for a config. Type 2 (voice) needs RECORD_AUDIO and type 1 (video)
	 * needs both CAMERA and RECORD_AUDIO. If a permission is missing, the dispatcher requests both
	 * instead and the call screen is not opened. Other types and a null config do nothing.
	 */
	public void startVideoChat(VideoConfig videoConfig) {
		if (videoConfig != null) {
			int type = videoConfig.getType();
			if (type == 2) {
				if (AppUtils.hasPermission(BaseApplication.getInstance(), "android.permission.RECORD_AUDIO")) {
					Intent intent = new Intent(this, VoiceChatActivityBase.class);
					intent.putExtra("videoConfig", videoConfig);
					startActivity(intent);
				} else {
					TrinkBaseActivityPermissionsDispatcher.needsWithPermissionCheck(this);
				}
			} else if (type == 1) {
				if (AppUtils.hasPermission(BaseApplication.getInstance(), "android.permission.CAMERA")
						&& AppUtils.hasPermission(BaseApplication.getInstance(), "android.permission.RECORD_AUDIO")) {
					Intent intent = new Intent(this, VideoChatActivityBase.class);
					intent.putExtra("videoConfig", videoConfig);
					startActivity(intent);
				} else {
					TrinkBaseActivityPermissionsDispatcher.needsWithPermissionCheck(this);
				}
			}
		}
	}

	/**
	 * Runs once both permissions are granted. Its body is empty, so a grant only changes the
	 * permission state and the caller has to start the action again.
	 */
	@NeedsPermission({"android.permission.RECORD_AUDIO", "android.permission.CAMERA"})
	public void needs() {
	}

	/**
	 * Its body is empty, so a permanent refusal is not reported to the user from here.
	 */
	@OnNeverAskAgain({"android.permission.RECORD_AUDIO", "android.permission.CAMERA"})
	public void neverAskAgain() {
	}

}
