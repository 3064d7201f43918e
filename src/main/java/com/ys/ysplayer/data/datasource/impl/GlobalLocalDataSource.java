/*
 * Stores global P2P settings in a Realm database opened from GlobalEncryptDbComponent: one P2P
 * configuration per area and one NAT type per network id. Reads select a single row by key and
 * return null when none matches. Writes use insertOrUpdate with the transaction flag set.
 */
package com.ys.ysplayer.data.datasource.impl;

import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.DbDataSource;
import com.oblatix.ezdatasource.compiler.annotations.DbHandle;
import com.oblatix.ezdatasource.db.DbSession;
import com.oblatix.ezdatasource.db.Query;
import com.oblatix.ezdatasource.db.RealmSession;
import com.ys.ysplayer.common.GlobalHolder;
import com.ys.ysplayer.data.datasource.GlobalDataSource;
import com.ys.ysplayer.data.db.GlobalEncryptDbComponent;
import com.ys.ysplayer.param.model.PlayNatType;
import com.ys.ysplayer.param.model.PlayP2pConfigInfo;

public class GlobalLocalDataSource extends DbDataSource implements GlobalDataSource {

    public GlobalLocalDataSource(BaseRepository repository) {
        super(repository);
    }

    @Override
    public DbSession newSession() {
        return new RealmSession(new GlobalEncryptDbComponent());
    }

    @DbHandle
    @Override
    public PlayP2pConfigInfo getP2pConfigInfo() {
        // The area is read from GlobalHolder.globalParam at call time, so a config saved under a
        // different area is not returned. The remote source stamps this same area on a config
        // before saving it.
        return getDbSession().dao(PlayP2pConfigInfo.class)
                .selectOne(new Query().equalTo("area", GlobalHolder.globalParam.getArea()));
    }

    @DbHandle(transaction = true)
    @Override
    public void saveP2pConfigInfo(PlayP2pConfigInfo config) {
        getDbSession().dao(PlayP2pConfigInfo.class).insertOrUpdate(config);
    }

    @DbHandle
    @Override
    public Integer getNatType(String networkId) {
        PlayNatType natType = getDbSession().dao(PlayNatType.class)
                .selectOne(new Query().equalTo("networkId", networkId));

        if(natType != null) {
            return natType.getNatType();
        }

        // The return type is a boxed Integer so that a missing row can be reported as null instead
        // of as a NAT value.
        return null;
    }

    @DbHandle(transaction = true)
    @Override
    public void saveNatType(String networkId, int nat) {
        PlayNatType natType = new PlayNatType();
        natType.setNetworkId(networkId);
        natType.setNatType(nat);
        getDbSession().dao(PlayNatType.class).insertOrUpdate(natType);
    }
}
