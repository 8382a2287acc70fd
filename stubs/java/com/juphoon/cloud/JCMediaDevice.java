// Stand-in for Juphoon Cloud's com.juphoon.cloud.JCMediaDevice: camera and video rendering. No
// camera is driven and no video is rendered here: the camera is an open/closed state, and each
// started video gets a canvas with an empty SurfaceView that the app lays out as it would a real
// one. The audio and video modes are kept as given.
package com.juphoon.cloud;

import android.view.SurfaceView;

public class JCMediaDevice {
    private final JCClient mClient;
    private boolean mCameraOpen;
    private int mAecMode;
    private int mVideoMode;

    private JCMediaDevice(JCClient client) {
        mClient = client;
    }

    public static JCMediaDevice create(JCClient client, JCMediaDeviceCallback callback) {
        return new JCMediaDevice(client);
    }

    public void setAecMode(int aecMode) {
        mAecMode = aecMode;
    }

    /** The parameter object is for the video encoder and is not used here. */
    public void setVideoMode(int videoMode, Object param) {
        mVideoMode = videoMode;
    }

    public boolean isCameraOpen() {
        return mCameraOpen;
    }

    public boolean stopCamera() {
        mCameraOpen = false;
        return true;
    }

    /** Opens the camera and gives the canvas of its own (local) video. */
    public JCMediaDeviceVideoCanvas startCameraVideo(int renderType) {
        mCameraOpen = true;
        return new JCMediaDeviceVideoCanvas(new SurfaceView(mClient.mContext));
    }

    /** The canvas of another party's video; the render id is JCCallItem.getRenderId(). */
    public JCMediaDeviceVideoCanvas startVideo(String renderId, int renderType) {
        return new JCMediaDeviceVideoCanvas(new SurfaceView(mClient.mContext));
    }

    /** Nothing renders into a canvas here, so there is nothing to stop. */
    public void stopVideo(JCMediaDeviceVideoCanvas canvas) {
    }
}
