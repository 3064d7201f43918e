/*
 * DAO for PlayP2pConfigInfo keyed by the area string. Its holder registers four named fields with
 * get/set callbacks for the generic RealmDao, marks area as the key, and supplies a copy routine.
 * The area field uses realmGet$/realmSet$ directly while the other three use the public getters
 * and setters, which delegate to the same accessors, so both paths touch the same data.
 */
package com.ys.ysplayer.param.model;

import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.RealmDao;
import com.oblatix.ezdatasource.db.model.ModelField;
import com.oblatix.ezdatasource.db.model.ModelHolder;

public class PlayP2pConfigInfoDao extends RealmDao<PlayP2pConfigInfo, String> {
    public PlayP2pConfigInfoDao(DbSession session) {
        super(PlayP2pConfigInfo.class, session);
    }

    @Override
    public ModelHolder<PlayP2pConfigInfo, String> newModelHolder() {
        return new ModelHolder<PlayP2pConfigInfo, String>() {

            {
                ModelField<PlayP2pConfigInfo, String> area = new ModelField<PlayP2pConfigInfo, String>("area") {
                    @Override
                    public String getFieldValue(PlayP2pConfigInfo configInfo) {
                        return configInfo.realmGet$area();
                    }

                    @Override
                    public void setFieldValue(PlayP2pConfigInfo configInfo, String area) {
                        configInfo.realmSet$area(area);
                    }
                };
                fields.put(area.getFieldName(), area);
                // Names area as the key, matching the @PrimaryKey on PlayP2pConfigInfo.
                keyField = area;

                ModelField<PlayP2pConfigInfo, Long> expireTime = new ModelField<PlayP2pConfigInfo, Long>("expireTime") {
                    @Override
                    public Long getFieldValue(PlayP2pConfigInfo obj) {
                        return obj.getExpireTime();
                    }

                    @Override
                    public void setFieldValue(PlayP2pConfigInfo obj, Long value) {
                        // Unboxes the Long, so passing null throws NullPointerException.
                        obj.setExpireTime(value);
                    }
                };
                // Each field is stored in the map under getFieldName(), the name passed to its
                // ModelField constructor.
                fields.put(expireTime.getFieldName(), expireTime);

                ModelField<PlayP2pConfigInfo, String> ticket = new ModelField<PlayP2pConfigInfo, String>("ticket") {
                    @Override
                    public String getFieldValue(PlayP2pConfigInfo obj) {
                        return obj.getTicket();
                    }

                    @Override
                    public void setFieldValue(PlayP2pConfigInfo obj, String value) {
                        obj.setTicket(value);
                    }
                };
                fields.put(ticket.getFieldName(), ticket);

                // The secret is exposed as the linked model object itself, not as its separate
                // values.
                ModelField<PlayP2pConfigInfo, PlayP2pSecret> secret = new ModelField<PlayP2pConfigInfo, PlayP2pSecret>("secret") {
                    @Override
                    public PlayP2pSecret getFieldValue(PlayP2pConfigInfo obj) {
                        return obj.getSecret();
                    }

                    @Override
                    public void setFieldValue(PlayP2pConfigInfo obj, PlayP2pSecret value) {
                        obj.setSecret(value);
                    }
                };
                fields.put(secret.getFieldName(), secret);
            }

            @Override
            public PlayP2pConfigInfo copy(PlayP2pConfigInfo src) {
                // Builds an unmanaged copy holding the area, expiry and ticket values.
                PlayP2pConfigInfo des = new PlayP2pConfigInfo();
                des.realmSet$area(src.realmGet$area());
                des.setExpireTime(src.getExpireTime());
                des.setTicket(src.getTicket());
                // Only the reference is copied: des and src share one PlayP2pSecret, so changing
                // the secret through either shows in both.
                des.setSecret(src.getSecret());
                return des;
            }

        };
    }
}
