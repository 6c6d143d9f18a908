package com.brividor.realcall;

import android.os.Bundle;
import android.view.View;

import com.brividor.ViewResourceIds;

/**
 * Screen for a voice call (a VideoConfig of type 2). It runs the same call as
 * VideoChatActivityBase: ringing with a timeout, joining the RTC channel, the billed per-second
 * clock that also feeds the floating badge, and the hang-up requests. Call screens are told apart
 * by this type, for the status bar colour and the push suppression. Minimizing moves the call to
 * the floating window of ChatFloatTool, whose tap brings this (single) screen back.
 */
public class VoiceChatActivityBase extends VideoChatActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View minimize = findViewById(ViewResourceIds.iv_voice_minimize);
        minimize.setVisibility(View.VISIBLE);
        minimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatFloatTool.getInstance().applyOrShowFloatWindow(VoiceChatActivityBase.this, new ChatFloatTool.OnMoveTaskToBackListen() {
                    @Override
                    public void onToBack(boolean toBack) {
                        moveTaskToBack(toBack);
                    }
                });
            }
        });
    }
}
