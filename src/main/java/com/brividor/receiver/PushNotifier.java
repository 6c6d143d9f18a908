package com.brividor.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.widget.RemoteViews;

import com.brividor.DimenRes;
import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.accountdb.MessageDbManager;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.util.file.FileNameUtils;
import com.brividor.event.ScoreBox;
import com.brividor.event.TimeBox;
import com.brividor.event.ToggleBox;
import com.brividor.image.loader.ImageLoader;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.MsgBoxBean;
import com.brividor.model.bean.NewReplyMsgBean;
import com.brividor.model.bean.PushMsgBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.db.DBHeadMenu;
import com.brividor.network.core.NetworkError;
import com.brividor.r.reflect.JsonConverter;
import com.brividor.json.reflect.type.TypeReference;
import com.brividor.util.EventBusHelper;
import com.brividor.util.prefs.PrefsStore;
import com.brividor.ui.activity.FlashActivity;

import java.util.ArrayList;

/**
 * 接收JPush服务推送的通知,监控新消息并通知处理相关UI，发出新通知。
 */
public class PushNotifier {

    /**
     * Id of the last single message box seen in a type 1, 5, 8 or 9 push. It is added to type 1
     * click intents. Empty means none has arrived yet. Being static, it lasts only for the life of
     * the process.
     */
    private static String lastMsgId = "";

    /**
     * 显示新通知
     */
    private static void showNotification(int type, String title, String text, Object extra) {

        // Code and msgType are zero and there is no icon URL, so only a UserBaseBean extra can
        // lead to an avatar download.
        notifyWithAvatar(type, title, text, extra, 0, 0, null, null);
    }

