/*
 * Scales the window's TextureView about a pivot to the reported zoom and shows the level as text
 * while it is above 1. Reset and stop both return to 1 about the centre; the start and index
 * callbacks do nothing.
 */
package com.mivarex.mira.liveplay.base.component.zoom.view

import android.view.View
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.core.LivePlayView
import unnamed.ZoomControllerCallback
import java.util.Locale

/**
 * The zoom overlay of one play window: it enlarges the window's picture to the zoom level its
 * ZoomComponent reports (around the given focus point, if any) and shows the level ("x2.0")
 * while the picture is enlarged; a reset or a stop brings the picture back to 1.
 */
class ZoomPlayView(livePlayView: LivePlayView) : ComponentPlayView(livePlayView), ZoomControllerCallback {
    private val levelText: TextView
        get() = findViewById(R.id.zoom_play_level)

    init {
        setContentView(R.layout.zoom_play_view)
        levelText.visibility = View.GONE
    }

    private fun applyZoom(zoom: Float, focusX: Float?, focusY: Float?) {
        // With no TextureView nothing changes, the label included.
        val picture = livePlayView.getPlayView() ?: return
        if (focusX != null && focusY != null) {
            picture.pivotX = focusX
            picture.pivotY = focusY
        } else {
            // Without a focus point the pivot is the centre: a 1920 by 1080 view gets 960 and 540.
            picture.pivotX = picture.width / 2f
            picture.pivotY = picture.height / 2f
        }
        // Scale is a drawing transform, so the view's layout size stays the same.
        picture.scaleX = zoom
        picture.scaleY = zoom
        // Only a zoom above 1 shows the label: 2 shows x2.0, while 1 or below hides it.
        if (zoom > 1f) {
            levelText.text = String.format(Locale.US, "x%.1f", zoom)
            levelText.visibility = View.VISIBLE
        } else {
            levelText.visibility = View.GONE
        }
    }

    override fun onZoomChanged(zoom: Float) = applyZoom(zoom, null, null)

    override fun onZoomChangedAt(zoom: Float, x: Float, y: Float) = applyZoom(zoom, x, y)

    override fun onZoomReset() = applyZoom(1f, null, null)

    override fun onStop() = applyZoom(1f, null, null)

    override fun onStart() {}

    override fun onZoomIndexChanged(selectedIndex: Int) {}
}
