/*
 * Realm model for a device channel's weekly schedule: serial, channel number, int enable and type
 * values, and a RealmList of WeekPlan entries, with a string primary key built from serial and
 * channel. The two-argument constructor and the serial and channel setters recompute that key,
 * while setKey and the realmSet$ methods store values without touching it. toJson walks the week
 * plans and their time ranges to produce a JSON string with short keys. The getters and setters go
 * through the realmGet$ and realmSet$ methods, which read and write the fields directly.
 */
package com.videogo.pre.model.device.filter.timeplan;

import io.realm.RealmList;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import unnamed.WeekPlanRealmInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Brief: 时间计划表 <br>
 */
@RealmClass
@Parcel
public class TimePlanInfo implements RealmModel, WeekPlanRealmInterface {
    String deviceSerial;
    int channelNo;
    int enable;
    int type;
    /**
     * Null on an instance built by either constructor until a list is set; toJson treats null as
     * an empty list.
     */
    RealmList<WeekPlan> weekPlans;
    //key = deviceSerial + "-" + channelNo
    @PrimaryKey
    String key;

    public TimePlanInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Derives the key right after setting serial and channel, so the instance has its primary key
     * from the start.
     */
    public TimePlanInfo(String deviceSerial, int channelNo) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$deviceSerial(deviceSerial);
        this.realmSet$channelNo(channelNo);
        generateKey();
    }

    /**
     * Example: serial "S1" and channel 2 give "S1-2"; a null serial gives "null-2".
     */
    public void generateKey() {
        realmSet$key(realmGet$deviceSerial() + "-" + realmGet$channelNo());
    }

    public String getKey() {
        return realmGet$key();
    }

    public void setKey(String key) {
        // Stores the key as given, with no check against the current serial and channel.
        this.realmSet$key(key);
    }

    public String getDeviceSerial() {
        return realmGet$deviceSerial();
    }

    public void setDeviceSerial(String deviceSerial) {
        this.realmSet$deviceSerial(deviceSerial);
        // Recomputes the key with the new serial and the current channel, replacing any key set
        // with setKey.
        generateKey();
    }

    public int getChannelNo() {
        return realmGet$channelNo();
    }

    public void setChannelNo(int channelNo) {
        this.realmSet$channelNo(channelNo);
        // Recomputes the key with the current serial and the new channel, replacing any key set
        // with setKey.
        generateKey();
    }

    public int getEnable() {
        return realmGet$enable();
    }

    public void setEnable(int enable) {
        this.realmSet$enable(enable);
    }

    /**
     * Returns the stored list itself rather than a copy, so edits through it change this object;
     * the result can be null.
     */
    public List<WeekPlan> getWeekPlans() {
        return realmGet$weekPlans();
    }

    public void setWeekPlans(RealmList<WeekPlan> weekPlans) {
        this.realmSet$weekPlans(weekPlans);
    }

    /**
     * Builds the JSON with keys CN, EL, SS and WP, where each week entry holds TP (begin/end pairs
     * as BT/ET) and WD. If weekPlans is null, WP is written as an empty array.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("CN", getChannelNo());
            // EL comes from the raw int enable, so values other than 0 and 1 are written
            // unchanged.
            json.put("EL", realmGet$enable());
            // org.json's put removes the name when the value is null, so a null serial leaves SS
            // out of the output.
            json.put("SS", realmGet$deviceSerial());
            // Example: channel 1, enable 1, serial "S1" and one week plan holding one range from
            // "08:00" to "18:00" give CN 1, EL 1, SS "S1" and WP with one entry whose TP is
            // [{"BT":"08:00","ET":"18:00"}] alongside its WD.
            JSONArray jWeekPlans = new JSONArray();
            for (WeekPlan weekPlan : realmGet$weekPlans() != null ? (RealmList<WeekPlan>) realmGet$weekPlans() : new RealmList<WeekPlan>()) {
                JSONObject jWeekPlan = new JSONObject();
                JSONArray jTimePlans = new JSONArray();
                // A week plan with no time list gets an empty one assigned here, so toJson can
                // change the week plans it reads; that entry's TP becomes an empty array.
                if (weekPlan.getTimePlan() == null) {
                    weekPlan.setTimePlan(new RealmList<>());
                }
                for (TimePlan timePlan : weekPlan.getTimePlan()) {
                    JSONObject jTimePlan = new JSONObject();
                    jTimePlan.put("BT", timePlan.getBeginTime());
                    jTimePlan.put("ET", timePlan.getEndTime());
                    jTimePlans.put(jTimePlan);
                }

                jWeekPlan.put("TP", jTimePlans);
                jWeekPlan.put("WD", weekPlan.getWeekDay());
                jWeekPlans.put(jWeekPlan);
            }
            json.put("WP", jWeekPlans);
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and whatever was added before the
            // failure is still returned as a string.
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public String realmGet$deviceSerial() {
        return deviceSerial;
    }

    @Override
    public void realmSet$deviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    @Override
    public int realmGet$channelNo() {
        return channelNo;
    }

    @Override
    public void realmSet$channelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    @Override
    public int realmGet$enable() {
        return enable;
    }

    @Override
    public void realmSet$enable(int enable) {
        this.enable = enable;
    }

    @Override
    public RealmList realmGet$weekPlans() {
        return weekPlans;
    }

    @Override
    public void realmSet$weekPlans(RealmList weekPlans) {
        this.weekPlans = weekPlans;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }
}
