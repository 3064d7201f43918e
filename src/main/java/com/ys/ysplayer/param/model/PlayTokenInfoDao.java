/*
 * Registers PlayTokenInfo with the RealmDao base class under a String key. newModelHolder returns
 * a ModelHolder whose initializer adds a ModelField for token and one for time. Each field
 * delegates to the model's realmGet$/realmSet$ accessors. The token field is also stored as
 * keyField, so the String key parameter of this DAO refers to the token value. copy rebuilds a
 * separate entity from an existing one.
 */
package com.ys.ysplayer.param.model;

import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmDao;
import com.oblatix.ezdatasource.db.model.ModelField;
import com.oblatix.ezdatasource.db.model.ModelHolder;

public class PlayTokenInfoDao extends RealmDao<PlayTokenInfo, String> {
    public PlayTokenInfoDao(DbSession dbSession) {
        super(PlayTokenInfo.class, dbSession);
    }

    @Override
    public ModelHolder<PlayTokenInfo, String> newModelHolder() {
        return new ModelHolder<PlayTokenInfo, String>() {
            {
                {
                    ModelField<PlayTokenInfo, ?> f = new ModelField<PlayTokenInfo, String>("token") {
                        @Override
                        public String getFieldValue(final PlayTokenInfo entity) {
                            return entity.realmGet$token();
                        }

                        @Override
                        public void setFieldValue(final PlayTokenInfo entity,
                                                  final String value) {
                            entity.realmSet$token(value);
                        }
                    };
                    fields.put(f.getFieldName(), f);
                    // Setting keyField ties the DAO's String key to the token property, which
                    // matches the @PrimaryKey on PlayTokenInfo.token.
                    keyField = f;
                }

                {
                    // On the model, time is a primitive long: getFieldValue boxes it to a Long,
                    // and setFieldValue unboxes the Long, so passing null throws a
                    // NullPointerException.
                    ModelField<PlayTokenInfo, ?> f = new ModelField<PlayTokenInfo, Long>("time") {
                        @Override
                        public Long getFieldValue(final PlayTokenInfo entity) {
                            return entity.realmGet$time();
                        }

                        @Override
                        public void setFieldValue(final PlayTokenInfo entity,
                                                  final Long value) {
                            entity.realmSet$time(value);
                        }
                    };
                    fields.put(f.getFieldName(), f);
                }
            }

            @Override
            public PlayTokenInfo copy(PlayTokenInfo entity) {
                // The no-arg constructor stamps the current time, but the time is set again two
                // lines later from entity, so the copy keeps the original timestamp rather than
                // the moment it was copied.
                final PlayTokenInfo clone = new PlayTokenInfo();
                clone.realmSet$token(entity.realmGet$token());
                clone.realmSet$time(entity.realmGet$time());
                return clone;
            }
        };
    }
}
