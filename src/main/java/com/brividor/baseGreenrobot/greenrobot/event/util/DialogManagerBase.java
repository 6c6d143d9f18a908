/*
 * Generic base for dialog managers, holding the host holder that gives subclasses access to their
 * event bus.
 */
package com.brividor.baseGreenrobot.greenrobot.event.util;

public abstract class DialogManagerBase<T> {
	protected DialogHostHolder hostHolder;
}
