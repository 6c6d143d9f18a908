/*
 * Wraps android.util.Log behind static entry points that all forward to one shared instance.
 * Formatting and printing happen only while the mutable debugEnabled flag is true. Each message
 * goes through formatMessage, which adds a timestamp and the caller's file, line and method, found
 * by callerLocation's stack walk. Only the error and info paths, warn and logStackTrace reach Log;
 * the debug, trace and verbose paths format the text and then drop it. The static state is set
 * when the class loads, so BaseApplication must already have an instance the first time any method
 * here is used.
 */
package com.brividor.baseBaseUi.base.util;

import android.os.Environment;
import android.util.Log;

import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.config.UrlConstants;
import com.brividor.baseBaseUi.base.util.file.PathConfig;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.r.reflect.JsonConverter;
import com.brividor.json.reflect.type.TypeReference;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/******************************************************************************
 * Log manager.<br>
 * 注意：日志调用时最好提供当前调用的类名或线程名称作为Tag，以便后期查问题！<br>
 * 部分AppLogger调用的函数只格式化日志，并不输出！<br>
 ******************************************************************************/
public class AppLogger {
    private static final String logTag;
    /**
     * Read once when the class loads. Because it is public and not final, other code can turn all
     * output on or off at runtime, and every formatting or printing method reads it again on each
     * call.
     */
    public static boolean debugEnabled = BaseApplication.getInstance().isDebug();    // debug开关
    private static final String logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + PathConfig.ROOT_DIR;
    private static AppLogger instance;
    /**
     * Shared by all threads. SimpleDateFormat is not thread-safe, so callerLocation formats the
     * time while holding a lock on this object.
     */
    private static SimpleDateFormat dateFormat;

    static {
        // Untagged methods and logStackTrace log under this tag; the tagged methods use the tag
        // the caller passes in.
        logTag = UrlConstants.LOG_TAG;
        String logFile = logPath + "Log.txt";
    }

    static {
        // Created after the fields above are set. Every static method delegates to this one
        // instance.
        instance = new AppLogger();
        // A fixed locale keeps the timestamp layout the same whatever the device's locale settings
        // are.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
    }


    /**
     * The first argument becomes the tag and userId becomes the message, which is formatted and
     * then discarded without printing.
     */
    public static void debug(String line, String userId) {
        instance.debugLogWithTag(line, userId);
    }

    public static void trace(String line) {
        instance.traceLog(line);
    }

    /**
     * te is the tag and pramater is the message. debugEnabled is tested here and again inside
     * infoLogWithTag.
     */
    public static void infoWithTag(String te, String pramater) {
        if (debugEnabled) {
            instance.infoLogWithTag(te, pramater);
        }
    }

    public static void info(String line) {
        instance.infoLog(line);
    }

    public static void debugStatic(String line) {
        instance.debugLog(line);
    }

    public static void verbose(String te) {
        instance.debugTrace(te);
    }

    public static void errorWithTag(String tag, String message) {
        instance.errorLogWithTag(tag, message);
    }

    public static void debugWithTag(String tag, String msg) {
        instance.verboseLogWithTag(tag, msg);
    }

    public static void traceWithTag(String msg1, String msg2) {
        instance.traceLogWithTag(msg1, msg2);
    }

    public static void error(String message) {
        instance.errorLog(message);
    }

    public static void infoWithTag(String line) {
        instance.infoLog(line);
    }

    public static void log(String line) {
        instance.infoLog(line);
    }

    public static void logMessage(String tag, String message) {
        instance.infoLogWithTag(tag, message);
    }

    /**
     * The only entry point that logs at warning level. It always uses the shared logTag.
     */
    public static void warn(String message) {
        if (debugEnabled) {
            Log.w(logTag, instance.formatMessage(message));
        }
    }

    /**
     * Tagged forms: tE and tI print, tD, tT and tV only format, like their untagged namesakes.
     */
    public static void tE(String tag, String message) {
        instance.errorLogWithTag(tag, message);
    }

    public static void tI(String tag, String message) {
        instance.infoLogWithTag(tag, message);
    }

    public static void tD(String tag, String message) {
        instance.debugLogWithTag(tag, message);
    }

    public static void tT(String tag, String message) {
        instance.traceLogWithTag(tag, message);
    }

    public static void tV(String tag, String message) {
        instance.verboseLogWithTag(tag, message);
    }

    /**
     * Formats the message without printing it.
     *
     * @param line one string
     */
    public void traceLog(String line) {
        if (debugEnabled) {
            formatMessage(line);
        }
    }

    /**
     * Print error group strings.
     *
     * @param message message
     */
    public void errorLog(String message) {
        if (debugEnabled) {
            String m = formatMessage(message);
            Log.e(logTag, m);
        }
    }

