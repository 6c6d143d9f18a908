/*
 * Models a head-menu notice stored in a database table, together with static helpers that act on
 * it. A notice has a numeric type kept as a String, a creation time, text, an extra payload, a
 * show time and an unread flag, and its expiry and shown state are derived from those times. Tool
 * saves pushed messages or notices through MessageDbManager. After a save it resets the session
 * end time and posts a show event if the app is in the foreground. close stamps that end time,
 * checkCloseTime tests it against a one-minute window, and click deletes notices of any type other
 * than 1 and routes by type.
 */
package com.brividor.model.db;

import android.content.Context;
import android.content.Intent;

import com.brividor.TrinkApplication;
import com.brividor.accountdb.MessageDbManager;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.util.db.orm.annotation.DbColumn;
import com.brividor.baseBaseUi.base.util.db.orm.annotation.DbTable;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.event.HeadMenuClosedEvent;
import com.brividor.event.HeadMenuDeletedEvent;
import com.brividor.event.MenuHolder;
import com.brividor.event.PageSwitchEvent;
import com.brividor.event.ShowHeadMenuEvent;
import com.brividor.r.reflect.JsonConverter;
import com.brividor.model.bean.PushMsgBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.ui.activity.MainTabActivity;
import com.brividor.util.EventBusHelper;

@DbTable(name = "yy_db_headmenu")
public class DBHeadMenu {
    /**
     * Kept as a decimal String so getTypeInt can parse it back into an int.
     */
    @DbColumn(column = "type")
    private String type;
    private long time;
    private String text;
    private String extra;
    private long showTime;
    private boolean isUnread;

    /**
     * Creates an unread, unshown notice: showTime 0 keeps isUnshow true until setHasShown or
     * setShowTime stores a value of 1 or more.
     */
    public DBHeadMenu(int type, long time, String text, String extra) {
        this.type = String.valueOf(type);
        this.time = time;
        this.text = text;
        this.extra = extra;
        this.showTime = 0;
        this.isUnread = true;
    }

    /**
     * Leaves every field at its default, so type is null and getTypeInt and isExpire throw
     * NumberFormatException until a type is set.
     */
    public DBHeadMenu(){}
    public String getExtra() {
        return extra;
    }

    public long getShowTime() {
        return showTime;
    }

    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public int getTypeInt() {
        return Integer.valueOf(type);
    }

    /**
     * Type 1 never expires. Any other type expires once more than EXPIRE_TIME has passed since
     * time: with time = now - 3,600,001 ms the difference exceeds 3,600,000, so the result is
     * true, while exactly one hour gives false.
     */
    public boolean isExpire() {
        return getTypeInt() != 1 && System.currentTimeMillis() - time > Constants.EXPIRE_TIME;
    }

    public boolean isUnread() {
        return isUnread;
    }

