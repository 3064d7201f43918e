/*
 * Loads the call log a page at a time and changes the state of calls through CallingRepository,
 * reporting every outcome to the CallingView. loadCallingList builds a cutoff time from the filter
 * date or from the previous page's last call, and picks a per-device or an all-device request. It
 * then keeps only calls from one day and hands them to the view no sooner than 500 ms after the
 * request started. Both state-changing methods dismiss a waiting dialog when the request ends and,
 * on success, recount the main tab badge on a pool thread.
 */
package com.mivarex.mira.message.calling

import android.os.Handler
import android.text.TextUtils
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.DataRequest
import com.oblatix.ezdatasource.From
import com.mivarex.mira.message.alarm.FilterInfo
import com.mivarex.mira.message.alarm.MessageContract
import com.videogo.app.BasePresenter
import com.videogo.common.NetworkManager
import com.videogo.pre.http.bean.BaseRespV3
import com.videogo.pre.http.bean.message.CallingListResp
import com.videogo.pre.model.message.CallingInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.ThreadManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import unnamed.CallingRepository
import unnamed.Logger2
import unnamed.MessageController

/**
 * Calling Presenter Implement
 */
class CallingPresenter(view: CallingContract.CallingView): CallingContract.Presenter, BasePresenter(view) {
    companion object{
        private val tag = "CallingPresenter"
        /**
         * Recounts the main tab badge on a ThreadManager pool thread, so callers never wait for
         * it; an SDK failure is only printed.
         */
        private fun runCleanup(){
            ThreadManager.getPool().execute(Runnable {
                try {
                    MessageController.getInstance().updateMainTabCount()
                } catch (e: VideoGoNetSDKException) {
                    e.printStackTrace()
                }
            })
        }
    }


    /**
     * Kept typed as CallingView so the callbacks can reach its calling-specific methods.
     */
    private val view = view

    fun loadCallingList(loadType : Int,filterInfo: FilterInfo?,fromCallingInfo: CallingInfo?){
        Logger2.debug(tag, "${toString()}deviceSerial = ${filterInfo?.deviceSerial}  ,date = ${filterInfo?.date}")

        // With no network, the view gets code 99991 and no request is sent.
        if (!NetworkManager.instance.getNetworkInfo().isAvailable) {
            VideoGoNetSDKException("Network error", 99991)
            view.showErrorCode(99991)
            return
        }
        // Stays empty when there is neither a filter date nor a previous page to page from.
        var lastTime: String = ""
        val dateString = filterInfo?.date
        if(dateString?.isNotBlank() == true){
            // ui:07-01 -> 2020-07-01 -> 系统现在2019-06
            // 2019-07-01 -> 2019-07-01 系统现在 2019-10
            // 行为:2020-07-01 -> 2020-07-01 系统现在 2019-10 -> 2019-07-01
            val calendar = Calendar.getInstance()
            val currentYear = calendar[Calendar.YEAR]
            // The "MM-dd" filter is first placed in the current year Y; if midnight of that day is
            // still ahead, year Y-1 is used instead, so the cutoff is never in the future.
            val dateStart: Date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .parse("${currentYear}-${filterInfo?.date} 00:00:00")
            val filterYear = if(dateStart.time > System.currentTimeMillis()) currentYear - 1
            else currentYear
            lastTime = "${filterYear}-${filterInfo?.date} 23:59:59"
        }
        // For a footer load, the previous page's last call time replaces the date cutoff, so the
        // next page continues from there.
        if (loadType == MessageContract.loadMore && fromCallingInfo!= null && !fromCallingInfo.callingTime.isNullOrBlank()) {
            // 以当前分页中最后一个alarm的时间点，执行下一次的load
            lastTime = fromCallingInfo.callingTime
        }

        val startTime = System.currentTimeMillis()
        Logger2.debug(tag, "getFilterMessageList: serial = ${filterInfo?.deviceSerial},lastTime=$lastTime")
        val historyListRequest: DataRequest<CallingListResp,VideoGoNetSDKException>
        // The per-device request is used only when a filter is set and its serial is not blank;
        // every other case queries all devices.
        if (filterInfo?.isFiltered() == true) {
            historyListRequest = if(!FilterInfo.isBlankValue(filterInfo.deviceSerial)) {
                CallingRepository.getDeviceCallingList(filterInfo.deviceSerial,lastTime, CallingContract.pageSize)
            }else CallingRepository.getCallingList(lastTime,CallingContract.pageSize)
        } else historyListRequest = CallingRepository.getCallingList(lastTime,CallingContract.pageSize)
        historyListRequest.asyncGet(object : AsyncListener<CallingListResp,VideoGoNetSDKException>(){
            override fun onError(e: VideoGoNetSDKException?) {
                Logger2.error(tag, "getAlarmBySerialAndDate.onError() called with: e = [$e]${e!!.errorCode}")
                view.showErrorCode(e.errorCode)
            }

            override fun onResult(result: CallingListResp?, from: From?) {
                val datas = result?.data

                // Missing data gives an empty list, which then reports hasMore as false.
                var callingList = if(datas == null){
                    ArrayList<CallingInfo>()
                }else ArrayList(datas)
                // 只保留与查询日期同一天的记录
                var filterDate: String? = filterInfo?.date
                // With a filter date, keeps only records whose calling time contains "yyyy-MM-dd"
                // taken from lastTime. During paging this is the day of the previous page's last
                // item, not the filter date.
                val lastTimeArr = lastTime.split(" ")
                if(lastTimeArr.size > 1 && dateString?.isNotBlank() == true){
                    filterDate = lastTimeArr[0]
                }
                if(!FilterInfo.isBlankValue(filterDate)){
                    val iterator = callingList.iterator()
                    while (iterator.hasNext()){
                        val next = iterator.next()
                        // Matching is a substring test of callingTime against "yyyy-MM-dd", so
                        // callingTime must carry the date in that form.
                        if(!next.callingTime.contains(filterDate!!)){
                            iterator.remove()
                        }
                    }
                }
                // calling消息 < 每页视屏记录的时候设置 pageSize为多少，本页就算为最后一页
                val pageSize = callingList.size
                // Counted after the day filter: if 15 calls come back and 3 are dropped, 12 is
                // compared with the page size.
                val hasMore = pageSize >= MessageContract.pageSize

                // Pads the response to 500 ms: after 200 ms the list is posted with a 300 ms
                // delay, and after 500 ms or more with none.
                val leftTime = if(System.currentTimeMillis() - startTime < 500L) 500L - (System.currentTimeMillis() - startTime) else 0L
                // Handler() binds to the Looper of the thread running onResult, so the list is
                // delivered on that thread.
                Handler().postDelayed({
                    view.showCallingList(
                        callingList,
                        loadType,
                        hasMore)
                },leftTime)
                // 更新主界面Tab上message的数字
                if(loadType != MessageContract.loadMore){
                    // Footer loads skip the badge recount; refreshes and pushed calls trigger it.
                    runCleanup()
                }
            }
        })
    }


