/*
 * Holds start and end times plus start and end weekday labels, all as unparsed strings, and joins
 * the two times through getValue.
 */
package com.selreren.orderproject.bean;

public class LunchTimeBean {
    /**
     * endTime : 14:30:00
     * endWeekTime :周一
     * starWeektTime : 周一
     * startTime : 11:00:00
     */

    public String endTime;
    public String endWeekTime;
    public String starWeektTime;
    public String startTime;


    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndWeekTime() {
        return endWeekTime;
    }

    public void setEndWeekTime(String endWeekTime) {
        this.endWeekTime = endWeekTime;
    }

    public String getStarWeektTime() {
        return starWeektTime;
    }

    public void setStarWeektTime(String starWeektTime) {
        this.starWeektTime = starWeektTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Concatenates with no separator: startTime "11:00:00" and endTime "14:30:00" give
     * "11:00:0014:30:00"; a field that was never set adds the text "null".
     */
    public String getValue() {
        return startTime + endTime;
    }
}
