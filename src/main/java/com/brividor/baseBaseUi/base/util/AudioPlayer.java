/*
 * Plays one audio source at a time through a single MediaPlayer. play sends http sources to a
 * DownloadRequest that saves the file into audioDir, then plays the returned path, or the original
 * URL if the download fails. Other sources, including android_asset paths, play directly.
 * Preparation runs on a new thread. The listener's completion, error and reset callbacks are
 * posted through a Handler created on the thread that first calls playInBackground. stop and
 * release cancel any pending download, and a new http play replaces it.
 */
package com.brividor.baseBaseUi.base.util;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;

import com.brividor.baseBaseUi.base.BaseApplication;
import com.brividor.baseBaseUi.base.callback.MediaPlayerListener;
import com.brividor.baseBaseUi.base.util.file.FileNameUtils;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.network.core.HttpCallbacks;
import com.brividor.network.core.NetworkError;
import com.brividor.net.http.download.DownloadRequest;

import java.io.IOException;

/**
 * 音频播放器
 */
public class AudioPlayer {
    /**
     * Set by play and replaced by the downloaded file path after a successful download. When it is
     * empty or null, prepareAndPlay and resume do nothing.
     */
    protected String source;
    protected final String audioDir  = FileNameUtils.getAppDir(BaseApplication.getInstance()).getAbsolutePath() + "/audio/";
    private MediaPlayer mediaPlayer;
    /**
     * Created on first use by playInBackground with the calling thread's Looper, so that first
     * call must come from a thread that has one, such as the main thread. Every listener callback
     * is posted to it.
     */
    private Handler handler = null;
    private MediaPlayerListener listener;
    /**
     * This field and duration are refreshed by the polling loops while the player is playing.
     */
    private int currentPosition;
    private int duration;
    protected DownloadRequest request;

    public AudioPlayer() {
        this.mediaPlayer = new MediaPlayer();
    }

