/*
 * One school: its numeric id and its name, both read-only.
 */
package com.drameria.an.xing.watch.beans;

public class School {
    private int schoolId;
    private String schoolName;

    public int getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }
}
