/*
 * Declares the view callbacks that the presenter and its listeners report to, plus the load-type
 * codes and the page size they share.
 */
package com.mivarex.mira.message.alarm

import com.videogo.alarm.AlarmLogInfoEx
import com.videogo.app.BaseContract
import com.videogo.restful.exception.VideoGoNetSDKException

interface MessageContract {

    interface View2 : BaseContract.View {

        fun showMessages(messages: ArrayList<AlarmLogInfoEx>, type: Int, hasMore: Boolean)


        fun showError(errorCode: Int, e: VideoGoNetSDKException)


        fun onDeleted(vararg messageIds: String)


        fun onRemoveFailed(errorCode: Int)

        fun onUpdated(vararg messageIds: String)

        fun onUpdateFailed(errorCode: Int)
    }

    interface Presenter : BaseContract.Presenter

    // Load types and page size
    companion object {
        val refresh = 1

        val loadMore = 2

        val loadNewer = 3

        /**
         * It serves as the size of the filtered request and as the hasMore threshold, so a page of
         * exactly 15 alarms reports more.
         */
        val pageSize = 15
    }
}
