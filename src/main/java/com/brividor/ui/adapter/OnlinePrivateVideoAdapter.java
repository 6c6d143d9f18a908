/*
 * Feeds a grid of private video tiles. The fragment creates the adapter, appends pages with
 * setData or empties it with clearData, and each getView call binds one OnlinePrivateBean into a
 * square tile whose side is computed once from the stored screen width. Praise clicks and tile
 * clicks are passed back to the fragment's onClick, with the bean stored as the clicked view's
 * tag. A pending praise update set through setOnlinePrivateUpdate is merged into the first bound
 * row whose user id matches, then dropped. Whether the mask over a thumbnail shows depends on both
 * the row's own flag and the adapter-wide layerFlagTemp.
 */
package com.brividor.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brividor.DrawableIds;
import com.brividor.ViewResourceIds;
import com.brividor.LayoutRes;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.model.bean.OnlinePrivateBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.bean.UserVideoBean;
import com.brividor.ui.fragment.OnlinePrivateVideoFragment;
import com.brividor.util.GlideImageLoader;
import com.brividor.util.prefs.PrefsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线私密视频适配器类
 */
public class OnlinePrivateVideoAdapter extends BaseAdapter {

    private OnlinePrivateVideoFragment fragment;
    private ArrayList<OnlinePrivateBean> onlinePrivateList;
    /**
     * Praise state waiting to be copied into a matching row. It stays pending until a row with the
     * same user id is bound.
     */
    private OnlinePrivateBean onlinePrivateUpdate;
    /**
     * Side length in pixels of every square tile, shared by all rows.
     */
    private float newItemWidth;
    /**
     * When set to 1, hides the mask on every tile whatever each row's own layer flag is. It is
     * read during binding, so a change only shows on rows bound afterwards.
     */
    private int layerFlagTemp;


    public int getLayerFlagTemp() {
        return layerFlagTemp;
    }

    public void setLayerFlagTemp(int layerFlagTemp) {
        this.layerFlagTemp = layerFlagTemp;
    }

    public OnlinePrivateVideoAdapter(OnlinePrivateVideoFragment fragment) {
        this.fragment = fragment;
        onlinePrivateList = new ArrayList<>();

        PrefsStore prefsStore = PrefsStore.getInstance();
        // The subtraction and division are done on ints before the float assignment, so the
        // remainder is dropped: a width of 1081 gives (1081-30)/2 = 525, not 525.5, and Math.round
        // in getView then yields 525.
        int screenWidth = prefsStore.getScreenWidth();//屏幕宽度
        //按照屏幕进行2等分，(向下取整数)
        newItemWidth = (screenWidth-30)/2;
    }

