/*
 * Drives the screen for one alarm-host subsystem. Clicks clear alarms, arm in stay or away mode,
 * disarm, or open settings, and each network call goes through an asynchronous IsapiRepository
 * request whose callback closes the waiting dialog. When an arm reply carries the arm-process
 * error code, the presenter starts a fault check. It polls getSystemFault through RetryHandler
 * every two seconds, for at most five requests, until the device reports the check as done. The
 * chosen ArmWay stays in armWay so ArmProcessActivity receives it, and retryCount is shared
 * between requestArm and ArmFaultCheckCallback.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.constant.ErrorHandler
import com.videogo.app.BasePresenter
import com.videogo.exception.BaseException
import com.videogo.pre.http.bean.isapi.BaseResponseStatusResp
import com.videogo.pre.http.bean.isapi.SubSysInfo
import com.videogo.pre.http.bean.isapi.SubSysListItem
import com.videogo.pre.http.bean.isapi.SubSysListReq
import com.videogo.pre.http.bean.isapi.SystemFaultResp
import com.videogo.pre.http.bean.isapi.constant.ArmFaultStatusEnum
import com.videogo.pre.http.bean.isapi.constant.ArmWay
import org.greenrobot.eventbus.EventBus
import unnamed.AddCardEvent
import unnamed.AxiomListener
import unnamed.IsapiRepository

@Deprecated("", level = DeprecationLevel.WARNING)
class SubSystemPresenter(private val context: Context, private val view: SubSystemContract.View2, private val deviceSerial: String, private val subSysId: Int) : BasePresenter(view), SubSystemContract.Presenter {

    /**
     * Handler() with no Looper argument binds to the Looper of the thread that builds the
     * presenter, so delayed retries run on that thread.
     */
    private val handler = RetryHandler()
    /**
     * Set only by arm(); read when ArmProcessActivity is started, so it stays null if no arm was
     * attempted.
     */
    private var armWay: ArmWay? = null
    /**
     * Number of fault-check requests in the current series; requestArm increments it before each
     * request.
     */
    private var retryCount: Int = 0

    override fun onClick(id: Int) {
        when (id) {
            // Both alarm icons send resetStatus for this subsystem without a waiting dialog;
            // DeleteAlarmCallback reports the result.
            R.id.iv_alarming, R.id.iv_clear_alarm -> //  清除告警
                IsapiRepository.resetStatus(deviceSerial, subSysId.toString()).asyncRemote(DeleteAlarmCallback(view))
            R.id.tv_arm_home -> //  在家布防
                arm(ArmWay.STAY)
            R.id.tv_arm_outside -> //  外出布防
                arm(ArmWay.AWAY)
            R.id.tv_arm_removal -> {
                //  撤防
                view.showWaitingDialog()
                // Disarm goes through getStatusById; DisarmCallback closes the dialog and shows
                // the disarmed state.
                IsapiRepository.getStatusById(deviceSerial, subSysId.toString()).asyncRemote(DisarmCallback(view))
            }
            R.id.iv_more -> {
                val intent = Intent(context, SubsysSettingActivity::class.java)
                intent.putExtra("com.videogo.EXTRA_DEFEND_SUBSYSID", subSysId)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Remembers the mode, then asks the device to arm with way.value; the reply decides between
     * direct success and the fault-check series.
     */
    private fun arm(way: ArmWay) {
        view.showWaitingDialog()
        armWay = way
        IsapiRepository.getStatusByIds(deviceSerial, subSysId.toString(), way.value).asyncRemote(object : AxiomListener<BaseResponseStatusResp?>(view) {
            override fun onSuccess(t: BaseResponseStatusResp?) {
                view.dismissWaitingDialog()
                // The arm-process code does not finish arming: the counter is reset and polling
                // starts with the "wait to arm" dialog.
                if (t != null && t.errorCode == ErrorHandler.ERROR_CODE.SUPPORT_ARM_PROCESS.errorCode) {
                    retryCount = 0
                    requestArm(true)
                    return
                }
                //  布防成功
                view.showSubsystemName(way.value)
                EventBus.getDefault().post(AddCardEvent(1))
            }

            // Both error paths share handleException, so base error handling runs and the dialog
            // always closes.
            override fun onError(error: BaseException?) = handleException(error as BaseException)

            override fun handleError(e: Throwable?) = handleException(e as BaseException)

            private fun handleException(e: BaseException) {
                super.handleError(e)
                view.dismissWaitingDialog()
            }
        })
    }

    /**
     * Writes preventFaultArm as the inverse of checked for this subsystem only; for example
     * checked=true sends false. After success, a checked request opens ArmProcessActivity with the
     * last armWay.
     */
    fun checkFaults(checked: Boolean) {
        val subSysListReq = SubSysListReq()
        val item = SubSysListItem()
        item.SubSys = SubSysInfo()
        item.SubSys.id = subSysId
        item.SubSys.preventFaultArm = !checked
        subSysListReq.SubSysList = (arrayListOf(item))
        view.showWaitingDialog()
        IsapiRepository.setSubSysList(deviceSerial, subSysListReq).asyncRemote(object : AxiomListener<Void?>(view) {
            override fun onSuccess(t: Void?) {
                view.dismissWaitingDialog()
                if (checked) {
                    //  检查故障
                    val intent = Intent(context, ArmProcessActivity::class.java)
                    intent.putExtra("com.videogo.EXTRA_DEFEND_SUBSYSID", subSysId)
                    intent.putExtra("com.videogoEXTRA_ARM_WAY", armWay?.value)
                    context.startActivity(intent)
                }
            }

            override fun onError(error: BaseException?) = handleException(error as BaseException)

            override fun handleError(e: Throwable?) = handleException(e as BaseException)

            private fun handleException(e: BaseException) {
                super.handleError(e)
                view.dismissWaitingDialog()
            }
        })
    }

    /**
     * showProcess is true only for the first request from arm(); retries from RetryHandler pass
     * false and leave the existing dialog in place.
     */
    private fun requestArm(showProcess: Boolean) {
        retryCount++
        val subSysListReq = SubSysListReq()
        val item = SubSysListItem()
        item.SubSys = SubSysInfo()
        item.SubSys.id = subSysId
        subSysListReq.SubSysList = (arrayListOf(item))
        if (showProcess) {
            view.showWaitingDialog(context.getString(R.string.wait_to_arm))
        }
        // The request names only this subsystem, so the reply's first SubSysFaultList entry is
        // read as this subsystem's faults.
        IsapiRepository.getSystemFault(deviceSerial, subSysListReq).asyncRemote(ArmFaultCheckCallback(view))
    }

    inner class DisarmCallback(view: BaseAxiomContract.BaseAxiomView) : AxiomListener<BaseResponseStatusResp?>(view) {
        override fun onSuccess(t: BaseResponseStatusResp?) {
            view.dismissWaitingDialog()
            //  撤防成功
            view.showSubsystemName(ArmWay.DISARM.value)
            EventBus.getDefault().post(AddCardEvent(1))
        }

        override fun onError(error: BaseException?) = handleException(error as BaseException)

        override fun handleError(e: Throwable?) = handleException(e as BaseException)

        private fun handleException(e: BaseException) {
            super.handleError(e)
            view.dismissWaitingDialog()
        }
    }

    inner class ArmFaultCheckCallback(view: BaseAxiomContract.BaseAxiomView) : AxiomListener<SystemFaultResp?>(view) {
        override fun onSuccess(t: SystemFaultResp?) {
            // Only status checked ends polling; any other status, or a null reply, falls to the
            // retry branch.
            if (t?.ArmFault?.status == ArmFaultStatusEnum.checked) {
                view.dismissWaitingDialog()
                //  检查故障
                val empty = (t.ArmFault.SubSysFaultList?.getOrNull(0)?.SubSysFault?.FaultList?.size ?: 0) == 0
                // No system faults and no subsystem faults means arming can proceed directly in
                // ArmProcessActivity.
                if (empty && (t.ArmFault.SysFault?.FaultList?.size ?: 0) == 0) {
                    val intent = Intent(context, ArmProcessActivity::class.java)
                    intent.putExtra("com.videogo.EXTRA_DEFEND_SUBSYSID", subSysId)
                    intent.putExtra("com.videogoEXTRA_ARM_WAY", armWay?.value)
                    context.startActivity(intent)
                    return
                }
                //  有故障
                val faultInfoList = ArrayList<String>()
                if (t.ArmFault.SysFault != null) {
                    faultInfoList.addAll(t.ArmFault.SysFault.generateFaultInfo(context))
                }
                if (t.ArmFault.SubSysFaultList != null && t.ArmFault.SubSysFaultList.size > 0) {
                    if (t.ArmFault.SubSysFaultList[0].SubSysFault != null) {
                        faultInfoList.addAll(t.ArmFault.SubSysFaultList[0].SubSysFault.generateFaultInfo(context))
                    }
                }
                view.dismissWaitingDialog()
                // When the reply omits armWithFault, true is passed to the view.
                view.showSubsystems(faultInfoList, t.ArmFault.SubSysFaultList?.getOrNull(0)?.SubSysFault?.armWithFault ?: true)
            } else {
                // Counting example: the first request sets retryCount to 1, so retries happen
                // after counts 1 to 4, and the reply to the fifth request shows the failure toast.
                if (retryCount < 5) {
                    handler.sendEmptyMessageDelayed(0, 2000)
                } else {
                    view.dismissWaitingDialog()
                    view.showToast(R.string.hc_public_operational_fail)
                }
            }
        }

        override fun handleError(e: Throwable?) = handleException(e as BaseException)

        override fun onError(error: BaseException?) = handleException(error as BaseException)

        private fun handleException(e: BaseException) {
            super.handleError(e)
            view.dismissWaitingDialog()
        }
    }

    /**
     * No error overrides here, so failures use AxiomListener's own handling; no waiting dialog is
     * open for this request.
     */
    inner class DeleteAlarmCallback(view: BaseAxiomContract.BaseAxiomView) : AxiomListener<BaseResponseStatusResp?>(view) {
        public override fun onSuccess(t: BaseResponseStatusResp?) {
            EventBus.getDefault().post(AddCardEvent(1))
            view.showToast(R.string.delete_alarm_send)
        }
    }

    /**
     * Every message, whatever its what value, triggers a quiet retry via requestArm(false).
     */
    @SuppressLint("HandlerLeak")
    inner class RetryHandler : Handler() {
        override fun handleMessage(msg: Message) = requestArm(false)
    }

}
