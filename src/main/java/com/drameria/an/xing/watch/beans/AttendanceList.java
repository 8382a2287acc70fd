/*
 * Groups the attendance entries of one date; both fields are null until set, and the list is kept
 * as the given reference.
 */
package com.drameria.an.xing.watch.beans;

import java.util.List;

public class AttendanceList {
    private String date;
    private List<Attendance> list;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Attendance> getList() {
        return list;
    }

    public void setList(List<Attendance> list) {
        this.list = list;
    }
}
