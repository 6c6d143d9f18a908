/*
 * Collects a report or a feedback message and uploads it: the intent picks the mode, the user must
 * choose one reason from a two-column grid and type text, and may attach one image. The submit
 * button then builds a request that ApiClient sends with this activity as its HttpCallback.
 * initView binds the views, and initData sets them up for the mode and fills both grids. After
 * that, the click, selection and network callbacks share reportType, imagePath and mSelectList.
 * The loading dialog and toasts react only to the two upload endpoints, and a successful upload
 * closes the screen.
 */
package com.brividor.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.request.UploadComplaRequest;
import com.brividor.model.request.UploadFeedbackRequest;
import com.brividor.model.response.ComplaintQuResponse;
import com.brividor.model.response.VideoNotInterResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.adapter.ComplaintQuestionAdapter;
import com.brividor.ui.adapter.GridImageAdapter;
import com.brividor.ui.newbase.MyBaseActivity;
import com.brividor.util.ComplaintOptions;
import com.brividor.util.EventBusHelper;
import com.brividor.widget.FullyGridLayoutManager;
import com.brividor.widget.imageselect.MyImagePreviewActivity;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class ComplaintActivity extends MyBaseActivity implements HttpCallback, GridImageAdapter.onAddPicClickListener, OnItemClickListener {
    /**
     * Character cap for feedback text: the watcher trims anything past it, and the counter shows
     * it as the right-hand figure, for example "/200".
     */
    private final int MAX_NUM = 200;
    /**
     * Submit reads only the first path in imagePath, so one image is all an upload carries.
     */
    private final int MAX_SELECT_NUM = 1;//最多选择图片个数
    private GridImageAdapter mImageAdapter2;
    private RecyclerView recycle_view;
    private TextView submit_tv;
    private EditText complaint_edit;
    /**
     * mSelectList feeds the image grid and the preview, and imagePath feeds the upload; after a
     * pick, both point to the same list returned by the selector.
     */
    private List<String> mSelectList = new ArrayList<>();
    private List<String> imagePath = new ArrayList<>();
    private TextView complaint_photo_tv;
    private TextView edit_number_tv;
    private TextView edit_number_tv_s;
    private AppCompatTextView complaint_title_tv;
    /**
     * 1 selects report wording in the UI, but at submit only 2 sends the complaint request; any
     * other value sends the feedback request.
     */
    private int type;
    private RecyclerView complaint_rlv;
    private ComplaintQuestionAdapter complaintQuestionAdapter;
    /**
     * Reason code of the chosen option. It stays 0 until the user taps an option, and submit
     * treats 0 as nothing chosen.
     */
    private int reportType;
    /**
     * Category supplied by the caller; it is sent only with the type-2 complaint request.
     */
    private int classify;
    /**
     * Read from the intent; if it is absent, submit passes validation but sends nothing.
     */
    private UserBaseBean userBase;
    private ActionBarFragment actionBarFragment;

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_complaint_layout;
    }

    @Override
    protected void initData() {
        // Relies on initView having run already, because actionBarFragment and the text views used
        // below are assigned there.
        userBase = (UserBaseBean) getIntent().getSerializableExtra("userBase_key");
        type = getIntent().getIntExtra("type", 0);
        classify = getIntent().getIntExtra("classify", 0);
        if (type == 1) {//舉報
            actionBarFragment.setTitleText("" + getString(StringRes.str_complaint_b));
            complaint_photo_tv.setText(getString(StringRes.str_complaint_d_d));
            // Report mode hides the counter and never attaches the watcher, so its text has no
            // MAX_NUM cap.
            edit_number_tv.setVisibility(View.GONE);
            edit_number_tv_s.setVisibility(View.GONE);

        } else {
            //反馈
            actionBarFragment.setTitleText("" + getString(StringRes.str_complaint_activity_a));
            // The counter starts at 0/200, and the watcher keeps the left figure current.
            edit_number_tv.setText(String.valueOf(0));
            edit_number_tv_s.setText("/" + MAX_NUM);
            complaint_edit.addTextChangedListener(watcher);
            complaint_photo_tv.setText(getString(StringRes.str_complaint_d_d));
        }

        // Runs after type is read, because the option list for the reason grid is chosen by type.
        initRecycleview();
    }

    @Override
    protected void initView() {
        actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(ViewResourceIds.action_bar_fragment);
        if (actionBarFragment != null) {
            actionBarFragment.setLeftIcon(DrawableIds.btn_back_selector, new ActionBarFragment.LeftClickListener() {
                @Override
                public void onClick(View v) {
                    UmsAgent.reportEvent(mContext, "btnBack");

                    finish();
                }
            });
        }
        complaint_rlv = findViewById(ViewResourceIds.complaint_rlv);
        complaint_edit = findViewById(ViewResourceIds.complaint_edit);
        complaint_title_tv = findViewById(ViewResourceIds.complaint_title_tv);
        recycle_view = findViewById(ViewResourceIds.recycle_view);
        submit_tv = findViewById(ViewResourceIds.submit_tv);
        complaint_photo_tv = findViewById(ViewResourceIds.complaint_photo_tv);
        edit_number_tv = findViewById(ViewResourceIds.edit_number_tv);
        edit_number_tv_s = findViewById(ViewResourceIds.edit_number_tv_s);


        // Lets a multi-line input scroll inside a scrolling parent: while the field can still
        // scroll, the parent is told not to take the gesture, and ACTION_UP hands control back.
        // Returning false keeps the EditText's own handling of focus, cursor and scrolling.
        complaint_edit.setOnTouchListener((v, event) -> {
            if ((v.getId() == ViewResourceIds.complaint_edit)) {
                //解决ScrollView中嵌套EditText导致不能上下滑动
                if (canVerticalScroll(complaint_edit)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });


        setOnClickListeners(complaint_title_tv, submit_tv);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewResourceIds.complaint_title_tv) {

        } else if (view.getId() == ViewResourceIds.submit_tv) {
            // Validation runs in order: first a reason, then non-empty text. Each failure shows a
            // toast worded for the mode and stops.
            if (reportType == 0) {
                if (type == 1) {
                    AppUtils.showToast(getString(StringRes.str_complaint_a_a));
                } else {
                    AppUtils.showToast(getString(StringRes.str_complaint_p));
                }
            } else {

                // Text is checked before trimming, so input made only of whitespace passes here
                // and is then sent trimmed.
                if (TextUtils.isEmpty(complaint_edit.getText().toString())) {
                    if (type == 1) {
                        AppUtils.showToast(getString(StringRes.str_complaint_b_b));

                    } else {
                        AppUtils.showToast(getString(StringRes.str_complaint_q));

                    }
                } else {
                    if (imagePath != null && userBase != null) {
                        FileInputStream fileInputStream = null;
                        try {
                            // The image is optional: with no pick, fileInputStream stays null, and
                            // null is what the request receives.
                            if (imagePath.size() > 0 && !TextUtils.isEmpty(imagePath.get(0))) {
                                fileInputStream = new FileInputStream(new File(imagePath.get(0)));
                            }

                            // Any exception here, such as a missing image file or a non-numeric
                            // user id in parseInt, goes to the catch below: nothing is sent and
                            // the error message is shown to the user.
                            if (type == 2) {
                                // Sends classify, the locale, the user id parsed as an int, the
                                // reason code, the trimmed text and the stream. The reply is
                                // parsed as VideoNotInterResponse and comes back through onSuccess
                                // or onFailure.
                                ApiClient.getInstance().sendRequest(new UploadComplaRequest(classify, TrinkApplication.getInstance().getLocaleLanguage(true), Integer.parseInt(userBase.getId()), reportType, complaint_edit.getText().toString().trim(), fileInputStream), VideoNotInterResponse.class, this);
                            } else {
                                // Feedback path, which type 1 also takes; it carries no user id
                                // and no classify.
                                ApiClient.getInstance().sendRequest(new UploadFeedbackRequest(TrinkApplication.getInstance().getLocaleLanguage(true), reportType, complaint_edit.getText().toString().trim(), fileInputStream), VideoNotInterResponse.class, this);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showToast(TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage());
                        }
                    }

                }
            }
        }
    }

    /**
     * Upload progress is ignored; only the start, success and failure callbacks drive the UI.
     */
    @Override
    public void onLoading(String url, long total, long current) {

    }

    private int getMaxSelectNum() {
        return MAX_SELECT_NUM;
    }


    /**
     * Reports whether the field has room to scroll. Example: content height 500 and visible height
     * 300 give a difference of 200; at scrollY 0 the test 0 < 199 is true, and at 199 the test 199
     * > 0 is true. When the content is shorter, for example a difference of -100, scrollY 0 fails
     * both tests and returns false.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // The content exactly fills the field, so there is nothing to scroll.
        if (scrollDifference == 0) {
            return false;
        }
        //判读滚动距离
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * Attached only in feedback mode; it enforces MAX_NUM and updates the live counter.
     */
    TextWatcher watcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable s) {

            // Deleting from the Editable fires afterTextChanged again. On that nested call the
            // length is exactly MAX_NUM, so nothing more is removed. Example: pasting 250
            // characters deletes 200 to 250, and the counter shows 200.
            if (s.length() > MAX_NUM) {
                s.delete(MAX_NUM, s.length());
            }
            /** 得到当前字符数 **/
            int len = s.length();
            edit_number_tv.setText(String.valueOf(len));

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    private void initRecycleview() {
        if (mImageAdapter2 == null) {
            // The activity is passed as the add-picture listener, so the adapter's add tile calls
            // onAddPicClick.
            mImageAdapter2 = new GridImageAdapter(mContext, this);
        }
        // Four-column image grid capped at one picture. setList receives the current mSelectList,
        // which a later pick replaces.
        recycle_view.setLayoutManager(new FullyGridLayoutManager(mContext, 4));
        mImageAdapter2.setSelectMax(getMaxSelectNum());
        mImageAdapter2.setList(mSelectList);
        mImageAdapter2.setOnItemClickListener(this);
        recycle_view.setAdapter(mImageAdapter2);


        if (complaintQuestionAdapter == null) {
            complaintQuestionAdapter = new ComplaintQuestionAdapter();
        }
        // Two-column grid of reason options, taken from ComplaintOptions according to type.
        complaint_rlv.setLayoutManager(new GridLayoutManager(this, 2));
        complaint_rlv.setAdapter(complaintQuestionAdapter);
        complaintQuestionAdapter.setList(ComplaintOptions.getInstance().getComplaintOptions(type));
        // Single choice: every flag is cleared, the tapped item is set, and its reportType is
        // copied so submit can pass validation. notifyDataSetChanged redraws every cell, because
        // the old selection may be in any position.
        complaintQuestionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                for (ComplaintQuResponse hashtagsStylesResponse : complaintQuestionAdapter.getData()) {
                    if (hashtagsStylesResponse.getIsSelects() == 1) {
                        hashtagsStylesResponse.setIsSelects(0);
                    }
                }
                complaintQuestionAdapter.getData().get(position).setIsSelects(1);
                reportType = complaintQuestionAdapter.getData().get(position).getReportType();

                complaintQuestionAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onSuccess(String url, Object bean) {
        dismissLoadingDialog();
        // Only the report and feedback endpoints are handled, and both are parsed as
        // VideoNotInterResponse.
        if ("/headsetuserReport/headsetreport".equals(url) || "/headsetfeedBack/headsetsendFeedBackMsg".equals(url)) {
            if (bean instanceof VideoNotInterResponse) {
                VideoNotInterResponse videoNotInterResponse = (VideoNotInterResponse) bean;
                if (videoNotInterResponse != null) {
                    // isSucceed 1 shows the server message and closes the screen in either mode.
                    // Any other value shows the message and keeps the form open for another try.
                    if (videoNotInterResponse.getIsSucceed() == 1) {
                        if (type == 2) {
                            AppUtils.showToast(videoNotInterResponse.getMsg());
                            finish();
                        } else {
                            AppUtils.showToast(videoNotInterResponse.getMsg());
                            finish();
                        }

                    } else {
                        AppUtils.showToast(videoNotInterResponse.getMsg());
                    }
                }
            }
        }
    }

    @Override
    public void onResponeStart(String url) {
        // The loading dialog opens only for the two upload endpoints, while onSuccess and
        // onFailure dismiss it for any URL.
        if ("/headsetuserReport/headsetreport".equals(url) || "/headsetfeedBack/headsetsendFeedBackMsg".equals(url)) {
            showLoadingDialog("");
        }
    }

    @Override
    public void onFailure(String url, Throwable e, int errorNo, String strMsg) {
        dismissLoadingDialog();
        // Every failure is logged with its error number, but the server message is shown only for
        // the two upload endpoints.
        AppLogger.errorWithTag("onFailure", "onFailure--- " + errorNo);
        if ("/headsetuserReport/headsetreport".equals(url) || "/headsetfeedBack/headsetsendFeedBackMsg".equals(url)) {
            AppUtils.showToast(strMsg);
        }
    }

    @Override
    public void onAddPicClick() {
        addComplaintPhoto();
    }

    /**
     * 添加附件照片
     */
    private void addComplaintPhoto() {
        // Opens the image selector limited to getMaxSelectNum(); a cancel only writes a log entry.
        ImageSelectorActivity.start(ComplaintActivity.this, getMaxSelectNum(), new ImageSelectorActivity.OnImageSelectListener() {
            @Override
            public void onCancel() {
                AppLogger.errorWithTag("ImageSelectActivity", "ImageSelectActivity---onCancel");
            }

            @Override
            public void onSelected(List<String> images) {
                // Both fields take the same returned list, which replaces any earlier pick instead
                // of adding to it, and the grid is refreshed with that list.
                imagePath = images;
                mSelectList = images;
                mImageAdapter2.setList(mSelectList);
                AppLogger.errorWithTag("ImageSelectActivity", "ImageSelectActivity---" + imagePath.size());
            }
        });
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        //预览图片
        if (mSelectList.size() > 0) {
            List<String> selectList = mSelectList;
            // indexOf returns the first matching path, so with duplicate paths ["a","a"] a tap on
            // position 1 opens the preview at 0.
            MyImagePreviewActivity.start(ComplaintActivity.this, (ArrayList<String>) selectList, selectList.indexOf(selectList.get(position)));
        }
    }
}
