// Stand-in for the Branch SDK (io.branch.sdk.android, not served): a link and attribution
// service. The error a session start can report.
package io.branch.referral;

public class BranchError {
    private final String message;

    public BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
