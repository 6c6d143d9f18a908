/*
 * Records microphone audio to AMR files in the voice cache through a single shared MediaRecorder.
 * startRecording prepares the recorder and starts a Timer that fires every 50 ms, posting volume
 * levels and, in the last five seconds, a countdown. The recording ends through finishRecording
 * (manual or countdown), the recorder's max-duration info callback or its error callback. Each end
 * path posts a RecordFinishedEvent or a text message via EventBusHelper. Recordings of two whole
 * seconds or less are deleted and reported as too short.
 */
package com.brividor.util.voice;

import android.content.Context;
import android.media.MediaRecorder;

import androidx.annotation.RequiresApi;

import com.brividor.StringRes;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.event.IntHolder;
import com.brividor.event.RecordFinishedEvent;
import com.brividor.event.TextHolder;
import com.brividor.util.EventBusHelper;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceRecorder {

    private static VoiceRecorder instance;
    /**
     * Replaced by recordTime on each start; it drives both the countdown window and the
     * max-duration value that the info callback reports.
     */
    private int maxDurationMs = 30000;
    private Context context = null;
    private MediaRecorder recorder = null;
    private String outputPath = null;
    /**
     * Whole seconds recorded; the timer task's constructor resets it, and any value of 2 or less
     * counts as too short.
     */
    private int elapsedSeconds = 0;
    private long startTime = 0L;
    private Timer timer = null;
    private String recordName = null;
    /**
     * stopRecording acts only while this is false, and resetTimer clears it for each new
     * recording.
     */
    private boolean stopped = false;
    /**
     * Marks an active recording; finishRecording returns immediately when it is false.
     */
    private Boolean recording = Boolean.valueOf(false);

    private VoiceRecorder(Context context) {
        this.context = context;
    }

    private int getVolumeLevel() {
        // getMaxAmplitude is scaled into level steps, e.g. 16384 gives 10 and 32767 gives 19.
        return this.recorder != null ? this.recorder.getMaxAmplitude() * 10 / 16384 : 0;
    }

    // Seconds left, only reported during the last five seconds of the allowed duration
    private int getRemainingSeconds() {
        // With the default 30000 ms limit, an elapsed time of 26500 ms falls in the 25000 to 30000
        // window and yields 3; earlier times yield 0.
        long elapsed = System.currentTimeMillis() - this.startTime;
        return elapsed >= (long) (this.maxDurationMs - 5000) && elapsed <= (long) this.maxDurationMs ? (int) ((long) this.maxDurationMs - elapsed) / 1000 : 0;
    }

    private void resetTimer() {
        if (this.timer != null) {
            this.timer.cancel();
        }
        // A cancelled java.util.Timer cannot schedule again, so every recording needs a new one.
        this.timer = new Timer();
        this.stopped = false;
    }

    private void discardShortFile() {
        File file = new File(this.outputPath);
        if (file.exists()) {
            // Two seconds or less deletes the file; a longer recording only has its modified time
            // refreshed.
            if (this.elapsedSeconds <= 2) {
                file.delete();
            } else {
                file.setLastModified(System.currentTimeMillis());
            }
        }

    }

    @RequiresApi(api = 3)
    private void prepareRecorder(int maxDurationMs) {
        try {
            // Any previous recorder is reset and dropped, so every recording is configured on a
            // fresh instance.
            if (this.recorder != null) {
                this.recorder.reset();
                this.recorder = null;
            }

            if (this.recorder == null) {
                this.recorder = new MediaRecorder();
                this.recorder.reset();
                // microphone source, AMR-NB output
                this.recorder.setAudioSource(1);
                this.recorder.setOutputFormat(3);
                // Stored here so the countdown and the info listener use this recording's limit.
                this.maxDurationMs = maxDurationMs;
                this.recorder.setAudioEncoder(1);
                this.recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                    @Override
                    public void onError(MediaRecorder mediaRecorder, int what, int extra) {
                        // For error code 1, recording stops, a failure message is posted, the
                        // recorder is released and the partial file is removed.
                        if (what == 1) {
                            synchronized (VoiceRecorder.this.recording) {
                                VoiceRecorder.this.recording = Boolean.valueOf(false);
                                VoiceRecorder.this.timer.cancel();

                                try {
                                    EventBusHelper.getInstance().post(new TextHolder("" + VoiceRecorder.this.context.getString(StringRes.str_recording_failed_please_re_record)));
                                    mediaRecorder.release();
                                    VoiceRecorder.this.recorder = null;
                                } catch (Exception e) {
                                    AppLogger.logException(e);
                                }

                                try {
                                    File file = new File(VoiceRecorder.this.outputPath);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                } catch (Exception e) {
                                    AppLogger.logException(e);
                                }

                            }
                        }
                    }
                });
                this.recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                    @Override
                    public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
                        // 800: maximum duration reached
                        if (what == 800) {
                            synchronized (VoiceRecorder.this.recording) {
                                VoiceRecorder.this.recording = Boolean.valueOf(false);
                                // With a 30000 ms limit this gives 30, which is above two seconds,
                                // so the file is kept and the event is marked auto-finished.
                                VoiceRecorder.this.elapsedSeconds = VoiceRecorder.this.maxDurationMs / 1000;
                                VoiceRecorder.this.timer.cancel();

                                try {
                                    VoiceRecorder.this.recorder.release();
                                    VoiceRecorder.this.recorder = null;
                                    VoiceRecorder.this.discardShortFile();
                                    RecordFinishedEvent event = new RecordFinishedEvent(VoiceRecorder.this.outputPath.toString().trim(), VoiceRecorder.this.recordName, VoiceRecorder.this.getRecordedSeconds(), true);
                                    EventBusHelper.getInstance().post(event);
                                } catch (Exception e) {
                                    AppLogger.logException(e);
                                }

                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }

    }

    /**
     * Synchronised lazy singleton; only the context from the first call is kept.
     */
    public static synchronized VoiceRecorder getInstance(Context context) {

        if (instance == null) {
            instance = new VoiceRecorder(context);
        }

        return instance;
    }

    public int getRecordedSeconds() {
        int seconds = this.elapsedSeconds;
        // 2 or less becomes 0, which finishRecording treats as too short.
        return seconds > 2 ? seconds : 0;
    }

    @RequiresApi(api = 3)
    public void startRecording(String strs, boolean isVibrate, int recordTime) {
        this.recordName = strs;
        this.outputPath = VoiceFileCache.getInstance().getFilePath(strs);
        this.resetTimer();
        if (isVibrate) {
            AppUtils.vibrate2(this.context, 100L);
        }

        synchronized (this.recording) {
            try {
                this.prepareRecorder(recordTime);
                this.recorder.setOutputFile(this.outputPath);
                this.recorder.prepare();
                this.recorder.start();
                // Building the task resets elapsedSeconds and startTime just after start(); ticks
                // begin after 500 ms and repeat every 50 ms.
                this.timer.schedule(new VoiceRecorder.RecordTimerTask(), 500L, 50L);
                this.recording = Boolean.valueOf(true);
            } catch (Exception e) {
                AppLogger.logException(e);
                this.recording = Boolean.valueOf(false);
                this.timer.cancel();
                if (this.recorder != null) {
                    this.recorder.release();
                    this.recorder = null;
                }
                EventBusHelper.getInstance().post(new TextHolder("" + this.context.getString(StringRes.str_recording_failed_please_re_record)));
            }

        }
    }

    public void stopRecording() {
        if (!this.stopped) {
            this.finishRecording(false);
        }
    }

    /**
     * autoFinished is true when the countdown ends the recording and false when stopRecording
     * does.
     */
    public void finishRecording(boolean autoFinished) {
        synchronized (this.recording) {
            if (!this.recording.booleanValue()) {
                return;
            }

            try {
                this.timer.cancel();
                if (this.recorder != null) {
                    this.recorder.stop();
                    // For example, 2900 ms gives 2 seconds, so the file is deleted, the duration
                    // becomes 0 and a too-short message is posted instead of the event.
                    this.elapsedSeconds = (int) Math.abs((System.currentTimeMillis() - this.startTime) / 1000L);
                    this.recorder.release();
                    this.recorder = null;
                }

                this.discardShortFile();
                RecordFinishedEvent event = new RecordFinishedEvent(this.outputPath.toString().trim(), this.recordName, this.getRecordedSeconds(), autoFinished);
                if (event.duration == 0) {
                    EventBusHelper.getInstance().post(new TextHolder("" + this.context.getString(StringRes.str_talking_is_too_short)));
                } else {
                    EventBusHelper.getInstance().post(event);
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }

            // Cleared even when stopping threw, so a later finish call returns early.
            this.recording = Boolean.valueOf(false);
        }
    }

    private String getCountdownText(int seconds) {

        // The countdown text is the str_residue text, then the number, then the str_second text.
        return this.context.getString(StringRes.str_residue) + seconds + context.getString(StringRes.str_second);
    }


    /**
     * Runs on the Timer thread every 50 ms, from the moment of construction until the timer is
     * cancelled.
     */
    private class RecordTimerTask extends TimerTask {
        private RecordTimerTask() {
            elapsedSeconds = 0;
            startTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            try {
                int remaining = VoiceRecorder.this.getRemainingSeconds();
                // A countdown message is posted on every tick in the final window, not once per
                // second.
                if (remaining > 0) {
                    EventBusHelper.getInstance().post(new TextHolder(VoiceRecorder.this.getCountdownText(remaining)));
                    // With a 30000 ms limit, a value of 1 means 28001 to 29000 ms have elapsed, so
                    // the countdown ends the recording before the recorder's own limit.
                    if (remaining == 1) {
                        VoiceRecorder.this.finishRecording(true);
                    }
                }

                // The volume level is posted on every tick, whether or not a countdown is running.
                int volume = VoiceRecorder.this.getVolumeLevel();
                EventBusHelper.getInstance().post(new IntHolder(volume));
            } catch (Exception e) {
                AppLogger.logException(e);
            }

        }
    }
}
