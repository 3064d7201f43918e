/*
 * Realm model holding one time range as begin and end strings, with no primary key and no check
 * that the end follows the begin. Its accessors forward to realmGet$ and realmSet$ methods that
 * read and write the fields.
 */
package com.videogo.pre.model.device.filter.timeplan;

import org.parceler.Parcel;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;
import unnamed.TimeRangeRealmInterface;
import io.realm.internal.RealmObjectProxy;

@RealmClass
@Parcel
public class TimePlan implements RealmModel, TimeRangeRealmInterface {
    String beginTime;
    String endTime;

    public TimePlan() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getBeginTime() {
        return realmGet$beginTime();
    }

    public void setBeginTime(String beginTime) {
        this.realmSet$beginTime(beginTime);
    }

    public String getEndTime() {
        return realmGet$endTime();
    }

    public void setEndTime(String endTime) {
        this.realmSet$endTime(endTime);
    }

    @Override
    public String realmGet$beginTime() {
        return beginTime;
    }

    @Override
    public void realmSet$beginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    @Override
    public String realmGet$endTime() {
        return endTime;
    }

    @Override
    public void realmSet$endTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Fixes the base list converter's element type to TimePlan; it declares no members, so all
     * conversion comes from the base class.
     */
    public static class RealmListParcelConverter extends com.videogo.pre.model.RealmListParcelConverter<TimePlan> {

    }
}
