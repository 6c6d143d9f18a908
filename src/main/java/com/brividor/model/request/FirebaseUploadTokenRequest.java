/*
 * Carries one push token in a mutable field; the constructor and setter store it as given, null
 * included.
 */
package com.brividor.model.request;

/**
 * Uploads the device's push token.
 */
public class FirebaseUploadTokenRequest {

    private String token;

    public FirebaseUploadTokenRequest(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
