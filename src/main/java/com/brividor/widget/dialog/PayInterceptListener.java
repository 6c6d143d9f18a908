/*
 * Receives the cancel and confirm taps forwarded by PayInterceptDialog2.
 */
package com.brividor.widget.dialog;

public interface PayInterceptListener {
    public void onClickCancal();
    public void onClickOk();
}
