/*
 * Appends one batch of buffered JSON lines to a cache file, then uploads all cached files on the
 * same thread. The file and its parent directories are created when absent. Each string is written
 * in UTF-8 followed by a newline. The batch's last line decides whether the upload is marked as a
 * leave.
 */
package com.brividor.analytics2.ums.agent.task;

import android.content.Context;

import com.brividor.analytics2.ums.agent.util.AgentUtils;
import com.brividor.baseBaseUi.base.util.AppLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * 本地写数据
 * */
public class LogFileWriter extends Thread {

    public String path;
    ArrayList<String> lines;
    public Context c;

    public LogFileWriter(Context context, String path2, ArrayList<String> lines) {
        this.lines = lines;
        path = path2;
        c = context;
    }

    @Override
    public void run() {
        super.run();
        File file = null;
        try {
            OutputStreamWriter writer;
            BufferedWriter output;
            file = new File(path);

            if (file.exists())
                AgentUtils.logDebug("path", file.getAbsolutePath());
            else {
                File parent = file.getParentFile();
                if (!parent.isFile() && !parent.exists()) {
                    parent.mkdirs();
                }
                file.createNewFile();
                AgentUtils.logDebug("path", "No path");
            }
            // true opens the file in append mode, so batches posted for the same path build up in
            // one file.
            writer = new OutputStreamWriter(new FileOutputStream(file, true),"utf-8");
            output = new BufferedWriter(writer);

            try {
                for (String str : lines) {
                    output.write(str);
                    output.newLine();
                }
            } finally {
                output.close();
                writer.close();
            }
            int linelen = lines.size();
            if (linelen == 0) linelen = 1;
            // A batch counts as a leave when its last record's JSON contains the text "leave"
            // anywhere. The sender is then run directly rather than started as a thread, so the
            // upload finishes before this run returns.
            boolean isLeave = lines.get(linelen-1).contains("leave");
            AppLogger.debugStatic("isLeave =========>>>>>>>>>>>>>>> "+isLeave);
            (new CachedLogSender(c,isLeave)).run();
        } catch (IOException ef) {
            ef.printStackTrace();
        }
    }
}
