/*
 * Holds the process-wide state of the app and supplies the settings its base application asks for.
 * At startup, onCreate registers the singleton and builds a PlatformInfoBean from manifest
 * meta-data, device values and network values, then starts Branch and Umeng. Later,
 * buildPlatformParam and getPlatformInfo turn that bean into query parameters or JSON, so
 * initPlatformInfo must have stored it first. Screens share the rest through getInstance as an
 * in-memory cache: the logged-in user and session id, user lists, paging and tab indices, server
 * responses and counters. setUser writes through to PrefsStore, and addLoginCallback writes
 * through to MessageDbManager and PrefsStore.
 */
package com.brividor;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.brividor.network.ApiClient;
import com.brividor.api.ApiConfig;
import com.brividor.baseBaseUi.base.AppPreferences;
import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.DeviceIdHelper;
import com.brividor.baseBaseUi.base.util.PhoneUtils;
import com.brividor.baseBaseUi.base.util.date.DateUtils;
import com.brividor.baseBaseUi.base.callback2.NetworkStateChecker;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.config.AdConfig;
import com.brividor.config.LogConfig;
import com.brividor.r.reflect.JsonConverter;
import com.brividor.model.bean.AdapterMemberBean;
import com.brividor.model.bean.AreaBean;
import com.brividor.model.bean.CountryBean;
import com.brividor.model.bean.LocationInfoBean;
import com.brividor.model.bean.OnlinePlayCommentBean;
import com.brividor.model.bean.PlatformInfoBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.bean.UserBean;
import com.brividor.model.db.DBTask;
import com.brividor.model.response.BuyPaymentInfoResponse;
import com.brividor.model.response.CheckVersionResponse;
import com.brividor.model.response.GetConfigInfoResponse;
import com.brividor.model.response.GetPayShowResponse;
import com.brividor.model.response.GetYuanfenResponse;
import com.brividor.third.fackbook.FaceBookEventUtil;
import com.brividor.third.fackbook.FaceBookLoginManager;
import com.brividor.util.AppUtils;
import com.brividor.util.EventTracker;
import com.brividor.util.GlideImageLoader;
import com.brividor.util.InstallTracker;
import com.brividor.util.UiUtils;
import com.brividor.util.prefs.PrefsStore;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.branch.referral.Branch;

import java.util.ArrayList;
import java.util.List;

import lib.ext.app.locale.LocaleHelper;

import org.json.JSONObject;

public class TrinkApplication extends BaseApplication {

    /**
     * Singleton reference that onCreate sets through setInstance; it is null until then, so any
     * getInstance call made before onCreate gets null.
     */
    private static TrinkApplication instance2;
    public static int activeCount;
    private String appVersion;
    private String channel;
    private UserBean user; //当前登录用户
    private String userId;
    /**
     * Session id of the current login; logout clears it.
     */
    private String sessionId;
    private ArrayList<CountryBean> countries;

    @Override
    public int getPlatformType() {
        // Platform type reported to the base class, separate from the code "3" that
        // getPlatformCode puts into PlatformInfoBean.
        return 1;
    }

    private String getPlatformCode(){
        return "3";
    }

