/*
 * Declares the password screen's view, which receives the verified login name and password, and an
 * empty presenter role.
 */
package com.mivarex.mira.add.netconnect.repair.activity

import com.videogo.app.BaseContract

interface VerifyDevicePasswordContract {
    interface  View2: BaseContract.View {
        fun returnResult(userName: String, password: String)
    }

    interface Presenter : BaseContract.Presenter {

    }
}
