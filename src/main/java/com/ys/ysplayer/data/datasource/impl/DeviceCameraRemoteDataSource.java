/*
 * Fetches a device's P2P server list from the remote parameter service and caches any non-empty
 * result locally through DeviceCameraRepository. Only getP2pInfo does work here. The save methods
 * are no-ops and getVtduInfo returns null, so VTDU data comes only from the local store.
 */
package com.ys.ysplayer.data.datasource.impl;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.oblatix.ezdatasource.compiler.annotations.Unimplemented;
import com.ys.ysplayer.common.GlobalHolder;
import com.ys.ysplayer.data.datasource.DeviceCameraDataSource;
import com.ys.ysplayer.data.datasource.DeviceCameraRepository;
import com.ys.ysplayer.param.model.PlayP2pInfo;
import com.ys.ysplayer.param.model.PlayP2pInfoGroup;
import com.ys.ysplayer.param.model.PlayVtduInfo;

import io.realm.RealmList;

import java.util.List;

/**
 * 设备端摄像头信息数据源（远程）
 *
 */

@SuppressWarnings("unchecked")
public class DeviceCameraRemoteDataSource extends BaseDataSource implements DeviceCameraDataSource {

    public DeviceCameraRemoteDataSource(BaseRepository repository) {
        super(repository);
    }

    @Override
    public List<PlayP2pInfo> getP2pInfo(String deviceSerial) throws Exception {
        List<PlayP2pInfo> infos = GlobalHolder.remoteParam.getP2pInfo(deviceSerial);
        // A null or empty response is returned as received and nothing is cached, so any group
        // already stored for the serial stays in place.
        if(infos != null && infos.size() > 0) {
            PlayP2pInfoGroup group = new PlayP2pInfoGroup();
            group.setDeviceSerial(deviceSerial);
            // The group holds its entries as a RealmList, so the fetched items are copied into one
            // before being attached.
            RealmList<PlayP2pInfo> realmList = new RealmList<>();
            realmList.addAll(infos);
            group.setP2pInfos(realmList);
            DeviceCameraRepository.saveP2pInfo(group).local();
        }

        return infos;
    }

    @Unimplemented
    @Override
    public void saveP2pInfo(PlayP2pInfoGroup group) {
        // ignore
    }

    @Unimplemented
    @Override
    public void saveP2pInfo(List<PlayP2pInfoGroup> groups) {
        // ignore
    }

    @Unimplemented
    @Override
    public PlayVtduInfo getVtduInfo(String deviceSerial) {
        return null;
    }

    @Unimplemented
    @Override
    public void saveVtduInfo(PlayVtduInfo info) {
        // ignore
    }
}
