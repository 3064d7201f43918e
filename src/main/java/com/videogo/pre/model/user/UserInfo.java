/*
 * Keeps the signed-in user's data in two places. userId, rfSessionId, sessionid, loginmode,
 * logintc and userCode sit in fields that Realm persists through the realmGet$ and realmSet$
 * accessors. Username, phone, email, login account and password are read from and written to
 * PreferenceKeys entries, so every instance sees the same values and they are not part of the
 * Realm record. The public getters and setters go through the accessors, never the fields
 * directly, so a Realm proxy subclass can take over storage.
 */
package com.videogo.pre.model.user;

import android.text.TextUtils;

import unnamed.LoginInfoRealmInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.RealmClass;
import unnamed.PreferenceKeys;
import io.realm.RealmModel;

/**
 * 用户信息
 */
@RealmClass
public class UserInfo implements RealmModel, LoginInfoRealmInterface {

    private String userId; // 用户ID
    private String rfSessionId;
    private String sessionid;
    private int loginmode;
    private String logintc;

    private String userCode;

    public UserInfo() {
        // The proxy gets its Realm context before the defaults below are written through
        // realmSet$, so a proxy instance receives those defaults as well.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$userId("");
        realmSet$rfSessionId("");
        realmSet$sessionid("");
        // New users start in login mode 2, which getFullLoginAccount treats like every mode other
        // than 1. userCode gets no default and stays null.
        realmSet$loginmode(2);
        realmSet$logintc("");
    }

    /**
     * In mode 1, returns logintc placed before the account, but only when both are non-empty. In
     * any other mode it returns the bare account when that is non-empty, and in every remaining
     * case "". For example, mode 1 with logintc "x" and account "123" gives "x123", while mode 1
     * with an empty logintc gives "".
     */
    public String getFullLoginAccount() {
        String account = getLoginaccount();
        if (getLoginmode() == 1) {
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(getLogintc())) {
                return getLogintc() + account;
            }
        } else {
            if (!TextUtils.isEmpty(account)) {
                return account;
            }
        }
        return "";
    }

    /**
     * This value and phone, email, login account and password live in preference entries. A change
     * made through one UserInfo shows up in every other one, and the DAO's copy does not carry
     * them.
     */
    public String getUsername() {
        return PreferenceKeys.USER_LOGIN_NAME_V2.getValue();
    }

    public void setUsername(String username) {
        PreferenceKeys.USER_LOGIN_NAME_V2.setValue(username);
    }

    public String getPhone() {
        return PreferenceKeys.USER_LOGIN_PHONE_V2.getValue();
    }

    public void setPhone(String phone) {
        PreferenceKeys.USER_LOGIN_PHONE_V2.setValue(phone);
    }

    public String getEmail() {
        return PreferenceKeys.USER_LOGIN_EMAIL_V2.getValue();
    }

    public void setEmail(String email) {
        PreferenceKeys.USER_LOGIN_EMAIL_V2.setValue(email);
    }

    public String getRfSessionId() {
        return realmGet$rfSessionId();
    }

    public void setRfSessionId(String rfSessionId) {
        realmSet$rfSessionId(rfSessionId);
    }

    public String getSessionid() {
        return realmGet$sessionid();
    }

    public void setSessionid(String sessionid) {
        realmSet$sessionid(sessionid);
    }

    public int getLoginmode() {
        return realmGet$loginmode();
    }

    public void setLoginmode(int loginmode) {
        realmSet$loginmode(loginmode);
    }

    public String getLoginaccount() {
        return PreferenceKeys.USER_LOGIN_ACCOUNT_V2.getValue();
    }

    public void setLoginaccount(String loginaccount) {
        PreferenceKeys.USER_LOGIN_ACCOUNT_V2.setValue(loginaccount);
    }

    public String getLogintc() {
        return realmGet$logintc();
    }

    public void setLogintc(String logintc) {
        realmSet$logintc(logintc);
    }

    public String getUserId() {
        return realmGet$userId();
    }

    public void setUserId(String userId) {
        realmSet$userId(userId);
    }

    public String getPassword() {
        return PreferenceKeys.USER_LOGIN_PASSWORD_V2.getValue();
    }

    public void setPassword(String password) {
        PreferenceKeys.USER_LOGIN_PASSWORD_V2.setValue(password);
    }

    public String getUserCode() {
        return realmGet$userCode();
    }

    public void setUserCode(String userCode) {
        realmSet$userCode(userCode);
    }

    /**
     * These accessors implement LoginInfoRealmInterface with plain field access. A proxy may
     * override them, which is why the public getters and setters call them.
     */
    @Override
    public int realmGet$loginmode() {
        return loginmode;
    }

    @Override
    public String realmGet$logintc() {
        return logintc;
    }

    @Override
    public String realmGet$rfSessionId() {
        return rfSessionId;
    }

    @Override
    public String realmGet$sessionid() {
        return sessionid;
    }

    @Override
    public String realmGet$userCode() {
        return userCode;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$loginmode(int loginmode) {
        this.loginmode = loginmode;
    }

    @Override
    public void realmSet$logintc(String logintc) {
        this.logintc = logintc;
    }

    @Override
    public void realmSet$rfSessionId(String rfSessionId) {
        this.rfSessionId = rfSessionId;
    }

    @Override
    public void realmSet$sessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    @Override
    public void realmSet$userCode(String userCode) {
        this.userCode = userCode;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }
}
