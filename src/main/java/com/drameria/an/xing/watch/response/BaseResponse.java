package com.drameria.an.xing.watch.response;

/**
 * Envelope of every answer: code (1 = success) and message.
 */
public class BaseResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
