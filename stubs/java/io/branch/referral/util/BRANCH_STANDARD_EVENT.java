// Stand-in for the Branch SDK (io.branch.sdk.android, not served): a link and attribution
// service. The standard event names the app logs.
package io.branch.referral.util;

public enum BRANCH_STANDARD_EVENT {
    COMPLETE_REGISTRATION("COMPLETE_REGISTRATION"),
    START_TRIAL("START_TRIAL");

    private final String name;

    BRANCH_STANDARD_EVENT(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
