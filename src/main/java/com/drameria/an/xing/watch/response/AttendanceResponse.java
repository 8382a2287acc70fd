/*
 * Adds a list of Attendance records to the code and message of BaseResponse.
 */
package com.drameria.an.xing.watch.response;

import com.drameria.an.xing.watch.beans.Attendance;
import java.util.List;

public class AttendanceResponse extends BaseResponse {
    private List<Attendance> data;

    public List<Attendance> getData() {
        return data;
    }
}
