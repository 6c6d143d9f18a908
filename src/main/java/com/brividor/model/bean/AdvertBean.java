/*
 * Holds one advert record and turns it into on-screen behaviour. Tool.bindAdView takes a list of
 * adverts: it loads the image of the first entry with autoOpen 0 into a view, and it runs the
 * first entry with autoOpen 1 at once through execAdvert. execAdvert maps the id/type pair to an
 * Action code through toAction. It then opens a web page, starts a download, opens a screen or
 * dialog, or, for the five message-filter codes, counts unread messages in MessageDbManager before
 * offering a filter dialog. Confirming that dialog sends a server request, filters the local store
 * and then offers a second dialog. Confirming the second dialog updates the cached disturb
 * settings, and both stages post ToggleBox on the event bus.
 */
package com.brividor.model.bean;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.accountdb.MessageDbManager;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.util.date.DateUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.util.image.ImageDisplayHelper;
import com.brividor.config.AdConfig;
import com.brividor.event.ToggleBox;
import com.brividor.model.request.FilterUnreadRequest;
import com.brividor.model.request.SetDisturbStateRequest;
import com.brividor.model.response.FilterUnreadResponse;
import com.brividor.model.response.GetConfigInfoResponse;
import com.brividor.model.response.SetDisturbStateResponse;
import com.brividor.network.core.NetworkError;
import com.brividor.image.loader.ImageLoader;
import com.brividor.network.ApiClient;
import com.brividor.service.DownloadService;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.activity.MainTabActivity;
import com.brividor.ui.activity.PerfectInformationToLetter;
import com.brividor.util.EventBusHelper;
import com.brividor.util.prefs.PrefsStore;
import com.brividor.widget.dialog.ChoiceDialog;
import com.brividor.widget.dialog.CustomLayoutDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 广告 model
 */
public class AdvertBean implements Serializable {

    /**
     * Fixed serialization id, so a stored or passed instance stays readable as long as the field
     * layout is compatible.
     */
    private static final long serialVersionUID = 7454621263994939883L;

    /*** 自动打开 0-否，1-是 */
    private int autoOpen;

    /**
     * Main selector in Tool.toAction; type is only consulted when id is 1 or 6, and unknown ids
     * map to NOT_SUPPORT.
     */
    private int id;

    /**
     * May be absolute or relative; getImgUrl turns a relative value into an absolute one the first
     * time it is read.
     */
    private String imgUrl;

    private int position;

    /*** 1外链，2下载app */
    private int type;

    /**
     * Web page address for WEB adverts and download address for DOWNLOAD adverts; the download
     * form is trimmed before it reaches DownloadService.
     */
    private String url;

    /**
     * Only read when a WEB advert is executed, and passed to ApiClient.cancelByUrl when not empty.
     */
    private String clickUrl;

    /**
     * Read when the advert image is bound, and passed to ApiClient.cancelByUrl when not empty.
     */
    private String onLoadUrl;

    public int getAutoOpen() {
        return autoOpen;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        if (!StringUtils.isEmpty(imgUrl)) {
            if (!imgUrl.trim().toLowerCase().startsWith("http://") && !imgUrl.trim().toLowerCase().startsWith("https://")) {
                try {
                    imgUrl = TrinkApplication.getInstance().getBaseUrl() + "/" + imgUrl;
                } catch (Exception e) {
                    // Used when obtaining the application's base URL throws; the configured advert
                    // base takes its place.
                    imgUrl = AdConfig.adBaseUrl + "/" + imgUrl;
                }
            }
        }
        return imgUrl;
    }

