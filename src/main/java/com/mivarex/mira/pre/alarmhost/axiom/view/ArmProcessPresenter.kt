/*
 * Drives an arming screen that asks a hub for the arm state of one subsystem, or of every enabled
 * subsystem when the id is -1, and polls every two seconds until each subsystem reaches a final
 * state. Network callbacks do not update the screen with results directly; they post numbered
 * messages to one Handler, which shows the exit-delay countdown, status text and toasts, and
 * finishes the Activity. The exitDelay field lets only the first successful response start the
 * countdown, while failedIds and messages carry per-subsystem results from one poll of the
 * all-subsystems path to the next. onDestroy clears the Handler queue so pending polls and ticks
 * stop with the screen.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.mivarex.mira.R
import com.videogo.app.BasePresenter
import com.videogo.exception.BaseException
import com.videogo.pre.http.bean.isapi.ArmStatusInfo
import com.videogo.pre.http.bean.isapi.ArmStatusListItem
import com.videogo.pre.http.bean.isapi.ArmStatusResp
import com.videogo.pre.http.bean.isapi.SubSysInfo
import com.videogo.pre.http.bean.isapi.BaseResponseStatusResp
import com.videogo.pre.http.bean.isapi.SubSysListItem
import com.videogo.pre.http.bean.isapi.SubSysListReq
import com.videogo.pre.http.bean.isapi.SysFaultItemInfo
import com.videogo.pre.http.bean.isapi.constant.ArmStatusEnum
import org.greenrobot.eventbus.EventBus
import unnamed.AddCardEvent
import unnamed.IsapiRepository
import unnamed.AxiomHubDataManager
import unnamed.AxiomListener
import unnamed.AxiomRepository

/**
 * 弹出Activity后，首先开始以倒计时的形式，开始对布防操作进行延时处理
 * 随后进行循环判断布防结果，直至布防成功，或其他各种原因导致的布防失败。随后弹出Activity
 */
class ArmProcessPresenter(internal val view: ArmProcessContract.ArmProcessView, private val subSysId: Int, internal val context: Context) : BasePresenter(view), ArmProcessContract.Presenter {

