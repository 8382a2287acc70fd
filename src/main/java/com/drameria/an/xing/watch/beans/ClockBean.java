/*
 * Alarm entry for a student; Serializable, so the whole object can be written through Java
 * serialization.
 */
package com.drameria.an.xing.watch.beans;

import java.io.Serializable;

public class ClockBean implements Serializable {
    /**
     * id has no setter, so only construction, reflection or deserialization can fill it.
     */
    private int id;
    private int studentId;
    private String clockText;
    /**
     * Kept as text; nothing here checks its format.
     */
    private String timing;
    private String cycle;
    /**
     * A string rather than a boolean; this class does not check which values are stored.
     */
    private String active;

    public int getId() {
        return id;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getClockText() {
        return clockText;
    }

    public void setClockText(String clockText) {
        this.clockText = clockText;
    }

    public String getTiming() {
        return timing;
    }

    public void setTiming(String timing) {
        this.timing = timing;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }
}
