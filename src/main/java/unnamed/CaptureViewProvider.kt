/*
 * Gives a capture screen the ViewfinderView and SurfaceView it draws into.
 */
package unnamed

import android.view.SurfaceView
import com.zijunlin.Zxing.Demo.view.ViewfinderView

interface CaptureViewProvider {

    fun getViewfinderView(): ViewfinderView

    fun getSurfaceView(): SurfaceView
}
