package com.mivarex.mira.playback.download

import android.graphics.Bitmap
import android.view.TextureView
import com.videogo.app.BaseContract

/**
 * Contract between the playback screen and its presenter.
 */
interface PlaybackContract {
    interface PlaybackView : BaseContract.View {
        fun onPlayTimeUpdate(timeStamp: Long)
        fun showSnapshot(bitmap: Bitmap?)
        fun onPlayStateChanged(state: Int)
        /**
         * The presenter gets the surface to render on from the view.
         */
        fun getTextureView(): TextureView
        fun onWindowModeChanged(windowMode: Int)
        fun onPlayStarted()
        fun onPlayPaused()
        fun onPlayStopped()
    }

    interface Presenter : BaseContract.Presenter {
        /** Gets the cover cache ready before the screen shows the clip. */
        fun prepareDownload()
        /** Plays the span to preview; null ends mean the span chosen before. */
        fun startPlayback(startTime: Long?, stopTime: Long?)
        fun stopPlayback()
    }
}
