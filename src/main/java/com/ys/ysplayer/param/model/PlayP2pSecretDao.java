/*
 * Binds the PlayP2pSecret model to the RealmDao base class, which receives the model class and a
 * DbSession at construction. newModelHolder returns a ModelHolder that fills its fields map in an
 * instance initializer with one ModelField per stored property: version, saltIndex, expireTime and
 * data. Each ModelField reads and writes through the model's realmGet$/realmSet$ accessors. The
 * key type is Void, and no field is assigned to keyField here, so this holder registers no key
 * property. copy produces a separate PlayP2pSecret that carries the same four values.
 */
package com.ys.ysplayer.param.model;

import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmDao;
import com.oblatix.ezdatasource.db.model.ModelField;
import com.oblatix.ezdatasource.db.model.ModelHolder;

public class PlayP2pSecretDao extends RealmDao<PlayP2pSecret, Void> {
    public PlayP2pSecretDao(DbSession dbSession) {
        super(PlayP2pSecret.class, dbSession);
    }

    @Override
    public ModelHolder<PlayP2pSecret, Void> newModelHolder() {
        // The outer braces are the anonymous subclass's instance initializer, so the fields are
        // registered whenever a holder is created. Each inner block is its own scope, so every
        // property can reuse the local name f.
        return new ModelHolder<PlayP2pSecret, Void>() {
            {
                {
                    ModelField<PlayP2pSecret, ?> f = new ModelField<PlayP2pSecret, Integer>("version") {
                        @Override
                        public Integer getFieldValue(final PlayP2pSecret entity) {
                            return entity.realmGet$version();
                        }

                        @Override
                        public void setFieldValue(final PlayP2pSecret entity,
                                                  final Integer value) {
                            entity.realmSet$version(value);
                        }
                    };
                    // fields is filled with put under each field's own name, so a repeated name
                    // would make the later entry replace the earlier one.
                    fields.put(f.getFieldName(), f);
                }

                {
                    ModelField<PlayP2pSecret, ?> f = new ModelField<PlayP2pSecret, Integer>("saltIndex") {
                        @Override
                        public Integer getFieldValue(final PlayP2pSecret entity) {
                            return entity.realmGet$saltIndex();
                        }

                        @Override
                        public void setFieldValue(final PlayP2pSecret entity,
                                                  final Integer value) {
                            entity.realmSet$saltIndex(value);
                        }
                    };
                    fields.put(f.getFieldName(), f);
                }

                {
                    ModelField<PlayP2pSecret, ?> f = new ModelField<PlayP2pSecret, Long>("expireTime") {
                        @Override
                        public Long getFieldValue(final PlayP2pSecret entity) {
                            return entity.realmGet$expireTime();
                        }

                        @Override
                        public void setFieldValue(final PlayP2pSecret entity,
                                                  final Long value) {
                            entity.realmSet$expireTime(value);
                        }
                    };
                    fields.put(f.getFieldName(), f);
                }

                {
                    ModelField<PlayP2pSecret, ?> f = new ModelField<PlayP2pSecret, String>("data") {
                        @Override
                        public String getFieldValue(final PlayP2pSecret entity) {
                            return entity.realmGet$data();
                        }

                        @Override
                        public void setFieldValue(final PlayP2pSecret entity,
                                                  final String value) {
                            entity.realmSet$data(value);
                        }
                    };
                    fields.put(f.getFieldName(), f);
                }
            }

            @Override
            public PlayP2pSecret copy(PlayP2pSecret entity) {
                // Copies the four properties one at a time onto a freshly constructed instance.
                // Any property added to the model must also be added here and to the field list
                // above, or it is dropped when the entity is copied.
                final PlayP2pSecret clone = new PlayP2pSecret();
                clone.realmSet$version(entity.realmGet$version());
                clone.realmSet$saltIndex(entity.realmGet$saltIndex());
                clone.realmSet$expireTime(entity.realmGet$expireTime());
                clone.realmSet$data(entity.realmGet$data());
                return clone;
            }
        };
    }

}
