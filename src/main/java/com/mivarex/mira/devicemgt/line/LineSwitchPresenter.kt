/*
 * Holds what the line switch subscribers read: the view, context, device id and pending status.
 */
package com.mivarex.mira.devicemgt.line

import android.content.Context
import com.videogo.app.BasePresenter

class LineSwitchPresenter(
    val view: LineSwitchContract.LineSwitchView,
    val context: Context,
    val deviceId: String?,
    private val initialStatus: Int
) : BasePresenter(view), LineSwitchContract.Presenter{
    /**
     * Starts at the intent value, and each tap overwrites it with the requested value.
     */
    var status = initialStatus
}
