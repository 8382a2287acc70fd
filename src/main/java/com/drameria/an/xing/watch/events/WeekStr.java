package com.drameria.an.xing.watch.events;

/**
 * The picked weekdays as a 7-character "0"/"1" mask.
 */
public class WeekStr {
    private String str;

    public WeekStr(String str) {
        this.str = str;
    }

    public String getStr() {
        return str;
    }
}
