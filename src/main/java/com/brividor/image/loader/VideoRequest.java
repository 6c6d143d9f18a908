/*
 * Downloads a file from a URL into a video folder under the app cache and reports its local path,
 * reusing a non-empty file already stored there. The constructor derives the target file from the
 * URL's last path segment. It then either calls the listener at once with the cached path or adds
 * itself to the given AppDataManager. When the network reply arrives, parseNetworkResponse writes
 * the bytes to that file under a class-wide lock, and the path reaches the listener through
 * deliverResponse.
 */
package com.brividor.image.loader;

import android.text.TextUtils;
import android.util.Log;

import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.util.file.FileNameUtils;
import com.brividor.network.core.AppDataManager;
import com.brividor.network.core.HttpCallbacks;
import com.brividor.network.core.NetLog;
import com.brividor.network.core.NetworkResponse;
import com.brividor.network.core.Request;
import com.brividor.network.core.VolleyError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoRequest extends Request<String> {
    /**
     * The lock is static, so writes from every instance are serialized on one monitor rather than
     * per request.
     */
    private static final Object LOCK = new Object();

    private final HttpCallbacks.ResponseCallback<String> listener;

    protected final String videoDir;

    private File outputFile;

    public VideoRequest(AppDataManager mContext, String url, HttpCallbacks.ResponseCallback<String> listener, HttpCallbacks.ErrorListener errorListener) {
        super(0, url, errorListener);
        videoDir = FileNameUtils.getCacheDir(BaseApplication.getInstance()).getAbsolutePath() + "/video/";
        this.listener = listener;
        Log.e("VideoRequest","doParse下载视屏路径："+url);
        String fileName = getFileName(url);
        Log.e("VideoRequest","doParse文件名称："+fileName);
        // Two URLs ending in the same segment map to the same file; for example, "a/clip.mp4" and
        // "b/clip.mp4" both become clip.mp4.
        outputFile = new File(videoDir,fileName);
        Log.e("VideoRequest","doParse文件保存路径："+outputFile.toString());
        // 判断文件是否存在，不存在则联网获取
        if(!outputFile.exists()){
            // Parent directories are created before queuing so the later write can open the file;
            // the mkdirs result is only logged.
            Log.e("VideoRequest","创建成功"+outputFile.getParentFile().mkdirs());
            mContext.add(this);
            Log.e("VideoRequest","doParse联网获取视屏数据1");
        } else {
            //判断文件的大小
            long fileSize = outputFile.length();
            Log.e("VideoRequest","doParse本地已保存的文件大小："+fileSize);
            // A zero-length file counts as missing and is downloaded again.
            if (fileSize > 0){
                if(listener != null){
                    String localPath = outputFile.getAbsolutePath();
                    Log.e("VideoRequest","doParse返回本地文件路径："+localPath);
                    // On a cache hit the listener runs synchronously inside the constructor and
                    // the request is never queued, so parseNetworkResponse does not run.
                    listener.onResponse(localPath);
                }
            } else {
                mContext.add(this);
                Log.e("VideoRequest","doParse联网获取视屏数据2");
            }
        }
    }

    /**
     * 解析获取到的字节流，返回视屏保存地址
     */
    private HttpCallbacks<String> writeResponse(NetworkResponse response){
        // The empty string marks failure: it stays empty when data is null or when any write
        // throws, which leads to the error result below.
        String videoFile = "";
        if (response.data != null){
            FileOutputStream fileOutputStream = null;
            try {
                // Passing false truncates an existing file instead of appending to it.
                fileOutputStream = new FileOutputStream(outputFile, false);
                fileOutputStream.write(response.data);
                fileOutputStream.flush();
                fileOutputStream.close();
                videoFile = outputFile.getAbsolutePath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (TextUtils.isEmpty(videoFile)) {
            return HttpCallbacks.error(new VolleyError(response));
        }
        return HttpCallbacks.success(videoFile, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    public String getFileName(String aUrl){
        String filename = "";
        if (!TextUtils.isEmpty(aUrl)) {
            // With no separator, lastIndexOf returns -1, so the whole URL becomes the name; a null
            // or empty URL gives an empty name.
            filename = aUrl.substring(aUrl.lastIndexOf(File.separator) + 1);
        }
        return filename;
    }

    @Override
    protected HttpCallbacks<String> parseNetworkResponse(NetworkResponse response) {
        // Serialize all decode on a global lock to reduce concurrent heap usage.
        synchronized (LOCK) {
            try {
                return writeResponse(response);
            } catch (OutOfMemoryError e) {
                NetLog.error("Caught OOM for %d byte image, url=%s", response.data.length, getUrl());
                return HttpCallbacks.error(new VolleyError(e));
            }
        }
    }

}
