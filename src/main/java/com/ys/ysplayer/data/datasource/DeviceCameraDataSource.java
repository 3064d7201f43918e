package com.ys.ysplayer.data.datasource;

import com.oblatix.ezdatasource.compiler.annotations.DataSource;
import com.oblatix.ezdatasource.compiler.annotations.Method;
import com.oblatix.ezdatasource.compiler.annotations.MethodType;
import com.ys.ysplayer.data.datasource.impl.DeviceCameraLocalDataSource;
import com.ys.ysplayer.data.datasource.impl.DeviceCameraRemoteDataSource;
import com.ys.ysplayer.param.model.PlayP2pInfo;
import com.ys.ysplayer.param.model.PlayP2pInfoGroup;
import com.ys.ysplayer.param.model.PlayVtduInfo;

import java.util.List;

/*
 * 设备相机数据源
 *
 */
@DataSource(local = DeviceCameraLocalDataSource.class, remote = DeviceCameraRemoteDataSource.class)
public interface DeviceCameraDataSource {

    /**
     * 获取P2P信息列表
     *
     * @param deviceSerial 设备序列号
     */
    @Method
    List<PlayP2pInfo> getP2pInfo(String deviceSerial) throws Exception;

    /**
     * 保存P2P信息
     *
     * @param p2pInfoGroup P2P信息分组
     */
    @Method(MethodType.WRITE)
    void saveP2pInfo(PlayP2pInfoGroup p2pInfoGroup);

    /**
     * 保存P2P信息列表
     *
     * @param p2pInfoGroups P2P信息分组列表
     */
    @Method(MethodType.WRITE)
    void saveP2pInfo(List<PlayP2pInfoGroup> p2pInfoGroups);

    /**
     * 获取VTDU信息
     *
     * @param deviceSerial 设备序列号
     */
    @Method
    PlayVtduInfo getVtduInfo(String deviceSerial);

    /**
     * 保存VTDU信息
     *
     * @param vtduInfo VTDU信息
     */
    @Method(MethodType.WRITE)
    void saveVtduInfo(PlayVtduInfo vtduInfo);
}
