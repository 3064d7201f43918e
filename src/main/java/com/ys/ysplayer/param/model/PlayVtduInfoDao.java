/*
 * Registers PlayVtduInfo with the RealmDao base class under a String key. newModelHolder builds a
 * ModelHolder whose instance initializer adds one ModelField for each of deviceSerial, ip and
 * port, each reading and writing through the model's realmGet$/realmSet$ accessors. The
 * deviceSerial field is also stored as keyField, so a String key in this DAO stands for a device
 * serial. copy returns a new PlayVtduInfo holding the same three values.
 */
package com.ys.ysplayer.param.model;

import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmDao;
import com.oblatix.ezdatasource.db.model.ModelField;
import com.oblatix.ezdatasource.db.model.ModelHolder;

public class PlayVtduInfoDao extends RealmDao<PlayVtduInfo, String> {
    public PlayVtduInfoDao(DbSession dbSession) {
        super(PlayVtduInfo.class, dbSession);
    }

    @Override
    public ModelHolder<PlayVtduInfo, String> newModelHolder() {
        // Each inner brace block inside this anonymous subclass's initializer is a separate scope,
        // which lets every property declare its own f.
        return new ModelHolder<PlayVtduInfo, String>() {
            {
                {
                    ModelField<PlayVtduInfo, ?> f = new ModelField<PlayVtduInfo, String>("deviceSerial") {
                        @Override
                        public String getFieldValue(final PlayVtduInfo entity) {
                            return entity.realmGet$deviceSerial();
                        }

                        @Override
                        public void setFieldValue(final PlayVtduInfo entity,
                                                  final String value) {
                            entity.realmSet$deviceSerial(value);
                        }
                    };
                    fields.put(f.getFieldName(), f);
                    // keyField takes the deviceSerial field, which matches the @PrimaryKey on
                    // PlayVtduInfo. Two entities with the same serial therefore have the same key.
                    keyField = f;
                }

                {
                    ModelField<PlayVtduInfo, ?> f = new ModelField<PlayVtduInfo, String>("ip") {
                        @Override
                        public String getFieldValue(final PlayVtduInfo entity) {
                            return entity.realmGet$ip();
                        }

                        @Override
                        public void setFieldValue(final PlayVtduInfo entity,
                                                  final String value) {
                            entity.realmSet$ip(value);
                        }
                    };
                    fields.put(f.getFieldName(), f);
                }

                {
                    // On the model, port is a primitive int, so setFieldValue unboxes the Integer
                    // and a null value throws a NullPointerException. getFieldValue autoboxes the
                    // int back into an Integer.
                    ModelField<PlayVtduInfo, ?> f = new ModelField<PlayVtduInfo, Integer>("port") {
                        @Override
                        public Integer getFieldValue(final PlayVtduInfo entity) {
                            return entity.realmGet$port();
                        }

                        @Override
                        public void setFieldValue(final PlayVtduInfo entity,
                                                  final Integer value) {
                            entity.realmSet$port(value);
                        }
                    };
                    fields.put(f.getFieldName(), f);
                }
            }

            @Override
            public PlayVtduInfo copy(PlayVtduInfo entity) {
                // The no-arg constructor sets nothing, and then all three properties are copied. A
                // property added to PlayVtduInfo must also be added here, or the copy leaves it at
                // its default value.
                final PlayVtduInfo clone = new PlayVtduInfo();
                clone.realmSet$deviceSerial(entity.realmGet$deviceSerial());
                clone.realmSet$ip(entity.realmGet$ip());
                clone.realmSet$port(entity.realmGet$port());
                return clone;
            }
        };
    }
}
