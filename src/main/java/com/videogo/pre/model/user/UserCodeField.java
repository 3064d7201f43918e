/*
 * Binds whatever field name its constructor receives to UserInfo's userCode value, reading and
 * writing it only through the model's getter and setter.
 */
package com.videogo.pre.model.user;

import com.oblatix.ezdatasource.db.model.ModelField;

class UserCodeField extends ModelField<UserInfo, String> {

    UserCodeField(String fieldName) {
        super(fieldName);
    }

    @Override
    public String getFieldValue(UserInfo model) {
        return model.getUserCode();
    }

    @Override
    public void setFieldValue(UserInfo model, String fieldValue) {
        model.setUserCode(fieldValue);
    }
}
