/*
 * Runs UpHeadActivity's camera and storage permission flow. needsWithPermissionCheck either calls
 * target.needs() at once when both permissions are held, or passes a request object to
 * showRationale, or asks the system directly under request code 8. The activity must forward its
 * permission result to onRequestPermissionsResult. That method calls needs(), denied() or
 * neverAskAgain() depending on the grants and on whether the system would still show a rationale.
 */
package com.brividor.ui.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class UpHeadActivityPermissionsDispatcher {
  private static final String[] PERMISSION_NEEDS = {
      "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * This code is how onRequestPermissionsResult picks out its own result. Results with any other
   * code fall to the default branch and are ignored.
   */
  private static final int REQUEST_NEEDS = 8;

  private UpHeadActivityPermissionsDispatcher() {
  }

  static void needsWithPermissionCheck(UpHeadActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
      target.needs();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
        target.showRationale(new UpHeadActivityNeedsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(UpHeadActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDS:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.needs();
        } else {
          // After a refusal, a false rationale check means the system will not prompt again, so
          // the refusal is routed to neverAskAgain() rather than denied().
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
            target.neverAskAgain();
          } else {
            target.denied();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class UpHeadActivityNeedsPermissionRequest implements PermissionRequest {
    /**
     * The activity is held weakly so a pending rationale request does not keep a finished activity
     * alive. Once the activity has been collected, proceed and cancel do nothing.
     */
    private final WeakReference<UpHeadActivity> weakTarget;

    private UpHeadActivityNeedsPermissionRequest(UpHeadActivity target) {
      this.weakTarget = new WeakReference<UpHeadActivity>(target);
    }

    @Override
    public void proceed() {
      UpHeadActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
    }

    @Override
    public void cancel() {
      UpHeadActivity target = weakTarget.get();
      if (target == null) return;
      target.denied();
    }
  }
}
