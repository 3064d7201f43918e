/*
 * Landscape intercom panel: it inflates the landscape layout and resolves the four views
 * IntercomFragment needs by id within it, with the getters final so subclasses cannot swap them.
 */
package com.mivarex.mira.liveplay.base.component.intercom.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.mivarex.mira.library.view.RingView
import com.mivarex.mira.R

open class IntercomLandscapeFragment : IntercomFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.intercom_landscape_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    final override fun getIntercomRing() = view?.findViewById<RingView>(R.id.intercom_ring)
    /**
     * The non-null assertion throws if this runs while no view exists or the id is absent from the
     * layout.
     */
    final override fun getControlButton() = view?.findViewById<ImageButton>(R.id.control_button)!!
    final override fun getCloseButton() = view?.findViewById<ImageButton>(R.id.close_button)!!
    final override fun getIntercomText() = view?.findViewById<TextView>(R.id.intercom_text)!!
}
