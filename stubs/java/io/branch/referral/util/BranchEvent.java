// Stand-in for the Branch SDK (io.branch.sdk.android, not served): a link and attribution
// service. Logged events are recorded in memory, in order, and nothing is sent.
package io.branch.referral.util;

import android.content.Context;

import io.branch.indexing.BranchUniversalObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BranchEvent {
    /** Each logged event as "name description customData contentItemCount". */
    public static final List<String> logged = Collections.synchronizedList(new ArrayList<String>());

    private final String eventName;
    private String description;
    private final Map<String, String> customData = new LinkedHashMap<>();
    private final List<BranchUniversalObject> contentItems = new ArrayList<>();

    public BranchEvent(String eventName) {
        this.eventName = eventName;
    }

    public BranchEvent(BRANCH_STANDARD_EVENT standardEvent) {
        this(standardEvent.getName());
    }

    public BranchEvent setDescription(String description) {
        this.description = description;
        return this;
    }

    public BranchEvent addCustomDataProperty(String propertyName, String propertyValue) {
        customData.put(propertyName, propertyValue);
        return this;
    }

    public BranchEvent addContentItems(BranchUniversalObject... items) {
        Collections.addAll(contentItems, items);
        return this;
    }

    public boolean logEvent(Context context) {
        logged.add(eventName + " " + description + " " + customData + " " + contentItems.size());
        return true;
    }
}
