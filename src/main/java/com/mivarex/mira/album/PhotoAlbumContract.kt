/*
 * Declares the album view and presenter contracts: load errors, deleted counts and refresh
 * requests.
 */
package com.mivarex.mira.album

import com.videogo.app.BaseContract

interface PhotoAlbumContract {

    interface PhotoAlbumView : BaseContract.View {

        fun showLoadError()

        fun showDeletedCount(count: Int)

        fun refreshAlbum()
    }

    interface PhotoAlbumPresenter : BaseContract.Presenter {

    }
}
