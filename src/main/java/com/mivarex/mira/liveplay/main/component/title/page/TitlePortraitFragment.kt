/*
 * Inflates the layout named by layoutId and wires its back button to the activity's back handling.
 * It writes the selected camera's name, first from the data source and then from each device
 * change the controller reports, and it removes that listener when the view goes.
 */
package com.mivarex.mira.liveplay.main.component.title.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.liveplay.base.component.base.page.ComponentFragment
import unnamed.BaseComponent
import unnamed.DeviceChannelPair

/**
 * The title of the main live view in portrait: a back button that leaves the live view and the
 * name of the selected camera, kept up to date when another camera is selected.
 */
open class TitlePortraitFragment : ComponentFragment() {
    /**
     * Any layout given here must contain title_back and title_name, which onViewCreated and
     * showCamera look up.
     */
    protected open val layoutId: Int
        get() = R.layout.title_portrait_fragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.title_back).setOnClickListener { activity?.onBackPressed() }
        // The listener reports only changes, so the current camera is shown once here.
        showCamera(getDataSource())
        controller?.setControllerListener(object : BaseComponent.ControllerListener {
            override fun onDeviceChanged(last: DeviceChannelPair?, new: DeviceChannelPair?) {
                showCamera(new)
            }
        })
    }

    override fun onDestroyView() {
        controller?.setControllerListener(null)
        super.onDestroyView()
    }

    private fun showCamera(pair: DeviceChannelPair?) {
        // No camera gives an empty name; a missing view or text view is skipped.
        view?.findViewById<TextView>(R.id.title_name)?.text = pair?.displayName ?: ""
    }
}
