/*
 * Maps each server endpoint to one method that builds the API path, picks a callback and hands the
 * request to RequestSender, or to HttpManager.post for multipart uploads whose task is kept so it
 * can be cancelled. Most methods route the caller's callback through wrapCallback. Its wrapper
 * strips a '.do' suffix, applies shared side effects (login session setup, user refresh, say-hello
 * bookkeeping, error broadcasts) and then forwards the event. Requests are tagged with a key built
 * from the callback's class name and the path, and that key ties sending to cancelRequest and
 * cancelCallback. After a login succeeds, onLoginSuccess resets the session and fires
 * getConfigInfo and getThirdPayConfig, whose own callbacks store their results on the application
 * object.
 */
package com.brividor.network;

import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import com.brividor.TrinkApplication;
import com.brividor.accountdb.AccountDbManager;
import com.brividor.accountdb.MessageDbManager;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.file.FileNameUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.callback2.HttpManager;
import com.brividor.baseBaseUi.base.callback2.HttpTask;
import com.brividor.baseBaseUi.base.callback2.RequestParams;
import com.brividor.baseBaseUi.base.callback2.RequestSender;
import com.brividor.baseBaseUi.base.util.date.DateUtils;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.event.PushRecord;
import com.brividor.event.SpareHolderL;
import com.brividor.network.core.Request;
import com.brividor.r.reflect.JsonConverter;
import com.brividor.json.reflect.type.TypeReference;
import com.brividor.model.bean.OtherBean;
import com.brividor.model.bean.PlatformInfoBean;
import com.brividor.model.bean.PushCfgBean;
import com.brividor.model.bean.UserBean;
import com.brividor.model.db.AccountInfo;
import com.brividor.model.db.DBTask;
import com.brividor.model.request.BatchSayHelloRequest;
import com.brividor.model.request.CanFollowRequest;
import com.brividor.model.request.CancelBlackListRequest;
import com.brividor.model.request.CancelVideoRequest;
import com.brividor.model.request.CardPayOrderRequest;
import com.brividor.model.request.ChatSendImageRequest;
import com.brividor.model.request.ChatingConfirmGiveGiftRequest;
import com.brividor.model.request.ChatingSendGiftRequest;
import com.brividor.model.request.DelNoticeRequest;
import com.brividor.model.request.DeleteImgRequest;
import com.brividor.model.request.DeleteMsgRequest;
import com.brividor.model.request.DragBlackListRequest;
import com.brividor.model.request.EvaluateRequest;
import com.brividor.model.request.FacebookBindRequest;
import com.brividor.model.request.FilterUnreadRequest;
import com.brividor.model.request.FindBindNumRequest;
import com.brividor.model.request.FirebaseUploadTokenRequest;
import com.brividor.model.request.FollowRequest;
import com.brividor.model.request.GetCharmRequest;
import com.brividor.model.request.GetFollowListRequest;
import com.brividor.model.request.GetLoopMsgRequest;
import com.brividor.model.request.GetMsgBoxListRequest;
import com.brividor.model.request.GetMsgListRequest;
import com.brividor.model.request.GetMsgNoticeRequest;
import com.brividor.model.request.GetMsgQARequest;
import com.brividor.model.request.GetNearbyUserRequest;
import com.brividor.model.request.GetRecentlyVisitorRequest;
import com.brividor.model.request.GetSeeMeListRequest;
import com.brividor.model.request.GetVerifyCodeRequest;
import com.brividor.model.request.GetYuanfenRequest;
import com.brividor.model.request.GiftWithDrawRequest;
import com.brividor.model.request.GirlGiftWdForRequest;
import com.brividor.model.request.GoogleBindRequest;
import com.brividor.model.request.GoogleCallbackRequest;
import com.brividor.model.request.GoogleLoginRequest;
import com.brividor.model.request.GoogleOrderRequest;
import com.brividor.model.request.IsPayRequest;
import com.brividor.model.request.LoginFbRequest;
import com.brividor.model.request.LoginRequest;
import com.brividor.model.request.MatchLikeRequest;
import com.brividor.model.request.ModifyPwdRequest;
import com.brividor.model.request.OnlinePlayCommentRequest;
import com.brividor.model.request.OnlinePlayDetailsRequest;
import com.brividor.model.request.OnlinePlayPraiseRequest;
import com.brividor.model.request.OnlinePrivatePraiseRequest;
import com.brividor.model.request.PagingRequest;
import com.brividor.model.request.PaySecondLevelRequest;
import com.brividor.model.request.PrivatePhotoRequest;
import com.brividor.model.request.RegisterRequest;
import com.brividor.model.request.ReportRequest;
import com.brividor.model.request.SayHelloRequest;
import com.brividor.model.request.SendGiftRequest;
import com.brividor.model.request.SendMsgAnswerRequest;
import com.brividor.model.request.SendMsgRequest;
import com.brividor.model.request.SendVoiceMsgRequest;
import com.brividor.model.request.ServiceConfigRequest;
import com.brividor.model.request.SetDisturbStateRequest;
import com.brividor.model.request.SmsCodeGetRequest;
import com.brividor.model.request.UpdateNoticeRequest;
import com.brividor.model.request.UploadClientIdRequest;
import com.brividor.model.request.UploadComplaRequest;
import com.brividor.model.request.UploadFeedbackRequest;
import com.brividor.model.request.UploadImgRequest;
import com.brividor.model.request.UploadMyInfoRequest;
import com.brividor.model.request.UploadVoiceRequest;
import com.brividor.model.request.UserInfoRequest;
import com.brividor.model.request.UserMobileLoginRequest;
import com.brividor.model.request.VerifyIdentityRequest;
import com.brividor.model.request.VerifyPhoneRequest;
import com.brividor.model.request.VideoCanTalkTimeRequest;
import com.brividor.model.request.VideoChatAcceptRequest;
import com.brividor.model.request.VideoChatCancelRequest;
import com.brividor.model.request.VideoChatEndRequest;
import com.brividor.model.request.VideoChatLaunchRequest;
import com.brividor.model.request.VideoChatRefuseRequest;
import com.brividor.model.request.VideoHistoryRequest;
import com.brividor.model.request.VideoPlayRequest;
import com.brividor.model.request.VoiceInvitationCancelRequest;
import com.brividor.model.response.BatchSayHelloResponse;
import com.brividor.model.response.BuyPaymentInfoResponse;
import com.brividor.model.response.CanFollowResponse;
import com.brividor.model.response.CancelBlackListResponse;
import com.brividor.model.response.CardPayOrderResponse;
import com.brividor.model.response.ChatingSendGiftResponse;
import com.brividor.model.response.CheckVersionResponse;
import com.brividor.model.response.DelNoticeResponse;
import com.brividor.model.response.DeleteImgResponse;
import com.brividor.model.response.DeleteMsgResponse;
import com.brividor.model.response.DragBlackListResponse;
import com.brividor.model.response.FaceBookBindResponse;
import com.brividor.model.response.FilterUnreadResponse;
import com.brividor.model.response.FindBindNumResponse;
import com.brividor.model.response.FollowResponse;
import com.brividor.model.response.GetCharmResponse;
import com.brividor.model.response.GetConfigInfoResponse;
import com.brividor.model.response.GetFollowListResponse;
import com.brividor.model.response.GetGiftsResponse;
import com.brividor.model.response.GetLoopMsgResponse;
import com.brividor.model.response.GetMsgBoxListResponse;
import com.brividor.model.response.GetMsgListResponse;
import com.brividor.model.response.GetMsgNoticeResponse;
import com.brividor.model.response.GetMsgQAResponse;
import com.brividor.model.response.GetNearbyUserResponse;
import com.brividor.model.response.GetPwdResponse;
import com.brividor.model.response.GetReceiveGiftsResponse;
import com.brividor.model.response.GetRecentlyVisitor;
import com.brividor.model.response.GetSeeMeListResponse;
import com.brividor.model.response.GetSendGiftsResponse;
import com.brividor.model.response.GetVerifyCodeResponse;
import com.brividor.model.response.GetYuanfenResponse;
import com.brividor.model.response.GiftLoopMsgResponse;
import com.brividor.model.response.GiftWithDrawResponse;
import com.brividor.model.response.GirlGiftWithDrawResponse;
import com.brividor.model.response.GoogleCallbackResponse;
import com.brividor.model.response.GoogleOrderResponse;
import com.brividor.model.response.InitAppResponse;
import com.brividor.model.response.IsPayResponse;
import com.brividor.model.response.MatchingResponse;
import com.brividor.model.response.MeInformResponse;
import com.brividor.model.response.ModifyPwdResponse;
import com.brividor.model.response.MyInfoResponse;
import com.brividor.model.response.OnlinePlayDetailsResponse;
import com.brividor.model.response.OnlinePlayResponse;
import com.brividor.model.response.OnlinePrivateResponse;
import com.brividor.model.response.PaySecondLevelResponse;
import com.brividor.model.response.PrivatePhotoResponse;
import com.brividor.model.response.RedWrapMyselfResponse;
import com.brividor.model.response.ReportResponse;
import com.brividor.model.response.ReturnMsgResponse;
import com.brividor.model.response.SayHelloResponse;
import com.brividor.model.response.SayHiPopupDataResponse;
import com.brividor.model.response.SendGiftResponse;
import com.brividor.model.response.SendMsgAnswerResponse;
import com.brividor.model.response.SendMsgResponse;
import com.brividor.model.response.SendVoiceMsgResponse;
import com.brividor.model.response.ServiceConfigResponse;
import com.brividor.model.response.SetDisturbStateResponse;
import com.brividor.model.response.UploadImgResponse;
import com.brividor.model.response.UploadMyInfoResponse;
import com.brividor.model.response.UploadVoiceResponse;
import com.brividor.model.response.UserInfoResponse;
import com.brividor.model.response.UserReturnResponse;
import com.brividor.model.response.VerifyIdentityResponse;
import com.brividor.model.response.VerifyPhoneResponse;
import com.brividor.model.response.VideoCanTalkTimeResponse;
import com.brividor.model.response.VideoChatAcceptResponse;
import com.brividor.model.response.VideoChatEndResponse;
import com.brividor.model.response.VideoChatLaunchResponse;
import com.brividor.model.response.VideoHistoryResponse;
import com.brividor.model.response.VideoNotInterResponse;
import com.brividor.model.response.VideoTabUserResponse;
import com.brividor.model.response.WhoLoveMeResponse;
import com.brividor.push.PushInitializer;
import com.brividor.util.EventBusHelper;
import com.brividor.util.prefs.MessageDirChecker;
import com.brividor.util.prefs.PrefsStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides httpManager, four instance fields hold state across requests, and all start null and are
 * created lazily on first use. currentCallback is whatever callback a wrapper was built with or
 * last delivered to. callbacks maps an API path to the first callback registered for it. tasks
 * maps a task key to the HttpTask of a multipart upload. deleteTaskList is a reused scratch list
 * of keys to drop after iterating tasks.
 */
