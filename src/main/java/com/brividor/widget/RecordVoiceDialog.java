package com.brividor.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.R;
import com.brividor.ViewResourceIds;
import com.brividor.event.IntHolder;
import com.brividor.event.TextHolder;
import com.brividor.util.EventBusHelper;
import com.brividor.util.voice.VoiceRecorder;

/**
 * Shown while a voice message is recorded. startRecord shows it and starts recording under the
 * given name; closing it stops the recording, which VoiceRecorder then reports with a
 * RecordFinishedEvent. The microphone brightens with the input volume, and the recorder's notices,
 * such as the seconds left, replace the hint.
 */
public class RecordVoiceDialog extends Dialog {
    private final ImageView microphone;
    private final TextView hint;

    public RecordVoiceDialog(Context context) {
        super(context, R.style.ChoiceDialogTheme);
        setContentView(R.layout.record_voice_dialog);
        setCanceledOnTouchOutside(false);
        microphone = findViewById(ViewResourceIds.microphone);
        hint = findViewById(ViewResourceIds.tv_voice_hint);
    }

    public void startRecord(String fileName) {
        hint.setText(R.string.dlg_record_voice_hint);
        show();
        VoiceRecorder.getInstance(getContext().getApplicationContext()).startRecording(fileName, true, 30 * 1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBusHelper.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        EventBusHelper.getInstance().unregister(this);
        // Does nothing when the recorder already finished by itself at the time limit.
        VoiceRecorder.getInstance(getContext().getApplicationContext()).stopRecording();
        super.onStop();
    }

    /**
     * Levels run from 0 to 19.
     */
    public void onEventMainThread(IntHolder volume) {
        microphone.setAlpha(0.3f + Math.min(volume.value, 19) * 0.7f / 19);
    }

    public void onEventMainThread(TextHolder notice) {
        hint.setText(notice.text);
    }
}
