/*
 * Groups ClassBean entries under one weekday; the field is named weekDay here but weekday in
 * ClassBean, so each is set and read separately.
 */
package com.drameria.an.xing.watch.beans;

import java.util.List;

public class ClassBeanList {
    private int weekDay;
    private List<ClassBean> list;

    public int getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }

    public List<ClassBean> getList() {
        return list;
    }

    public void setList(List<ClassBean> list) {
        this.list = list;
    }
}
