/*
 * Extends BaseRespV3: check isSuccess first, and expect terminals to be null when the answer has
 * no list.
 */
package com.videogo.pre.http.bean.account;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.account.terminalbind.TerminalBindDeviceInfo;

import java.util.List;

/**
 * The phones bound to the account.
 */
public class TerminalBindListResp extends BaseRespV3 {
    public List<TerminalBindDeviceInfo> terminals;
}
