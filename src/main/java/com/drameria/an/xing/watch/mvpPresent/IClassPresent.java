package com.drameria.an.xing.watch.mvpPresent;

/**
 * Presenter contract for looking up schools, grades and classes.
 */
public interface IClassPresent {

    void getSchoolList(String grade);
    void getGreatList(String studentId);

    void getClassList(String schoolId, String grade);
}