    /**
     * Sets the given ids, joined by commas, to stateDone; with no ids every call is updated. On
     * success the view receives the same ids, so it gets none after an update of all calls.
     */
    fun deleteCallings(vararg ids: String){
        val deleteRequest: DataRequest<BaseRespV3, VideoGoNetSDKException>
        deleteRequest = if(ids.isNotEmpty()){
            CallingRepository.updateCallingState(CallingContract.stateDone,TextUtils.join(",",ids))
        }else CallingRepository.updateAllCallingState(CallingContract.stateDone)
        view.showWaitingDialog()
        deleteRequest.asyncRemote(object : AsyncListener<BaseRespV3, VideoGoNetSDKException>(){
            override fun onResult(result: BaseRespV3?, from: From?) {
                view.dismissWaitingDialog()
                view.onDeleteSuccess(*ids)
                runCleanup()
            }

            override fun onError(e: VideoGoNetSDKException?) {
                view.dismissWaitingDialog()
                view.showDeleteError(e!!)
            }
        })
    }

    /**
     * 删除Type为Calling的消息
     * @param pVisibleFlag 是否显示等待对话框
     * @param ids 消息ID
     */
    fun deleteAllCallings(pVisibleFlag: Boolean = false, vararg ids: String){
        // Same flow as deleteCallings, but it writes stateIdle and reports through
        // onDeleteAllSuccess and showError. Because the flag comes before the vararg, callers pass
        // ids after it. The dialog is shown only when pVisibleFlag is true, but it is dismissed in
        // both callbacks regardless.
        val deleteRequest: DataRequest<BaseRespV3, VideoGoNetSDKException>
        deleteRequest = if(ids.isNotEmpty()){
            CallingRepository.updateCallingState(CallingContract.stateIdle,TextUtils.join(",",ids))
        }else CallingRepository.updateAllCallingState(CallingContract.stateIdle)
        if(pVisibleFlag) {
            view.showWaitingDialog()
        }
        deleteRequest.asyncRemote(object : AsyncListener<BaseRespV3, VideoGoNetSDKException>(){
            override fun onResult(result: BaseRespV3?, from: From?) {
                view.dismissWaitingDialog()
                view.onDeleteAllSuccess(*ids)
                runCleanup()
            }

            override fun onError(e: VideoGoNetSDKException?) {
                view.dismissWaitingDialog()
                view.showError(e!!)
            }
        })
    }

}
