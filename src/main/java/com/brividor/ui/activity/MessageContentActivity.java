/*
 * Runs a one-to-one chat screen. It reads the chat partner and the conversation record from the
 * launching intent, builds the title bar, and hosts a MessageContenFragment that does the actual
 * sending of text, image and voice messages. The bottom bar switches among typing, hold-to-talk
 * and smiley modes through shared view visibility and the isShowVoice flag, and public show*
 * methods let other code choose which reply controls appear. Most send actions are allowed only
 * for VIP users or for partners with id "1", "2" or "3"; everyone else is sent to a purchase path.
 * Follow, block, report and reply calls go through ApiClient with this activity as the
 * HttpCallback, and onSuccess and onFailure dispatch on the request path, updating msgBox and
 * saving it to MessageDbManager.
 */
package com.brividor.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brividor.ArrayRes;
import com.brividor.ColorRes;
import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.accountdb.MessageDbManager;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.widget.ImagePickerDialog;
import com.brividor.event.CloseChatEvent;
import com.brividor.event.CodeBox;
import com.brividor.event.FlagBox;
import com.brividor.event.IntArgEvent;
import com.brividor.event.MessageSentEvent;
import com.brividor.event.RecordFinishedEvent;
import com.brividor.event.TextHolder;
import com.brividor.model.bean.MsgBoxBean;
import com.brividor.model.bean.ReplyBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.bean.UserBean;
import com.brividor.model.request.CanFollowRequest;
import com.brividor.model.request.CancelBlackListRequest;
import com.brividor.model.request.DragBlackListRequest;
import com.brividor.model.request.FollowRequest;
import com.brividor.model.request.ReportRequest;
import com.brividor.model.response.CanFollowResponse;
import com.brividor.model.response.CancelBlackListResponse;
import com.brividor.model.response.CheckUserRelationshipResponse;
import com.brividor.model.response.DragBlackListResponse;
import com.brividor.model.response.FollowResponse;
import com.brividor.model.response.ReplyCallResponse;
import com.brividor.model.response.ReportResponse;
import com.brividor.model.response.ServiceConfigResponse;
import com.brividor.network.ApiClient;
import com.brividor.network.core.HttpCallbacks;
import com.brividor.ui.BaseMediaPlayerActivity;
import com.brividor.ui.fragment.MessageContenFragment;
import com.brividor.ui.fragment.MessageQaFragment;
import com.brividor.util.AnimationHelper;
import com.brividor.util.AppUtils;
import com.brividor.util.BranchTracker;
import com.brividor.util.EventBusHelper;
import com.brividor.util.EventTracker;
import com.brividor.util.GlideImageLoader;
import com.brividor.util.TextParser;
import com.brividor.util.UnsupportedHelper;
import com.brividor.util.prefs.PrefsStore;
import com.brividor.widget.RecordVoiceDialog;
import com.brividor.widget.RippleBackground;
import com.brividor.widget.SmileyView;
import com.brividor.widget.dialog.ChoiceDialog;
import com.brividor.widget.dialog.ReportSuccessDialog;
import com.brividor.widget.dialog.UploadAvatarDialog;
import com.brividor.widget.viewflow.MarqueTextView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RequiresApi(api = Build.VERSION_CODES.CUPCAKE) @RuntimePermissions public class MessageContentActivity
    extends BaseMediaPlayerActivity implements HttpCallback, View.OnClickListener {

  /**
   * Chat partner taken from the "userBase_key" extra; it may be null, and its id is copied into
   * mUid in onCreate.
   */
  private UserBaseBean mUserBase;
  private ActionBarFragment fragmentActionBarContainer;
  /**
   * Created on the first touch of the hold-to-talk button; onEventMainThread(RecordFinishedEvent)
   * relies on it already existing when a recording finishes.
   */
  private RecordVoiceDialog voiceDialog;
  private Button voiceHintBtn;
  private ImageView voiceIView;
  private EditText editText;
  private ImageView faceView;
  private ImageView replyView;
  private TextView sendView;
  private ImageView upload_photo_img;
  private LinearLayout smileyViewLayout;
  /**
   * Set each time getFragmentByTag builds a content fragment, so it refers to the most recently
   * added instance; it stays null until initView runs.
   */
  private MessageContenFragment messageContenFragment;
  /**
   * Set only when the QA tag is requested; when non-null it takes precedence over the content
   * fragment when a draft is saved on back.
   */
  private MessageQaFragment mMessageQaFragment;
  /**
   * True means the next tap on voiceIView switches to hold-to-talk mode, false means it switches
   * back to typing; the typing, smiley and send paths reset it to true.
   */
  private boolean isShowVoice = true;
  /**
   * Partner id; "1", "2" and "3" get special handling, such as skipping the VIP test and the
   * report icon.
   */
  private String mUid;

  private ImageView zhanwei_gift_image;

  /**
   * 回复内容布局
   */
  private RelativeLayout editLayout;
  private TextView tv_waiting_hint;
  private TextView replyBtn;
  private LinearLayout replyBtnLl;
  private ImageView replyVipIcon;
  private LinearLayout replyAskContactLayout;
  private RelativeLayout messsage_rl;
  private RelativeLayout iv_chat_voice_btn;
  private RelativeLayout img_video_chat;
  private ImageView messsgae_top_right;
  /**
   * Filled from resources on the first quick-reply tap and reused after that.
   */
  private String[] quickReplyArray;

  private ImageView background_head_image;

  private RippleBackground rb_messagecontent_ripplrs;
  private RippleBackground rb_messagecontent_voice_ripplr;

  private static final int REPLY_TYPE_SHOW_NONE = 0;
  private static final int REPLY_TYPE_SHOW_REPLY = 1;
  private static final int REPLY_TYPE_REPLY_ASK_CONTACT = 2;
  private static final int REPLY_TYPE_REPLY_INTRODUCE_SELF = 3;
  private static final int REPLY_TYPE_REPLY_BOTTLE_SEND_HINT = 4;
  private static final int REPLY_TYPE_ENTER_PAY_URL = 5;
  private Disposable mDisposable;
  /**
   * Conversation record from "msgBox_key"; its isFollow and isBlackList flags choose the action in
   * setAttentionRequest and getDragBlackList and are rewritten and saved after the matching
   * responses.
   */
  private MsgBoxBean msgBox;
  public int isLookMapMsg;

  private List<String> giftShuffList;
  /**
   * Serves both as the fragment transaction tag and as the key getFragmentByTag switches on.
   */
  private final String FLAG_MESSAGE_CONTEN_FRAGMENT = "MessageContenFragment";
  private final String FLAG_MESSAGE_QA_FRAGMENT = "MessageQaFragment";

  /**
   * Names the entry point from "from_key"; values such as "sendUnlockMsg_key", "receiveNewThing"
   * and "adminMessage" change what onCreate and initView set up.
   */
  public String from;

  /**
   * From the "replyType" extra, 0 when the extra is absent; only read through getUserInfoBtnType.
   */
  private int userInfoBtnType = 0;
  private UnsupportedHelper isTyping;

  private int showGiftBtn;//聊天界面礼物按钮

  private int writeCardCount = -1;

  /**
   * Both are set by jumpPageChat; isSwitch stops onResponeStart from showing a loading dialog for
   * the relationship request.
   */
  public boolean onStateChange = false;
  private boolean isSwitch = false;

  /**
   * Order matters here: the action bar fragment and background_head_image are looked up and mUid
   * is set before initTitle runs, because initTitle reads them and itself assigns editLayout,
   * which the else branch below tests.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(LayoutRes.message_content_layout);

    mUserBase = (UserBaseBean) getIntent().getSerializableExtra("userBase_key");
    msgBox = (MsgBoxBean) getIntent().getSerializableExtra("msgBox_key");

    iv_chat_voice_btn = (RelativeLayout) findViewById(ViewResourceIds.iv_chat_voice_btn);
    img_video_chat = (RelativeLayout) findViewById(ViewResourceIds.img_video_chat);
    messsgae_top_right = (ImageView) findViewById(ViewResourceIds.messsgae_top_right);
    messsage_rl = (RelativeLayout) findViewById(ViewResourceIds.messsage_rl);

    zhanwei_gift_image = (ImageView) findViewById(ViewResourceIds.zhanwei_gift_image);

    // The voice and video call buttons start hidden; showVoiceBtn and showVideoBtn reveal them
    // when passed 1.
    iv_chat_voice_btn.setOnClickListener(this);
    messsgae_top_right.setOnClickListener(this);

    iv_chat_voice_btn.setVisibility(View.GONE);
    img_video_chat.setOnClickListener(this);
    img_video_chat.setVisibility(View.GONE);

    background_head_image = (ImageView) findViewById(ViewResourceIds.background_head_image);

    rb_messagecontent_ripplrs =
        (RippleBackground) findViewById(ViewResourceIds.rb_messagecontent_video_ripplrs);
    rb_messagecontent_voice_ripplr =
        (RippleBackground) findViewById(ViewResourceIds.rb_messagecontent_voice_ripplr);

    AnimationHelper.getInstance().toggleRipple(rb_messagecontent_ripplrs, 1);
    AnimationHelper.getInstance().toggleRipple(rb_messagecontent_voice_ripplr, 1);

    fragmentActionBarContainer = (ActionBarFragment) getSupportFragmentManager().findFragmentById(
            ViewResourceIds.message_chat_list_action_bar_fragment);
    fragmentActionBarContainer.setTitleBackground(ColorRes.transparent);
    // Back from the title bar hides the keyboard and saves the draft of exactly one fragment, the
    // QA fragment first, before finishing; onKeyDown repeats the same save for the hardware back
    // key.
    fragmentActionBarContainer.setLeftIcon(DrawableIds.nav_back_normal,
        new ActionBarFragment.LeftClickListener() {
          @Override public void onClick(View view) {
            UmsAgent.reportEvent(mContext, "btnBack");

            AppUtils.hideKeyboard(editText);

            if (mMessageQaFragment != null) {
              mMessageQaFragment.saveLastQaMsg();
            } else if (messageContenFragment != null) {
              messageContenFragment.saveLastMsg();
            }

            finish();
          }
        });

    // from stays null when the extra is absent; the comparisons below put the constant first, so a
    // null from simply matches nothing.
    if (getIntent().hasExtra("from_key")) {
      from = getIntent().getStringExtra("from_key");
    }
    userInfoBtnType = getIntent().getIntExtra("replyType", 0);
    if (mUserBase != null) {
      mUid = mUserBase.getId();
    }
    initTitle();

    // Partners other than "1" go through checkUserRelationship unless the chat came from
    // "adminMessage", or from "receiveNewThing" or "sendUnlockMsg_key" while PrefsStore reports
    // relation status 1. Example: from "receiveNewThing" with status 0 takes this branch; the same
    // from with status 1 takes the else branch and shows the edit box.
    if (!"1".equals(mUid)
        && !"adminMessage".equals(from)
        && !("receiveNewThing".equals(from) && PrefsStore.getInstance()
        .getRelationStatus() == 1)
        && !("sendUnlockMsg_key".equals(from) && PrefsStore.getInstance()
            .getRelationStatus() == 1)) {
      checkUserRelationship();
    } else {
      // This path builds the view directly and, for the listed entry points or partner "1", forces
      // the text input layout visible.
      showLoadingDialog("");
      initView();
      if (editLayout != null && ("recentlyContactActivity".equals(from)
          || "sendUnlockMsg_key".equals(from)
          || "receiveNewThing".equals(from)
          || "1".equals(mUid))) {
        showEditText();
      }
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    hideSystemSoftInputKeyboard(editText);

    // Exceptions from unregistering are swallowed so the rest of the teardown still runs.
    try {
      EventBusHelper.getInstance().unregister(this);
    } catch (Exception e) {
    }

    if (isTyping != null) {
      isTyping.fail();
      throw null;
    }

    // giftReceiver is registered only in checkUserRelationship, so unregisterReceiver throws
    // IllegalArgumentException when onCreate took the other branch; the catch absorbs that, and
    // the field is nulled only after a successful unregister.
    if (giftReceiver != null) {
      try {
        unregisterReceiver(giftReceiver);
        giftReceiver = null;
      } catch (Exception e) {
      }
    }
  }

  /**
   * Public entry for other classes to close the keyboard tied to this screen's input field.
   */
  public void hideSystemSoftInputKeyboard() {
    hideSystemSoftInputKeyboard(editText);
  }

  /**
   * Turns off transcript mode before hiding the keyboard so the list does not jump to the bottom
   * while the layout resizes; the text-field touch and the smiley toggle set ALWAYS_SCROLL again
   * when input opens.
   */
  private void hideSystemSoftInputKeyboard(EditText text) {
    if (messageContenFragment != null) {
      ListView listView = messageContenFragment.getmListView();
      if (listView != null) {
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
      }
    }
    AppUtils.hideKeyboard(text);
  }

  /**
   * Does nothing without a partner. The response is handled in onSuccess under the report path,
   * which opens ReportSuccessDialog; that path is not listed in onResponeStart, so no loading
   * dialog appears for it.
   */
  public void getReport(int reasonType, String reportContent) {
    if (mUserBase != null) {
      ApiClient.getInstance()
          .report(new ReportRequest(mUserBase.getId(), reasonType, reportContent),
              ReportResponse.class, this);
    }
  }

  /**
   * Picks the dialog from msgBox: isBlackList 1 offers unblocking, and any other value, or a null
   * msgBox, offers blocking. Confirming sends the matching request, and onSuccess then writes the
   * returned state back into msgBox.
   */
  public void getDragBlackList() {
    if (mUserBase != null && msgBox != null && msgBox.getIsBlackList() == 1) {
      UmsAgent.reportEvent(mContext, "unDragBlackBtnClick");
      ChoiceDialog.create(2, new String[] {
          "" + getString(StringRes.str_pull_black_cancel_dialog_title),
          "" + getString(StringRes.str_pull_black_cancel_dialog_message),
          "" + getString(StringRes.str_pull_black_cancel_dilaog_suer)
      }, new ChoiceDialog.ConfirmListener() {

        @Override public void onClickOk() {
          // mUserBase is checked again because this runs later, when the user confirms the dialog.
          if (mUserBase != null) {
            ApiClient.getInstance()
                .cancelBlackList(new CancelBlackListRequest(mUserBase.getId()),
                    CancelBlackListResponse.class, MessageContentActivity.this);
          }
        }

        @Override public void onClickCancal() {
        }
      }).show(getSupportFragmentManager(), "dialog");
    } else {
      UmsAgent.reportEvent(mContext, "dragBlackBtnClick");
      ChoiceDialog.create(2, new String[] {
          "" + getString(StringRes.str_pull_black_dialog_title),
          "" + getString(StringRes.str_pull_black_dialog_message),
          "" + getString(StringRes.str_pull_black_dilaog_suer)
      }, new ChoiceDialog.ConfirmListener() {

        @Override public void onClickOk() {
          if (mUserBase != null) {
            ApiClient.getInstance()
                .dragBlackList(new DragBlackListRequest(mUserBase.getId()),
                    DragBlackListResponse.class, MessageContentActivity.this);
          }
        }

        @Override public void onClickCancal() {
        }
      }).show(getSupportFragmentManager(), "dialog");
    }
  }

  /**
   * Toggles following: isFollow 1 sends the canFollow request, whose success sets isFollow to 0,
   * and any other value sends follow, whose success sets it to 1. Nothing happens while msgBox or
   * mUserBase is null.
   */
  public void setAttentionRequest() {
    if (msgBox != null && mUserBase != null) {
      if (msgBox.getIsFollow() == 1) {
        UmsAgent.reportEvent(mContext, "unAttentionOppositeSideClick");
        ApiClient.getInstance()
            .canFollow(new CanFollowRequest(mUserBase.getId()), CanFollowResponse.class, this);
      } else {
        UmsAgent.reportEvent(mContext, "attentionOppositeSideClick");
        ApiClient.getInstance()
            .follow(new FollowRequest(mUserBase.getId()), FollowResponse.class, this);
      }
    }
  }

  /**
   * Builds the chat view and listens for the gift-dialog broadcast; this is the only place
   * giftReceiver gets registered, which onDestroy has to cope with.
   */
  private void checkUserRelationship() {
    initView();

    IntentFilter mintentfilter = new IntentFilter();
    mintentfilter.addAction("com.trinkulite.GFIT_DIALOG");
    AppUtils.registerAppReceiver(this, giftReceiver, mintentfilter);
  }

  /**
   * Returns the nickname, or an empty string when no partner is given.
   */
  private String getName(UserBaseBean userBase) {
    if (userBase != null) {
      return userBase.getNickName();
    }
    return "";
  }

  /**
   * Besides the title bar this looks up the reply and edit views, so it has to run before
   * initView, showEditText and the show* methods, all of which null-check those fields.
   */
  private void initTitle() {
    if (mUserBase != null && fragmentActionBarContainer != null) {
      String nickName = mUserBase.getNickName();
      if (!StringUtils.isEmpty(nickName)) {
        fragmentActionBarContainer.showMessage(nickName);
      }
      // Only onlineState 1 shows the online marker; 0, 2 or any other value hides it.
      if (mUserBase.getOnlineState() != 1) {
        fragmentActionBarContainer.setOnlineVisibility(View.GONE);
      } else {
        fragmentActionBarContainer.setOnlineVisibility(View.VISIBLE);
      }

      // The report icon is added for every partner except ids "1", "2" and "3"; the nested equals
      // calls assume getId() is not null.
      if (!mUserBase.getId().equals("1")) {
        if (!mUserBase.getId().equals("2")) {
          if (!mUserBase.getId().equals("3")) {
            fragmentActionBarContainer.setRightIcon(DrawableIds.feedback_report_icon,
                new ActionBarFragment.RightClickListener() {
                  @Override public void onClick(View view) {

                    jumpComplaintActivity(mUserBase, 2, 1);
                  }
                });
          }
        }
      }

      // Prefers the thumbnail URL and falls back to the full image URL; the try also absorbs a
      // missing image object. The same URL feeds both the circular title avatar and the background
      // head image, loaded with radius 0.
      try {
        String url = mUserBase.getImage().getThumbnailUrl();
        if (StringUtils.isEmpty(url)) {
          url = mUserBase.getImage().getImageUrl();
        }
        if (!StringUtils.isEmpty(url)) {
          GlideImageLoader.getInstance()
              .loadCircle(mContext, fragmentActionBarContainer.getAvatarImage(), url);
          GlideImageLoader.getInstance().loadRounded(mContext, background_head_image, url, 0);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      fragmentActionBarContainer.setAvatarClickListener(new ActionBarFragment.AvatarClickListener() {
        @Override public void onClick(View view) {
          jumpUserSpace(mUserBase, 4);
        }
      });
    }

    //回复
    replyBtn = (TextView) findViewById(ViewResourceIds.reply_ask_contact_tv);
    replyBtnLl = findViewById(ViewResourceIds.ll_reply_ask_contact);
    replyVipIcon = findViewById(ViewResourceIds.reply_ask_contact_iv);
    replyBtn.setOnClickListener(this);
    replyBtnLl.setOnClickListener(this);

    //编辑内容
    editLayout =
        (RelativeLayout) findViewById(ViewResourceIds.all_messagecontent_edittext_layout);

    RelativeLayout bottomLayout =
        (RelativeLayout) findViewById(ViewResourceIds.bottom_layout);

    // For partner "1" head-menu entry 5 is removed from the database and, once that finishes,
    // IntArgEvent(5) is posted on the event bus; both branches leave the bottom layout visible.
    if ("1".equals(mUid)) {
      MessageDbManager.getInstance()
          .deleteHeadMenu(5, new MessageDbManager.ResultCallback<Void>() {
            @Override public void callBack(Void data) {
              EventBusHelper.getInstance()
                  .post(new IntArgEvent(5));
            }
          });
      bottomLayout.setVisibility(View.VISIBLE);
    } else {
      bottomLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Can run more than once: from either onCreate path, from a relationship success in onSuccess
   * and from jumpPageChat. Each run registers with the event bus again, replaces the content
   * fragment with a new instance and reattaches every listener.
   */
  private void initView() {

    EventBusHelper.getInstance().register(this);

    addFragment(FLAG_MESSAGE_CONTEN_FRAGMENT, ViewResourceIds.fragment_container);

    MarqueTextView contentRoll =
        (MarqueTextView) findViewById(ViewResourceIds.tv_msg_text_roll);
    contentRoll.setSelected(true);

    upload_photo_img = (ImageView) findViewById(ViewResourceIds.upload_photo_img);
    upload_photo_img.setOnClickListener(this);

    voiceIView = (ImageView) findViewById(ViewResourceIds.voice_img);
    voiceIView.setOnClickListener(this);

    replyAskContactLayout =
        (LinearLayout) findViewById(ViewResourceIds.reply_ask_contact_layout);

    tv_waiting_hint = (TextView) findViewById(ViewResourceIds.tv_waiting_hint);

    voiceHintBtn = (Button) findViewById(ViewResourceIds.voice_hint_btn);
    // Hold-to-talk: pressing starts a recording named from the current user id and the clock, so
    // user 42 gives "42_" followed by the millisecond time; releasing closes the dialog if it is
    // still showing. Returning false leaves the event to the button's own handling.
    voiceHintBtn.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        if (voiceDialog == null) {
          voiceDialog = new RecordVoiceDialog(MessageContentActivity.this);
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          voiceHintBtn.setText(
              getResources().getString(StringRes.str_voice_hint_2));
          voiceHintBtn.setBackgroundResource(DrawableIds.edit_bg_press);
          UserBaseBean currentUser = TrinkApplication.getInstance().getCurrentUser();
          if (currentUser != null) {
            voiceDialog.startRecord(currentUser.getId() + "_" + System.currentTimeMillis());
            // The analytics event fires only for gender 1 users whose ReplyBean has an empty voice
            // URL and sendMessageVoice 1; the recording-finished handler reports a success event
            // under the same test.
            ReplyBean replyBean = AppUtils.getAvailableInternalMemory();
            if ((replyBean) != null) {
              if (currentUser.getGender() == 1
                  && TextUtils.isEmpty(replyBean.getVoiceUrl())
                  && replyBean.getSendMessageVoice() == 1) {
                UmsAgent.reportEvent(mContext, "writtenLetterGo");
              }
            }
          }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
          if (voiceDialog.isShowing()) {
            voiceDialog.dismiss();
            voiceHintBtn.setBackgroundResource(DrawableIds.edit_bg_default);
            voiceHintBtn.setText(
                getResources().getString(StringRes.str_voice_hint_1));
          }
        }

        return false;
      }
    });

    editText = (EditText) findViewById(ViewResourceIds.edit_text);
    // On finger-up this switches to typing mode and lets the list auto-scroll, so the newest
    // messages stay in view while the keyboard opens; returning false keeps the EditText's normal
    // focus and cursor handling.
    editText.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
          voiceIView.setImageResource(DrawableIds.message_voice_icon);
          voiceHintBtn.setVisibility(View.GONE);
          editText.setVisibility(View.VISIBLE);
          smileyViewLayout.setVisibility(View.GONE);
          isShowVoice = true;
          if (messageContenFragment != null) {
            ListView listView = messageContenFragment.getmListView();
            if (listView != null) {
              listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            }
          }

          AppUtils.showKeyboard(editText);
        }
        return false;
      }
    });
    faceView = (ImageView) findViewById(ViewResourceIds.face_img);
    faceView.setOnClickListener(this);
    replyView = (ImageView) findViewById(ViewResourceIds.reply_img);
    replyView.setOnClickListener(this);

    smileyViewLayout = (LinearLayout) findViewById(ViewResourceIds.smiley_view_layout);
    SmileyView smileyView = (SmileyView) findViewById(ViewResourceIds.smiley_view);
    smileyView.setEditText(editText);
    sendView = (TextView) findViewById(ViewResourceIds.send_btn);
    sendView.setOnClickListener(this);

    // Returning true marks the search action and Enter or D-pad center as handled without doing
    // anything else; messages go out only through the send button.
    editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        return actionId == EditorInfo.IME_ACTION_SEARCH
            || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
            || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER);
      }
    });

    editText.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      // In the unlock-message flow the watcher changes nothing, leaving the send button initView
      // made visible. Otherwise the send button shows only while there is text, and the
      // quick-reply icon stays hidden either way.
      @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (!"sendUnlockMsg_key".equals(from)) {
          if (charSequence != null
              && charSequence.length() > 0) {//必须判断有内容了才发送按钮显示
            sendView.setVisibility(View.VISIBLE);
            replyView.setVisibility(View.GONE);
            // The limit toast fires only when the length is exactly 200: typing from 199 to 200
            // shows it, while a paste that takes the length from 150 to 210 does not.
            if (charSequence.length() == 200) {
              com.brividor.baseBaseUi.base.util.AppUtils.showToast(
                  "" + MessageContentActivity.this.getString(StringRes.str_enter_a_maximum));
            }
          } else {
            replyView.setVisibility(View.GONE);
            sendView.setVisibility(View.GONE);
          }
        }
      }

      @Override public void afterTextChanged(Editable editable) {

      }
    });

    // Partner "1" gets no voice button and the gift placeholder leaves the layout; for others the
    // placeholder is INVISIBLE, so it still takes up space.
    if ("1".equals(mUid)) {
      voiceIView.setVisibility(View.GONE);

      zhanwei_gift_image.setVisibility(View.GONE);
    } else {
      voiceIView.setVisibility(View.VISIBLE);
      zhanwei_gift_image.setVisibility(View.INVISIBLE);
    }
    // Unlock-message entry keeps only typing and sending, with the send button visible even before
    // any text is entered.
    if ("sendUnlockMsg_key".equals(from)) {
      faceView.setVisibility(View.GONE);
      voiceIView.setVisibility(View.GONE);
      sendView.setVisibility(View.VISIBLE);
      replyView.setVisibility(View.GONE);
    }
  }

  /**
   * Each call builds a new fragment and stores it in the matching field, so that field tracks the
   * last fragment handed to addFragment; an unknown tag returns null.
   */
  private Fragment getFragmentByTag(String tag) {
    if (FLAG_MESSAGE_CONTEN_FRAGMENT.equals(tag)) {
      messageContenFragment = new MessageContenFragment();
      return messageContenFragment;
    }
    if (FLAG_MESSAGE_QA_FRAGMENT.equals(tag)) {
      mMessageQaFragment = MessageQaFragment.newInstance(mUid);
      return mMessageQaFragment;
    }
    return null;
  }

  /**
   * replace drops whatever fragment occupied the container. commitAllowingStateLoss lets this run
   * after onSaveInstanceState, for instance when a network callback reruns initView while the
   * screen is in the background; any IllegalStateException it still raises is only logged.
   */
  private void addFragment(String tag, int resId) {
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.replace(resId, getFragmentByTag(tag), tag);
    try {
      transaction.commitAllowingStateLoss();
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
  }

  /**
   * Called once the requested permissions are granted; the body is empty, so the user has to tap
   * the photo or voice button again to go on.
   */
  @Override @NeedsPermission({
      android.Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
      Manifest.permission.WRITE_EXTERNAL_STORAGE
  }) public void needs() {
  }

  @Override @OnPermissionDenied({
      android.Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
      Manifest.permission.WRITE_EXTERNAL_STORAGE
  }) public void denied() {
    com.brividor.baseBaseUi.base.util.AppUtils.showToast(
        "" + getString(StringRes.str_permission_cannot_be_used));
  }

  /**
   * Goes straight to the system request without showing any explanation first.
   */
  @Override @OnShowRationale({
      android.Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
      Manifest.permission.WRITE_EXTERNAL_STORAGE
  }) public void showRationale(final PermissionRequest request) {
    request.proceed();
  }

  @Override @OnNeverAskAgain({
      android.Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
      Manifest.permission.WRITE_EXTERNAL_STORAGE
  }) public void neverAskAgain() {
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
      if (id == ViewResourceIds.upload_photo_img) {

        // Opening the picker needs both storage and camera permission; if either is missing, the
        // dispatcher requests all three permissions of the needs() set.
        if (com.brividor.baseBaseUi.base.util.AppUtils.hasPermission(BaseApplication.getInstance(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE) && com.brividor.baseBaseUi.base.util.AppUtils.hasPermission(
            BaseApplication.getInstance(), Manifest.permission.CAMERA)) {
          hideSystemSoftInputKeyboard(editText);
          showInsertSinglePictureDialog(new ImagePickerDialog.ImageAddListener() {
            @Override public void onAddImageFinish(String picPath, Bitmap bitmap) {
              try {
                UserBaseBean currentUser =
                    TrinkApplication.getInstance().getCurrentUser();
                if (currentUser != null) {
                  // Sending is gated: VIP users, or a partner with id "1", "2" or "3", may send,
                  // and everyone else goes to jumpBuyService(0, 50). The same test guards text,
                  // voice messages and calls below.
                  if (currentUser.getIsVipUser() == 1
                      || "1".equals(mUid)
                      || "2".equals(mUid)
                      || "3".equals(mUid)) {

                    if (!StringUtils.isEmpty(picPath)) {
                      File targetFile = new File(picPath);
                      if (AppLogger.debugEnabled) {
                        AppLogger.infoWithTag("Test",
                            "上传图片:" + picPath + ", bitmap " + bitmap + ", exists " + targetFile.exists());
                      }
                      if (messageContenFragment != null) {
                        messageContenFragment.sendImageMessage(picPath, true);
                        //图片事件上报
                        EventTracker.trackEvent(mContext, "Client_Send_Messages", "Type", "picture_real");
                        // The hand-writing target id and MessageSentEvent are recorded only when
                        // msgBox carries a partner; the image is sent either way.
                        if (msgBox != null && msgBox.getUserBase() != null) {
                          PrefsStore.getInstance()
                              .addHandWritingTargetUserId(msgBox.getUserBase().getId());
                          EventBusHelper.getInstance().post(new MessageSentEvent());
                        }
                      }
                    }
                  } else {
                    BranchTracker.getInstance().logCustomEvent("TextReplyIntercept");
                    UmsAgent.reportEvent(mContext, "chatReplayAndContactWayClick");
                    jumpBuyService(0, 50);
                  }
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          });
        } else {
          MessageContentActivityPermissionsDispatcher.needsWithPermissionCheck(this);
        }
      } else if (id == ViewResourceIds.voice_img) {

        if (com.brividor.baseBaseUi.base.util.AppUtils.hasPermission(BaseApplication.getInstance(),
            Manifest.permission.RECORD_AUDIO)) {
          UmsAgent.reportEvent(mContext, "chatVoiceIconClick");
          // With isShowVoice true the bar enters hold-to-talk mode: the icon becomes the keyboard
          // selector, the text field and panels are hidden and the keyboard closes. With false it
          // returns to typing, shows the send button only if the field has text, and opens the
          // keyboard. The flag flips at the end so the next tap does the opposite.
          if (isShowVoice) {
            voiceIView.setImageResource(DrawableIds.soft_icon_bg_selector);
            voiceHintBtn.setVisibility(View.VISIBLE);
            editText.setVisibility(View.GONE);
            smileyViewLayout.setVisibility(View.GONE);
            replyView.setVisibility(View.GONE);
            sendView.setVisibility(View.GONE);

            hideSystemSoftInputKeyboard(editText);
          } else {
            voiceIView.setImageResource(DrawableIds.voice_bg_selector);
            voiceHintBtn.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(editText.getText().toString())) {
              replyView.setVisibility(View.GONE);
              sendView.setVisibility(View.GONE);
            } else {
              sendView.setVisibility(View.VISIBLE);
              replyView.setVisibility(View.GONE);
            }
            smileyViewLayout.setVisibility(View.GONE);
            AppUtils.showKeyboard(editText);
          }
          isShowVoice = !isShowVoice;
        } else {
          MessageContentActivityPermissionsDispatcher.needsWithPermissionCheck(this);
        }
      } else if (id == ViewResourceIds.edit_text) {
        // Same reset to typing mode as the field's touch listener, plus an analytics event.
        UmsAgent.reportEvent(mContext, "chatEditIconClick");
        voiceIView.setImageResource(DrawableIds.voice_bg_selector);
        voiceHintBtn.setVisibility(View.GONE);
        editText.setVisibility(View.VISIBLE);
        smileyViewLayout.setVisibility(View.GONE);
        isShowVoice = true;
        AppUtils.showKeyboard(editText);

      } else if (id == ViewResourceIds.face_img) {
        UmsAgent.reportEvent(mContext, "chatFaceIconClick");
        voiceIView.setImageResource(DrawableIds.message_voice_icon);
        voiceHintBtn.setVisibility(View.GONE);
        editText.setVisibility(View.VISIBLE);

        // isShown is true only when the panel and all its ancestors are visible; a visible panel
        // is swapped for the keyboard, otherwise the panel opens and the keyboard closes.
        if (smileyViewLayout.isShown()) {
          AppUtils.showKeyboard(editText);
          smileyViewLayout.setVisibility(View.GONE);
        } else {
          smileyViewLayout.setVisibility(View.VISIBLE);
          hideSystemSoftInputKeyboard(editText);
        }

        isShowVoice = true;
        // Auto-scroll is turned on after either toggle so the list stays at the latest message
        // while the input area changes height.
        if (messageContenFragment != null) {
          ListView listView = messageContenFragment.getmListView();
          if (listView != null) {
            listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
          }
        }
      } else if (id == ViewResourceIds.reply_img) {
        UmsAgent.reportEvent(mContext, "chatQuickReplyIconClick");
        // Picking an entry sends its label as it is, with neither the VIP test the send button
        // applies nor TextParser.
        if (quickReplyArray == null) {
          quickReplyArray = getResources().getStringArray(ArrayRes.quick_reply_array);
        }
        ChoiceDialog.create(7, quickReplyArray,
            new ChoiceDialog.ItemClickListener() {
              @Override public void onItemClickListener(int flag, String label) {
                if (messageContenFragment != null) {
                  messageContenFragment.sendMessage(label);
                }
              }
            }).show(getSupportFragmentManager());
        hideSystemSoftInputKeyboard(editText);
      } else if (id == ViewResourceIds.send_btn) {
        UserBaseBean currentUser = TrinkApplication.getInstance().getCurrentUser();

        if (currentUser != null) {
          if (currentUser.getIsVipUser() == 1
              || "1".equals(mUid)
              || "2".equals(mUid)
              || "3".equals(mUid)) {
            UmsAgent.reportEvent(mContext, "chatSendIconClick");
            voiceIView.setImageResource(DrawableIds.voice_bg_selector);
            voiceHintBtn.setVisibility(View.GONE);
            if (editText != null) {
              editText.setVisibility(View.VISIBLE);
            }
            // In the unlock-message flow the send button stays visible after sending.
            if (!"sendUnlockMsg_key".equals(from)) {
              sendView.setVisibility(View.GONE);
            }
            if (editText == null) {
              if (AppLogger.debugEnabled) {
                AppLogger.error("发送输入框mInputEdittext为空了！！！");
              }
              return;
            }
            // Empty input shows a toast and sends nothing. The field is not cleared here;
            // clearEditText is the public method for that.
            if (StringUtils.isEmpty(editText.getText().toString())) {
              com.brividor.baseBaseUi.base.util.AppUtils.showToast(
                  "" + getString(StringRes.str_please_enter_the_message_content));
              return;
            }

            if (messageContenFragment != null) {
              // The text goes through TextParser before it reaches the content fragment; without a
              // fragment nothing is sent, but isShowVoice is still reset.
              messageContenFragment.sendMessage(TextParser.getInstance()
                  .parse(editText.getText().toString()));

              EventTracker.trackEvent(mContext, "Client_Send_Messages", "Type", "text_real");

              if (msgBox != null && msgBox.getUserBase() != null) {
                PrefsStore.getInstance().addHandWritingTargetUserId(msgBox.getUserBase().getId());
                EventBusHelper.getInstance().post(new MessageSentEvent());
              }
            }
            isShowVoice = true;
          } else {
            //导入购买vip
            BranchTracker.getInstance().logCustomEvent("TextReplyIntercept");
            UmsAgent.reportEvent(mContext, "chatReplayAndContactWayClick");
            // A non-VIP text send opens the intercept dialog with type 1, while the voice and
            // video call buttons use type 3, and the photo and voice-message paths go to
            // jumpBuyService(0, 50).
            showInterceptVipDialog(1);
          }
        }
      } else if (id == ViewResourceIds.ll_reply_ask_contact || id == ViewResourceIds.reply_ask_contact_tv) {
        BranchTracker.getInstance().logCustomEvent("TextReplyIntercept");
        UmsAgent.reportEvent(mContext, "chatReplayAndContactWayClick");
        judgeServiceByType(1, 7, true,
            new HttpCallbacks.ResponseCallback<ServiceConfigResponse>() {
              @Override public void onResponse(ServiceConfigResponse response) {
                response.getIsVip();
              }
            });
      } else if (id == ViewResourceIds.iv_chat_voice_btn) {
        UserBaseBean user = TrinkApplication.getInstance().getCurrentUser();

        if (user != null) {
          if (user.getIsVipUser() == 1
              || "1".equals(mUid)
              || "2".equals(mUid)
              || "3".equals(mUid)) {
            // The voice call passes 2 and the video call passes 1 as the second argument; both
            // pass 3 as the third.
            videoChatLaunchApply(mUserBase, 2, 3);
          } else {
            //导入购买vip
            BranchTracker.getInstance().logCustomEvent("TextReplyIntercept");
            UmsAgent.reportEvent(mContext, "chatReplayAndContactWayClick");
            showInterceptVipDialog(3);
          }
        }
      } else if (id == ViewResourceIds.img_video_chat) {
        UserBaseBean currentUser1 = TrinkApplication.getInstance().getCurrentUser();

        if (currentUser1 != null) {
          if (currentUser1.getIsVipUser() == 1
              || "1".equals(mUid)
              || "2".equals(mUid)
              || "3".equals(mUid)) {
            videoChatLaunchApply(mUserBase, 1, 3);
          } else {
            //导入购买vip
            BranchTracker.getInstance().logCustomEvent("TextReplyIntercept");
            UmsAgent.reportEvent(mContext, "chatReplayAndContactWayClick");
            showInterceptVipDialog(3);
          }
        }
      } else if (id == ViewResourceIds.messsgae_top_right) {
        // Only hides messsage_rl; nothing in this class shows it again.
        if (messsage_rl != null && messsage_rl.getVisibility() == View.VISIBLE) {
          messsage_rl.setVisibility(View.GONE);
        }
    }
  }

  /**
   * 显示回复按钮
   */
  public void showReplyBtn(String introduceContent, String id) {
    // replyBtn, replyVipIcon and replyBtnLl are looked up together in initTitle, so a non-null
    // replyBtn is taken to mean the other two are set as well; the same holds in every show*
    // method below.
    if (replyBtn != null) {
      replyBtn.setVisibility(View.VISIBLE);
      replyVipIcon.setVisibility(View.GONE);
      replyBtnLl.setVisibility(View.GONE);
    }

    if (editLayout != null) {
      editLayout.setVisibility(View.VISIBLE);
    }
    if (smileyViewLayout != null) {
      smileyViewLayout.setVisibility(View.GONE);
    }

    if (tv_waiting_hint != null) {
      tv_waiting_hint.setVisibility(View.GONE);
    }
  }

  /**
   * Only showType 1 shows the video-call button; any other value hides it.
   */
  public void showVideoBtn(int showType) {
    if (img_video_chat != null) {
      if (showType == 1) {
        img_video_chat.setVisibility(View.VISIBLE);
      } else {
        img_video_chat.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Only showType 1 shows the voice-call button; any other value hides it.
   */
  public void showVoiceBtn(int showType) {
    if (iv_chat_voice_btn != null) {
      if (showType == 1) {
        iv_chat_voice_btn.setVisibility(View.VISIBLE);
      } else {
        iv_chat_voice_btn.setVisibility(View.GONE);
      }
    }
  }

  /**
   * 显示等待回复
   */
  public void showWaiting() {
    // Waiting state: reply buttons hidden, input layout kept visible and the waiting hint shown;
    // showNone differs only by hiding the hint.
    if (replyBtn != null) {
      replyBtn.setVisibility(View.GONE);
      replyVipIcon.setVisibility(View.GONE);
      replyBtnLl.setVisibility(View.GONE);
    }
    if (editLayout != null) {
      editLayout.setVisibility(View.VISIBLE);
    }
    if (smileyViewLayout != null) {
      smileyViewLayout.setVisibility(View.GONE);
    }
    if (tv_waiting_hint != null) {
      tv_waiting_hint.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 隐藏布局
   */
  public void showNone() {
    if (replyBtn != null) {
      replyBtn.setVisibility(View.GONE);
      replyVipIcon.setVisibility(View.GONE);
      replyBtnLl.setVisibility(View.GONE);
    }
    if (editLayout != null) {
      editLayout.setVisibility(View.VISIBLE);
    }
    if (smileyViewLayout != null) {
      smileyViewLayout.setVisibility(View.GONE);
    }
    if (tv_waiting_hint != null) {
      tv_waiting_hint.setVisibility(View.GONE);
    }
  }

  /**
   * 显示介绍自己按钮
   */
  public void showReplyIntroduceSelfBtn() {
    // Unlike the other modes this one leaves tv_waiting_hint as it is, so a hint already on screen
    // stays visible.
    if (replyBtn != null) {
      replyBtn.setText(StringRes.str_reply_introduce_self);
      replyBtn.setVisibility(View.VISIBLE);
      replyVipIcon.setVisibility(View.GONE);
      replyBtnLl.setVisibility(View.GONE);
    }
    if (editLayout != null) {
      editLayout.setVisibility(View.VISIBLE);
    }
    if (smileyViewLayout != null) {
      smileyViewLayout.setVisibility(View.GONE);
    }
  }

  public void showBottleSendHint(String message) {
    if (replyBtn != null) {
      replyBtn.setVisibility(View.GONE);
      replyVipIcon.setVisibility(View.GONE);
      replyBtnLl.setVisibility(View.GONE);
    }
    if (editLayout != null) {
      editLayout.setVisibility(View.VISIBLE);
    }
    if (smileyViewLayout != null) {
      smileyViewLayout.setVisibility(View.GONE);
    }
    // The hint view is looked up on each call; an empty message keeps whatever text it already
    // holds, but the view is shown in every case.
    hideSystemSoftInputKeyboard(editText);

    TextView bottleHintTv =
        (TextView) findViewById(ViewResourceIds.bottle_send_hint_tv);
    if (!StringUtils.isEmpty(message)) {
      bottleHintTv.setText(message);
    }
    bottleHintTv.setVisibility(View.VISIBLE);
  }

  /**
   * 显示编辑内容
   */
  public void showEditText() {
    // Leaves the smiley panel as it is, unlike the other show methods.
    if (replyBtn != null) {
      replyBtn.setVisibility(View.GONE);
      replyVipIcon.setVisibility(View.GONE);
      replyBtnLl.setVisibility(View.GONE);
    }
    if (editLayout != null) {
      editLayout.setVisibility(View.VISIBLE);
    }

    if (tv_waiting_hint != null) {
      tv_waiting_hint.setVisibility(View.GONE);
    }
  }

  /**
   * 清空编辑框
   */
  public void clearEditText() {
    if (editText != null) {
      editText.setText("");
    }
  }

  /**
   * Back first closes an open smiley panel and consumes the key; only the next press saves the
   * draft, QA fragment first, and lets super handle the key.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (smileyViewLayout != null && smileyViewLayout.getVisibility() == View.VISIBLE) {
        smileyViewLayout.setVisibility(View.GONE);
        return true;
      }
      if (mMessageQaFragment != null) {
        mMessageQaFragment.saveLastQaMsg();
      } else if (messageContenFragment != null) {
        messageContenFragment.saveLastMsg();
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * 语音录制结束
   */

  public void onEventMainThread(final RecordFinishedEvent event) {

    // Delivered on the main thread by the event bus when a recording stops. It applies the same
    // VIP test as the buttons; a non-VIP recording is not sent and the purchase screen opens
    // instead.
    UserBaseBean currentUser = TrinkApplication.getInstance().getCurrentUser();

    if (currentUser != null) {
      if (currentUser.getIsVipUser() == 1
          || "1".equals(mUid)
          || "2".equals(mUid)
          || "3".equals(mUid)) {
        if (event != null) {
          // Cancellation only closes the dialog here; the steps below then run with the event's
          // file path and duration.
          if (event.cancelled) {
            voiceDialog.dismiss();
          }
          File file = new File(event.filePath);
          if (messageContenFragment != null) {
            messageContenFragment.sendVoiceMessage(file, event.duration);

            //语音发送事件上报
            EventTracker.trackEvent(mContext, "Client_Send_Messages", "Type", "voice_real");

            UserBaseBean currentUser1 = TrinkApplication.getInstance().getCurrentUser();
            if (currentUser1 != null) {
              ReplyBean s = AppUtils.getAvailableInternalMemory();
              if (s != null) {
                if (currentUser1.getGender() == 1
                    && TextUtils.isEmpty(s.getVoiceUrl())
                    && s.getSendMessageVoice() == 1) {
                  UmsAgent.reportEvent(mContext, "writtenLetterSuccess");
                }
              }
            }
          }
        }
      } else {
        //导入购买vip
        BranchTracker.getInstance().logCustomEvent("TextReplyIntercept");
        UmsAgent.reportEvent(mContext, "chatReplayAndContactWayClick");

        jumpBuyService(0, 50);
      }
    }
  }

  /**
   * The second parameter carries the permission names and p the grant results; only the grant
   * results go to the dispatcher, which then calls needs(), denied() or neverAskAgain().
   */
  @Override public void onRequestPermissionsResult(int requestCode, String[] grantResults,
      int[] p) {
    super.onRequestPermissionsResult(requestCode, grantResults, p);
    MessageContentActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, p);
  }

  /**
   * Any CloseChatEvent on the bus finishes this screen.
   */
  public void onEventMainThread(CloseChatEvent closeEvent) {
    finish();
  }

  public void onEventMainThread(TextHolder holder) {
    if (holder != null) {
      com.brividor.baseBaseUi.base.util.AppUtils.showToast(holder.text);
    }
  }

  /**
   * Only a FlagBox whose flag is true closes the keyboard.
   */
  public void onEventMainThread(FlagBox box) {
    if (box != null) {
      if (box.getFlag()) {
        if (editText != null) {
          //隐藏键盘
          hideSystemSoftInputKeyboard(editText);
        }
      }
    }
  }

  public void onEventMainThread(CodeBox codeBox) {
    if (codeBox != null) {
      codeBox.getCode();
    }
  }

  /**
   * Ticks first after 3000 ms and then every 500 ms on a new thread, observed on the main thread;
   * the handle is kept in mDisposable so cancelAnimation, called from onStop, can stop it.
   */
  public void pHeart() {
    mDisposable = Flowable.interval(3 * 1000, 1000 / 2, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext(new Consumer<Long>() {
          @Override public void accept(Long aLong) {
          }
        })
        .subscribe();
  }

  @Override public void onStop() {
    super.onStop();
    cancelAnimation();
  }

  /**
   * Disposes and clears the handle so a later pHeart starts from an empty field; exceptions are
   * only logged.
   */
  private void cancelAnimation() {
    try {
      if (mDisposable != null) {
        mDisposable.dispose();
        mDisposable = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * true replaces the title with the typing notice; false restores the nickname, but an empty
   * nickname leaves the notice in place.
   */
  public void setBarTitle(boolean showTyping) {
    if (mUserBase != null) {
      if (fragmentActionBarContainer != null) {
        if (showTyping) {
          fragmentActionBarContainer.showMessage(getString(StringRes.str_the_other_party_is_ing));
        } else {
          String nickName = mUserBase.getNickName();
          if (!StringUtils.isEmpty(nickName)) {
            fragmentActionBarContainer.showMessage(nickName);
          }
        }
      }
    }
  }

  /**
   * Hides the smiley panel only when it is actually on screen.
   */
  public void setVisible() {
    if (smileyViewLayout != null && smileyViewLayout.isShown()) {
      //表情布局
      smileyViewLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Shows a loading dialog for the relationship, reply, follow, unfollow, block and unblock paths;
   * the report path gets none. Once jumpPageChat has set isSwitch, the relationship request runs
   * without the dialog.
   */
  @Override public void onResponeStart(String path) {
    if ("/headsetmsg/headsetnewUserRelationship".equals(path)) {
      if (!isSwitch) {
        showLoadingDialog("");
      }
    } else if ("/headsetmsg/headsetreplyCall".equals(path)) {
      showLoadingDialog("");
    } else if ("/headsetspace/headsetfollow".equals(path)) {
      showLoadingDialog("");
    } else if ("/headsetspace/headsetcanFollow".equals(path)) {
      showLoadingDialog("");
    } else if ("/headsetspace/headsetdragBlackList".equals(path)) {
      showLoadingDialog("");
    } else if ("/headsetspace/headsetcancelBlackList".equals(path)) {
      showLoadingDialog("");
    }
  }

  /**
   * Dispatches on the request path in two independent if-chains: the first handles relationship
   * and reply calls, the second report, block, unblock, unfollow and follow calls. A path matches
   * at most one branch, and every success ends by cancelling the request for this callback and
   * path.
   */
  @Override public void onSuccess(String path, Object data) {
    if ("/headsetmsg/headsetnewUserRelationship".equals(path)) {
      if (data instanceof CheckUserRelationshipResponse) {
        CheckUserRelationshipResponse checkUserRelationshipResponse = (CheckUserRelationshipResponse) data;
        // A relationship response reruns initView, which puts a new content fragment in place of
        // the current one.
        initView();
      }
    } else if ("/headsetmsg/headsetreplyCall".equals(path)) {
      // On isSucceed 1 a non-empty content is sent through the content fragment with false as the
      // second argument and the reply controls collapse through showNone; msgCode 2 also opens the
      // upload-avatar dialog. Any other isSucceed shows the server message.
      ReplyCallResponse response = (ReplyCallResponse) data;
      if (response.getIsSucceed() == 1) {//回复成功
        String msg = response.getContent();
        if (!StringUtils.isEmpty(msg)) {
          messageContenFragment.sendMessage(msg, false);
          showNone();
        }
        if (response.getMsgCode() == 2) {
          UploadAvatarDialog.getInstance().showDialog(getSupportFragmentManager(), this);
        }
      } else {
        com.brividor.baseBaseUi.base.util.AppUtils.showToast(response.getMsg());
      }
      dismissLoadingDialog();
    }

    if ("/headsetspace/headsetreport".equals(path)) {
      if (data instanceof ReportResponse) {
        new ReportSuccessDialog().show(getSupportFragmentManager(), "dialog");
      }
    } else if ("/headsetspace/headsetdragBlackList".equals(path)) {
      //拉黑
      if (data instanceof DragBlackListResponse) {
        DragBlackListResponse response = (DragBlackListResponse) data;
        com.brividor.baseBaseUi.base.util.AppUtils.showToast(""
            + (response.getIsSucceed() == 1
            ? getString(StringRes.str_shielding_success)
            : getString(StringRes.str_shielding_fail)));
        // The stored block flag follows the response: success gives 1 and failure gives 0, and
        // either way msgBox is saved to the database.
        if (msgBox != null) {
          if (response.getIsSucceed() == 1) {
            msgBox.setIsBlackList(1);
          } else {
            msgBox.setIsBlackList(0);
          }
          MessageDbManager.getInstance().saveMsgBox(msgBox);
        }
      }
      dismissLoadingDialog();
    } else if ("/headsetspace/headsetcancelBlackList".equals(path)) {
      //取消拉黑
      if (msgBox != null) {
        // Mirror of the block case: success stores 0, failure stores 1, and msgBox is saved
        // afterwards.
        CancelBlackListResponse response = (CancelBlackListResponse) data;
        com.brividor.baseBaseUi.base.util.AppUtils.showToast(""
            + (response.getIsSucceed() == 1
            ? getString(StringRes.str_shielding_cancle_suc)
            : getString(StringRes.str_shielding_cancle_fail)));
        if (response.getIsSucceed() == 1) {
          msgBox.setIsBlackList(0);
        } else {
          msgBox.setIsBlackList(1);
        }
        MessageDbManager.getInstance().saveMsgBox(msgBox);
      }
      // Only a successful CanFollowResponse with a msgBox clears isFollow and saves it; a failed
      // one changes nothing and shows no toast here.
      dismissLoadingDialog();
    } else if ("/headsetspace/headsetcanFollow".equals(path)) {
      //取消关注
      if (data != null
          && data instanceof CanFollowResponse
          && ((CanFollowResponse) data).getIsSucceed() == 1
          && msgBox != null) {
        CanFollowResponse msg = (CanFollowResponse) data;
        com.brividor.baseBaseUi.base.util.AppUtils.showToast(msg.getMsg());
        if (msgBox != null) {
          msgBox.setIsFollow(0);
          MessageDbManager.getInstance().saveMsgBox(msgBox);
        }
      }
      dismissLoadingDialog();
    } else if ("/headsetspace/headsetfollow".equals(path)) {
      //关注成功
      if (data instanceof FollowResponse) {
        FollowResponse response = (FollowResponse) data;
        // Only success sets isFollow to 1 and saves it; a failed follow leaves msgBox untouched.
        if (response.getIsSucceed() == 1) {
          com.brividor.baseBaseUi.base.util.AppUtils.showToast(
              "" + getString(StringRes.str_focus_on_success));
          if (msgBox != null) {
            msgBox.setIsFollow(1);
            MessageDbManager.getInstance().saveMsgBox(msgBox);
          }
        }
      }

      dismissLoadingDialog();
    }

    ApiClient.getInstance().cancelRequest(this, path);
  }

  /**
   * Error code -99 is broadcast app-wide as the reset-login action, carrying the code and message
   * as extras; every failure then shows non-empty content as a toast, closes the loading dialog
   * and cancels the request.
   */
  @Override public void onFailure(String path, Throwable e, int errorCode, String content) {
    if (errorCode == -99) {
      Intent intent = new Intent("com.trinkulite.RESET_LOGIN");
      intent.putExtra("errorCode_key", errorCode);
      intent.putExtra("errorMsg_key", content);
      TrinkApplication.getInstance().sendBroadcast(intent);
    }
    if (!StringUtils.isEmpty(content)) {
      com.brividor.baseBaseUi.base.util.AppUtils.showToast(content);
    }

    dismissLoadingDialog();
    ApiClient.getInstance().cancelRequest(this, path);
  }

  @Override public void onLoading(String s, long l, long l1) {

  }

  public int getWriteCardCount() {
    return writeCardCount;
  }

  public int getUserInfoBtnType() {
    return userInfoBtnType;
  }

  public int getShowGiftBtn() {
    return showGiftBtn;
  }

  public List<String> getGiftShuffList() {
    return giftShuffList;
  }

  /**
   * Switches into chat mode: rebuilds the view, shows the reply button and sets onStateChange and
   * isSwitch, the latter keeping later relationship requests from showing a loading dialog.
   */
  public void jumpPageChat() {
    initView();
    showReplyBtn("", "");
    onStateChange = true;
    isSwitch = true;
  }

  /**
   * Registered for the gift-dialog action in checkUserRelationship and unregistered in onDestroy;
   * it reads the "userBase_key" extra only when that extra is a UserBean.
   */
  private BroadcastReceiver giftReceiver = new BroadcastReceiver() {

    @Override public void onReceive(Context context, Intent intent) {
      if ("com.trinkulite.GFIT_DIALOG".equals(intent.getAction())) {
        if (null != intent && intent.hasExtra("userBase_key")
            && intent.getSerializableExtra("userBase_key") != null
            && intent.getSerializableExtra("userBase_key") instanceof UserBean) {
          UserBean userBean = (UserBean) intent.getSerializableExtra("userBase_key");
        }
      }
    }
  };
}
