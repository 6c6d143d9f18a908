/*
 * Downloads the file at the URL given in the start intent and shows its progress in an ongoing
 * notification. onCreate builds one shared notification, and onStartCommand stores the URL and
 * calls downloadFile. downloadFile prepares the target file and hands the transfer to ApiClient.
 * The callback updates that same notification and, on success, opens the file as an Android
 * package for install. Otherwise it shows a failure toast. Both outcomes cancel the notification
 * and stop the service.
 */
package com.brividor.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.brividor.ViewResourceIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.util.file.FileNameUtils;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.network.ApiClient;

import java.io.File;
import java.io.IOException;

public class DownloadService extends Service {

    private String downloadUrl;  //下载链接
    private Notification notification;
    private NotificationManager notificationManager;
    /**
     * This fixed id is shared by every notify and cancel call, so progress updates replace one
     * notification instead of adding new ones.
     */
    private int notificationId = 123456;

    @Override
    public void onCreate() {
        AppLogger.errorWithTag("<----- 创建一个新服务 ----->", "<----- 创建一个新服务 ----->");
        notificationManager = (NotificationManager) this.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        notification = new Notification(android.R.drawable.stat_sys_download, "", System.currentTimeMillis());
        // The ongoing flag keeps the notification from being swiped away while the download runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.contentView = new RemoteViews(this.getPackageName(), LayoutRes.download_noti);
        try {
            notification.contentIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notification.contentView.setProgressBar(ViewResourceIds.notificationProgress, 100, 0, false);
    }

    @Override
    public void onDestroy() {
        AppLogger.errorWithTag("<------ 下载服务停止 ----->", "<------ 下载服务停止 ----->");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {

            // On a sticky restart after the process was killed, the system passes a null intent.
            // This line then throws, and the catch below cancels all notifications instead of
            // downloading.
            downloadUrl = intent.getStringExtra("url");
            if (AppLogger.debugEnabled) {
                AppLogger.trace("onStartCommand download url " + downloadUrl);
            }
            AppUtils.showToast("" + getString(StringRes.str_upgrade_package));
            downloadFile();
        } catch (Exception ex) {
            AppLogger.errorWithTag("<----- 强制关闭进程，系统尝试重启服务,Intent为空  ---->", ex.toString());
            notificationManager.cancelAll();
            ex.printStackTrace();
        }
        return START_STICKY;
    }

    private void downloadFile() {
        String filepath = FileNameUtils.getDownloadDir(this).getAbsolutePath();
        final String name = FileNameUtils.getFileName(downloadUrl);
        // A URL that yields no file name ends here: no notification is shown and the service is
        // not stopped.
        if (StringUtils.isEmpty(name)){
            return;
        }

        final File file = new File(filepath, name);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String cmd1 = "chmod";
        String cmd2 = "644";
        String cmd3 = file.getPath();
        // Mode 644 gives the owner read-write and everyone else read access, so a process outside
        // this app, such as the installer started later with a file Uri, can open the download.
        ProcessBuilder builder = new ProcessBuilder(cmd1, cmd2, cmd3);
        try {
            Process process = builder.start();
            // The child's streams are closed so their pipes are released; stdin is closed before
            // waiting for the process to exit.
            process.getOutputStream().close();
            process.waitFor();
            process.getInputStream().close();
            process.getErrorStream().close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        final long diskCacheSize = FileNameUtils.getAvailableSize(file);
        if(AppLogger.debugEnabled){
            AppLogger.error("getPath ===>" + file.getPath() + "diskCacheSize =============== " + diskCacheSize + "=" + FileNameUtils.formatSize(diskCacheSize));
        }
        // Free space is expressed in whole MiB, truncated: 7,340,032 bytes gives 7,340,032 / 1024
        // / 1024 = 7. It is final so both failure paths can use it to choose the toast text.
        final long diskSize = diskCacheSize / 1024 / 1024;
        ApiClient.getInstance().startRequest(downloadUrl,null,file.getAbsolutePath(),true,1000,new HttpCallback(){
            @Override
            public void onResponeStart(String url) {
                notificationManager.notify(notificationId, notification);
            }

            @Override
            public void onLoading(String filePath, long total, long curent) {
                if (AppLogger.debugEnabled) {
                    AppLogger.debugStatic("download =onLoading== 下载进度：" + curent + "/" + total);
                }
                // The percentage uses integer division: 512 of 2048 bytes gives 512 * 100 / 2048 =
                // 25. That value is shown as 25% and set as the bar's progress out of 100.
                notification.contentView.setTextViewText(ViewResourceIds.notificationPercent, ((long) curent * 100 / total) + "%");
                notification.contentView.setProgressBar(ViewResourceIds.notificationProgress, 100, (int) (curent * 100 / total), false);
                notificationManager.notify(notificationId, notification);
            }

            @Override
            public void onSuccess(String filePaht, Object bytes) {
                // The result counts as a finished download only when it is a File; any other
                // object takes the failure branch.
                if (bytes instanceof File) {  //下载完了
                    notification.contentView.setTextViewText(ViewResourceIds.notificationPercent, "100%");
                    notification.contentView.setTextViewText(ViewResourceIds.notificationTitle, name);
                    Uri uri = Uri.fromFile((File) bytes);
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    intent1.setDataAndType(uri, "application/vnd.android.package-archive");
                    // 能安装程序，同时解释:1.Intent.ACTION_VIEW会自动比较系统，找到合适安装器，启动它；
                    //2.手机的安装默认全部不允许的，当手机允许安装未知源程序的时候，才会跳转到默认安装界面，否则跳转到Setting里面让你设置安装未知源的软件。
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // NEW_TASK is needed because the activity is started from a Service rather
                    // than from an Activity context.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        // A failed launch is only logged, so the notification is still cancelled
                        // and the service stopped below.
                        startActivity(intent1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    notificationManager.cancel(notificationId);
                    stopSelf();
                } else {  //下载失败
                    notificationManager.cancel(notificationId);
                    // The message is picked by the free space measured before the download. Above
                    // 5 MiB it reports a failed download; at 5 MiB or less it reports a lack of
                    // space.
                    AppUtils.showToast("" + (diskSize > 5 ? getString(StringRes.str_download_failed) : getString(StringRes.str_space_is_not_enough)));
                    stopSelf();
                }
            }

            @Override
            public void onFailure(String filePath, Throwable error, int code, String msg) {
                // HTTP 416 (Range Not Satisfiable) returns here without cancelling the
                // notification or stopping the service.
                if(code == 416){
                    return  ; //允许重复 exception
                }
                notificationManager.cancel(notificationId);
                AppUtils.showToast("" + (diskSize > 5 ? getString(StringRes.str_download_failed) : getString(StringRes.str_space_is_not_enough)));
                stopSelf();
            }
        });
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

}
