/*
 * Buffers serialized analytics records in memory and hands them off to be written to disk. enqueue
 * turns a ReportInfo into JSON with Gson and drops it if the JSON is empty, contains a literal
 * backslash-u-0 sequence or the U+FFFD replacement character, or does not parse as a JSON object.
 * Otherwise it appends the JSON to the shared static list. flushIfNeeded then posts a
 * LogFileWriter holding a copy of the list to the given Handler and empties the list.
 */
package com.brividor.analytics2.ums.agent.cache;

import android.content.Context;
import android.os.Handler;

import com.brividor.analytics2.ums.agent.model.ReportInfo;
import com.brividor.analytics2.ums.agent.task.LogFileWriter;
import com.brividor.analytics2.ums.agent.util.AgentUtils;
import com.brividor.analytics2.ums.agent.util.SessionDataBuilder;
import com.brividor.baseBaseUi.base.config.UrlConstants;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 *
 *  存储缓存
  */

    public class LogBuffer {
    /**
     * Pending JSON lines, shared by all callers. It is only touched while enqueue holds the
     * class-wide lock, because flushIfNeeded is called only from there.
     */
    static ArrayList<String> lines = new ArrayList<>();

    /**
     * Returns true once the line is accepted, whether or not a flush followed, and false for every
     * rejected or failing case. The catch also covers syntax errors thrown by parse.
     */
    public static synchronized boolean enqueue(Handler submitHandler, Context context, ReportInfo line, boolean bUpload) {
        boolean isFormatNormal = false; //isJsonObject，true 为正常格式数据，false得到的json格式为原json数据形式不可以作为保存和上传数据

        try {
            String json = SessionDataBuilder.toJson(line);
            if (AppLogger.debugEnabled) { AppLogger.error(" line==json === "+json); }
            if (UrlConstants.debugEnabled) { AppLogger.info(json); }
            if (StringUtils.isEmpty(json)) return false;

            if (!json.contains("\\u0") && !json.contains("\ufffd")) {
                JsonParser par = new JsonParser();
                isFormatNormal = par.parse(json).isJsonObject();
                if (!isFormatNormal) { // 验证json格式数据是否正常
                    AppLogger.error("isJsonObject ==json不是正常的格式==="+ isFormatNormal);
                    return false;
                }
                lines.add(json);
            }
            else  {
                if (AppLogger.debugEnabled) { AppLogger.error(" ==json 数据有乱码不能保存===");}
                return false;
            }
            AppLogger.debugStatic("lines.size() ================ "+ lines.size());
            flushIfNeeded(submitHandler, context, bUpload);
        } catch (Exception ve) {
            ve.printStackTrace();
            if (AppLogger.debugEnabled) { AppLogger.error("isJsonObject ==json不是正常的格式===JsonSyntaxException is " + ve.toString());}
            return false;
        }
        return true;
    }

    /**
     *
     * LogFileWriter写到本地
     */
    private static void flushIfNeeded(Handler submitHandler, Context c, boolean bUpload) {
        // Without bUpload, a flush waits for a tenth line: with 9 lines held this returns, and the
        // 10th triggers the write.
        if (!bUpload && lines.size() <= 9) return;
        if (submitHandler != null) {
            String path = AgentUtils.getCachePath(c);
            // The writer gets a clone because the list is cleared right after. If submitHandler is
            // null, nothing is posted and the lines stay buffered for a later call.
            LogFileWriter writer_ = new LogFileWriter(c, path, (ArrayList<String>) lines.clone());
            submitHandler.post(writer_);
            lines.clear();
        }
    }
}
