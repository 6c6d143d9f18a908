// Stand-in for the Getui push SDK (com.igexin.sdk, not served): a pass-through message, the payload
// the server queued for this client.
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
