/*
 * Assigns a card to subsystems by updating that card's configuration on the hub. relateToSubsys
 * builds the subsystem list, writes it into the card request it is given, and sends it. On success
 * it calls view.showLoading, and certain errors close the hosting activity.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.app.Activity
import android.content.Context
import com.mivarex.mira.pre.alarmhost.axiom.constant.ErrorHandler
import com.videogo.exception.BaseException
import com.videogo.pre.http.bean.isapi.ConfigCardReq
import com.videogo.pre.http.bean.isapi.RelateDeviceInfo
import unnamed.AxiomListener
import unnamed.CapabilityCache
import unnamed.IsapiRepository

class RelateCardPresenter(
    view: RelateSubsysContract.View2,
    private val context: Context?
) : RelateSubsysPresenter(view) {
    override fun relateToSubsys(subSysNo: Int, deviceInfo: RelateDeviceInfo?) {
        val subSystemNo: ArrayList<Int?> = ArrayList()
        // -1 means all subsystems: a cached card range of min 1 and max 4 gives [1, 2, 3, 4]. With
        // no cached capability the list stays empty and is still sent.
        if (subSysNo == -1) {
            val cardCapInfo =
                CapabilityCache.getInstance().getCardCap(hubId)
            if (cardCapInfo != null) {
                for (i in cardCapInfo.subSystemNo.min..cardCapInfo.subSystemNo.max) {
                    subSystemNo.add(i)
                }
            }
        } else {
            subSystemNo.add(subSysNo)
        }
        view.showWaitingDialog()
        // deviceInfo must be a ConfigCardReq with a non-null card, and that card's id selects
        // which card the hub updates.
        val cardReq = deviceInfo as ConfigCardReq
        cardReq.card!!.subSystem = subSystemNo
        IsapiRepository
            .setCardConfig(hubId, cardReq.card!!.id, cardReq)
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
                    // A null result from findErrorCode ends handling here and leaves the screen
                    // open.
                    val errorCode = ErrorHandler.findErrorCode(
                        e?.errorCode ?: -1
                    ) ?: return
                    when (errorCode) {
                        // These three errors close the screen, so context must then be an
                        // Activity.
                        ErrorHandler.ERROR_CODE.DEV_ADD_BY_OTHERS, ErrorHandler.ERROR_CODE.DEV_ALREADY_ADDED, ErrorHandler.ERROR_CODE.ARMED_STATUS -> (context as Activity).finish()
                        else -> {}
                    }
                }
            })
    }
}
