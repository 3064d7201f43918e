/*
 * Names the selected camera and offers a stop button that asks the RecordController behind
 * pageView to finish recording. Every record callback is empty here, so what the page shows never
 * changes after creation. Its showing and hiding are not handled in this class.
 */
package com.mivarex.mira.liveplay.base.component.record.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.liveplay.base.component.base.page.ComponentFragment
import unnamed.RecordController
import unnamed.RecordControllerCallback

/**
 * The record page of the live view, shown while the selected camera records (RecordController
 * displays it when the record file is ready and hides it when the recording is saved or fails):
 * it names the camera and stops the recording on request.
 */
class RecordFragment : ComponentFragment(), RecordControllerCallback {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.record_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        addItem(this)
        super.onViewCreated(view, savedInstanceState)
        // Set once at creation; with no data source the name is empty, because TextView shows null
        // text as empty.
        view.findViewById<TextView>(R.id.record_camera_name).text = getDataSource()?.displayName
        // With no controller behind pageView a tap does nothing.
        view.findViewById<View>(R.id.record_stop_button).setOnClickListener {
            (pageView as RecordController?)?.finishRecording()
        }
    }

    override fun onRecordReady() {}

    override fun onRecordStarted() {}

    override fun onRecordStopped() {}

    override fun onRecordSaved(fileName: String?, stopRequested: Boolean) {}

    override fun onRecordFailed() {}
}
