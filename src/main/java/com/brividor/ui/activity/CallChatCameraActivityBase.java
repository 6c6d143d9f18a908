/*
 * Shows an outgoing video-call screen that previews the local camera while a 25-second countdown
 * runs and a ring sound loops. onCreate reads the callee from the intent, asks the server for the
 * current user's payment flag, builds the views and starts the timer. Partway through, the timer
 * either closes the screen (paid) or shows a waiting text and a pay dialog (unpaid). Each exit the
 * code triggers goes through finishActivity, which uses isPay and isSendMsg to decide whether to
 * broadcast a local cancelled message and whether to send a cancel request. The single camera
 * field is shared by the toggle, switch, pause/resume and destroy paths, and each path that drops
 * it stops and releases it first.
 */
package com.brividor.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brividor.ColorRes;
import com.brividor.DimenRes;
import com.brividor.DrawableIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.accountdb.MessageDbManager;
import com.brividor.baseBaseUi.base.callback.MediaPlayerListener;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.util.image.ImageDisplayHelper;
import com.brividor.image.loader.ImageLoader;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.MessageBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.request.CancelVideoRequest;
import com.brividor.model.request.IsPayRequest;
import com.brividor.model.response.IsPayResponse;
import com.brividor.network.ApiClient;
import com.brividor.ui.BaseMediaPlayerActivity;
import com.brividor.widget.dialog.VideoWaitDialog;
import com.brividor.widget.viewflow.CameraView;

import java.io.IOException;

/**
 * Acts as its own sound listener (MediaPlayerListener) and its own network callback
 * (HttpCallback), so onCompletion, onError and onSuccess below are driven by the base player and
 * ApiClient.
 */
public class CallChatCameraActivityBase extends BaseMediaPlayerActivity implements MediaPlayerListener, HttpCallback {

    private static final int FRONT = 1;//前置摄像头标记
    private static final int BACK = 2;//后置摄像头标记
    /**
     * Set by openCamera to the side that was requested, even when no camera on that side exists;
     * changeCamera and onResume read it to pick the next side.
     */
    private int currentCameraType = -1;//当期打开的摄像头标记
    private Camera camera;
    private CameraView cameraView;

    private UserBaseBean userBase;
    private ImageView userHeadPhoto;
    private TextView tv_des;
    private TextView tv_nickName;
    private TextView tv_camera_close;
    private TextView tv_camera_change;

    private Bitmap defaultBitmap;
    private int userImgWh;

    private CountDownTimer countDownTimer;
    /**
     * When true, finishActivity also sends a cancel request for the callee; each exit path sets it
     * first (user close and dialog cancel set true, timeout, pay and missing callee set false).
     */
    private boolean isSendMsg=true;

    /**
     * Stays false until the isPay response arrives, so ticks that run before the reply treat the
     * user as unpaid.
     */
    private boolean isPay=false;

    /**
     * Remembers across onPause/onResume whether a camera was open, because onPause always closes
     * it.
     */
    private boolean cameraWasOn=false;

    @Override
    protected void onCreate(Bundle bundle) {
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must run before any content is set, so it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        setContentView(LayoutRes.activity_call_chat_camera);
        defaultBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.user_icon_default);
        userImgWh = (int) TrinkApplication.getInstance().getResources().getDimension(DimenRes.call_chat_camera_w);

        // The payment query is asynchronous and its result only lands in isPay later via
        // onSuccess; initView is called right after and already starts the countdown.
        checkIsPay();
        initView();

        setPlaySoundListener(this);
        Intent intent=getIntent();
        // The callee must arrive as a serializable UserBaseBean under "userBase_key"; anything
        // else leaves userBase null and closes the screen.
        if(intent!=null&&intent.hasExtra("userBase_key")&&intent.getSerializableExtra("userBase_key")!=null&&
                intent.getSerializableExtra("userBase_key") instanceof UserBaseBean){
            userBase= (UserBaseBean) getIntent().getSerializableExtra("userBase_key");
        }

