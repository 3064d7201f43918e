/*
 * Shows the calling camera's name as the ring page's title and hides any back button the layout
 * has. It keeps the name in step with the controller's device changes until the view is destroyed.
 */
package com.mivarex.mira.liveplay.ring.component.title.page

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
 * The ring page's title in portrait: the name of the calling camera. It has no back button (the
 * ring page is left only by answering, refusing or hanging up).
 */
open class RingTitlePortraitFragment : ComponentFragment() {
    protected open val layoutId: Int
        get() = R.layout.title_portrait_fragment

    /**
     * layoutId is read here so that a subclass changes only the layout. The fragment manager
     * attaches the view itself, hence false.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.title_back)?.visibility = View.GONE
        showCamera(getDataSource())
        controller?.setControllerListener(object : BaseComponent.ControllerListener {
            override fun onDeviceChanged(last: DeviceChannelPair?, new: DeviceChannelPair?) {
                showCamera(new)
            }
        })
    }

    override fun onDestroyView() {
        // Drops the listener so that device changes stop reaching this fragment once its view is
        // gone.
        controller?.setControllerListener(null)
        super.onDestroyView()
    }

    private fun showCamera(pair: DeviceChannelPair?) {
        // A null pair or a null displayName leaves the title empty. Once the view is gone, view is
        // null and nothing happens.
        view?.findViewById<TextView>(R.id.title_name)?.text = pair?.displayName ?: ""
    }
}