public class ApiClient {

    /**
     * Taken once in the constructor. startRequest, cancelByUrl and the six multipart upload
     * methods use it directly instead of RequestSender.
     */
    private HttpManager httpManager = null;

    //当前回调
    private HttpCallback currentCallback = null;
    //回调缓存列表
    private HashMap<String, HttpCallback> callbacks = null;
    //请求缓存列表
    private HashMap<String, HttpTask> tasks = null;
    //删除列表
    private ArrayList<String> deleteTaskList = null;

    /**
     * Filled by getInstance on its first call. The constructor is public, so separate instances
     * with their own callback and task maps can also exist.
     */
    private static ApiClient instance = null;

    public ApiClient() {
        httpManager = HttpManager.getInstance();
    }


    /**
     * Returns the instance stored on the first call and the same object on every later call.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Cuts the path at the first '.do' it finds, so '/headsetuser/headsetlogin.do' becomes
     * '/headsetuser/headsetlogin', and a path without '.do' comes back unchanged. Every event of
     * the wrapCallback wrapper runs its path through this before comparing it with the literal
     * paths or using it as a map key.
     */
    private String stripDoSuffix(String apiName) {
        String key = apiName;
        if (apiName.indexOf(".do") > -1) {
            key = apiName.substring(0, apiName.indexOf(".do"));
        }
        return key;
    }

    /**
     * Removes by path only, so it drops whichever callback is registered for that path, even one
     * registered by another caller. A null map means nothing was ever registered and nothing
     * happens.
     */
    private void removeCallback(String key) {
        if (callbacks != null) {
            callbacks.remove(key);
        }
    }

    /**
     * Rebuilds the same key putTask used, so the callback given here must be of the same class as
     * the one given to putTask, or the entry stays in the map.
     */
    private void removeTask(HttpCallback callBack, String apiName) {
        if (tasks != null) {
            String key = buildTaskKey(callBack, apiName);
            tasks.remove(key);
        }
    }

    /**
     * Passes the caller's callback straight through instead of via wrapCallback. This request
     * therefore gets no '.do' stripping, no entry in callbacks and none of the shared failure
     * broadcasts, and the caller sees the path exactly as the transport reports it.
     */
    public void getPwd(Class<GetPwdResponse> r, HttpCallback callBack) {
        String apiName = "/headsetuser/headsetgetPwd";
        RequestSender.send(apiName, null, r, callBack, buildTaskKey(callBack, apiName));
    }

