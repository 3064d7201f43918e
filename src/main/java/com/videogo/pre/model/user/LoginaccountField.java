/*
 * Binds whatever field name its constructor receives to UserInfo's login account, reading and
 * writing the value only through the model's getter and setter.
 */
package com.videogo.pre.model.user;

import com.oblatix.ezdatasource.db.model.ModelField;

class LoginaccountField extends ModelField<UserInfo, String> {

    LoginaccountField(String fieldName) {
        super(fieldName);
    }

    @Override
    public String getFieldValue(UserInfo model) {
        return model.getLoginaccount();
    }

    @Override
    public void setFieldValue(UserInfo model, String fieldValue) {
        model.setLoginaccount(fieldValue);
    }
}
