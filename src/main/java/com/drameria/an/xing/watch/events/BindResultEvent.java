package com.drameria.an.xing.watch.events;

/**
 * The admin's answer to this guardian's bind request; status "1" means accepted.
 */
public class BindResultEvent {
    private String msg;
    private String status;

    public BindResultEvent(String msg, String status) {
        this.msg = msg;
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }
}
