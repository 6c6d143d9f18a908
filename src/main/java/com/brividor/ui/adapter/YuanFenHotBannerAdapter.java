/*
 * Supplies banner cells that show each user's round avatar and nickname. Inflated cells are reused
 * through a ViewHolder kept in the view tag. Users are appended with setData and removed with
 * clearData, and neither method notifies the adapter.
 */
package com.brividor.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.ChatListHolder;
import com.brividor.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class YuanFenHotBannerAdapter extends BaseAdapter {
    /**
     * Read by position in getItem and getView, so its order is the cell order.
     */
    private List<UserBaseBean> userBaseList;
    private ChatListHolder animHelperIn;
    private TrinkBaseActivity activity;

    public YuanFenHotBannerAdapter(TrinkBaseActivity activity){
        this.activity = activity;
        userBaseList = new ArrayList<>();
        animHelperIn = new ChatListHolder();
    }

    public void clearData(){
        userBaseList.clear();
    }

    @Override
    public int getCount() {
        return userBaseList.size();
    }

    @Override
    public Object getItem(int position) {
        return userBaseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the slot, not the user, when the data
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh ;
        View view ;
        // Inflation and view lookups happen only for a new cell; a recycled convertView brings its
        // holder along in the tag.
        if(convertView == null){
            vh = new ViewHolder();
            view = View.inflate(activity, LayoutRes.yuanfen_hot_banner_item, null);
            vh.iv_head = (ImageView) view.findViewById(ViewResourceIds.iv_hot_banner_item_head);
            vh.tv_name = (TextView) view.findViewById(ViewResourceIds.tv_hot_banner_item_name);
            view.setTag(vh);
        }else{
            view = convertView;
            vh = (ViewHolder) view.getTag();
        }
        final UserBaseBean userBase = userBaseList.get(position);
        // A null entry is skipped, so a recycled cell keeps showing the previous user's avatar and
        // name.
        if(userBase!=null){
            //设置用户头像
            ImageBean image = userBase.getImage();
            // With a null image, a recycled row shows the default avatar.
            if(image != null){
                String headImgUrl = image.getThumbnailUrl();
                GlideImageLoader.getInstance().loadHeadRound(activity, vh.iv_head, headImgUrl);
            }else{
                GlideImageLoader.getInstance().loadHeadRound(activity, vh.iv_head, null);
            }
            vh.tv_name.setText(userBase.getNickName());
            // Stored on the holder so code that has the cell view can reach the bound user through
            // getTag.
            vh.userBase = userBase;

        }
        return view ;
    }

    public void setData(List<UserBaseBean> userBases){
        // New users are added after the existing ones; a null list makes ArrayList.addAll throw.
        userBaseList.addAll(userBases);
    }


    public static class ViewHolder{
        ImageView iv_head;
        public UserBaseBean userBase;
        TextView tv_name ;
    }
}
