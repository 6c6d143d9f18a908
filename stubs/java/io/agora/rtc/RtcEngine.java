// Stand-in for the Agora video SDK 3.x (io.agora.rtc, not served): the engine is a device and a
// renderer here, so calls go through and return 0 (success) without capturing, sending or drawing
// any media. The channel itself is real: joining registers the local uid in the channel registry
// that stubs/server keeps for this stand-in (GET <serverHost>/rtc/join?channel=X&uid=N), and the
// engine's own thread then watches the channel (/rtc/members, twice a second) and tells the
// handler, as the real engine does from its thread, that the join worked (onJoinChannelSuccess),
// that a remote user came (onUserJoined, then onFirstRemoteVideoDecoded: its first frame arrives
// at once) or left (onUserOffline). leaveChannel deregisters (/rtc/leave). serverHost is the
// application's "serverHost" manifest meta-data. One engine per process, as in the SDK: a second
// create returns the first engine, which reports to the newest handler from then on.
package io.agora.rtc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class RtcEngine {
    private static final String TAG = "RtcEngine";
    private static RtcEngine instance;
    private volatile IRtcEngineEventHandler handler;
    private String serverHost;
    private volatile Thread channelThread;

    private RtcEngine(Context context) {
        try {
            serverHost = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("serverHost");
        } catch (Exception e) {
            Log.e(TAG, "no serverHost meta-data", e);
        }
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (instance == null) {
            instance = new RtcEngine(context);
        }
        instance.handler = handler;
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.leaveChannel();
        }
        instance = null;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int enableVideo() {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    /** uid 0 lets the engine pick the local uid. */
    public synchronized int joinChannel(String token, final String channelName, String optionalInfo, int optionalUid) {
        leaveChannel();
        final int uid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        channelThread = new Thread(new Runnable() {
            @Override
            public void run() {
                inChannel(channelName, uid);
            }
        }, "rtc-engine");
        channelThread.setDaemon(true);
        channelThread.start();
        return 0;
    }

    public synchronized int leaveChannel() {
        Thread thread = channelThread;
        channelThread = null;
        if (thread != null) {
            thread.interrupt();
        }
        return 0;
    }

    private void inChannel(String channel, int uid) {
        Set<String> remote = new HashSet<String>();
        try {
            http("join", channel, uid);
            handler.onJoinChannelSuccess(channel, uid, 0);
            while (channelThread == Thread.currentThread()) {
                JSONArray members = new JSONArray(http("members", channel, uid));
                Set<String> now = new HashSet<String>();
                for (int i = 0; i < members.length(); i++) {
                    String other = members.getString(i);
                    if (!other.equals(String.valueOf(uid))) {
                        now.add(other);
                        if (remote.add(other)) {
                            handler.onUserJoined(Integer.parseInt(other), 0);
                            handler.onFirstRemoteVideoDecoded(Integer.parseInt(other), 960, 720, 0);
                        }
                    }
                }
                for (String gone : new HashSet<String>(remote)) {
                    if (!now.contains(gone)) {
                        remote.remove(gone);
                        handler.onUserOffline(Integer.parseInt(gone), 0);
                    }
                }
                Thread.sleep(500);
            }
        } catch (InterruptedException e) {
            // left the channel
        } catch (Exception e) {
            Log.w(TAG, "channel " + channel + ": " + e);
        }
        try {
            http("leave", channel, uid);
        } catch (Exception e) {
            Log.w(TAG, "leaving channel " + channel + ": " + e);
        }
    }

    private String http(String op, String channel, int uid) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(serverHost + "/rtc/" + op + "?channel="
                + URLEncoder.encode(channel, "UTF-8") + "&uid=" + uid).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
