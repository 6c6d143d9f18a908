/*
 * A popup lists the video chat history as a horizontal row of user heads above a detail card for
 * the selected entry, with controls to message or video-call that user. requestHistory starts the
 * network call with this popup as the HttpCallback. onResponeStart shows the host activity's
 * loading dialog; onSuccess or onFailure hides it and switches between the content layout and the
 * no-data layout. A successful, non-empty response replaces chatBoxList, resets selectedIndex to 0
 * and shows the first entry. Tapping a head updates selectedIndex and the card, and the action
 * buttons use the entry at selectedIndex.
 */
package com.brividor.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.model.bean.ChatBoxListBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.request.VideoHistoryRequest;
import com.brividor.model.response.VideoHistoryResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.adapter.VideoHistoryAdapter;
import com.brividor.util.GlideImageLoader;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class VideoHistoryDialog extends BasePopupWindow implements HttpCallback, View.OnClickListener {



    TrinkBaseActivity activity;
    View contentView;

    LinearLayout videoLayout,sayHelloLayout;
    RelativeLayout titleLayout, allLayout,noDataLayout;

    RecyclerView friendRecycler;
    LinearLayout onlineLayout;
    ImageView headImage,signImage;
    VideoHistoryAdapter adapter;

    TextView nameText;
    TextView ageText,timesText;
    ImageView dismissImage;

    List<ChatBoxListBean> chatBoxList;
    UserBaseBean userBean;

    /**
     * Building the content view in the constructor sets every view field before requestHistory can
     * deliver a result.
     */
    public VideoHistoryDialog(Context context) {
        super(context);
        setContentView(onCreateContentView());
    }

    public View onCreateContentView() {
        contentView = createPopupById(LayoutRes.message_videohistory_dialog);
        initViews(contentView);
        return contentView;
    }

    /**
     * Shared by item clicks, onSuccess and both action buttons; it indexes chatBoxList. Only the
     * item click handler moves the adapter's highlight to match it.
     */
    int selectedIndex = 0;

    private void initViews(View contentView) {
        // The popup's context must be a TrinkBaseActivity, since any other context fails this
        // cast, and loading dialogs, navigation and calls all go through it.
        activity = (TrinkBaseActivity) getContext();
        friendRecycler = (RecyclerView)contentView.findViewById(ViewResourceIds.video_history_friend_head_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        friendRecycler.setLayoutManager(linearLayoutManager);

        headImage = (ImageView)contentView.findViewById(ViewResourceIds.video_history_head_big_image);
        onlineLayout = (LinearLayout)contentView.findViewById(ViewResourceIds.history_isno_online_layout);
        nameText = (TextView)contentView.findViewById(ViewResourceIds.history_friend_name);
        signImage = (ImageView)contentView.findViewById(ViewResourceIds.history_friend_sign);
        ageText = (TextView)contentView.findViewById(ViewResourceIds.history_friend_age_tv);
        timesText = (TextView)contentView.findViewById(ViewResourceIds.history_times_tv);

        sayHelloLayout = (LinearLayout)contentView.findViewById(ViewResourceIds.video_history_say_hello_layout);
        videoLayout = (LinearLayout)contentView.findViewById(ViewResourceIds.video_history_video_layout);
        allLayout = (RelativeLayout)contentView.findViewById(ViewResourceIds.video_history_all_layout);
        noDataLayout = (RelativeLayout)contentView.findViewById(ViewResourceIds.video_history_nodata_layout);

        titleLayout = (RelativeLayout)contentView.findViewById(ViewResourceIds.video_history_title_layout);
        dismissImage = (ImageView)contentView.findViewById(ViewResourceIds.dismiss_popupwindow_image);
        dismissImage.setOnClickListener(this);

        sayHelloLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);


        initAdapter();
    }

    private void initAdapter() {
        // The null check makes the adapter and its click listener be created once per popup.
        if(adapter == null){
            adapter = new VideoHistoryAdapter(activity);
            friendRecycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new VideoHistoryAdapter.VideoHistoryItemClickListener() {
                @Override
                public void onClickItem(ChatBoxListBean bean, int pos) {
                    // Updates the index the action buttons read, moves the highlight, redraws the
                    // whole row and shows the tapped entry in the card.
                    selectedIndex = pos;
                    adapter.setSelectedHead(pos);
                    adapter.notifyDataSetChanged();

                    showChatBox(bean);
                }
            });
        }
    }



    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if(vId == ViewResourceIds.dismiss_popupwindow_image){
            dismiss();
        }else if(vId == ViewResourceIds.video_history_say_hello_layout){
            try{
                // A null list means no successful response has arrived, so the click does nothing;
                // the catch also covers an index outside the list.
                if(chatBoxList != null){
                    userBean = chatBoxList.get(selectedIndex).getUserBaseBean();
                    if(userBean != null){
                        activity.jumpMessagePage(userBean);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (vId == ViewResourceIds.video_history_video_layout){
            try{
                if(chatBoxList != null){
                    // Reads the user again from the current list at click time, so the call
                    // targets the entry shown after the latest response or tap.
                    userBean = chatBoxList.get(selectedIndex).getUserBaseBean();
                    if(userBean != null){
                        activity.videoChatLaunchApply(userBean,1,1);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(String s, Throwable t, int errorNo, String strMsg) {
        activity.dismissLoadingDialog();

        if(titleLayout != null)titleLayout.setVisibility(View.VISIBLE);
        if(allLayout != null)allLayout.setVisibility(View.GONE);
        if(noDataLayout != null)noDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoading(String s, long count, long current) {

    }

    @Override
    public void onResponeStart(String s) {
        // Paired with dismissLoadingDialog in onSuccess and onFailure, which every completed
        // request reaches.
        activity.showLoadingDialog("");
    }

    @Override
    public void onSuccess(String s, Object result) {
        activity.dismissLoadingDialog();
        try{
            // Results for other request paths are ignored apart from hiding the loading dialog.
            if("/headsetmsg/headsetgetChatBoxHistoryList".equals(s)){
                if(result != null && result instanceof VideoHistoryResponse){
                    VideoHistoryResponse response = (VideoHistoryResponse)result;
                    if(response != null){
                        //判断是否成功返回
                        if(response.getIsSucceed() == 1){
                            List<ChatBoxListBean> list = response.getChatBoxList();
                            // A null or empty list keeps the previous chatBoxList and
                            // selectedIndex but hides the content and shows the no-data layout.
                            if(list != null && list.size() != 0){
                                chatBoxList = list;
                                selectedIndex = 0;
                                if(adapter != null){
                                    // The adapter is always created during construction, so
                                    // setData and the card refresh run on every non-empty success.
                                    adapter.setData(list);
                                    showChatBoxList(list);
                                }
                                if(friendRecycler.getVisibility() == View.GONE){
                                    friendRecycler.setVisibility(View.VISIBLE);
                                }

                                if(allLayout.getVisibility() == View.GONE){
                                    allLayout.setVisibility(View.VISIBLE);
                                }
                                if(noDataLayout.getVisibility() == View.VISIBLE){
                                    noDataLayout.setVisibility(View.GONE);
                                }
                                if(titleLayout != null)titleLayout.setVisibility(View.VISIBLE);

                            }else{
                                if(titleLayout != null)titleLayout.setVisibility(View.VISIBLE);
                                if(allLayout.getVisibility() == View.VISIBLE){
                                    allLayout.setVisibility(View.GONE);
                                }
                                if(noDataLayout.getVisibility() == View.GONE){
                                    noDataLayout.setVisibility(View.VISIBLE);
                                }
                            }

                        }else{
                            if(titleLayout != null)titleLayout.setVisibility(View.VISIBLE);
                            if(allLayout != null)allLayout.setVisibility(View.GONE);
                            if(noDataLayout != null)noDataLayout.setVisibility(View.VISIBLE);
                        }

                    }else{
                        if(titleLayout != null)titleLayout.setVisibility(View.VISIBLE);
                        if(allLayout != null)allLayout.setVisibility(View.GONE);
                        if(noDataLayout != null)noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void requestHistory(){
        // The request uses fixed arguments; results come back through the callback methods on this
        // instance.
        VideoHistoryRequest request = new VideoHistoryRequest(1,50);
        ApiClient.getInstance().getChatBoxHistoryList(request, VideoHistoryResponse.class,this);
    }

    private void showChatBoxList(List<ChatBoxListBean> list) {
        // This always shows element 0, which matches the selectedIndex reset in onSuccess; the
        // caller passes only a non-empty list.
        UserBaseBean userBean = list.get(0).getUserBaseBean();
        if(userBean != null){
            if(headImage != null){
                GlideImageLoader.getInstance().loadTopRounded(activity , headImage, userBean.getImage().getImageUrl(), 20);
            }
            // Online state 1 shows the online marker; any other value hides it.
            if(userBean.getOnlineState() != 1){
                onlineLayout.setVisibility(View.GONE);
            }else{
                onlineLayout.setVisibility(View.VISIBLE);
            }

            nameText.setText(userBean.getNickName());
            // Gender 1 sets the girl icon and 0 the boy icon; any other value leaves the icon from
            // the previously shown entry.
            if(userBean.getGender() == 1){
                signImage.setBackgroundResource(DrawableIds.yh_girl_icon);
            }else if(userBean.getGender() == 0){
                signImage.setBackgroundResource(DrawableIds.yh_boy_icon);
            }
            ageText.setText(String.valueOf(userBean.getAge()));
            // The add time is shown as its plain String.valueOf text, with no date formatting.
            timesText.setText(String.valueOf(list.get(0).getAddTime()));
        }
    }

    private void showChatBox(ChatBoxListBean bean) {
        // This renders the card the same way as showChatBoxList, but for the tapped entry. It runs
        // from the adapter click callback, outside any try block.
        UserBaseBean userBean = bean.getUserBaseBean();
        if(userBean != null){
            if(headImage != null){
                GlideImageLoader.getInstance().loadTopRounded(activity , headImage, userBean.getImage().getImageUrl(), 20);
            }
            if(userBean.getOnlineState() != 1){
                onlineLayout.setVisibility(View.GONE);
            }else{
                onlineLayout.setVisibility(View.VISIBLE);
            }

            nameText.setText(userBean.getNickName());
            if(userBean.getGender() == 1){
                signImage.setBackgroundResource(DrawableIds.yh_girl_icon);
            }else if(userBean.getGender() == 0){
                signImage.setBackgroundResource(DrawableIds.yh_boy_icon);
            }
            ageText.setText(String.valueOf(userBean.getAge()));
            timesText.setText(String.valueOf(bean.getAddTime()));
        }
    }
}
