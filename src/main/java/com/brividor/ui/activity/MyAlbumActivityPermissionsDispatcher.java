/*
 * Checks and requests the camera and storage permissions for MyAlbumActivity and routes the
 * outcome back to its annotated methods. needsWithPermissionCheck calls needs at once when both
 * are held, goes through showRationale when the system suggests a rationale, and otherwise asks
 * the system directly. The activity forwards the system's answer to onRequestPermissionsResult,
 * which acts only on REQUEST_NEEDS.
 */
package com.brividor.ui.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MyAlbumActivityPermissionsDispatcher {
  private static final String[] PERMISSION_NEEDS = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Request code that ties the system's answer back to this request; results with any other code
   * are ignored.
   */
  private static final int REQUEST_NEEDS = 3;

  private MyAlbumActivityPermissionsDispatcher() {
  }

  static void needsWithPermissionCheck(MyAlbumActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
      target.needs();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
      target.showRationale(new MyAlbumActivityNeedsPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
    }
  }

  static void onRequestPermissionsResult(MyAlbumActivity target, int requestCode, int[] grantResults) {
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

  private static final class MyAlbumActivityNeedsPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending request does not keep the activity alive; once it has been
     * collected, proceed and cancel do nothing.
     */
    private final WeakReference<MyAlbumActivity> weakTarget;

    private MyAlbumActivityNeedsPermissionRequest(MyAlbumActivity target) {
      this.weakTarget = new WeakReference<MyAlbumActivity>(target);
    }

    @Override
    public void proceed() {
      MyAlbumActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
    }

    @Override
    public void cancel() {
      MyAlbumActivity target = weakTarget.get();
      if (target == null) return;
      target.denied();
    }
  }
}
