/*
 * Opens the album list screen through the ARouter "/album/list" route when the attached view is
 * clicked.
 */
package com.mivarex.mira.playback.download

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

internal object AlbumListClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ARouter.getInstance().build("/album/list").navigation()
    }
}