    /**
     * Typical shape for a request without a body: a wrapped callback plus a task key, so
     * cancelRequest(callBack, path) can later pass the same tag to RequestSender.cancel.
     */
    public void getReceiveGifts(Class<GetReceiveGiftsResponse> r, HttpCallback callBack) {
        String apiName = "/headsetgift/headsetgetReceiveGifts";
        RequestSender.send(apiName, null, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void getSendGifts(Class<GetSendGiftsResponse> r, HttpCallback callBack) {
        String apiName = "/headsetgift/headsetgetSendGifts";
        RequestSender.send(apiName, null, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    /**
     * No branch in the wrapper matches this path, so the wrapper only strips '.do', forwards the
     * event and clears the map entries.
     */
    public void initApp(Class<InitAppResponse> r, HttpCallback callBack) {
        String apiName = "/headsetsys/headsetinitApp";
        RequestSender.send(apiName, null, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void logout(Class<ReturnMsgResponse> r, HttpCallback callBack) {
        String apiName = "/headsetuser/headsetlogout";
        RequestSender.send(apiName, null, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void getMyInfo(Class<MyInfoResponse> r, HttpCallback callBack) {
        String apiName = "/headsetspace/headsetmyInfo";
        // Sent with IMMEDIATE priority. On success the wrapper stores the returned user on the
        // application object, but only when its id is non-empty and not '0'.
        RequestSender.send(apiName, null, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName), Request.Priority.IMMEDIATE);
    }

    public void getMyRedPacket(Class<RedWrapMyselfResponse> r, HttpCallback callBack) {
        String apiName = "/headsetredpacket/headsetmyRedPacket";
        RequestSender.send(apiName, null, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    /**
     * Raw callback like getPwd, so none of the wrapper's handling applies here.
     */
    public void getSayHiPopupData(Class<SayHiPopupDataResponse> r, HttpCallback callBack) {
        String apiName = "/headsetrecommend/headsetsayHiPopupData";
        RequestSender.send(apiName, null, r, callBack, buildTaskKey(callBack, apiName));
    }

    /**
     * Wrapped with no matching branch, so the result is only forwarded.
     */
    public void sendFastMatch(Class<MatchingResponse> r, HttpCallback callBack) {
        String apiName = "/headsetmsg/headsetsendFastMatch";
        RequestSender.send(apiName, null, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }


    /**
     * Bypasses tagging and both maps: the returned HttpTask is not stored, so cancelRequest and
     * cancelCallback cannot reach it and only the caller holding it can stop it.
     */
    public HttpTask startRequest(String url, RequestParams params, String requestMethod, boolean shouldTickNotificationCount, int haveMediaTypePostPublicParams, HttpCallback callBack) {
        return httpManager.download(url, params, requestMethod, shouldTickNotificationCount, haveMediaTypePostPublicParams, callBack);
    }

    /**
     * Only hands the url to httpManager.get. Nothing in this class's maps is touched.
     */
    public void cancelByUrl(String url) {
        httpManager.get(url);
    }

    /**
     * Compares the id with the one already in PrefsStore, so it must run before that id is
     * overwritten, and onLoginSuccess keeps this order. For a different user it resets the stored
     * message times and box ids to '0', clears the stored image url, rebuilds helpers, clears
     * caches and notifications, and broadcasts a session-id update. Whatever the id, the
     * new-message push flag is then set and the init-client flag cleared.
     */
    private void clearSession(String mUserId) {
        PrefsStore pStore = PrefsStore.getInstance();
        String currentUserId = pStore.getUserId();
        boolean result = false;
        if (!mUserId.equals(currentUserId)) {
            pStore.saveMessageTime("0");
            pStore.saveMessageBoxId("0");
            pStore.saveUserId(mUserId);
            pStore.saveImageUrl("");
            pStore.saveVideoMessageBoxId("0");
            pStore.saveVideoMessageTime("0");
            TrinkApplication tApplication = TrinkApplication.getInstance();
            // Each group of steps has its own try, so an exception while rebuilding helpers still
            // lets the cache clearing, the notification cancel and the broadcast run.
            try {
                tApplication.initPrimaryHelpers();
                result = MessageDirChecker.hasMessageDir(tApplication);
                if (AppLogger.debugEnabled) AppLogger.trace("登录 删除缘分缓存是否成功：" + result);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Clears image caches, the primary cache and the data manager's cache, so nothing
            // loaded for the previous user stays in memory.
            try {
                tApplication.clearImageCaches();
                tApplication.clearPrimaryCache();
                tApplication.getDataManager().getCache().clear();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Cancels every notification the app has posted, since they belong to the user who was
            // logged in before.
            try {
                NotificationManager mNotificationManager = (NotificationManager) tApplication.getSystemService(tApplication.NOTIFICATION_SERVICE);
                mNotificationManager.cancelAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sent only when the user changed, after the stored ids were reset, so receivers see
            // the new state.
            Intent intent = new Intent("com.trinkulite.UPDATE_SESSION_ID");
            tApplication.sendBroadcast(intent);
        }
        // Runs for every login, including a repeat login of the same user.
        pStore.saveNewMessagePush(true);
        boolean isInit = pStore.isInitClient();
        if (isInit)
            pStore.saveInitClient(false);
    }

    public void getGifts(Class<GetGiftsResponse> r, HttpCallback callBack) {
        final String apiName = "/headsetgift/headsetgetGifts";
        // Wrapped with no matching branch, so the gift list is only forwarded to the caller.
        RequestSender.send(apiName, null, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    /**
     * Serializes the bean through JsonConverter, using an anonymous TypeReference subclass so the
     * full type is captured, then parses the string into a JSONObject. Returns null for a null
     * bean and when the produced string fails to parse. Other exceptions are not caught here.
     */
    public static JSONObject toJson(PlatformInfoBean object) {
        try {
            if (object != null) {
                JsonConverter converter = new JsonConverter();
                String jsonString = converter.serialize(object, new TypeReference<PlatformInfoBean>() {
                }.getType());
                JSONObject jo = new JSONObject(jsonString);
                return jo;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A paging body goes out as-is. The same PagingRequest type also feeds getNoticeList,
     * getPrivateVideoList and getTrendsList, but the sendRequest(PagingRequest) overload reaches
     * only getTrendsList.
     */
    public void getUserLikeMeList(PagingRequest request, Class<WhoLoveMeResponse> r, HttpCallback callBack) {
        String apiName = "/headsetuserLike/headsetgetUserLikeMeList";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void getNoticeList(PagingRequest request, Class<MeInformResponse> r, HttpCallback callBack) {
        String apiName = "/headsetnotice/headsetgetNotoceList";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    /**
     * Register and the login methods share one success branch in the wrapper. For a
     * UserReturnResponse, that branch copies response fields onto the application object and calls
     * onLoginSuccess.
     */
    public void register(RegisterRequest rr, Class<UserReturnResponse> r, HttpCallback callBack) {
        String apiName = "/headsetuser/headsetregister";
        RequestSender.send(apiName, rr, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName), Request.Priority.IMMEDIATE);
    }

    public void login(LoginRequest lr, Class<UserReturnResponse> r, HttpCallback callBack) {
        String apiName = "/headsetuser/headsetlogin";
        RequestSender.send(apiName, lr, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName), Request.Priority.IMMEDIATE);
    }

    /**
     * Uses the three-argument wrapCallback, so the wrapper holds the request object. Only the
     * say-hello branch ever inspects it, and this path does not enter that branch.
     */
    public void getCityPopularUser(GetYuanfenRequest request, Class<GetYuanfenResponse> r, boolean isTemp, HttpCallback callBack) {
        String apiName = "/headsetsearch/headsetgetCityPopularUser";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, request, callBack), buildTaskKey(callBack, apiName));
    }

    /**
     * Passes the request into the wrapper so the success branch can read its sayHelloType. Type 5
     * skips the local say-hello count but still raises the app's message count by one.
     */
    public void sayHello(SayHelloRequest request, Class<SayHelloResponse> r, HttpCallback callBack) {
        String apiName = "/headsetmsg/headsetsayHello";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, request, callBack), buildTaskKey(callBack, apiName));
    }

    /**
     * Builds its own wrapper instead of using wrapCallback. The path is compared without stripping
     * '.do', nothing is registered in callbacks, and the shared -99 and 501 broadcasts do not run.
     * Loading events are dropped and never reach the caller.
     */
    public void batchSayHello(final BatchSayHelloRequest request, final Class<BatchSayHelloResponse> r, final HttpCallback callBack) {
        String apiName = "/headsetmsg/headsetbatchSayHello";
        HttpCallback wrapCallback = new HttpCallback() {
            @Override
            public void onLoading(String apiName, long l, long l1) {

            }

            @Override
            public void onResponeStart(String apiName) {
                if (callBack != null) callBack.onResponeStart(apiName);
            }

            @Override
            public void onSuccess(String apiName, Object o) {
                // On a successful batch, adds the number of target ids to the stored say-hello
                // count, e.g. 4 ids raise a count of 10 to 14. Any exception there, including one
                // from a null id list, is swallowed so the caller still gets onSuccess.
                if ("/headsetmsg/headsetbatchSayHello".equals(apiName) && o instanceof BatchSayHelloResponse) {
                    BatchSayHelloResponse response = (BatchSayHelloResponse) o;
                    if (response.getIsSucceed() == 1) {
                        try {
                            recordSayHello(request.getListUid().size());
                        } catch (Exception e) {
                        }
                    }
                }
                if (callBack != null) callBack.onSuccess(apiName, o);
            }

            @Override
            public void onFailure(String apiName, Throwable throwable, int errorNo, String strMsg) {
                // Known say-hello error codes are broadcast and their message replaced with null
                // before the failure is forwarded.
                if ("/headsetmsg/headsetbatchSayHello".equals(apiName)) {
                    strMsg = handleSayHelloError(errorNo, strMsg);
                }
                if (callBack != null) callBack.onFailure(apiName, throwable, errorNo, strMsg);
            }
        };
        // The task key is built from the caller's callback, not from the wrapper, so
        // cancelRequest(callBack, path) builds the same tag.
        RequestSender.send(apiName, request, r, wrapCallback, buildTaskKey(callBack, apiName));
    }

    /**
     * Like most calls below, wrapped with no matching branch in the wrapper. The event is
     * forwarded with '.do' stripped, then the callbacks and tasks entries for the path are
     * removed.
     */
    public void getUserInfo(UserInfoRequest request, Class<UserInfoResponse> r, HttpCallback callBack) {
        String apiName = "/headsetspace/headsetuserInfo";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void follow(FollowRequest request, Class<FollowResponse> r, HttpCallback callBack) {
        String apiName = "/headsetspace/headsetfollow";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void followStub(FollowRequest request, Class<ReturnMsgResponse> r, HttpCallback callBack) {
    }

    public void canFollow(CanFollowRequest request, Class<CanFollowResponse> r, HttpCallback callBack) {
        String apiName = "/headsetspace/headsetcanFollow";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void dragBlackList(DragBlackListRequest request, Class<DragBlackListResponse> r, HttpCallback callBack) {
        String apiName = "/headsetspace/headsetdragBlackList";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    /**
     * Raw callback: a failure here reaches the caller without the shared -99 or 501 broadcasts.
     */
    public void cancelBlackList(CancelBlackListRequest request, Class<CancelBlackListResponse> r, final HttpCallback callBack) {
        String apiName = "/headsetspace/headsetcancelBlackList";
        RequestSender.send(apiName, request, r, callBack, buildTaskKey(callBack, apiName));
    }

    public void report(ReportRequest request, Class<ReportResponse> r, HttpCallback callBack) {
        String apiName = "/headsetspace/headsetreport";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    /**
     * Raw callback with IMMEDIATE priority, so the wrapper's handling is skipped.
     */
    public void getChatBoxHistoryList(VideoHistoryRequest request, Class<VideoHistoryResponse> r, final HttpCallback callBack) {
        String apiName = "/headsetmsg/headsetgetChatBoxHistoryList";
        RequestSender.send(apiName, request, r, callBack, buildTaskKey(callBack, apiName), Request.Priority.IMMEDIATE);
    }

    /**
     * Cancels by the same key the send methods used: through RequestSender and, for uploads, by
     * force-stopping the stored HttpTask. The callbacks entry is removed by path alone, so another
     * caller's registration for the same path is dropped as well. Passing a callback of a
     * different class than at send time builds a different key, and then only the callbacks entry
     * is removed.
     */
    public void cancelRequest(HttpCallback callBack, String apiName) {
        String tag = buildTaskKey(callBack, apiName);
        RequestSender.cancel(tag);
        if (tasks != null) {
            if (tasks.size() > 0) {
                HttpTask httpTask = tasks.get(tag);
                if (httpTask != null) {
                    httpTask.forceStop();
                    if (AppLogger.debugEnabled) {
                        AppLogger.trace("强制终止联网线程" + httpTask + ", isCancel " + httpTask.isCancelled());
                    }
                    tasks.remove(tag);
                }
            } else {
                tasks.clear();
            }
        }
        removeCallback(apiName);
    }

    /**
     * Fire-and-forget: the callback is built here and the tag is null, so callers can neither
     * cancel this request nor see its result. onLoginSuccess calls it after every successful
     * login. Failure, loading and start events are ignored.
     */
    public void getConfigInfo(Class<GetConfigInfoResponse> r) {
        final String apiName = "/headsetsetting/headsetgetConfigInfo";
        HttpCallback callBack = new HttpCallback() {
            @Override
            public void onSuccess(String apiName, Object o) {
                if ("/headsetsetting/headsetgetConfigInfo".equals(apiName) && o instanceof GetConfigInfoResponse) {
                    final GetConfigInfoResponse response = (GetConfigInfoResponse) o;
                    TrinkApplication app = TrinkApplication.getInstance();
                    app.setConfigInfo(response);
                    // Push settings are optional in the response. When present, three loop
                    // intervals and the flag read by getIsOpenGT are saved to PrefsStore before
                    // anything is started.
                    PushCfgBean pushCfgBean = response.getPushCfg();
                    if (pushCfgBean != null) {
                        int isOpen = pushCfgBean.getIsOpen();
                        boolean mIsOpen = isOpen == 1 ? true : false;
                        PrefsStore pStore = PrefsStore.getInstance();
                        pStore.saveLoopTime(pushCfgBean.getLoopTime());
                        pStore.saveBgLoopTime(pushCfgBean.getBgLoopTime());
                        pStore.saveVideoLoopTime(pushCfgBean.getVideoLoopTime());
                        PrefsStore.getInstance().saveGetuiFlag(pushCfgBean.getIsOpenGT());
                        boolean isOpenGt = pushCfgBean.getIsOpenGT() == 1 ? true : false;
                        // Push start-up runs on a new thread, and only when both isOpen and
                        // getIsOpenGT are 1. For example, isOpen 1 with getIsOpenGT 0 saves the
                        // intervals but starts nothing.
                        if (mIsOpen && isOpenGt) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    PushInitializer.initPush();
                                    if (AppLogger.debugEnabled) {
                                        AppLogger.infoWithTag("PushSDK", "个推服务的启动");
                                    }
                                }
                            }).start();
                        }
                    }

                    // When the other-config block is present and its renewal flag is 1, a
                    // SpareHolderL event is posted for subscribers. Any other value posts nothing.
                    OtherBean othBean = response.getOtherCfg();
                    if (othBean != null) {
                        int vipRenewFlag = othBean.getVipRenewFlag();
                        if (vipRenewFlag == 1) {//vip续费标识
                            EventBusHelper.getInstance().post(new SpareHolderL());
                        }
                    }
                }
            }

            @Override
            public void onFailure(String apiName, Throwable throwable, int errorNo, String strMsg) {

            }

            @Override
            public void onLoading(String apiName, long l, long l1) {

            }

            @Override
            public void onResponeStart(String apiName) {

            }
        };
        // Null tag: there is no key for cancelRequest or cancelCallback to match.
        RequestSender.send(apiName, null, r, callBack, null);
    }

    /**
     * On success the wrapper stores the returned user on the application object, with the same
     * non-empty, non-'0' id check as getMyInfo.
     */
    public void uploadMyInfo(UploadMyInfoRequest request, Class<UploadMyInfoResponse> r, HttpCallback callBack) {
        String apiName = "/headsetsetting/headsetuploadMyInfo";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void getSeeMeList(GetSeeMeListRequest request, Class<GetSeeMeListResponse> r, HttpCallback callBack) {
        String apiName = "/headsetspace/headsetgetSeeMeList";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    /**
     * A multipart upload through HttpManager.post rather than RequestSender. The returned HttpTask
     * is stored under the task key so cancelRequest and cancelCallback can force-stop it. The
     * request's file stream is closed as soon as post returns, and an IOException from closing is
     * only logged.
     */
    public void uploadVoice(UploadVoiceRequest request, Class<UploadVoiceResponse> r, HttpCallback callBack) {
        String apiName = "/headsetsetting/headsetuploadVoice";
        HttpTask httpTask = httpManager.post(apiName, request.getParams(), r, wrapCallback(apiName, callBack));
        if (request != null) {
            try {
                InputStream inputStream = request.getFile();
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Stored under the caller's callback class, the same key that removeTask and cancelRequest
        // rebuild.
        putTask(callBack, apiName, httpTask);
    }

    public void uploadImg(UploadImgRequest request, Class<UploadImgResponse> r, HttpCallback callBack) {
        String apiName = "/headsetphoto/headsetuploadImg";
        // Same upload flow as uploadVoice, with the parameters taken from getHttpRequestParams.
        HttpTask httpTask = httpManager.post(apiName, request.getHttpRequestParams(), r, wrapCallback(apiName, callBack));
        if (request != null) {
            try {
                InputStream file = request.getFile();
                if (file != null) {
                    file.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        putTask(callBack, apiName, httpTask);
    }

    public void deleteImg(DeleteImgRequest request, Class<DeleteImgResponse> r, HttpCallback callBack) {
        String apiName = "/headsetphoto/headsetdeleteImg";
        // Wrapped and tagged; sendRequest(DeleteImgRequest) also ends here.
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void getGiftLoopMsg(Class<GiftLoopMsgResponse> r, HttpCallback callBack) {
        String apiName = "/headsetmsg/headsetgetGiftLoopMsg";
        RequestSender.send(apiName, null, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void checkVersion(Class<CheckVersionResponse> r, HttpCallback callBack) {
        String apiName = "/headsetsetting/headsetcheckVersion";
        // Raw callback and null tag, so the version check cannot be cancelled by key and gets none
        // of the wrapper's handling.
        RequestSender.send(apiName, null, r, callBack, null);
    }

    public void getPrivateVideoList(PagingRequest request, Class<OnlinePrivateResponse> r, HttpCallback callBack) {
        String apiName = "/headsettrends/headsetgetPrivateVideoList";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void getNearbyUser(GetNearbyUserRequest request, Class<GetNearbyUserResponse> r, HttpCallback callBack) {
        String apiName = "/headsetnearby/headsetgetNearbyUser";
        // IMMEDIATE priority. sendRequest(GetNearbyUserRequest) also reaches this method.
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName), Request.Priority.IMMEDIATE);
    }

    public void modifyPwd(ModifyPwdRequest request, Class<ModifyPwdResponse> r, HttpCallback callBack) {
        String apiName = "/headsetsetting/headsetmodifyPwd";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    /**
     * Builds its own wrapper. On success it attaches the original request to the response before
     * forwarding, so the caller receives both together. A success whose object is not a
     * SetDisturbStateResponse, or one with a null callback, is not forwarded at all. Failures go
     * straight to the caller without the shared broadcasts of wrapCallback.
     */
    public void setDisturbState(final SetDisturbStateRequest request, final Class<SetDisturbStateResponse> r, final HttpCallback callBack) {
        String apiName = "/headsetsetting/headsetsetDisturbState";
        HttpCallback wrapCallback = new HttpCallback() {
            @Override
            public void onLoading(String apiName, long l, long l1) {
                if (callBack != null) callBack.onLoading(apiName, l, l1);
            }

            @Override
            public void onResponeStart(String apiName) {
                if (callBack != null) callBack.onResponeStart(apiName);
            }

            @Override
            public void onSuccess(String apiName, Object o) {
                if (callBack != null && o instanceof SetDisturbStateResponse) {
                    SetDisturbStateResponse response = (SetDisturbStateResponse) o;
                    response.setRequest(request);
                    callBack.onSuccess(apiName, o);
                }
            }

            @Override
            public void onFailure(String apiName, Throwable throwable, int errorNo, String strMsg) {
                if (callBack != null) callBack.onFailure(apiName, throwable, errorNo, strMsg);
            }
        };
        RequestSender.send(apiName, request, r, wrapCallback, buildTaskKey(callBack, apiName));
    }


    public void verifyIdCard(VerifyIdentityRequest request, Class<VerifyIdentityResponse> r, HttpCallback callBack) {
        String apiName = "/headsetsetting/headsetverifyIdCard";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void getVerifyCode(GetVerifyCodeRequest request, Class<GetVerifyCodeResponse> r, HttpCallback callBack) {
        String apiName = "/headsetsetting/headsetgetVerifyCode";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    /**
     * Raw callback, unlike the other phone and verification calls around it, which are wrapped.
     */
    public void findBindNum(FindBindNumRequest request, Class<FindBindNumResponse> r, HttpCallback callBack) {
        String apiName = "/headsetsetting/headsetfindBindNum";
        RequestSender.send(apiName, request, r, callBack, buildTaskKey(callBack, apiName));
    }

    public void verifyPhone(VerifyPhoneRequest request, Class<VerifyPhoneResponse> r, HttpCallback callBack) {
        String apiName = "/headsetsetting/headsetverifyPhone";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void getMsgNotice(GetMsgNoticeRequest request, Class<GetMsgNoticeResponse> r, HttpCallback callBack) {
        String apiName = "/headsetmsg/headsetgetMsgNotice";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void getMsgQA(GetMsgQARequest request, Class<GetMsgQAResponse> r, HttpCallback callBack) {
        String apiName = "/headsetmsg/headsetgetMsgQA";
        // IMMEDIATE priority. execute(GetMsgQARequest) also reaches this method.
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName), Request.Priority.IMMEDIATE);
    }

    public void sendMsgAnswer(SendMsgAnswerRequest request, Class<SendMsgAnswerResponse> r, HttpCallback callBack) {
        String apiName = "/headsetmsg/headsetsendMsgAnswer";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    /**
     * Raw callback with IMMEDIATE priority. The message box list gets neither '.do' stripping nor
     * the shared failure broadcasts.
     */
    public void getMsgBoxList(GetMsgBoxListRequest request, Class<GetMsgBoxListResponse> r, HttpCallback callBack) {
        String apiName = "/headsetmsg/headsetgetMsgBoxList";
        RequestSender.send(apiName, request, r, callBack, buildTaskKey(callBack, apiName), Request.Priority.IMMEDIATE);
    }

    /**
     * Raw callback with IMMEDIATE priority, the same as getMsgBoxList.
     */
    public void getMsgList(GetMsgListRequest request, Class<GetMsgListResponse> r, HttpCallback callBack) {
        String apiName = "/headsetmsg/headsetgetMsgList";
        RequestSender.send(apiName, request, r, callBack, buildTaskKey(callBack, apiName), Request.Priority.IMMEDIATE);
    }

    /**
     * On success the wrapper broadcasts the say-hello error action with code -102 when the
     * response's errType is -1. The response is forwarded to the caller in both cases.
     */
    public void sendMsg(SendMsgRequest request, Class<SendMsgResponse> r, HttpCallback callBack) {
        String apiName = "/headsetmsg/headsetsendMsg";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void sendVoiceMsg(SendVoiceMsgRequest request, Class<SendVoiceMsgResponse> r, HttpCallback callBack) {
        String apiName = "/headsetmsg/headsetsendVoiceMsg";
        // Same upload flow as uploadVoice: post, close the request's stream, store the task.
        HttpTask httpTask = httpManager.post(apiName, request.getParams(), r, wrapCallback(apiName, callBack));
        if (request != null) {
            try {
                InputStream file = request.getFile();
                if (file != null) {
                    file.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        putTask(callBack, apiName, httpTask);
    }

    public void sendImg(ChatSendImageRequest request, Class<ReturnMsgResponse> r, HttpCallback callBack) {
        String apiName = "/headsetmsg/headsetsendImg";
        // Same upload flow as uploadImg, with getHttpRequestParams supplying the parts.
        HttpTask httpTask = httpManager.post(apiName, request.getHttpRequestParams(), r, wrapCallback(apiName, callBack));
        if (request != null) {
            try {
                InputStream file = request.getFile();
                if (file != null) {
                    file.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        putTask(callBack, apiName, httpTask);
    }


    public void delNotice(DelNoticeRequest request, Class<DelNoticeResponse> r, HttpCallback callBack) {
        String apiName = "/headsetmsg/headsetdelNotice";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void getFollowList(GetFollowListRequest request, Class<GetFollowListResponse> r, HttpCallback callBack) {
        String apiName = "/headsetspace/headsetgetFollowList";
        // IMMEDIATE priority with a wrapped callback.
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName), Request.Priority.IMMEDIATE);
    }

    /**
     * Raw callback and null tag. Like getLoopMsg below, it cannot be cancelled through
     * cancelRequest and gets none of the wrapper's handling.
     */
    public void filterUnread(FilterUnreadRequest request, Class<FilterUnreadResponse> r, HttpCallback callBack) {
        String apiName = "/headsetmsg/headsetfilterUnread";
        RequestSender.send(apiName, request, r, callBack, null);
    }

    public void getLoopMsg(GetLoopMsgRequest request, Class<GetLoopMsgResponse> r, HttpCallback callBack) {
        String apiName = "/headsetmsg/headsetgetLoopMsg";
        RequestSender.send(apiName, request, r, callBack, null);
    }

    /**
     * Raw callback, but tagged, so it can still be cancelled by key.
     */
    public void isPay(IsPayRequest request, Class<IsPayResponse> r, HttpCallback callBack) {
        String apiName = "/headsetuser/headsetisPay";
        RequestSender.send(apiName, request, r, callBack, buildTaskKey(callBack, apiName));
    }

    /**
     * Same fire-and-forget shape as getConfigInfo: a successful BuyPaymentInfoResponse is stored
     * on the application object, and every other event is ignored.
     */
    public void getThirdPayConfig(final Class<BuyPaymentInfoResponse> r) {
        String apiName = "/headsetsetting/headsetgetThirdPayConfigInfo";
        HttpCallback callBack = new HttpCallback() {
            @Override
            public void onSuccess(String apiName, Object o) {
                if ("/headsetsetting/headsetgetThirdPayConfigInfo".equals(apiName) && o instanceof BuyPaymentInfoResponse) {
                    TrinkApplication app = TrinkApplication.getInstance();
                    app.setBuyPaymentInfo((BuyPaymentInfoResponse) o);
                }
            }

            @Override
            public void onFailure(String apiName, Throwable throwable, int errorNo, String strMsg) {

            }

            @Override
            public void onLoading(String apiName, long l, long l1) {

            }

            @Override
            public void onResponeStart(String apiName) {

            }
        };
        RequestSender.send(apiName, null, r, callBack, null);
    }

    public void findGiftWithDrawConfigs(Class<GirlGiftWithDrawResponse> r, HttpCallback callBack) {
        String apiName = "/headsetgift/headsetfindGiftWithDrawConfigs";
        RequestSender.send(apiName, null, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void deleteMsg(DeleteMsgRequest request, Class<DeleteMsgResponse> r, HttpCallback callBack) {
        String apiName = "/headsetmsg/headsetdeleteMsg";
        // IMMEDIATE priority. sendRequest(DeleteMsgRequest) also reaches this method.
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName), Request.Priority.IMMEDIATE);
    }

    /**
     * Public entry with no request object kept. A say-hello success wrapped here therefore always
     * counts one say-hello, because the type-5 check needs the request.
     */
    public HttpCallback wrapCallback(String apiName, HttpCallback httpCallback) {
        return wrapCallback(apiName, null, httpCallback, null);
    }

    //analysisCallBack
    private HttpCallback wrapCallback(String apiName, Object request, HttpCallback httpCallback) {
        return wrapCallback(apiName, request, httpCallback, null);
    }

    //analysisCallBack
    private HttpCallback wrapCallback(String apiName, Object request, HttpCallback httpCallback, final Class<GetYuanfenResponse> r) {
        if (!StringUtils.isEmpty(apiName)) {
            if (callbacks == null) {
                callbacks = new HashMap<>();
            }
            if (!callbacks.containsKey(apiName)) {
                callbacks.put(apiName, httpCallback);
            }
        }
        currentCallback = httpCallback;
        return new HttpCallback() {
            @Override
            public void onLoading(String apiName, long l, long l1) {
                // When the caller passed null, this falls back to the shared currentCallback,
                // which a different request's wrapper may have set.
                apiName = stripDoSuffix(apiName);
                HttpCallback tempCallback = httpCallback;
                if (tempCallback != null) {
                    currentCallback = tempCallback;
                }
                if (currentCallback != null) {
                    currentCallback.onLoading(apiName, l, l1);
                }
            }

            @Override
            public void onResponeStart(String apiName) {
                apiName = stripDoSuffix(apiName);
                HttpCallback tempCallback = httpCallback;
                if (tempCallback != null) {
                    currentCallback = tempCallback;
                }
                if (currentCallback != null) {
                    currentCallback.onResponeStart(apiName);
                }
            }

            @Override
            public void onSuccess(String apiName, Object o) {
                apiName = stripDoSuffix(apiName);
                // Covers the five paths whose response is a UserReturnResponse. The application
                // object gets the response fields as paired below before onLoginSuccess resets the
                // session for the returned user.
                if ("/headsetuser/headsetregister".equals(apiName) || "/headsetuser/headsetlogin".equals(apiName) || "/headsetuser/headsetfbLogin".equals(apiName)
                        || "/headsetuser/headsetggLogin".equals(apiName) || "/headsetuser/headsetmobileLogin".equals(apiName)) {
                    if (o instanceof UserReturnResponse) {
                        UserReturnResponse response = (UserReturnResponse) o;
                        UserBean userBean = response.getUser();
                        String sessionId = response.getSessionId();
                        String regTime = response.getRegTime();
                        TrinkApplication app = TrinkApplication.getInstance();
                        app.setUserId(response.getWhoLikeRemindContent());
                        app.setChannel(response.getWhoLikeDialogContent());
                        app.setMode(response.getShowTabFlag());
                        app.onPageChanged(response.getIsOnlineTabFlag());
                        app.setNearbyUsers(response.getListUser());
                        app.setCountries(response.getCountryList());
                        onLoginSuccess(userBean, sessionId, regTime, apiName);
                    }
                } else if ("/headsetspace/headsetmyInfo".equals(apiName)) {
                    if (o instanceof MyInfoResponse) {
                        MyInfoResponse myInfoResponse = (MyInfoResponse) o;
                        UserBean u = myInfoResponse.getUser();
                        // Users without an id, or with id '0', are ignored, so such a response
                        // never replaces the stored user.
                        if (u != null && !StringUtils.isEmpty(u.getId()) && !"0".equals(u.getId())) {
                            TrinkApplication.getInstance().setUser(u);
                        }
                    }
                } else if ("/headsetsetting/headsetuploadMyInfo".equals(apiName)) {
                    if (o instanceof UploadMyInfoResponse) {
                        UploadMyInfoResponse uploadMyInfoResponse = (UploadMyInfoResponse) o;
                        UserBean u = uploadMyInfoResponse.getUser();
                        if (u != null && !StringUtils.isEmpty(u.getId()) && !"0".equals(u.getId())) {
                            TrinkApplication.getInstance().setUser(u);
                        }
                    }
                } else if ("/headsetmsg/headsetsayHello".equals(apiName)) {
                    if (o instanceof SayHelloResponse) {
                        SayHelloResponse response = (SayHelloResponse) o;
                        // isSucceed 1 posts a PushRecord event, records the say-hello and raises
                        // the app's message count by one. isSucceed 3 broadcasts error code -30
                        // with the server message.
                        if (response.getIsSucceed() == 1) {
                            EventBusHelper.getInstance().post(new PushRecord(null, 2));
                            boolean isRecord1 = true;
                            if (request instanceof SayHelloRequest) {
                                if (((SayHelloRequest) request).getSayHelloType() == 5)
                                    isRecord1 = false;
                            }
                            if (isRecord1) {
                                recordSayHello(1);
                            }
                            TrinkApplication app = TrinkApplication.getInstance();
                            app.setMsgCount(app.getMsgCount() + 1);
                        } else if (response.getIsSucceed() == 3) {
                            Intent intent = new Intent("com.trinkulite.SHOW_SAYHELLO_ERROR");
                            intent.putExtra("errorCode_key", -30);
                            intent.putExtra("errorMsg_key", response.getMsg());
                            TrinkApplication.getInstance().sendBroadcast(intent);
                        }
                        // errType is checked separately from isSucceed, so one response may
                        // trigger two broadcasts. Each of -99, -100 and -101 is passed on as the
                        // error code with no message.
                        if (response.getErrType() == -99) {
                            Intent intent = new Intent("com.trinkulite.SHOW_SAYHELLO_ERROR");
                            intent.putExtra("errorCode_key", -99);
                            TrinkApplication.getInstance().sendBroadcast(intent);
                        } else if (response.getErrType() == -100) {
                            Intent intent = new Intent("com.trinkulite.SHOW_SAYHELLO_ERROR");
                            intent.putExtra("errorCode_key", -100);
                            TrinkApplication.getInstance().sendBroadcast(intent);
                        } else if (response.getErrType() == -101) {
                            Intent intent = new Intent("com.trinkulite.SHOW_SAYHELLO_ERROR");
                            intent.putExtra("errorCode_key", -101);
                            TrinkApplication.getInstance().sendBroadcast(intent);
                        }
                    }
                } else if ("/headsetmsg/headsetsendMsg".equals(apiName)) {
                    SendMsgResponse response = null;
                    if (o instanceof SendMsgResponse) {
                        response = (SendMsgResponse) o;
                        if (response != null && response.getErrType() == -1) {
                            Intent intent = new Intent("com.trinkulite.SHOW_SAYHELLO_ERROR");
                            intent.putExtra("errorCode_key", -102);
                            TrinkApplication.getInstance().sendBroadcast(intent);
                        }
                    }
                }
                // The side effects above run before the caller sees the result, so, for example,
                // the stored user is already updated when the caller's onSuccess runs.
                HttpCallback tempCallback = httpCallback;
                if (AppLogger.debugEnabled) AppLogger.debugStatic("analysisCallBack apiName " + apiName + ", mCallBack " + currentCallback + ", tempCallBack " + tempCallback);
                if (tempCallback != null) {
                    currentCallback = tempCallback;
                }
                // Entries are removed only after forwarding, and only when there was a callback to
                // forward to. With none, the callbacks and tasks entries stay.
                if (currentCallback != null) {
                    currentCallback.onSuccess(apiName, o);
                    removeCallback(apiName);
                    removeTask(httpCallback, apiName);
                }
            }

            @Override
            public void onFailure(String apiName, Throwable throwable, int errorNo, String strMsg) {
                apiName = stripDoSuffix(apiName);
                // -99 broadcasts a reset-login action but still forwards the failure with its
                // message. 501 broadcasts an auth-failed action and forwards with a null message.
                if (errorNo == -99) {
                    Intent intent = new Intent("com.trinkulite.RESET_LOGIN");
                    intent.putExtra("errorCode_key", errorNo);
                    intent.putExtra("errorMsg_key", strMsg);
                    TrinkApplication.getInstance().sendBroadcast(intent);
                } else if (errorNo == 501) {
                    Intent intent = new Intent("com.trinkulite.AUTH_FAILED");
                    intent.putExtra("errorCode_key", errorNo);
                    intent.putExtra("errorMsg_key", strMsg);
                    TrinkApplication.getInstance().sendBroadcast(intent);
                    strMsg = null;
                } else if (errorNo == -999 && currentCallback instanceof TextView) {
                    TextView te = (TextView) currentCallback;
                    te.setText("test");
                    return;
                } else if ("/headsetmsg/headsetsayHello".equals(apiName)) {
                    strMsg = handleSayHelloError(errorNo, strMsg);
                }
                HttpCallback tempCallback = httpCallback;
                if (tempCallback != null) {
                    currentCallback = tempCallback;
                }
                if (currentCallback != null) {
                    currentCallback.onFailure(apiName, throwable, errorNo, strMsg);
                    removeCallback(apiName);
                    removeTask(httpCallback, apiName);
                }
            }
        };
    }

    /**
     * Does nothing without a user. It clears cached files, then runs clearSession before saving
     * the new id, because clearSession decides whether to wipe the old user's state by comparing
     * against the stored id; saving first would make the ids match and skip the wipe. It then
     * stores the session id, login time, user and area, feeds analytics, prunes expired message
     * data, saves the account when it has an account name, and finally requests config and payment
     * config.
     */
    public void onLoginSuccess(UserBean userBean, String sessionId, String regTime, String apiName) {
        if (userBean != null) {
            try {
                // Each cache clear has its own try, so a failure in the first still lets the
                // second run.
                FileNameUtils.clearCache();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                boolean result = FileNameUtils.clearCacheFiles();
                if (AppLogger.debugEnabled) {
                    AppLogger.infoWithTag("Test", "\u6e05\u7a7a\u89c6\u9891\u7f13\u5b58\uff1a" + result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String mUserId = userBean.getId();
            clearSession(mUserId);
            PrefsStore pStore = PrefsStore.getInstance();
            pStore.saveUserId(mUserId);
            pStore.saveSessionId(sessionId);
            // Stored as formatted text in the pattern shown, the same pattern recordSayHello and
            // the account record use.
            pStore.saveLastLoginTime(DateUtils.format("yyyy-MM-dd HH:mm:ss"));
            TrinkApplication app = TrinkApplication.getInstance();
            app.setUser(userBean);
            app.setArea(userBean.getArea());
            // An empty or null registration time is saved as an empty string, never as null.
            UmsAgent.saveRegTime(app, StringUtils.isEmpty(regTime) ? "" : regTime);
            MessageDbManager.getInstance().clearExpiredData();
            UmsAgent.saveIdentifier(app, mUserId);
            UmsAgent.saveSex(app, String.valueOf(userBean.getGender()));
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.setPassword(userBean.getPassword());
            accountInfo.setAccount(userBean.getAccount());
            // Only accounts with a non-empty account name are saved. The member id and save time
            // are set just for those.
            if (!StringUtils.isEmpty(accountInfo.getAccount())) {
                accountInfo.setMemberId(userBean.getId());
                accountInfo.setTime(DateUtils.format("yyyy-MM-dd HH:mm:ss"));
                AccountDbManager dbm = AccountDbManager.getInstance(app);
                dbm.saveAccount(accountInfo);
            }
            // Both calls have fixed internal callbacks, so their results land on the application
            // object and not on the login caller.
            getConfigInfo(GetConfigInfoResponse.class);
            getThirdPayConfig(BuyPaymentInfoResponse.class);
        }
    }

    /**
     * For the five codes listed, broadcasts the say-hello error action with the code and message
     * and returns null, so the caller receives no message text. For example, -13 returns null,
     * while -7 broadcasts nothing and returns strMsg as given.
     */
    private String handleSayHelloError(int errorNo, String strMsg) {
        if (errorNo == -40 || errorNo == -21 || errorNo == -19 || errorNo == -13 || errorNo == -6) {
            Intent intent = new Intent("com.trinkulite.SHOW_SAYHELLO_ERROR");
            intent.putExtra("errorCode_key", errorNo);
            intent.putExtra("errorMsg_key", strMsg);
            TrinkApplication.getInstance().sendBroadcast(intent);
            strMsg = null;
        }
        return strMsg;
    }

    /**
     * Reads the stored login task, stamps the current time as the last say-hello time and adds
     * count to its dialog count, then saves it back. For example, a count of 2 plus 1 gives 3.
     * Without a stored task, nothing is recorded.
     */
    private void recordSayHello(int count) {
        MessageDbManager dbDao = MessageDbManager.getInstance();
        DBTask task = dbDao.getLoginTask();
        if (task != null) {
            task.setLastSayHelloTime(DateUtils.format("yyyy-MM-dd HH:mm:ss"));
            task.setShowSayHelloDialogCount(task.getShowSayHelloDialogCount() + count);
            dbDao.saveLoginTask(task);
        }
    }

    /**
     * Creates the map lazily. A second task under the same key replaces the first, which then can
     * no longer be force-stopped through this map.
     */
    private void putTask(HttpCallback httpCallback, String apiName, HttpTask httpTask) {
        if (tasks == null) {
            tasks = new HashMap<>();
        }
        String key = buildTaskKey(httpCallback, apiName);
        tasks.put(key, httpTask);
    }

    /**
     * The key is the callback's simple class name, a hyphen and the path. For example, a
     * MyCallback instance with '/headsetmsg/headsetsendImg' gives
     * 'MyCallback-/headsetmsg/headsetsendImg', and a null callback gives
     * 'unknown-/headsetmsg/headsetsendImg'. The key is the same for every instance of a class.
     * Anonymous classes have an empty simple name, giving '-/headsetmsg/headsetsendImg'.
     */
    public String buildTaskKey(HttpCallback httpCallback, String apiName) {
        StringBuilder tag = new StringBuilder();
        if (httpCallback != null) {
            tag.append(httpCallback.getClass().getSimpleName());
        } else {
            tag.append("unknown");
        }
        tag.append("-").append(apiName);
        return tag.toString();
    }

    /**
     * Cancels RequestSender requests under the 'unknown' tag, the prefix buildTaskKey gives null
     * callbacks. It then drops every registered callback and force-stops every stored upload task,
     * whatever callback it belongs to.
     */
    public void cancelAll2() {
        String tag = null;
        //没有任何指定的回调要取消，取消全部的联网请求
        tag = "unknown";
        RequestSender.cancelByTag(tag);
        if (callbacks != null && callbacks.size() > 0) {
            callbacks.clear();
        }
        if (tasks != null) {
            Set<Map.Entry<String, HttpTask>> set = tasks.entrySet();
            // Keys are collected here and removed after the loop, because removing from a HashMap
            // while iterating its entry set would throw ConcurrentModificationException.
            for (Map.Entry<String, HttpTask> entry : set) {
                if (entry != null) {
                    HttpTask task = entry.getValue();
                    if (task != null) {
                        task.forceStop();
                        String key = entry.getKey();
                        if (deleteTaskList == null)
                            deleteTaskList = new ArrayList<>();
                        deleteTaskList.add(key);
                    }
                }
            }
            if (deleteTaskList != null && deleteTaskList.size() > 0) {
                for (String key : deleteTaskList) {
                    tasks.remove(key);
                }
                // The scratch list is emptied so the next cancel starts without stale keys.
                deleteTaskList.clear();
            }
        }
    }

    /**
     * Cancels by callback class: RequestSender requests tagged with its simple name, every
     * callbacks entry whose value equals this callback, and every stored upload task whose key
     * starts with that class name. Because task keys hold only the class name, uploads sent by
     * other instances of the same class are stopped too. A null callback uses the 'unknown' tag
     * and leaves the callbacks map alone.
     */
    public void cancelCallback(HttpCallback callback) {
        String tag = null;
        if (callback != null) {
            tag = callback.getClass().getSimpleName();
        } else {
            tag = "unknown";
        }
        RequestSender.cancelByTag(tag);
        if (callbacks != null && callback != null) {
            // Keys are gathered first and removed afterwards, so the entry set is not changed
            // during iteration.
            ArrayList<String> removeKeys = new ArrayList<>();
            Set<Map.Entry<String, HttpCallback>> set = callbacks.entrySet();
            for (Map.Entry<String, HttpCallback> entry : set) {
                if (entry != null) {
                    String key = entry.getKey();
                    HttpCallback httpCallback = entry.getValue();
                    //找出相同的callback，去除键值对
                    if (callback.equals(httpCallback)) {
                        removeKeys.add(key);
                    }
                }
            }
            for (String key : removeKeys) {
                removeCallback(key);
            }
        }
        if (tasks != null) {
            Set<Map.Entry<String, HttpTask>> set = tasks.entrySet();
            for (Map.Entry<String, HttpTask> entry : set) {
                if (entry != null) {
                    String key = entry.getKey();
                    // Splitting on '-' expects exactly two parts. For example,
                    // 'MyCallback-/headsetmsg/headsetsendImg' gives 'MyCallback' and the path. A
                    // key whose class name or path holds another hyphen has more parts and is
                    // skipped. An anonymous-class key '-/path' gives an empty first part, which
                    // matches an anonymous callback's empty tag.
                    String[] keyItems = key.split("-");
                    if (keyItems == null || keyItems.length != 2) continue;
                    //找出指定回调类的任务，取消
                    if (tag.equals(keyItems[0])) {
                        HttpTask task = entry.getValue();
                        if (task != null) {
                            task.forceStop();
                            if (deleteTaskList == null)
                                deleteTaskList = new ArrayList<>();
                            deleteTaskList.add(key);
                        }
                    }
                }
            }
            if (deleteTaskList != null && deleteTaskList.size() > 0) {
                for (String key : deleteTaskList) {
                    tasks.remove(key);
                }
                deleteTaskList.clear();
            }
        }
    }

    public void getRecentlyVisitor(GetRecentlyVisitorRequest request, Class<GetRecentlyVisitor> r, HttpCallback callBack) {
        String apiName = "/headsetmsg/headsetsendChatMsg";
        // Posts to the '/headsetmsg/headsetsendChatMsg' path with a wrapped callback. sendChatMsg
        // forwards here.
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void sendGift(SendGiftRequest request, Class<SendGiftResponse> r, HttpCallback callBack) {
        String apiName = "/headsetgift/headsetsendGift";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void withDrawDeposit(GiftWithDrawRequest request, Class<GiftWithDrawResponse> r, HttpCallback callBack) {
        String apiName = "/headsetgift/headsetwithDrawDeposit";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void withDrawDepositForWoman(GirlGiftWdForRequest request, Class<GiftWithDrawResponse> r, HttpCallback callBack) {
        String apiName = "/headsetgift/headsetwithDrawDepositForWoman";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    /**
     * No response class, callback or tag: the result is delivered nowhere and the request cannot
     * be cancelled by key. uploadClientId and uploadToken work the same way.
     */
    public void cancelVideoReply(CancelVideoRequest request) {
        String apiName = "/headsetmsg/headsetsendCancelVideoReplyMsg";
        RequestSender.send(apiName, request, null, null, null);
    }

    public void uploadClientId(UploadClientIdRequest request) {
        String apiName = "/headsetsys/headsetuploadClientId";
        RequestSender.send(apiName, request, null, null, null);
    }

    /**
     * Every video-chat call here goes out with IMMEDIATE priority and a wrapped callback.
     * cancelVoiceInvitation below uses the default priority.
     */
    public void sendVideoChat(VideoChatLaunchRequest request, Class<VideoChatLaunchResponse> r, HttpCallback callBack) {
        String apiName = "/headsetmsg/headsetsendVideoChat";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName), Request.Priority.IMMEDIATE);
    }

    public void cancelVideoChat(VideoChatCancelRequest request, Class<ReturnMsgResponse> r, HttpCallback callBack) {
        String apiName = "/headsetmsg/headsetcancelVideoChat";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName), Request.Priority.IMMEDIATE);
    }

    public void acceptVideoChat(VideoChatAcceptRequest request, Class<VideoChatAcceptResponse> r, HttpCallback callBack) {
        String apiName = "/headsetmsg/headsetacceptVideoChat";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName), Request.Priority.IMMEDIATE);
    }

    public void refuseVideoChat(VideoChatRefuseRequest request, Class<ReturnMsgResponse> r, HttpCallback callBack) {
        String apiName = "/headsetmsg/headsetrefuseVideoChat";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName), Request.Priority.IMMEDIATE);
    }

    public void endVideoChat(VideoChatEndRequest request, Class<VideoChatEndResponse> r, HttpCallback callBack) {
        String apiName = "/headsetmsg/headsetendVideoChat";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName), Request.Priority.IMMEDIATE);
    }

    public void getCanTalkTime(VideoCanTalkTimeRequest request, Class<VideoCanTalkTimeResponse> r, HttpCallback callBack) {
        String apiName = "/headsetmsg/headsetgetCanTalkTime";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName), Request.Priority.IMMEDIATE);
    }

    public void cancelVoiceInvitation(VoiceInvitationCancelRequest request, Class<ReturnMsgResponse> r, HttpCallback callBack) {
        String apiName = "/headsetmsg/headsetsendCancelVoiceReplyMsg";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    /**
     * Default priority, unlike the other login paths, but its success still goes through the
     * shared login branch of the wrapper and so ends in onLoginSuccess.
     */
    public void mobileLogin(UserMobileLoginRequest request, Class<UserReturnResponse> r, HttpCallback callBack) {
        String apiName = "/headsetuser/headsetmobileLogin";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void sendMobileLoginSmsCode(SmsCodeGetRequest request, Class<ReturnMsgResponse> r, HttpCallback callBack) {
        String apiName = "/headsetsms/headsetsendMobileLoginSmsCode";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void getVideoUserList(VideoPlayRequest request, Class<VideoTabUserResponse> r, HttpCallback callBack) {
        String apiName = "/headsetsearch/headsetgetVideoUserList";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void getServiceConfig(ServiceConfigRequest request, Class<ServiceConfigResponse> r, HttpCallback callBack) {
        String apiName = "/headsetpay/headsetgetServiceConfig";
        // Raw callback with IMMEDIATE priority, so the wrapper's handling is skipped.
        RequestSender.send(apiName, request, r, callBack, buildTaskKey(callBack, apiName), Request.Priority.IMMEDIATE);
    }

    public void matchImmediately(MatchLikeRequest request, Class<ReturnMsgResponse> r, HttpCallback callBack) {
        String apiName = "/headsetmatch/headsetmatchImmediately";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void commentVoiceChat(EvaluateRequest request, Class<ReturnMsgResponse> r, HttpCallback callBack) {
        String apiName = "/headsetmsg/headsetcommentVoiceChat";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void getCharmList(GetCharmRequest request, Class<GetCharmResponse> r, HttpCallback callBack) {
        String apiName = "/headsetcharm/headsetgetCharmList";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void getTrendsList(PagingRequest request, Class<OnlinePlayResponse> r, HttpCallback callBack) {
        String apiName = "/headsettrends/headsetgetTrendsList";
        // The only target of the sendRequest(PagingRequest) overload.
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void praiseTrends(OnlinePlayPraiseRequest request, Class<ReturnMsgResponse> r, HttpCallback callBack) {
        String apiName = "/headsettrends/headsetpraiseTrends";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void getTrendsById(OnlinePlayDetailsRequest request, Class<OnlinePlayDetailsResponse> r, HttpCallback callBack) {
        String apiName = "/headsettrends/headsetgetTrendsById";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void commentTrends(OnlinePlayCommentRequest request, Class<ReturnMsgResponse> r, HttpCallback callBack) {
        String apiName = "/headsettrends/headsetcommentTrends";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void updatePayFailureNotice(UpdateNoticeRequest request, Class<ReturnMsgResponse> r, HttpCallback callBack) {
        String apiName = "/headsetnotice/headsetupdatePayFailureNotice";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void praisePrivateVideo(OnlinePrivatePraiseRequest request, Class<ReturnMsgResponse> r, HttpCallback callBack) {
        String apiName = "/headsettrends/headsetpraisePrivateVideo";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void fbLogin(LoginFbRequest request, Class<UserReturnResponse> r, HttpCallback callBack) {
        String apiName = "/headsetuser/headsetfbLogin";
        // IMMEDIATE priority. Its path is one of the five that the wrapper treats as a login.
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName), Request.Priority.IMMEDIATE);
    }

    public void googleLogin(GoogleLoginRequest request, Class<UserReturnResponse> r, HttpCallback callBack) {
        String apiName = "/headsetuser/headsetggLogin";
        // Also in the wrapper's login list, so a successful response resets the session like the
        // other logins.
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName), Request.Priority.IMMEDIATE);
    }

    public void uploadFbOpenId(FacebookBindRequest request, Class<FaceBookBindResponse> r, HttpCallback callBack) {
        String apiName = "/headsetuser/headsetuploadFBOpenId";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void uploadGgOpenId(GoogleBindRequest request, Class<FaceBookBindResponse> r, HttpCallback callBack) {
        String apiName = "/headsetuser/headsetuploadGgOpenId";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void createGooglePayOrder(GoogleOrderRequest request, final Class<GoogleOrderResponse> r, HttpCallback callBack) {
        String apiName = "/headsetpay/headsetcreateGooglePayOrder";
        // Payment order creation and the order check below go through the wrapper with no special
        // branch.
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void checkGooglePayOrder(GoogleCallbackRequest request, final Class<GoogleCallbackResponse> r, HttpCallback callBack) {
        String apiName = "/headsetpay/headsetcheckGooglePayOrder";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void cardPay(String apiNameSuffix, CardPayOrderRequest request, Class<CardPayOrderResponse> r, HttpCallback callBack) {
        // The path is '/' plus the given suffix, e.g. 'headsetpay/order' becomes
        // '/headsetpay/order'. The wrapper registers the callback under that built path, and the
        // task key uses it as well.
        String apiName = "/" + apiNameSuffix;
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void paySelect(PaySecondLevelRequest request, Class<PaySecondLevelResponse> r, HttpCallback callBack) {
        String apiName = "/headsetpay/headsetpaySelect";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void costDiamondForGift(ChatingSendGiftRequest request, Class<ChatingSendGiftResponse> r, HttpCallback callBack) {
        String apiName = "/headsetgift/headsetcostDiamondForGift";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void sendGiftForChat(ChatingConfirmGiveGiftRequest request, Class<ReturnMsgResponse> r, HttpCallback callBack) {
        String apiName = "/headsetgift/headsetsendGiftForChat";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void uploadToken(FirebaseUploadTokenRequest request) {
        String apiName = "/headsetuser/headsetuploadToken";
        RequestSender.send(apiName, request, null, null, null);
    }

    public void payPhoto(PrivatePhotoRequest request, Class<PrivatePhotoResponse> r, HttpCallback callBack) {
        String apiName = "/headsetmsg/headsetpayPhoto";
        RequestSender.send(apiName, request, r, wrapCallback(apiName, callBack), buildTaskKey(callBack, apiName));
    }

    public void uploadReport(UploadComplaRequest request, Class<VideoNotInterResponse> r, HttpCallback callBack) {
        String apiName = "/headsetuserReport/headsetreport";
        // Same upload flow as uploadVoice, but the stream closed afterwards is the one from
        // getFile0.
        HttpTask httpTask = httpManager.post(apiName, request.getParams(), r, wrapCallback(apiName, callBack));
        if (request != null) {
            try {
                InputStream file0 = request.getFile0();
                if (file0 != null) {
                    file0.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        putTask(callBack, apiName, httpTask);
    }

    public void sendFeedback(UploadFeedbackRequest request, Class<VideoNotInterResponse> r, HttpCallback callBack) {
        String apiName = "/headsetfeedBack/headsetsendFeedBackMsg";
        // Same flow as uploadReport: post, close the stream from getFile0, store the task.
        HttpTask httpTask = httpManager.post(apiName, request.getParams(), r, wrapCallback(apiName, callBack));
        if (request != null) {
            try {
                InputStream file0 = request.getFile0();
                if (file0 != null) {
                    file0.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        putTask(callBack, apiName, httpTask);
    }

    /*
     * The request object picks the API: sendRequest, execute, request and sendChatMsg hand each
     * request type on to the method of its API.
     */
    public void sendRequest(FilterUnreadRequest request, Class<FilterUnreadResponse> r, HttpCallback callBack) {
        // Raw callback and null tag downstream, so a request sent this way cannot be cancelled by
        // key.
        filterUnread(request, r, callBack);
    }

    public void sendRequest(SetDisturbStateRequest request, Class<SetDisturbStateResponse> r, HttpCallback callBack) {
        setDisturbState(request, r, callBack);
    }

    public void sendRequest(GoogleOrderRequest request, Class<GoogleOrderResponse> r, HttpCallback callBack) {
        createGooglePayOrder(request, r, callBack);
    }

    public void sendRequest(GoogleCallbackRequest request, Class<GoogleCallbackResponse> r, HttpCallback callBack) {
        checkGooglePayOrder(request, r, callBack);
    }

    public void sendRequest(GetMsgListRequest request, Class<GetMsgListResponse> r, HttpCallback callBack) {
        getMsgList(request, r, callBack);
    }

    public void sendRequest(SayHelloRequest request, Class<SayHelloResponse> r, HttpCallback callBack) {
        sayHello(request, r, callBack);
    }

    /**
     * uploadImg is reachable through both this overload and execute(UploadImgRequest).
     */
    public void sendRequest(UploadImgRequest request, Class<UploadImgResponse> r, HttpCallback callBack) {
        uploadImg(request, r, callBack);
    }

    public void sendRequest(UploadVoiceRequest request, Class<UploadVoiceResponse> r, HttpCallback callBack) {
        uploadVoice(request, r, callBack);
    }

    public void sendRequest(GoogleLoginRequest request, Class<UserReturnResponse> r, HttpCallback callBack) {
        googleLogin(request, r, callBack);
    }

    public void sendRequest(LoginFbRequest request, Class<UserReturnResponse> r, HttpCallback callBack) {
        fbLogin(request, r, callBack);
    }

    public void sendRequest(UploadFeedbackRequest request, Class<VideoNotInterResponse> r, HttpCallback callBack) {
        sendFeedback(request, r, callBack);
    }

    public void sendRequest(UploadComplaRequest request, Class<VideoNotInterResponse> r, HttpCallback callBack) {
        uploadReport(request, r, callBack);
    }

    public void sendRequest(ModifyPwdRequest request, Class<ModifyPwdResponse> r, HttpCallback callBack) {
        modifyPwd(request, r, callBack);
    }

    public void sendRequest(OnlinePrivatePraiseRequest request, Class<ReturnMsgResponse> r, HttpCallback callBack) {
        praisePrivateVideo(request, r, callBack);
    }

    public void sendRequest(ServiceConfigRequest request, Class<ServiceConfigResponse> r, HttpCallback callBack) {
        getServiceConfig(request, r, callBack);
    }

    public void sendRequest(PaySecondLevelRequest request, Class<PaySecondLevelResponse> r, HttpCallback callBack) {
        paySelect(request, r, callBack);
    }

    public void sendRequest(DeleteImgRequest request, Class<DeleteImgResponse> r, HttpCallback callBack) {
        deleteImg(request, r, callBack);
    }

    public void sendRequest(GetMsgBoxListRequest request, Class<GetMsgBoxListResponse> r, HttpCallback callBack) {
        getMsgBoxList(request, r, callBack);
    }

    public void sendRequest(UserInfoRequest request, Class<UserInfoResponse> r, HttpCallback callBack) {
        getUserInfo(request, r, callBack);
    }

    public void sendRequest(CancelBlackListRequest request, Class<CancelBlackListResponse> r, HttpCallback callBack) {
        cancelBlackList(request, r, callBack);
    }

    public void sendRequest(DragBlackListRequest request, Class<DragBlackListResponse> r, HttpCallback callBack) {
        dragBlackList(request, r, callBack);
    }

    public void sendRequest(FacebookBindRequest request, Class<FaceBookBindResponse> r, HttpCallback callBack) {
        uploadFbOpenId(request, r, callBack);
    }

    public void sendRequest(GoogleBindRequest request, Class<FaceBookBindResponse> r, HttpCallback callBack) {
        uploadGgOpenId(request, r, callBack);
    }

    public void sendRequest(GetNearbyUserRequest request, Class<GetNearbyUserResponse> r, HttpCallback callBack) {
        getNearbyUser(request, r, callBack);
    }

    /**
     * A PagingRequest sent here always reaches the trends list. The notice, liked-me and
     * private-video lists, which take the same type, must be called by name.
     */
    public void sendRequest(PagingRequest request, Class<OnlinePlayResponse> r, HttpCallback callBack) {
        getTrendsList(request, r, callBack);
    }

    /**
     * Same target as request(OnlinePlayPraiseRequest) further down.
     */
    public void sendRequest(OnlinePlayPraiseRequest request, Class<ReturnMsgResponse> r, HttpCallback callBack) {
        praiseTrends(request, r, callBack);
    }

    public void sendRequest(VideoPlayRequest request, Class<VideoTabUserResponse> r, HttpCallback callBack) {
        getVideoUserList(request, r, callBack);
    }

    public void sendRequest(DeleteMsgRequest request, Class<DeleteMsgResponse> r, HttpCallback callBack) {
        deleteMsg(request, r, callBack);
    }

    public void sendRequest(VideoHistoryRequest request, Class<VideoHistoryResponse> r, HttpCallback callBack) {
        getChatBoxHistoryList(request, r, callBack);
    }

    public void sendRequest(GetMsgNoticeRequest request, Class<GetMsgNoticeResponse> r, HttpCallback callBack) {
        getMsgNotice(request, r, callBack);
    }

    public void sendRequest(DelNoticeRequest request, Class<DelNoticeResponse> r, HttpCallback callBack) {
        delNotice(request, r, callBack);
    }

    public void sendRequest(PrivatePhotoRequest request, Class<PrivatePhotoResponse> r, HttpCallback callBack) {
        payPhoto(request, r, callBack);
    }

    public void sendRequest(VideoChatAcceptRequest request, Class<VideoChatAcceptResponse> r, HttpCallback callBack) {
        acceptVideoChat(request, r, callBack);
    }

    public void sendRequest(VideoChatRefuseRequest request, Class<ReturnMsgResponse> r, HttpCallback callBack) {
        refuseVideoChat(request, r, callBack);
    }

    /**
     * The execute overloads are routed the same way: the request type alone selects the target
     * method at compile time.
     */
    public void execute(SmsCodeGetRequest request, Class<ReturnMsgResponse> r, HttpCallback callBack) {
        sendMobileLoginSmsCode(request, r, callBack);
    }

    public void execute(UserMobileLoginRequest request, Class<UserReturnResponse> r, HttpCallback callBack) {
        mobileLogin(request, r, callBack);
    }

    public void execute(SendMsgRequest request, Class<SendMsgResponse> r, HttpCallback callBack) {
        sendMsg(request, r, callBack);
    }

    public void execute(GetMsgQARequest request, Class<GetMsgQAResponse> r, HttpCallback callBack) {
        getMsgQA(request, r, callBack);
    }

    public void execute(SendMsgAnswerRequest request, Class<SendMsgAnswerResponse> r, HttpCallback callBack) {
        sendMsgAnswer(request, r, callBack);
    }

    public void execute(UploadImgRequest request, Class<UploadImgResponse> r, HttpCallback callBack) {
        uploadImg(request, r, callBack);
    }

    /**
     * The request overloads cover trends details and comments, withdrawals and video-chat timing,
     * cancelling and ending.
     */
    public void request(OnlinePlayDetailsRequest request, Class<OnlinePlayDetailsResponse> r, HttpCallback callBack) {
        getTrendsById(request, r, callBack);
    }

    public void request(OnlinePlayCommentRequest request, Class<ReturnMsgResponse> r, HttpCallback callBack) {
        commentTrends(request, r, callBack);
    }

    public void request(OnlinePlayPraiseRequest request, Class<ReturnMsgResponse> r, HttpCallback callBack) {
        praiseTrends(request, r, callBack);
    }

    public void request(GiftWithDrawRequest request, Class<GiftWithDrawResponse> r, HttpCallback callBack) {
        withDrawDeposit(request, r, callBack);
    }

    public void request(VideoCanTalkTimeRequest request, Class<VideoCanTalkTimeResponse> r, HttpCallback callBack) {
        getCanTalkTime(request, r, callBack);
    }

    public void request(VideoChatCancelRequest request, Class<ReturnMsgResponse> r, HttpCallback callBack) {
        cancelVideoChat(request, r, callBack);
    }

    public void request(VideoChatEndRequest request, Class<VideoChatEndResponse> r, HttpCallback callBack) {
        endVideoChat(request, r, callBack);
    }

    /**
     * Forwards to getRecentlyVisitor, which sends to the chat-message path.
     */
    public void sendChatMsg(GetRecentlyVisitorRequest request, Class<GetRecentlyVisitor> r, HttpCallback callBack) {
        getRecentlyVisitor(request, r, callBack);
    }

    /**
     * The suffix is passed unchanged to cardPay, which prefixes it with '/'.
     */
    public void sendRequestTo(String apiNameSuffix, CardPayOrderRequest request, Class<CardPayOrderResponse> r, HttpCallback callBack) {
        cardPay(apiNameSuffix, request, r, callBack);
    }

    /**
     * Stops every request sent so far, whatever its callback, then clears what cancelAll2 clears.
     */
    public void cancelAll() {
        RequestSender.cancelAll();
        // Runs after the global cancel so the local callback and task maps are emptied and stored
        // uploads are force-stopped too.
        cancelAll2();
    }
}
