/*
 * Downloads a file from the URL in the arguments into the disk cache directory, shows its progress
 * in a dialog, and on success opens the file with a package-archive VIEW intent. newInstance
 * stores the URL and a type in the arguments, and onCreateView inflates the layout.
 * onActivityCreated then prepares the target file, starts the request and wires the cancel button.
 * The request's HttpCallback drives all later view updates. Type 1 hides the cancel button until a
 * failure is reported; any other type shows it from the start.
 */
package com.brividor.widget.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.file.FileNameUtils;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.callback2.HttpTask;
import com.brividor.network.ApiClient;

import java.io.File;
import java.io.IOException;

public class DownloadProgressDialog extends DialogFragment {
    /**
     * Percentage shown in the counter, raised only in steps of 10 by onLoading and shared across
     * its calls; the bar is moved by the same steps.
     */
    private int progressValue = 0;

    public DownloadProgressDialog() {
    }

    /**
     * Tries the state-loss-tolerant dismissal first and falls back to the plain one only if that
     * throws.
     */
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception dismissError) {
            dismissError.printStackTrace();
            super.dismiss();
        }

    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both keys come from newInstance; a bare instance has no arguments, so it must be created
        // through that factory.
        final String updateUrl = this.getArguments().getString("url");
        final int type = this.getArguments().getInt("type_key");
        final TextView titleView = getView().findViewById(ViewResourceIds.title);
        final TextView progressCountView = (TextView)this.getView().findViewById(ViewResourceIds.download_count);
        final ProgressBar progressBar = (ProgressBar)this.getView().findViewById(ViewResourceIds.progress);
        final Button cancle = (Button)this.getView().findViewById(ViewResourceIds.btn_cancel);
        String destinationDir = FileNameUtils.getDiskCacheDir(this.getActivity()).getAbsolutePath();
        String fileName = FileNameUtils.getFileNameFromUrl(updateUrl);
        // Without a file name the method returns before any download starts, so the cancel button
        // keeps its layout default and gets no click listener.
        if (StringUtils.isEmpty(fileName)) {
            return;
        }

        File destinationFile = new File(destinationDir, fileName);
        // A failed createNewFile is only logged, and the download is still started with this path.
        if (!destinationFile.exists()) {
            try {
                destinationFile.createNewFile();
            } catch (IOException createError) {
                createError.printStackTrace();
            }
        }
        // Runs chmod as a separate process, and waitFor blocks this lifecycle callback until it
        // exits; an interrupt only restores the thread's flag and carries on.
        ProcessBuilder pb = new ProcessBuilder(new String[]{"chmod", "644", destinationFile.getPath()});

        try {
            Process chmodProcess = pb.start();
            chmodProcess.waitFor();
            chmodProcess.destroy();
        } catch (IOException chmodError) {
            chmodError.printStackTrace();
        } catch (InterruptedException chmodInterrupted) {
            Thread.currentThread().interrupt();
        }
        // The free space measured here decides, after a failure, which message is shown.
        long diskCacheSize = FileNameUtils.getAvailableSize(destinationFile);
        if (AppLogger.debugEnabled) {
            AppLogger.error("getPath ===>" + destinationFile.getPath() + "diskCacheSize =============== " + diskCacheSize + "=" + FileNameUtils.formatFileSize(diskCacheSize));
        }

        // Whole megabytes by integer division, e.g. 5,767,168 bytes gives 5, which does not pass
        // the "> 5" test used below.
        final long allDisk = diskCacheSize / 1024L / 1024L;
        // Only onLoading posts its view changes through runOnUiThread; the other handlers write to
        // the views directly.
        final HttpTask downloadTask = ApiClient.getInstance().startRequest(updateUrl, null, destinationFile.getAbsolutePath(), true, 1000, new HttpCallback() {
            public void onLoading(String url, long total, long current) {
                if (AppLogger.debugEnabled) {
                    AppLogger.debugStatic("download =onLoading== 下载进度：" + current + "/" + total);
                }

                // The first call always moves the counter to 10%. After that, a step needs the
                // real percent to exceed progressValue + 10; at 10, for example, 21% or more is
                // needed. Each call adds at most one step, so a jump from 10% to 60% shows 20%,
                // and later calls catch up.
                if (DownloadProgressDialog.this.progressValue == 0 || (int)(current * 100L / total) - 10 > DownloadProgressDialog.this.progressValue) {
                    DownloadProgressDialog.this.progressValue += 10;
                    try {
                        // If the fragment is already detached, getActivity fails here; the
                        // exception is caught and that step is never shown.
                        DownloadProgressDialog.this.getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                progressCountView.setText(DownloadProgressDialog.this.progressValue + "%");
                                progressBar.incrementProgressBy(10);
                            }
                        });
                    } catch (Exception uiError) {
                        uiError.printStackTrace();
                    }

                }
            }

            public void onResponeStart(String url) {
                titleView.setText("" + DownloadProgressDialog.this.getString(StringRes.str_update_progress_please_wait));
            }

            public void onSuccess(String url, Object result) {
                // Only a File result counts as success; any other result gets the same failure
                // text as onFailure.
                if (result instanceof File) {
                    titleView.setText("" + DownloadProgressDialog.this.getString(StringRes.str_download_completes));
                    progressCountView.setText("100%");
                    // Adding 100 fills the bar whatever the earlier steps were, because
                    // ProgressBar clamps its value to the maximum.
                    progressBar.incrementProgressBy(100);
                    File file = (File)result;
                    Uri uri = Uri.fromFile(file);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    intent.addFlags(335544320);

                    try {
                        DownloadProgressDialog.this.getActivity().startActivity(intent);
                    } catch (Exception startError) {
                        startError.printStackTrace();
                    }

                    // Dismissed whether or not the installer activity could be started.
                    DownloadProgressDialog.this.dismiss();
                } else {
                    // More than 5 MB free shows the generic failure text; 5 MB or less shows the
                    // not-enough-space text.
                    titleView.setText("" + (allDisk > 5L ? DownloadProgressDialog.this.getString(StringRes.str_download_failed) : DownloadProgressDialog.this.getString(StringRes.str_space_is_not_enough)));
                    if (type == 1 && cancle.getVisibility() != View.VISIBLE) {
                        cancle.setVisibility(View.VISIBLE);
                    }
                }
            }

            public void onFailure(String url, Throwable error, int statusCode, String content) {
                // An HTTP 416 (Range Not Satisfiable) leaves the title and the button unchanged.
                if (statusCode != 416) {
                    titleView.setText("" + (allDisk > 5L ? DownloadProgressDialog.this.getString(StringRes.str_download_failed) : DownloadProgressDialog.this.getString(StringRes.str_space_is_not_enough)));
                    if (type == 1 && cancle.getVisibility() != View.VISIBLE) {
                        cancle.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        // Sets the starting visibility; for type 1 only the failure handlers can show the button
        // later.
        if (type == 1) {
            cancle.setVisibility(View.GONE);
        } else {
            cancle.setVisibility(View.VISIBLE);
        }

        cancle.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // Cancelling the task before dismissing keeps its callbacks from updating views
                // after the dialog closes.
                DownloadProgressDialog.this.setCancelable(true);
                downloadTask.cancel(true);
                DownloadProgressDialog.this.dismiss();
            }
        });
    }

    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme and only drops the title bar.
        this.setStyle(STYLE_NO_TITLE,0);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.download_progress_layout, container,false);
    }

    /**
     * If the normal show throws IllegalStateException, the fragment is added with a state-loss
     * commit instead.
     */
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException showError) {
            showError.printStackTrace();
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }

    }

    /**
     * The only path shown here that fills the "url" and "type_key" arguments that
     * onActivityCreated reads.
     */
    public static DownloadProgressDialog newInstance(int type, String url) {
        DownloadProgressDialog fragment = new DownloadProgressDialog();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("type_key", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns -1 in place of a back-stack id when showing fails.
     */
    public int show(FragmentTransaction transaction, String tag) {
        try {
            return super.show(transaction, tag);
        } catch (IllegalStateException showError) {
            showError.printStackTrace();
            return -1;
        }
    }
}
