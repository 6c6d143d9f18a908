/*
 * Hosts a web page in an activity and gives its JavaScript a set of native methods, reached
 * through the global name returned by getJsInterfaceName. Through these the page can read platform
 * values, open other screens, send a greeting request, upload pictures and recorded voice, and
 * play back the last recording. Calls from the page arrive on the WebView bridge thread rather
 * than the UI thread, so methods that touch views, dialogs or the web view pass their work to
 * uiHandler or runOnUiThread. Native code answers the page by building "javascript:" URLs in
 * formatJsMethod and loading them through loadingJsUrl. Recording and playback share the dialog,
 * playSound, mAudioManager and audioStatus fields. recordVoice creates the dialog, registers for
 * events and calls initPlay; the record-finished event then uploads the voice, playVoice plays it
 * back, and onDestroy stops and releases the player.
 */
package com.brividor.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.brividor.AnimRes;
import com.brividor.StyleIds;
import com.brividor.DrawableIds;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.callback.MediaPlayerListener;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment.LeftClickListener;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment.LeftSecondClickListener;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment.RightClickListener;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.util.AudioPlayer;
import com.brividor.baseBaseUi.base.util.ViewUtils;
import com.brividor.baseBaseUi.base.util.file.FileNameUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.callback2.NetworkStateChecker;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.widget.ImagePickerDialog.ImageAddListener;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.accountdb.MessageDbManager;
import com.brividor.event.RecordFinishedEvent;
import com.brividor.event.SpareHolderS;
import com.brividor.event.SpareHolderU;
import com.brividor.event.TextHolder;
import com.brividor.r.reflect.JsonConverter;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.MsgBoxBean;
import com.brividor.model.bean.PlatformInfoBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.request.SayHelloRequest;
import com.brividor.model.request.UploadImgRequest;
import com.brividor.model.request.UploadVoiceRequest;
import com.brividor.model.response.SayHelloResponse;
import com.brividor.model.response.UploadImgResponse;
import com.brividor.model.response.UploadVoiceResponse;
import com.brividor.network.ApiClient;
import com.brividor.service.DownloadService;
import com.brividor.ui.BaseWebActivity;
import com.brividor.ui.fragment.MessageContenFragment;
import com.brividor.util.EventBusHelper;
import com.brividor.util.voice.VoiceFileCache;
import com.brividor.util.prefs.PrefsStore;
import com.brividor.widget.RecordVoiceDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the audio focus listener so that a playing recording stops when another app takes
 * audio focus.
 */
public class AppWebViewActivity extends BaseWebActivity implements AudioManager.OnAudioFocusChangeListener{
    
    /**
     * Fallback title for updateTitle, used when the page supplies none; onCreate sets it to a
     * fixed string resource.
     */
    private String mTitle = null;
    private ActionBarFragment actionBarFragment;
    
    /**
     * 播放状态 及 默认状态
     */
    public static final int AUDIO_PLAY = 1;
    public static final int AUDIO_PAUSE = 2;
    public static final int AUDIO_STOP = 3;
    /**
     * Playback state: play and reStart set it to AUDIO_PLAY, and stop resets it to AUDIO_STOP only
     * when a player exists; onAudioFocusChange reads it to decide whether to stop.
     */
    private int audioStatus = AUDIO_STOP;
    
    /**
     * Created on the first recordVoice call and reused after that; a non-null value also means
     * this activity is registered on the event bus, which onDestroy checks before unregistering.
     */
    private RecordVoiceDialog dialog ;
    /**
     * A single Toast reused by noticeAudioMsg, so a new message replaces the text on screen
     * instead of queueing another toast.
     */
    private Toast toastRemaining;
    /**
     * Suffix joined to the current user's id to form the key a recording is stored under;
     * recordVoice and playVoice must build the same key so that playback finds the file.
     */
    private String VOICENAMEKEY = "activity520";
    
    /**
     * Holds the most recent record-finished event that was delivered to this activity.
     */
    private RecordFinishedEvent recordEvent;
    /**
     * Null until initPlay runs, which only recordVoice triggers, so every playback helper checks
     * for null before using it.
     */
    private AudioPlayer playSound;
    /**
     * Set only in initPlay, so onStart requests audio focus only on starts that come after a
     * recording has begun in this activity.
     */
    private AudioManager mAudioManager;
    
    protected View loading;
    /**
     * Value of the "from_key" extra: "advertUrl" makes onDestroy post two events, and "pushWapUrl"
     * selects the slide-out exit animation.
     */
    private String fromTag = null;
    
