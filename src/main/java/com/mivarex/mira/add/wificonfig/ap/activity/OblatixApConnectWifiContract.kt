/*
 * Declares the view callbacks for AP Wi-Fi setup outcomes, plus a presenter type that adds no
 * methods.
 */
package com.mivarex.mira.add.wificonfig.ap.activity

import com.videogo.app.BaseContract

interface OblatixApConnectWifiContract {

    interface View2 : BaseContract.View {

        fun onWifiMismatch()

        fun onConfigError(errorCode: Int)

        fun onConfigSuccess()

    }

    interface Presenter : BaseContract.Presenter

}
