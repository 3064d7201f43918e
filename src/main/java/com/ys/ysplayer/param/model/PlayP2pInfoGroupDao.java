/*
 * DAO for PlayP2pInfoGroup keyed by device serial. Its holder registers the serial and the
 * p2pInfos list as named fields with get/set callbacks, marks the serial as key and supplies a
 * copy routine.
 */
package com.ys.ysplayer.param.model;

import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmDao;
import com.oblatix.ezdatasource.db.model.ModelField;
import com.oblatix.ezdatasource.db.model.ModelHolder;

import io.realm.RealmList;

public class PlayP2pInfoGroupDao extends RealmDao<PlayP2pInfoGroup, String> {
    public PlayP2pInfoGroupDao(DbSession session) {
        super(PlayP2pInfoGroup.class, session);
    }

    @Override
    public ModelHolder<PlayP2pInfoGroup, String> newModelHolder() {
        return new ModelHolder<PlayP2pInfoGroup, String>() {
            {
                ModelField<PlayP2pInfoGroup, String> deviceSerial = new ModelField<PlayP2pInfoGroup, String>("deviceSerial") {
                    @Override
                    public String getFieldValue(PlayP2pInfoGroup group) {
                        return group.realmGet$deviceSerial();
                    }

                    @Override
                    public void setFieldValue(PlayP2pInfoGroup group, String deviceSerial) {
                        group.realmSet$deviceSerial(deviceSerial);
                    }
                };
                fields.put(deviceSerial.getFieldName(), deviceSerial);
                // Names deviceSerial as the key, matching the @PrimaryKey on the model.
                keyField = deviceSerial;
                // The list is exposed whole; getting and setting move the RealmList reference
                // rather than its elements.
                ModelField<PlayP2pInfoGroup, RealmList<PlayP2pInfo>> p2pInfos = new ModelField<PlayP2pInfoGroup, RealmList<PlayP2pInfo>>("p2pInfos") {
                    @Override
                    public RealmList<PlayP2pInfo> getFieldValue(PlayP2pInfoGroup obj) {
                        return obj.realmGet$p2pInfos();
                    }

                    @Override
                    public void setFieldValue(PlayP2pInfoGroup obj, RealmList<PlayP2pInfo> value) {
                        obj.realmSet$p2pInfos(value);
                    }
                };
                fields.put(p2pInfos.getFieldName(), p2pInfos);
            }

            @Override
            public PlayP2pInfoGroup copy(PlayP2pInfoGroup src) {
                // Uses the no-argument constructor, which leaves p2pInfos null until the next line
                // sets it.
                PlayP2pInfoGroup des = new PlayP2pInfoGroup();
                des.realmSet$deviceSerial(src.realmGet$deviceSerial());
                // Only the list reference is copied, so des and src share one RealmList; adding or
                // removing entries through either changes both.
                des.realmSet$p2pInfos(src.realmGet$p2pInfos());

                return des;
            }
        };
    }

}