    /**
     * Below 1 covers the constructor's 0 and any negative value.
     */
    public boolean isUnshow() {
        return showTime < 1;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setHasShown() {
        showTime = System.currentTimeMillis();
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnread(boolean isUnread) {
        this.isUnread = isUnread;
    }

    public interface Constants {
        /**
         * One hour in milliseconds: 1000 * 60 * 60 = 3,600,000.
         */
        int EXPIRE_TIME = 1000 * 60 * 60;
        /**
         * One minute in milliseconds (60,000), used by checkCloseTime.
         */
        int CLOSE_TIME = 1000 * 60;
    }

    public static class ExtraUrl {


    }

    public static class Tool {
        public static final String HEADER_TYPE_VIP = "11";
        public static final String HEADER_TYPE_DIAMOND = "12";

        /**
         * True for the minute after close stores the current time. After save or saveDBHeadMenu
         * set the end time to 0, the difference equals the full current epoch milliseconds, so the
         * result is false.
         */
        public static boolean checkCloseTime() {
            return (System.currentTimeMillis() - TrinkApplication.getInstance().getSessionEndTime()) < Constants.CLOSE_TIME;
        }

        /**
         * A null menu does nothing. HeadMenuDeletedEvent is posted only from the delete callback,
         * not at the point where the delete is requested.
         */
        public static void click(final Context context, final DBHeadMenu menu) {
            if (menu != null) {
                final int type = menu.getTypeInt();
                // every menu type except 1 is removed from the database once clicked
                if (type != 1) {
                    MessageDbManager.getInstance(TrinkApplication.getInstance())
                            .deleteHeadMenu(type, new MessageDbManager.ResultCallback<Void>() {
                                @Override
                                public void callBack(Void result) {
                                    // type is a final local so the callback can report which type
                                    // was deleted.
                                    HeadMenuDeletedEvent args = new HeadMenuDeletedEvent(type);
                                    EventBusHelper.getInstance().post(args);
                                }
                            });
                }

                // Types 1 and 5 open MainTabActivity; every other type is wrapped in a MenuHolder
                // and posted as an event.
                switch (type) {
                    case 1: {
                        // open the main page on its message tab
                        Intent intent = new Intent(context, MainTabActivity.class);
                        intent.putExtra("from_key", "showMsgTab");
                        // Required when context is not an Activity, because starting an activity
                        // from a non-Activity context without this flag throws.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        PageSwitchEvent switchEvent = new PageSwitchEvent(true, -1);
                        EventBusHelper.getInstance().post(switchEvent);
                        break;
                    }
                    case 5: {
                        // extra holds the user as JSON
                        Intent intent = new Intent(context, MainTabActivity.class);
                        String extra = menu.getExtra();
                        // An empty extra, or one that does not parse into a user, opens nothing.
                        // The notice has still been deleted above, because type 5 is not 1.
                        if (!StringUtils.isEmpty(extra)) {
                            JsonConverter jc = new JsonConverter();
                            UserBaseBean userBase = jc.fromJson(extra, UserBaseBean.class);
                            if (userBase != null) {
                                intent.putExtra("userBase_key", userBase);
                                intent.putExtra("from_key", "adminMessage");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }
                        break;
                    }
                    default: {
                        MenuHolder event = new MenuHolder(menu);
                        EventBusHelper.getInstance().post(event);
                        break;
                    }
                }
            }
        }

        /**
         * Stores now as the session end time, so checkCloseTime returns true for the next minute,
         * then posts the closed event.
         */
        public static void close() {
            TrinkApplication.getInstance().setSessionEndTime(System.currentTimeMillis());
            HeadMenuClosedEvent event = new HeadMenuClosedEvent();
            EventBusHelper.getInstance().post(event);
        }

        /**
         * On a successful save, clears the end time to 0 so checkCloseTime turns false, and posts
         * the show event only while the app is in the foreground.
         */
        public static void save(PushMsgBean pushMsg) {
            MessageDbManager.getInstance().savePushMsg(pushMsg, new MessageDbManager.SaveCallback() {
                @Override
                public void onSaveOk() {
                    TrinkApplication.getInstance().setSessionEndTime(0);
                    AppLogger.error("EventShowHeadMenu: 0");
                    if (AppUtils.isAppInForeground()) {
                        ShowHeadMenuEvent show = new ShowHeadMenuEvent();
                        EventBusHelper.getInstance().post(show);
                    }
                }
            });
        }

        /**
         * Same flow as save, but stores a DBHeadMenu that is already built.
         */
        public static void saveDBHeadMenu(DBHeadMenu headMenu) {
            MessageDbManager.getInstance().saveHeadMenu(headMenu, new MessageDbManager.SaveCallback() {
                @Override
                public void onSaveOk() {
                    TrinkApplication.getInstance().setSessionEndTime(0);
                    if (AppUtils.isAppInForeground()) {
                        ShowHeadMenuEvent show = new ShowHeadMenuEvent();
                        EventBusHelper.getInstance().post(show);
                    }
                }
            });
        }

        public static void show() {
        }
    }

}
