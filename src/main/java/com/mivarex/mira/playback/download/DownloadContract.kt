/*
 * Pairs a download view, which is told of the start, percentage progress and finish, with a
 * presenter that adds nothing to the base contract.
 */
package com.mivarex.mira.playback.download

import com.videogo.app.BaseContract

interface DownloadContract {
    interface DownloadView : BaseContract.View {
        fun onDownloadStart()
        fun onProgressUpdate(percent: Int)
        fun onDownloadFinished()
    }

    interface Presenter : BaseContract.Presenter {
        
    }
}
