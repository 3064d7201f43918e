package com.mivarex.mira.message.calling

import com.mivarex.mira.message.alarm.MessageContract
import com.videogo.app.BaseContract
import com.videogo.pre.model.message.CallingInfo
import com.videogo.restful.exception.VideoGoNetSDKException

/**
 * Calling Contract Definition
 */
interface CallingContract {
    /**
     * startPage, pageSize, typeCall and typeAlarm are declared here, but the presenter below pages
     * with MessageContract.pageSize for hasMore.
     */
    companion object{
        public val startPage = 1
        public val pageSize = 15
        public val typeCall = 3
        public val typeAlarm = 2

        /**
         * Presenter sends stateDone from deleteCallings and stateIdle from deleteAllCallings.
         */
        public val stateIdle = 1
        public val stateDone = 2
    }

    /**
     * Load kinds and page size of the call log list: a header refresh replaces the list, a footer
     * load appends a page, a call (pushed in) goes to the top; the same codes as the alarm list's
     * (MessageContract refresh / loadMore / loadNewer), which CallingPresenter compares with.
     */
    object CallingConfig {
        @JvmField val TYPE_REFRESH_HEADER = MessageContract.refresh
        @JvmField val TYPE_REFRESH_FOOTER = MessageContract.loadMore
        @JvmField val TYPE_CALL = MessageContract.loadNewer
        @JvmField val pageSize = CallingContract.pageSize
    }

    interface CallingView: BaseContract.View{
        fun showCallingList(result : ArrayList<CallingInfo>,loadType : Int,hasMore : Boolean)
        fun showErrorCode(errCode : Int)
        fun showDeleteError(e: VideoGoNetSDKException)
        fun onDeleteSuccess(vararg ids: String)
        fun showError(e: VideoGoNetSDKException)
        fun onDeleteAllSuccess(vararg ids: String)
    }

    interface Presenter : BaseContract.Presenter{

    }
}
