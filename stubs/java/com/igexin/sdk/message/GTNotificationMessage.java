// Stand-in for the Getui push SDK (com.igexin.sdk, not served): a notification the SDK showed. The
// stand-in delivers pass-through messages only, so none is ever made.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
