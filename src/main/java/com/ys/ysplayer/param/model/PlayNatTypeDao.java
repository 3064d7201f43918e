/*
 * DAO for PlayNatType keyed by its String network id. The holder lists each model field by name
 * with a getter and setter, names the key field, and gives a copy routine, letting the generic
 * RealmDao read and write model values through these callbacks.
 */
package com.ys.ysplayer.param.model;

import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmDao;
import com.oblatix.ezdatasource.db.model.ModelField;
import com.oblatix.ezdatasource.db.model.ModelHolder;

public class PlayNatTypeDao extends RealmDao<PlayNatType, String> {
    public PlayNatTypeDao(DbSession session) {
        super(PlayNatType.class, session);
    }

    @Override
    public ModelHolder<PlayNatType, String> newModelHolder() {
        return new ModelHolder<PlayNatType, String>() {

            {
                ModelField<PlayNatType, String> networkId = new ModelField<PlayNatType, String>("networkId") {
                    @Override
                    public String getFieldValue(PlayNatType natType) {
                        return natType.realmGet$networkId();
                    }

                    @Override
                    public void setFieldValue(PlayNatType natType, String networkId) {
                        natType.realmSet$networkId(networkId);
                    }
                };
                fields.put(networkId.getFieldName(), networkId);
                // Marks networkId as the key, matching the model's @PrimaryKey.
                keyField = networkId;

                ModelField<PlayNatType, Integer> natType = new ModelField<PlayNatType, Integer>("natType") {
                    @Override
                    public Integer getFieldValue(PlayNatType obj) {
                        return obj.realmGet$natType();
                    }

                    @Override
                    public void setFieldValue(PlayNatType obj, Integer value) {
                        // Unboxes the Integer, so a null value throws NullPointerException.
                        obj.realmSet$natType(value);
                    }
                };
                fields.put(natType.getFieldName(), natType);
            }

            @Override
            public PlayNatType copy(PlayNatType src) {
                // new builds an unmanaged object; reading src through realmGet$ works for a
                // managed src too, so the result is a detached snapshot of both fields.
                PlayNatType des = new PlayNatType();
                des.realmSet$networkId(src.realmGet$networkId());
                des.realmSet$natType(src.realmGet$natType());
                return des;
            }
        };
    }
}