    public String getOnLoadUrl() {
        return onLoadUrl;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setAutoOpen(int autoOpen) {
        this.autoOpen = autoOpen;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setOnLoadUrl(String onLoadUrl) {
        this.onLoadUrl = onLoadUrl;
    }

    @SuppressWarnings("unused")
    public void setPosition(int position) {
        this.position = position;
    }

    @SuppressWarnings("unused")
    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Codes produced by toAction. execAdvert has no branch for RECOMMEND_USERS, INTERCEPT_VOICE,
     * SHOW_HELP or SHOW_PAY_GIFT_BAG, so adverts mapped to them do nothing there.
     */
    public interface Action {

        /*** 不支持的操作类型 */
        int NOT_SUPPORT = -1;

        /*** banner跳转网页 */
        int WEB = 0;

        /*** 下载App */
        int DOWNLOAD = 1;

        /*** 消息助手 */
        int MSG_HELPER = 2;

        /*** 免打扰 */
        int AVOID_DISTURB = 3;

        /*** 完善资料 */
        int COMPLETE_INFO = 4;

        /*** 推荐用户 */
        int RECOMMEND_USERS = 5;

        /*** 消息中心-打招呼消息过滤 */
        int SAY_HELLO_MSG_FILTER = 6;

        /*** 消息中心-只聊有头像的 */
        int NOT_IMG_MSG_FILTER = 7;

        /*** 消息中心-只聊同城的 */
        int DIFFPROVINCES_MSG_FILTER = 8;

        /*** 消息中心-只聊有年龄的 */
        int NOT_CONFORM_AGE_MSG_FILTER = 9;

        /*** 消息中心-只聊有认证的 */
        int NOT_VERIFY_IDENTITY_MSG_FILTER = 10;

        /*** 录音添加声缘配音 */
        int UPLOAD_VOICE = 11;

        /*** 显示帮助 */
        int SHOW_HELP = 14;
        /*** 弹出充值礼包 */
        int SHOW_PAY_GIFT_BAG = 15;

        /**
         * Returned by toAction for id 8.
         */
        int INTERCEPT_VOICE = 12;

    }

    /**
     * banner 解析转发
     */
    public static class Tool {

        /**
         * 展示广告
         *
         * @param bannerList 广告数据
         * @param adImageView 广告 ImageView
         */
        public static AdvertBean bindAdView(List<AdvertBean> bannerList, View adImageView, int defaultHeight, MainTabActivity activity) {
            AdvertBean advertBean = null;
            // A null or empty list returns null without touching the view.
            if (bannerList == null || bannerList.size() <= 0)
                return advertBean;
            // Only the first entry with autoOpen 0 is shown as the banner and returned; later ones
            // with autoOpen 0 are ignored.
            for (AdvertBean adData : bannerList) {
                if (adData.getAutoOpen() == 0) {
                    bindAdView(adData, adImageView, defaultHeight);
                    advertBean = adData;
                    break;
                }
            }
            // This second pass is independent of the first: the first entry with autoOpen 1 is
            // executed immediately. For [A(1), B(0), C(0)], B is shown and returned and A runs.
            // Entries with any other autoOpen value are never used.
            for (AdvertBean adData : bannerList) {
                if (adData.getAutoOpen() == 1) {
                    execAdvert(adData, adImageView, activity);
                    break;
                }
            }
            return advertBean;
        }

        /**
         * Overload that uses the app name as the web page title; it does nothing when activity is
         * null.
         */
        public static void execAdvert(AdvertBean advert, View adImageView, MainTabActivity activity) {
            if (activity != null)
                execAdvert(advert, activity, adImageView, activity.getString(StringRes.app_name));
        }

        private static void launch(Context context, Class<?> cls) {
            Intent intent = new Intent(context, cls);
            // NEW_TASK lets startActivity work even when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        /**
         * 显示对话框
         */
        private static void showFilterDialog(final MainTabActivity activity, final int type, String reminder, final int unreadNum) {

            UserBaseBean user = TrinkApplication.getInstance().getCurrentUser();
            // Without a logged-in user nothing is shown, because the once-a-day marker is keyed by
            // user id.
            if (user == null)
                return;
            String lastFilterTime = null;
            // Filter type 1–5 selects the preference key. For example, user id 42 with type 2
            // reads "42_notImgMsgFilter". Any other type leaves lastFilterTime null.
            switch (type) {
                case 1:
                    lastFilterTime = PrefsStore.getInstance().getPrefString(user.getId() + "_sayHelloMsgFilter");
                    break;
                case 2:
                    lastFilterTime = PrefsStore.getInstance().getPrefString(user.getId() + "_notImgMsgFilter");
                    break;
                case 3:
                    lastFilterTime = PrefsStore.getInstance().getPrefString(user.getId() + "_diffprovincesMsgFilter");
                    break;
                case 4:
                    lastFilterTime = PrefsStore.getInstance().getPrefString(user.getId() + "_notConformAgeMsgFilter");
                    break;
                case 5:
                    lastFilterTime = PrefsStore.getInstance().getPrefString(user.getId() + "_notVerifyIdentityMsgFilter");
                break;
            }

            // A stored time that falls on today suppresses the dialog, so a prompt that was
            // cancelled today does not return until tomorrow.
            if (!StringUtils.isEmpty(lastFilterTime) && DateUtils.isToday(lastFilterTime)) return;


            // Confirming runs three steps in order: FilterUnreadRequest, then the local filter by
            // the same type, then showRecordSelectDialog. The loading dialog is closed on failure,
            // on an isSucceed other than 1, and after the local filter finishes.
            final ChoiceDialog diaLog = ChoiceDialog.create(10, type, reminder, new ChoiceDialog.ConfirmListener() {
                public void onClickOk() {
                    if (activity != null)
                        activity.showLoadingDialog("");

                    FilterUnreadRequest filter = new FilterUnreadRequest(type);
                    ApiClient.getInstance().sendRequest(filter, FilterUnreadResponse.class, new HttpCallback() {
                        @Override
                        public void onResponeStart(String url) {

                        }

                        @Override
                        public void onSuccess(String url, Object obj) {
                            if (obj instanceof FilterUnreadResponse) {
                                FilterUnreadResponse rsp = (FilterUnreadResponse) obj;
                                // Only isSucceed 1 moves on to filtering the local message store.
                                if (rsp.getIsSucceed() == 1) {

                                    MessageDbManager.getInstance().filterByType(type, new MessageDbManager.FilterCallback() {
                                        @Override
                                        public void onFilterOk(int updateTotal) {

                                            // Posted only after the local filter reports back with
                                            // its update count.
                                            EventBusHelper.getInstance().post(new ToggleBox());

                                            if (activity != null) {
                                                activity.dismissLoadingDialog();
                                                // The follow-up dialog needs the activity, so it is
                                                // skipped when activity is null.
                                                showRecordSelectDialog(activity, type, unreadNum);
                                            }



                                        }
                                    });
                                } else if (activity != null) {
                                    activity.dismissLoadingDialog();
                                }
                            }
                        }

                        @Override
                        public void onFailure(String url, Throwable cause, int errorNo, String msg) {

                            // On failure the server message is toasted and nothing is filtered
                            // locally.
                            AppUtils.showToast(msg);
                            if (activity != null)
                                activity.dismissLoadingDialog();
                        }

                        @Override
                        public void onLoading(String url, long count, long current) {

                        }
                    });


                }

                public void onClickCancal() {
                    // Cancelling writes a "yyyy-MM-dd HH:mm" timestamp under the same per-user key
                    // that showFilterDialog checks. The timestamp is only formatted when the
                    // user's gender is 1; otherwise null is what gets saved.
                    UserBaseBean user = TrinkApplication.getInstance().getCurrentUser();
                    String today = null;
                    if (user != null && user.getGender() == 1) {
                        today = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                    }

                    switch (type) {
                        case 1:
                            PrefsStore.getInstance().savePrefString(user.getId() + "_sayHelloMsgFilter", today);
                            break;
                        case 2:
                            PrefsStore.getInstance().savePrefString(user.getId() + "_notImgMsgFilter", today);
                            break;
                        case 3:
                            PrefsStore.getInstance().savePrefString(user.getId() + "_diffprovincesMsgFilter", today);
                            break;
                        case 4:
                            PrefsStore.getInstance().savePrefString(user.getId() + "_notConformAgeMsgFilter", today);
                            break;
                        case 5:
                            PrefsStore.getInstance().savePrefString(user.getId() + "_notVerifyIdentityMsgFilter", today);
                            break;
                    }
                }
            });

            diaLog.setMode(type);

            // The dialog is shown after 500 ms, and only if the activity's current tab id is 4000
            // at that moment. Otherwise it is dropped, with a verbose log when debugging is on.
            // Handler() binds to the calling thread's Looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (activity != null && activity.getCurrentTabId() == 4000)
                        diaLog.show(activity.getSupportFragmentManager());
                    else if (AppLogger.debugEnabled) {
                        AppLogger.verbose("非私信tab无法显示小助手");
                    }
                }
            }, 500);

        }

        /**
         * Confirming sends SetDisturbStateRequest(type, 1) and, without waiting for the reply,
         * sets the matching flag in the cached DisturbBean. The local state therefore changes
         * whatever the server answers.
         */
        static void showRecordSelectDialog(final TrinkBaseActivity activity, final int type, final int unreadNum) {

            String recordReminder = activity.getString(StringRes.str_friendly_reminder);
            String disturNormal = "";
            String optimizedD = "";
            String leastD = "";
            // Options passed to the dialog: the reminder text first, then four empty strings.
            String recordSelect[] = {"" + recordReminder, disturNormal, optimizedD, leastD, ""};
            ChoiceDialog.createWithOptions(9, recordSelect, new ChoiceDialog.ConfirmListener() {
                @Override
                public void onClickOk() {
                    int selectId = type;
                    SetDisturbStateRequest req = new SetDisturbStateRequest(selectId, 1);
                    ApiClient.getInstance().sendRequest(req, SetDisturbStateResponse.class, new HttpCallback() {
                        @Override
                        public void onResponeStart(String url) {

                        }

                        @Override
                        public void onSuccess(String url, Object obj) {

                            if (obj instanceof SetDisturbStateResponse) {
                                SetDisturbStateResponse rsp = (SetDisturbStateResponse) obj;
                                if (rsp.getIsSucceed() == 1) {
                                    // A successful reply shows an empty toast, and a failure shows
                                    // nothing.
                                    AppUtils.showToast("");
                                }
                            }
                        }

                        @Override
                        public void onFailure(String url, Throwable cause, int errorNo, String msg) {

                        }

                        @Override
                        public void onLoading(String url, long count, long current) {

                        }
                    });
                    // Skipped entirely when no config info or no disturb settings are cached.
                    GetConfigInfoResponse reponse = TrinkApplication.getInstance().getConfigInfo();
                    if (reponse != null) {
                        DisturbBean disturbCfg = reponse.getDisturbCfg();
                        if (disturbCfg != null) {
                            // Type selects the flag: 1 helloLetter, 2 noHeadImg, 3 diffProvinces,
                            // 4 noConformAge, 5 noVerifyIdentity. Other values change no flag, but
                            // ToggleBox is still posted.
                            switch (selectId) {
                                case 1:
                                    disturbCfg.setHelloLetter(1);
                                    break;
                                case 2:
                                    disturbCfg.setNoHeadImg(1);
                                    break;
                                case 3:
                                    disturbCfg.setDiffProvinces(1);
                                    break;
                                case 4:
                                    disturbCfg.setNoConformAge(1);
                                    break;
                                case 5:
                                    disturbCfg.setNoVerifyIdentity(1);
                                    break;
                            }
                            reponse.setDisturbCfg(disturbCfg);

                            EventBusHelper.getInstance().post(new ToggleBox());
                        }
                    }


                }

                @Override
                public void onClickCancal() {

                }
            }).show(activity.getSupportFragmentManager());
        }

        /**
         * 有界面的页面点击广告处理
         *
         * @param advert 广告数据
         * @param activity 广告所在页面
         */
        public static void execAdvert(AdvertBean advert, MainTabActivity activity, View adImageView, String appName) {

            // Both arguments are needed: advert feeds toAction and activity hosts every resulting
            // screen, dialog or service.
            if (advert == null || activity == null)
                return;

            // The action code alone picks the branch; url and clickUrl are only read by the
            // branches that use them.
            final int action = toAction(advert);

            AppLogger.debugStatic("action ==============  " + action);

            switch (action) {
                case -1:
                    return;

                case Action.WEB:

                    // 落地页链接
                    String url = advert.getUrl();
                    // The landing url is passed as is, with appName as the title.
                    activity.showWebViewActivity(url, "advertUrl", appName);
                    // 广告点击链接
                    String clickUrl = advert.getClickUrl();
                    if (!StringUtils.isEmpty(clickUrl)) {
                        // 广告点击统计
                        ApiClient.getInstance().cancelByUrl(clickUrl);
                    }
                    break;

                case Action.DOWNLOAD:  // app下载

                    // 无需打开浏览器，启动 Service 下载
                    String downloadUrl = advert.getUrl();
                    // An empty url starts no download; otherwise the trimmed url travels in the
                    // "url" extra.
                    if (!StringUtils.isEmpty(downloadUrl)) {
                        Intent service = new Intent(activity, DownloadService.class);
                        service.putExtra("url", downloadUrl.trim());
                        activity.startService(service);
                    }
                    break;

                case Action.AVOID_DISTURB:  // 免打扰

                    // This action has no effect in this method.
                    break;

                case Action.MSG_HELPER:  // 小助手

                    CustomLayoutDialog.obtain(5, false).showIfNeeded(activity.getSupportFragmentManager());

                    break;

                case Action.COMPLETE_INFO:

                    Intent params = new Intent(activity, PerfectInformationToLetter.class);
                    // The current user object travels in the "userBase_key" extra.
                    params.putExtra("userBase_key", TrinkApplication.getInstance().getCurrentUser());
                    activity.startActivity(params);

                    break;

                case Action.SAY_HELLO_MSG_FILTER:
                    // Each filter case follows the same two-step count: the specific unread count
                    // first, then the total unread count only if the first is above 0. The
                    // reminder is formatted with (total, specific), and showFilterDialog gets the
                    // filter type 1–5 that matches the advert's type. For example, if
                    // countUnreadVideoChat gives 3 and countTotalUnread gives 20, the reminder is
                    // formatted with 20 and 3, and showFilterDialog(activity, 1, reminder, 3)
                    // runs.
                    final MessageDbManager db = MessageDbManager.getInstance();
                    db.countUnreadVideoChat(new MessageDbManager.ResultCallback<Integer>() {
                        @Override
                        public void callBack(final Integer unreadResult) {
                            // Zero means there is nothing to filter, so no dialog appears.
                            if(unreadResult > 0) {

                                db.countTotalUnread(new MessageDbManager.ResultCallback<Integer>() {
                                    @Override
                                    public void callBack(Integer totalResult) {
                                        final String reminder = activity.getString(StringRes.filter_msg_sayhi, totalResult, unreadResult);
                                        showFilterDialog(activity, 1, reminder, unreadResult);
                                    }
                                });
                            }

                        }
                    });

                    break;
                case Action.NOT_IMG_MSG_FILTER:
                    // Same flow as the greeting filter, using the no-head-image count and filter
                    // type 2.
                    final MessageDbManager db1 = MessageDbManager.getInstance();
                    db1.countUnreadNoHeadImg(new MessageDbManager.ResultCallback<Integer>() {
                        @Override
                        public void callBack(final Integer unreadResult) {
                            if(unreadResult > 0) {

                                db1.countTotalUnread(new MessageDbManager.ResultCallback<Integer>() {
                                    @Override
                                    public void callBack(Integer totalResult) {
                                        final String reminder = activity.getString(StringRes.filter_msg_no_head, totalResult, unreadResult);
                                        showFilterDialog(activity, 2, reminder, unreadResult);
                                    }
                                });
                            }

                        }
                    });
                    break;

                case Action.DIFFPROVINCES_MSG_FILTER:
                    // Same flow, using the different-province count and filter type 3.
                    final MessageDbManager db2 = MessageDbManager.getInstance();
                    db2.countUnreadDiffProvinces(new MessageDbManager.ResultCallback<Integer>() {
                        @Override
                        public void callBack(final Integer unreadResult) {
                            if(unreadResult > 0) {

                                db2.countTotalUnread(new MessageDbManager.ResultCallback<Integer>() {
                                    @Override
                                    public void callBack(Integer totalResult) {
                                        final String reminder = activity.getString(StringRes.filter_msg_diff_provinces, totalResult, unreadResult);
                                        showFilterDialog(activity, 3, reminder, unreadResult);
                                    }
                                });
                            }

                        }
                    });
                    break;

                case Action.NOT_CONFORM_AGE_MSG_FILTER:
                    // Same flow, using the non-conforming-age count and filter type 4.
                    final MessageDbManager db3 = MessageDbManager.getInstance();
                    db3.countUnreadNoConformAge(new MessageDbManager.ResultCallback<Integer>() {
                        @Override
                        public void callBack(final Integer unreadResult) {
                            if(unreadResult > 0) {

                                db3.countTotalUnread(new MessageDbManager.ResultCallback<Integer>() {
                                    @Override
                                    public void callBack(Integer totalResult) {
                                        final String reminder = activity.getString(StringRes.filter_msg_no_conform_age, totalResult, unreadResult);
                                        showFilterDialog(activity, 4, reminder, unreadResult);
                                    }
                                });
                            }

                        }
                    });
                    break;

                case Action.NOT_VERIFY_IDENTITY_MSG_FILTER:
                    // Same flow, using the unverified-identity count and filter type 5.
                    final MessageDbManager db4 = MessageDbManager.getInstance();
                    db4.countUnreadNoVerifyIdentity(new MessageDbManager.ResultCallback<Integer>() {
                        @Override
                        public void callBack(final Integer unreadResult) {
                            if(unreadResult > 0) {

                                db4.countTotalUnread(new MessageDbManager.ResultCallback<Integer>() {
                                    @Override
                                    public void callBack(Integer totalResult) {
                                        final String reminder = activity.getString(StringRes.filter_msg_no_verify_id, totalResult, unreadResult);
                                        showFilterDialog(activity, 5, reminder, unreadResult);
                                    }
                                });
                            }

                        }
                    });
                    break;

                case Action.UPLOAD_VOICE:

                    // Only two analytics events are reported; nothing is opened.
                    UmsAgent.reportEvent(TrinkApplication.getInstance(), "adVoiceChoiceGo");
                    UmsAgent.reportEvent(TrinkApplication.getInstance(), "adVoiceClickCount");

                    break;
            }

        }

        /**
         * id picks the feature, and type refines it only for id 1 and id 6. For example, id 6 with
         * type 3 gives DIFFPROVINCES_MSG_FILTER (8). Id 1 with type 3, id 6 with type 9, or id 9
         * each fall through to NOT_SUPPORT (-1).
         */
        private static int toAction(AdvertBean advert) {
            int result = Action.NOT_SUPPORT;

            int id = advert.getId();
            int type = advert.getType();
            if (id == 1) {               // 首页banner
                if (type == 1) {         // 网页
                    result = Action.WEB;
                } else if (type == 2) {  // 跳转下载
                    result = Action.DOWNLOAD;
                }
            } else if (id == 2) {        // 消息小助手
                result = Action.MSG_HELPER;
            } else if (id == 3) {        // 免打扰
                result = Action.AVOID_DISTURB;
            } else if (id == 4) {      // 完善个人资料
                result = Action.COMPLETE_INFO;
            } else if (id == 5) {      // 推荐用户
                result = Action.RECOMMEND_USERS;
            } else if (id == 6) {        // 消息中心
                if (type == 1) {         // 打招呼
                    result = Action.SAY_HELLO_MSG_FILTER;
                } else if (type == 2) {  // 没有头像
                    result = Action.NOT_IMG_MSG_FILTER;
                } else if (type == 3) {  // 异地
                    result = Action.DIFFPROVINCES_MSG_FILTER;
                } else if (type == 4) {  // 年龄
                    result = Action.NOT_CONFORM_AGE_MSG_FILTER;
                } else if (type == 5) {  // 认证
                    result = Action.NOT_VERIFY_IDENTITY_MSG_FILTER;
                }
            } else if (id == 7) {    // 录音添加声缘
                result = Action.UPLOAD_VOICE;
            } else if (id == 8) {           // 控制是否可以上传语音
                result = Action.INTERCEPT_VOICE;
            } else if (id == 10) {    // 帮助
                result = Action.SHOW_HELP;
            } else if (id == 11) {           // 充值礼包
                result = Action.SHOW_PAY_GIFT_BAG;
            }

            return result;
        }

        /**
         * 展示广告图片
         *
         * @param advert 广告数据
         * @param adImageView 广告图片
         */
        public static void bindAdView(AdvertBean advert, final View adImageView, int defaultHeight) {

            // Without a view there is nothing to show or hide, so even the view-count call is
            // skipped.
            if (adImageView == null)
                return;

            int adImageWidth;

            int adImageHeight = 0;

            if (advert != null) {
                String imgUrl = advert.getImgUrl();

                if (!StringUtils.isEmpty(imgUrl)) {
                    adImageWidth = adImageView.getWidth();
                    adImageHeight = adImageView.getHeight();
                    // A view that has not been laid out yet reports 0, so the caller's
                    // defaultHeight and the stored screen width are used instead. For example, an
                    // unmeasured view with defaultHeight 300 on a 1080-pixel-wide screen requests
                    // a 1080×300 image.
                    if (adImageHeight == 0 || adImageWidth == 0) {
                        adImageHeight = defaultHeight;
                        adImageWidth = PrefsStore.getInstance().getScreenWidth();
                    }

                    String pvUrl = advert.getOnLoadUrl();
                    if (!StringUtils.isEmpty(pvUrl)) {
                        // 广告展现统计
                        ApiClient.getInstance().cancelByUrl(pvUrl);
                    }
                    adImageView.setVisibility(View.VISIBLE);
                    adImageView.setTag(imgUrl);

                    // An ImageView receives the image through the display helper. Any other view
                    // gets the loaded bitmap as a filtered background. A load error leaves the
                    // view unchanged, though it has already been made visible.
                    if (adImageView instanceof ImageView) {
                        TrinkApplication.getInstance().getBitmapDataHelper().display(imgUrl,
                                ImageDisplayHelper.forView(adImageView), adImageWidth, adImageHeight);
                    } else {
                        TrinkApplication.getInstance().getBitmapDataHelper().loadWithListener(imgUrl, new ImageLoader.ImageLoadListener() {
                            @SuppressWarnings("deprecation")
                            public void onResponse(ImageLoader.ImageResponse param, boolean isFromCache) {
                                Bitmap response = param.getBitmap();
                                if (response != null && adImageView != null) {
                                    BitmapDrawable bmpDrawable = new BitmapDrawable(response);
                                    bmpDrawable.setFilterBitmap(true);
                                    adImageView.setBackgroundDrawable(bmpDrawable);
                                }
                            }

                            public void onErrorResponse(NetworkError error) {
                            }
                        }, adImageWidth, adImageHeight);
                    }
                } else {
                    // An empty image URL hides the view, and a null advert does the same below.
                    adImageView.setVisibility(View.GONE);
                }
            } else {
                adImageView.setVisibility(View.GONE);
            }
        }
    }


}
