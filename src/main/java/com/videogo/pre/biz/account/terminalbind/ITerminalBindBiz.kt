/*
 * Declares the terminal binding operations as Observables that emit the cloud's typed answers. A
 * validation code is requested first, with type 0 to bind or 1 to remove, and the bind or delete
 * call then takes that code as vercode.
 */
package com.videogo.pre.biz.account.terminalbind

import com.videogo.pre.http.bean.BaseRespV3
import com.videogo.pre.http.bean.user.VerifyCodeRespV3
import com.videogo.pre.model.account.terminalbind.TerminalBindDeviceInfo
import rx.Observable

/**
 * Terminal (phone) binding of the account: the bound phones, binding this phone, removing bound ones.
 */
interface ITerminalBindBiz {

    /**
     * The implementation emits an empty list, never null, when the answer has no terminals.
     */
    fun queryTerminalBindList(): Observable<List<TerminalBindDeviceInfo>>

    /** Binds this phone with the code sent for TERMINAL_BIND. */
    fun terminalBind(vercode: String?, featureCode: String?, cuName: String?): Observable<BaseRespV3>

    /**
     * featureCodes names the phones to remove.
     */
    fun deleteBindTerminals(featureCodes: String?, account: String?, bindToken: String?, vercode: String?): Observable<BaseRespV3>

    /** Sends a validation code for the account; type 0 to bind, 1 to remove. */
    fun terminalBindValidateByPhoneOrEmail(account: String?, password: String?, type: Int, privateAccount: Boolean): Observable<VerifyCodeRespV3>
}
