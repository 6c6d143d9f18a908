/*
 * Routes the RECORD_AUDIO permission flow for OnlinePlayTabFragment to its annotated methods.
 * needsWithPermissionCheck calls needs when the permission is granted and shows the rationale when
 * the system asks for one; otherwise it requests the permission with REQUEST_NEEDS.
 * onRequestPermissionsResult maps the result for that code to needs, neverAskAgain or denied. The
 * rationale receives a request object that holds the fragment only weakly.
 */
package com.brividor.ui.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class OnlinePlayTabFragmentPermissionsDispatcher {
    /**
     * The same code is used to send the request and to recognise its result; any other code is
     * ignored.
     */
    private static final int REQUEST_NEEDS = 4;
    private static final String[] PERMISSION_NEEDS = new String[]{"android.permission.RECORD_AUDIO"};

    private OnlinePlayTabFragmentPermissionsDispatcher() {
    }

    static void needsWithPermissionCheck(OnlinePlayTabFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_NEEDS)) {
            target.needs();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
            target.showRationale(new OnlinePlayTabFragmentPermissionsDispatcher.OnlinePlayTabFragmentNeedsPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_NEEDS, REQUEST_NEEDS);
        }
    }

    static void onRequestPermissionsResult(OnlinePlayTabFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needs();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
                    target.neverAskAgain();
                } else {
                    target.denied();

                }

                break;
            default:
                break;
        }
    }

    private static final class OnlinePlayTabFragmentNeedsPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so that a pending rationale does not keep the fragment alive; proceed and
         * cancel do nothing once it has been collected.
         */
        private final WeakReference<OnlinePlayTabFragment> weakTarget;

        private OnlinePlayTabFragmentNeedsPermissionRequest(OnlinePlayTabFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            OnlinePlayTabFragment target = (OnlinePlayTabFragment) this.weakTarget.get();
            if (target == null) {
                return;
            }

            target.requestPermissions(PERMISSION_NEEDS, REQUEST_NEEDS);
        }

        public void cancel() {
            OnlinePlayTabFragment target = (OnlinePlayTabFragment) this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.denied();
        }
    }
}
