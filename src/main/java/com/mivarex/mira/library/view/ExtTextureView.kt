/*
 * Extends TextureView so that, before Lollipop, the view itself releases the surface texture when
 * it leaves the window. Every listener set on it is wrapped so that its callbacks still reach the
 * caller's listener. On those versions the destroy callback is forced to return false, which keeps
 * TextureView from releasing the texture as well.
 */
package com.mivarex.mira.library.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Build
import android.util.AttributeSet
import android.view.TextureView
import unnamed.Logger2

class ExtTextureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : TextureView(context, attrs, defStyle) {

    companion object {

        private val TAG = ExtTextureView::class.simpleName
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger2.d(TAG, "onDetachedFromWindow")
        // On Lollipop and later nothing is released here; the destroy callback's return value
        // decides instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val surfaceTexture = surfaceTexture
            if (surfaceTexture != null) {
                surfaceTexture.release()
                return
            }
        }
    }

    override fun setSurfaceTextureListener(listener: TextureView.SurfaceTextureListener?) {
        // A null listener is wrapped too, so the wrapper's callbacks still run and destroy returns
        // true on Lollipop and later.
        super.setSurfaceTextureListener(SurfaceTextureListenerWrapper(listener))
    }

    internal class SurfaceTextureListenerWrapper(private val listener: TextureView.SurfaceTextureListener?) : TextureView.SurfaceTextureListener {

        override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
            listener?.onSurfaceTextureSizeChanged(surfaceTexture, width, height)
        }

        override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
            listener?.onSurfaceTextureUpdated(surfaceTexture)
        }

        override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture?): Boolean {
            // With no listener the result defaults to true, which lets TextureView release the
            // texture itself.
            var result: Boolean = true
            if (listener != null) {
                result = listener.onSurfaceTextureDestroyed(surfaceTexture)
            }

            // Before Lollipop the texture is released in onDetachedFromWindow instead
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                result = false
            }

            return result
        }

        override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture?, width: Int, height: Int) {
            listener?.onSurfaceTextureAvailable(surfaceTexture, width, height)
        }
    }
}
