/*
 * Wires four direction buttons to start a camera move on touch down and stop it on release or
 * cancel, each sent through the PtzController that pageView yields. Subclasses change only the
 * inflated layout through layoutId, so every layout must carry the same button ids. With no
 * PtzController behind pageView, the buttons still look pressed but send nothing. The controller
 * callbacks do nothing on this page.
 */
package com.mivarex.mira.liveplay.base.component.ptz.page

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.mivarex.mira.R
import com.mivarex.mira.liveplay.base.component.base.page.ComponentFragment
import unnamed.DeviceChannelPair
import unnamed.PtzController
import unnamed.PtzControllerCallback

/**
 * The PTZ page of the live view: a direction pad that turns the selected camera while a direction
 * is held (PtzController.sendPtzCommand with the shared command codes 0 up, 1 down, 2 left,
 * 3 right: started on press, stopped on release) and a button that closes the page. The "more"
 * pages (focus, aperture, zoom ...) are its children and reach its controller through pageView.
 */
open class PtzFragment : ComponentFragment(), PtzControllerCallback {
    /**
     * Overridden by the orientation subclasses to inflate another layout with the same ids.
     */
    protected open val layoutId: Int
        get() = R.layout.ptz_fragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId, container, false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        addItem(this)
        super.onViewCreated(view, savedInstanceState)
        bindDirection(view.findViewById(R.id.ptz_direction_up), COMMAND_UP)
        bindDirection(view.findViewById(R.id.ptz_direction_down), COMMAND_DOWN)
        bindDirection(view.findViewById(R.id.ptz_direction_left), COMMAND_LEFT)
        bindDirection(view.findViewById(R.id.ptz_direction_right), COMMAND_RIGHT)
        view.findViewById<View>(R.id.ptz_close_button).setOnClickListener { hide() }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindDirection(button: View, command: Int) {
        // The listener consumes every event by returning true, so the view's own touch handling
        // never runs; that is why the pressed state is set by hand below.
        button.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    v.isPressed = true
                    ptzController?.sendPtzCommand(command, true, true)
                }
                // CANCEL also stops the move, so a gesture taken over by a parent does not leave
                // the camera turning; ACTION_MOVE is ignored.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    v.isPressed = false
                    ptzController?.sendPtzCommand(command, false, true)
                }
            }
            true
        }
    }

    /**
     * Null when pageView is not a PtzController, which makes every direction press a no-op.
     */
    val ptzController: PtzController?
        get() = pageView as? PtzController

    /** the camera the page turns */
    fun getDeviceChannelPair(): DeviceChannelPair? = getDataSource()

    override fun onPresetSuccess(cmd: Int, action: Int) {}

    override fun onMoveStart() {}

    override fun onMoveStop() {}

    override fun onPresetFailed() {}

    companion object {
        const val COMMAND_UP = 0
        const val COMMAND_DOWN = 1
        const val COMMAND_LEFT = 2
        const val COMMAND_RIGHT = 3
    }
}
