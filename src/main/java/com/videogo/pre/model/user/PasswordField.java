/*
 * Binds whatever field name its constructor receives to UserInfo's password, which the model reads
 * from and writes to a preference entry, not a field.
 */
package com.videogo.pre.model.user;

import com.oblatix.ezdatasource.db.model.ModelField;

class PasswordField extends ModelField<UserInfo, String> {

    PasswordField(String fieldName) {
        super(fieldName);
    }

    @Override
    public String getFieldValue(UserInfo model) {
        return model.getPassword();
    }

    @Override
    public void setFieldValue(UserInfo model, String fieldValue) {
        model.setPassword(fieldValue);
    }
}