    private var hasFault = false        // 是否曾出现布防失败
    /**
     * Stays null until the first successful response sets it; once it is non-null, later responses
     * cannot restart the countdown.
     */
    private var exitDelay: Int? = null
    /**
     * Ids that armed successfully are added here too; any id in this list is left out of the next
     * request built by requestArmAll and never gets a second summary line.
     */
    private val failedIds: ArrayList<Int> = ArrayList() // 已提示过结果的分区ID记录
    /**
     * Lines accumulate across polls and are never cleared, so each summary shows every result
     * reported so far, not only the newest.
     */
    private val messages: ArrayList<String> = ArrayList()

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the presenter; only EVENT_REPEAT starts new network work, and every other event
     * updates the view or ends the screen.
     */
    private var handler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message?) {
            if (msg != null && msg.what == EVENT_COUNT_DOWN) {
                view.showCountdown(msg.obj as Int)
                // The tick chain stops after showing 0: a delay of 3 shows 3, 2, 1 and 0 one
                // second apart, four values in all.
                if (msg.obj as Int > 0) {
                    scheduleCountdownTick(msg.obj as Int - 1)
                }
            } else if (msg != null && msg.what == EVENT_COUNT_DOWN_START) {
                // 等待到倒计时开始，开始延时等待(Delay)倒计时结束。
                view.dismissWaitingDialog()
                // The countdown runs on its own timer and does not gate polling, so a result
                // message can finish the Activity before it reaches 0.
                view.showLoading()
                view.showCountdown(msg.obj as Int)
                scheduleCountdownTick(msg.obj as Int - 1)
            } else if (msg != null && msg.what == EVENT_ERROR) {
                // 返回布防设施状态失败，可以基于该事件提示失败的原因。如果提供了失败的原因，会出现在返回的消息中
                if (!TextUtils.isEmpty(msg.obj as String?)) {
                    // Joins the fault text from generateFaultInfo with the generic failure string;
                    // a null or empty text falls back to the generic toast alone.
                    view.showToast("${msg.obj as String}, ${context.getString(R.string.arm_fail)}")
                } else {
                    view.showToast(R.string.arm_fail)
                }
                (context as Activity).finish()
            } else if (msg != null && msg.what == EVENT_SUCCESS) {
                view.showToast(R.string.arm_success)
                // AddCardEvent(1) is posted on success, on disarm and when a multi-subsystem poll
                // ends, but not on failure or error.
                EventBus.getDefault().post(AddCardEvent(1))
                (context as Activity).finish()
            } else if (msg != null && msg.what == EVENT_FAILURE) {
                view.showToast(R.string.arm_fail)
                (context as Activity).finish()
            } else if (msg != null && msg.what == EVENT_DISARM) {
                val message = context.getString(R.string.subsystem_disarmed)
                view.showToast(message)
                EventBus.getDefault().post(AddCardEvent(1))
                (context as Activity).finish()
            } else if (msg != null && msg.what == EVENT_REPEAT) {
                // A repeat re-runs whichever request matches the screen's subsystem id, without
                // the waiting dialog.
                if (subSysId == ALL_SUBSYS_ID) {
                    requestArmAllSilently()
                } else {
                    requestArmSilently()
                }
            } else if (msg != null && msg.what == EVENT_MESSAGE_SENT) {
                view.showStatus(msg.obj as String)
            } else if (msg != null && msg.what == EVENT_MULTI_ARM_SUCCESS) {
                EventBus.getDefault().post(AddCardEvent(1))
                (context as Activity).finish()
            }
        }
    }
    /**
     * Read once from the singleton when the presenter is built; later changes in
     * AxiomHubDataManager are not picked up.
     */
    internal val deviceSerial = AxiomHubDataManager.getInstance().deviceId

    /**
     * Single-subsystem path: requests the arm status for subSysId and turns the first returned
     * entry into one Handler event; showDialog is true only for the first call, and repeats pass
     * false.
     */
    fun requestArm(showDialog: Boolean) {
        val reqBean = SubSysListReq()
        reqBean.SubSysList = (arrayListOf(SubSysListItem().apply {
            SubSys = SubSysInfo().also { it.id = subSysId }
        }))
        if (showDialog) {
            view.showWaitingDialog()
        }
        AxiomRepository.getArmStatus(deviceSerial, reqBean)
                .asyncRemote(object : AxiomListener<ArmStatusResp?>(view) {
                    override fun onSuccess(response: ArmStatusResp?) {
                        // A null response or an empty list posts nothing, so no repeat is
                        // scheduled and polling stops with the screen still open.
                        val list = response?.ArmStatusList?.size ?: 0
                        if (list > 0) {
                            val beanSubSys: ArmStatusInfo = response!!.ArmStatusList[0].ArmStatus
                            // An armFailed status with a fault entry goes to EVENT_ERROR with the
                            // fault text and returns before the countdown; the SysFault list is
                            // checked before the entry's own FaultList, and only index 0 of either
                            // is used.
                            if (beanSubSys.SysFault != null && beanSubSys.SysFault.FaultList != null && beanSubSys.SysFault.FaultList.size > 0
                                    && beanSubSys.status == ArmStatusEnum.armFailed) {
                                val sysFaultItemInfo: SysFaultItemInfo? = beanSubSys.SysFault.FaultList[0].Fault
                                sendErrorMessage(sysFaultItemInfo?.generateFaultInfo(context))
                                return
                            } else if (beanSubSys.FaultList != null && beanSubSys.FaultList.size > 0
                                    && beanSubSys.status == ArmStatusEnum.armFailed) {
                                val subSysFaultInfo = beanSubSys.FaultList[0].Fault
                                val errorMessage = subSysFaultInfo?.generateFaultInfo(context)
                                sendErrorMessage(errorMessage)
                                return
                            }
                            // On the first response only, the hub's exit delay seeds the
                            // countdown, and starting the countdown also dismisses the waiting
                            // dialog.
                            if (exitDelay == null) {
                                exitDelay = beanSubSys.exitDelayTime
                                sendCountdown(exitDelay!!)
                            }
                            // armFailed without fault details falls through to EVENT_FAILURE; any
                            // status other than armed, armFailed or disarmed, such as arming,
                            // schedules another poll after EVENT_REPEAT_TIME.
                            if (beanSubSys.status == ArmStatusEnum.armed) {
                                handler?.sendEmptyMessage(EVENT_SUCCESS)
                            } else if (beanSubSys.status == ArmStatusEnum.armFailed) {
                                handler?.sendEmptyMessage(EVENT_FAILURE)
                            } else if (beanSubSys.status == ArmStatusEnum.disarmed) {
                                handler?.sendEmptyMessage(EVENT_DISARM)
                            } else {
                                handler?.sendEmptyMessageDelayed(EVENT_REPEAT, EVENT_REPEAT_TIME.toLong())
                            }
                        }
                    }

                    // A request failure ends the screen at once; no retry is attempted.
                    override fun handleError(exception: Throwable?) {
                        super.handleError(exception)
                        view.dismissWaitingDialog()
                        (context as Activity).finish()
                    }
                })
    }

    /**
     * All-subsystems path: queries every enabled subsystem not yet reported, so each poll narrows
     * to the subsystems still arming.
     */
    fun requestArmAll(showDialog: Boolean) {
        val reqBean = SubSysListReq()
        // For enabled ids 1, 2 and 3, where 1 armed on the previous poll and 2 failed, failedIds
        // holds 1 and 2, so this request lists only 3.
        val subSysStatusResps = AxiomHubDataManager.getInstance().subsysList
            .filter { !failedIds.contains(it.id) }
            .filter { it.enabled }
            .map {
                val subSysListItem = SubSysListItem()
                subSysListItem.SubSys = SubSysInfo()
                subSysListItem.SubSys.id = it.id
                subSysListItem
            }.toMutableList()
        reqBean.SubSysList = (subSysStatusResps)
        if (showDialog) {
            view.showWaitingDialog()
        }
        AxiomRepository.getArmStatus(deviceSerial, reqBean)
                .asyncRemote(object : AxiomListener<ArmStatusResp?>(view) {
                    override fun onSuccess(response: ArmStatusResp?) {
                        if (exitDelay == null) {
                            // Sorting ascending and then reversing puts the largest exitDelayTime
                            // first, so the countdown matches the slowest subsystem; delays of 10,
                            // 30 and 20 give 30, and null delays sort first and so end up last.
                            exitDelay = response?.ArmStatusList?.sortedWith(ExitDelayComparator())?.reversed()?.firstOrNull()
                                    ?.ArmStatus?.exitDelayTime
                            exitDelay?.let { sendCountdown(it) }
                        }

                        // Every status except arming counts as finished here, whether armed,
                        // armFailed or disarmed.
                        val armedSubSysList = response?.ArmStatusList?.filter {
                            it.ArmStatus.status != ArmStatusEnum.arming
                        }
                        val armingSubSysList = response?.ArmStatusList?.filter {
                            it.ArmStatus.status == ArmStatusEnum.arming
                        }

                        if (!armedSubSysList.isNullOrEmpty()) {
                            for (item: ArmStatusListItem in armedSubSysList) {
                                when (item.ArmStatus.status) {
                                    ArmStatusEnum.disarmed -> {
                                        hasFault = true
                                        // The guard keeps a subsystem from adding a duplicate line
                                        // if the hub reports it again.
                                        if (!failedIds.contains(item.ArmStatus.id)) {
                                            messages.add(context
                                                    .getString(R.string.subsys_arm_fail_format,
                                                            item.ArmStatus.id.toString()))
                                            failedIds.add(item.ArmStatus.id)
                                        }
                                    }
                                    ArmStatusEnum.armFailed -> {
                                        hasFault = true
                                        if (!failedIds.contains(item.ArmStatus.id)) {
                                            messages.add(context
                                                    .getString(R.string.subsys_arm_fail_format,
                                                            item.ArmStatus.id.toString()))
                                            failedIds.add(item.ArmStatus.id)
                                        }
                                    }
                                    else -> {
                                        if (!failedIds.contains(item.ArmStatus.id)) {
                                            messages.add(context
                                                    .getString(R.string.subsys_arm_success_format,
                                                            item.ArmStatus.id.toString()))
                                            failedIds.add(item.ArmStatus.id)
                                        }
                                    }
                                }
                            }
                            // Re-sent after each poll that has finished entries, replacing the
                            // status text with all lines gathered so far.
                            sendMessagesSummary()
                        }
                        // When nothing is still arming, the screen closes through
                        // EVENT_MULTI_ARM_SUCCESS even if some subsystems failed; a null response
                        // also lands here, because a null list counts as empty.
                        if (armingSubSysList.isNullOrEmpty()) {
                            handler?.sendEmptyMessage(EVENT_MULTI_ARM_SUCCESS)

                        } else {
                            handler?.sendEmptyMessageDelayed(EVENT_REPEAT, EVENT_REPEAT_TIME.toLong())
                        }
                    }

                    override fun handleError(exception: Throwable?) {
                        super.handleError(exception)
                        view.dismissWaitingDialog()
                        (context as Activity).finish()
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        view.dismissWaitingDialog()
        // Removing every queued message stops pending repeats, countdown ticks and result events
        // from acting on a finished screen.
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * Orders by exitDelayTime through compareValues, where null sorts before any value; any
     * element that is not an ArmStatusListItem fails the cast with ClassCastException.
     */
    class ExitDelayComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o1 as ArmStatusListItem).ArmStatus.exitDelayTime, (o2 as ArmStatusListItem).ArmStatus.exitDelayTime)
        }
    }

    private fun sendCountdown(countdown: Int) {
        val message = Message()
        message.what = EVENT_COUNT_DOWN_START
        message.obj = countdown
        handler?.sendMessage(message)
    }

    /**
     * Posts the next tick one second later; handleMessage decides whether to chain another one.
     */
    private fun scheduleCountdownTick(countdown: Int) {
        val message = Message()
        message.what = EVENT_COUNT_DOWN
        message.obj = countdown
        handler?.sendMessageDelayed(message, 1000)
    }

    /**
     * A null errorMessage is accepted; handleMessage then shows only the generic failure toast.
     */
    private fun sendErrorMessage(errorMessage: String?) {
        val message = Message()
        message.what = EVENT_ERROR
        message.obj = errorMessage
        handler?.sendMessage(message)
    }

    // 将各分区的布防结果逐行拼接后交给界面显示
    private fun sendMessagesSummary() {
        // Separators are added only between lines, so the result has no leading or trailing
        // newline.
        val builder = StringBuilder()
        for (s in messages) {
            if (builder.isNotEmpty()) {
                builder.append("\n")
            }
            builder.append(s)
        }
        val message = Message()
        message.what = EVENT_MESSAGE_SENT
        message.obj = builder.toString()
        handler?.sendMessage(message)
    }

    /**
     * The arm link of the screen: arms this screen's subsystem (-1: all of them) the given way
     * (ArmWay value); success closes the screen through FinishCallback.
     */
    fun armsub(armWay: String) {
        view.showWaitingDialog()
        // For subSysId -1 a fixed literal replaces the numeric id in the request; otherwise the
        // id's decimal text is sent, and FinishCallback dismisses the waiting dialog in both
        // outcomes.
        IsapiRepository.getStatusByIds(deviceSerial, if (subSysId == -1) "0xffffffff" else subSysId.toString(), armWay)
                .asyncRemote(FinishCallback(this, view))
    }

    private fun requestArmAllSilently() {
        requestArmAll(false)
    }

    private fun requestArmSilently() {
        requestArm(false)
    }

    /**
     * Unlike the polling listeners, an error here only dismisses the dialog and leaves the screen
     * open.
     */
    class FinishCallback(private val presenter: ArmProcessPresenter, view: BaseAxiomContract.BaseAxiomView) : AxiomListener<BaseResponseStatusResp?>(view) {

        override fun handleError(exception: Throwable?) {
            super.handleError(exception)
            presenter.view.dismissWaitingDialog()
        }

        override fun onSuccess(response: BaseResponseStatusResp?) {
            presenter.view.dismissWaitingDialog()
            EventBus.getDefault().post(AddCardEvent(1))
            (presenter.context as Activity).finish()
        }

    }

    /**
     * Follows the same flow as FinishCallback but accepts any response type and reaches the view
     * through a safe call.
     */
    class NullSafeFinishCallback(private val presenter: ArmProcessPresenter, view: BaseAxiomContract.BaseAxiomView) : AxiomListener<Any?>(view) {

        override fun handleError(exception: Throwable?) {
            super.handleError(exception)
            presenter.view?.dismissWaitingDialog()
        }

        override fun onSuccess(response: Any?) {
            presenter.view?.dismissWaitingDialog()
            EventBus.getDefault().post(AddCardEvent(1))
            (presenter.context as Activity).finish()
        }

    }

    companion object {
        private const val EVENT_COUNT_DOWN_START = 0
        private const val EVENT_COUNT_DOWN = 1
        private const val EVENT_ERROR = 2
        private const val EVENT_SUCCESS = 3
        private const val EVENT_FAILURE = 4
        private const val EVENT_DISARM = 6
        private const val EVENT_REPEAT = 7
        private const val EVENT_MESSAGE_SENT = 8
        private const val EVENT_MULTI_ARM_SUCCESS = 9
        /**
         * Delay in milliseconds between polls, passed to sendEmptyMessageDelayed.
         */
        private const val EVENT_REPEAT_TIME = 2000

        // 表示对全部分区进行布防
        private const val ALL_SUBSYS_ID = -1
    }

}
