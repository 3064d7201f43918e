/*
 * Starts alarm-list loads, deletions and read-marking, and reports back through the view.
 * loadMessages checks the network, takes a paging anchor from the cached list and picks either the
 * filtered or the unfiltered request. The listeners then update dataManager and call the view.
 * Delete and mark-read requests are wrapped in the view's waiting dialog and report either success
 * or the error code.
 */
package com.mivarex.mira.message.alarm

import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.videogo.app.BasePresenter
import com.videogo.common.NetworkManager
import com.videogo.restful.exception.VideoGoNetSDKException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import unnamed.AlarmCache
import unnamed.AlarmRepository
import unnamed.Logger2

class MessagePresenter(internal val view: MessageContract.View2) : BasePresenter(view), MessageContract.Presenter {

    /**
     * The listeners read and rewrite this cache through presenter.dataManager, and loadMessages
     * reads its last entry when paging.
     */
    internal val dataManager: AlarmCache = AlarmCache.getInstance()!!


    companion object {
        internal val TAG = "MessagePresenter"

        @JvmStatic
        fun clearAllMessages() {
            AlarmRepository.refreshAlarms()
                .asyncRemote(null)
        }
    }

    fun loadMessages(loadType: Int, filterInfo: FilterInfo?) {
        if (!NetworkManager.instance.getNetworkInfo().isAvailable) {
            // No request is sent while the network is unavailable; the view gets error code 99991
            // instead.
            view.showError(99991, VideoGoNetSDKException("Network error", 99991))
            return
        }
        val messageList = dataManager.messageList
        var startAlarmId = ""
        // Only loadMore with a non-empty cache gets an anchor, which is the alarmStartTime of the
        // last cached alarm. Refresh and loadNewer pass an empty anchor.
        if (messageList != null && messageList.size > 0) startAlarmId = if (loadType == MessageContract.loadMore) messageList[messageList.size - 1].alarmStartTime else ""
        if (filterInfo != null && filterInfo.isFiltered()) {
            loadFilteredMessages(loadType, filterInfo, startAlarmId)
        } else {
            loadMessageList(loadType, startAlarmId)
        }
    }

    private fun loadMessageList(loadType: Int, startAlarmId: String) {
        val startTime = System.currentTimeMillis()
        AlarmRepository.getAlarmsByDevice(startAlarmId).asyncGet(AlarmListListener(this, startTime, loadType))
    }


    private fun loadFilteredMessages(loadType: Int, filterInfo: FilterInfo?, startAlarmId: String?) {
        Logger2.d(TAG, this.toString() + "deviceSerial = " + filterInfo?.getDeviceSerial() + "  ,date = " + filterInfo?.getDate())

        val serial = filterInfo?.getDeviceSerial()
        var startHour = ""
        var endHour = ""

        //处理时间
        if (filterInfo?.getDate().isNullOrBlank().not()) {
            val now = Calendar.getInstance()
            var year = now.get(Calendar.YEAR)
            // The filter date holds only month and day, so the current year is added. If that
            // midnight lies in the future, for example "12-31" checked on 5 January, the previous
            // year is used.
            var startDate: Date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(year.toString() + "-" + filterInfo?.getDate() + " 00:00:00")
            //解决年份问题
            if (startDate.time > System.currentTimeMillis()) {
                year = year - 1
            }

            startHour = "" + year + "-" + filterInfo?.getDate() + " 00:00:00"
            endHour = "" + year + "-" + filterInfo?.getDate() + " 23:59:59"
        }

        // When paging, the anchor replaces the end bound, so the query stops at the last cached
        // alarm's start time.
        startAlarmId?.takeIf { !it.isNullOrBlank() }?.let {
            endHour = it
        }

        // Marks the start of the request so the listener can hold delivery until 500 ms have
        // passed.
        val startTime = System.currentTimeMillis()
        Logger2.d(TAG, "getFilterMessageList: serial = $serial,startTime=$startHour,endTime=$endHour")
        AlarmRepository.getAlarmBySerialAndDate(MessageContract.pageSize, serial, startHour, endHour, 0).asyncGet(FilterListListener(this, startTime, loadType))

    }


    fun deleteMessages(vararg ids: String) {
        // The dialog is dismissed on both the success path and the failure path.
        view.showWaitingDialog()

        AlarmRepository.deleteAlarms(*ids).asyncRemote(object : AsyncListener<Void, VideoGoNetSDKException>() {
            override fun onResult(result: Void?, from: From?) {
                view.dismissWaitingDialog()
                view.onDeleted(*ids)
            }

            override fun onError(error: VideoGoNetSDKException?) {
                val e = error as VideoGoNetSDKException?
                view.dismissWaitingDialog()

                view.onRemoveFailed(e?.errorCode!!)
            }
        })
    }

    fun operateMessages(isRead: Boolean, vararg ids: String) {
        // isRead only decides whether the waiting dialog shows. markAlarmsRead is sent either way,
        // and both callbacks dismiss the dialog.
        if (isRead)
            view.showWaitingDialog()

        AlarmRepository.markAlarmsRead(*ids).asyncRemote(object : AsyncListener<Void, VideoGoNetSDKException>() {
            override fun onResult(result: Void?, from: From?) {
                view.dismissWaitingDialog()
                view.onUpdated(*ids)
            }

            override fun onError(error: VideoGoNetSDKException?) {
                val e = error as VideoGoNetSDKException?
                view.dismissWaitingDialog()

                view.onUpdateFailed(e?.errorCode!!)
            }
        })
    }
}
