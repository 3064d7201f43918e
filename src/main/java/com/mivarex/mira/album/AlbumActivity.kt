/*
 * Shows the local album as a list of section titles and image entries, with an edit mode for
 * selecting, sharing and deleting entries. onCreate registers with EventBus and a media-mount
 * receiver, then loadAlbum checks external storage and asks the presenter to load media; the
 * presenter reports back through refreshAlbum, showLoadError or showDeletedCount.
 * AlbumManager.items is shared state: the adapter, the selection helpers, share and delete all
 * read and change the isChecked and status fields on its entries. editMode decides whether item
 * clicks toggle selection or open a preview or download, and whether download events patch an
 * entry in place or reload the whole album.
 */
package com.mivarex.mira.album

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezvizlog.OblatixLog
import com.mivarex.mira.preview.ImageDetailActivity
import com.videogo.app.BaseActivity
import com.videogo.arouter.player.EZDownloadService
import com.videogo.common.NetworkManager
import com.videogo.constant.Constant
import com.videogo.eventbus.PlaybackDownloadEvent
import com.videogo.filesmgt.Image
import com.videogo.util.JsonUtils
import com.videogo.util.MemoryUtil

import java.util.ArrayList
import java.util.Locale

import kotlinx.android.synthetic.main.album_activity_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

import unnamed.AlbumManager
import unnamed.CameraManager
import unnamed.ExploreInfo
import unnamed.ImageDeletedEvent
import unnamed.LocalInfo
import unnamed.LogEvent
import unnamed.Logger2
import unnamed.PreviewExtras
import com.mivarex.mira.R
import org.greenrobot.eventbus.Subscribe

/**
 * Registered with ARouter under this path; onCreate calls inject so routed fields are filled
 * before use.
 */