    /**
     * 设置用户头像
     */
    private void setUserHeadPhoto(int iconHighcredit,final ImageView userPhoto, final ImageView iconHighcredit2, UserVideoBean userData) {

        // The image is loaded only when the URL starts with "http"; otherwise it is cleared so a
        // recycled row does not keep the previous item's image.
        if(userData != null){
            String fullUrl = userData.getVideoImgUrl();//获取头像URL
            if(!StringUtils.isEmpty(fullUrl) && fullUrl.startsWith("http")){
                Activity activity = fragment.getActivity();
                //加载新头像
                GlideImageLoader.getInstance().loadCroppedEdge(activity, userPhoto, fullUrl,10);
            }else{
                userPhoto.setImageDrawable(null);
            }
            //是否显示遮罩层
            if(iconHighcredit ==1||layerFlagTemp ==1){
                // The mask is hidden when either the row's flag or layerFlagTemp equals 1 and
                // shown otherwise. Both branches set the visibility, so a recycled tile never
                // keeps the previous row's state.
                iconHighcredit2.setVisibility(View.GONE);
            }else{
                iconHighcredit2.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * 清空数据
     */
    public void clearData(){
        // Only empties the backing list. Nothing here notifies the attached view, so the caller
        // has to trigger a redraw.
        onlinePrivateList.clear();
    }

    @Override
    public int getCount() {
        // The list is created in the constructor and never reassigned, so the size check alone
        // decides the count.
        if(onlinePrivateList!=null&&onlinePrivateList.size()>0){
            return onlinePrivateList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return onlinePrivateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions rather than per-item values, so they restart from 0 after
        // clearData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // New views are inflated and their children cached in a ViewHolder stored as the tag.
        // Recycled views reuse that holder, and both paths re-apply the square size.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(fragment.getActivity(), LayoutRes.online_private_video_item, null);
            holder.rv_online_private_item = (RelativeLayout) convertView.findViewById(ViewResourceIds.rv_online_private_item);
            holder.iv_viewImage = (ImageView)convertView.findViewById(ViewResourceIds.iv_online_private_item_image);
            holder.iv_praise_icon = (ImageView)convertView.findViewById(ViewResourceIds.iv_online_private_item_praise);
            holder.tv_praise_count = (TextView)convertView.findViewById(ViewResourceIds.tv_online_private_item_praise_count);//点赞数量

            holder.iv_play_icon = (ImageView)convertView.findViewById(ViewResourceIds.iv_online_private_item_play);
            holder.iv_layer_view = (ImageView)convertView.findViewById(ViewResourceIds.iv_online_private_item_layer);

            //设置宽高
            holder.rv_online_private_item.getLayoutParams().width = Math.round(newItemWidth);
            holder.rv_online_private_item.getLayoutParams().height = Math.round(newItemWidth);
            convertView.setTag(holder);
        } else {
            holder = (OnlinePrivateVideoAdapter.ViewHolder)convertView.getTag();
            //设置宽高
            holder.rv_online_private_item.getLayoutParams().width = Math.round(newItemWidth);
            holder.rv_online_private_item.getLayoutParams().height = Math.round(newItemWidth);
        }
        OnlinePrivateBean data = onlinePrivateList.get(position);
        if(data != null){
            UserBaseBean userBaseBean = data.getUserView();
            if(userBaseBean != null){
                //获取头像
                int layerFlag = data.getLayerFlag();
                setUserHeadPhoto(layerFlag,holder.iv_viewImage,holder.iv_layer_view, userBaseBean.getVideoView());//设置头像
            }
            if(onlinePrivateUpdate != null){//更新数据
                try {
                    // Any exception here, such as a missing user view or id on either bean, is
                    // swallowed before the field is cleared, so the update stays pending for later
                    // rows.
                    if(onlinePrivateUpdate.getUserView().getId().equals(data.getUserView().getId())){//判断是同一个对象才能更新数据
                        data.setIsPraise(onlinePrivateUpdate.getIsPraise());
                        data.setPraiseCount(onlinePrivateUpdate.getPraiseCount());
                        // Clearing after the first match means one update is applied to one row
                        // only.
                        onlinePrivateUpdate = null;//清除点赞信息
                    }
                } catch (Exception e) {
                }
            }
            //设置点赞数量
            int praiseCount = data.getPraiseCount();
            // Counts above 999 are capped in the label: 1000 shows "999+", while 999 shows "999".
            if(praiseCount > 999){
                holder.tv_praise_count.setText("999+");
            }else{
                holder.tv_praise_count.setText(""+praiseCount);//点赞数量
            }
            //设置是否被点赞
            if(data.getIsPraise() == 1){//1是
                // Only the value 1 counts as praised; any other value shows the unpraised icon.
                holder.iv_praise_icon.setBackgroundResource(DrawableIds.online_private_video_icon_praised);
            }else{
                holder.iv_praise_icon.setBackgroundResource(DrawableIds.online_private_video_icon_praise);
            }
            //点赞按钮
            holder.iv_praise_icon.setTag(data);
            // The bean is set as the tag before the listener is attached, so the view passed to
            // fragment.onClick carries the bean bound to this row.
            holder.iv_praise_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//点赞
                    fragment.onClick(v);
                }
            });
            //私密项
            holder.rv_online_private_item.setTag(data);
            holder.rv_online_private_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.onClick(v);
                }
            });

            // Records the bean most recently bound to this view.
            holder.onlinePrivate = data;
        }
        return convertView;
    }

    /**
     * 设置数据
     */
    public void setData(List<OnlinePrivateBean> list){
        // Appends rather than replaces, so a full refresh needs clearData first. A null list
        // throws from addAll, and no change notification is sent here.
        onlinePrivateList.addAll(list);
    }


    /**
     * 设置点赞对象
     */
    public void setOnlinePrivateUpdate(OnlinePrivateBean updateOnlineData) {
        this.onlinePrivateUpdate = updateOnlineData;
    }


    /**
     * Caches the child views of one tile and is stored as that tile's tag.
     */
    public static class ViewHolder {
        RelativeLayout rv_online_private_item;
        ImageView iv_viewImage;
        ImageView iv_praise_icon;
        ImageView iv_play_icon;
        TextView tv_praise_count;
        ImageView iv_layer_view;
        public OnlinePrivateBean onlinePrivate;//私密信息
    }
}
