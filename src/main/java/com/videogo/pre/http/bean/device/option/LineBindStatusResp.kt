/*
 * Response bean that adds a nullable lineBindInfo, holding an integer status, to the fields of
 * BaseRespV3.
 */
package com.videogo.pre.http.bean.device.option

import com.videogo.pre.http.bean.BaseRespV3

class LineBindStatusResp : BaseRespV3() {

    var lineBindInfo: LineBindInfo? = null

    class LineBindInfo {
        var status: Int = 0
    }
}
