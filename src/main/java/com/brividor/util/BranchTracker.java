/*
 * Sends analytics events through the Branch SDK using the application context: either a custom
 * event named by the caller, or one of two standard events with a description and an empty content
 * item.
 */
package com.brividor.util;

import android.content.Context;

import com.brividor.TrinkApplication;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchEvent;

public class BranchTracker {
    private static BranchTracker instance;
    private Context context;

    private BranchTracker(Context context) {
        if (this.context == null) {
            this.context = context;
        }
    }

    /**
     * Created lazily without locking; the constructor always stores the application instance,
     * since the field is null on a new object.
     */
    public static BranchTracker getInstance() {
        if (instance == null) {
            instance = new BranchTracker(TrinkApplication.getInstance());
        }
        return instance;
    }

    public void logCustomEvent(String eventType) {
        // The event name is the caller's string; the custom property key is "User " plus that
        // string, with an empty value.
        new BranchEvent(eventType)
                // 添加自定义字段
                .addCustomDataProperty("User " + eventType, "")
                // 触发记录
                .logEvent(context);
    }

    public void logCompleteRegistration() {
        BranchUniversalObject branchUniversalObject = new BranchUniversalObject();
        new BranchEvent(BRANCH_STANDARD_EVENT.COMPLETE_REGISTRATION)
                .setDescription("User register")
                .addContentItems(branchUniversalObject)
                .logEvent(context);
    }

    public void logStartTrial() {
        BranchUniversalObject branchUniversalObject = new BranchUniversalObject();
        new BranchEvent(BRANCH_STANDARD_EVENT.START_TRIAL)
                .setDescription("User activate")
                .addContentItems(branchUniversalObject)
                .logEvent(context);
    }
}
