/*
 * Shows a drop-down menu under a view with three actions for a user: follow or unfollow, block or
 * unblock, and report. The labels follow the user's current follow and blacklist flags, and each
 * action is passed to whichever of two known activity types the context is; for any other context
 * the buttons only close the menu. Every click dismisses the popup, and so does a touch outside
 * the bounds of the content's first child.
 */
package com.brividor.util;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brividor.DimenRes;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.analytics2.UmsAgent;
import com.brividor.model.bean.UserBean;
import com.brividor.ui.activity.MessageContentActivity;
import com.brividor.ui.activity.UserSpaceCentreActivity;
import com.brividor.widget.dialog.ReportDialog;

/**
 * used as user more menu
 */

public class UserPopupMenu {
    public static void showUserMenu(final Context context, View view, final UserBean user) {
        final PopupWindow popupWindow;
        popupWindow = new PopupWindow(context);
        View content = LayoutInflater.from(context).inflate(LayoutRes.popwindow_top_view, null);
        content.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, 1024));
        popupWindow.setContentView(content);
        // Closes the popup when a touch lands outside the content's first child; returning false
        // leaves the event unconsumed.
        content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View popupView, MotionEvent event) {
                if (popupView instanceof ViewGroup) {
                    View contentView = ((ViewGroup) popupView).getChildAt(0);
                    if (contentView != null) {
                        float y = event.getY();
                        float x = event.getX();
                        // The child's bounds are relative to the content view, the same space as
                        // the event's x and y here.
                        Rect rect = new Rect(contentView.getLeft(), contentView.getTop(), contentView.getRight(),
                                contentView.getBottom());
                        if (!rect.contains((int) x, (int) y)) {
                            popupWindow.dismiss();
                        }
                        rect.setEmpty();
                    }
                }
                return false;
            }
        });
        int pWidth = (int) context.getResources().getDimension(DimenRes.popwindow_top_weight);
        // An empty ColorDrawable is set as background because on older Android versions a
        // PopupWindow needs one to be dismissed by outside touches or back.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setWidth(pWidth);
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        // Focusable lets the popup take key events, so back closes it.
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(view, 0, 0);
        TextView attention = (TextView) content.findViewById(ViewResourceIds.send_conversation);
        TextView pullBlack = (TextView) content.findViewById(ViewResourceIds.neglect_not_read);
        TextView report = (TextView) content.findViewById(ViewResourceIds.upgraded_members);
        // With a null user the labels keep the layout's defaults, and report only logs and closes.
        if (user != null) {
            if (user.getIsFollow() == 1) {
                attention.setText("" + context.getString(StringRes.str_unfriended));
            } else if (true) {
                attention.setText("" + context.getString(StringRes.str_attention));
            }
        }
        if (user != null) {
            if (user.getIsBlackList() == 1) {
                pullBlack.setText("" + context.getString(StringRes.str_pull_black_cancel_dialog_title));
            } else {
                pullBlack.setText("" + context.getString(StringRes.str_pull_black_dialog_title));
            }
        }
        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only these two activity types handle the request; any other context just closes
                // the menu.
                if (context instanceof UserSpaceCentreActivity) {
                    ((UserSpaceCentreActivity) context).setAttentionRequest();
                } else if (context instanceof MessageContentActivity) {
                    ((MessageContentActivity) context).setAttentionRequest();
                }
                popupWindow.dismiss();
            }
        });
        pullBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof UserSpaceCentreActivity) {
                    ((UserSpaceCentreActivity) context).getDragBlackList();
                } else if (context instanceof MessageContentActivity) {
                    ((MessageContentActivity) context).getDragBlackList();
                }
                popupWindow.dismiss();
            }
        });
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is logged as reportBtnClick before any check, so it is counted even
                // when no report follows.
                UmsAgent.reportEvent(context, "reportBtnClick");
                // Needs both a user and one of the two activities; the nickname is handed to
                // ReportDialog.newInstance()'s result before the complaint screen is opened.
                if (user != null && (context instanceof UserSpaceCentreActivity || context instanceof MessageContentActivity)) {
                    ReportDialog.newInstance().setReportedName(user.getNickName());

                    if (context instanceof UserSpaceCentreActivity) {
                        ((UserSpaceCentreActivity) context).jumpComplaintActivity(user, 2, 1);
                    } else if (context instanceof MessageContentActivity) {
                        ((MessageContentActivity) context).jumpComplaintActivity(user, 2, 1);
                    }
                }
                popupWindow.dismiss();
            }
        });
    }
}
