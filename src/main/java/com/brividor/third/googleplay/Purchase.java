/*
 * Parses one purchase's json at construction and keeps the raw json and signature unchanged, next
 * to the product id and token read from it. The getters only return these fields, and toString
 * shows the item type with the raw json.
 */
package com.brividor.third.googleplay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as Google Play reports it: the purchase data json and its signature.
 */
public class Purchase {
    String mItemType;
    String mSku;
    String mToken;
    String mOriginalJson;
    String mSignature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.mItemType = itemType;
        this.mOriginalJson = jsonPurchaseInfo;
        // Malformed json throws JSONException out of the constructor, so no Purchase is built for
        // data that cannot be parsed.
        JSONObject o = new JSONObject(this.mOriginalJson);
        this.mSku = o.optString("productId");
        // The "token" key wins; without it "purchaseToken" is used, and with neither key the token
        // is empty, as a missing productId leaves the sku empty.
        this.mToken = o.optString("token", o.optString("purchaseToken"));
        this.mSignature = signature;
    }

    public String getSku() {
        return this.mSku;
    }

    public String getToken() {
        return this.mToken;
    }

    public String getOriginalJson() {
        return this.mOriginalJson;
    }

    public String getSignature() {
        return this.mSignature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + this.mItemType + "):" + this.mOriginalJson;
    }
}