    public String getCurrentUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Reads versionName from the installed package info and returns "" when the package lookup
     * fails, in which case getUserAgent ends in a bare "/".
     */
    public String getVersionName(){
        try {
            PackageManager pm = getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getApplicationContext().getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Channel stored through setChannel, kept apart from getChannel, which always returns "".
     */
    public String getChannel2(){
        return channel;
    }

    /**
     * The channel that UmsAgent.activate sends the activation to; this build names none, so no
     * activation is sent.
     */
    @Override
    public String getChannel() {
        return "";
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public String getBaseUrl() {
        // The ad base URL and app key come from AdConfig, and the primary and backup hosts from
        // ApiConfig.
        return AdConfig.adBaseUrl;
    }

    @Override
    public String getAppKey() {
        return AdConfig.appKey;
    }

    @Override
    public String getServerHost() {
        return ApiConfig.serverHost;
    }

    @Override
    public String getBackupHost() {
        return ApiConfig.backupHost;
    }

    @Override
    public String getUrlSuffix() {
        return ".do";
    }

    @Override
    public void onFirstInstall() {
        // Reports the first install to three trackers in turn: the Facebook activation event,
        // InstallTracker, and the "AppInstall" event of EventTracker.
        FaceBookEventUtil.getInstance().logApp_activationEvent();
        InstallTracker.getInstance().report();
        EventTracker.trackEvent(this, "AppInstall");
    }

    @Override
    public String getDeviceToken() {
        // The device token is the id from DeviceIdHelper.getDeviceId2, not the one
        // initPlatformInfo takes from UiUtils.getDeviceId3.
        return DeviceIdHelper.getInstance().getDeviceId2(this);
    }

    @Override
    public String getUserAgent() {
        // For example, package "com.brividor" with versionName "2.1" gives "com.brividor/2.1".
        return getPackageName() + "/" + getVersionName();
    }

    @Override
    public boolean isDebug() {
        // Debug mode follows LogConfig.logEnabled, the same flag that picks the Umeng key and lets
        // getFid return the session id.
        return LogConfig.logEnabled;
    }

    /**
     * Drops the in-memory session: the current user and the session id.
     */
    @Override
    public void logout() {
        // Passing null to setUser skips the gender write, so the gender saved in PrefsStore stays
        // after logout.
        setUser(null);
        setSessionId(null);
    }

    public void onNetworkChanged(boolean isNetwork) {

    }

    public void onUserChanged(UserBaseBean user) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance must be set before initPlatformInfo runs, because getLocaleLanguage reads
        // TrinkApplication.getInstance() while the bean is built.
        setInstance(this);
        // buildPlatformParam reads the stored bean without a null check, so it relies on this step
        // having stored one.
        initPlatformInfo();
        {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }

        // Sets up the Branch SDK with this application.
        Branch.getAutoInstance(this);
        initUmeng();
    }

    private void initUmeng(){
        UMConfigure.setLogEnabled(true);
        String umKey;
        // The Umeng key depends on LogConfig.logEnabled: one key for builds with logging enabled
        // and another otherwise.
        if (LogConfig.logEnabled) {
            umKey = "YOUR_UMENG_APP_KEY_DEBUG";
        } else {
            umKey = "YOUR_UMENG_APP_KEY_RELEASE";
        }
        // preInit runs before init with the same key and channel; getFid supplies the channel, so
        // in logging builds the session id takes its place whenever one is set.
        UMConfigure.preInit(this, umKey, getFid());
        UMConfigure.init(this, umKey, getFid(), UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees the Glide memory cache when the system reports low memory.
        GlideImageLoader.getInstance().clearMemory(getInstance());
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The level is not passed on to the loader, so every trim level is handled the same way.
        GlideImageLoader.getInstance().trimMemory(getInstance());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext so that classes in secondary dex files can be
        // loaded before onCreate.
        MultiDex.install(this);
    }

    @Override
    public boolean isTestMode() {
        return AdConfig.testMode;
    }

    public boolean isDemoMode() {
        return false;
    }

    public List<UserBaseBean> getRecentUsers() {
        return recentUsers;
    }

    private List<UserBaseBean> recentUsers;

    public ArrayList<UserBaseBean> getFavoriteUsers() {
        return favoriteUsers;
    }

    public void setFavoriteUsers(ArrayList<UserBaseBean> favoriteUsers) {
        this.favoriteUsers = favoriteUsers;
    }

    private ArrayList<UserBaseBean> favoriteUsers;
    private ArrayList<UserBaseBean> nearbyUsers;

    public ArrayList<UserBaseBean> getNearbyUsers() {

        return nearbyUsers;
    }

    public void setNearbyUsers(ArrayList<UserBaseBean> nearbyUsers) {
        this.nearbyUsers = nearbyUsers;
    }


    private List<UserBaseBean> randomUsers;

    /**
     * Collects device values and stores them as the PlatformInfoBean that later requests read,
     * then sets up Facebook login. Screen width and height come from AppPreferences, and the
     * device id is read only when a TelephonyManager is available; otherwise imei stays "". The
     * operator name is passed as "". An exception while building the bean is printed and leaves
     * platformInfo unchanged.
     */
    public void initPlatformInfo() {

        String imei = "";
        String operatorName = "";
        AppPreferences mPrferences = AppPreferences.getInstance();
        int w = mPrferences.getScreenWidth();
        int h = mPrferences.getScreenHeight();
        if (PhoneUtils.getTelephonyManager(this) != null) {
            imei = UiUtils.getInstance().getDeviceId3(this);
        } else {
            AppUtils.hasPermission(BaseApplication.getInstance(), Manifest.permission.READ_PHONE_STATE);
        }
        PlatformInfoBean platformInfoBean = null;
        try {
            // The constructor takes its values by position, so this order must match
            // PlatformInfoBean, whose getters buildPlatformParam reads back.
            platformInfoBean = new PlatformInfoBean(getMetaVersion(), getFid(), getPlatformCode(), getProduct(),
                    getDeviceModel(), StringUtils.isEmpty(imei) ? "" : imei, w, h, Build.VERSION.RELEASE,
                    NetworkStateChecker.getNetType(getApplicationContext()), StringUtils.isEmpty(operatorName) ? "" : operatorName,
                    NetworkStateChecker.getNetworkId(), getRelease(), getPackageName(), initImageHelpers(), getLocaleLanguage(true));
            setPlatformInfo(platformInfoBean);
            // The trace log serializes a second bean built from the same values; the first one has
            // already been stored by setPlatformInfo.
            AppLogger.trace("---------------------string------" + new JsonConverter().toJsonString(new PlatformInfoBean(getMetaVersion(), getFid(), getPlatformCode(), getProduct(),
                    getDeviceModel(), StringUtils.isEmpty(imei) ? "" : imei, w, h, Build.VERSION.RELEASE,
                    NetworkStateChecker.getNetType(getApplicationContext()), StringUtils.isEmpty(operatorName) ? "" : operatorName,
                    NetworkStateChecker.getNetworkId(), getRelease(), getPackageName(), initImageHelpers(), getLocaleLanguage(true))));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This call is outside the try, so Facebook login is set up even when building the bean
        // throws.
        FaceBookLoginManager.getInstance().initFaceBook(getApplicationContext());
    }

    /**
     * Returns the channel id from the "fid" manifest meta-data, or "" if the package lookup fails
     * or the meta-data is missing.
     * In builds with logging enabled, a non-empty session id takes its place.
     */
    public String getFid() {
        String fid = "";
        String sessionId = getSessionId();
        if (LogConfig.logEnabled && !StringUtils.isEmpty(sessionId)) {
            return sessionId;
        }
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none, and a numeric value such as 105
            // becomes "105" through toString.
            Object value = appInfo.metaData == null ? null : appInfo.metaData.get("fid");
            if (value != null) {
                fid = value.toString();
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return fid;
    }

    public void setPlatformInfo(PlatformInfoBean platformInfo) {
        this.platformInfo = platformInfo;
    }

    private PlatformInfoBean platformInfo;

    public PlatformInfoBean getPlatformInfo2() {
        return platformInfo;
    }

    @Override
    public JSONObject getPlatformInfo() {
        // Returns the stored bean as JSON through ApiClient.toJson.
        return ApiClient.toJson(getPlatformInfo2());
    }

    @Override
    public String buildPlatformParam(boolean needAll, String url) {
        // Appends platform values to url as query parameters and skips each key that url already
        // contains. It writes "&" first if url already has a "?", and "?" otherwise. With needAll
        // false it adds the six base keys, and with true it adds eight more. For example, "a.do"
        // with needAll false gives
        // "a.do?version_key=V&fid_key=F&os_key=android&systemVersion_key=S&platform_key=P&netType_key=N".
        // Values are appended as they are, without URL encoding.
        PlatformInfoBean bean = getPlatformInfo2();
        StringBuffer sb = new StringBuffer(url);
        if (url.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        if (!url.contains("version_key=")) {
            sb.append("version_key=").append(bean.getVersion()).append("&");
        }
        if (!url.contains("fid_key=")) {
            sb.append("fid_key=").append(bean.getFid()).append("&");
        }
        if (!url.contains("os_key=")) {
            sb.append("os_key=").append("android").append("&");
        }
        if (!url.contains("systemVersion_key=")) {
            sb.append("systemVersion_key=").append(bean.getSystemVersion()).append("&");
        }
        if (!url.contains("platform_key=")) {
            sb.append("platform_key=").append(bean.getPlatform()).append("&");
        }
        if (!url.contains("netType_key=")) {
            sb.append("netType_key=").append(bean.getNetType());
            // The separator after netType is written only when more keys follow.
            if (needAll) {
                sb.append("&");
            }
        }
        if (needAll) {
            if (!url.contains("product_key=")) {
                sb.append("product_key=").append(bean.getProduct()).append("&");
            }

            if (!url.contains("phonetype_key=")) {
                sb.append("phonetype_key=").append(bean.getPhonetype()).append("&");
            }
            if (!url.contains("pid_key=")) {
                sb.append("pid_key=").append(bean.getPid()).append("&");
            }
            if (!url.contains("w_key=")) {
                sb.append("w_key=").append(bean.getW()).append("&");
            }
            if (!url.contains("h_key=")) {
                sb.append("h_key=").append(bean.getH()).append("&");
            }
            if (!url.contains("release_key=")) {
                sb.append("release_key=").append(bean.getRelease()).append("&");
            }
            if (!url.contains("pkgName_key=")) {
                sb.append("pkgName_key=").append(bean.getPkgName()).append("&");
            }
            if (!url.contains("localeLanguage_key=")) {
                // The last key is written without a trailing separator.
                sb.append("localeLanguage_key=").append(bean.getLocaleLanguage());
            }
        }

        return sb.toString();
    }

    /**
     * Returns the "version" manifest meta-data as text, or "" if the package lookup fails or the
     * meta-data is missing.
     */
    public String getMetaVersion() {
        String version = "";
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            Object value = appInfo.metaData == null ? null : appInfo.metaData.get("version");
            if (value != null) {
                version = value.toString();
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    public void setPrivacyAgreed(boolean privacyAgreed) {
        this.privacyAgreed = privacyAgreed;
    }

    /**
     * Starts false in every process and is held only in this field, so callers have to set it
     * again after a restart.
     */
    private boolean privacyAgreed = false;

    public void onPageChanged(int pageIndex) {
    }

    public String getProduct(){
        String product = AppUtils.getMetaData("product");
        // Falls back to "2" when the "product" meta-data is empty; getRelease has no such default.
        return StringUtils.isEmpty(product) ? "2" : product;
    }

    public String getRelease(){
        String release = AppUtils.getMetaData("release");
        return release;
    }

    public String getMobile() {
        // Returns "" when no user is logged in.
        UserBean user = getCurrentUser();
        if (user != null) return user.getMobile();
        return "";
    }

    public String getDeviceModel() {
        // Computed once and then cached; for example, brand "brand" and device "dev" give
        // "brand_dev".
        if (StringUtils.isEmpty(deviceModel)) {
            deviceModel = Build.BRAND + "_" + Build.DEVICE;
        }
        return deviceModel;
    }

    public void onTabChanged(int tabIndex) {
    }

    public void initPrimaryHelpers() {
        // Empties the group list of the cached GetYuanfenResponse and drops the cache, so
        // initBitmapFactoryHelpers returns null until setYuanfenResponse stores a new one. The
        // list is cleared in place, so any screen still holding it sees it empty.
        GetYuanfenResponse response = yuanfenResponse;
        if (response != null) {
            ArrayList<AdapterMemberBean> groups = response.getListGroup();
            if (groups != null) {
                groups.clear();
            }
            yuanfenResponse = null;
        }
    }

    public String initImageHelpers() {
        // Returns the application label from the package manager, or "" when the lookup fails;
        // initPlatformInfo passes it into the bean.
        String applicationName = "";
        try {
            PackageManager packageManager = this.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(this.
                            getPackageName(), 0);
            applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return applicationName;
    }

    public GetYuanfenResponse initBitmapFactoryHelpers(){
        // Returns the cached GetYuanfenResponse, which is null until it is set or after
        // initPrimaryHelpers runs.
        return yuanfenResponse;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }


    public static TrinkApplication getInstance() {
        return instance2;

    }

    public static void setInstance(TrinkApplication app) {
        instance2 = app;

    }

    /**
     * Paging and tab state shared between screens, stored without any checks; tabIndex starts at
     * 0.
     */
    private int pageIndex;
    private int pageCount;
    private int totalCount;
    private int tabIndex = 0;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setUser(UserBean user) {
        if (user != null) {
            // The gender is written to PrefsStore only for a non-null user, and before the user is
            // held in memory.
            PrefsStore.getInstance().saveGender(user.getGender());
        }
        this.user = user;
    }

    public int getVerifyIdentity() {
        UserBean user = getCurrentUser();
        // Returns the identity verification flag of the user, or -1 when no user is logged in.
        if (user != null)
            return user.getIsVerifyIdentity();
        return -1;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    private List<OnlinePlayCommentBean> onlineComments;

    public List<OnlinePlayCommentBean> getOnlineComments() {
        return onlineComments;
    }

    public List<UserBaseBean> getRandomUsers() {
        try {
            return randomUsers;
        } catch (Exception ex) {
            return null;
        }
    }

    public UserBaseBean getRandomUser() {
        try {
            // Picks from randomUsers at an index from AppUtils.randomInt(0, 4); a null list or an
            // index past its end throws, and the catch returns null.
            return randomUsers.get(AppUtils.randomInt(0, 4));
        } catch (Exception ex) {
            return null;
        }
    }

    public void setRandomUsers(List<UserBaseBean> randomUsers) {
        this.randomUsers = randomUsers;
    }

    public void setOnlineComments(List<OnlinePlayCommentBean> onlineComments) {
        this.onlineComments = onlineComments;
    }

    private int[] rankIds = null;

    public int[] getRankIds() {
        return rankIds;
    }

    public void setRankIds(int[] rankIds) {
        this.rankIds = rankIds;
    }

    public int getMode() {
        return mode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    private int mode;
    private int statusCode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    private String cacheKey;

    public UserBean getCurrentUser() {
        return user;
    }

    private String deviceModel = "";

    private GetConfigInfoResponse configInfo; //系统参数配置信息
    private AreaBean area;
    private GetPayShowResponse payShowResponse;
    private GetYuanfenResponse yuanfenResponse = null;
    private BuyPaymentInfoResponse buyPaymentInfo; /*后台返回的支付列表*/
    private CheckVersionResponse versionResponse = null;
    private String loginTime = "";

    private long sessionStartTime = 0;
    private long sessionEndTime = 0;

    public long getSessionEndTime() {
        return sessionEndTime;
    }

    public void setSessionEndTime(long sessionEndTime) {
        this.sessionEndTime = sessionEndTime;
    }

    public long getSessionStartTime() {
        return sessionStartTime;
    }

    public void setSessionStartTime(long sessionStartTime) {
        this.sessionStartTime = sessionStartTime;
    }

    public GetPayShowResponse getPayShowResponse() {
        // Creates an empty response on first use, so callers never get null.
        if (payShowResponse == null) payShowResponse = new GetPayShowResponse();
        return payShowResponse;
    }


    public BuyPaymentInfoResponse getBuyPaymentInfo() {
        return buyPaymentInfo;
    }

    public void setBuyPaymentInfo(BuyPaymentInfoResponse buyPaymentInfo) {
        this.buyPaymentInfo = buyPaymentInfo;
    }

    public CheckVersionResponse getVersionResponse() {
        return versionResponse;
    }

    public void setVersionResponse(CheckVersionResponse versionResponse) {
        this.versionResponse = versionResponse;
    }

    public GetConfigInfoResponse getConfigInfo() {
        // Uses the same lazy default as getPayShowResponse, so callers never get null.
        if (configInfo == null) {
            configInfo = new GetConfigInfoResponse();
        }
        return configInfo;
    }

    public void setConfigInfo(GetConfigInfoResponse configInfo) {
        this.configInfo = configInfo;
    }

    public ArrayList<CountryBean> getCountries() {
        return countries;
    }

    public void setCountries(ArrayList<CountryBean> countries) {
        this.countries = countries;
    }

    public AreaBean getArea() {
        return area;
    }

    public void setArea(AreaBean area) {
        this.area = area;
    }

    public void setYuanfenResponse(GetYuanfenResponse response) {
        this.yuanfenResponse = response;
    }

    /**
     * Once a non-empty login time is set, addLoginCallback skips the database lookup.
     */
    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    /**
     * Unread and message counts start at 0 and change only through their setters.
     */
    private int unreadCount = 0;
    private int msgCount = 0;

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Stays -1 until setNetworkType is called.
     */
    private int networkType = -1;

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    /**
     * Callbacks that receive the login time; every add, remove and notify synchronizes on this
     * list itself.
     */
    private List<com.brividor.accountdb.MessageDbManager.ResultCallback<String>> loginCallbacks = new ArrayList<>();

    public void addLoginCallback(com.brividor.accountdb.MessageDbManager.ResultCallback<String> callback) {
        // Registers the callback and then delivers the login time. When loginTime is empty, the
        // stored time is read from MessageDbManager. If that time is not today, the task from
        // yesterday decides whether to broadcast the say-hello dialog, the daily tasks are reset,
        // and the current time becomes the login time. Registered callbacks are notified when that
        // read completes, and again at the end of this method with the current loginTime, which
        // may still be "".
        synchronized (loginCallbacks) {
            loginCallbacks.add(callback);
        }
        if (StringUtils.isEmpty(loginTime)) {
            final com.brividor.accountdb.MessageDbManager tu = com.brividor.accountdb.MessageDbManager.getInstance(TrinkApplication.getInstance());
            tu.getLoginTime(new com.brividor.accountdb.MessageDbManager.ResultCallback<String>() {
                @Override
                public void callBack(String s) {
                    if (AppLogger.debugEnabled) {
                        AppLogger.error("登录时间：" + s + ", 是否今天登录：" + DateUtils.isToday(s));
                    }
                    if (!DateUtils.isToday(s)) {
                        // 登录日期跟当前日期不一致
                        // 获取昨天DBtask表中的showSayHelloDialogCount
                        try {
                            DBTask lastTask = tu.getLoginTask();
                            if (AppLogger.debugEnabled) {
                                AppLogger.error("登录 昨天的打过招呼task:" + lastTask);
                            }
                            if (lastTask != null) {
                                int showCount = lastTask.getShowSayHelloDialogCount();
                                if (AppLogger.debugEnabled) {
                                    AppLogger.error("登录 昨天的打过招呼数：" + showCount);
                                }
                                // The broadcast goes out only when the count from yesterday is 0
                                // or less and AppUtils.isVipUser() is true.
                                if (showCount <= 0 && AppUtils.isVipUser()) {
                                    //发送显示打招呼广播
                                    sendBroadcast(new Intent("com.trinkulite.SHOW_YESTERDAY_SAYHELLO_DIALOG"));
                                }
                            }
                        } catch (Exception ex) {
                            // A failure while reading the task from yesterday is printed only in
                            // debug builds and does not stop the reset below.
                            if (AppLogger.debugEnabled) {
                                ex.printStackTrace();
                            }
                        }
                        // 跟当前登录日期不一致，则清除，进行重新更新
                        PrefsStore.getInstance().saveSayhelloDialogShown(true);
                        // The old tasks are cleared, and then the new login time and a fresh
                        // DBTask are saved with the same timestamp, so the next check finds today.
                        tu.clearTasks();
                        final String now = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss");
                        tu.setLoginTime(now);
                        tu.saveTask(new DBTask(now), now);
                        // s is replaced so that the in-memory login time and the callbacks get the
                        // new time instead of the stale one.
                        s = now;
                    }
                    setLoginTime(s);
                    notifyLoginCallbacks(s);
                }
            });
        }
        // Runs even when the lookup above was started, so callbacks can receive "" before the real
        // time arrives.
        notifyLoginCallbacks(loginTime);

    }

    public void removeLoginCallback(com.brividor.accountdb.MessageDbManager.ResultCallback<String> callback) {
        // A callback stays in the list until it is removed here, and every later notify calls it
        // again.
        synchronized (loginCallbacks) {
            loginCallbacks.remove(callback);
        }
    }

    private void notifyLoginCallbacks(String loginTime) {
        try {
            List<com.brividor.accountdb.MessageDbManager.ResultCallback<String>> snapshot;
            // The list is copied under the lock and the callbacks run outside it, so a callback
            // can add or remove callbacks without a ConcurrentModificationException. The try
            // covers the whole loop, so an exception from one callback skips the ones after it.
            synchronized (loginCallbacks) {
                snapshot = new ArrayList<>(loginCallbacks);
            }
            for (com.brividor.accountdb.MessageDbManager.ResultCallback<String> callbackResult : snapshot) {
                callbackResult.callBack(loginTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private LocationInfoBean location = null;

    public LocationInfoBean getLocation() {
        return location;
    }

    /**
     * isPost true: 语言-国家 全部返回; false: 只返回 "-" 之前的语言部分
     */
    public String getLocaleLanguage(boolean isPost) {
        String localeLanguage = "";
        if (!TextUtils.isEmpty(LocaleHelper.getLanguageCountry(TrinkApplication.getInstance()))) {
            localeLanguage = LocaleHelper.getLanguageCountry(TrinkApplication.getInstance());
        } else {
            // The fallback keeps the "-" form, so the false branch returns "No access".
            localeLanguage = "No access" + "-" + "No access";
        }
        if (isPost) {
            AppLogger.infoWithTag("LocaleLanguage", "QMUIDisplayHelper:   " + localeLanguage);
            return localeLanguage;
        } else {
            // Needs a "-" in the value; with "en-US", false returns "en".
            int index = localeLanguage.indexOf("-");
            return localeLanguage.substring(0, index);

        }
    }


}
