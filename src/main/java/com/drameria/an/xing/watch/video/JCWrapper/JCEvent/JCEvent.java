/*
 * Each constructor sets the EventType and at most one of name or reason; the other stays null or
 * 0.
 */
package com.drameria.an.xing.watch.video.JCWrapper.JCEvent;

/**
 * What the video client reports to the screens through EventBus.
 */
public class JCEvent {

    public enum EventType {
        LOGIN,
        CLIENT_STATE_CHANGE,
        CALL_ADD,
        CALL_UI
    }

    private EventType mEventType;
    private String mName;
    private int mReason;

    public JCEvent(EventType eventType) {
        mEventType = eventType;
    }

    public JCEvent(EventType eventType, String name) {
        mEventType = eventType;
        mName = name;
    }

    public JCEvent(EventType eventType, int reason) {
        mEventType = eventType;
        mReason = reason;
    }

    public EventType getEventType() {
        return mEventType;
    }

    public String getName() {
        // Null unless the event was built with a name, as JCManager does for CALL_ADD.
        return mName;
    }

    /**
     * Returns 0 for any event built without a reason.
     */
    public int getmReason() {
        return mReason;
    }
}
