/*
 * Loads local media through a shared MediaRepository and rebuilds AlbumManager.items as a flat
 * list of date headers and images, then asks the view to refresh. The constructor reuses or
 * creates the LocalMediaResource and MediaRepository singletons; onDestroy clears the repository
 * and drops it, so the next presenter makes a new one. After a delete, LoadCallback.onDone calls
 * deleteImages, which strips checked or deleting images and emptied headers from
 * AlbumManager.items through subscribeAsync and reports the count. Each path ends by dismissing
 * the waiting dialog.
 */
package com.mivarex.mira.album

import android.content.Context
import com.videogo.app.BasePresenter
import com.videogo.filesmgt.Image
import java.util.concurrent.Callable
import unnamed.AlbumItem
import unnamed.AlbumManager
import unnamed.ImageGroup
import unnamed.LocalMediaResource
import unnamed.LocalMediaSource
import unnamed.MediaRepository
import rx.Observable
import rx.Subscriber

// Album item type 1 is a date section header, type 2 is a media item
class PhotoAlbumPresenterImpl(val view: PhotoAlbumContract.PhotoAlbumView) :
        BasePresenter(view), PhotoAlbumContract.PhotoAlbumPresenter {
    /**
     * Shared instance, so clearing it in onDestroy affects every user of MediaRepository.
     */
    val repository: MediaRepository

    init {
        if (LocalMediaResource.getInstance() == null)
            LocalMediaResource.setInstance(LocalMediaResource())
        val mediaSource = LocalMediaResource.getInstance() as LocalMediaResource
        if (MediaRepository.getInstance() == null)
            MediaRepository.setInstance(MediaRepository(mediaSource))
        repository = MediaRepository.getInstance() as MediaRepository
    }

    override fun onDestroy() {
        super.onDestroy()
        MediaRepository.clear()
        MediaRepository.setInstance(null)
    }

    fun loadMedia(context: Context) {
        view.showWaitingDialog()
        repository.loadMedia(object : LocalMediaSource.LoadListener {
            // The waiting dialog stays up here; the subscriber in buildAlbumDatas dismisses it.
            override fun onLoaded(imageGroups: List<ImageGroup>) {
                buildAlbumDatas(imageGroups)
            }

            override fun onError() {
                view.dismissWaitingDialog()
                view.showLoadError()
            }
        }, context)
    }


    /**
     * Two groups, the first nameless with two images and the second with one, give header with the
     * first image's date, image, image, header with the name, image, so five items and
     * selectedCount 3.
     */
    private fun buildAlbumDatas(imageGroups: List<ImageGroup>) {
        subscribeAsync(Observable.fromCallable {
            // Cleared first so repeated loads do not append duplicates.
            AlbumManager.items.clear()
            var selected = 0
            AlbumManager.recountSelected(ArrayList())
            var lastImageGroup: ImageGroup? = null
            for (imageGroup in imageGroups) {
                var items = AlbumManager.items
                // Groups with null or empty image lists add no header; a group equal to the
                // previous one adds no second header.
                if (lastImageGroup != imageGroup && imageGroup.images != null && imageGroup.images!!.size > 0) {
                    items.add(
                        AlbumItem(
                            imageGroup.name ?: imageGroup.images!![0].date,
                            1
                        )
                    )
                    lastImageGroup = imageGroup
                }
                if (imageGroup.images != null){
                    for (image in imageGroup.images!!) {
                        items.add(AlbumItem(image, 2))
                        // Counts every image added, so selectedCount ends equal to the number of
                        // media items.
                        selected++
                    }
                }
            }
            AlbumManager.selectedCount = selected
            // The value is ignored; only its emission triggers onNext and the refresh.
            1
        }, object : Subscriber<Any>() {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {
                view.showLoadError()
                view.dismissWaitingDialog()
            }

            override fun onNext(o: Any) {
                view.refreshAlbum()
                view.dismissWaitingDialog()
            }
        })

    }

    /**
     * count is the size of the passed list, while the filter removes images by their checked or
     * deleting flags in AlbumManager.items.
     */
    fun deleteImages(list: List<Image>) {
        val count = list.size
        subscribeAsync(Observable.fromCallable(PresentDatasFilter),
                object : Subscriber<Any>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable?) {
                        view.dismissWaitingDialog()
                    }

                    override fun onNext(t: Any?) {
                        view.showDeletedCount(count)
                        view.dismissWaitingDialog()
                    }
                })
    }

    /**
     * From header 1, checked image a, header 2, image b, header 3, checked image c, the loop
     * removes a and c and flags header 1; removeAll and the trailing check leave header 2, b.
     */
    object PresentDatasFilter : Callable<Any> {
        override fun call(): Any {
            var iterator = AlbumManager.items.iterator()
            var lastSection: AlbumItem? = null
            var lastSectionEmpty = false
            var itemsToRemove = ArrayList<AlbumItem>()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item.type == 2) {
                    val image = item.data as Image
                    if (image.isChecked || image.isDeleting) {
                        // Images are removed through the iterator; headers are already behind it,
                        // so they are collected and removed after the loop.
                        iterator.remove()
                    } else {
                        // a remaining media item keeps the current section
                        lastSection = null
                        lastSectionEmpty = false
                    }
                } else if (item.type == 1) {
                    if (lastSectionEmpty && lastSection != null) {
                        itemsToRemove.add(lastSection)
                    }
                    lastSectionEmpty = true
                    lastSection = item
                }
            }
            if (itemsToRemove.isNotEmpty()) {
                AlbumManager.items.removeAll(itemsToRemove)
            }
            // The loop flags an empty header only when the next header arrives, so a final empty
            // header is caught here.
            if (AlbumManager.items.isNotEmpty() && AlbumManager.items.last().type == 1) {
                AlbumManager.items.remove(AlbumManager.items.last())
            }
            return 1
        }
    }


    class LoadCallback(
        private val impl: PhotoAlbumPresenterImpl,
        private val list: List<Image>,
        private val context: Context
    ) : LocalMediaSource.DeleteCallback {

        /**
         * Runs the filter and count report once the media source has finished deleting.
         */
        override fun onDone() {
            impl.deleteImages(list)
        }

    }

}
