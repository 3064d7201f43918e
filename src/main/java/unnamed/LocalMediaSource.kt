/*
 * The contract between the album screens and whatever supplies local media. Loading reports day
 * groups or an error, deletion reports when it is done, and every callback must arrive on the main
 * thread.
 */
package unnamed

import android.content.Context
import com.videogo.filesmgt.Image

/** Where the local album's pictures and videos come from, and how they are removed. */
interface LocalMediaSource {

    interface LoadListener {
        /** The files found, by day, newest day first. Called on the main thread. */
        fun onLoaded(imageGroups: List<ImageGroup>)

        /** The album folders could not be read. Called on the main thread. */
        fun onError()
    }

    interface DeleteCallback {
        /** The files are gone. Called on the main thread. */
        fun onDone()
    }

    fun loadMedia(listener: LoadListener, context: Context)

    fun deleteFiles(images: List<Image>, callback: DeleteCallback, context: Context)
}
