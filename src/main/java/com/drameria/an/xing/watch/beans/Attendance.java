/*
 * One attendance entry: the time it was recorded and an access type, both read-only strings.
 */
package com.drameria.an.xing.watch.beans;

public class Attendance {
    private String attendanceTime;
    private String accessType;

    public String getAttendanceTime() {
        return attendanceTime;
    }

    public String getAccessType() {
        return accessType;
    }
}
