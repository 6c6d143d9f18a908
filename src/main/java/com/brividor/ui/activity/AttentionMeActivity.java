/*
 * Lists the users returned by the follow-list request, page by page, with a load-more footer and
 * an empty message when no rows arrive. onCreate registers for bus events, shows a loading dialog,
 * fires the request for page 1, and then builds the list and an empty adapter. The shared
 * httpRespone callback appends each page to adapterList, takes pageNum and pageSize from the
 * response, and switches load-more by comparing the total with the row count. Tapping a row opens
 * that user's space, and a returned result or a FlagTextBox event later edits rows in place,
 * matched by user id.
 */
package com.brividor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment;
import com.brividor.baseBaseUi.base.util.image.ImageDisplayHelper;
import com.brividor.baseBaseUi.base.widget.pullrefresh.PullRefreshListView;
import com.brividor.event.FlagTextBox;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.SearchBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.bean.UserBean;
import com.brividor.model.request.GetFollowListRequest;
import com.brividor.model.response.GetFollowListResponse;
import com.brividor.network.ApiClient;
import com.brividor.data.ProfileOptions;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.EventBusHelper;
import com.brividor.widget.viewflow.SayHelloView;

import java.util.ArrayList;

public class AttentionMeActivity extends TrinkBaseActivity implements PullRefreshListView.OnRefreshListener {
    /**
     * onActivityResult only edits the list for results that carry this request code.
     */
    private final int REQUEST_ATTENTION_ME_CODE = 311;
    private PullRefreshListView listView;
    private TextView emptyView;
    /**
     * Page number of the last page received; it starts at 1 and is replaced by the server's value
     * on each success, and loadMoreData asks for pageNum + 1.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Rows shown by the adapter: created in initData, appended to by setData and trimmed in place
     * by onActivityResult.
     */
    private ArrayList<SearchBean> adapterList;
    private MyListAdapter adapter;


    private void initActionBarView() {
        ActionBarFragment mActionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(
                ViewResourceIds.action_bar_fragment);
        mActionBarFragment.setRightButtonVisibility(View.GONE);
        mActionBarFragment.setTitleText(getText(StringRes.str_attent_me_title).toString());
        mActionBarFragment.setLeftIcon(DrawableIds.btn_back_selector, new ActionBarFragment.LeftClickListener() {
            @Override
            public void onClick(View view) {
                UmsAgent.reportEvent(mContext, "btnBack");
                finish();
            }
        });
    }

