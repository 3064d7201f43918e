/*
 * Defines the callbacks the sound-collection presenter makes into its view, one for each load or
 * change outcome, and an empty Presenter contract on top of BaseContract.Presenter.
 */
package com.mivarex.mira.add.complete

import com.videogo.app.BaseContract
import com.videogo.restful.bean.resp.DeviceSwitchStatus

interface AudioOpenContract {
    interface View2 : BaseContract.View {

        /**
         * 加载失败 页面
         */
        fun onLoadError(errorCode: Int)

        /**
         * 设置状态失败
         */
        fun onSwitchError(status:Int,errorCode: Int)
        /**
         * 加载状态成功
         */
        fun onSwitchStatusLoaded(status: DeviceSwitchStatus)
        /**
         * 切换状态成功
         */
        fun onSwitchStatusChanged(status: Int)

    }

    interface Presenter : BaseContract.Presenter {

    }
}
