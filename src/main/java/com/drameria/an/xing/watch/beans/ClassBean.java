/*
 * One timetable entry: a weekday number, the subject name and the slot order, all with setters.
 */
package com.drameria.an.xing.watch.beans;

public class ClassBean {
    private int weekday;
    private String subjectName;
    /**
     * An int, so it reads 0 when never set.
     */
    private int nodeorder;

    public int getWeekday() {
        return weekday;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public int getNodeorder() {
        return nodeorder;
    }

    public void setNodeorder(int nodeorder) {
        this.nodeorder = nodeorder;
    }
}