    /**
     * Runs on a worker thread and needs handler to be set already, which playInBackground
     * guarantees before it starts that thread.
     */
    private void prepareAndPlay(){

        if(StringUtils.isEmpty(this.source)){
            return ;
        }

        try{
            // reset returns the player to the idle state so setDataSource can be called again
            // after an earlier play. If reset throws, a new player replaces the old one.
            this.mediaPlayer.reset();
        }
        catch(Exception e){
            this.mediaPlayer = new MediaPlayer();
            e.printStackTrace();
        }

        try{
            // Any source containing "android_asset" is treated as a bundled asset and opened
            // through the AssetManager, using the path FileNameUtils extracts from it.
            if(source.indexOf("android_asset") > -1){
                String name = FileNameUtils.getAssetPath(this.source);
                AssetFileDescriptor am = BaseApplication.getInstance().getAssets().openFd(name);
                try{
                    this.mediaPlayer.setDataSource(am.getFileDescriptor(), am.getStartOffset(), am.getLength());
                }
                finally{
                    // The descriptor may be closed as soon as setDataSource returns. Closing it in
                    // finally also covers the case where that call throws.
                    am.close();
                }
            }
            else{
                this.mediaPlayer.setDataSource(this.source);
            }

            // prepare blocks until the source is ready, including network buffering for a remote
            // URL, which is why this method runs off the calling thread.
            this.mediaPlayer.prepare();
            this.mediaPlayer.start();
            // Listeners are attached only after start. A failure before this point is handled by
            // the catch blocks below instead.
            this.mediaPlayer.setLooping(false);

            //播放完成
            this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mp) {
                    // Posted so the listener runs on the handler's thread rather than
                    // MediaPlayer's callback thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(listener != null){
                                listener.onCompletion(mp);
                            }
                        }
                    });
                }
            });

            //当网络视频加载信息的时候调用
            this.mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });

            //当缓冲区刷新的时候调用
            this.mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                }
            });

            this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(final MediaPlayer mp, final int what, final int extra) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(listener != null){
                                listener.onError(mp, what, extra);
                            }
                        }
                    });
                    // Returning false makes MediaPlayer also call the completion listener, so the
                    // listener can receive onError followed by onCompletion.
                    return false;
                }
            });
        }
        catch(IOException e){
            if (AppLogger.debugEnabled)
                e.printStackTrace();
            // When the source cannot be read, the listener is told to restore its default state,
            // and then the player is stopped and any download is cancelled.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(listener != null){
                        listener.rebackDefaultStatus();
                    }
                }
            });
            AudioPlayer.this.stop();
        }
        catch(IllegalStateException e){
            if (AppLogger.debugEnabled)
                e.printStackTrace();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(listener != null){
                        listener.rebackDefaultStatus();
                    }
                }
            });

            AudioPlayer.this.stop();
        }
    }

    /**
     * Releases the native player and cancels a pending download. mediaPlayer still refers to the
     * released player afterwards.
     */
    public void release() {
        if (this.mediaPlayer!=null)this.mediaPlayer.release();
        if (this.request != null) {
            this.request.cancel();
            this.request = null;
        }
    }

    /**
     *	在后台线程中准备并播放
     */
    protected void playInBackground(){
        if(this.handler == null){
            this.handler = new Handler();
        }

        new Thread(new Runnable(){
            public void run() {
                AudioPlayer.this.prepareAndPlay();

                // The loop repeats without any pause while playback continues. Any exception, such
                // as one thrown after stop or release, ends it silently.
                try{
                    // 播放期间持续记录进度
                    while(AudioPlayer.this.mediaPlayer != null && AudioPlayer.this.mediaPlayer.isPlaying()){
                        currentPosition = mediaPlayer.getCurrentPosition();
                        duration = mediaPlayer.getDuration();
                    }
                }
                catch(Exception e){
                }
            }
        }).start();
    }

    /**
     *	停止播放
     */
    public void stop(){
        try{
            if(this.mediaPlayer != null){
                // stop throws IllegalStateException in some states, such as idle. It is caught
                // here so the download below is still cancelled.
                this.mediaPlayer.stop();
            }
        }
        catch(IllegalStateException e){
            e.printStackTrace();
        }

        if (this.request != null) {
            this.request.cancel();
            this.request = null;
        }
    }

    /**
     *	暂停播放
     */
    public void pause(){
        // Pausing only while playing avoids the state error that pause raises in other states.
        if(this.mediaPlayer != null && this.mediaPlayer.isPlaying()){
            this.mediaPlayer.pause();
        }
    }

    /**
     *	继续播放
     */
    public void resume(){
        // Needs a source from an earlier play. start is called on a new thread, followed by the
        // same polling loop that playInBackground uses.
        if(StringUtils.isEmpty(this.source)){
            return;
        }

        new Thread(new Runnable(){
            public void run() {
                try{
                    if(AudioPlayer.this.mediaPlayer != null){
                        AudioPlayer.this.mediaPlayer.start();
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }

                try{
                    while(AudioPlayer.this.mediaPlayer != null && AudioPlayer.this.mediaPlayer.isPlaying()){
                        currentPosition = mediaPlayer.getCurrentPosition();
                        duration = mediaPlayer.getDuration();
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void setListener(MediaPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false when there is no player or when isPlaying throws.
     */
    public boolean isPlaying() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                return true;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Cancels any earlier download before starting a new one into audioDir.
     */
    protected void requestSource() {
        if (this.request != null) {
            this.request.cancel();
        }
        this.request = new DownloadRequest(BaseApplication.getInstance().getDataManager(), this.source, this.audioDir, new HttpCallbacks.ResponseCallback<String>() {
            @Override
            public void onResponse(String response) {
                // An empty response leaves source unchanged and plays nothing, and request stays
                // set until stop or release.
                if(!StringUtils.isEmpty(response)){
                    source = response;
                    playInBackground();
                    request = null;
                }
            }
        }, new HttpCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkError error) {
                // When the download fails, the original http source is played, so MediaPlayer
                // streams it directly.
                playInBackground();
                request = null;
            }
        });
    }

    /**
     *	播放
     */
    public void play(String source){
        this.source = source;

        if(StringUtils.isEmpty(this.source)){
            return;
        }

        // Example: a source written as " HTTPS..." still matches once it is trimmed and
        // lowercased, and "https" also starts with "http". A local file path plays at once. source
        // itself keeps the untrimmed value.
        if(this.source.trim().toLowerCase().startsWith("http")){
            this.requestSource();
        }
        else{
            this.playInBackground();
        }
    }
}