@Route(path = "/album/list")
class AlbumActivity : BaseActivity(), View.OnClickListener, AlbumV2Adapter.OnItemClickListener,
        PhotoAlbumContract.PhotoAlbumView {

    /**
     * Set from AlbumManager.selectedCount in refreshAlbum and lowered by the deleted count in
     * showDeletedCount, never below zero.
     */
    private var imageCount: Int = 0
    /**
     * Last known external-storage state; rebake2 compares against it so a repeated broadcast of
     * the same state does nothing.
     */
    private var unmounted: Boolean = false
    /**
     * While true, item clicks toggle selection, download events only patch entry status, and
     * loadAlbum does not start a reload.
     */
    private var editMode: Boolean = false
    /**
     * Created on the first non-empty refreshAlbum, so it stays null until then and callers go
     * through ?. calls.
     */
    private var adapter: AlbumV2Adapter? = null

    /**
     * Built on first use, with this activity as its view.
     */
    private val presenter by lazy { PhotoAlbumPresenterImpl(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)
        // Orientation is fixed from the global Constant.landscapeMode flag instead of following
        // the sensor.
        requestedOrientation = if (!Constant.landscapeMode) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        LocalInfo.getInstance().setDisplayIndex(metrics.widthPixels, metrics.heightPixels)
        window.setBackgroundDrawable(null)
        setContentView(R.layout.album_activity_list)
        imagesmgr_back_btn.setOnClickListener(this)
        edit_tv.setOnClickListener(this)
        delete_tv.setOnClickListener(this)
        share_tv.setOnClickListener(this)
        operate_all_tv.setOnClickListener(this)
        //显示内存
        tvMemory.text = getString(R.string.image_manage_botton,
                MemoryUtil.getAvailableSpace())
        // Media broadcasts carry a file: data URI, so the filter must declare the "file" scheme or
        // none of these actions would match.
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED)
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED)
        filter.addAction(Intent.ACTION_MEDIA_REMOVED)
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL)
        filter.addAction(Intent.ACTION_MEDIA_EJECT)
        filter.addDataScheme("file")
        registerReceiver(mediaReceiver, filter)
        loadAlbum()
    }

    /**
     * When storage is not mounted, it records that in unmounted, shows the empty view and returns;
     * rebake2 later compares against this stored value.
     */
    private fun loadAlbum() {
        unmounted = (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED)
        if (unmounted) {
            showToast(R.string.images_manager_no_SDCard)
            showNoImagesView2()
            return
        }
        if (!editMode)
            presenter.loadMedia(baseContext)
    }

    /**
     * Both registrations from onCreate are undone here, before super.onDestroy.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        unregisterReceiver(mediaReceiver)
        mediaReceiver = null
        super.onDestroy()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.imagesmgr_back_btn -> {
                onBackPressed()
            }
            R.id.edit_tv -> {
                // 如果是编辑状态点击退出编辑状态
                if (editMode) {
                    // editMode is cleared before exitEditMode because exitEditMode calls
                    // loadAlbum, which skips loading while editMode is still true.
                    editMode = false
                    clearSelection()
                    exitEditMode()
                } else {
                    // Entering edit mode disables share and delete; updateActionButtons turns them
                    // on once something is checked.
                    OblatixLog.log(LogEvent(170032))
                    editMode = true
                    edit_tv.setText(R.string.hc_public_cancel)
                    imagesmgr_back_btn.setVisibility(View.GONE)
                    operate_all_tv.setVisibility(View.VISIBLE)
                    operate_all_tv.setText(R.string.select_all)
                    imagesmgr_title_tv.setVisibility(View.INVISIBLE)
                    images_toolbar_layout.setVisibility(View.VISIBLE)
                    images_toolbar_layout.setVisibility(View.VISIBLE)
                    share_tv.isEnabled = false
                    delete_tv.isEnabled = false
                }
            }
            R.id.share_tv -> {
                OblatixLog.log(LogEvent(170034))
                val shareUris: ArrayList<Uri> = ArrayList<Uri>()
                var otherType: Boolean = false
                // Only checked type-2 entries with a non-empty bigImagePath and a status other
                // than 2 are shared; onItemClick treats status 2 as a file that still has to be
                // downloaded.
                for (wrapper in AlbumManager.items) {
                    if (wrapper.type == 2) {
                        val image: Image = wrapper.data as Image
                        if (image.isChecked
                                && !TextUtils.isEmpty(image.bigImagePath)
                                && image.status != 2) {
                            shareUris.add(Uri.parse("file://" + image.bigImagePath))
                            if (image.status == 1)
                                otherType = true
                        }
                    }
                }
                if (!shareUris.isEmpty()) {
                    // The count is capped: for example, 301 checked files show the toast with 300
                    // and nothing is sent.
                    if (shareUris.size > 300) {
                        showToast(String.format(Locale.getDefault(),
                                getString(R.string.hc_album_share_files_max), 300))
                        return
                    }
                    val share = Intent()
                    // A status-1 entry, which the download event sets when a download finishes,
                    // switches the whole share to a generic binary MIME type.
                    if (!otherType) {
                        share.type = "image/*"
                    } else {
                        share.type = "application/octet-stream"
                    }
                    // ACTION_SEND takes a single Uri in EXTRA_STREAM, while ACTION_SEND_MULTIPLE
                    // needs the ArrayList extra.
                    if (shareUris.size == 1) {
                        share.action = Intent.ACTION_SEND
                        share.putExtra(Intent.EXTRA_STREAM, shareUris[0])
                    } else {
                        share.action = Intent.ACTION_SEND_MULTIPLE
                        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareUris)
                    }
                    startActivity(share)
                }
            }
            R.id.delete_tv -> {
                // The dialog only appears when at least one image is checked, and its message
                // includes that count.
                val list: List<Image> = AlbumManager.getCheckedImages()
                if (list.isNotEmpty()) {
                    OblatixLog.log(LogEvent(170037))
                    val alertDialog = AlertDialog.Builder(this)
                            .setMessage(resources
                                    .getString(R.string.image_delete_warning, list.size))
                            .setNegativeButton(R.string.hc_public_cancel) { di, _ -> di.dismiss() }
                            .setPositiveButton(R.string.delete) { _, _ ->
                                OblatixLog.log(LogEvent(170038))
                                val albumPresenter: PhotoAlbumPresenterImpl = presenter
                                albumPresenter.view.showWaitingDialog()
                                val downloadService = ARouter.getInstance()
                                        .navigation(EZDownloadService::class.java)
                                // For each checked image whose task status is 1, the shared
                                // download service is stopped before its files are deleted;
                                // stopDownload takes no argument.
                                for (image: Image in list) {
                                    if (downloadService.getTaskStatus(image) == 1) {
                                        downloadService.stopDownload()
                                    }
                                }
                                // Completion is reported through a LoadCallback built from the
                                // presenter, the deleted list and this activity.
                                albumPresenter.repository.deleteFiles(list,
                                        PhotoAlbumPresenterImpl.LoadCallback(albumPresenter, list, this),
                                        this)
                            }
                            .create()
                    alertDialog.show()
                }
            }
            R.id.operate_all_tv -> {
                // The button label holds the select-all state: if it reads select_all (ignoring
                // surrounding spaces) every entry is checked and the label flips, otherwise the
                // selection is cleared.
                val selectAll: CharSequence = operate_all_tv.text
                if (TextUtils.equals(selectAll.trim(), getText(R.string.select_all))) {
                    AlbumManager.checkAll()
                    adapter?.notifyDataSetChanged()
                    imagesmgr_back_btn.setVisibility(View.GONE)
                    operate_all_tv.setVisibility(View.VISIBLE)
                    operate_all_tv.setText(R.string.cancel_all)
                    updateActionButtons(true)
                } else {
                    clearSelection()
                    operate_all_tv.setText(R.string.select_all)
                }
            }
        }
    }

    /**
     * Same result as showNoImagesView2, but the view references are used without null checks.
     */
    override fun showLoadError() {
        no_Images_tip_Layout.visibility = View.VISIBLE
        recycler_view.visibility = View.INVISIBLE
        edit_tv.visibility = View.INVISIBLE
        dismissWaitDialog()
    }

    /**
     * An empty list shows the empty view. Otherwise the existing adapter is reused, given the
     * current AlbumManager.items and attached to the list again.
     */
    override fun refreshAlbum() {
        dismissWaitDialog()
        if (AlbumManager.items.size == 0) {
            Logger2.warn("AlbumActivity", "showNoImagesView")
            showNoImagesView2()
        }else {
            hideNoImagesView()
            if (adapter == null) {
                adapter = AlbumV2Adapter(this, recycler_view, this)
            }
            adapter?.items = AlbumManager.items
            recycler_view?.adapter = adapter
            imageCount = AlbumManager.selectedCount
        }
    }

    /**
     * An adapter with no items switches to the empty view; a null adapter makes this a no-op.
     */
    private fun refreshList() {
        if (adapter != null && adapter!!.itemCount == 0) {
            showNoImagesView2()
            return
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * It restores the normal toolbar and reloads through loadAlbum, so callers must clear editMode
     * first or the reload is skipped.
     */
    private fun exitEditMode() {
        edit_tv.setText(R.string.edit_txt)
        imagesmgr_back_btn.setVisibility(View.VISIBLE)
        operate_all_tv.setVisibility(View.GONE)
        imagesmgr_title_tv.setVisibility(View.VISIBLE)
        imagesmgr_title_tv.text = getString(R.string.images_manager_title)
        images_toolbar_layout.setVisibility(View.GONE)
        loadAlbum()
    }

    /**
     * Example: with selectedCount 10 and count 3, imageCount becomes 7; with count 12 it would be
     * -5 and is clamped to 0. Edit mode is then left.
     */
    override fun showDeletedCount(count: Int) {
        imageCount = AlbumManager.selectedCount - count
        if (imageCount < 0) {
            imageCount = 0
        }
        refreshList()
        editMode = false
        clearSelection()
        exitEditMode()
    }

    /**
     * Runs on the main thread. In edit mode it marks the first Image whose downloadId equals
     * event.errorCode and whose filePath matches a finished event as status 1, then redraws the
     * list; otherwise it reloads the album.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PlaybackDownloadEvent) {
        Logger2.verbose(
                "AlbumActivity",
                "code: " + event.progress + " subCode: " + event.total
        )
        if (editMode) {
            var list: List<ExploreInfo> = AlbumManager.items;
            for (info: ExploreInfo in list) {
                if (info.data is Image) {
                    val image: Image = info.data as Image
                    if (image.downloadId == event.errorCode
                            && image.filePath == event.filePath && event.finished) {
                        image.status = 1
                        break;
                    }
                }
            }
            adapter?.notifyDataSetChanged()
        } else {
            loadAlbum()
        }
    }


    /**
     * The image deleted in the preview is flagged isDeleted and passed as a one-item list; when
     * event.image is null, an empty list is passed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteInPreview(event: ImageDeletedEvent) {
        Logger2.info("AlbumActivity", "event：${JsonUtils.toJson(event)}")
        val imageList = ArrayList<Image>()
        event.image?.apply {
            isDeleted = true
            imageList.add(this)
        }
        presenter.deleteImages(imageList)
    }

    override fun onItemClick(data: Image, position: Int) {
        Logger2.info("AlbumActivity", "onClickItem:$position")
        if (editMode) {
            // Fewer checked entries than selectedCount shows select_all and an equal count shows
            // cancel_all; a higher count leaves the label as it is.
            data.isChecked = !data.isChecked
            adapter?.notifyDataSetChanged()
            val checkedCount = AlbumManager.countChecked()
            if (checkedCount < AlbumManager.selectedCount) {
                operate_all_tv.visibility = View.VISIBLE
                operate_all_tv.setText(R.string.select_all)
            } else if (checkedCount == AlbumManager.selectedCount) {
                operate_all_tv.visibility = View.VISIBLE
                operate_all_tv.setText(R.string.cancel_all)
            }
            updateActionButtons(checkedCount > 0)
        } else {
            if (data.status == 2) {
                // Only one download runs at a time: nothing happens if this item's task is active,
                // a toast appears if another download is running, and otherwise network access and
                // a matching playback file from CameraManager are both required before
                // startDownload.
                val downloadService = ARouter.getInstance()
                        .navigation(EZDownloadService::class.java)
                // 该文件正在下载时不做处理
                if (downloadService.getTaskStatus(data) == 1) {
                } else if (downloadService.getStatus() == 1) {
                    showToast(R.string.playback_have_downloading_tip)
                } else {
                    if (!NetworkManager.instance.getNetworkInfo().isAvailable) {
                        showToast(R.string.offline_warn_text)
                    } else {
                        val playbackFileInfo = CameraManager.getInstance().findPlaybackFile(data.filePath, data.downloadId)
                        if (playbackFileInfo == null) {
                            showToast(R.string.playback_download_delete_fail)
                        } else {
                            downloadService.startDownload(data)
                        }

                    }
                }
            } else {
                // Example: for items [title, image, image, title, image] and position 4, titles at
                // indices 0 and 3 give titleCount 2, so the preview opens image index 2. The range
                // 0..position includes the clicked position itself.
                if (AlbumManager.items.isNotEmpty()) {
                    // 减去位置之前的分组标题项，得到图片下标
                    var titleCount = 0
                    for (index in 0..position) {
                        if (AlbumManager.items[index].type == 1) {
                            titleCount += 1
                        }
                    }
                    val imageIndex = position - titleCount
                    if (imageIndex >= 0) {
                        val intent = Intent(this, ImageDetailActivity::class.java)
                        intent.putExtra(PreviewExtras.getExtraKey(), imageIndex)
                        startActivity(intent)
                    }
                }
            }
        }

    }

    /**
     * Delete follows enable directly. Share is enabled only if some checked type-2 entry has a
     * status other than 2, which matches the share filter. When enable is false, both are disabled
     * without scanning.
     */
    private fun updateActionButtons(enable: Boolean) {
        var enableShare = false
        if (enable) {
            for (info in AlbumManager.items) {
                if (info.type == 2) {
                    val data = info.data as Image
                    if (data.isChecked && data.status != 2) {
                        enableShare = true
                        break
                    }
                }
            }
        }
        share_tv.isEnabled = enableShare
        delete_tv.isEnabled = enable
    }

    /**
     * Unchecks every entry in AlbumManager, redraws the list and disables both action buttons; the
     * select-all label is left for callers to set.
     */
    private fun clearSelection() {
        AlbumManager.uncheckAll()
        adapter?.notifyDataSetChanged()
        updateActionButtons(false)
    }

    /**
     * MOUNTED maps to rebake2(false); any of the four removal actions maps to rebake2(true).
     */
    private var mediaReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (Intent.ACTION_MEDIA_MOUNTED == action) {
                rebake2(false)
            } else if (Intent.ACTION_MEDIA_UNMOUNTED == action || Intent.ACTION_MEDIA_REMOVED == action || Intent.ACTION_MEDIA_BAD_REMOVAL == action || Intent.ACTION_MEDIA_EJECT == action) {
                Logger2.warn("AlbumActivity", "onReceiveMediaBroadcast action:$action")
                rebake2(true)
            }
        }
    }

    /**
     * Example: if loadAlbum stored unmounted = true at start and MOUNTED then arrives, the states
     * differ, so the empty view is hidden and media is reloaded; unlike loadAlbum, this reload is
     * not blocked by editMode.
     */
    fun rebake2(unmounted: Boolean) {
        Logger2.debug("AlbumActivity", "rebake() called with: unmounted = [$unmounted]")
        if (unmounted == this.unmounted) {
            return
        }
        dismissWaitDialog()
        refreshList()
        this.unmounted = unmounted
        Logger2.warn("AlbumActivity", "rebake mUnmounted:" + this.unmounted)
        if (this.unmounted) {
            showToast(R.string.images_manager_no_SDCard)
            showNoImagesView2()
        }else{
            hideNoImagesView()
            showWaitDialog()
            presenter.loadMedia(baseContext)
        }
    }

    /**
     * The views are accessed null-safely, and the edit button is hidden so edit mode cannot be
     * entered on an empty album.
     */
    private fun showNoImagesView2() {
        Logger2.debug("AlbumActivity", "showNoImagesView() called with: ")
        no_Images_tip_Layout?.visibility = View.VISIBLE
        recycler_view?.visibility = View.INVISIBLE
        edit_tv?.visibility = View.INVISIBLE
        dismissWaitDialog()
    }

    /**
     * Reverses showNoImagesView2 by showing the list and edit button again, and it also dismisses
     * any wait dialog.
     */
    private fun hideNoImagesView() {
        Logger2.debug("AlbumActivity", "hideNoImagesView: ")
        no_Images_tip_Layout?.visibility = View.INVISIBLE
        recycler_view?.visibility = View.VISIBLE
        edit_tv?.visibility = View.VISIBLE
        dismissWaitDialog()
    }

    companion object
}
