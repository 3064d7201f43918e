/*
 * Drives the record button, inflated from a layout holding two child views, one for idle and one
 * for recording, kept in a ButtonViewHolder tag. bindView enables the root and both children from
 * the controller host's readiness, and shows exactly one child according to the controller's
 * recording flag. onClick plays a rotation between the two children and then finishes or starts
 * recording. The record callbacks refresh the view so the shown child matches the controller
 * again.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.oblatix.ezvizlog.OblatixLog
import com.mivarex.mira.R
import com.mivarex.mira.liveplay.base.page.WindowMode
import com.videogo.util.RotateViewUtil
import com.videogo.util.Utils

/**
 * 录像操作项
 */
class RecordOperation(private val page: ComponentContract) : OperationBase(page), RecordControllerCallback {
    init {
        setCallback(this)
    }

    override fun getViewId(index: Int): Int {
        return R.id.main_live_record_operation_id
    }

    override fun createView(context: Context, index: Int): View {
        // 初始化
        val view = LayoutInflater.from(context).inflate(R.layout.record_operation_button, null)
                .also {
                    // bindView and onClick both cast the tag to ButtonViewHolder, so they rely on
                    // the view having come from this method.
                    it.tag = ButtonViewHolder(it.findViewById<View>(R.id.record_button), it.findViewById(R.id.recording_button))
                }
        // Fixed 40-by-40 size, converted from 40f by Utils.dip2px for the context.
        val width = Utils.dip2px(context, 40f)
        val height = Utils.dip2px(context, 40f)
        view.layoutParams = ViewGroup.LayoutParams(width, height)
        // The cast requires the record_operation_button layout root to be a ViewGroup.
        return view as ViewGroup
    }

    override fun bindView(index: Int, view: View, state: ButtonState?, mode: WindowMode) {
        val holder = view.tag as ButtonViewHolder
        // 当前录像操作项的显示逻辑
        if (state == null) {
            view.isEnabled = false
            holder.recordButton.isEnabled = false
            holder.recordingButton.isEnabled = false
        } else {
            val controller = page.component as RecordController?
            view.isEnabled = controller != null && controller.host.isReady
            holder.recordButton.isEnabled = controller != null && controller.host.isReady
            holder.recordingButton.isEnabled = controller != null && controller.host.isReady
            // A null controller counts as not recording, so the idle child shows.
            if (controller != null && controller.recording) {
                holder.recordButton.visibility = View.GONE
                holder.recordingButton.visibility = View.VISIBLE
            } else {
                holder.recordButton.visibility = View.VISIBLE
                holder.recordButton.clearAnimation()
                holder.recordingButton.visibility = View.GONE
                holder.recordingButton.clearAnimation()
            }
        }
    }

    override fun onClick(index: Int, view: View, state: ButtonState?) {
        OblatixLog.log(LogEvent(110007))
        var holder = view.tag as ButtonViewHolder
        // 开启或者停止录像
        val controller = page.component as RecordController?
        if (controller != null && controller.recording) {
            // The rotation goes from the recording child to the idle child before the stop call;
            // starting uses the reverse direction.
            rotateViewUtil.applyRotation(view as ViewGroup?, holder.recordingButton, holder.recordButton)
            controller.finishRecording()
        } else {
            rotateViewUtil.applyRotation(view as ViewGroup?, holder.recordButton, holder.recordingButton)
            // Without a controller the rotation still plays, but no recording is started.
            controller?.startRecording()
        }
    }

    private val rotateViewUtil: RotateViewUtil by lazy {
        RotateViewUtil()
    }

    override fun onRecordReady() {
    }

    override fun onRecordStarted() {
        refresh()
    }

    override fun onRecordStopped() {
        refresh()
    }

    override fun onRecordFailed() {
        refresh()
    }

    override fun onRecordSaved(name: String?, success: Boolean) {
        // A successful save does not refresh; only a failed save rebinds the button.
        if (!success) {
            refresh()
        }
    }

    class ButtonViewHolder(val recordButton: View, val recordingButton: View)
}
