// Stand-in for the Branch SDK (io.branch.sdk.android, not served): a link and attribution
// service. Nothing is sent: a session start answers at once on the main thread with the
// parameters of an open that came through no Branch link, or with the link's uri when one was
// given, as Branch's "+clicked_branch_link" and "~referring_link" keys.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {
    private static Branch instance;

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    private Branch() {
    }

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    public static synchronized Branch getInstance() {
        return instance;
    }

    public boolean initSession(final BranchReferralInitListener callback, Uri data, Activity activity) {
        final JSONObject params = new JSONObject();
        try {
            params.put("+clicked_branch_link", false);
            params.put("+is_first_session", false);
            if (data != null) {
                params.put("~referring_link", data.toString());
            }
        } catch (JSONException ignored) {
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onInitFinished(params, null);
                }
            });
        }
        return true;
    }
}
