/*
 * A fragment page that shows a saved capture. On view creation it passes itself to addItem, fills
 * in the data source's display name, and shows the picture already recorded by the
 * CaptureComponent page view, if any. Later notifySaved calls show each newly saved picture.
 * Start, stop and failure notices are ignored.
 */
package com.mivarex.mira.liveplay.base.component.capture.page

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.liveplay.base.component.base.page.ComponentFragment
import unnamed.CaptureCallback
import unnamed.CaptureComponent

/**
 * The capture page of the live view: CaptureComponent shows it when a picture of the selected
 * camera was saved (CapturePage hides it again after 4 s). It shows the saved picture and the
 * camera's name.
 */
class CaptureFragment : ComponentFragment(), CaptureCallback {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.capture_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        addItem(this)
        super.onViewCreated(view, savedInstanceState)
        // A null data source or name sets null text, which leaves the TextView empty.
        view.findViewById<TextView>(R.id.capture_camera_name).text = getDataSource()?.displayName
        (pageView as CaptureComponent?)?.recordedPath?.let { showPicture(it) }
    }

    private fun showPicture(path: String) {
        // This returns quietly once the fragment's view is gone, so a save notice after the view
        // is destroyed does nothing.
        val image = view?.findViewById<ImageView>(R.id.capture_picture) ?: return
        // decodeFile returns null for a file it cannot decode, which clears the image. The path is
        // kept in the view's tag.
        image.setImageBitmap(BitmapFactory.decodeFile(path))
        image.tag = path
    }

    override fun notifyStart() {}

    override fun notifyStop() {}

    override fun notifySaved(path: String) {
        showPicture(path)
    }

    override fun notifyFailed() {}
}
