/*
 * Binds whatever field name its constructor receives to UserInfo's logintc value, reading and
 * writing it only through the model's getter and setter.
 */
package com.videogo.pre.model.user;

import com.oblatix.ezdatasource.db.model.ModelField;

class LogintcField extends ModelField<UserInfo, String> {

    LogintcField(String fieldName) {
        super(fieldName);
    }

    @Override
    public String getFieldValue(UserInfo model) {
        return model.getLogintc();
    }

    @Override
    public void setFieldValue(UserInfo model, String fieldValue) {
        model.setLogintc(fieldValue);
    }
}