    /**
     * Print group strings
     *
     * @param message message
     */
    public void infoLog(String message) {
        if (debugEnabled) {
            String m = formatMessage(message);
            Log.i(logTag, m);
        }
    }


    /**
     * Formats the message without printing it.
     *
     * @param line message
     */
    public void debugLog(String line) {
        if (debugEnabled) {
            formatMessage(line);
        }
    }

    /**
     * Formats the message without printing it.
     *
     * @param line one string
     */
    public void traceLogWithTag(String tag, String line) {
        if (debugEnabled) {
            formatMessage(line);
        }
    }

    /**
     * Prefixes the message with the caller location; returns an empty string for an empty message.
     */
    private String formatMessage(String line) {

        // A null or empty message yields an empty string, and no stack walk is done for it.
        if (StringUtils.isEmpty(line)) {
            return "";
        }

        String logLine = callerLocation();
        if (logLine != null) {
            line = logLine + " - " + line;
        }
        return line;
    }

    /**
     * Formats the message without printing it.
     *
     * @param line one string
     */
    public void debugLogWithTag(String tag, String line) {
        if (debugEnabled) {
            formatMessage(line);
        }
    }

    /**
     * Formats the message without printing it.
     *
     * @param line one string
     */
    public void verboseLogWithTag(String tag, String line) {
        if (debugEnabled) {
            formatMessage(line);
        }
    }

    /**
     * Formats the message without printing it.
     *
     * @param obj message
     */
    public void debugTrace(String obj) {
        if (debugEnabled) {
            formatMessage(obj);
        }

    }

    /**
     * Print error message with the given tag.
     *
     * @param message message
     */
    public void errorLogWithTag(String tag, String message) {
        if (debugEnabled) {
            String m = formatMessage(message);
            Log.e(tag, m);
        }
    }

    /**
     * Print info group strings
     *
     * @param message message
     */
    public void infoLogWithTag(String tag, String message) {
        if (debugEnabled) {
            String m = formatMessage(message);
            Log.i(tag, m);
        }
    }

    /**
     * A null object is skipped. Otherwise the object is serialized to JSON as a plain Object type
     * and passed to debugLogWithTag with line as the tag. Serialization errors are printed to
     * standard error rather than rethrown.
     */
    public static void logObject(String line, Object sth) {
        if (sth != null) {
            try {
                JsonConverter jc = new JsonConverter();
                String contentStr = jc.toJson(sth, new TypeReference<Object>() {
                }.getType());
                instance.debugLogWithTag(line, contentStr);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public static void logException(Exception exception) {
        instance.logStackTrace(exception);
    }

    /**
     * Print the exception with its stack trace.
     *
     * @param e exception
     */
    public void logStackTrace(Exception e) {
        if (debugEnabled) {
            StringBuffer sbBuffer = new StringBuffer();

            // Read before the exception's trace, so the prefix names the code that called
            // logException rather than where the exception was thrown.
            String log = callerLocation();

            StackTraceElement[] ses = e.getStackTrace();

            if (log != null) {
                // The first entry line is the prefix plus the exception's toString, for example
                // "<prefix> - java.io.IOException: msg".
                sbBuffer.append(log + " - " + e + "\r\n");
            } else {
                sbBuffer.append(e + "\r\n");
            }

            if (ses != null && ses.length > 0) {
                for (StackTraceElement se : ses) {
                    if (se != null) {
                        // Each frame adds one CRLF-terminated line holding only the file and line
                        // number, such as "[ Foo.java:12 ]"; class and method names are left out.
                        sbBuffer.append("[ " + se.getFileName() + ":" + se.getLineNumber() + " ]\r\n");
                    }
                }
            }
            // The whole trace is sent as a single error-level entry rather than one entry per
            // frame.
            Log.e(logTag, sbBuffer.toString());
        }
    }

    /**
     * collect information of caller<br>
     */
    private String callerLocation() {
        // The array starts with frames for getStackTrace itself and for this class's own methods,
        // which come before the real caller.
        StackTraceElement[] stk = Thread.currentThread().getStackTrace();
        if (stk == null) {
            return null;
        }

        for (StackTraceElement sk : stk) {
            // The first frame that is not native, not Thread and not AppLogger counts as the
            // caller. If another class wraps this logger, that wrapper is reported instead of its
            // own caller.
            if (!sk.isNativeMethod() && !sk.getClassName().equals(Thread.class.getName()) && !sk.getClassName().equals(AppLogger.class.getName())) {
                Calendar cal = Calendar.getInstance();
                // Locked because SimpleDateFormat keeps changing internal state while it formats.
                synchronized (dateFormat) {
                    return dateFormat.format(cal.getTime()) + "[" + sk.getFileName() + ":" + sk.getLineNumber() + "][" + sk.getMethodName() + "]";
                }
            }
        }

        // Reached only when every frame was filtered out. Callers then use the bare message or
        // exception text.
        return null;
    }

}
