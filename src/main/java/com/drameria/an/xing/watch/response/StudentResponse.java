package com.drameria.an.xing.watch.response;

import com.drameria.an.xing.watch.beans.Device;

/**
 * STUDENT_BY_IMEI: the student already on that watch, or null.
 */
public class StudentResponse extends BaseResponse {
    private Device data;

    public Device getData() {
        return data;
    }
}
