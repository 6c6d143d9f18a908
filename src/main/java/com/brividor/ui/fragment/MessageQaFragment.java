/*
 * Shows the question-and-answer exchange with one other user in a chat-style screen inside
 * MessageContentActivity, and lets the current user reply either by tapping a suggested answer or
 * by typing a message. Every refresh goes through loadData. The success callback rebuilds the
 * message bubbles in the list header, then picks the reply controls from isReply, btnType,
 * writeCardCount and payUrl. Two Handler loops re-request the same data: a 30-second loop for
 * visits opened from the recently-visitor entry, which ends after three responses, and a 1-second
 * loop after a typed send, which runs until the sent text shows up in the list. Voice bubbles play
 * through the host activity, and the fragment tracks one animated play icon at a time.
 */
package com.brividor.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.brividor.R;
import com.brividor.TrinkApplication;
import com.brividor.accountdb.MessageDbManager;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.callback.MediaPlayerListener;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.util.image.ImageDisplayHelper;
import com.brividor.baseBaseUi.base.widget.ImagePickerDialog;
import com.brividor.baseBaseUi.base.widget.LoadingDialog;
import com.brividor.baseBaseUi.base.widget.RecyclingImageView;
import com.brividor.event.HomeBackEvent;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.QaMsgBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.bean.UserBean;
import com.brividor.model.request.GetMsgQARequest;
import com.brividor.model.request.SendMsgAnswerRequest;
import com.brividor.model.request.SendMsgRequest;
import com.brividor.model.request.UploadImgRequest;
import com.brividor.model.response.GetMsgQAResponse;
import com.brividor.model.response.SendMsgAnswerResponse;
import com.brividor.model.response.SendMsgResponse;
import com.brividor.model.response.UploadImgResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.BaseMediaPlayerActivity;
import com.brividor.ui.activity.MainTabActivity;
import com.brividor.ui.activity.MessageContentActivity;
import com.brividor.ui.activity.PerfectInformationToLetter;
import com.brividor.util.AppUtils;
import com.brividor.util.DistanceView;
import com.brividor.util.EventBusHelper;
import com.brividor.util.BranchTracker;
import com.brividor.util.MessageCache;
import com.brividor.widget.SmileyParser;
import com.brividor.widget.SmileyView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * All three request types report to this fragment as their HttpCallback and are told apart by the
 * api name string. The host activity forwards playback events to it through MediaPlayerListener.
 */
public class MessageQaFragment extends Fragment implements HttpCallback, MediaPlayerListener {

    /**
     * Lives in the list header and shows the server's wait-for-reply hint as HTML. It is hidden
     * once suggested answers are offered.
     */
    private TextView mWaitReplyTv;

    /**
     * The host activity is cast to MessageContentActivity, so the fragment must only be attached
     * to that activity. Loading dialogs, page jumps, playback and the outer reply buttons all go
     * through it.
     */
    private MessageContentActivity mContext;

    /**
     * Numbered suggestions for the main list. The unnumbered answersAdapter below fills the
     * separate answer list.
     */
    private QaAnswersAdapter mAdapter;
    private QaAnswersNewAdapter answersAdapter;

    /**
     * The other user's id from the arguments. It keys every request, the read marker and the
     * message cache.
     */
    private String mUid;

    private LinearLayout mReplyLinHint;

    private ImageView faceView;

    /**
     * Drives the 1-second reload loop after a typed send. It is created lazily and set to null by
     * closeUpdateTimer.
     */
    private Handler mUpdateMessageHandler = null;
    /**
     * Set once the last typed text appears among this user's own messages, which ends the 1-second
     * loop.
     */
    private boolean hasReceive = false;
    /**
     * Drives the 30-second recently-visitor loop. mRequestCount counts the load responses that
     * arrive while it runs.
     */
    private Handler mRequestHandler = null;
    private int mRequestCount = 0;

    /**
     * Each run reloads and reposts itself through RecentlyVisitorRequest, forming the 30-second
     * loop.
     */
    Runnable mRequestRunnable = new Runnable() {
        @Override
        public void run() {
            RecentlyVisitorRequest();
        }
    };

    /**
     * Runs on every successful load response, whatever triggered the request. It counts only when
     * the Recently_Visitor_Dialog flag is on and the current user's gender is 0, the same test
     * that starts the loop.
     */
    private void IsCanleRecentlyRequest() {
        UserBaseBean userBase = TrinkApplication.getInstance().getCurrentUser();
        boolean boo = mContext.getApplication().getResources().getBoolean(R.bool.Recently_Visitor_Dialog);
        if (!boo || userBase.getGender() != 0) {
            return;
        }
        // Example: the first load, then the loads at 30 s and 60 s, give counts 1, 2 and 3. At 3
        // the count resets and the pending repost is removed, so no load follows at 90 s.
        mRequestCount++;
        if (mRequestCount >= 3) {
            mRequestCount = 0;
            cancleTimerHandler();
        }
    }

    /**
     * Loads now and schedules the next run, so the loop keeps going until cancleTimerHandler
     * removes the callback.
     */
    private void RecentlyVisitorRequest() {
        loadData(mUid);
        if (mRequestHandler == null) {
            mRequestHandler = new Handler();
        }
        // 30 * 1000 gives 30 000 ms between polls.
        mRequestHandler.postDelayed(mRequestRunnable, 30 * 1000);

    }

    private LinearLayout mContainLayout;
    private View mHeaderView;
    private ListView mListView;

    /**
     * Decoded once in onCreate and used as both placeholder and failure image for every avatar.
     */
    private Bitmap defaultBitmap = null;
    /**
     * Target avatar size in pixels, read from dimension resources and passed to the image loader.
     */
    private int imageWidht = 0;
    private int imageHeight = 0;

