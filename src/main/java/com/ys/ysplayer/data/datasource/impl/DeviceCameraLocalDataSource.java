/*
 * Serves device camera connection data from a local Realm database: the P2P server list grouped
 * per device serial, and the VTDU record for a device. Each read looks up one row by its
 * deviceSerial field, and each write goes through insertOrUpdate with the transaction flag set.
 * The remote data source saves the P2P groups it fetches into this store, so later reads can be
 * answered here.
 */
package com.ys.ysplayer.data.datasource.impl;

import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DbDataSource;
import com.oblatix.ezdatasource.compiler.annotations.DbHandle;
import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.Query;
import com.oblatix.ezdatasource.db.RealmSession;
import com.ys.ysplayer.data.datasource.DeviceCameraDataSource;
import com.ys.ysplayer.data.db.UserEncryptDbComponent;
import com.ys.ysplayer.param.model.PlayP2pInfo;
import com.ys.ysplayer.param.model.PlayP2pInfoGroup;
import com.ys.ysplayer.param.model.PlayVtduInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备端摄像头信息数据源（数据库）
 *
 */
public class DeviceCameraLocalDataSource extends DbDataSource implements DeviceCameraDataSource {

    public DeviceCameraLocalDataSource(BaseRepository repository) {
        super(repository);
    }

    @Override
    public DbSession newSession() {
        // Every session opens the database described by UserEncryptDbComponent, the same component
        // the play token store uses.
        return new RealmSession(new UserEncryptDbComponent());
    }

    @DbHandle
    @Override
    public List<PlayP2pInfo> getP2pInfo(String deviceSerial) {
        PlayP2pInfoGroup group = getDbSession().dao(PlayP2pInfoGroup.class)
                .selectOne(new Query().equalTo("deviceSerial", deviceSerial));
        // When no group is stored for this serial, the method returns a new empty ArrayList rather
        // than null, so callers can iterate without a null check.
        if(group != null) {
            return group.getP2pInfos();
        }

        return new ArrayList<>();
    }

    @DbHandle(transaction = true)
    @Override
    public void saveP2pInfo(PlayP2pInfoGroup group) {
        getDbSession().dao(PlayP2pInfoGroup.class).insertOrUpdate(group);
    }

    @DbHandle(transaction = true)
    @Override
    public void saveP2pInfo(List<PlayP2pInfoGroup> groups) {
        getDbSession().dao(PlayP2pInfoGroup.class).insertOrUpdate(groups);
    }

    @DbHandle
    @Override
    public PlayVtduInfo getVtduInfo(String deviceSerial) {
        // Unlike getP2pInfo, this returns null when no row matches the serial.
        return getDbSession().dao(PlayVtduInfo.class)
                .selectOne(new Query().equalTo("deviceSerial", deviceSerial));
    }

    @DbHandle(transaction = true)
    @Override
    public void saveVtduInfo(PlayVtduInfo info) {
        getDbSession().dao(PlayVtduInfo.class).insertOrUpdate(info);
    }
}
