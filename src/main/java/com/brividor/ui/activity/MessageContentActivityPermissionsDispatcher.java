/*
 * Runs the runtime permission flow for audio recording, camera and external storage on the chat
 * screen. needsWithPermissionCheck either calls the activity's needs at once, asks it to show a
 * rationale, or requests the permissions. The activity must pass its permission result here, where
 * the shared request code routes it to needs, neverAskAgain or denied.
 */
package com.brividor.ui.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 需要获取最新动态权限信息的模块--聊天界面
 */

final class MessageContentActivityPermissionsDispatcher
{
    private static final String[] PERMISSION_NEEDS = {"android.permission.RECORD_AUDIO", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Request code that links the request to its result. proceed below also passes the literal 2,
     * so both paths end in the same result case.
     */
    private static final int REQUEST_NEEDS = 2;

    private MessageContentActivityPermissionsDispatcher()
    {
    }

    /**
     * 录音、拍照、读写权限
     */
    static void needsWithPermissionCheck(MessageContentActivity target)
    {
        // needs runs only when all three permissions are already granted.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS))
        {
            target.needs();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS))
        {
            target.showRationale(new MessageContentActivityNeedsPermissionRequest(target));
        } else
        {
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
        }
    }

    static void onRequestPermissionsResult(MessageContentActivity target, int requestCode, int[] grantResults)
    {
        switch (requestCode)
        {
            case REQUEST_NEEDS:
                // Success requires every result to be granted. A refusal with no rationale to show
                // is treated as never-ask-again; a refusal with a rationale still available goes
                // to denied.
                if (PermissionUtils.verifyPermissions(grantResults))
                {
                    target.needs();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS))
                {
                    target.neverAskAgain();
                } else
                {
                    target.denied();
                }
                break;
        }
    }

    /**
     * Passed to showRationale so the activity can continue with proceed, which requests again, or
     * stop with cancel, which calls denied. The activity is held weakly, and both calls do nothing
     * once it has been collected.
     */
    private static final class MessageContentActivityNeedsPermissionRequest implements PermissionRequest
    {
        private final WeakReference<MessageContentActivity> weakTarget;

        private MessageContentActivityNeedsPermissionRequest(MessageContentActivity target)
        {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed()
        {
            MessageContentActivity target = (MessageContentActivity) this.weakTarget.get();
            if (target == null)
            {
                return;
            } else
            {
                ActivityCompat.requestPermissions(target, MessageContentActivityPermissionsDispatcher.PERMISSION_NEEDS, 2);
            }
        }

        public void cancel()
        {
            MessageContentActivity target = (MessageContentActivity) this.weakTarget.get();
            if (target == null)
            {
                return;
            } else
            {
                target.denied();
            }
        }
    }
}