    @Override
    public String getUrl() {
        // Returns the "url" extra of the starting intent, or null when the intent carries none.
        return getIntent().getStringExtra("url");
    }
    
    /**
     * Parses memberJson as an object, reads the value under "userBase_key" as text and converts
     * that text into a UserBaseBean. Returns null for empty input or when the outer JSON fails to
     * parse. A missing key gives an empty string, which is passed to the converter as it is.
     */
    private UserBaseBean analysisGetMemberInfo(String memberJson){
        UserBaseBean userbase = null;
        if(StringUtils.isEmpty(memberJson)){
            return userbase;
        }

        try {
            JSONObject resposeJsonObj = new JSONObject(memberJson);
            JsonConverter converter = new JsonConverter();
            
            // optString returns a nested object as its JSON text, so a member stored either as a
            // string or as an object reaches the converter as JSON text.
            String userBaseKey = resposeJsonObj.optString("userBase_key");
            userbase = converter.fromJson(userBaseKey, UserBaseBean.class);
            
        } catch (JSONException e) {
            e.printStackTrace();
            // The parse error is shown only when debug logging is on; otherwise the caller just
            // receives null.
            if (AppLogger.debugEnabled) {
                AppUtils.showToast("" +
                    getString(StringRes.str_error_parsing_member_information));
            }
        }
        
        return userbase;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be in the layout that super.onCreate sets, because the calls that
        // follow use it without a null check.
        actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
                .findFragmentById(ViewResourceIds.action_bar_fragment);
        actionBarFragment.setLeftIcon(DrawableIds.btn_back_selector,
                new LeftClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmsAgent.reportEvent(mContext, "btnBack");
                        onBackPressed();
                    }
                });
        // Refresh reloads the web view's current URL, not the intent's URL, so a page reached by
        // navigation inside the view is reloaded in place; an empty URL is skipped.
        actionBarFragment.setRightIcon(DrawableIds.btn_refresh_selector, new RightClickListener() {
            
            @Override
            public void onClick(View v) {
                UmsAgent.reportEvent(mContext, "btnRefresh");
                if(webview != null){
                    String url = webview.getUrl();
                    if(!StringUtils.isEmpty(url)){
                        webview.loadUrl(url);
                    }
                }
            }
        });
        // 获取从哪个地方跳转过来标识
        fromTag = getIntent().getStringExtra("from_key");
        
        mTitle = getIntent().getStringExtra("title_key");
        mTitle = getString(StringRes.str_frog_net_love);// 固定标题为交友网
        
        // View that show_loading and hide_loading toggle; both touch the view, so they belong on
        // the UI thread.
        loading = findViewById(ViewResourceIds.loading);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The two events are posted only for pages opened with from_key "advertUrl".
        if ("advertUrl".equals(fromTag)) {
            EventBusHelper.getInstance().post(new SpareHolderS());
            EventBusHelper.getInstance().post(new SpareHolderU());
        }
        
        // A non-null dialog means recordVoice registered this activity, so unregistering happens
        // only when registration happened.
        if(dialog != null){
            EventBusHelper.getInstance().unregister(this);
        }
        
        // Gives up the focus that onStart requested; mAudioManager stays null if playback was
        // never set up.
        if (null != mAudioManager) {
            mAudioManager.abandonAudioFocus(this);
        }
        
        // stop also runs the page's "playComplete" callback before the player is stopped, and
        // release then frees the player.
        stop();
        release();
    }
    
    /**
     * 销毁动画
     */
    private void dispearAnimationSet() {
        // Only pages opened with from_key "pushWapUrl" replace the default exit with a slide to
        // the right; the call has to follow finish() to apply to that transition.
        if ("pushWapUrl".equals(fromTag)) {
            if (Build.VERSION.SDK_INT > 4) {
                super.overridePendingTransition(0, AnimRes.out_to_right);
            }
        }
    }
    
    @JavascriptInterface
    @Override
    public void onClosePage() {
        // Lets the page close the activity directly, without the exit animation that onBackPressed
        // applies.
        finish();
    }
    
    /**
     * Picks the title in order: the page's title, then mTitle, then the app name resource. For
     * example, an empty page title with mTitle set shows mTitle.
     */
    @Override
    protected void updateTitle(String title) {
        if (actionBarFragment != null) {
            if (!StringUtils.isEmpty(title)) {
                actionBarFragment.setTitleText(title);
            } else if (!StringUtils.isEmpty(mTitle)) {
                actionBarFragment.setTitleText(mTitle);
            } else {
                actionBarFragment.setTitleText(StringRes.app_name);
            }
        }
    }
    
    @JavascriptInterface
    @Override
    public String getEnv(String key) {
        if (StringUtils.isEmpty(key)) {
            return "";
        }
        String result = "";
        PlatformInfoBean platformInfoBean = TrinkApplication.getInstance().getPlatformInfo2();
        if (key.equals("version_key")) {
            result = platformInfoBean.getVersion();
        } else if (key.equals("fid_key")) {
            result = platformInfoBean.getFid();
        } else if (key.equals("platform_key")) {
            result = platformInfoBean.getPlatform();
        } else if (key.equals("product_key")) {
            result = platformInfoBean.getProduct();
        } else if (key.equals("phonetype_key")) {
            result = platformInfoBean.getPhonetype();
        } else if (key.equals("pid_key")) {
            result = platformInfoBean.getPid();
        } else if (key.equals("w_key")) {
            result = platformInfoBean.getW() + "";
        } else if (key.equals("h_key")) {
            result = platformInfoBean.getH() + "";
        } else if (key.equals("systemVersion_key")) {
            result = platformInfoBean.getSystemVersion();
        } else if (key.equals("netType_key")) {
            result = platformInfoBean.getNetType() + "";
        } else if (key.equals("imsi_key")) {
            result = platformInfoBean.getImsi();
        } else if (key.equals("mobileIP_key")) {
            result = platformInfoBean.getMobileIP();
        } else if (key.equals("pkgName_key")) {
            result = platformInfoBean.getPkgName();
        }
        return result;
    }
    
    @JavascriptInterface
    @Override
    public String getPackageName() {
        // Overrides Context.getPackageName and also exposes it to the page; it returns the
        // application's package name.
        return TrinkApplication.getInstance().getPackageName();
    }
    
    @JavascriptInterface
    public void startWebView(final String url){
        // An empty URL is ignored; otherwise the URL is passed under the same "url" extra key that
        // getUrl reads.
        if (!StringUtils.isEmpty(url)) {
            Intent intent = new Intent(mContext, WebViewNewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
           
    }
    
    @JavascriptInterface
    public void enterAdminMessage(String memberJson) {
        if (AppLogger.debugEnabled) {
            AppLogger.trace("enterAdminMessage memberJson " + memberJson);
        }
        if (!StringUtils.isEmpty(memberJson)) {
            UserBaseBean userBase = analysisGetMemberInfo(memberJson);
            if (userBase != null) {
                ArrayList<MsgBoxBean> msgBoxList = new ArrayList<>();
                MsgBoxBean msgBox = new MsgBoxBean();
                // The user is marked read before saving, so the stored message box has isRead 1.
                userBase.setIsRead(1);
                msgBox.setUserBase(userBase);
                msgBoxList.add(msgBox);
                MessageDbManager.getInstance(mContext).saveMessageBoxes(msgBoxList);
                Intent intent = new Intent(mContext, MainTabActivity.class);
                intent.putExtra("userBase_key", userBase);
                intent.putExtra("from_key", "pushNotice");
                startActivity(intent);
                // The bridge runs off the UI thread, so the dialog is dismissed through uiHandler.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                });
            }
        }
    }
    
    @JavascriptInterface
    public void enterMessageList() {
        Intent intent = new Intent(mContext, MainTabActivity.class);
        // The main tab screen receives "showMsgTab" as its from_key value.
        intent.putExtra("from_key", "showMsgTab");
        startActivity(intent);
    }
    
    @JavascriptInterface
    public void enterUserSpace(String uid, String nickName, String thumbnailUrl, boolean sayHello) {
        if (!StringUtils.isEmpty(uid)) {
            UserBaseBean userBase = new UserBaseBean();
            userBase.setId(uid);
            userBase.setNickName(nickName);
            ImageBean imageBean = new ImageBean();
            imageBean.setThumbnailUrl(thumbnailUrl);
            userBase.setImage(imageBean);
            userBase.setSayHello(sayHello);
            // Dismissal is posted to uiHandler for the same bridge-thread reason as in
            // enterAdminMessage.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                }
            });
        }
    }
    
    @JavascriptInterface
    public void event(String eventId) {
        
    }
    
    @JavascriptInterface
    public String imageGet (String val) {
        return null;
    }
    
    @JavascriptInterface
    public void jump2tab(int idx,boolean isRefreshing) {
        
    }
    
    @JavascriptInterface
    public void jump2tabWithUrl(int index,String Url) {
        
    }
    
    protected void hide_loading() {
        ViewUtils.hide(loading);
    }
    
    protected void show_loading() {
        ViewUtils.show(loading);
    }
    
    /**
     * Returns false without posting when there is no network, so a JavaScript callback is dropped
     * while offline. Otherwise the load is posted to the UI thread, where the web view must be
     * used, and true is returned before it runs. True therefore means the load was queued, not
     * that it ran. Any exception from the load is logged.
     */
    protected boolean loadingJsUrl(final String jsUrl) {
        if (!NetworkStateChecker.isNetworkAvailable(mContext)) {
             return false;
        }
        uiHandler.post(new Runnable() {
            
            @Override
            public void run() {
                try {
                    webview.loadUrl(jsUrl);
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        });
        return true;
    }
    
    @JavascriptInterface
    public void showInputBox(String title) {
        
    }
    
    @JavascriptInterface
    public void hideNotice() {
        
    }
    
    @JavascriptInterface
    public void sendSMS(String number,String content) {
        
    }
    
    @JavascriptInterface
    public void nextPersonBtnClickable (String str) {
        
    }

    @JavascriptInterface
    public int isPop () {
       return 0;
    }
    
    @JavascriptInterface
    public boolean isFreshing() {
        return false;
    }
    
    @JavascriptInterface
    public void switch2ChangePassword () {
        
    }

    @JavascriptInterface
    public void switch2RegisterPage () {
        
    }

    @JavascriptInterface
    public void closePopup () {
        
    }

    @JavascriptInterface
    public void showPopup (String parmer) {
        
    }
    
    @JavascriptInterface
    public void showPage(String userId) {
        
    }
    
    @JavascriptInterface
    public String getDistance(String userId, String userId2) {
        return null;
    }

    @JavascriptInterface
    public String getSayHellos(String userId,int urlVersion) {
        return null;
    }

    @JavascriptInterface
    public void tempAdd(String keyName, String postContent) {
        
    }

    @JavascriptInterface
    public void tempDel(String keyName) {
        
    }
    
    @JavascriptInterface
    public void postEvent(String userId) {
        
    }

    @JavascriptInterface
    public void sayHello(final String uid) {
        if (!StringUtils.isEmpty(uid)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog("");
                    ApiClient.getInstance().sendRequest(new SayHelloRequest(uid, 15),
                            SayHelloResponse.class, new HttpCallback() {

                        @Override
                        public void onSuccess(String apiName, Object object) {
                            // Only responses from the greeting endpoint are handled. An isSucceed
                            // of 0 shows the server message and dismisses the dialog, 1 hands the
                            // dialog a completion message and icon, and any other value leaves the
                            // dialog as it is.
                            if ("/headsetmsg/headsetsayHello".equals(apiName) && object instanceof SayHelloResponse) {
                                SayHelloResponse response = (SayHelloResponse) object;
                                if (response.getIsSucceed() == 0) {
                                    AppUtils.showToast(response.getMsg());
                                    dismissLoadingDialog();
                                }
                                if (response.getIsSucceed() == 1) {
                                    onCompleteLoadingDialog(getResources().getString(StringRes.str_sayed_hello_message),
                                            getResources().getDrawable(DrawableIds.say_hello_completed_icon));
                                }
                            }
                        }

                        @Override
                        public void onResponeStart(final String apiName) {
                            LoadingDialog loadingDialog = getLoadingDialog();
                            if (loadingDialog != null) {
                                // The callback is captured so that a back-press on the loading
                                // dialog can cancel this same request by callback and api name.
                                final HttpCallback callBack = this;
                                loadingDialog.setCancelListener(new LoadingDialog.OnBackCancelListener() {
                                    @Override
                                    public void onBackCancel(DialogInterface dialogInterface) {
                                        if ("/headsetmsg/headsetsayHello".equals(apiName)) {
                                            ApiClient.getInstance().cancelRequest(callBack, apiName);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onLoading(String apiName, long current, long total) {

                        }

                        @Override
                        public void onFailure(String apiName, Throwable t, int errorno, String msg) {
                            // On failure the server message is shown, the dialog is dismissed and
                            // the request is cancelled through the same callback.
                            AppUtils.showToast(msg);
                            dismissLoadingDialog();
                            ApiClient.getInstance().cancelRequest(this, apiName);
                        }
                    });
                }
            });
        }
    }

    @JavascriptInterface
    public void showNote2(String str, String channel, int duration) {
        
    }

    @JavascriptInterface
    public void tempPut(String keyName, String postContent) {
        
    }

    @JavascriptInterface
    public String tempGet(String keyName) {
        return null;
    }

    @JavascriptInterface
    public void mailRead(String userId) {
        
    }

    @JavascriptInterface
    public String getLoaclUserInfo(int index) {
        return null;
    }

    @JavascriptInterface
    public void refresh() {
    }

    @JavascriptInterface
    public void forbidBack(boolean isTrue) {
        
    }

    @JavascriptInterface
    public int getSayhelloNum() {
        return 0;
    }

    @JavascriptInterface
    public void refreshFunction(String str) {
        
    }

    @JavascriptInterface
    public String getWelcome() {
        return null;
    }

    @JavascriptInterface
    public void loadPage(String url,int index) {
        
    }

    @JavascriptInterface
    public void localAdd(String key, String value) {
        
    }

    @JavascriptInterface
    public void localPut(String key, String value) {
        
    }

    @JavascriptInterface
    public String localGet(String key) {
        return null;
    }

    @JavascriptInterface
    public void localDel(String key) {
        
    }

    @JavascriptInterface
    public void setAudio(boolean isTrue) {
        
    }

    @JavascriptInterface
    public String getLastId() {
        return null;
    }

    @JavascriptInterface
    public void logOut() {
        
    }

    @JavascriptInterface
    public String getNextMail(String userId,int index) {
        return null;
    }

    @JavascriptInterface
    public void audioPlay(String url) {
        
    }

    @JavascriptInterface
    public void audioStop() {
        
    }

    @JavascriptInterface
    public void audioDownload(String url) {
        
    }

    @JavascriptInterface
    public void audioUpload(String str) {
        
    }

    @JavascriptInterface
    public boolean startSmsActivity(String phoneNumber, String content) {
        // Any exception from sending returns false to the page; true only means no exception was
        // raised.
        try {
            AppUtils.sendSms(this, phoneNumber, content);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
    
    @JavascriptInterface
    public void show360() {
        
    }

    @JavascriptInterface
    public void destUid(String uid) {
        
    }

    @JavascriptInterface
    public String getClientData() {
        return null;
    }

    @JavascriptInterface
    public int getUnreadMailListNum(int indexId) {
        return 0;
    }

    @JavascriptInterface
    public void clientGoBack(boolean isTrue) {
        
    }

    @JavascriptInterface
    public void setBackFlag(boolean isTrue) {
        
    }
    
    @JavascriptInterface
    public int getNum2(String key) {
        return 0;
    }

    @JavascriptInterface
    public void showAudioInputBox(boolean isSend, String input, String failHint) {
        
    }

    @JavascriptInterface
    public void download(final String title, final String url, final String type) {
        // type must be non-null. Only "install" starts the download service with the URL; any
        // other type shows a toast on the UI thread.
        if (!type.equals("install")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showToast("" + getString(StringRes.str_version_cannot_be_processed));
                }
            });
        } else {
            Intent intent = new Intent(mContext, DownloadService.class);
            intent.putExtra("url", url);
            startService(intent);
        }
    }

    @JavascriptInterface
    public void uploadImg(final int albumType) {
        // Opens the single-picture picker. Once a path is chosen, the file is streamed up with the
        // page's album type. The loading dialog appears when the upload endpoint starts, and both
        // success and failure dismiss it. A missing file only prints the error.
        showInsertSinglePictureDialog(new ImageAddListener() {
            @Override
            public void onAddImageFinish(String imagePath, Bitmap bitmap) {
                if (!StringUtils.isEmpty(imagePath)) {
                    // The file name taken from the path is sent together with the stream, and the
                    // open stream is handed to the request.
                    String fileName = FileNameUtils.getFileName(imagePath);
                    FileInputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(new File(imagePath));
                        ApiClient.getInstance().sendRequest(
                            new UploadImgRequest(albumType, inputStream, fileName), UploadImgResponse.class,
                            new HttpCallback() {
                                @Override
                                public void onSuccess(String apiName, Object object) {
                                    dismissLoadingDialog();
                                    if (object instanceof UploadImgResponse) {
                                        UploadImgResponse response = (UploadImgResponse) object;
                                        if (response != null) {
                                            // A response without an image ends quietly, because
                                            // the dialog has already been dismissed above.
                                            if (response.getImage() == null) {
                                                return;
                                            }
                                            ImageBean imageBean = response.getImage();
                                            if (imageBean != null) {
                                                // 相册类型为 1 或 3 时同时更新当前用户的图片
                                                if (albumType == 1
                                                    || albumType == 3) {
                                                    UserBaseBean userBean = TrinkApplication.getInstance().getCurrentUser();
                                                    if (userBean != null) {
                                                        userBean.setImage(imageBean);
                                                    }
                                                }
                                                AppUtils.showToast("" + getString(StringRes.str_pic_up_successfully));
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onResponeStart(String apiName) {
                                    if ("/headsetphoto/headsetuploadImg".equals(apiName)) {
                                        showLoadingDialog("");
                                    }
                                }

                                @Override
                                public void onLoading(String apiName, long current, long total) {
                                }

                                @Override
                                public void onFailure(String apiName, Throwable t, int errorno, String msg) {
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
    
    @JavascriptInterface
    public void uploadUserPortrait() {
        // Opens the cropping picker and uploads the result as album type 1. The upload starts only
        // when a current user exists. On success it updates the user's image in memory and the
        // saved thumbnail URL, then shows a toast; on failure it shows a failure toast.
        showInsertCropHeadImageDialog(new ImageAddListener() {
            @Override
            public void onAddImageFinish(String imagePath, Bitmap bitmap) {
                if (!StringUtils.isEmpty(imagePath)) {
                    UserBaseBean userBean = TrinkApplication.getInstance().getCurrentUser();
                    if (userBean == null) {
                        return;
                    }
                    FileInputStream inputStream = null;
                    String fileName = FileNameUtils.getFileName(imagePath);
                    try {
                        inputStream = new FileInputStream(new File(imagePath));
                        ApiClient.getInstance().sendRequest(
                            new UploadImgRequest(1, inputStream, fileName),
                            UploadImgResponse.class, new HttpCallback() {
                                @Override
                                public void onSuccess(String apiName, Object object) {
                                    dismissLoadingDialog();
                                    // The dialog is dismissed first, so every early return below
                                    // leaves no spinner behind.
                                    if (object == null) {
                                        return;
                                    }
                                    if (object instanceof UploadImgResponse) {
                                        UploadImgResponse response = (UploadImgResponse) object;
                                        if (response != null) {
                                            if (response.getImage() == null) {
                                                return;
                                            }
                                            // 更新头像缓存
                                            ImageBean imageBean = response.getImage();
                                            if (imageBean != null) {
                                                UserBaseBean userBean = TrinkApplication.getInstance().getCurrentUser();
                                                if (userBean != null) {
                                                    userBean.setImage(imageBean);
                                                }
                                                // 更新存中图片地址
                                                PrefsStore.getInstance().saveImageUrl(imageBean.getThumbnailUrl());

                                                AppUtils.showToast("" + getString(StringRes.str_avatar_head_suc));
                                                
                                                dismissLoadingDialog();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onResponeStart(String apiName) {
                                    // Unlike uploadImg, the dialog is shown for any api name that
                                    // starts.
                                    showLoadingDialog("");
                                }

                                @Override
                                public void onLoading(String apiName, long current, long total) {

                                }

                                @Override
                                public void onFailure(String apiName, Throwable t, int errorno, String msg) {
                                    AppUtils.showToast("" + getString(StringRes.str_avatar_head_fail));
                                    dismissLoadingDialog();
                                }

                            });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    
    /**
     * 跳转到身份认证页面
     */
    @JavascriptInterface
    public void verifyIdentity() {
        Intent verifyIntent = new Intent(mContext,IdentityAuthActivity.class);
        startActivity(verifyIntent);
        // Finishing right after starting the identity screen means back from that screen does not
        // return to this page.
        finish();
    }
    
    @JavascriptInterface
    public void freshPage() {
        
    }
    
    @JavascriptInterface
    public String getMailList(String userId, int index,int fresh) {
        return null;
    }
    
    @JavascriptInterface
    public String getNoticeTime(String count) {
        return null;
    }
    
    @JavascriptInterface
    public void redirectTpMySpace() {
        
    }
    
    @JavascriptInterface
    public int easylinkPay(String userId) {
        return 0;
    }
    
    @Override
    public String getJsInterfaceName() {
        // The page reaches every @JavascriptInterface method through a global object with this
        // name, so renaming it breaks all calls from the page.
        return "beyond";
    }

    
    /**
     * Builds a "javascript:" URL that calls jsMethod. A null or empty args gives
     * "javascript:fn()"; otherwise each argument is wrapped in single quotes and the arguments are
     * joined by commas. For example, "uploadVoice" with {"a.amr", "v"} gives
     * "javascript:uploadVoice('a.amr','v')".
     */
    protected String formatJsMethod(String jsMethod, String[] args) {
        String url = "";
        // 无参函数
        if (args == null) {
            url = "javascript:" + jsMethod + "()";

        } else {
            String arg = "";
            for (int i = 0; i < args.length; i++) {
                String item = args[i];
                arg += (i == 0 ? "'" + item + "'" : ",'" + item + "'");
            }
            url = "javascript:" + jsMethod + "(" + arg + ")";
        }
        return url;
    }
    
    /**
     * js调用主方法
     * @param jsMethod
     */
    protected boolean runJs(String jsMethod) {
        // Returns loadingJsUrl's result, so false means no network and the call was dropped.
        String url = formatJsMethod(jsMethod, null);
        return loadingJsUrl(url);
    }

    /**
     * js调用主方法
     * @param jsMethod
     * @param args
     */
    protected boolean runJs(String jsMethod, String[] args) {
        // Like the no-argument form, but every argument reaches the page as a quoted string.
        String url = formatJsMethod(jsMethod, args);
        return loadingJsUrl(url);
    }
    
    /**
     * 在父类组装的 url 后追加 comeUid 参数。
     */
    @Override
    protected String urlFormat(boolean isNewLevel, String url) {
        StringBuilder sb = new StringBuilder();
        
        // The '&' added below assumes the parent's result already contains a query string. For
        // example, "...?a=1" with comeUid "42" becomes "...?a=1&comeUid=42".
        String urlFormat = super.urlFormat(isNewLevel, url);
        sb.append(urlFormat);
        
        // Read from a static field on every call, so the value is whatever was last set there; an
        // empty value leaves the parent's URL unchanged.
        String comeUid = MessageContenFragment.come_uid;
        if(!StringUtils.isEmpty(comeUid)) {
            sb.append("&comeUid=");
            sb.append(comeUid);
        }
        
        return sb.toString();
    }
    
    /**
     * 录音完成
     * @param event
     */
    public void onEventMainThread(final RecordFinishedEvent event) {
        // Delivered on the main thread by the event bus once recordVoice has registered this
        // activity. The file is opened and its size measured, then uploaded as "amr" with the
        // event's duration. If the file cannot be opened, the handler returns without uploading.
        recordEvent = event;
        
        if(event.dismissDialog){
            dialog.dismiss();
        }
        
        File file = null;
        InputStream inputStream = null;
        long length = 0;
        try {
            file = new File(recordEvent.filePath);
            inputStream = new FileInputStream(file);
            // For a freshly opened FileInputStream, available() gives the remaining bytes, which
            // here is the file size.
            length = inputStream.available();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            // If available() fails, the size comes from the file itself instead.
            length = file.length();
        }
        
        ApiClient.getInstance().sendRequest(new UploadVoiceRequest(event.duration,inputStream, 
                "amr",length), 
                UploadVoiceResponse.class, new HttpCallback() {
            
            @Override
            public void onSuccess(String apiName, Object object) {
                if(object instanceof UploadVoiceResponse) {
                    UploadVoiceResponse responst = (UploadVoiceResponse)object;
                    String msg = responst.getMsg();
                    int isSucceed = responst.getIsSucceed();
                    if(isSucceed == 1){
                        String voiceUrl = responst.getVoiceUrl();
                        if(!StringUtils.isEmpty(voiceUrl)){
                            // The page receives both the local path and the server URL, so it can
                            // link the local recording to its uploaded copy.
                            runJs("uploadVoice", new String[] { event.filePath, voiceUrl });
                            if(AppLogger.debugEnabled){
                                AppLogger.trace("EventRecordComplete voiceUrl "+voiceUrl+", filePath "+event.filePath);
                            }
                        }
                    }
                    // The server message is shown whether or not the upload succeeded.
                    AppUtils.showToast(msg);
                }
                dismissLoadingDialog();
            }
            
            @Override
            public void onResponeStart(String apiName) {
                showLoadingDialog("");
            }
            
            @Override
            public void onLoading(String apiName, long current, long total) {
                
            }
            
            @Override
            public void onFailure(String apiName, Throwable t, int errorno, String msg) {
                AppUtils.showToast(msg);
                dismissLoadingDialog();
            }
        });
    }
    
    /**
     * 关闭录音对话框
     */
    @JavascriptInterface
    public void stopRecordVoice() {
        // The dialog is null until the first recordVoice call, and closing it is skipped when it
        // is not showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    
    /**
     * 录音
     */
    @JavascriptInterface
    public void recordVoice() {
        // Posted to the UI thread because it creates and shows a dialog. The first call creates
        // the dialog and registers for events; later calls reuse both.
        uiHandler.post(new Runnable() {
            public void run() {
                if (dialog == null) {
                    dialog = new RecordVoiceDialog(AppWebViewActivity.this);
                    EventBusHelper.getInstance().register(AppWebViewActivity.this);
                }
                UserBaseBean user = TrinkApplication.getInstance().getCurrentUser();
                if (user != null) {
                    // Each recording uses the same key for a given user, so a new recording takes
                    // the place of the previous one that playVoice looks up.
                    dialog.startRecord(user.getId() + VOICENAMEKEY);
                    // Rebuilds the player and audio manager on every recording, releasing the
                    // previous player first.
                    initPlay();
                }
            }
        });
    }
    
    /**
     * 播放录音
     */
    @JavascriptInterface
    public void playVoice() {
        // Looks up the stored path for the user's recording key. If a path is found but the file
        // is gone, it shows a toast and stops. Any current playback is stopped before the new one
        // starts, so the page receives "playComplete" before "startPlay".
        UserBaseBean user = TrinkApplication.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        String fileName = VoiceFileCache.getInstance().getFilePath(user.getId() + VOICENAMEKEY);
        if (!StringUtils.isEmpty(fileName)) {
            File file = new File(fileName);
            if (!file.exists()) {
                AppUtils.showToast("" + getString(StringRes.str_no_voice_file_found));
                return;
            }
        }
        if (AppLogger.debugEnabled) {
            AppLogger.error("play path = " + fileName);
        }
        if (isPlaying()) {
            stop();
        }
        play(fileName);
        
    }
    
    /**
     * 停止播放
     */
    @JavascriptInterface
    public void stopPlay() {
        stop();
    }
    
    /**
     * With no player, this reports not playing.
     */
    private boolean isPlaying() {
        if (playSound != null) {
            return playSound.isPlaying();
        }
        return false;
    }
    
    /**
     * The page is told "startPlay" and the status becomes AUDIO_PLAY before the null check on the
     * player.
     */
    private void play(String path) {
        runJs("startPlay");
        audioStatus = AUDIO_PLAY;
        if (playSound != null) {
            playSound.play(path);
        }
    }
    
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Permanent or transient focus loss stops playback instead of pausing it. Ducking and
        // focus gains are ignored, so playback is never resumed here.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (audioStatus != AUDIO_STOP) {
                    stop();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
            default:
                break;
        }
    }
    
    /**
     * Text from a TextHolder event is shown through the shared centred toast.
     */
    public void onEventMainThread(TextHolder holder) {
        noticeAudioMsg(holder.text);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Focus is requested for the music stream; mAudioManager is null until initPlay runs.
        if (null != mAudioManager) {
            mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }
    
    /**
     * Resumes the player and marks the state as playing again.
     */
    public void reStart() {
        audioStatus = AUDIO_PLAY;
        if (playSound != null) {
            playSound.resume();
        }
    }
    
    /**
     * Runs the page's "playComplete" callback even when no player exists. Exceptions from stopping
     * are swallowed and printed only in debug builds. This method is reached from onDestroy, focus
     * loss, completion, error and playVoice.
     */
    private void stop() {
        runJs("playComplete");
        if (playSound != null) {
            try {
                playSound.stop();
            } catch (Exception e) {
                if (AppLogger.debugEnabled) {
                    e.printStackTrace();
                }
            }
            audioStatus = AUDIO_STOP;
        }
    }
    
    /**
     * playSound keeps its reference after release; initPlay releases the old player before it
     * creates a new one.
     */
    private void release() {
        if (playSound != null) {
            playSound.release();
        }
    }
    
    private void noticeAudioMsg(String msg) {
        // The first call creates a short toast centred on screen; later calls change its text and
        // show it again.
        if (toastRemaining == null) {
            toastRemaining = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
            toastRemaining.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toastRemaining.setText(msg);
        }
        toastRemaining.show();
    }
    
    @Override
    public void onBackPressed() {
        // While the web view has history, back moves one page back and also adds a second left
        // button labelled close, which finishes the activity directly. With no history, back
        // finishes the activity with the exit animation.
        if (webview != null && webview.canGoBack()) {
            if (actionBarFragment != null) {
                actionBarFragment.setLeftSecondTextAppearance(StyleIds.title_bar_left2_btn_style);
                actionBarFragment.setLeftSecondText("" + getString(StringRes.str_close), new LeftSecondClickListener() {

                    @Override
                    public void onClick(View v) {
                        // finish comes first so that the exit animation applies to the transition
                        // it starts.
                        finish();
                        dispearAnimationSet();
                    }
                });
            }
            webview.goBack();
        } else {
            finish();
            dispearAnimationSet();
        }
    }
    
    public void initPlay() {
        // The audio manager is fetched here, and onStart and onDestroy use it for focus.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        release();
        playSound = new AudioPlayer();
        playSound.setListener(new MediaPlayerListener() {
            
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return false;
            }
            
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
            }
            
            // Finishing playback runs stop, which also notifies the page.
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
            
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // After an error the player is stopped and released; returning false leaves the
                // error as not handled by the listener.
                stop();
                release();
                return false;
            }
            
            @Override
            public void rebackDefaultStatus() {
            }
        });
    }
}
