package com.drameria.an.xing.watch.beans;

/**
 * A class of a school (CLASS_INFO_LIST).
 */
public class Grade {
    private int classId;
    private String classname;

    public int getClassId() {
        return classId;
    }

    public String getClassname() {
        return classname;
    }
}
