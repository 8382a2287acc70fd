// Stand-in for Juphoon Cloud's com.juphoon.cloud.JCCallItem: one call, incoming
// (JCCall.DIRECTION_IN) or outgoing (JCCall.DIRECTION_OUT), in a JCCall.STATE_* state.
package com.juphoon.cloud;

public class JCCallItem {
    private final String mUserId;
    private final String mDisplayName;
    private final int mDirection;
    private final boolean mVideo;
    int mState = JCCall.STATE_PENDING;
    boolean mUploadVideoStreamSelf;
    boolean mUploadVideoStreamOther;
    long mTalkingBeginTime;

    JCCallItem(String userId, String displayName, int direction, boolean video) {
        mUserId = userId;
        mDisplayName = displayName;
        mDirection = direction;
        mVideo = video;
    }

    /** The other party's user id. */
    public String getUserId() {
        return mUserId;
    }

    /** The other party's name: the caller's for an incoming call, the user id for an outgoing one. */
    public String getDisplayName() {
        return mDisplayName;
    }

    public int getDirection() {
        return mDirection;
    }

    public int getState() {
        return mState;
    }

    public boolean getVideo() {
        return mVideo;
    }

    /** True until the call ends (there is no call holding here). */
    public boolean getActive() {
        return mState < JCCall.STATE_OK;
    }

    public boolean getUploadVideoStreamSelf() {
        return mUploadVideoStreamSelf;
    }

    public boolean getUploadVideoStreamOther() {
        return mUploadVideoStreamOther;
    }

    /** The id of the other party's video for JCMediaDevice.startVideo: their user id. */
    public String getRenderId() {
        return mUserId;
    }

    /** When the call was answered, in seconds since 1970; 0 before. */
    public long getTalkingBeginTime() {
        return mTalkingBeginTime;
    }
}
