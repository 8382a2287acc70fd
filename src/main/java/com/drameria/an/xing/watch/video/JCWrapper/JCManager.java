/*
 * The single lazily created instance's initialize builds the client, then the media device from
 * the client, then the call object from both, each needing the one before. Until initialize runs,
 * the public fields are null, and JCCallUtils reads call directly. Client callbacks become plain
 * LOGIN and CLIENT_STATE_CHANGE events. Call changes become sticky CALL_UI events, so a screen
 * that subscribes later still gets the latest one.
 */
package com.drameria.an.xing.watch.video.JCWrapper;

import android.content.Context;

import com.drameria.an.xing.watch.video.AudioPlayerUtil;
import com.drameria.an.xing.watch.video.JCWrapper.JCEvent.JCEvent;
import com.juphoon.cloud.JCCall;
import com.juphoon.cloud.JCCallCallback;
import com.juphoon.cloud.JCCallItem;
import com.juphoon.cloud.JCClient;
import com.juphoon.cloud.JCClientCallback;
import com.juphoon.cloud.JCMediaDevice;
import com.juphoon.cloud.JCMediaDeviceCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the video client, its media device and calls, and turns their callbacks into JCEvents.
 */
public class JCManager {
    /**
     * Key handed to JCClient.create to identify the app.
     */
    private static final String APP_KEY = "YOUR_JUPHOON_APP_KEY";
    private static JCManager mInstance;

    public JCClient client;
    public JCCall call;
    public JCMediaDevice mediaDevice;

    public static synchronized JCManager getInstance() {
        if (mInstance == null) {
            mInstance = new JCManager();
        }
        return mInstance;
    }

    public void initialize(Context context) {
        client = JCClient.create(context, APP_KEY, new JCClientCallback() {
            @Override
            public void onLogin(boolean result, int reason) {
                // The login result and reason are not put in the event.
                EventBus.getDefault().post(new JCEvent(JCEvent.EventType.LOGIN));
            }

            @Override
            public void onClientStateChange(int state, int oldState) {
                EventBus.getDefault().post(new JCEvent(JCEvent.EventType.CLIENT_STATE_CHANGE));
            }
        }, null);
        mediaDevice = JCMediaDevice.create(client, new JCMediaDeviceCallback() {
        });
        call = JCCall.create(client, mediaDevice, new JCCallCallback() {
            @Override
            public void onCallItemAdd(JCCallItem item) {
                // Every added call, incoming or outgoing, refreshes the call UI.
                EventBus.getDefault().postSticky(new JCEvent(JCEvent.EventType.CALL_UI));
                // An incoming call opens the call screen (MainActivity) and rings.
                if (item.getDirection() == JCCall.DIRECTION_IN) {
                    EventBus.getDefault().post(new JCEvent(JCEvent.EventType.CALL_ADD, item.getDisplayName()));
                    AudioPlayerUtil.getInstance().playVideoMsg();
                }
            }

            @Override
            public void onCallItemRemove(JCCallItem item, int reason, String description) {
                // Any removed call stops the ring that is started for incoming calls.
                AudioPlayerUtil.getInstance().stop();
                // The removal reason travels in the event; the description is dropped.
                EventBus.getDefault().postSticky(new JCEvent(JCEvent.EventType.CALL_UI, reason));
            }

            @Override
            public void onCallItemUpdate(JCCallItem item) {
                EventBus.getDefault().postSticky(new JCEvent(JCEvent.EventType.CALL_UI));
            }
        });
    }
}
