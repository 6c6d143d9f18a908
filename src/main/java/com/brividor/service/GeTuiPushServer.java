/*
 * Subclasses the push SDK's PushService unchanged, inheriting all its behaviour.
 */
package com.brividor.service;

import com.igexin.sdk.PushService;

public class GeTuiPushServer extends PushService{
}
