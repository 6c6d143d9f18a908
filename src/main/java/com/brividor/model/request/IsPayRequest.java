/*
 * Carries a user id string and an int visited user id, both fixed by the constructor.
 */
package com.brividor.model.request;

public class IsPayRequest {
    private String  userId;
    private int visitUserId;
    public IsPayRequest(String userId,int visitUserId) {
    this.userId = userId;
    this.visitUserId = visitUserId;
    }
}
