/*
 * DAO for PlayP2pInfo with key type Void, since the model has no primary key. Its holder registers
 * the ip and port fields with get/set callbacks and supplies a copy routine.
 */
package com.ys.ysplayer.param.model;

import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmDao;
import com.oblatix.ezdatasource.db.model.ModelField;
import com.oblatix.ezdatasource.db.model.ModelHolder;

public class PlayP2pInfoDao extends RealmDao<PlayP2pInfo, Void> {
    public PlayP2pInfoDao(DbSession session) {
        super(PlayP2pInfo.class, session);
    }

    @Override
    public ModelHolder<PlayP2pInfo, Void> newModelHolder() {
        return new ModelHolder<PlayP2pInfo, Void>() {

            {
                // No keyField is assigned here, unlike the keyed DAOs, matching the Void key type.
                ModelField<PlayP2pInfo, String> ip = new ModelField<PlayP2pInfo, String>("ip") {
                    @Override
                    public String getFieldValue(PlayP2pInfo p2pInfo) {
                        return p2pInfo.realmGet$ip();
                    }

                    @Override
                    public void setFieldValue(PlayP2pInfo p2pInfo, String ip) {
                        p2pInfo.realmSet$ip(ip);
                    }
                };
                fields.put(ip.getFieldName(), ip);

                ModelField<PlayP2pInfo, Integer> port = new ModelField<PlayP2pInfo, Integer>("port") {
                    @Override
                    public Integer getFieldValue(PlayP2pInfo obj) {
                        return obj.realmGet$port();
                    }

                    @Override
                    public void setFieldValue(PlayP2pInfo obj, Integer value) {
                        // Unboxes the Integer, so a null value throws NullPointerException.
                        obj.realmSet$port(value);
                    }
                };
                fields.put(port.getFieldName(), port);
            }

            @Override
            public PlayP2pInfo copy(PlayP2pInfo src) {
                // Creates an unmanaged PlayP2pInfo; both values are a String and an int, so the
                // copy shares no mutable state with src.
                PlayP2pInfo des = new PlayP2pInfo();
                des.realmSet$ip(src.realmGet$ip());
                des.realmSet$port(src.realmGet$port());
                return des;
            }

        };
    }
}