    /**
     * Posts a custom-layout notification under id type, so a newer push of the same type replaces
     * the one still shown. Any exception is printed and that notification is dropped.
     */
    private static void buildAndShowNotification(int type, String title, String text, Object extra, Bitmap bitmap, int
            code, int msgType, String iconUrl, String url) {
        try {
            // 通知图标
            int icon = DrawableIds.ic_notify_icon;
            // 创建通知
            Notification notification = new Notification();

            Context context = TrinkApplication.getInstance();
            //自定义Notification的显示(icon, title, content)
            RemoteViews views = new RemoteViews(context.getPackageName(), LayoutRes.background_notification_remote_view);

            // Title is optional; when empty, the layout's own title text stays.
            if (!StringUtils.isEmpty(title)) {
                views.setTextViewText(ViewResourceIds.notifyTitle, Html.fromHtml(title));
            }

            views.setTextViewText(ViewResourceIds.notifyContent, Html.fromHtml(text));

            // User pushes show the avatar or a default user picture. Other pushes show a framed
            // bitmap, or only the launcher icon as background.
            if (extra instanceof UserBaseBean) {

                if (null != bitmap) {
                    views.setImageViewBitmap(ViewResourceIds.notifyIcon, bitmap);
                } else {
                    ((UserBaseBean) extra).getGender();
                    views.setImageViewResource(ViewResourceIds.notifyIcon, DrawableIds.yuanfen_img_default);
                }

            } else {

                if (null != bitmap) {
                    views.setImageViewBitmap(ViewResourceIds.notifyIcon, bitmap);
                    views.setInt(ViewResourceIds.notifyIconFrom, "setBackgroundResource", DrawableIds.notification_frame);
                } else {
                    views.setInt(ViewResourceIds.notifyIconFrom, "setBackgroundResource", DrawableIds.ic_launcher);
                }

            }

            // 点击的Intent
            Intent intent = new Intent(context, FlashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Type 6 forwards its msgType instead. For example, type 6 with msgType 2 puts 2 under
            // type_key.
            intent.putExtra("type_key", type != 6 ? type : msgType);

            switch (type) {
                case 2:
                case 7:
                    if (extra instanceof UserBaseBean) {
                        UserBaseBean userBase = (UserBaseBean) extra;
                        if (userBase != null) {
                            intent.putExtra("from_key", "pushUserSpace");
                            intent.putExtra("userBase_key", userBase);
                        }
                    }
                    break;
                case 3:
                    if (extra instanceof String) {
                        intent.putExtra("from_key", "pushWapUrl");
                        intent.putExtra("url", (String) extra);
                    }
                    break;
                case 4:
                    intent.putExtra("from_key", "pushNewReplyMsg");
                    break;
                case 1:
                    intent.putExtra("from_key", "pushNewMessage");
                    // Attached only once some message box has set lastMsgId.
                    if (!StringUtils.isEmpty(lastMsgId)) {
                        intent.putExtra("msgId_key", lastMsgId);
                    }
                    break;
                case 5:
                    intent.putExtra("from_key", "pushNotice");
                    if (extra instanceof UserBaseBean) {
                        UserBaseBean userBase = (UserBaseBean) extra;
                        if (userBase != null) {
                            intent.putExtra("userBase_key", userBase);
                        }
                    }
                    break;
                case 6:
                    // Code 6 opens the pushed URL and any other code is a recall. code_key is sent
                    // in both cases.
                    if (code == 6) {
                        intent.putExtra("from_key", "pushWapUrl");// 跳转到h5页面
                        intent.putExtra("url", url);
                    } else {
                        intent.putExtra("from_key", "pushRecall");
                    }
                    intent.putExtra("code_key", code);

                    break;
                case 8:
                    intent.putExtra("from_key", "pushMsgBoxNewThingList");
                    break;
                case 9:
                    intent.putExtra("from_key", "pushMsgBoxQAList");
                    break;
            }

            notification.icon = icon;
            notification.tickerText = Html.fromHtml(text);
            notification.when = System.currentTimeMillis();
            notification.contentView = views;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            AppUtils.applyNotificationSettings(notification);

            // The request code is the type, so each type has one PendingIntent.
            // FLAG_UPDATE_CURRENT makes the latest push's extras replace the previous ones.
            notification.contentIntent = PendingIntent.getActivity(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // 获取通知管理器
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Checked again at post time because an avatar load can finish after the user has
            // turned pushes off.
            if (PrefsStore.getInstance().isNewMessagePushOn()) {
                notificationManager.notify(type, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 收到APP推送，后台更新新消息，然后发出新通知
     */
    public static synchronized void handlePushMessage(final PushMsgBean push) {

        // The lock only covers this method body. Database callbacks that complete later run
        // outside it.
        if (AppLogger.debugEnabled) {
            AppLogger.logObject("JPush", push);
            try {
                // Debug-only dump. A serialization failure is swallowed so it cannot stop the push
                // from being handled.
                FileNameUtils.appendToLog("bindPushInfo绑定轮询消息：" + new JsonConverter().toJson(push, new TypeReference<Object>() {
                }.getType()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final PrefsStore prefs = PrefsStore.getInstance();

        final int type = push.getType();
        final String title = push.getTitle();
        final String text = push.getText();
        final UserBaseBean userBase = push.getUserBase();
        ArrayList<MsgBoxBean> listMsgBox = push.getListMsgBox();

        switch (type) {
            case 5:
            case 8:
            case 9:
                // Types 5, 8 and 9 are recorded here, then fall through to the message-box
                // handling of type 1.
                DBHeadMenu.Tool.save(push);
                // 不加break，继续按消息盒子处理
            case 1:
                MsgBoxBean msgBox = push.getMsgBox();

                // A single box takes precedence. The list is reset to hold only that box, so the
                // saved list and lastMsgId agree. Without one, the first list entry drives the
                // notification and lastMsgId keeps its old value.
                if (null != msgBox) {
                    lastMsgId = msgBox.getId();
                    if (listMsgBox == null) {
                        listMsgBox = new ArrayList<MsgBoxBean>();
                    } else {
                        listMsgBox.clear();
                    }
                    listMsgBox.add(msgBox);

                } else {
                    if (listMsgBox != null && listMsgBox.size() > 0) {
                        msgBox = listMsgBox.get(0);
                    }
                }

                final MsgBoxBean box = msgBox;

                // Nothing is saved or shown when the push carries neither a box nor a non-empty
                // list.
                if (null != box) {
                    final MessageDbManager dbManager = MessageDbManager.getInstance();

                    // With pushes off, the boxes are not even written to the database.
                    if (prefs.isNewMessagePushOn()) {//推送消息

                        dbManager.saveMessageBoxes(listMsgBox, new MessageDbManager.SaveCallback() {
                            @Override
                            public void onSaveOk() {
                                if (type != 9 && type != 8) {
                                    // After the save, the unread total goes to the badge and the
                                    // event bus. A notification appears only while the app is in
                                    // the background. ToggleBox is posted either way.
                                    dbManager.countTotalUnread(new MessageDbManager.ResultCallback<Integer>() {
                                        @Override
                                        public void callBack(Integer result) {
                                            EventBusHelper.getInstance().post(new ScoreBox(result.intValue()));
                                            AppUtils.updateLauncherShortcut(result.intValue());
                                        }
                                    });
                                    // Re-read because the preference can change while the save
                                    // runs.
                                    if (prefs.isNewMessagePushOn()) {
                                        if (!AppUtils.isAppInForeground()) {
                                            showNotification(type, title, text, box.getUserBase());
                                        }
                                        EventBusHelper.getInstance().post(new ToggleBox());
                                    }
                                } else {
                                    dbManager.countTotalUnread(new MessageDbManager.ResultCallback<Integer>() {
                                        @Override
                                        public void callBack(Integer result) {
                                            EventBusHelper.getInstance().post(new ScoreBox(result.intValue()));
                                            AppUtils.updateLauncherShortcut(result.intValue());
                                        }
                                    });
                                    if (prefs.isNewMessagePushOn()) {
                                        if (!AppUtils.isAppInForeground()) {
                                            showNotification(type, title, text, box.getUserBase());
                                        }
                                        EventBusHelper.getInstance().post(new ToggleBox());
                                    }
                                }
                                // For types 5, 8 and 9 this is the second save of the same push.
                                DBHeadMenu.Tool.save(push);
                            }
                        });
                    }

                }
                break;
            case 2:
            case 7:
                // For types 2 and 7 nothing is stored when pushes are off.
                if (prefs.isNewMessagePushOn()) {

                    if (!AppUtils.isAppInForeground()) {
                        showNotification(type, title, text, userBase);
                    }
                    DBHeadMenu.Tool.save(push);
                }
                break;
            case 3:
                if (prefs.isNewMessagePushOn()) {

                    if (!AppUtils.isAppInForeground()) {
                        showNotification(3, title, text, push.getUrl());
                    }
                }
                break;

            case 4://新回复
                NewReplyMsgBean msg = push.getNewReplyMsg();
                if (null != msg) {
                    final MessageDbManager dbManager = MessageDbManager.getInstance();

                    // Marked new before saving so the counts below include it.
                    msg.setNewMsg(true);

                    dbManager.saveNewReplyMsg(msg, new MessageDbManager.SaveCallback() {
                        @Override
                        public void onSaveOk() {

                            dbManager.getNewReplyCounts(new MessageDbManager.ResultCallback<int[]>() {
                                @Override
                                public void callBack(int[] result) {
                                    if (null != result) {
                                        // The two slots are read as the total of new replies and
                                        // the number of users behind them.
                                        int total = result[0];
                                        int users = result[1];

                                        // The reply total is posted even when in the foreground or
                                        // with pushes off.
                                        EventBusHelper.getInstance().post(new TimeBox(total));

                                        if (!AppUtils.isAppInForeground()) {
                                            if (prefs.isNewMessagePushOn()) {
                                                String string = text;
                                                // With several users the text is rebuilt. For
                                                // example, 3 users and 5 replies gives "3" +
                                                // str_the_opposite_sex + "5" + str_a_new_reply.
                                                if (users > 1) {
                                                    string = "" + users + TrinkApplication.getInstance().getString(StringRes.str_the_opposite_sex) +
                                                            total + TrinkApplication.getInstance().getString(StringRes.str_a_new_reply);
                                                } else {
                                                    try {
                                                        // For a single user the pushed text is a format
                                                        // string taking the total. A null text or an
                                                        // unmatched conversion throws and falls back to a
                                                        // built message.
                                                        string = String.format(string, total);
                                                    } catch (Exception e) {
                                                        string = TrinkApplication.getInstance().getString(StringRes.str_have_ing) + total + TrinkApplication.getInstance().getString(StringRes.str_please_check_the_new_reply);
                                                    }
                                                }
                                                // A null extra means no avatar is loaded.
                                                showNotification(4, title, string, null);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
                break;
            case 6:
                if (prefs.isNewMessagePushOn()) {
                    if (!AppUtils.isAppInForeground()) {
                        // Goes straight to the avatar path so code, msgType, iconUrl and url reach
                        // the intent.
                        notifyWithAvatar(6, title, text, null, push.getCode(), push.getMsgType(), push.getIconUrl(), push.getUrl());
                    }
                }
                break;
            default:
                break;
        }


    }

    private static void notifyWithAvatar(final int type, final String title, final String text,
                                         final Object userBase, final int code, final int msgType, final String iconUrl, final String url) {
        PrefsStore prefs = PrefsStore.getInstance();
        // Skips loading when there is neither a user nor an icon URL, or when pushes are off.
        if (!(userBase instanceof UserBaseBean) && StringUtils.isEmpty(iconUrl) || !prefs.isNewMessagePushOn()) {
            buildAndShowNotification(type, title, text, userBase, null, code, msgType, iconUrl, url);
        } else {
            // For the shown callers this is reached only with a UserBaseBean, or with null plus an
            // icon URL, so the cast holds.
            final UserBaseBean userBean = (UserBaseBean) userBase;
            String avatarUrl = null;
            if (userBean != null) {
                ImageBean image = userBean.getImage();
                if (image != null) {
                    avatarUrl = image.getThumbnailUrl();
                }
            }
            // The user's thumbnail is preferred, with the pushed icon URL as fallback.
            if (StringUtils.isEmpty(avatarUrl)) {
                avatarUrl = iconUrl;
            }

            if (!StringUtils.isEmpty(avatarUrl)) {
                // The bitmap is requested as a square with the notify_icon_width dimension as both
                // sides.
                int avatarSize = (int) TrinkApplication.getInstance().getResources().getDimension(DimenRes.notify_icon_width);
                TrinkApplication.getInstance().getBitmapDataHelper().loadImage(avatarUrl, new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onErrorResponse(NetworkError error) {
                        // A failed load still notifies, just without a bitmap.
                        buildAndShowNotification(type, title, text, userBean, null, code, msgType, iconUrl, url);
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageResponse response, boolean isFromCache) {
                        buildAndShowNotification(type, title, text, userBean, response.getBitmap(), code, msgType, iconUrl, url);
                    }
                }, avatarSize, avatarSize, true);
            } else {
                buildAndShowNotification(type, title, text, userBean, null, code, msgType, iconUrl, url);
            }
        }
    }

}
