/*
 * Shows notice rows in a ListView. It splits each notice's HTML content into the text before an
 * inline link, a separate cause line taken from the link's text, and a row click that opens the
 * link's target. The list is set by onRefreshUpData (replaced) or setData (appended), and getView
 * reads it on each call. Clicks go through CauseOnClickListener, which needs the context to be a
 * TrinkBaseActivity for web links.
 */
package com.brividor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.util.date.DateUtils;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.model.bean.NoticeBean;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.activity.MainTabActivity;

import java.util.ArrayList;

public class NotificationAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Stays null until onRefreshUpData or setData is called. Until then the count is 0.
     */
    private ArrayList<NoticeBean> arrayList;

    public NotificationAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public int getCount() {
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null on an empty or unset list instead of indexing it.
        if (arrayList != null && arrayList.size() > 0) {
            return arrayList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View conView, ViewGroup viewGroup) {

        ViewHolder holder = null;
        View view = null;
        // A new row gets its three text views looked up once and stored as the tag. A recycled row
        // reads them back from the tag.
        if (conView == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, LayoutRes.notification_item_layout, null);
            holder.itemTextView = (TextView) view.findViewById(ViewResourceIds.text_view);
            holder.causeTextView = (TextView) view.findViewById(ViewResourceIds.text_view_cause);
            holder.time = (TextView) view.findViewById(ViewResourceIds.dynamic_time);
            view.setTag(holder);
        } else {
            view = conView;
            holder = (ViewHolder) view.getTag();
        }
        // Clears text, the cause line and the click listener first, so a recycled row never shows
        // another notice's cause or opens its link.
        holder.itemTextView.setText("");
        holder.causeTextView.setText("");
        holder.causeTextView.setVisibility(View.GONE);
        view.setOnClickListener(null);

        if (arrayList != null && arrayList.size() > 0) {

            NoticeBean notice = arrayList.get(position);
            if (notice != null) {

                String content = notice.getContent();
                String time = notice.getTime();
                // The time format depends on age: today gives "HH:mm", earlier this year "MM-dd
                // HH:mm", and older "yy-MM-dd HH:mm".
                String t = DateUtils.isToday(time)? "HH:mm":DateUtils.isThisYear(time)? "MM-dd HH:mm":"yy-MM-dd HH:mm";
                holder.time.setText(DateUtils.formatTime(time,t));
                AppLogger.trace("content ==== " + content);
                if (!StringUtils.isEmpty(content)) {

                    // The link branch runs only when both "<a href=" and "</a>" occur. Other
                    // content is rendered whole as HTML.
                    if (content.contains("<a href=") && content.contains("</a>")) {
                        //如果有 “<br/><a ” 那么把 <br/> 标签去掉
                        if (content.contains("<br/><a")) {
                            // Removing the break just before the link keeps the main text from
                            // ending in an empty line.
                            content = content.replace("<br/><a", "<a");
                        }

                        // The main text is everything before the first "<a". It is taken before
                        // the quotes are stripped, so it keeps its own quote marks.
                        String text = content.substring(0, content.indexOf("<a"));
                        String causeText = "";
                        String url = "";
                        Spanned La = Html.fromHtml(text);
                        holder.itemTextView.setText(La);
                        holder.causeTextView.setVisibility(View.VISIBLE);

                        //获取到“查看原因”弹出的网页链接地址
                        if (content.contains("'")) {
                            // Quotes are removed so an href written as 'x.html' or "x.html" is
                            // read as plain x.html by the index search below.
                            content = content.replace("'", "");
                        }
                        if (content.contains("\"")) {
                            content = content.replace("\"", "");
                        }
                        int startUrl = content.indexOf("<a href=");
                        int endUrl = content.indexOf(">", startUrl);

                        // 8 is the length of "<a href=". For "Text<a href=x.html>See</a>",
                        // startUrl is 4 and endUrl is 18, giving "x.html". endUrl is the first ">"
                        // after the link's start, so an earlier tag does not cut the url.
                        if (startUrl + 8 >= 0 && startUrl + 8 < content.length() && endUrl > 0 && endUrl <= content.length() && startUrl + 8 < endUrl ) {
                            try {
                                url = content.substring(startUrl + 8, endUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                                url = "";
                                // If the substring fails, the row falls back to the whole content
                                // as HTML and hides the cause line.
                                La = Html.fromHtml(content);
                                holder.itemTextView.setText(La);
                                holder.causeTextView.setVisibility(View.GONE);
                            }
                        }

                        AppLogger.trace("position === " + position + " ,url ======= " + url);
                        // Only a non-empty URL makes the row clickable.
                        if (!StringUtils.isEmpty(url)) {
                            view.setOnClickListener(new CauseOnClickListener(url));
                        } else {
                            view.setOnClickListener(null);
                        }


                        //获取到原因描述
                        int startC = content.indexOf(">", startUrl);
                        // startC is the ">" that closes the opening tag and endC is the first
                        // "</a>". For "Text<a href=x.html>See</a>", startC is 18 and endC is 22,
                        // so the cause text is "See".
                        int endC = content.indexOf("</a>");
                        if (startC + 1 >= 0 && startC + 1 < content.length() && endC > 0 && endC <= content.length() && startC + 1 < endC ) {
                            //先解析<a></a>之间的文字信息

                            try {
                                causeText = content.substring(startC + 1, endC);
                            } catch (Exception e) {
                                e.printStackTrace();
                                causeText = "";
                            }

                        }

                        if (!StringUtils.isEmpty(causeText)) {
                            // Removes escaped ">" signs from the cause text, for example "See
                            // &gt;" becomes "See ".
                            if (causeText.contains("&gt;")) {
                                causeText = causeText.replace("&gt;", "");
                            }
                            holder.causeTextView.setText(causeText);
                        }

                    } else {
                        // Without a link, the whole content is rendered and the row has no click.
                        Spanned La = Html.fromHtml(content);
                        holder.itemTextView.setText(La);
                        holder.causeTextView.setVisibility(View.GONE);
                        view.setOnClickListener(null);
                    }
                }
            }
        }

        // Returning false leaves the long click unconsumed, so it has no effect here.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {


                return false;
            }
        });
        return view;
    }

    /**
     * Keeps the caller's list itself instead of a copy. Neither this method nor setData refreshes
     * the view.
     */
    public void onRefreshUpData(ArrayList<NoticeBean> alist) {
        this.arrayList = alist;
    }

    /**
     * Appends to the current list and creates it on first use. A null argument only ensures the
     * list exists.
     */
    public void setData(ArrayList<NoticeBean> alist) {
        if (arrayList==null){
            arrayList = new ArrayList<>();
        }
        if (alist!=null){
            arrayList.addAll(alist);
        }
    }

    public void setFragment(Fragment fragment) {
    }

    /**
     * 根据ID删除 NoticBean
     */
    public void upDataItem(long id){
        // Only positive ids are searched. The loop stops right after removing the first match, so
        // the for-each iterator is never advanced after the list changed.
        if (id > 0){
                for (NoticeBean bean:arrayList){
                    if (bean.getId()== id){
                        arrayList.remove(bean);
                        break;
                    }
                }
        }
    }

    class ViewHolder {
        TextView itemTextView;//显示内容
        TextView causeTextView;//显示原因
        TextView time;//显示时间
    }

    //以下是处理点击Item 事件的代码
    class CauseOnClickListener implements View.OnClickListener {
        private String mUrl;

        public CauseOnClickListener(String url) {
            this.mUrl = url;
        }

        /**
         * Logs an analytics event, then routes by URL. Full web URLs open in the web view, two
         * known paths get special handling, and any other URL does nothing.
         */
        @Override
        public void onClick(View view) {
            UmsAgent.reportEvent(mContext, "lookCauseClick");
            if (AppLogger.debugEnabled) {
                AppLogger.error("重定向url RedirectURLSpan " + mUrl);
            }

            if (!StringUtils.isEmpty(mUrl)) {
                // Needs mContext to be a TrinkBaseActivity, because the cast fails for any other
                // context.
                if (mUrl.startsWith("http://") || mUrl.startsWith("https://") || mUrl.startsWith("www.")) {
                    TrinkBaseActivity baseActivity = (TrinkBaseActivity) mContext;
                    baseActivity.showWebViewActivity(mUrl, "");
                } else {
                    if (mUrl.toLowerCase().indexOf("my_photo_n.jwml") > -1) {
                        //跳转到个人相册管理
                        Intent intentPhoto = new Intent();
                        // Opens MainTabActivity with from_key "mySpace" when the URL names the
                        // photo page, matched without regard to case.
                        intentPhoto.setClass(mContext, MainTabActivity.class);
                        intentPhoto.putExtra("from_key", "mySpace");
                        mContext.startActivity(intentPhoto);
                    } else if (mUrl.toLowerCase().indexOf("resources/photo-reason.html") > -1) {
                        // The relative page gets a leading "/", so "resources/photo-reason.html"
                        // is opened as "/resources/photo-reason.html".
                        String url = "/" + mUrl;
                        TrinkBaseActivity baseActivity = (TrinkBaseActivity) mContext;
                        baseActivity.showWebViewActivity(url, "");

                    }
                }


            }
        }
    }

}
