package com.drameria.an.xing.watch.events;

/**
 * The grade (年级) text picked in the grade list.
 */
public class GreatEvent {
    private String great;

    public GreatEvent(String great) {
        this.great = great;
    }

    public String getGreat() {
        return great;
    }
}
