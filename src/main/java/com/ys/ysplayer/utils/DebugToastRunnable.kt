/*
 * Shows the given text as a long-duration toast centred on the screen whenever it is run, meant
 * only for debugging.
 */
package com.ys.ysplayer.utils

import android.content.Context
import android.view.Gravity
import android.widget.Toast

/**
 * 仅供调试用
 */
internal class DebugToastRunnable(private val mContext: Context, private val text: String) : Runnable {
    override fun run() {
        val toast = Toast.makeText(mContext, text, Toast.LENGTH_LONG)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
