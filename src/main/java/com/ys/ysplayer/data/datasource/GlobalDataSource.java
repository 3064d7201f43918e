package com.ys.ysplayer.data.datasource;

import com.oblatix.ezdatasource.compiler.annotations.DataSource;
import com.oblatix.ezdatasource.compiler.annotations.Method;
import com.oblatix.ezdatasource.compiler.annotations.MethodType;
import com.ys.ysplayer.data.datasource.impl.GlobalLocalDataSource;
import com.ys.ysplayer.data.datasource.impl.GlobalRemoteDataSource;
import com.ys.ysplayer.param.model.PlayP2pConfigInfo;

/*
 * 全局数据源
 *
 */
@DataSource(local = GlobalLocalDataSource.class, remote = GlobalRemoteDataSource.class)
public interface GlobalDataSource {

    /**
     * 获取P2P配置信息
     */
    @Method
    PlayP2pConfigInfo getP2pConfigInfo() throws Exception;

    /**
     * 保存P2P配置信息
     *
     * @param p2pConfigInfo P2P配置信息
     */
    @Method(MethodType.WRITE)
    void saveP2pConfigInfo(PlayP2pConfigInfo p2pConfigInfo);

    /**
     * 获取NAT类型
     */
    @Method
    Integer getNatType(String devSerial) throws Exception;

    /**
     * 保存NAT类型
     *
     * @param natType    NAT类型
     */
    @Method(MethodType.WRITE)
    void saveNatType(String devSerial, int natType);
}
