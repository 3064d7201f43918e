/*
 * Opens the player library's PlayTypeSettingActivity when TestActivity's play-type setting button
 * is clicked.
 */
package com.mivarex.mira.test

import android.content.Intent
import android.view.View
import com.ys.ysplayer.debug.PlayTypeSettingActivity

internal class PlayTypeSettingClickListener(private val activity: TestActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.startActivity(Intent(activity, PlayTypeSettingActivity::class.java))
    }
}
