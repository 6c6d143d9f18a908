package com.brividor.event;

/**
 * Posted by VoiceRecorder when a recording ends. duration is in whole seconds (0 when too short);
 * the record name (key) is not kept.
 * autoFinished (the maximum length was reached) is read both as dismissDialog and as cancelled:
 * either way the recording dialog is closed by code.
 */
public class RecordFinishedEvent {
    public String filePath;
    public int duration;
    public boolean dismissDialog;
    public boolean cancelled;

    public RecordFinishedEvent(String filePath, String key, int duration, boolean autoFinished) {
        this.filePath = filePath;
        this.duration = duration;
        this.dismissDialog = autoFinished;
        this.cancelled = autoFinished;
    }
}
