/*
 * A day entry holding a day number, a time in milliseconds, a selected flag and a list of DayTime
 * slots. Each slot has an int time plus selected and tomorrow flags. The empty constructor leaves
 * mDayTime null, and the four-argument constructor stores the given list as is.
 */
package com.selreren.orderproject.bean;

import java.util.List;

public class WeekTimeBean {

   public int day;
   public long timeMilles;
   public boolean  isSelect;
   public List<DayTime>  mDayTime;

   public WeekTimeBean() {
   }

   public int getDay() {
      return day;
   }

   public List<DayTime> getDayTime() {
      return mDayTime;
   }

   public long getTimeMilles() {
      return timeMilles;
   }

   public boolean isSelect() {
      return isSelect;
   }

   public void setDay(int day) {
      this.day = day;
   }

   public void setDayTime(List<DayTime> dayTime) {
      mDayTime = dayTime;
   }

   public void setSelect(boolean select) {
      isSelect = select;
   }

   public void setTimeMilles(long timeMilles) {
      this.timeMilles = timeMilles;
   }

   /**
    * Prints the list through its own toString, which calls DayTime.toString for each element. Day
    * 3, timeMilles 0, not selected, with one selected slot at time 12, prints WeekTimeBean{day=3,
    * timeMilles=0, isSelect=false, mDayTime=[DayTime{time=12, isSelect=true, isTomorrow=false}]}.
    * After the empty constructor, the output ends with mDayTime=null}.
    */
   @Override
   public String toString() {
      return "WeekTimeBean{" +
              "day=" + day +
              ", timeMilles=" + timeMilles +
              ", isSelect=" + isSelect +
              ", mDayTime=" + mDayTime +
              '}';
   }

   public WeekTimeBean(int day, long timeMilles, boolean isSelect, List<DayTime> mDayTime) {
      this.day = day;
      this.timeMilles = timeMilles;
      this.isSelect = isSelect;
      this.mDayTime = mDayTime;
   }


   /**
    * DayTime is a static nested class, so it holds no reference to a WeekTimeBean and can be
    * created on its own.
    */
   public static class DayTime{
      public int time;
      public boolean  isSelect;
      public boolean  isTomorrow;

      public int getTime() {
         return time;
      }

      public boolean isSelect() {
         return isSelect;
      }

      public boolean isTomorrow() {
         return isTomorrow;
      }

      public void setSelect(boolean select) {
         isSelect = select;
      }

      public void setTime(int time) {
         this.time = time;
      }

      public void setTomorrow(boolean tomorrow) {
         isTomorrow = tomorrow;
      }

      @Override
      public String toString() {
         return "DayTime{" +
                 "time=" + time +
                 ", isSelect=" + isSelect +
                 ", isTomorrow=" + isTomorrow +
                 '}';
      }
   }
}
