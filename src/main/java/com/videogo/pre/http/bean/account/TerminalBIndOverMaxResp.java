/*
 * Extends BaseRespV3, so the meta and isSuccess of the answer come with these payload fields.
 */
package com.videogo.pre.http.bean.account;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.account.terminalbind.TerminalBindDeviceInfo;
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo;

import java.util.List;

/**
 * Error payload when the account has as many bound phones as it may: the contact for a code and
 * the bound phones, of which one must be removed.
 */
public class TerminalBIndOverMaxResp extends BaseRespV3 {
    public TerminalBindUserInfo contact;
    /**
     * Either field may be null when the answer leaves it out, so check before listing or counting.
     */
    public List<TerminalBindDeviceInfo> terminals;
}
