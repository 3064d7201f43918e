/*
 * Binds whatever field name its constructor receives to UserInfo's login mode, boxing the int into
 * an Integer on read and unboxing it on write.
 */
package com.videogo.pre.model.user;

import com.oblatix.ezdatasource.db.model.ModelField;

class LoginmodeField extends ModelField<UserInfo, Integer> {

    LoginmodeField(String fieldName) {
        super(fieldName);
    }

    @Override
    public Integer getFieldValue(UserInfo model) {
        return model.getLoginmode();
    }

    @Override
    public void setFieldValue(UserInfo model, Integer fieldValue) {
        model.setLoginmode(fieldValue);
    }
}
