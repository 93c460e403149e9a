/*
 * Read-only description of a merchant for booking: contact and location details, the booking
 * limits, dining time and overtime in minutes, and three lists of opening periods for breakfast,
 * lunch and dinner. Each list entry is one period on one weekday, so a day with two lunch periods
 * needs two entries with the same dayOfWeek. The getters return the stored lists themselves, so a
 * caller that changes a returned list changes this bean too.
 */
package com.selreren.orderproject.bean;

import java.util.List;

/**
 * A merchant as the reservation screens show it, with its dining hours.
 */
public class ReservationMerchantBean {
    private String mid;
    private String name;
    private String image;
    private String address;
    private String phone;
    private double latitude;
    private double longitude;
    private int maxReservePeople;
    private int maxReserveDays;
    /**
     * Minutes.
     */
    private int averageDiningTime;
    /**
     * Minutes a table may be kept beyond the booked time.
     */
    private int overtime;
    /**
     * All three meal lists use the same period type, LunchDiningHourListBean, so breakfast and
     * dinner entries have exactly the shape of lunch entries. Any of the lists may be null when
     * nothing filled it.
     */
    private List<LunchDiningHourListBean> breakfastDiningHourList;
    private List<LunchDiningHourListBean> lunchDiningHourList;
    private List<LunchDiningHourListBean> dinnerDiningHourList;

    public String getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getMaxReservePeople() {
        return maxReservePeople;
    }

    public int getMaxReserveDays() {
        return maxReserveDays;
    }

    public int getAverageDiningTime() {
        return averageDiningTime;
    }

    public int getOvertime() {
        return overtime;
    }

    public List<LunchDiningHourListBean> getBreakfastDiningHourList() {
        return breakfastDiningHourList;
    }

    public List<LunchDiningHourListBean> getLunchDiningHourList() {
        return lunchDiningHourList;
    }

    public List<LunchDiningHourListBean> getDinnerDiningHourList() {
        return dinnerDiningHourList;
    }

    /**
     * Prints the limits, the minutes and all three hour lists, but leaves out image, address,
     * phone and coordinates. Each period prints through its own toString, for example
     * {dayOfWeek=1, startTime=1130, endTime=1400, tomorrow=false}.
     */
    @Override
    public String toString() {
        return "ReservationMerchantBean{mid=" + mid + ", name=" + name
                + ", maxReservePeople=" + maxReservePeople + ", maxReserveDays=" + maxReserveDays
                + ", averageDiningTime=" + averageDiningTime + ", overtime=" + overtime
                + ", breakfastDiningHourList=" + breakfastDiningHourList
                + ", lunchDiningHourList=" + lunchDiningHourList
                + ", dinnerDiningHourList=" + dinnerDiningHourList + "}";
    }

    /**
     * An opening period on one weekday; times are HHmm numbers, e.g. 1130.
     */
    public static class LunchDiningHourListBean {
        /**
         * 1 (Monday) to 7 (Sunday).
         */
        private int dayOfWeek;
        /**
         * HHmm is held as a plain int, so 09:30 is 930 and compares numerically: 930 < 1130. No
         * leading zero is kept.
         */
        private int startTime;
        /**
         * When tomorrow is true, endTime falls on the next day and can be smaller than startTime.
         * For example, startTime 1800 and endTime 30 is a period running to 00:30, so a plain
         * endTime > startTime check fails for it.
         */
        private int endTime;
        /**
         * True when the period ends after midnight.
         */
        private boolean tomorrow;

        public int getDayOfWeek() {
            return dayOfWeek;
        }

        public int getStartTime() {
            return startTime;
        }

        public int getEndTime() {
            return endTime;
        }

        public boolean isTomorrow() {
            return tomorrow;
        }

        @Override
        public String toString() {
            return "{dayOfWeek=" + dayOfWeek + ", startTime=" + startTime + ", endTime=" + endTime
                    + ", tomorrow=" + tomorrow + "}";
        }
    }
}
