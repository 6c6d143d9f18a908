/*
 * Checked exception that carries an IabResult; its message comes from that result.
 */
package com.brividor.third.googleplay;

public class IabException extends Exception {
    IabResult mResult;

    public IabException(IabResult r) {
        // The cast to Exception picks the two-argument constructor, so there is no cause.
        this(r, (Exception)null);
    }

    public IabResult getResult() {
        return this.mResult;
    }

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    public IabException(IabResult r, Exception cause) {
        // The result is required here, because its message is read before the field is set.
        super(r.getMessage(), cause);
        this.mResult = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }
}