    @Override
    protected boolean canShowHeadMenu() {
        UserBaseBean user = TrinkApplication.getInstance()
                .getCurrentUser();
        // True when there is no current user; otherwise true only when getGender() is not 1.
        return user == null || (user != null && user.getGender() != 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with this screen's request code and a built adapter is handled; a
        // returned user whose getIsFollow() is 0 has its row removed.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_ATTENTION_ME_CODE) {
                if (adapter != null && adapterList != null) {

                    UserBaseBean userBean = (UserBean) data.getSerializableExtra("userBase_key");
                    if (userBean != null && userBean.getIsFollow() == 0) {
                        String userId = userBean.getId();
                        for (SearchBean mover : adapterList) {
                            // The loop breaks right after the removal, because continuing a
                            // for-each after removing would throw ConcurrentModificationException;
                            // only the first matching row is removed.
                            if (userId.equals(mover.getUserBase().getId())) {
                                adapterList.remove(mover);
                                break;
                            }
                        }
                    }
                    // The adapter is refreshed even when no row was removed.
                    adapter.notifyDataSetChanged();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.visitor_me);
        // 订阅
        EventBusHelper.getInstance().register(this);
        initActionBarView();
        showLoadingDialog("");
        // The callback uses adapter, listView and emptyView, which are only assigned by initView
        // and initData below.
        ApiClient.getInstance().getFollowList(new GetFollowListRequest(pageNum, pageSize),
                GetFollowListResponse.class, httpRespone);
        initView();
        initData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销订阅
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * Runs on the main thread for FlagTextBox events from the bus registered in onCreate; the
     * event text is matched against row user ids and the flag becomes that row's say-hello state.
     */
    public void onEventMainThread(FlagTextBox event) {
        if (adapter == null || adapterList == null) {
            return;
        }
        String userId = event.getText();
        int count = adapterList.size();
        for (int i = 0; i < count; i++) {
            String id = adapterList.get(i).getUserBase().getId();
            // Only the first row with this id is updated.
            if (id.equals(userId)) {
                adapterList.get(i).getUserBase().setSayHello(event.getFlag());
                // bindData sets the flag again from the row's own value when the list is redrawn.
                adapterList.get(i).setIsSayHello(event.getFlag() ? 1 : 0);
                break;
            }
        }

        adapter.notifyDataSetChanged();

    }

    private void initView() {
        listView = (PullRefreshListView) findViewById(ViewResourceIds.list_view);
        // Both pull gestures start off; the success callback switches load-more on once the total
        // exceeds the rows shown.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UmsAgent.reportEvent(mContext, "listItemClick");
                if (parent.getAdapter() != null) {
                    // The adapter's item at the clicked position is cast to SearchBean, and its
                    // user is passed to jumpUserSpace with the value 6.
                    SearchBean item = (SearchBean) parent.getAdapter().getItem(position);
                    if (item != null) {
                        jumpUserSpace(item.getUserBase(), 6);
                    }
                }
            }
        });
        emptyView = (TextView) findViewById(ViewResourceIds.empty);
    }

    private void initData() {
        adapterList = new ArrayList<SearchBean>();
        adapter = new MyListAdapter();
        listView.setAdapter(adapter);

    }

    /**
     * Shared by the first request and every load-more request, so each success appends a page
     * instead of replacing the list.
     */
    HttpCallback httpRespone = new HttpCallback() {

        @Override
        public void onResponeStart(String url) {

        }

        @Override
        public void onLoading(String url, long count, long current) {

        }

        @Override
        public void onSuccess(String url, Object obj) {
            if (obj != null && obj instanceof GetFollowListResponse) {
                GetFollowListResponse response = (GetFollowListResponse) obj;
                if (response != null) {
                    // The next loadMoreData asks for the page after the one the server reports;
                    // for example, a reply with pageNum 2 makes the next request page 3.
                    pageNum = response.getPageNum();
                    pageSize = response.getPageSize();
                    int totalCount = response.getTotalCount();

                    if (response != null && response.getListFollow() != null) {
                        adapter.setData(response.getListFollow());
                        adapter.notifyDataSetChanged();
                    }
                    // With totalCount 45 and 40 rows, load-more is switched on; at 45 rows it is
                    // switched off. If the rows exceed the total, neither branch runs and the
                    // setting stays as it was.
                    if (totalCount > adapter.getCount()) {
                        listView.setPullLoadEnable(true);
                    }
                    if (totalCount == adapter.getCount()) {
                        listView.setPullLoadEnable(false);
                    }
                    // The empty message replaces the list only when no rows exist after this
                    // response.
                    if (adapter.getCount() <= 0) {
                        listView.setVisibility(View.GONE);
                        emptyView.setText(getString(StringRes.str_attention_in_time) + "");
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The loading dialog is dismissed on every success, whatever type the response has.
            dismissLoadingDialog();
        }

        @Override
        public void onFailure(String url, Throwable error, int errorNo, String strMsg) {
            // A server message is shown when present, otherwise a generic network message; either
            // way the loading dialog is dismissed.
            if (!StringUtils.isEmpty(strMsg)) {
                AppUtils.showToast(strMsg);
            } else {
                AppUtils.showToast(getString(StringRes.str_network_b) + "");
            }
            dismissLoadingDialog();
        }

    };

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // A call arriving again within 500 ms is dropped, and stopLoadMore is called so the footer
        // leaves its loading state.
        if (AppUtils.isRapidRepeat(500L)) {
            listView.stopLoadMore();
            return;
        }
        loadMoreData();

    }

    private void loadMoreData() {
        // Requests the page after pageNum with the current pageSize; the shared callback appends
        // the result.
        ApiClient.getInstance().getFollowList(new GetFollowListRequest(pageNum + 1, pageSize),
                GetFollowListResponse.class, httpRespone);
    }

    /**
     * 适配器内部类
     */
    private class MyListAdapter extends BaseAdapter {
        /**
         * Decoded once per adapter and used as the placeholder for every head photo until its
         * thumbnail loads.
         */
        final Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.default_head);
        /**
         * Supplies the income option table that bindData uses to turn a stored income value into
         * its display name.
         */
        private ProfileOptions aahlDataPool = ProfileOptions.getInstance(mContext);

        @Override
        public int getCount() {
            if (adapterList != null) {
                return adapterList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return adapterList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row view is inflated only when none is recycled, and its holder is kept in the
            // view's tag for reuse.
            if (convertView == null) {
                convertView = View.inflate(AttentionMeActivity.this, LayoutRes.attention_me_item, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The child views are looked up again on every call, recycled or not, and then filled
            // by bindData.
            initViewHolder(holder, convertView, position);
            return convertView;
        }


        /**
         * Holds one row's child views; initViewHolder refills it each time the row is bound.
         */
        class ViewHolder {
            ImageView userHeadPhoto;
            TextView userNickName;
            TextView userAge;
            TextView userArea;
            TextView userPhotos;
            TextView userHeight;
            TextView userIncome;
            TextView userHobby;
            TextView userCharacter;
            SayHelloView mSayHelloView;
        }

        /**
         * 填充列表项的子布局
         */
        private void initViewHolder(ViewHolder holder, View view, int position) {
            holder.userHeadPhoto = (ImageView) view.findViewById(ViewResourceIds.search_list_item_user_headphoto);
            holder.userNickName = (TextView) view.findViewById(ViewResourceIds.search_list_item_user_nickname);
            holder.userAge = (TextView) view.findViewById(ViewResourceIds.search_list_item_user_age);
            holder.userArea = (TextView) view.findViewById(ViewResourceIds.search_list_item_user_area);
            holder.userPhotos = (TextView) view.findViewById(ViewResourceIds.search_list_item_user_photos);
            holder.userHeight = (TextView) view.findViewById(ViewResourceIds.search_list_item_user_height);
            holder.userIncome = (TextView) view.findViewById(ViewResourceIds.search_list_item_user_income);
            holder.userHobby = (TextView) view.findViewById(ViewResourceIds.search_list_item_user_hobby);
            holder.userCharacter = (TextView) view.findViewById(ViewResourceIds.search_list_item_user_chracter);
            holder.mSayHelloView = (SayHelloView) view.findViewById(ViewResourceIds.search_list_item_user_hello);
            bindData(holder, position);
        }

        private void bindData(ViewHolder holder, int position) {
            // 设置头像
            setUserHeadPhoto(holder.userHeadPhoto, position);

            if (adapterList.get(position) == null || adapterList.get(position).getUserBase() == null) {
                return;
            }
            UserBaseBean userBean = adapterList.get(position).getUserBase();
            // The row's getIsSayHello value overwrites the user's say-hello flag on every bind,
            // with 1 meaning true and any other value false, so the event handler has to update
            // both.
            int sayhello = adapterList.get(position).getIsSayHello();
            if (sayhello == 1) {
                userBean.setSayHello(true);
            } else {
                userBean.setSayHello(false);
            }
            String nickName = userBean.getNickName();
            // 设置昵称
            holder.userNickName.setText(StringUtils.isEmpty(nickName) ? "" : nickName);
            // 设置年龄+岁
            String age = userBean.getAge() + getString(StringRes.str_annum);
            holder.userAge.setText(age);
            // 设置省份地区
            String provinceName = userBean.getArea().getProvinceName();
            holder.userArea.setText(StringUtils.isEmpty(provinceName) ? "" : provinceName);
            // 设置图片个数
            int imgCount = adapterList.get(position).getImgCount();
            // The photo count is shown only when positive; otherwise the view is cleared and
            // hidden.
            if (imgCount > 0) {
                holder.userPhotos.setText(imgCount + "");
                holder.userPhotos.setVisibility(View.VISIBLE);
            } else {
                holder.userPhotos.setText("");
                holder.userPhotos.setVisibility(View.GONE);
            }
            // 设置身高
            String height = userBean.getHeight();
            // An empty or "0" height shows nothing; otherwise the unit is appended, so "170" shows
            // as "170cm".
            holder.userHeight.setText(StringUtils.isEmpty(height) || "0".equals(height) ? "" : height + "cm");
            // 设置收入
            String income = userBean.getIncome();
            // The stored income value is looked up in the income option table, and an empty name
            // clears the field.
            String incomeName = aahlDataPool.getNameFromValue(aahlDataPool.getIncome(), income);
            holder.userIncome.setText(StringUtils.isEmpty(incomeName) ? "" : incomeName);
            // 设置标签
            bindLable(holder, position);
            // The say-hello widget receives the position, the user with its refreshed flag, this
            // activity and the value 11.
            holder.mSayHelloView.bind(position, userBean, AttentionMeActivity.this, 11);
        }

        private void setUserHeadPhoto(ImageView imageView, int position) {
            ImageBean headImage = adapterList.get(position).getUserBase().getImage();
            // The placeholder and an empty tag are set first, so a recycled view never keeps the
            // previous row's photo or URL.
            imageView.setImageBitmap(defaultBitmap);
            imageView.setTag("");
            if (headImage != null) {
                // The load size is taken from the image view's layout params, so the row layout
                // decides the requested dimensions.
                int imageWidth = imageView.getLayoutParams().width;
                int imageHeight = imageView.getLayoutParams().height;
                String url = headImage.getThumbnailUrl();
                if (!StringUtils.isEmpty(url)) {
                    // The placeholder is set and the URL is stored as the tag before the load
                    // starts. A head image with no thumbnail URL keeps the placeholder.
                    imageView.setTag(url);
                    TrinkApplication.getInstance().getImageDataHelper()
                            .loadImage(url, ImageDisplayHelper.createListener(imageView), imageWidth, imageHeight, false);
                }
            }
        }

        /**
         * 绑定标签
         */
        private void bindLable(ViewHolder holder, int position) {
            // Only the first two labels are shown, in userHobby and userCharacter; a missing or
            // empty label makes its view INVISIBLE so the row keeps its spacing. For example, a
            // list with only "a" shows "a" and hides the second view.
            ArrayList<String> listLabel = adapterList.get(position).getListLabel();
            if (listLabel != null && listLabel.size() > 0) {
                String one = listLabel.get(0);
                String two = null;
                if (StringUtils.isEmpty(one)) {
                    holder.userHobby.setVisibility(View.INVISIBLE);
                } else {
                    holder.userHobby.setText(one);
                    holder.userHobby.setVisibility(View.VISIBLE);
                }
                if (listLabel.size() > 1) {
                    two = listLabel.get(1);
                    if (StringUtils.isEmpty(two)) {
                        holder.userCharacter.setVisibility(View.INVISIBLE);
                    } else {
                        holder.userCharacter.setText(two);
                        holder.userCharacter.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.userCharacter.setVisibility(View.INVISIBLE);
                }

            } else {
                holder.userHobby.setVisibility(View.INVISIBLE);
                holder.userCharacter.setVisibility(View.INVISIBLE);
            }
        }

        public void setData(ArrayList<SearchBean> datas) {
            if (adapterList != null) {
                // Appends to the end of adapterList rather than replacing it, so callers must call
                // notifyDataSetChanged afterwards.
                adapterList.addAll(adapterList.size(), datas);
            }
        }
    }
}
