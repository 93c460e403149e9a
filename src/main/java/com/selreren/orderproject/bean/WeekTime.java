/*
 * Groups a start week time and an end week time, both kept as strings, with a list of
 * LunchTimeBean entries; the accessors store and return them unchanged.
 */
package com.selreren.orderproject.bean;

import java.util.List;

public class WeekTime {
    public String startWeekTime;
    public String endWeekTime;
    /**
     * Null until setLunchTimeBeans is called; the getter returns that same list object.
     */
    public List<LunchTimeBean> lunchTimeBeans;

    public String getEndWeekTime() {
        return endWeekTime;
    }

    public List<LunchTimeBean> getLunchTimeBeans() {
        return lunchTimeBeans;
    }

    public String getStartWeekTime() {
        return startWeekTime;
    }

    public void setEndWeekTime(String endWeekTime) {
        this.endWeekTime = endWeekTime;
    }

    public void setLunchTimeBeans(List<LunchTimeBean>  lunchTimeBeans) {
        this.lunchTimeBeans = lunchTimeBeans;
    }

    public void setStartWeekTime(String startWeekTime) {
        this.startWeekTime = startWeekTime;
    }
}
