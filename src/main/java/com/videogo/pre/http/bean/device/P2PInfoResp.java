/*
 * Extends BaseRespV3. A serial with no entry, or a null map, means no P2P servers were given for
 * that device.
 */
package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.device.P2PServerInfo;

import java.util.List;
import java.util.Map;

/**
 * P2P servers of devices: for each device serial, the servers its P2P links go through.
 */
public class P2PInfoResp extends BaseRespV3 {
    public Map<String, List<P2PServerInfo>> p2pInfos;
}
