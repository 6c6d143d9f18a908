/*
 * Builds form parameters for a call about a user and a type. The constructor writes both values
 * into a RequestParams, which getParams hands out.
 */
package com.brividor.model.request;

import com.brividor.baseBaseUi.base.callback2.RequestParams;

public class RecordPayMaleRequest {
    private int type;
    private String uid;
    private RequestParams params = null ;
    public RecordPayMaleRequest(String uid, int type) {
        super();
        // params starts as null from its initializer, so each instance creates its own
        // RequestParams here.
        if (params == null) {
            params = new RequestParams();
        }
        // String.valueOf turns a null uid into the text "null". The type goes under the key
        // type_key, so a type of 2 is sent as "2".
        this.params.put("uid", String.valueOf(uid));
        this.params.put("type_key", String.valueOf(type));

    }

    public RequestParams getParams() {
        return params;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    
}
