// Stand-in for Juphoon Cloud's com.juphoon.cloud.JCCall, the calls. The call cloud can't be
// reached: call() places an outgoing call item that stays pending (no one answers), and a call
// from another party comes in through the stand-in's own hook receiveCall(userId, displayName,
// video), which adds an incoming pending item and reports onCallItemAdd as the SDK does when the
// cloud signals a call. answer() moves an item to STATE_TALKING, term() ends and removes it.
// Callbacks run on the main thread.
package com.juphoon.cloud;

import java.util.ArrayList;
import java.util.List;

public class JCCall {
    public static final int DIRECTION_IN = 0;
    public static final int DIRECTION_OUT = 1;
    public static final int STATE_PENDING = 1;
    public static final int STATE_TALKING = 3;
    public static final int STATE_OK = 4;

    private final JCClient mClient;
    private final JCCallCallback mCallback;
    private final List<JCCallItem> mCallItems = new ArrayList<>();

    private JCCall(JCClient client, JCCallCallback callback) {
        mClient = client;
        mCallback = callback;
    }

    public static JCCall create(JCClient client, JCMediaDevice mediaDevice, JCCallCallback callback) {
        return new JCCall(client, callback);
    }

    /** False unless the client is logged in. The extra parameter goes to the callee untouched. */
    public boolean call(String userId, boolean video, String extraParam) {
        if (mClient.getState() != JCClient.STATE_LOGINED) {
            return false;
        }
        JCCallItem item = new JCCallItem(userId, userId, DIRECTION_OUT, video);
        item.mUploadVideoStreamSelf = video;
        add(item);
        return true;
    }

    /** The stand-in's own: another party calls this client. */
    public JCCallItem receiveCall(String userId, String displayName, boolean video) {
        JCCallItem item = new JCCallItem(userId, displayName, DIRECTION_IN, video);
        add(item);
        return item;
    }

    private void add(JCCallItem item) {
        mCallItems.add(item);
        JCClient.post(() -> mCallback.onCallItemAdd(item));
    }

    public List<JCCallItem> getCallItems() {
        return new ArrayList<>(mCallItems);
    }

    /** For an incoming pending call; the other party's video flows if it is a video call. */
    public boolean answer(JCCallItem item, boolean video) {
        if (item == null || !mCallItems.contains(item) || item.getDirection() != DIRECTION_IN
                || item.mState != STATE_PENDING) {
            return false;
        }
        item.mState = STATE_TALKING;
        item.mTalkingBeginTime = System.currentTimeMillis() / 1000;
        item.mUploadVideoStreamSelf = video;
        item.mUploadVideoStreamOther = item.getVideo();
        JCClient.post(() -> mCallback.onCallItemUpdate(item));
        return true;
    }

    public boolean term(JCCallItem item, int reason, String description) {
        if (item == null || !mCallItems.remove(item)) {
            return false;
        }
        item.mState = STATE_OK;
        item.mUploadVideoStreamSelf = false;
        item.mUploadVideoStreamOther = false;
        JCClient.post(() -> mCallback.onCallItemRemove(item, reason, description));
        return true;
    }
}
