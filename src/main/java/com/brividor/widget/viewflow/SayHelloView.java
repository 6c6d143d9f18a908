/*
 * Greets the bound row's user through ApiClient, using this view as the HTTP callback. bind stores
 * the row's state and refresh turns it into the button's text and enabled state. A click sends the
 * request only for an ungreeted user, and the callbacks show and dismiss the activity's loading
 * dialog. On a confirmed success the bean is marked and the event is posted.
 */
package com.brividor.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brividor.R;
import com.brividor.StringRes;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.event.FlagTextBox;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.request.SayHelloRequest;
import com.brividor.model.response.SayHelloResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.EventBusHelper;
import com.brividor.ViewResourceIds;

/**
 * Say-hello button of a list row. A tap greets the row's user; once greeted the button says so and
 * stays disabled, and a FlagTextBox with the user's id and row tells the lists showing that user.
 */
public class SayHelloView extends FrameLayout implements View.OnClickListener, HttpCallback {
    private final TextView textView;
    private UserBaseBean user;
    private TrinkBaseActivity activity;
    private int position;
    private int sayHelloType;

    public SayHelloView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.say_hello_view, this);
        textView = findViewById(ViewResourceIds.search_list_item_user_say_hello_text);
        setOnClickListener(this);
    }

    /**
     * sayHelloType tells the server where the greeting was sent from.
     */
    public void bind(int position, UserBaseBean user, TrinkBaseActivity activity, int sayHelloType) {
        // Each bind replaces all four fields, and refresh must follow so the button matches the
        // new user.
        this.position = position;
        this.user = user;
        this.activity = activity;
        this.sayHelloType = sayHelloType;
        refresh();
    }

    private void refresh() {
        // A null user counts as not greeted, so the button stays enabled, though a click then
        // sends nothing.
        boolean greeted = user != null && user.isSayHello();
        textView.setText(greeted ? R.string.dlg_say_hello_done : R.string.dlg_say_hello);
        setEnabled(!greeted);
    }

    @Override
    public void onClick(View v) {
        // Repeats refresh's check, so an already greeted or unbound row sends no request; bind
        // must have set activity, which the callbacks use.
        if (user != null && !user.isSayHello()) {
            ApiClient.getInstance().sayHello(new SayHelloRequest(user.getId(), sayHelloType), SayHelloResponse.class, this);
        }
    }

    @Override
    public void onResponeStart(String url) {
        activity.showLoadingDialog("");
    }

    @Override
    public void onLoading(String url, long count, long current) {
    }

    @Override
    public void onSuccess(String url, Object obj) {
        activity.dismissLoadingDialog();
        // Only a SayHelloResponse with isSucceed 1 counts; for example, 0 or another object type
        // goes to the else branch.
        if (obj instanceof SayHelloResponse && ((SayHelloResponse) obj).getIsSucceed() == 1) {
            // Marks the bound bean itself, so a later bind with the same bean shows the done text.
            user.setSayHello(true);
            refresh();
            AppUtils.showToast(activity.getString(StringRes.str_sayhello_b));
            EventBusHelper.getInstance().post(new FlagTextBox(true, user.getId(), position));
        } else {
            // Shows the server's message when the answer has the expected type, otherwise the
            // generic error string.
            AppUtils.showToast(obj instanceof SayHelloResponse ? ((SayHelloResponse) obj).getMsg() : activity.getString(StringRes.str_sayhello_error));
        }
    }

    @Override
    public void onFailure(String url, Throwable t, int errorNo, String msg) {
        activity.dismissLoadingDialog();
        AppUtils.showToast(msg);
    }
}
