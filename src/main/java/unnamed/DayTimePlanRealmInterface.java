/*
 * Declares realmGet$/realmSet$ accessor pairs for a weekday string and a RealmList of TimePlan
 * entries.
 */
package unnamed;

import com.videogo.pre.model.device.filter.timeplan.TimePlan;

import io.realm.RealmList;

public interface DayTimePlanRealmInterface {
    RealmList<TimePlan> realmGet$timePlan();

    String realmGet$weekDay();

    void realmSet$timePlan(RealmList<TimePlan> realmList);

    void realmSet$weekDay(String value);
}