    /**
     * The uid goes into the arguments Bundle, so onCreateView can read it again after the fragment
     * is recreated.
     */
    public static MessageQaFragment newInstance(String uid) {
        MessageQaFragment msgQAFragment = new MessageQaFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        msgQAFragment.setArguments(bundle);
        return msgQAFragment;
    }

    private DistanceView qaDistance;

    /**
     * Caches resources that every bubble binding needs. It also registers this fragment as the
     * activity's play-sound listener, so playback callbacks such as onCompletion reach it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = (MessageContentActivity) getActivity();
        defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.user_icon_default);
        imageWidht = (int) mContext.getResources().getDimension(R.dimen.message_user_image_width);
        imageHeight = (int) mContext.getResources().getDimension(R.dimen.message_user_image_height);

        mSmileyParser = SmileyParser.getInstance(mContext);
        defaultDrawable = mContext.getResources().getDrawable(R.drawable.receive_voice_icon_3);
        mContext.setPlaySoundListener(this);
        qaDistance = new DistanceView(mContext);
    }

    private View mRootView;
    private ListView msg_answer_listview;
    private View answerHeaderView;
    private TextView tv_qa_answer_header;
    private String mCurrentUserId;

    /**
     * Keeps one root view for the fragment's lifetime. Each call detaches it from any old parent,
     * refreshes the user id, marks the thread read and starts a load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag must be taken before the inflate below, so initView runs only for a freshly
        // inflated root and listeners are never attached twice.
        boolean firstInflate = mRootView == null;
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.message_qa_layout, container, false);
        }
        // A reused root may still belong to the previous container. Adding it again without
        // detaching it would throw, because a view can have only one parent.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        UserBaseBean userBaseBean = TrinkApplication.getInstance().getCurrentUser();
        if (userBaseBean != null) {
            mCurrentUserId = userBaseBean.getId();
        }
        mUid = getArguments().getString("uid");
        // 更新为已读
        MessageDbManager.getInstance().markMessageRead(mUid);

        // The list and listener setup stays attached to the reused root, so it runs only once.
        if (firstInflate) {
            initView();
        }
        if (mContext == null) {
            mContext = (MessageContentActivity) getActivity();
        }
        // The 30-second loop starts only when the flag is on, the current user's gender is 0 and
        // the activity was opened from "recentlyVisitor". Every other entry loads once.
        boolean boo = mContext.getApplication().getResources().getBoolean(R.bool.Recently_Visitor_Dialog);
        if (boo && userBaseBean.getGender() == 0 && "recentlyVisitor".equals(mContext.from)) {
            RecentlyVisitorRequest();
        } else {
            loadData(mUid);
        }
        return mRootView;
    }

    /**
     * Builds the two header-backed lists, the text input with its send paths, and the smiley panel
     * toggle.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void initView() {
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.message_qa_list_header_view, null);
        mContainLayout = mHeaderView.findViewById(R.id.msg_qa_container_layout);
        mWaitReplyTv = mHeaderView.findViewById(R.id.msg_qa_wait_reply_tv);
        mReplyTitleTv = mHeaderView.findViewById(R.id.msg_reply_title_tv);
        mListView = mRootView.findViewById(R.id.msg_qa_listview);
        // The header holds the conversation bubbles (mContainLayout) and the wait hint. The
        // suggestions are the list rows below it.
        mListView.addHeaderView(mHeaderView);
        mAdapter = new QaAnswersAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UmsAgent.reportEvent(mContext, "listItemClick");
                // parent.getAdapter() is the header-wrapping adapter, so position already counts
                // the header. Tapping the header returns no string, and the empty check skips it.
                String answer = (String) parent.getAdapter().getItem(position);

                if (!TextUtils.isEmpty(answer)) {

                    sendMsgAnswer(answer);
                }
            }
        });

        // The second list offers suggested answers after isReply is 0. Its header repeats the
        // other user's last text message.
        msg_answer_listview = mRootView.findViewById(R.id.msg_answer_listview);
        answerHeaderView = LayoutInflater.from(mContext).inflate(R.layout.message_qa_answer_list_header_view, null);
        tv_qa_answer_header = answerHeaderView.findViewById(R.id.tv_qa_answer_header);
        msg_answer_listview.addHeaderView(answerHeaderView);
        answersAdapter = new QaAnswersNewAdapter();
        msg_answer_listview.setAdapter(answersAdapter);
        msg_answer_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UmsAgent.reportEvent(mContext, "listItemClick");
                String answer = (String) parent.getAdapter().getItem(position);

                if (!TextUtils.isEmpty(answer)) {

                    sendMsgAnswer(answer);
                }
            }
        });
        // It stays hidden until a load returns isReply 0 with a non-empty answer list.
        msg_answer_listview.setVisibility(View.GONE);

        editLayout = mRootView.findViewById(R.id.edit_layout);
        editText = (EditText) mRootView.findViewById(R.id.edit_text);
        reply_ask_contact_layout = mRootView.findViewById(R.id.reply_ask_contact_layout);
        mReplyLinHint = mRootView.findViewById(R.id.reply_lin_hint);
        sendView = (TextView) mRootView.findViewById(R.id.send_btn);

        // Empty input only shows a toast, so no request and no loading dialog are started.
        sendView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String content = editText.getText().toString();
                if (StringUtils.isEmpty(content)) {
                    AppUtils.showToast("" + getString(R.string.str_please_enter_the_message_content));
                    return;
                }
                sendMsg(content);
            }
        });

        // Lets the keyboard's search action, Enter or D-pad center send the message by going
        // through the same send button.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (AppLogger.debugEnabled) {
                    AppLogger.error("setOnEditorActionListener 点击键盘发送actionId "+actionId+",  event "+(event!=null? event.getKeyCode():"null"));
                }


                // Any other action or key returns false, so the system handles it as usual.
                if (actionId != EditorInfo.IME_ACTION_SEARCH &&
                        (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER) &&
                        (event == null || event.getKeyCode() != KeyEvent.KEYCODE_DPAD_CENTER)  ) {
                    return false;
                }
                // Key-up and repeat events are consumed without sending, so one Enter press sends
                // only once.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }

                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // 隐藏软键盘
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // performClick reuses the button's empty-content check and its request.
                sendView.performClick();
                return true;
            }
        });

        faceView = (ImageView) mRootView.findViewById(R.id.face_img);
        smileyViewLayout = (LinearLayout) mRootView.findViewById(R.id.smiley_view_layout);
        SmileyView smileyView = (SmileyView) mRootView.findViewById(R.id.smiley_view);
        smileyView.setEditText(editText);
        // Toggles between the smiley panel and the soft keyboard so that only one is shown at a
        // time.
        faceView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                UmsAgent.reportEvent(mContext, "chatFaceIconClick");
                editText.setVisibility(View.VISIBLE);
                // isShown is also false while an ancestor is hidden. In that case this branch
                // opens the panel.
                if (!smileyViewLayout.isShown()) {
                    smileyViewLayout.setVisibility(View.VISIBLE);
                    hideSystemSoftInputKeyboard(editText);
                } else {
                    AppUtils.showKeyboard(editText);
                    smileyViewLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private LinearLayout smileyViewLayout;

    private View editLayout;

    private EditText editText;

    private TextView sendView;

    private View reply_ask_contact_layout;

    private TextView mReplyTitleTv;

    /**
     * Records the text before sending. The 1-second loop and setHasReceive compare server messages
     * against it.
     */
    private void sendMsg(String content) {
        lastSendContent = content;
        SendMsgRequest request = new SendMsgRequest(mUid, content, "0");
        ApiClient.getInstance().execute(request, SendMsgResponse.class, this);
    }

