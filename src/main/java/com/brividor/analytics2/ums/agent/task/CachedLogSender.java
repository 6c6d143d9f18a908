/*
 * Uploads every cached log file to the report endpoint and deletes the files it is done with. run
 * lists the cache directory and handles the files one at a time. readLines parses each line into a
 * JSON element, SessionDataBuilder joins those elements with device data and the leave flag, and
 * the result is checked and then posted. A file is deleted when it is missing or unreadable, when
 * no device data can be gathered, when it produces invalid JSON, or after a post that returns a
 * body. A failed post leaves the file in place for a later run.
 */
package com.brividor.analytics2.ums.agent.task;

import android.content.Context;

import com.brividor.analytics2.ums.agent.util.AgentUtils;
import com.brividor.analytics2.ums.agent.util.HttpPoster;
import com.brividor.analytics2.ums.agent.util.SessionDataBuilder;
import com.brividor.baseBaseUi.base.config.UrlConstants;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 *  上传日志的类
 * */
public class CachedLogSender extends Thread {

	/**
	 * Shared by readLines, which parses every line with it, and by sendFile, which validates the
	 * final payload with it.
	 */
	private JsonParser parser;
	public Context c;
	/**
	 * Passed through to buildReportJson, where true makes end_time carry the pending id.
	 */
	private boolean isLeave = false;
    public CachedLogSender(Context context, boolean bLeave) {
        c = context;
        parser = new JsonParser();
        isLeave = bLeave;
    }

    private void deleteFile(String path) {
        try {
            File f = new File(path);
            f.delete();
			AppLogger.debugStatic("删除成功!!!");
        } catch (Exception e) {
            AgentUtils.logDebug("UmsAgent", path + " fail to delete!!!");
        }
    }

    /**
     * 	检查sendMessages 文件读取 ，得到所有的post内容 ，发送给服务器  完成后：删除读的文件
     */
    private void sendFile(String path) {

        List lines = readLines(path);
        if (lines == null) {
            deleteFile(path);
            return;
        }
        Map root = SessionDataBuilder.collectDeviceInfo(c);
        // Null device info means the data is discarded rather than kept. This happens, for
        // example, without READ_PHONE_STATE or with a negative stored gender.
        if (root == null||root.isEmpty()) {
            deleteFile(path);
            return;
        }
        //  1.得到设备的json数据
        //  2. 将设备的json 数据与 行为的json 数据结合
        //  3. 访问网络 ，上传这两个数据
        //  4。得到返回值，并删除发送数据的文件！
        String data = SessionDataBuilder.buildReportJson(root, lines,isLeave);
        if (StringUtils.isEmpty(data)) {
            deleteFile(path);
            return;
        }
        if (data.contains("\\u0") || data.contains("\ufffd")) {
            AppLogger.error("isJsonObject ==json 数据有乱码不给上传===");
            deleteFile(path);
            return;
        }
        try {
            boolean isFormatNormal = parser.parse(data).isJsonObject();
            if (!isFormatNormal) {
                AppLogger.error("isJsonObject ==json不是正常的格式==="+ isFormatNormal);
                deleteFile(path);
                return;
            }
        } catch (Exception ve) {
            ve.printStackTrace();
            AppLogger.error("isJsonObject ==json不是正常的格式===Exception is " + ve.toString());
            deleteFile(path);
            return;
        }
        String resildmsg = HttpPoster.postData(UrlConstants.postUrl, data);
        // postData returns null on a non-200 status or an exception. In that case the file is kept
        // and sent again by the next run.
        if (resildmsg != null) {
            deleteFile(path);
        }
    }

    /**
     * sendMessages文件读取
     */
    private List readLines(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        BufferedReader reader = null;
        InputStreamReader inputStreamReader = null;
        List ret = new ArrayList<>();
        try {
            inputStreamReader= new InputStreamReader(new FileInputStream(file),"utf-8");
            reader= new BufferedReader(inputStreamReader);
            String line;
            while ((line = reader.readLine()) != null)
            {
                // Each line must be valid JSON. A parse error jumps to the catch, which deletes
                // the file but still returns the elements read so far.
                ret.add(parser.parse(line));
            }

            reader.close();
            inputStreamReader.close();
        } catch (Exception e) {
            AgentUtils.logDebug("UmsAgent", e.getMessage());
            deleteFile(path);
        } finally {
            // Closing a second time after the explicit close does no harm, and it covers the path
            // where an exception skipped those closes.
            closeQuietly(reader);
            closeQuietly(inputStreamReader);
        }
        return ret;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void run() {
        File[] fs = AgentUtils.listCachedFiles(c);
        if (fs != null) {//sendMessages文件存在
            for (File f : fs) {
                sendFile(f.getPath());
            }
        }
    }

}
