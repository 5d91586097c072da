package org.velbevik.brand.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A month of a brand's program history, as the calendar in the brand header shows it: one list
 * of entries a day, the month's title, the weekday of its first day (the count of blank cells
 * before day 1) and the first time (seconds) the brand has history for.
 */
public class BrandHeadCalendarBean implements Serializable {
    private String chinese;
    private String week;
    private long start;
    private List<List<BrandHeadCalendarInfoBean>> list;

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public List<List<BrandHeadCalendarInfoBean>> getList() {
        return list;
    }

    public void setList(List<List<BrandHeadCalendarInfoBean>> list) {
        this.list = list;
    }
}
