/*
 * Presenter contract for looking up schools by name, then their grades and classes.
 */
package com.drameria.an.xing.watch.mvpPresent;

public interface IClassPresent {

    void getSchoolList(String schoolName);
    void getGreatList(String schoolId);

    void getClassList(String schoolId, String grade);
}
