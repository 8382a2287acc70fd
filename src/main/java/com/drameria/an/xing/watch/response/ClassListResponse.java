/*
 * Reply with its own code field and a list of ClassBean entries; it does not extend BaseResponse.
 */
package com.drameria.an.xing.watch.response;

import com.drameria.an.xing.watch.beans.ClassBean;
import java.util.List;

/**
 * Timetable (COURSE).
 */
public class ClassListResponse {
    private int code;
    private List<ClassBean> data;

    public int getCode() {
        return code;
    }

    public List<ClassBean> getData() {
        return data;
    }
}
