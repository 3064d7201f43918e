package com.mivarex.mira.devicemgt.dndmode

import com.videogo.app.BaseContract
import com.videogo.pre.http.bean.device.alarm.AlarmIOOutputPortList

/**
 * Contract between the alarm output list presenter and its screen.
 */
interface DoNotDisturbAlarmOutputListContract {
    interface Presenter : BaseContract.Presenter

    /**
     * Update the shown port list and its enabled states after requests return.
     */
    interface View2 : BaseContract.View {
        /**
         * 设置输出端
         *
         * @param portList 输出端列表信息
         */
        fun showPortList(portList: AlarmIOOutputPortList)

        /**
         * 设置输出端开关情况
         *
         * @param number 输出端号
         * @param enable 是否开启
         */
        fun setPortEnabled(number: Int, enable: Boolean)

        /**
         * 全局输出端开关情况
         *
         * @param enable 是否开启
         */
        fun setAllPortsEnabled(enable: Boolean)
    }
}