        if (userBase != null) {
            bindUserInfo();
            try {
                // openCamera returns null when no front camera exists, and Camera.open can throw;
                // either way the exception is only printed and cameraView receives whatever camera
                // holds.
                camera = openCamera(FRONT);
                camera.setDisplayOrientation(90);
            } catch (Exception e) {
                e.printStackTrace();
            }
            cameraView = (CameraView) findViewById(ViewResourceIds.cameraview);
            cameraView.setCamera(camera);
        }else {
            // Without a callee there is nothing to cancel on the server, so the cancel request is
            // suppressed; sendVideoCancelMsg also returns early because userBase is null.
            isSendMsg=false;
            finishActivity();
        }
    }

    private void bindUserInfo() {
        ImageBean imageBean=userBase.getImage();
        if(imageBean!=null&&!TextUtils.isEmpty(imageBean.getThumbnailUrl())){
            String photoUrl=imageBean.getThumbnailUrl();
            // The thumbnail is loaded only for http(s) URLs; the URL is stored as the view's tag
            // before the loader's listener is created, and the default bitmap is passed for both
            // of the listener's image arguments.
            if (photoUrl.startsWith("http") && !StringUtils.isEmpty(photoUrl)) {
                userHeadPhoto.setTag(photoUrl);
                ImageLoader imageLoader = TrinkApplication.getInstance().getImageDataHelper();
                ImageLoader.ImageLoadListener listener = ImageDisplayHelper.createListener(userHeadPhoto, defaultBitmap, defaultBitmap);
                imageLoader.loadImage(photoUrl, listener, userImgWh, userImgWh, true);
            }
        }

        String nickName=userBase.getNickName();
        if(!TextUtils.isEmpty(nickName)){
            tv_nickName.setText(nickName);
        }
    }

    /**
     * Switches between front and back by releasing the current camera and opening the other side;
     * does nothing while the camera is off (camera null).
     */
    private void changeCamera(){
        try {

            if(camera==null){
                return;
            }
            // The old camera must be stopped and released before the other one can be opened.
            camera.stopPreview();//停掉原来摄像头的预览
            camera.release();//释放资源
            camera=null;
            // currentCameraType still names the side just released, so FRONT opens BACK and BACK
            // opens FRONT; openCamera then updates currentCameraType to the new side.
            if(currentCameraType==FRONT){
                camera=openCamera(BACK);
                camera.setDisplayOrientation(90);
            }else if(currentCameraType==BACK){
                camera=openCamera(FRONT);
                camera.setDisplayOrientation(90);
            }

            // The new camera is bound to the existing surface here because cameraView.setCamera is
            // not called on this path.
            camera.setPreviewDisplay(cameraView.getHolder());//通过surfaceview显示取景画面
            camera.startPreview();//开始预览
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        userHeadPhoto= (ImageView) findViewById(ViewResourceIds.iv_call_camera_image);
        ImageView iv_finish= (ImageView) findViewById(ViewResourceIds.iv_call_camera_finish);
        tv_nickName= (TextView) findViewById(ViewResourceIds.tv_call_camera_name);
        tv_des= (TextView) findViewById(ViewResourceIds.tv_call_camera_desc);
        tv_camera_close= (TextView) findViewById(ViewResourceIds.tv_call_camera_close);
        tv_camera_change= (TextView) findViewById(ViewResourceIds.tv_call_camera_change);

        // The label flips with the camera state: while a camera is open the button turns it off
        // and offers "turn on", otherwise it opens the front camera and offers "turn off".
        tv_camera_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(camera!=null){
                    closeCameraView();
                    tv_camera_close.setText(""+getString(StringRes.str_turn_on_camera));
                }else {
                    openCameraView();
                    tv_camera_close.setText(""+getString(StringRes.str_turn_off_camera));
                }
            }
        });

        tv_camera_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCamera();
            }
        });

        // The close button is the only user-driven exit on this screen, since the back key is
        // consumed in onKeyDown.
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSendMsg=true;
                finishActivity();
            }
        });

        // A random offset shifts when the waiting text and the pay step occur within the 25-second
        // countdown.
        int randomInt=AppUtils.randomInt(6,10);
        AppLogger.infoWithTag("Test","randomInt： "+randomInt);

        /**
         * 倒计时总时间：25秒
         * 剩余 25-randomInt 秒时：未付费则显示 等待接听 的UI效果
         * 剩余 23-randomInt 秒时：已付费则关闭当前页面，未付费则弹出付费对话框
         */
        countDownTimer=new CountDownTimer(25*1000,1*1000) {
            // Each flag makes its step fire at most once, because onTick keeps running every
            // second after a threshold is crossed.
            private boolean waitShown=false;
            private boolean payShown=false;

            @Override
            public void onTick(long l) {
                // Converts the milliseconds left into whole seconds, e.g. 16800 ms gives 16.
                int time=Integer.parseInt(String.valueOf(l/1000));
                AppLogger.infoWithTag("Test","剩余： "+time+" 秒");
                // Example with randomInt 8: the waiting step fires on the first tick at or below
                // 17 seconds left, and the pay step on the first later tick at or below 15; the
                // else-if means both never fire on the same tick.
                if(!waitShown&&time<=25-randomInt){
                    waitShown=true;
                    //显示 等待接听 的UI效果
                    if(!isPay)
                    testVideoChat();

                }else  if(!payShown&&time<=23-randomInt){
                    // A paid user is not shown the dialog: the screen closes with a "call back
                    // later" toast and no cancel request is sent.
                    payShown=true;
                    if(isPay) {
                        isSendMsg=false;
                        finishActivity();
                        AppUtils.showToast("" + getString(StringRes.str_please_call_back_later));
                    }else {
                        // For an unpaid user the dialog decides the exit: cancel closes and sends
                        // the cancel request, pay opens the purchase screen without closing this
                        // one.
                        VideoWaitDialog dialog = new VideoWaitDialog(new VideoWaitDialog.VideoWaitListener() {
                            @Override
                            public void onClickCancel() {
                                isSendMsg = true;
                                finishActivity();
                            }

                            @Override
                            public void onClickPay() {
                                isSendMsg = false;
                                jumpBuyService(0, 3);
                            }
                        });
                        dialog.show(getSupportFragmentManager(), "videoWaitDialog");

                        testVideoChat();
                    }

                }
            }

            @Override
            public void onFinish() {
                // Reached only if no earlier exit cancelled the timer; the hang-up toast is shown
                // only to unpaid users.
                isSendMsg=false;
                finishActivity();
                if(!isPay){
                    AppUtils.showToast(""+getString(StringRes.str_other_party_has_hung_up));}
            }
        };
        countDownTimer.start();
    }

    /**
     * Only changes the status text and colour; it does not touch the camera or the timer.
     */
    private void testVideoChat(){
        //显示 等待接听 的UI效果
        tv_des.setText(""+getString(StringRes.str_accepted_and_waiting));
        tv_des.setTextColor(getResources().getColor(ColorRes.color_5dbe6d));
    }

    /**
     * Hides the preview before releasing, and sets camera to null so the toggle and onPause can
     * tell the camera is off.
     */
    public void closeCameraView(){
        if (camera != null) {
            cameraView.setVisibility(View.INVISIBLE);
            camera.stopPreview();//停掉原来摄像头的预览
            camera.release();//释放资源
            camera=null;
        }
    }

    /**
     * Opens the front camera, then sets currentCameraType to BACK so that changeCamera releases it
     * and reopens FRONT, this time binding the preview surface and starting the preview
     * explicitly.
     */
    private void openCameraView(){
        showCamera(FRONT);
        currentCameraType=BACK;
        changeCamera();
    }

    /**
     * Opens the camera on the given side and hands it to the CameraView, which shows its preview.
     */
    private void showCamera(int type){
        try {
            camera = openCamera(type);
            camera.setDisplayOrientation(90);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cameraView.setCamera(camera);
        cameraView.setVisibility(View.VISIBLE);
    }

    /**
     * Shared exit: removes the timer so no further ticks or onFinish run, optionally notifies
     * locally and remotely, then finishes the activity.
     */
    private void finishActivity(){
        // The local cancelled-message broadcast is skipped for paid users.
        if(!isPay){
            sendVideoCancelMsg();
        }
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }

        // The cancel request needs the callee's id, so it also requires userBase.
        if(userBase!=null&&isSendMsg){
            ApiClient.getInstance().cancelVideoReply(new CancelVideoRequest(userBase.getId(),"1"));
        }
        finish();
    }

    private void checkIsPay() {
        if(TrinkApplication.getInstance().getCurrentUser()!=null){
            // Sends the logged-in user's id; with no logged-in user nothing is sent and isPay
            // stays false.
            IsPayRequest voiceMsgRequest=new IsPayRequest(TrinkApplication.getInstance().getCurrentUser().getId(),0);
            ApiClient.getInstance().isPay(voiceMsgRequest, IsPayResponse.class,this);
        }
    }

    @Override
    public void onSuccess(String path, Object data) {
        // Only the payment-check path is handled; the payment flag is true only when
        // getIsMsgPayment() is exactly 1.
        if("/headsetuser/headsetisPay".equals(path)){
            if(data!=null&&data instanceof IsPayResponse){
                IsPayResponse response=(IsPayResponse)data;
                if(response!=null){
                    if(response.getIsMsgPayment()==1){
                        isPay=true;
                    }else {
                        isPay=false;
                    }
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
        if (camera != null) {
            camera.stopPreview();//停掉原来摄像头的预览
            camera.release();//释放资源
            camera=null;
        }
        // Calls the inherited release() after the timer and camera are cleaned up.
        release();
    }
    @Override
    public void onResponeStart(String s) {

    }
    @Override
    public void onLoading(String path, long count, long current) {
    }

    @Override
    public void onFailure(String path, Throwable error, int code, String msg) {
    }

    @Override
    public void rebackDefaultStatus() {
    }
    @Override
    public void onPause() {
        super.onPause();
        release();
        // The camera state is captured before closeCameraView clears it, so onResume can reopen
        // the same side.
        cameraWasOn=camera!=null;
        closeCameraView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reopening so a later resume does not reopen a camera the user
        // has turned off.
        if(cameraWasOn){
            cameraWasOn=false;
            showCamera(currentCameraType);
        }
        // Any running playback is stopped before the ring sound is started again from the app's
        // assets on every resume.
        if (isPlaying()) {
            stop();
        }
        String url = "file:///android_asset/live_call_sound.mp3";
        play(url);
    }

    /**
     * Restarts playback when it completes, so the ring repeats for as long as the screen is open.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        reStart();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        release();
        return false;
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Returns an opened camera for the requested side, or null when the device has none on that
     * side.
     */
    private Camera openCamera(int type) {
        int frontIndex = -1;
        int backIndex = -1;
        int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Scans every camera; if a device has several cameras facing the same way, the last index
        // found for that side is used.
        for (int cameraIndex = 0; cameraIndex < cameraCount; cameraIndex++) {
            Camera.getCameraInfo(cameraIndex, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontIndex = cameraIndex;
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backIndex = cameraIndex;
            }
        }
        // currentCameraType is updated before the open, so it changes even when null is returned
        // or Camera.open throws.
        currentCameraType = type;
        if (type == FRONT && frontIndex != -1) {
            return Camera.open(frontIndex);
        } else if (type == BACK && backIndex != -1) {
            return Camera.open(backIndex);
        }
        return null;
    }

    /**
     * Consumes the back key so the call screen can only be left through the close button, the
     * dialog or the timer.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a cancelled message for the callee through MessageDbManager and broadcasts it under a
     * fixed action string with the key "tempMessage"; does nothing without a callee.
     */
    private void sendVideoCancelMsg(){
        String userId="";
        if(userBase!=null){
            userId=userBase.getId();
        }else {
            return;
        }
        MessageBean messageBean = MessageDbManager.getInstance().createCanceledMessage(userId);
        Intent intent = new Intent("com.trinkulite.CANCEL_VIDEO_MSG");
        intent.putExtra("tempMessage", messageBean);
        sendBroadcast(intent);
    }
}
