/*
 * Immutable holder for one boolean flag, set in the constructor and read through getEnabled.
 */
package com.brividor.baseBaseUi.base.callback;

public class PlaybackFlag{
	private boolean enabled;
	
	public PlaybackFlag(boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean getEnabled() {
		return enabled;
	}
}
