/*
 * Reply with a total, a message and a list of Grade entries; unlike BaseResponse, it has no code
 * field.
 */
package com.drameria.an.xing.watch.response;

import com.drameria.an.xing.watch.beans.Grade;
import java.util.List;

/**
 * Classes of a school grade.
 */
public class ClassResponse {
    private int total;
    private String message;
    private List<Grade> data;

    public int getTotal() {
        return total;
    }

    public String getMessage() {
        return message;
    }

    public List<Grade> getData() {
        return data;
    }
}
