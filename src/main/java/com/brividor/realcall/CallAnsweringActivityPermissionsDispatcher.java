/*
 * Runs the RECORD_AUDIO request flow for CallAnsweringActivity: needsWithPermissionCheck calls
 * needs at once when the permission is already granted, and otherwise shows the rationale or asks
 * the system. onRequestPermissionsResult maps the answer to needs, denied or neverAskAgain, and
 * both paths share request code 0.
 */
package com.brividor.realcall;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * A static-only helper; the private constructor prevents instances.
 */
final class CallAnsweringActivityPermissionsDispatcher {
  private static final int REQUEST_NEEDS = 0;

  private static final String[] PERMISSION_NEEDS = {Manifest.permission.RECORD_AUDIO};

  private CallAnsweringActivityPermissionsDispatcher() {
  }

  static void needsWithPermissionCheck(@NonNull CallAnsweringActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
      target.needs();
    } else {
      // The rationale path gives the activity a PermissionRequest whose proceed asks the system
      // with the same request code.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
        target.showRationale(new CallAnsweringActivityNeedsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(CallAnsweringActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDS:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.needs();
        } else {
          // A denial for which the rationale is no longer offered counts as never-ask-again; one
          // for which it is still offered counts as a plain denial.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
            target.neverAskAgain();
          } else {
            target.denied();
          }
        }
        break;
      // Any other request code is ignored.
      default:
        break;
    }
  }

  private static final class CallAnsweringActivityNeedsPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending request does not keep a destroyed activity alive; both methods do
     * nothing once it has been collected.
     */
    private final WeakReference<CallAnsweringActivity> weakTarget;

    private CallAnsweringActivityNeedsPermissionRequest(CallAnsweringActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      CallAnsweringActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
    }

    @Override
    public void cancel() {
      CallAnsweringActivity target = weakTarget.get();
      if (target == null) return;
      target.denied();
    }
  }
}
