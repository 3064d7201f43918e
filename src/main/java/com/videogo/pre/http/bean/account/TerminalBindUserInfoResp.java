/*
 * Extends BaseRespV3; contact is null whenever the answer leaves it out, so check it before use.
 */
package com.videogo.pre.http.bean.account;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo;

/**
 * Error payload when this phone must be bound first: where a binding code can be sent.
 */
public class TerminalBindUserInfoResp extends BaseRespV3 {
    public TerminalBindUserInfo contact;
}
