/*
 * Shows a dialog-styled screen that greets a batch of nearby users in one request. onCreate reads
 * the nearby-user list held by the application object, fills an image grid from it and wires the
 * greet button. A tap turns that list into parallel lists of ids and distances and sends them
 * through ApiClient, with this activity as the HttpCallback. A non-null success response clears
 * the shared list, shows a toast and finishes. The back key and unhandled down touches are
 * swallowed, so they cannot dismiss the screen.
 */
package com.brividor.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.request.BatchSayHelloRequest;
import com.brividor.model.response.BatchSayHelloResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.adapter.OnKeyHelloAdapter;
import com.brividor.util.ActivityHelper;
import com.brividor.util.AnimationHelper;
import com.brividor.widget.ReleaseThemeImageGridView;

import java.util.ArrayList;

public class MutuallyActivity extends TrinkBaseActivity implements HttpCallback {

    private TextView tv_new_pk_greet;
    /**
     * Nearby users taken from the application in onCreate; both the grid and the greet request use
     * this list, and it stays null when the application holds none.
     */
    private ArrayList<UserBaseBean> onKeyHelloLists;
    private ReleaseThemeImageGridView grid_onkey_image;
    private OnKeyHelloAdapter onKeyHelloAdapter;
    /**
     * Distances collected alongside the ids by getUserIds, in the same order, so index i of each
     * list describes the same user.
     */
    public ArrayList<String> listDistance = new ArrayList<>();

    /**
     * Consumes down events that no view handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsShowMenu(false);
        super.onCreate(savedInstanceState);
        ActivityHelper.applyStatusBarColor(MutuallyActivity.this, 0x9C000000);
        setContentView(LayoutRes.layout_dialog_say_hello);

        // The reference is read once; setting the application's list to null afterwards does not
        // clear this field.
        onKeyHelloLists = TrinkApplication.getInstance().getNearbyUsers();
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the application's nearby-user list on every destroy, whether or not the greeting
        // was sent.
        TrinkApplication.getInstance().setNearbyUsers((ArrayList<UserBaseBean>) null);
    }

    @Override
    public void onLoading(String uri, long count, long current) {
    }

    @Override
    public void onResponeStart(String uri) {
        // Only the batch-greeting URI drives the loading dialog; callbacks for other URIs are
        // ignored.
        if ("/headsetmsg/headsetbatchSayHello".equals(uri)) {
            showLoadingDialog("");
        }
    }

    @Override
    public void onFailure(String uri, Throwable error, int errorNo, String strMsg) {
        if ("/headsetmsg/headsetbatchSayHello".equals(uri)) {
            dismissLoadingDialog();
            AppUtils.showToast(getString(StringRes.str_one_click_hello_is_fail) + "");
        }
    }

    @Override
    public void onSuccess(String uri, Object response) {
        // The dialog is dismissed for any URI before the URI check, while onFailure dismisses it
        // only for the batch-greeting URI.
        dismissLoadingDialog();
        if ("/headsetmsg/headsetbatchSayHello".equals(uri)) {
            BatchSayHelloResponse resp = (BatchSayHelloResponse) response;
            // A null response leaves the screen open with its list intact, so the user can tap
            // again.
            if (resp != null) {
                TrinkApplication.getInstance().setNearbyUsers((ArrayList<UserBaseBean>) null);
                AppUtils.showToast(getString(StringRes.str_one_click_hello_is_successful) + "");
                finish();
            }
        }
    }


    private void initView() {
        tv_new_pk_greet = findViewById(ViewResourceIds.tv_new_pk_greet);
        tv_new_pk_greet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null or empty list makes the tap do nothing; batchSayHello repeats the same
                // check.
                if (onKeyHelloLists != null && onKeyHelloLists.size() > 0) {
                    batchSayHello(onKeyHelloLists);
                }

            }
        });
        AnimationHelper.getInstance().startScaleAnimation(tv_new_pk_greet);
        grid_onkey_image = findViewById(ViewResourceIds.grid_onkey_image);
        // With no users, setImage is skipped and the grid gets no adapter.
        if (onKeyHelloLists != null && onKeyHelloLists.size() > 0) {
            setImage();
        }


    }


    private void batchSayHello(ArrayList<UserBaseBean> listUserBaseBeans) {
        if (listUserBaseBeans == null || listUserBaseBeans.size() == 0) {
            return;
        }
        // Collected once per tap: listDistance is emptied first, then every call appends to it
        listDistance.clear();
        // getUserIds fills listDistance as a side effect, so it must run after the clear above and
        // before the request is built: users [A, B] give ids [A.id, B.id] and distances [A's,
        // B's].
        ArrayList<String> userIds = getUserIds(listUserBaseBeans);
        if (userIds != null && userIds.size() > 0) {
            requestBatchSayHello(userIds);
        }
    }

    private void requestBatchSayHello(ArrayList<String> userIds) {
        // Sends the ids with their matching distances; the result arrives through this activity's
        // HttpCallback methods.
        BatchSayHelloRequest request = new BatchSayHelloRequest(3, userIds, listDistance);
        ApiClient.getInstance().batchSayHello(request, BatchSayHelloResponse.class, MutuallyActivity.this);
    }

    private ArrayList<String> getUserIds(ArrayList<UserBaseBean> listUserBaseBeans) {
        ArrayList<String> list = new ArrayList<String>();
        if (listUserBaseBeans != null) {
            for (UserBaseBean b : listUserBaseBeans) {
                // Null entries are skipped for both lists at once, keeping ids and distances
                // aligned: [A, null, B] gives two ids and two distances.
                if (b != null) {
                    listDistance.add(b.getDistance());
                    list.add(b.getId());
                }
            }
        }
        return list;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so it cannot close the screen; any other key returns false without
        // calling super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;

    }

    /**
     * 头像列表
     */
    private void setImage() {
        try {
            // The adapter is created once and reused if setImage runs again.
            if (onKeyHelloAdapter == null) {
                onKeyHelloAdapter = new OnKeyHelloAdapter(this);
            }
            grid_onkey_image.setAdapter(onKeyHelloAdapter);
            grid_onkey_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });

            // Cleared first; new data is set and redrawn only when the list has entries.
            onKeyHelloAdapter.clearData();
            if (onKeyHelloLists != null && onKeyHelloLists.size() > 0) {
                onKeyHelloAdapter.setData(onKeyHelloLists);
                onKeyHelloAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Any exception while building the grid closes the screen instead of leaving it half
            // filled.
            finish();
        }
    }

}
