/*
 * Callbacks for register and unregister outcomes, each tagged with the reporting client's key.
 */
package com.mivarex.mira.push.request

interface PushRequestResponseListener {
    fun registerSuccess(clientType: String)

    fun registerFail(clientType: String)

    fun unregisterSuccess(clientType: String)

    fun unregisterFail(clientType: String)

}
