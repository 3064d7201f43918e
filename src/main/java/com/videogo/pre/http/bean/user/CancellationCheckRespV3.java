package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * Answer of the check whether the account may be cancelled (meta.code 200: it may).
 */
public class CancellationCheckRespV3 extends BaseRespV3 {
}
