package com.brividor.realcall;

/**
 * Screen for a voice call (a VideoConfig of type 2). It runs the same call as
 * VideoChatActivityBase: ringing with a timeout, joining the RTC channel, the billed per-second
 * clock that also feeds the floating badge, and the hang-up requests. Call screens are told apart
 * by this type, for the status bar colour and the push suppression.
 */
public class VoiceChatActivityBase extends VideoChatActivityBase {
}
