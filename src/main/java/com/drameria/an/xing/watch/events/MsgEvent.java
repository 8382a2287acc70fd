package com.drameria.an.xing.watch.events;

/**
 * A pushed text message to show in a dialog.
 */
public class MsgEvent {
    private String content;

    public MsgEvent(String msg) {
        this.content = msg;
    }

    public String getContent() {
        return content;
    }
}
