package unnamed;

import com.videogo.pre.model.device.filter.timeplan.WeekPlan;

import io.realm.RealmList;

/**
 * Declares realmGet$/realmSet$ accessor pairs for a per-channel record: device serial, channel
 * number, string key, int type, int enable and a RealmList of WeekPlan entries.
 */
public interface WeekPlanRealmInterface {
    int realmGet$channelNo();

    String realmGet$deviceSerial();

    /**
     * enable is an int here, unlike the boolean enable in ChannelEnableRealmInterface.
     */
    int realmGet$enable();

    String realmGet$key();

    int realmGet$type();

    RealmList<WeekPlan> realmGet$weekPlans();

    void realmSet$channelNo(int value);

    void realmSet$deviceSerial(String value);

    void realmSet$enable(int value);

    void realmSet$key(String value);

    void realmSet$type(int value);

    void realmSet$weekPlans(RealmList<WeekPlan> realmList);
}
