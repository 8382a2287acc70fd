package com.drameria.an.xing.watch.events;

import com.drameria.an.xing.watch.beans.Grade;

/**
 * The class picked in the class list.
 */
public class GradeEvent {
    private Grade grade;

    public GradeEvent(Grade grade) {
        this.grade = grade;
    }

    public Grade getGrade() {
        return grade;
    }
}
