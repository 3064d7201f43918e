/*
 * Reports where a verification code went, and VercodeTypeEnum lists the purposes a code may be
 * asked for.
 */
package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo;

/**
 * Answer of a verification code request: where the code went (type and masked contact).
 */
public class VerifyCodeRespV3 extends BaseRespV3 {
    public TerminalBindUserInfo contact;

    /** What a code is asked for; its name is sent as bizType. */
    public enum VercodeTypeEnum {
        /**
         * The constant name is what is sent, so renaming a constant changes the bizType in the
         * request.
         */
        LOGIN, REGISTER, RESET_PASSWORD, TERMINAL_BIND, TERMINAL_DELETE, USER_DELETE, TRANSFER_DEVICE, GUEST_UPGRADE, DEVICE_ENCRYPT_KEY
    }
}
