/*
 * Tells the caller where the code was sent, as a contact with a type and a masked address, next to
 * the meta of the base reply.
 */
package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo;

/**
 * Answer of a registration code request: the masked phone number or e-mail address it went to.
 */
public class GetVercodeResp extends BaseRespV3 {
    public TerminalBindUserInfo contact;
}
