/*
 * Declares a package-private accessor whose declared result is the event bus that dialog managers
 * use as their host.
 */
package com.brividor.baseGreenrobot.greenrobot.event.util;

import de.greenrobot.event.EventBus;

public class DialogHostHolder {
	EventBus getHost() {
		throw null;
	}
}
