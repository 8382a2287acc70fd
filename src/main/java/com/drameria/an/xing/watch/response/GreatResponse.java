/*
 * Reply with a total, a message and a list of plain strings; it has no code field.
 */
package com.drameria.an.xing.watch.response;

import java.util.List;

/**
 * Grade names of a school.
 */
public class GreatResponse {
    private int total;
    private String message;
    private List<String> data;

    public int getTotal() {
        return total;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getData() {
        return data;
    }
}
