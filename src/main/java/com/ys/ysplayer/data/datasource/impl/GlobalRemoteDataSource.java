/*
 * Loads the P2P configuration from the remote parameter service and caches it locally. NAT types
 * and saves are not handled remotely: getNatType returns null and the save methods do nothing.
 */
package com.ys.ysplayer.data.datasource.impl;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.compiler.annotations.Unimplemented;
import com.ys.ysplayer.common.GlobalHolder;
import com.ys.ysplayer.data.datasource.GlobalDataSource;
import com.ys.ysplayer.data.datasource.GlobalRepository;
import com.ys.ysplayer.param.model.PlayP2pConfigInfo;

public class GlobalRemoteDataSource extends BaseDataSource implements GlobalDataSource {

    public GlobalRemoteDataSource(BaseRepository repository) {
        super(repository);
    }

    @Unimplemented
    @Override
    public void saveP2pConfigInfo(PlayP2pConfigInfo config) {
        // ignore
    }

    @Override
    public PlayP2pConfigInfo getP2pConfigInfo() throws Exception {
        PlayP2pConfigInfo configInfo = GlobalHolder.remoteParam.getP2pConfigInfo();
        if(configInfo != null) {
            // Tagging the config with the current area before the local save lets
            // GlobalLocalDataSource.getP2pConfigInfo, which queries by area, find it later.
            configInfo.setArea(GlobalHolder.globalParam.getArea());
            GlobalRepository.saveP2pConfigInfo(configInfo).local();
            return configInfo;
        }
        return null;
    }

    @Override
    public Integer getNatType(String networkId) throws Exception {
        // No remote NAT lookup is done here, so null reports that there is no value.
        return null;
    }

    @Unimplemented
    @Override
    public void saveNatType(String networkId, int nat) {
        // ignore
    }
}
