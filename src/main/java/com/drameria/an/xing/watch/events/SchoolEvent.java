package com.drameria.an.xing.watch.events;

import com.drameria.an.xing.watch.beans.School;

/**
 * The school picked in the school list.
 */
public class SchoolEvent {
    private School school;

    public SchoolEvent(School school) {
        this.school = school;
    }

    public School getSchool() {
        return school;
    }
}
