/*
 * Wraps a billing response code with a readable message; isSuccess and isFailure look only at the
 * code, while the message combines any caller text with IabHelper's description of the code.
 */
package com.brividor.third.googleplay;

/**
 * Outcome of a billing operation: the response code and a message. Code 0 is success.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        this.mResponse = response;
        // A null, empty or whitespace-only message falls back to the description alone; any other
        // text gets the description appended in brackets.
        if (message == null || message.trim().length() == 0) {
            this.mMessage = IabHelper.getResponseDesc(response);
        } else {
            this.mMessage = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }

    public String getMessage() {
        return this.mMessage;
    }

    public boolean isSuccess() {
        return this.mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public String toString() {
        return "IabResult: " + getMessage();
    }
}
