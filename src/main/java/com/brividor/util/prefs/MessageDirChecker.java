/*
 * Returns what FileUtils.checkDir reports for the message folder in the app cache directory, with
 * yf as the second argument.
 */
package com.brividor.util.prefs;

import android.content.Context;

import com.brividor.baseBaseUi.base.util.file.FileNameUtils;
import com.brividor.baseBaseUi.base.util.file.FileUtils;

public class MessageDirChecker {
    public static boolean hasMessageDir(Context context) {
        String path = FileNameUtils.getCacheDirPath(context) + "/message/";
        return FileUtils.checkDir(path, "yf");
    }
}
