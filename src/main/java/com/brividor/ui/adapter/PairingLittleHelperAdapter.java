/*
 * Binds a list of MessageBean items into RecyclerView rows that show a date and an HTML message
 * body. onCreateViewHolder inflates a row and fills the holder's two text views. onBindViewHolder
 * then parses the content as HTML, makes links clickable, and swaps each URLSpan for a
 * RedirectURLSpan built on the activity, adding a HighlightClickSpan where RedirectURLSpan reports
 * the link as special. The list reference is kept as given, so changes the caller makes to it
 * change what is shown.
 */
package com.brividor.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.bean.MessageBean;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.HighlightClickSpan;
import com.brividor.util.RedirectURLSpan;

import java.util.ArrayList;

/**
 * 配对小助手 适配器
 */
public class PairingLittleHelperAdapter extends RecyclerView.Adapter<PairingLittleHelperAdapter.MyViewhorder>{

    /**
     * Activity handed to each RedirectURLSpan; inflation uses the separate context field instead.
     */
    private final TrinkBaseActivity mBcontext;
    private Context context;
    private ArrayList<MessageBean> list;

    public PairingLittleHelperAdapter(Context context, ArrayList<MessageBean> list, TrinkBaseActivity mBcontext) {
        this.context = context;
        this.list = list;
        this.mBcontext = mBcontext;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 绑定数据视图
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewhorder holder, int position) {
        MessageBean data = list.get(position);
        if(data != null){//数据，渲染
            holder.tv_little_helper_date.setText(data.getCreateDate());//渲染日期

            //是否显示配对小助手
            String content = data.getContent();
            // Empty content shows a fixed greeting in place of a message body.
            if (!StringUtils.isEmpty(content)){
                Spanned text = Html.fromHtml(content);
                holder.tv_me_inf_ada_content.setText(text);
                // LinkMovementMethod lets taps on link spans reach their click handlers.
                holder.tv_me_inf_ada_content.setMovementMethod(LinkMovementMethod.getInstance());
                holder.tv_me_inf_ada_content.setLineSpacing(0.5f, 1.5f); /*设置行间距*/
                try {
                    // The text is read back from the view instead of reusing the parsed Spanned.
                    // It is only rewritten when it is a Spannable, because spans can be removed
                    // and added only on that type.
                    CharSequence messageText = holder.tv_me_inf_ada_content.getText();
                    if (messageText instanceof Spannable) {
                        Spannable s = (Spannable) messageText;
                        URLSpan[] urlSpans = s.getSpans(0, messageText.length(), URLSpan.class);
                        for (URLSpan span : urlSpans) {
                            int spanStart = s.getSpanStart(span);
                            int spanEnd = s.getSpanEnd(span);
                            // Each link span is removed and replaced by one covering the same
                            // start and end, so the link text keeps its range but clicks go
                            // through RedirectURLSpan.
                            s.removeSpan(span);
                            RedirectURLSpan myURLSpan = new RedirectURLSpan(mBcontext, span.getURL());
                            s.setSpan(myURLSpan, spanStart, spanEnd, 0);
                            // Special links get a second span over the same range, which handles
                            // the highlighting.
                            if(RedirectURLSpan.isSpecialLink(myURLSpan.getURL())){
                                HighlightClickSpan highlightClickSpan = new HighlightClickSpan();
                                s.setSpan(highlightClickSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        holder.tv_me_inf_ada_content.setText(s);
                    }
                } catch (Exception e) {
                    // A failure while rewriting is only logged. The view still holds the HTML text
                    // set above, possibly with some spans already replaced.
                    e.printStackTrace();
                }
            }else{
                holder.tv_me_inf_ada_content.setText("Hello");
            }
        }
    }

    @NonNull
    @Override
    public MyViewhorder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without a parent, and the holder's views are looked up here rather
        // than in the MyViewhorder constructor.
        View view = View.inflate(context, LayoutRes.pairing_little_helper_ada_item,null);
        MyViewhorder myViewhorder = new MyViewhorder(view);
        myViewhorder.tv_little_helper_date = (TextView) view.findViewById(ViewResourceIds.tv_little_helper_date);
        myViewhorder.tv_me_inf_ada_content = (TextView) view.findViewById(ViewResourceIds.tv_me_inf_ada_content);
        return myViewhorder;
    }

    /**
     * Its two text views are assigned by onCreateViewHolder after construction, not by the
     * constructor.
     */
    public class MyViewhorder extends RecyclerView.ViewHolder {

        TextView tv_little_helper_date, tv_me_inf_ada_content;

        public MyViewhorder(@NonNull View itemView) {
            super(itemView);

        }
    }
}
