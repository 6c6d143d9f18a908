package com.brividor.model.request;

/**
 * Asks for the charm ranking of one gender.
 */
public class GetCharmRequest {

    private int gender;

    public GetCharmRequest(int gender) {
        this.gender = gender;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
