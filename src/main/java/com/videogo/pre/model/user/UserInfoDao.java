/*
 * Gives Realm-backed storage for UserInfo with Void as its second type argument. newModelHolder
 * builds a holder whose fields map links each of six persisted names (userId, rfSessionId,
 * sessionid, loginmode, logintc, userCode) to an anonymous ModelField that goes through the
 * matching UserInfo getter and setter. The holder's copy method makes a new UserInfo carrying
 * those same six values. Values that UserInfo keeps in preferences, such as login account and
 * password, are neither mapped nor copied, so the holder has nothing to carry for them.
 */
package com.videogo.pre.model.user;

import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmDao;
import com.oblatix.ezdatasource.db.model.ModelField;
import com.oblatix.ezdatasource.db.model.ModelHolder;

public class UserInfoDao extends RealmDao<UserInfo, Void> {

    /**
     * Binds this DAO to UserInfo.class and the given session.
     */
    public UserInfoDao(DbSession session) {
        super(UserInfo.class, session);
    }

    @Override
    public ModelHolder<UserInfo, Void> newModelHolder() {
        // Each call returns a new holder. Its instance initializer fills the inherited fields map
        // once for that holder.
        return new ModelHolder<UserInfo, Void>() {
            {
                // Each map key is taken from getFieldName(), so it is the same string given to the
                // ModelField constructor, and it matches the UserInfo field name. Adding a
                // persisted field needs an entry here and a line in copy below, or the field will
                // be missing from one of them.
                ModelField<UserInfo, String> userIdField = new ModelField<UserInfo, String>("userId") {
                    @Override
                    public String getFieldValue(UserInfo model) {
                        return model.getUserId();
                    }

                    @Override
                    public void setFieldValue(UserInfo model, String fieldValue) {
                        model.setUserId(fieldValue);
                    }
                };
                fields.put(userIdField.getFieldName(), userIdField);
                ModelField<UserInfo, String> rfSessionIdField = new ModelField<UserInfo, String>("rfSessionId") {
                    @Override
                    public String getFieldValue(UserInfo model) {
                        return model.getRfSessionId();
                    }

                    @Override
                    public void setFieldValue(UserInfo model, String fieldValue) {
                        model.setRfSessionId(fieldValue);
                    }
                };
                fields.put(rfSessionIdField.getFieldName(), rfSessionIdField);
                ModelField<UserInfo, String> sessionidField = new ModelField<UserInfo, String>("sessionid") {
                    @Override
                    public String getFieldValue(UserInfo model) {
                        return model.getSessionid();
                    }

                    @Override
                    public void setFieldValue(UserInfo model, String fieldValue) {
                        model.setSessionid(fieldValue);
                    }
                };
                fields.put(sessionidField.getFieldName(), sessionidField);
                // The value is boxed here. setFieldValue unboxes it into setLoginmode(int), so
                // passing a null Integer throws NullPointerException.
                ModelField<UserInfo, Integer> loginmodeField = new ModelField<UserInfo, Integer>("loginmode") {
                    @Override
                    public Integer getFieldValue(UserInfo model) {
                        return model.getLoginmode();
                    }

                    @Override
                    public void setFieldValue(UserInfo model, Integer fieldValue) {
                        model.setLoginmode(fieldValue);
                    }
                };
                fields.put(loginmodeField.getFieldName(), loginmodeField);
                ModelField<UserInfo, String> logintcField = new ModelField<UserInfo, String>("logintc") {
                    @Override
                    public String getFieldValue(UserInfo model) {
                        return model.getLogintc();
                    }

                    @Override
                    public void setFieldValue(UserInfo model, String fieldValue) {
                        model.setLogintc(fieldValue);
                    }
                };
                fields.put(logintcField.getFieldName(), logintcField);
                ModelField<UserInfo, String> userCodeField = new ModelField<UserInfo, String>("userCode") {
                    @Override
                    public String getFieldValue(UserInfo model) {
                        return model.getUserCode();
                    }

                    @Override
                    public void setFieldValue(UserInfo model, String fieldValue) {
                        model.setUserCode(fieldValue);
                    }
                };
                fields.put(userCodeField.getFieldName(), userCodeField);
            }

            @Override
            public UserInfo copy(UserInfo model) {
                UserInfo result = new UserInfo();
                result.setUserId(model.getUserId());
                result.setRfSessionId(model.getRfSessionId());
                result.setSessionid(model.getSessionid());
                result.setLoginmode(model.getLoginmode());
                result.setLogintc(model.getLogintc());
                result.setUserCode(model.getUserCode());
                return result;
            }
        };
    }
}
