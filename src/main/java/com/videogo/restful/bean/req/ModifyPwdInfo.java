/*
 * Mutable bean of two text fields; it does no hashing, so callers set values already hashed, and
 * nothing here compares or checks them.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/** Old and new password (MD5-hashed) of a password change. */
public class ModifyPwdInfo extends BaseInfo {
    private String oldPassword;
    private String newPassword;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
