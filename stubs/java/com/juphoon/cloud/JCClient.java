// Stand-in for Juphoon Cloud's com.juphoon.cloud.JCClient, the video-call client. The call cloud
// can't be reached here, so login needs no server: it moves STATE_IDLE -> STATE_LOGINING at once
// and, on the main thread, -> STATE_LOGINED with onLogin(true, REASON_NONE). Every callback runs
// on the main thread, as the SDK's do.
package com.juphoon.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JCClient {
    public static final int STATE_IDLE = 1;
    public static final int STATE_LOGINING = 2;
    public static final int STATE_LOGINED = 3;
    public static final int REASON_NONE = 0;

    final Context mContext;
    private final JCClientCallback mCallback;
    private volatile int mState = STATE_IDLE;
    private String mUserId;
    private boolean mForeground;

    private JCClient(Context context, JCClientCallback callback) {
        mContext = context.getApplicationContext();
        mCallback = callback;
    }

    /** The app key and create parameters are for the cloud and are not used here. */
    public static JCClient create(Context context, String appKey, JCClientCallback callback, Object createParam) {
        return new JCClient(context, callback);
    }

    /** False unless the client is idle (logged out). */
    public boolean login(String userId, String password) {
        if (mState != STATE_IDLE) {
            return false;
        }
        mUserId = userId;
        mState = STATE_LOGINING;
        post(() -> mCallback.onClientStateChange(STATE_LOGINING, STATE_IDLE));
        post(() -> {
            mState = STATE_LOGINED;
            mCallback.onClientStateChange(STATE_LOGINED, STATE_LOGINING);
            mCallback.onLogin(true, REASON_NONE);
        });
        return true;
    }

    public int getState() {
        return mState;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setForeground(boolean foreground) {
        mForeground = foreground;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
