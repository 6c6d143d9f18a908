// Stand-in for the Branch SDK (io.branch.sdk.android, not served): a link and attribution
// service. A content item an event can carry; the app sets nothing on it.
package io.branch.indexing;

public class BranchUniversalObject {
}
