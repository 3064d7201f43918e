/*
 * Persists one switch entry per grayType, keyed by that int, with a switchStatus string and a desc
 * string. The three-argument constructor fills all three fields through the realmSet$ accessors.
 * getSwitchStatusInt and setSwitchStatusInt convert the stored string to and from an int, and
 * every other accessor passes straight through to realmGet$/realmSet$.
 */
package com.videogo.pre.model.config;

import android.text.TextUtils;

import unnamed.GrayStatusRealmInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.RealmClass;
import io.realm.RealmModel;

@RealmClass
public class GrayConfig implements RealmModel, GrayStatusRealmInterface {
    /**
     * Primary key, so each grayType value maps to a single stored record.
     */
    @PrimaryKey
    int grayType;

    String desc;

    String switchStatus;

    public GrayConfig() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public GrayConfig(int grayType, String switchStatus, String desc) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$grayType(grayType);
        realmSet$switchStatus(switchStatus);
        realmSet$desc(desc);
    }

    public int getGrayType() {
        return realmGet$grayType();
    }

    public void setGrayType(int grayType) {
        realmSet$grayType(grayType);
    }

    public String getSwitchStatus() {
        return realmGet$switchStatus();
    }

    public void setSwitchStatus(String switchStatus) {
        realmSet$switchStatus(switchStatus);
    }

    /**
     * Returns 0 when switchStatus is null, empty or contains any non-digit, so "12" gives 12 while
     * "-1", "1.5" and "" all give 0. A digit-only string too large for an int, such as
     * "99999999999", passes the check and reaches Integer.parseInt, which throws
     * NumberFormatException.
     */
    public int getSwitchStatusInt() {
        if (TextUtils.isEmpty(realmGet$switchStatus()) || !TextUtils.isDigitsOnly(realmGet$switchStatus())) {
            return 0;
        }
        return Integer.parseInt(realmGet$switchStatus());
    }

    /**
     * Stores the decimal text of the value, so a round trip works only for non-negative numbers:
     * setSwitchStatusInt(-1) stores "-1", and getSwitchStatusInt then returns 0 because the minus
     * sign fails the digits-only check.
     */
    public void setSwitchStatusInt(int switchStatusInt) {
        realmSet$switchStatus(String.valueOf(switchStatusInt));
    }

    public String getDesc() {
        return realmGet$desc();
    }

    public void setDesc(String desc) {
        realmSet$desc(desc);
    }

    @Override
    public String realmGet$desc() {
        return desc;
    }

    @Override
    public int realmGet$grayType() {
        return grayType;
    }

    @Override
    public String realmGet$switchStatus() {
        return switchStatus;
    }

    @Override
    public void realmSet$desc(String desc) {
        this.desc = desc;
    }

    @Override
    public void realmSet$grayType(int grayType) {
        this.grayType = grayType;
    }

    @Override
    public void realmSet$switchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }
}
