/*
 * Assigns a remote control to subsystems by updating its configuration on the hub. relateToSubsys
 * builds the subsystem list, stores it in the RemoteCtrl part of the request it is given, and
 * sends it. On success it calls view.showLoading, and certain error codes close the hosting
 * activity.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.app.Activity
import android.content.Context
import com.mivarex.mira.pre.alarmhost.axiom.constant.ErrorHandler
import com.videogo.exception.BaseException
import com.videogo.pre.http.bean.isapi.ConfigRemoteCtrlReq
import com.videogo.pre.http.bean.isapi.RelateDeviceInfo
import unnamed.AxiomListener
import unnamed.CapabilityCache
import unnamed.IsapiRepository

class RelateRemoteCtrlPresenter(
    view: RelateSubsysContract.View2,
    private val context: Context?
) : RelateSubsysPresenter(view) {
    override fun relateToSubsys(subSysNo: Int, deviceInfo: RelateDeviceInfo?) {
        val subSystemNo: ArrayList<Int?> = ArrayList()
        // -1 selects every subsystem in the cached remote-control range, so min 2 and max 3 give
        // [2, 3]. With no cached capability an empty list is sent.
        if (subSysNo == -1) {
            val remoteCtrlCapInfo =
                CapabilityCache.getInstance().getRemoteCtrlCap(hubId)
            if (remoteCtrlCapInfo != null) {
                for (i in remoteCtrlCapInfo.subSystemNo.min..remoteCtrlCapInfo.subSystemNo.max) {
                    subSystemNo.add(i)
                }
            }
        } else {
            subSystemNo.add(subSysNo)
        }
        view.showWaitingDialog()
        // deviceInfo must be a ConfigRemoteCtrlReq, and the id of its RemoteCtrl names the remote
        // control to update.
        val ctrlReq = deviceInfo as ConfigRemoteCtrlReq
        ctrlReq.RemoteCtrl.subSystem = subSystemNo
        IsapiRepository
            .setRemoteCtrl(hubId, ctrlReq.RemoteCtrl.id, ctrlReq)
            .asyncRemote(object : AxiomListener<Void?>(view) {
                override fun onSuccess(result: Void?) {
                    view.dismissWaitingDialog()
                    view.showLoading()
                }

                override fun onError(result: BaseException?) {
                    handleException(result as BaseException?)
                }

                override fun handleError(e: Throwable?) {
                    handleException(e as BaseException?)
                }

                private fun handleException(e: BaseException?) {
                    super.handleError(e)
                    view.dismissWaitingDialog()
                    // An error code that findErrorCode does not map ends handling here, keeping
                    // the screen open.
                    val errorCode = ErrorHandler.findErrorCode(
                        e?.errorCode ?: -1
                    ) ?: return
                    when (errorCode) {
                        // Only these three errors finish the screen, and the cast requires context
                        // to be an Activity.
                        ErrorHandler.ERROR_CODE.DEV_ADD_BY_OTHERS, ErrorHandler.ERROR_CODE.DEV_ALREADY_ADDED, ErrorHandler.ERROR_CODE.ARMED_STATUS -> (context as Activity).finish()
                        else -> {}
                    }
                }
            })
    }
}
