/*
 * Caches the media groups last loaded through a LocalMediaSource and keeps that cache in step with
 * deletions. Both methods wrap the caller's listener: the wrapper updates the cache under its
 * lock, then passes the result on. A single shared instance is held in the companion, which starts
 * null until setInstance is called.
 */
package unnamed

import android.content.Context
import com.videogo.filesmgt.Image

/**
 * The album's media as the screens see it: loads through a [LocalMediaSource] and keeps the last
 * list it got, which a delete updates. One shared instance (getInstance/setInstance).
 */
class MediaRepository(private val source: LocalMediaSource) {

    private val imageGroups = ArrayList<ImageGroup>()

    fun loadMedia(listener: LocalMediaSource.LoadListener, context: Context) {
        source.loadMedia(object : LocalMediaSource.LoadListener {
            override fun onLoaded(imageGroups: List<ImageGroup>) {
                // The cache is replaced wholesale, and the listener then receives the source's
                // list, not the cached copy.
                synchronized(this@MediaRepository.imageGroups) {
                    this@MediaRepository.imageGroups.clear()
                    this@MediaRepository.imageGroups.addAll(imageGroups)
                }
                listener.onLoaded(imageGroups)
            }

            // A failed load leaves the cached list as it was.
            override fun onError() {
                listener.onError()
            }
        }, context)
    }

    fun deleteFiles(images: List<Image>, callback: LocalMediaSource.DeleteCallback, context: Context) {
        source.deleteFiles(images, object : LocalMediaSource.DeleteCallback {
            // The cache changes only after the source reports the delete done. removeAll matches
            // images by equals, and groups left empty or without a list are dropped.
            override fun onDone() {
                synchronized(imageGroups) {
                    val iterator = imageGroups.iterator()
                    while (iterator.hasNext()) {
                        val group = iterator.next()
                        group.images?.removeAll(images)
                        if (group.images.isNullOrEmpty()) iterator.remove()
                    }
                }
                callback.onDone()
            }
        }, context)
    }

    companion object {
        private var instance: MediaRepository? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): MediaRepository? = instance

        @JvmStatic
        @Synchronized
        fun setInstance(repository: MediaRepository?) {
            instance = repository
        }

        /** Forgets the list the shared repository keeps. */
        @JvmStatic
        @Synchronized
        fun clear() {
            instance?.let { synchronized(it.imageGroups) { it.imageGroups.clear() } }
        }
    }
}
