/*
 * A full-screen call screen that follows a call through the JC call wrapper: it shows the caller
 * name from the intent, lets the user answer or hang up, and reacts to CALL_UI events from
 * EventBus. Each event re-reads the active call. With no call left the screen closes; otherwise
 * the buttons, a once-per-second call-info timer and the local and remote video views are brought
 * in line with the call's state. The video canvases and the timer flag are shared state that
 * updateUI, close, removeCanvas and onDestroy all touch. Camera and microphone permissions are
 * requested on start, and a refusal ends the process.
 */
package com.drameria.an.xing.watch.video;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.video.JCWrapper.JCCallUtils;
import com.drameria.an.xing.watch.video.JCWrapper.JCEvent.JCEvent;
import com.drameria.an.xing.watch.video.JCWrapper.JCManager;
import com.juphoon.cloud.JCCall;
import com.juphoon.cloud.JCCallItem;
import com.juphoon.cloud.JCMediaDeviceVideoCanvas;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JCCallActivity extends Activity implements View.OnClickListener {
    private TextView tvJCName, tvJCWait;
    private ImageView btnAnser, btnRejectr;
    private RelativeLayout mContentView;
    /**
     * Static, so every instance of this screen posts on the same main-thread handler; the timer
     * must be removed when the screen goes away.
     */
    private static Handler mTimeUpdateHandler = new Handler();
    private JCMediaDeviceVideoCanvas mLocalCanvas;
    private JCMediaDeviceVideoCanvas mRemoteCanvas;
    private boolean mTimeStart = false;
    /**
     * Refreshes the call-info text, then reposts itself so it repeats every second until
     * stopCallInfoTimer removes it.
     */
    private Runnable mTimeUpdateRunnable = new Runnable() {

        @Override
        public void run() {
            updateTime();
            mTimeUpdateHandler.postDelayed(this, 1000);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_call);
        // Permission is only requested here; setup goes on without waiting for the answer.
        requestPermission();

        initView();
        // Registered after the views exist, because the sticky subscription may deliver the latest
        // CALL_UI event right away.
        EventBus.getDefault().register(this);

    }

    private void initView() {
        mContentView = findViewById(R.id.content);
        tvJCName = findViewById(R.id.tv_jc_name);
        tvJCWait = findViewById(R.id.tv_jc_wait);
        btnAnser = findViewById(R.id.iv_answer);
        btnRejectr = findViewById(R.id.iv_intercupt);

        btnAnser.setOnClickListener(this);
        btnRejectr.setOnClickListener(this);
        mContentView.setOnClickListener(this);

        if (getIntent().getStringExtra("nickName") != null) {
            tvJCName.setText(getIntent().getStringExtra("nickName"));
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Sticky and on the main thread, so an event posted before this screen opened is still
     * handled, and views can be touched directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(JCEvent event) {
        switch (event.getEventType()) {
            case CALL_UI:
                updateUI(event.getmReason());
                break;
            default:
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void updateUI(int reason) {
        // No call items left means the call has ended. Reason 0 is shown as the other side hanging
        // up, and reason 10 as the other side being offline after a 2-second delay. Any other
        // reason closes the screen at once.
        if (JCManager.getInstance().call.getCallItems().size() == 0) {
            Log.e("JC", "1");
            if (reason == 0) {
                Toast.makeText(this, "对方已挂断", Toast.LENGTH_SHORT).show();
                close();
            } else if (reason == 10) {
                mTimeUpdateHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(JCCallActivity.this, "对方不在线", Toast.LENGTH_SHORT).show();
                        close();
                    }
                }, 2000);
            } else {
                close();
            }
        } else {
            Log.e("JC", "2");
            JCCallItem item = JCCallUtils.getActiveCall();
            // 状态 3：通话中
            if (item.getState() == JCCall.STATE_TALKING) {
                Log.e("JC", "3");
                // Before talking, the info text is refreshed just once per event; once talking,
                // the timer takes over the refresh.
                startCallInfoTimer();
                btnAnser.setVisibility(View.GONE);
                //接听成功关闭铃声
                AudioPlayerUtil.getInstance().stop();
            } else {
                Log.e("JC", "4");
                updateTime();
            }
            // Both buttons are shown only for an incoming call that is still pending. In every
            // other state the answer button is hidden, while the hang-up button keeps whatever
            // visibility it had.
            boolean incomingRinging = ((item.getDirection() == JCCall.DIRECTION_IN) && (item.getState() == JCCall.STATE_PENDING));
            if (incomingRinging) {
                Log.e("JC", "5");
                btnAnser.setVisibility(View.VISIBLE);
                btnRejectr.setVisibility(View.VISIBLE);
            } else {
                Log.e("JC", "6");
                btnAnser.setVisibility(View.GONE);
            }

            // Video calls get their views synced, and audio calls have any leftover video views
            // removed.
            if (item.getVideo()) {
                Log.e("JC", "7");
                dealCanvas(item);
            } else {
                Log.e("JC", "7");
                removeCanvas();
            }
        }

    }


    /**
     * Stops the timer, drops the video views, turns off the camera if it is open, and finishes the
     * activity. It does not end the call itself.
     */
    public void close() {
        stopCallInfoTimer();
        removeCanvas();
        if (JCManager.getInstance().mediaDevice.isCameraOpen()) {
            JCManager.getInstance().mediaDevice.stopCamera();
        }
        finish();
    }

    private void updateTime() {
        JCCallItem item = JCCallUtils.getActiveCall();
        if (item != null) {
            tvJCWait.setText(JCCallUtils.genCallInfo(item));
        }
    }


    /**
     * mTimeStart keeps repeated talking events from posting the runnable a second time.
     */
    private void startCallInfoTimer() {
        if (!mTimeStart) {
            mTimeUpdateHandler.postDelayed(mTimeUpdateRunnable, 1000);
            mTimeStart = true;
        }
    }

    private void stopCallInfoTimer() {
        if (mTimeStart) {
            mTimeUpdateHandler.removeCallbacks(mTimeUpdateRunnable);
            mTimeStart = false;
        }
    }

    /**
     * Compares the current canvases with what the call is sending. The local preview is started or
     * stopped to follow getUploadVideoStreamSelf, and the remote view follows
     * getUploadVideoStreamOther, but only while talking. changed records whether either canvas was
     * created or dropped, and the layout is rebuilt only then.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void dealCanvas(JCCallItem item) {
        boolean changed = false;
        if (mLocalCanvas == null && item.getUploadVideoStreamSelf()) {

            mLocalCanvas = JCManager.getInstance().mediaDevice.startCameraVideo(0);
            if (mLocalCanvas == null) {
            } else {
                mLocalCanvas.getVideoView().setZOrderMediaOverlay(true);
                //设置id
                mLocalCanvas.getVideoView().setId(View.generateViewId());
                changed = true;

            }
        } else if (mLocalCanvas != null && !item.getUploadVideoStreamSelf()) {
            JCManager.getInstance().mediaDevice.stopVideo(mLocalCanvas);
            mContentView.removeView(mLocalCanvas.getVideoView());
            mLocalCanvas = null;
            changed = true;
        }



        if (item.getState() == JCCall.STATE_TALKING) {
            if (mRemoteCanvas == null && item.getUploadVideoStreamOther()) {
                mRemoteCanvas = JCManager.getInstance().mediaDevice.startVideo(item.getRenderId(), 0);

                //设置id
                mRemoteCanvas.getVideoView().setId(View.generateViewId());
                changed = true;
            } else if (mRemoteCanvas != null && !item.getUploadVideoStreamOther()) {
                JCManager.getInstance().mediaDevice.stopVideo(mRemoteCanvas);
                mContentView.removeView(mRemoteCanvas.getVideoView());
                mRemoteCanvas = null;
                changed = true;
            }
        }


        if (!changed) {
            return;
        }

        // With both views present, remote goes to index 0 with no explicit layout params, and
        // local goes on top at index 1, sized to a third of the container; for example, a 720×1280
        // container gives a 240×426 preview. Views are removed first because addView throws for a
        // view that already has a parent.
        if (mLocalCanvas != null && mRemoteCanvas != null) {
            mContentView.removeView(mLocalCanvas.getVideoView());
            mContentView.removeView(mRemoteCanvas.getVideoView());

            mContentView.addView(mRemoteCanvas.getVideoView(), 0);
            mContentView.addView(mLocalCanvas.getVideoView(), 1, new RelativeLayout.LayoutParams(mContentView.getWidth() / 3, mContentView.getHeight() / 3));
        } else if (mLocalCanvas == null && mRemoteCanvas != null) {
            mContentView.removeView(mRemoteCanvas.getVideoView());
            mContentView.addView(mRemoteCanvas.getVideoView(), 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        } else if (mLocalCanvas != null) {
            // Only the local preview, as while ringing, fills the container.
            mContentView.removeView(mLocalCanvas.getVideoView());
            mContentView.addView(mLocalCanvas.getVideoView(), 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }


    @Override
    public void onClick(View v) {
        // Answering uses video only when the call is a video call, and the screen just finishes if
        // the call is already gone. The hang-up button ends the active call with reason 0.
        switch (v.getId()) {
            case R.id.iv_answer:
                if (JCCallUtils.getActiveCall() == null) {
                    finish();
                    return;
                }
                boolean video = JCCallUtils.getActiveCall().getVideo();
                JCManager.getInstance().call.answer(JCCallUtils.getActiveCall(), video);
                break;
            case R.id.iv_intercupt:
                JCManager.getInstance().call.term(JCCallUtils.getActiveCall(), 0, null);
                break;

        }
    }

    /**
     * Views leave the layout and the fields are reset right away on the UI thread, while stopVideo
     * runs on a worker thread with the canvas it was given, so a canvas made meanwhile stays.
     */
    private void removeCanvas() {
        if (mLocalCanvas != null) {
            mContentView.removeView(mLocalCanvas.getVideoView());
            // Held in a final local because the field is cleared next and the worker thread must
            // still stop this canvas.
            final JCMediaDeviceVideoCanvas localCanvas = mLocalCanvas;
            mLocalCanvas = null;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    JCManager.getInstance().mediaDevice.stopVideo(localCanvas);
                }
            }).start();
        }
        if (mRemoteCanvas != null) {
            mContentView.removeView(mRemoteCanvas.getVideoView());
            final JCMediaDeviceVideoCanvas remoteCanvas = mRemoteCanvas;
            mRemoteCanvas = null;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    JCManager.getInstance().mediaDevice.stopVideo(remoteCanvas);
                }
            }).start();

        }
    }

    /**
     * On Android 6.0 and later, asks for microphone and camera together, with request code 1000,
     * if either one is missing. Earlier versions grant them at install.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission = (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
            hasPermission &= (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
            if (!hasPermission) {
                requestPermissions(new String[]{
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA
                }, 1000);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied permission ends the whole process with status 1. The request code is not
        // checked, so this applies to every permission result this screen receives.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                System.exit(1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The shared handler must not keep reposting the timer for a screen that is gone.
        stopCallInfoTimer();
        // Leaving the screen also hangs up the active call with reason 0, so backing out ends the
        // call as well.
        JCManager.getInstance().call.term(JCCallUtils.getActiveCall(), 0, null);
    }
}
