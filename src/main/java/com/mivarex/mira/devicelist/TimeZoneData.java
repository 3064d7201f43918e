/*
 * Serializable value object for one time zone, passed between activities as an intent extra. It
 * carries a numeric code, a value string, a display name and a flag for whether daylight saving
 * applies. It also holds daylight-saving window fields (offset and start and end month, day, week
 * index, week day and time), which are filled only through setters. DeviceTimeSetActivity sends
 * the code and value to the device and uses the flag to show or hide its daylight-saving row.
 */
package com.mivarex.mira.devicelist;

import java.io.Serializable;

public class TimeZoneData implements Serializable {
    /**
     * Fixed so that an instance read back through getSerializableExtra still matches this class
     * after compatible edits to its fields.
     */
    private static final long serialVersionUID = -5492555134529047862L;
    private int tzCode;
    private String tzValue;
    private String language;
    private String disPlayName;
    private boolean isEnableSum;
    private int offsetTime;
    private int startMonth;
    private int startDay;
    private String startWeekIndex;
    private String startWeekDay;
    private String startTime;
    private int endMonth;
    private int endDay;
    private String endWeekIndex;
    private String endWeekDay;
    private String endTime;

    /**
     * Sets only the four core fields; language, offset and every start and end field stay at 0 or
     * null until their setters run.
     */
    public TimeZoneData(int tzCode, String tzValue, String disPlayName, boolean isEnableSum) {
        this.tzCode = tzCode;
        this.tzValue = tzValue;
        this.disPlayName = disPlayName;
        this.isEnableSum = isEnableSum;
    }

    public int getTzCode() {
        return this.tzCode;
    }

    public void setTzCode(int tzCode) {
        this.tzCode = tzCode;
    }

    public String getTzValue() {
        return this.tzValue;
    }

    public void setTzValue(String tzValue) {
        this.tzValue = tzValue;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getDisPlayName() {
        return this.disPlayName;
    }

    public void setDisPlayName(String disPlayName) {
        this.disPlayName = disPlayName;
    }

    public int getOffsetTime() {
        return this.offsetTime;
    }

    public void setOffsetTime(int offsetTime) {
        this.offsetTime = offsetTime;
    }

    public int getStartMonth() {
        return this.startMonth;
    }

    public void setStartMonth(int startMonth) {
        this.startMonth = startMonth;
    }

    public int getStartDay() {
        return this.startDay;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public String getStartWeekIndex() {
        return this.startWeekIndex;
    }

    public void setStartWeekIndex(String startWeekIndex) {
        this.startWeekIndex = startWeekIndex;
    }

    public String getStartWeekDay() {
        return this.startWeekDay;
    }

    public void setStartWeekDay(String startWeekDay) {
        this.startWeekDay = startWeekDay;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getEndMonth() {
        return this.endMonth;
    }

    public void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
    }

    public int getEndDay() {
        return this.endDay;
    }

    public void setEndDay(int endDay) {
        this.endDay = endDay;
    }

    public String getEndWeekIndex() {
        return this.endWeekIndex;
    }

    public void setEndWeekIndex(String endWeekIndex) {
        this.endWeekIndex = endWeekIndex;
    }

    public String getEndWeekDay() {
        return this.endWeekDay;
    }

    public void setEndWeekDay(String endWeekDay) {
        this.endWeekDay = endWeekDay;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Read by DeviceTimeSetActivity.updateDaylightSaving: false hides the daylight row, and true
     * shows it with the device's stored switch state.
     */
    public boolean isEnableSum() {
        return this.isEnableSum;
    }

    public void setEnableSum(boolean enableSum) {
        this.isEnableSum = enableSum;
    }
}