    private String lastSendContent;

    private void hideSystemSoftInputKeyboard(EditText v) {
        AppUtils.hideKeyboard(v);
    }

    /**
     * These four switches are public and may run before initView, so each checks its views for
     * null. showEditText leaves mReplyLinHint as it is.
     */
    public void showReplyBtn() {
        if (editLayout != null) {
            editLayout.setVisibility(View.GONE);
        }
        if (reply_ask_contact_layout != null) {
            reply_ask_contact_layout.setVisibility(View.VISIBLE);
        }
    }

    public void showEditText() {
        if (mReplyTitleTv != null) {
            mReplyTitleTv.setVisibility(View.GONE);
        }
        if (editLayout != null) {
            editLayout.setVisibility(View.VISIBLE);
        }
        if (reply_ask_contact_layout != null) {
            reply_ask_contact_layout.setVisibility(View.GONE);
        }
    }

    public void showNone() {
        if (editLayout != null) {
            editLayout.setVisibility(View.GONE);
        }
        if (reply_ask_contact_layout != null) {
            reply_ask_contact_layout.setVisibility(View.GONE);
        }
    }

    public void showReHint() {
        if (editLayout != null) {
            editLayout.setVisibility(View.GONE);
            AppLogger.info("输入框空了====");
        }
        if (mReplyLinHint != null) {
            mReplyLinHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every refresh uses this request. The response comes back to onSuccess under the getMsgQA api
     * name.
     */
    private void loadData(String uid) {
        GetMsgQARequest request = new GetMsgQARequest(uid);
        ApiClient.getInstance().execute(request, GetMsgQAResponse.class, this);
    }

    /**
     * Sends the picked answer together with mQuestion, which holds the text of the other user's
     * last message from the latest load.
     */
    private void sendMsgAnswer(String answer) {
        SendMsgAnswerRequest request = new SendMsgAnswerRequest(mUid, mQuestion, answer);
        ApiClient.getInstance().execute(request, SendMsgAnswerResponse.class, this);
    }

    /**
     * Background loads show no dialog. Only the two send requests open the loading dialog.
     */
    @Override
    public void onResponeStart(final String apiName) {
        if (!"/headsetmsg/headsetgetMsgQA".equals(apiName)) {
            if ("/headsetmsg/headsetsendMsgAnswer".equals(apiName)) {
                mContext.showLoadingDialog("");
            } else if ("/headsetmsg/headsetsendMsg".equals(apiName)) {
                mContext.showLoadingDialog("");
            }

        }
        // The back-cancel listener is attached to whatever dialog the activity holds. Pressing
        // back cancels only a load or an answer send; a typed send keeps running.
        LoadingDialog loadingDialog = mContext.getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setCancelListener(new LoadingDialog.OnBackCancelListener() {

                @Override
                public void onBackCancel(DialogInterface dialog) {
                    if ("/headsetmsg/headsetgetMsgQA".equals(apiName) || "/headsetmsg/headsetsendMsgAnswer".equals(apiName)) {
                        ApiClient.getInstance().cancelRequest(MessageQaFragment.this, apiName);

                    }
                }
            });
        }
    }

    /**
     * Ends each load as the last non-null message in the list. saveLastQaMsg stores it in the
     * message cache.
     */
    private QaMsgBean lastQaMsg;
    private String mQuestion;
    private String mAudioUrl;
    /**
     * The animation and the icon view of the voice bubble that was bound or played most recently.
     * stopAudio resets these two.
     */
    private AnimationDrawable currentAnimDrawable;
    private TextView currentPlayAnimView;
    private Drawable defaultDrawable;
    private String mPayUrl;
    /**
     * Either the hint from an answer-send response or from a load with isReply 1. It is shown on
     * the next load with isReply 1 and then cleared, so it appears once.
     */
    private String waitReplyHint;

    /**
     * Dispatches on the api name: a load rebuilds the bubbles and reply controls, and the two send
     * paths refresh or report errors. A finishing activity ends it early, so no views are touched
     * after it is gone.
     */
    @Override
    public void onSuccess(String apiName, Object obj) {
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        if ("/headsetmsg/headsetgetMsgQA".equals(apiName)) {
            if (obj instanceof GetMsgQAResponse) {
                // Counts this response against the recently-visitor limit before the data is
                // handled.
                IsCanleRecentlyRequest();
                GetMsgQAResponse getMsgQAResponse = (GetMsgQAResponse) obj;
                ArrayList<QaMsgBean> listQaMsg = getMsgQAResponse.getListQaMsg();
                int len = listQaMsg.size();
                // An empty list makes get(-1) throw, and the catch then leaves the answer header
                // as it was.
                try {

                    QaMsgBean qaMsgBean = listQaMsg.get(len - 1);
                    if (qaMsgBean.getType() == 1) {
                        tv_qa_answer_header.setText(Html.fromHtml("" + qaMsgBean.getMsg()));
                    } else {
                        tv_qa_answer_header.setText("");

                    }
                } catch (Exception e) {
                }

                // Clearing and then re-adding every bubble keeps repeated polls from stacking
                // duplicate views.
                if (mContainLayout == null && mHeaderView != null) {
                    mContainLayout = (LinearLayout) mHeaderView.findViewById(R.id.msg_qa_container_layout);
                }
                if (mContainLayout != null) {
                    mContainLayout.removeAllViews();
                }
                // Messages from the other user go on the left: text as type 1, voice as type 2,
                // and any other type adds no view. The user's own messages go on the right and
                // only text is drawn. When the current user id is null, no bubble is added.
                for (int i = 0; i < len; i++) {
                    QaMsgBean qaMsgBean = listQaMsg.get(i);
                    if (qaMsgBean != null) {
                        View msgView = null;
                        // Called for each non-null message, so the last one in the list is the one
                        // kept.
                        setLastQaMsg(qaMsgBean);
                        UserBaseBean userBase = qaMsgBean.getUserBase();
                        // Each message from the other user overwrites mQuestion, so an answer is
                        // paired with the latest one.
                        if (mCurrentUserId != null && !mCurrentUserId.equals(userBase.getId())) {
                            mQuestion = qaMsgBean.getMsg();
                        }
                        if (mCurrentUserId != null && !mCurrentUserId.equals(userBase.getId())) { // 左边
                            if (qaMsgBean.getType() == 1) { // 文本
                                msgView = mContext.getLayoutInflater().inflate(R.layout.message_chat_item_text_left, null);
                                bindTextMsgItem(msgView, qaMsgBean, userBase);

                            } else if (qaMsgBean.getType() == 2) { // 语音
                                msgView = mContext.getLayoutInflater().inflate(R.layout.message_chat_item_voice_left, null);
                                bindVoiceMsgItem(msgView, qaMsgBean, userBase);

                            }

                            if (mContainLayout != null && msgView != null) {
                                mContainLayout.addView(msgView);
                            }

                        } else if (mCurrentUserId != null && mCurrentUserId.equals(userBase.getId())) {// 右边
                            // A right-side message whose text equals lastSendContent marks the
                            // typed send as delivered.
                            setHasReceive(qaMsgBean);
                            if (qaMsgBean.getType() == 1) {
                                msgView = mContext.getLayoutInflater().inflate(R.layout.message_chat_item_text_right, null);
                                bindTextMsgItem(msgView, qaMsgBean, userBase);

                            }
                            if (mContainLayout != null && msgView != null) {
                                mContainLayout.addView(msgView);
                            }
                        }
                    }
                }

                // With isReply 1, btnType picks the controls: 2 shows the input, 3 the reply
                // button, and 0 the hint only. Any other value also checks writeCardCount and then
                // payUrl.
                mPayUrl = getMsgQAResponse.getPayUrl();
                final int isReply = getMsgQAResponse.getIsReply();
                ArrayList<String> listAnswer = getMsgQAResponse.getListAnswer();
                if (isReply == 1) {
                    // A hint sent in this response replaces one stored from an answer send.
                    // Whichever is used is cleared after display.
                    String wh = getMsgQAResponse.getWaitHit();
                    if (!StringUtils.isEmpty(wh)) {
                        waitReplyHint = wh;
                    }
                    if (!StringUtils.isEmpty(waitReplyHint)) {
                        mWaitReplyTv.setText(Html.fromHtml(waitReplyHint));
                        mWaitReplyTv.setVisibility(View.VISIBLE);
                        waitReplyHint = null;
                    }

                    int btnType = getMsgQAResponse.getBtnType();
                    if (btnType == 2) {
                        showEditText();
                    } else if (btnType == 3) {
                        showReplyBtn();
                    } else if (btnType == 0) {
                        showNone();
                        showReHint();
                    } else {
                        showNone();
                        showReHint();
                        // Example: btnType 1 with writeCardCount 2 shows the input. With 0 and a
                        // non-empty payUrl, the suggestions are cleared and the activity shows its
                        // reply button carrying that url.
                        if (getMsgQAResponse.getWriteCardCount() > 0) {
                            showEditText();
                        } else {
                            if (!StringUtils.isEmpty(mPayUrl)) {
                                answersAdapter.clearData();
                                if (mContext != null) {
                                    mContext.showReplyBtn("", mPayUrl);
                                }
                            } else {
                                if (mContext != null) {
                                    mContext.showNone();
                                    showReHint();
                                }
                                mReplyTitleTv.setVisibility(View.GONE);
                                answersAdapter.notifyDataSetChanged();
                            }

                        }
                    }

                } else {
                    // Suggestions are offered only with isReply exactly 0 and at least one answer.
                    // An empty list leaves the controls unchanged.
                    if (isReply == 0 && listAnswer != null && listAnswer.size() > 0) {
                        StringUtils.isEmpty(getMsgQAResponse.getReplyHint());

                        // setData appends to what the adapter already holds rather than replacing
                        // it.
                        answersAdapter.setData(listAnswer);
                        msg_answer_listview.setVisibility(View.VISIBLE);
                        answersAdapter.notifyDataSetChanged();
                        mWaitReplyTv.setVisibility(View.GONE);
                        if (mContext != null) {
                            mContext.showNone();
                        }
                    }
                }

                // The scroll is posted, so it runs after the new bubbles have been laid out and
                // the last child's top is real. smoothScrollBy moves the list by that offset with
                // zero duration.
                if (mContainLayout != null) {
                    int childCount = mContainLayout.getChildCount();
                    if (childCount > 0) {
                        final View lastChild = mContainLayout.getChildAt(childCount - 1);
                        mContainLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mListView != null && lastChild != null) {
                                    mListView.smoothScrollBy(lastChild.getTop(), 0);
                                }
                            }
                        });
                    }
                }

            }
            // The dismiss also closes a dialog left open by an answer send whose success started
            // this reload.
            mContext.dismissLoadingDialog();
            ApiClient.getInstance().cancelRequest(this, apiName);
            // Reschedules a reload in 1000 ms only while a typed text is still waiting to appear.
            // startUpdateTimer checks that.
            startUpdateTimer(1000);

        } else if ("/headsetmsg/headsetsendMsgAnswer".equals(apiName)) {
            if (obj instanceof SendMsgAnswerResponse) {
                SendMsgAnswerResponse sendMsgAnswerResponse = (SendMsgAnswerResponse) obj;
                String msg = sendMsgAnswerResponse.getMsg();
                // The hint is kept until the reload triggered below shows it, if that load has
                // isReply 1.
                waitReplyHint = sendMsgAnswerResponse.getWaitReplyHint();
                answersAdapter.clearData();
                msg_answer_listview.setVisibility(View.GONE);
                mReplyTitleTv.setVisibility(View.GONE);
                int isSucceed = sendMsgAnswerResponse.getIsSucceed();
                // A nonzero isSucceed counts as success. The reload keeps the loading dialog until
                // the load's response dismisses it; a failure dismisses it here.
                if (isSucceed != 0) {
                    loadData(mUid);
                } else {
                    if (mContext != null) {
                        mContext.dismissLoadingDialog();
                    }
                }
                if (mContext != null) {
                    mContext.showNone();
                    showReHint();
                }
                BranchTracker.getInstance().logCustomEvent("QaAnswerSucceed");
                mContext.jumpPageChat();
                // The success toast shows only when the server sent no message text, whatever
                // isSucceed was.
                if (StringUtils.isEmpty(msg)) {
                    AppUtils.showToast("" + getString(R.string.str_private_message_sent_suc));
                }
            }

        } else if ("/headsetmsg/headsetsendMsg".equals(apiName)) {
            if (obj instanceof SendMsgResponse) {
                SendMsgResponse sendMsgResponse = (SendMsgResponse) obj;

                String msg = sendMsgResponse.getMsg();
                int isSucceed = sendMsgResponse.getIsSucceed();
                // A nonzero isSucceed means the message was accepted: the input clears and hides,
                // and hasReceive resets so the reload's response can start the 1-second loop.
                if (isSucceed != 0) {
                    editText.setText("");
                    editLayout.setVisibility(View.GONE);
                    hasReceive = false;
                    loadData(mUid);
                } else {
                    // errType 9 and 15 forward msg by broadcast with codes -6 and -21, 11 opens
                    // the profile completion screen with the current user, and 50 goes to
                    // realNameIdentification. Any other value toasts a non-empty msg.
                    int errType = sendMsgResponse.getErrType();
                    if (errType == 9) {
                        realNnamePhone(msg);

                    } else if (errType == 15) {
                        Intent intent = new Intent("com.trinkulite.SHOW_SAYHELLO_ERROR");
                        intent.putExtra("errorCode_key", -21);
                        intent.putExtra("errorMsg_key", msg);
                        TrinkApplication.getInstance().sendBroadcast(intent);
                    } else if (errType == 11) {
                        final Intent intent = new Intent(TrinkApplication.getInstance(), PerfectInformationToLetter.class);
                        intent.putExtra("userBase_key", TrinkApplication.getInstance().getCurrentUser());
                        mContext.startActivity(intent);
                    } else if (errType == 50) {
                        realNameIdentification(msg);
                    } else {
                        if (!StringUtils.isEmpty(msg)) {
                            AppUtils.showToast(msg);
                        }
                    }
                }
            }
            // The send dialog closes here for every outcome, including a response that is not a
            // SendMsgResponse.
            if (mContext != null) {
                mContext.dismissLoadingDialog();
            }
        }
    }

    private void realNameIdentification(String msg) {
    }

    /**
     * Passes the server text on through an application-wide broadcast with error code -6 rather
     * than showing it here.
     */
    private void realNnamePhone(String msg) {
        Intent intent = new Intent("com.trinkulite.SHOW_SAYHELLO_ERROR");
        intent.putExtra("errorCode_key", -6);
        intent.putExtra("errorMsg_key", msg);
        TrinkApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * Removes the pending reload and drops the handler. A later startUpdateTimer builds a new one.
     */
    private void closeUpdateTimer() {
        if (mUpdateMessageHandler != null) {
            mUpdateMessageHandler.removeCallbacks(mUpdateMessageRun);
            mUpdateMessageHandler = null;
        }
    }

    /**
     * Drops both the handler and the runnable, so the 30-second loop cannot be posted again from
     * them.
     */
    private void cancleTimerHandler() {
        if (mRequestHandler != null) {
            if (mRequestRunnable != null) {
                mRequestHandler.removeCallbacks(mRequestRunnable);
                mRequestRunnable = null;
            }
            mRequestHandler = null;
        }
    }

    /**
     * Each load response calls this, so the loop continues one load at a time and ends when a
     * check fails. A failed load does not call it, which also ends the loop.
     */
    private void startUpdateTimer(long delay) {
        boolean startFlag = isStartTimer();
        if (!startFlag) {
            return;
        }

        if (mUpdateMessageHandler == null) {
            mUpdateMessageHandler = new Handler();
        }
        mUpdateMessageHandler.postDelayed(mUpdateMessageRun, delay);
    }

    /**
     * True only after a typed send whose text has not come back yet. Before any send,
     * lastSendContent is null, so no loop runs.
     */
    private boolean isStartTimer() {
        return !TextUtils.isEmpty(lastSendContent) && !hasReceive;
    }

    /**
     * A single reload. startUpdateTimer posts it again after each response.
     */
    private Runnable mUpdateMessageRun = new Runnable() {

        @Override
        public void run() {
            loadData(mUid);
        }

    };

    /**
     * A server message is toasted for any request. Without one, only a failed load shows the
     * generic network text. The dialog closes and the request is cancelled in every case.
     */
    @Override
    public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
        if (!StringUtils.isEmpty(strMsg)) {
            AppUtils.showToast(strMsg);
        } else {
            if ("/headsetmsg/headsetgetMsgQA".equals(apiName)) {
                AppUtils.showToast("" + getString(R.string.str_network_b));
            }
        }

        mContext.dismissLoadingDialog();
        ApiClient.getInstance().cancelRequest(this, apiName);
    }

    /**
     * Both adapters fill only answer; numberView is never set.
     */
    static class ViewHolder {
        TextView answer;
        TextView numberView;
    }

    /**
     * Unnumbered suggestions for the answer list. clearData notifies the list itself, but callers
     * of setData must call notifyDataSetChanged.
     */
    class QaAnswersNewAdapter extends BaseAdapter {
        ArrayList<String> listAnswer = new ArrayList<String>();

        public void setData(ArrayList<String> listAnswer) {
            this.listAnswer.addAll(listAnswer);
        }

        public void clearData() {
            listAnswer.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return listAnswer.size();
        }

        @Override
        public Object getItem(int position) {
            // A position at or beyond the end returns null instead of throwing, and the click
            // handlers treat null as no answer.
            Object item = null;
            if (getCount() > 0 && position < getCount()) {
                item = listAnswer.get(position);
            }
            return item;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.qa_main_list_item, null);
                holder.answer = (TextView) view.findViewById(R.id.qa_answers_item_tv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            String answer = listAnswer.get(position);
            holder.answer.setText("" + answer);
            return view;
        }
    }


    /**
     * Like the adapter above, but each row is prefixed with its 1-based number.
     */
    class QaAnswersAdapter extends BaseAdapter {
        ArrayList<String> listAnswer = new ArrayList<String>();

        public void setData(ArrayList<String> listAnswer) {
            this.listAnswer.addAll(listAnswer);
        }

        public void clearData() {
            listAnswer.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return listAnswer.size();
        }

        @Override
        public Object getItem(int position) {
            Object item = null;
            if (getCount() > 0 && position < getCount()) {
                item = listAnswer.get(position);
            }
            return item;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.qa_main_list_item, null);
                holder.answer = (TextView) view.findViewById(R.id.qa_answers_item_tv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            String answer = listAnswer.get(position);
            // Example: position 0 with "Yes" shows "1. Yes".
            holder.answer.setText("" + (position + 1) + ". " + answer);
            return view;
        }
    }

    /**
     * Compares in lower case, so the three "-tip" markers match in any letter case.
     */
    private boolean isResetUrlColor(String url) {
        if (!StringUtils.isEmpty(url)) {
            if (url.toLowerCase().indexOf("hn-tip") > -1 || url.toLowerCase().indexOf("sxb-tip") > -1
                    || url.toLowerCase().indexOf("xzs-tip") > -1) {
                return true;
            }
        }
        return false;
    }

    private SmileyParser mSmileyParser;

    /**
     * Fills a text bubble: its time, the HTML message with smileys and rewritten links, the avatar
     * with its click rule, and the optional tail text.
     */
    private void bindTextMsgItem(View contentView, QaMsgBean msg, final UserBaseBean userBase) {
        TextView tv2 = (TextView) contentView.findViewById(R.id.message_chat_send_time);
        tv2.setText(msg.getTime());
        TextView tv = (TextView) contentView.findViewById(R.id.message_chat_content);
        String message = msg.getMsg();
        if (!StringUtils.isEmpty(message)) {
            // 表情
            tv.setText(mSmileyParser.addSmileySpans(Html.fromHtml(message)));
            // The movement method is set before the text is read back: with one set, the TextView
            // keeps its text as a Spannable, so the instanceof check below passes.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            try {
                CharSequence text = tv.getText();
                if (text instanceof Spannable) {
                    int end = text.length();
                    Spannable spannable = (Spannable) text;
                    // Each URLSpan is replaced by a RedirectURLSpan over the same range, so clicks
                    // go through this fragment's routing and not straight to a browser.
                    URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
                    for (URLSpan span : urlSpans) {
                        int start = spannable.getSpanStart(span);
                        end = spannable.getSpanEnd(span);
                        spannable.removeSpan(span);
                        span = new RedirectURLSpan(span.getURL());
                        spannable.setSpan(span, start, end, 0);

                        // Tip links also get a NewClickableSpan over the same range, which draws
                        // them in a fixed color.
                        if (isResetUrlColor(((URLSpan) span).getURL())) {
                            spannable.setSpan(new NewClickableSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        }
                    }
                    tv.setText(spannable);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // 显示头像
        RecyclingImageView userHeadIcon = (RecyclingImageView) contentView.findViewById(R.id.message_member_image);
        userHeadIcon.setVisibility(View.VISIBLE);
        // The default bitmap shows at once, and the loader replaces it when the thumbnail arrives.
        userHeadIcon.setImageBitmap(defaultBitmap);
        userHeadIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UmsAgent.reportEvent(mContext, "userImageClick");
                if (StringUtils.isEmpty(mCurrentUserId)) {
                    return;
                }
                // The avatar opens a profile only for another user, and never while the current
                // user id is "1".
                if (!mCurrentUserId.equals(userBase.getId()) && !"1".equals(mCurrentUserId)) {
                    mContext.jumpUserSpace(userBase, 4);
                }
            }
        });
        ImageBean userLogo = userBase.getImage();
        if (userLogo != null) {
            String imgUrl = userLogo.getThumbnailUrl();
            // The tag is set even when the url is empty, so a bubble keeps no stale url in its
            // tag.
            userHeadIcon.setTag(imgUrl);
            if (!StringUtils.isEmpty(imgUrl)) {
                TrinkApplication.getInstance().getImageDataHelper().load(imgUrl,
                        ImageDisplayHelper.buildDisplayOptions(userHeadIcon, defaultBitmap, defaultBitmap), imageWidht,
                        imageHeight, true);
            }
        }
        TextView userName = (TextView) contentView.findViewById(R.id.message_member_name);
        userName.setVisibility(View.GONE);
        // Tail text shows only when the message has a non-empty qHit; otherwise the view keeps its
        // layout visibility.
        View tailView = contentView.findViewById(R.id.message_chat_tail);
        if (tailView != null) {
            String qHit = msg.getqHit();
            if (!StringUtils.isEmpty(qHit)) {
                ((TextView) tailView).setText(qHit);
                tailView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Only recolors the range; its onClick performs no action.
     */
    private class NewClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#dd368c"));
        }
    }

    /**
     * Routes link taps: absolute links open in the web view, "photo" links open the avatar picker
     * and upload, and other relative paths are prefixed with the app's base url.
     */
    private class RedirectURLSpan extends URLSpan {

        private String mUrl;

        public RedirectURLSpan(String url) {
            super(url);
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            if (AppLogger.debugEnabled) {
                AppLogger.error("重定向url RedirectURLSpan " + this.mUrl);
            }
            if (!StringUtils.isEmpty(this.mUrl)) {
                if (!this.mUrl.startsWith("http://") && !this.mUrl.startsWith("https://")
                        && !this.mUrl.startsWith("www.")) {
                    // The match is case-insensitive. If the picker dialog throws, the exception is
                    // printed and the code falls through to open the unprefixed url in the web
                    // view.
                    if (mUrl.toLowerCase().indexOf("photo") > -1) {
                        returnUploadType = 1;
                        try {
                            mContext.showInsertCropHeadImageDialog(new ImagePickerDialog.ImageAddListener() {

                                @Override
                                public void onAddImageFinish(String imagePath, Bitmap mBitmapSelected) {

                                    if (AppLogger.debugEnabled) {
                                        AppLogger.error("imagePath =========" + imagePath + " bitmap " + mBitmapSelected);
                                    }
                                    upload(imagePath, returnUploadType);
                                }
                            });
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // mUrl is overwritten, so later clicks on the same span see the absolute
                        // form and skip the prefixing. Example: "/help" becomes the base url
                        // followed by "/help".
                        mUrl = TrinkApplication.getInstance().getBaseUrl() + mUrl;
                    }
                }

                mContext.showWebViewActivity(mUrl, "");
            }
        }
    }

    /**
     * The upload type for the picked image, passed to upload. Link clicks set it to 1.
     */
    private int returnUploadType = -1;

    /**
     * Returns at once when there is no path or no signed-in user. Otherwise the file is sent with
     * the type and the locale language.
     */
    private void upload(String path, int from) {
        UserBean user = TrinkApplication.getInstance().getCurrentUser();
        if (StringUtils.isEmpty(path) || user == null) {
            return;
        }
        String fileName = com.brividor.baseBaseUi.base.util.file.FileNameUtils.getFileName(path);

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(new File(path));

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        UploadImgRequest request = new UploadImgRequest(from, inputStream, fileName,
                TrinkApplication.getInstance().getLocaleLanguage(true));
        ApiClient.getInstance().execute(request, UploadImgResponse.class, this);
    }

    /**
     * Once set, it stays true until the next accepted typed send resets it. An exact text match is
     * needed, so an edited echo keeps the loop running.
     */
    private void setHasReceive(QaMsgBean qaMsgBean) {
        if (!hasReceive) {
            String msg = qaMsgBean.getMsg();
            if (!TextUtils.isEmpty(msg)) {
                if (msg.equals(lastSendContent)) {
                    hasReceive = true;
                }
            }
        }
    }

    /**
     * Fills a voice bubble: time, avatar, a play toggle with its own animation, duration text and
     * the optional tail.
     */
    private void bindVoiceMsgItem(View contentView, QaMsgBean msg, final UserBaseBean userBase) {
        TextView tv2 = (TextView) contentView.findViewById(R.id.message_chat_send_time);
        tv2.setText(msg.getTime());
        // 显示头像
        RecyclingImageView userHeadIcon = (RecyclingImageView) contentView.findViewById(R.id.message_member_image);
        userHeadIcon.setVisibility(View.VISIBLE);

        userHeadIcon.setImageBitmap(defaultBitmap);
        userHeadIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(mCurrentUserId)) {
                    return;
                }
                // Tapping your own avatar goes back home and opens MainTabActivity on "mySpace".
                // Tapping another user opens their profile unless the current id is "1".
                if (mCurrentUserId.equals(userBase.getId())) {
                    EventBusHelper.getInstance().post(new HomeBackEvent());
                    Intent intent = new Intent();
                    intent.setClass(mContext, MainTabActivity.class);
                    intent.putExtra("from_key", "mySpace");
                    mContext.startActivity(intent);
                } else if (!"1".equals(mCurrentUserId)) {
                    mContext.jumpUserSpace(userBase, 4);
                }
            }
        });

        ImageBean userLogo = userBase.getImage();
        if (userLogo != null) {
            String imgUrl = userLogo.getThumbnailUrl();
            userHeadIcon.setTag(imgUrl);
            if (!StringUtils.isEmpty(imgUrl)) {
                TrinkApplication.getInstance().getImageDataHelper().load(imgUrl,
                        ImageDisplayHelper.buildDisplayOptions(userHeadIcon, defaultBitmap, defaultBitmap), imageWidht,
                        imageHeight, true);
            }
        }

        TextView userName = (TextView) contentView.findViewById(R.id.message_member_name);
        userName.setVisibility(View.GONE);

        // Each bubble gets its own animation and keeps its url in a final local. mAudioUrl and the
        // current-play fields are overwritten by every voice bubble bound later.
        final AnimationDrawable animDrawable = (AnimationDrawable) mContext.getResources()
                .getDrawable(R.drawable.message_play_voice_anim_list);
        currentAnimDrawable = animDrawable;
        final TextView voiceContent = (TextView) contentView.findViewById(R.id.message_chat_voice_content);
        currentPlayAnimView = voiceContent;
        voiceContent.setCompoundDrawablesWithIntrinsicBounds(defaultDrawable, null, null, null);
        mAudioUrl = msg.getAudioUrl();
        final String audioUrl = mAudioUrl;
        voiceContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A second tap on a playing bubble stops both the animation and the activity's
                // player.
                if (animDrawable != null && animDrawable.isRunning()) {
                    animDrawable.stop();
                    voiceContent.setCompoundDrawablesWithIntrinsicBounds(defaultDrawable, null, null, null);
                    if (mContext != null) {
                        mContext.stop();
                    }
                } else {
                    if (animDrawable != null) {
                        // Starting a bubble first stops and resets the one playing, so only one
                        // icon animates at a time.
                        if (currentAnimDrawable != null && currentAnimDrawable.isRunning()) {
                            currentAnimDrawable.stop();
                            currentPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(defaultDrawable, null, null, null);
                        }
                        currentAnimDrawable = animDrawable;
                        currentPlayAnimView = voiceContent;
                        voiceContent.setCompoundDrawablesWithIntrinsicBounds(animDrawable, null, null, null);
                        animDrawable.start();
                        if (mContext != null) {
                            mContext.play(audioUrl);
                        }
                    }
                }
            }
        });

        TextView tv = (TextView) contentView.findViewById(R.id.message_chat_voice_time);
        // The duration goes into the str_qa_main_audio_time format string as text.
        tv.setText(mContext.getString(R.string.str_qa_main_audio_time, "" + msg.getAuidoTime()));

        View tailView = contentView.findViewById(R.id.message_chat_tail);
        if (tailView != null) {
            String qHit = msg.getqHit();
            if (!StringUtils.isEmpty(qHit)) {
                ((TextView) tailView).setText(qHit);
                tailView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Stops the player when the host is a BaseMediaPlayerActivity, then resets the last tracked
     * icon. It needs a voice bubble to have been bound, so that currentAnimDrawable and
     * currentPlayAnimView are set.
     */
    public void stopAudio() {
        if (getActivity() instanceof BaseMediaPlayerActivity) {
            ((BaseMediaPlayerActivity) getActivity()).stop();
        }
        currentAnimDrawable.stop();
        currentPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(defaultDrawable, null, null, null);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopAudio();
        if (AppLogger.debugEnabled) {
            AppLogger.trace("onCompletion(QA)");
        }
    }

    @Override
    public void onLoading(String url, long loaded, long total) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeUpdateTimer();
        cancleTimerHandler();
    }

    @Override
    public boolean onError(MediaPlayer mp, int arg1, int arg2) {
        if (getActivity() instanceof BaseMediaPlayerActivity) {
            ((BaseMediaPlayerActivity) getActivity()).release();
        }
        stopAudio();
        return false;
    }

    public boolean onInfo(MediaPlayer mp, int arg1, int arg2) {
        return false;
    }

    public void onBufferingUpdate(MediaPlayer mp, int arg1) {

    }

    @Override
    public void rebackDefaultStatus() {
        stopAudio();

    }

    /**
     * Public, so the host can cache the last message of the latest load under the other user's id.
     * Nothing is written before a load has set lastQaMsg.
     */
    public void saveLastQaMsg() {
        if (lastQaMsg != null) {
            MessageCache.put(mUid, MessageCache.toMessageBean(lastQaMsg));
        }

    }

    private void setLastQaMsg(QaMsgBean qaMsgBean) {
        this.lastQaMsg = qaMsgBean;
    }

}
