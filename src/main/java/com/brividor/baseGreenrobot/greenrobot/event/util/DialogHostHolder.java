package com.brividor.baseGreenrobot.greenrobot.event.util;

import com.brividor.eventbus.base.core.EventBus;

/**
 * getHost is package-private and is reached through DialogManagerBase.hostHolder.
 */
public class DialogHostHolder {
	EventBus getHost() {
		throw null;
	}
}
