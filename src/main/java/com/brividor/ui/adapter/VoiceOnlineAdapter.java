/*
 * Backs a list-style widget with one user avatar and an online marker per cell. getView inflates a
 * cell once, stores a ViewHolder in its tag, and then rebinds the avatar, the online marker and
 * userBase on every call.
 */
package com.brividor.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.ChatListHolder;
import com.brividor.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VoiceOnlineAdapter extends BaseAdapter {
    private List<UserBaseBean> userBaseList;
    private ChatListHolder animHelperIn;
    private TrinkBaseActivity activity;
    public VoiceOnlineAdapter(TrinkBaseActivity activity){
        this.activity = activity;
        userBaseList = new ArrayList<>();
        animHelperIn = new ChatListHolder();
    }

    /**
     * The widget is not notified here, so it keeps showing old cells until the caller requests a
     * refresh.
     */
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
        // The position doubles as the id, so ids do not stay tied to a user when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh ;
        View view ;
        // A recycled convertView already carries its ViewHolder in the tag, so views are looked up
        // only when a cell is first inflated.
        if(convertView == null){
            vh = new ViewHolder();
            view = View.inflate(activity, LayoutRes.voice_on_line_item, null);
            vh.rv_voice_on_line_item_in = (RelativeLayout) view.findViewById(ViewResourceIds.rv_voice_on_line_item_in);
            vh.iv_voice_head = (ImageView) view.findViewById(ViewResourceIds.iv_voice_on_line_item_head);
            vh.iv_voice_grenn = (ImageView) view.findViewById(ViewResourceIds.iv_voice_on_line_item_grenn);
            view.setTag(vh);
        }else{
            view = convertView;
            vh = (ViewHolder) view.getTag();
        }
        final UserBaseBean userBase = userBaseList.get(position);
        if(userBase!=null){
            //设置用户头像
            ImageBean image = userBase.getImage();
            // With a null image, a recycled row shows the default avatar.
            if(image != null){
                String headImgUrl = image.getThumbnailUrl();
                GlideImageLoader.getInstance().loadHeadRound(activity, vh.iv_voice_head, headImgUrl);
            }else{
                GlideImageLoader.getInstance().loadHeadRound(activity, vh.iv_voice_head, null);
            }
            // Only online state 1 shows the green marker. INVISIBLE keeps the marker's space so
            // avatars stay aligned.
            if (userBase.getOnlineState() == 1){
                vh.iv_voice_grenn.setVisibility(View.VISIBLE);
            }else{
                vh.iv_voice_grenn.setVisibility(View.INVISIBLE);
            }
            // Stored on the holder so code that has the cell view can reach the bound user through
            // getTag.
            vh.userBase = userBase;
        }
        return view ;
    }

    public void setData(List<UserBaseBean> userBases){
        // New users are appended after the existing ones, with no notification. A null list makes
        // ArrayList.addAll throw.
        userBaseList.addAll(userBases);
    }


public static class ViewHolder{
    RelativeLayout rv_voice_on_line_item_in;
    ImageView iv_voice_head;
    ImageView iv_voice_grenn;
    public UserBaseBean userBase;
}
}
