/*
 * Applies a fresh subsystem status read, requested by reloadSubsysList after a whole-system arm or
 * disarm, and reports subsystems that did not reach the requested state. Alarm and arming values
 * are copied by id into both the presenter's subsysStatusList and the shared AxiomHubDataManager
 * list. The presenter then rebuilds its pages, and a toast names the failures.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import android.text.TextUtils
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.view.BaseAxiomContract
import com.videogo.exception.BaseException
import com.videogo.pre.http.bean.isapi.SubSystemResp
import com.videogo.pre.http.bean.isapi.constant.ArmWay
import unnamed.AxiomHubDataManager
import unnamed.AxiomListener

class ArmStatusCallback(private val presenter: AxiomMainPresenter, view: BaseAxiomContract.BaseAxiomView) : AxiomListener<SubSystemResp?>(view) {

    override fun onSuccess(t: SubSystemResp?) {
        t as SubSystemResp?
        presenter.view.dismissWaitingDialog()
        if (t?.SubSysList != null && t.SubSysList.size > 0) {
            for (rsp in t.SubSysList!!) {
                // An entry with no matching id in a list is skipped for that list.
                presenter.subsysStatusList.firstOrNull {
                    it.id == rsp.SubSys.id
                }?.alarm = rsp.SubSys.alarm
                presenter.subsysStatusList.firstOrNull {
                    it.id == rsp.SubSys.id
                }?.arming = rsp.SubSys.arming
                AxiomHubDataManager.getInstance().subsysList.firstOrNull {
                    it.id == rsp.SubSys.id
                }?.alarm = rsp.SubSys.alarm
                AxiomHubDataManager.getInstance().subsysList.firstOrNull {
                    it.id == rsp.SubSys.id
                }?.arming = rsp.SubSys.arming
            }
        }
        presenter.displayMode = 2
        presenter.refreshSubsysList()
        // A subsystem counts as failed when its arming value differs from pendingArmWay's value.
        // The list is read after refreshSubsysList, so in multi-subsystem mode only enabled
        // subsystems are checked.
        val newList = presenter.subsysStatusList.filter { !TextUtils.equals(it.arming, presenter.pendingArmWay?.value) }
                .map { it.id }
        if (newList.isNotEmpty()) {
            val ids = newList.toString()
            // Strips the brackets from the list's text form, e.g. [1, 3] becomes 1, 3.
            val text = ids.substring(1, newList.toString().length -1)
            if (presenter.pendingArmWay == ArmWay.DISARM) {
                val message = presenter.context.getString(R.string.subsys_disarm_fail_format, text)
                presenter.view.showToast(message)
            } else {
                val message = presenter.context.getString(R.string.subsys_arm_fail_format, text)
                presenter.view.showToast(message)
            }
        }
    }

    override fun handleError(e: Throwable?) {
        handleError(e as BaseException?)
    }

    override fun onError(e: BaseException?) {
        handleError(e)
    }

    private fun handleError(e: BaseException?) {
        super.handleError(e)
        presenter.view.dismissWaitingDialog()
    }
}
