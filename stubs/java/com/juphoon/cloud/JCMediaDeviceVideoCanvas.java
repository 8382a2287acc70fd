// Stand-in for Juphoon Cloud's com.juphoon.cloud.JCMediaDeviceVideoCanvas: the view a video
// stream renders into (here a plain SurfaceView; no video is rendered).
package com.juphoon.cloud;

import android.view.SurfaceView;

public class JCMediaDeviceVideoCanvas {
    private final SurfaceView mVideoView;

    JCMediaDeviceVideoCanvas(SurfaceView videoView) {
        mVideoView = videoView;
    }

    public SurfaceView getVideoView() {
        return mVideoView;
    }
}
