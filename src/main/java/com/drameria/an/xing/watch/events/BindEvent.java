package com.drameria.an.xing.watch.events;

/**
 * A guardian's request to bind the watch, pushed to the admin guardian.
 */
public class BindEvent {
    private String msgId;
    private String contactId;
    private String msg;

    public BindEvent(String msgId, String contactId, String msg) {
        this.msgId = msgId;
        this.contactId = contactId;
        this.msg = msg;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getContactId() {
        return contactId;
    }

    public String getMsg() {
        return msg;
    }
}
