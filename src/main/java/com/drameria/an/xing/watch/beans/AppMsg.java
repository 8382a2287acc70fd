/*
 * Holds one message record: id, content, submit date, type and status, with status the only field
 * that has a setter.
 */
package com.drameria.an.xing.watch.beans;

public class AppMsg {
    private int id;
    private String msgContent;
    private String submitDate;
    private String msgType;
    private String status;

    public int getId() {
        return id;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
