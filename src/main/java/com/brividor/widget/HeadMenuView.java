package com.brividor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brividor.DrawableIds;
import com.brividor.R;
import com.brividor.ViewResourceIds;
import com.brividor.model.db.DBHeadMenu;

import java.util.List;

/**
 * Notice bar at the top of a page listing the stored head menus, one row each. Tapping a row hands
 * it to DBHeadMenu.Tool.click; the close button hides the bar for the close period.
 */
public class HeadMenuView extends LinearLayout {
    private final LinearLayout content;

    public HeadMenuView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.head_menu_view, this);
        content = findViewById(ViewResourceIds.mbx_contnet);
        ImageView close = findViewById(R.id.iv_head_menu_close);
        close.setImageResource(DrawableIds.window_close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                DBHeadMenu.Tool.close();
            }
        });
    }

    /** The unread count is shown on the message row (type 1). */
    public void setMenuData(int count, List<DBHeadMenu> list) {
        content.removeAllViews();
        for (final DBHeadMenu menu : list) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.head_menu_item, content, false);
            boolean message = menu.getTypeInt() == 1;
            ((ImageView) row.findViewById(ViewResourceIds.head_menu_icon)).setImageResource(
                    message ? DrawableIds.head_menu_icon_notification : DrawableIds.head_menu_icon_visitor);
            ((TextView) row.findViewById(ViewResourceIds.head_menu_text)).setText(
                    message ? menu.getText() + " (" + count + ")" : menu.getText());
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setVisibility(GONE);
                    DBHeadMenu.Tool.click(getContext(), menu);
                }
            });
            content.addView(row);
        }
    }
}
