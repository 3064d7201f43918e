/*
 * Each serial maps to a list because one device can have several P2P servers; the map stays null
 * if absent.
 */
package com.videogo.pre.http.bean.device.filter;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.device.filter.P2pInfo1;
import java.util.List;
import java.util.Map;

/**
 * P2P servers of the devices asked for, by device serial.
 */
public class P2pInfoResp extends BaseRespV3 {
    public Map<String, List<P2pInfo1>> p2pInfos;
}
