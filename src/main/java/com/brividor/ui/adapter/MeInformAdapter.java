/*
 * Lists notices whose content is HTML and makes their links tappable. Each bind parses the content
 * into spans and turns on link clicks. It then swaps every plain URLSpan for a RedirectURLSpan on
 * the same range. A link that RedirectURLSpan.isSpecialLink accepts also gets a
 * HighlightClickSpan. Empty content shows a fixed greeting instead.
 */
package com.brividor.ui.adapter;

import android.text.Html;
import android.text.Spannable;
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
import com.brividor.model.response.MeInformResponse;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.HighlightClickSpan;
import com.brividor.util.RedirectURLSpan;

import java.util.List;

public class MeInformAdapter extends RecyclerView.Adapter<MeInformAdapter.MyViewhorder> {

    /**
     * Held as passed in; getItemCount reads its size directly.
     */
    private List<MeInformResponse.NoticeViews> list;
    private TrinkBaseActivity context;

    public MeInformAdapter(TrinkBaseActivity context, List<MeInformResponse.NoticeViews> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewhorder holder, int position) {
        if (list != null) {
            String content = list.get(position).getContent();
            if (!StringUtils.isEmpty(content)) {
                // Html.fromHtml turns anchor tags into URLSpan ranges, which the loop below
                // rewrites.
                holder.tv_me_inf_ada_content.setText(Html.fromHtml(content));
                // Without a LinkMovementMethod, clickable spans in a TextView do not react to
                // taps.
                holder.tv_me_inf_ada_content.setMovementMethod(LinkMovementMethod.getInstance());
                // Adds 0.5 px and multiplies line height by 1.5.
                holder.tv_me_inf_ada_content.setLineSpacing(0.5f, 1.5f);
                try {
                    // The text is read back from the view rather than kept from fromHtml; the
                    // instanceof check skips the rewrite when the view does not hold a Spannable.
                    CharSequence text = holder.tv_me_inf_ada_content.getText();
                    if (text instanceof Spannable) {
                        int end = text.length();
                        Spannable builder = (Spannable) text;
                        URLSpan[] urlSpans = builder.getSpans(0, end, URLSpan.class);
                        for (URLSpan span : urlSpans) {
                            // Start and end are read before removeSpan, because a removed span no
                            // longer reports its range.
                            int st = builder.getSpanStart(span);
                            int en = builder.getSpanEnd(span);
                            builder.removeSpan(span);
                            RedirectURLSpan urlSpan = new RedirectURLSpan(context, span.getURL());
                            builder.setSpan(urlSpan, st, en, 0);
                            if (RedirectURLSpan.isSpecialLink(urlSpan.getURL())) {
                                // Only special links get this second span, laid over the same
                                // range as their redirect span.
                                builder.setSpan(new HighlightClickSpan(), st, en, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        // The rewritten spans are set back onto the view.
                        holder.tv_me_inf_ada_content.setText(builder);
                    }
                } catch (Exception e) {
                    // On any failure the text keeps the links fromHtml produced.
                    e.printStackTrace();
                }
            } else {
                // Null or empty content also overwrites any notice left in a recycled row.
                holder.tv_me_inf_ada_content.setText("Hello");
            }
        }
    }

    @NonNull
    @Override
    public MyViewhorder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, LayoutRes.me_inform_ada_item, null);
        MyViewhorder hoder = new MyViewhorder(view);
        hoder.tv_me_inf_ada_content = view.findViewById(ViewResourceIds.tv_me_inf_ada_content);
        return hoder;
    }

    public class MyViewhorder extends RecyclerView.ViewHolder {

        TextView tv_me_inf_ada_content;

        public MyViewhorder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
