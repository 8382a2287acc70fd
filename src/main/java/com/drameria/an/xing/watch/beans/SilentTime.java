/*
 * Silent period for a student: start and end times and a cycle as strings, with a string active
 * flag that is the only field with a setter; Serializable, so it can be written whole.
 */
package com.drameria.an.xing.watch.beans;

import java.io.Serializable;

public class SilentTime implements Serializable {
    private int id;
    private int studentId;
    private String startTime;
    private String endTime;
    private String cycle;
    private String active;

    public int getId() {
        return id;
    }

    public int getStudentId() {
        return studentId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCycle() {
        return cycle;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }
}
