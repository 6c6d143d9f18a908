/*
 * Shows the charm ranking after the top three entries. Each row holds the rank, avatar, nickname,
 * high-credit tag, charm score, a gender icon and a country logo. setData drops the first three
 * entries of the list it receives and refreshes. setGender stores one value that applies to every
 * row at the next bind. Tapping a row's avatar passes that row's CharmView to the listener.
 */
package com.brividor.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.model.response.GetCharmResponse;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CharmAdapter extends RecyclerView.Adapter<CharmAdapter.MyViewhorder> {
    
    private TrinkBaseActivity context;
    private List<GetCharmResponse.CharmView> mList = new ArrayList<>();
    /**
     * One value for the whole list, not per user. A value of 1 selects the girl icon, and any
     * other value selects the boy icon.
     */
    private int isBoyAndGirl;

    public CharmAdapter(TrinkBaseActivity context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setData(List<GetCharmResponse.CharmView> list) {
        mList.clear();
        // The first three entries are not listed here
        for (int i =0;i<list.size();i++){
            // With a list of 10 entries, indices 0 to 2 are skipped. That leaves 7 rows, and row 0
            // shows input index 3. A list of 3 or fewer gives an empty adapter.
            if (i>2){
                mList.add(list.get(i));
            }
        }
        notifyDataSetChanged();
    }

    private OnItemClickLintent lintent;
    
    public interface OnItemClickLintent {
        void onIdClick(GetCharmResponse.CharmView charmView);
    }
    
    public void setOnItemClickLintent(OnItemClickLintent lintent) {
        this.lintent = lintent;
    }

    /**
     * Does not refresh the list. Call it before setData, or notify the adapter afterwards.
     */
    public void setGender(int isBoyAndGirl) {
        this.isBoyAndGirl = isBoyAndGirl;
    }

    @Override
    public void onBindViewHolder(final CharmAdapter.MyViewhorder viewhorder, final int position) {
        final GetCharmResponse.CharmView charmView = mList.get(position);
        // A null entry binds nothing, so a recycled holder keeps the previous row's content.
        if (charmView != null) {
            // The rank comes from the entry's own sort value, not from the row position, so the
            // skipped entries do not shift the numbers shown.
            viewhorder.tv_charm_rv_f_ranking.setText(charmView.getSort()+"");
            GlideImageLoader.getInstance().loadCircle(context, viewhorder.img_charm_rv_head,charmView.getIconUrl());
            viewhorder.img_charm_rv_name.setText(charmView.getNickName());
            // Both visibility branches are set, so a recycled row never keeps another user's
            // credit tag.
            if (charmView.getIsHighCredit()==1){
                viewhorder.img_charm_rv_credit.setVisibility(View.VISIBLE);
            }else {
                viewhorder.img_charm_rv_credit.setVisibility(View.GONE);
            }
            viewhorder.img_charm_rv_value.setText(charmView.getCharmScore()+"");
            if (isBoyAndGirl==1){
                viewhorder.friend_user_gender_image.setBackgroundResource(DrawableIds.ranking_girl_icon);
            }else {
                viewhorder.friend_user_gender_image.setBackgroundResource(DrawableIds.ranking_boy_icon);
            }
            // Reaches the logo through the user view and its area without null checks, so every
            // entry needs both to be present.
            GlideImageLoader.getInstance().loadCircle(context, viewhorder.country_logo_image,charmView.getUserView().getArea().getCountryLogo());
            // Only the avatar is clickable. The rest of the row does not respond to taps.
            viewhorder.img_charm_rv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(lintent != null) {
                        lintent.onIdClick(charmView);
                    }
                }
            });
        }

    }
    
    @Override
    public CharmAdapter.MyViewhorder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //加载View
        View view = View.inflate(context, LayoutRes.charm_rv_item_layout,null);
        MyViewhorder viewhorder = new MyViewhorder(view);
        viewhorder.img_charm_rv_head = (ImageView) view.findViewById(ViewResourceIds.img_charm_rv_head);
        viewhorder.tv_charm_rv_f_ranking = (TextView) view.findViewById(ViewResourceIds.tv_charm_rv_f_ranking);
        viewhorder.img_charm_rv_name = (TextView) view.findViewById(ViewResourceIds.img_charm_rv_name);
        viewhorder.img_charm_rv_credit = (TextView) view.findViewById(ViewResourceIds.img_charm_rv_credit);
        viewhorder.img_charm_rv_value = (TextView) view.findViewById(ViewResourceIds.img_charm_rv_value);
        viewhorder.friend_user_gender_image = (ImageView) view.findViewById(ViewResourceIds.friend_user_gender_image);
        viewhorder.country_logo_image = (ImageView) view.findViewById(ViewResourceIds.country_logo_image);
        return viewhorder;
    }
    
    public class MyViewhorder extends RecyclerView.ViewHolder{
        ImageView img_charm_rv_head;
        TextView tv_charm_rv_f_ranking;
        TextView img_charm_rv_name;
        TextView img_charm_rv_credit;
        TextView img_charm_rv_value;
        ImageView friend_user_gender_image;
        ImageView country_logo_image;
        public MyViewhorder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
