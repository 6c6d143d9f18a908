/*
 * Holds one static dialog manager shared by every caller, and a fragment that asks that manager's
 * host holder for its bus when it resumes and unregisters itself from its own bus field when it
 * pauses.
 */
package com.brividor.baseGreenrobot.greenrobot.event.util;

import android.app.Fragment;

import de.greenrobot.event.EventBus;

public class ErrorDialogManager {
	public static DialogManagerBase<?> dialogManager;

	public static class HoneycombManagerFragment extends Fragment {
		private EventBus manager;

		@Override
		public void onResume() {
			super.onResume();
			dialogManager.hostHolder.getHost();
			throw null;
		}

		@Override
		public void onPause() {
			manager.unregister(this);
			super.onPause();
		}
	}

}
