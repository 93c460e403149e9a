/*
 * A table selection passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order: tableNo, maxSeatCount,
 * seatCount, then tableIdList. id, startTime and endTime are not written to the parcel, so a copy
 * rebuilt from a parcel has them set to null.
 */
package com.selreren.orderproject.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TableMessageBean implements Parcelable {
    public String id;
    public List<String> tableIdList;
    public String tableNo;
    /**
     * startTime is a boxed Long and may be null; unboxing a null into a long throws
     * NullPointerException. The same applies to endTime.
     */
    public Long startTime; // 用餐开始时间
    public Long endTime; // 用餐结束时间
    public int maxSeatCount; // 该桌最大座位数
    public int seatCount;//用户选择的用餐数量

    public TableMessageBean() { }

    public Long getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public int getMaxSeatCount() {
        return maxSeatCount;
    }

    public int getSeatCount() {
        return seatCount;
    }

    public Long getStartTime() {
        return startTime;
    }

    public List<String> getTableIdList() {
        return tableIdList;
    }

    public String getTableNo() {
        return tableNo;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxSeatCount(int maxSeatCount) {
        this.maxSeatCount = maxSeatCount;
    }

    public void setSeatCount(int seatCount) {
        this.seatCount = seatCount;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setTableIdList(List<String> tableIdList) {
        this.tableIdList = tableIdList;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.tableNo);
        parcel.writeInt(this.maxSeatCount);
        parcel.writeInt(this.seatCount);
        parcel.writeList(this.tableIdList);
    }

    /**
     * Android rebuilds instances through CREATOR, which must be a public static final field with
     * exactly this name.
     */
    public static final Creator<TableMessageBean> CREATOR = new Creator<TableMessageBean>() {
        @Override
        public TableMessageBean createFromParcel(Parcel parcel) {
            return new TableMessageBean(parcel);
        }

        @Override
        public TableMessageBean[] newArray(int i) {
            // Returns an array of the size asked for.
            return new TableMessageBean[i];
        }
    };

    /**
     * Reads must mirror writeToParcel exactly; reading in another order would shift the values,
     * for example putting seatCount into maxSeatCount.
     */
    public TableMessageBean(Parcel parcel) {
        this.tableNo = parcel.readString();
        this.maxSeatCount = parcel.readInt();
        this.seatCount = parcel.readInt();
        // The field has no initializer, so it is null here and a new empty list is always created;
        // readList fills an existing list rather than returning one.
        if (tableIdList == null){
            tableIdList = new ArrayList<>();
        }
        parcel.readList(this.tableIdList, TableMessageBean.class.getClassLoader());
    }
}
