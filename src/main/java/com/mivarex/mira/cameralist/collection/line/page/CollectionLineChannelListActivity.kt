/*
 * Hosts a channel picker fragment and handles the channels the user confirms. The fragment reports
 * the selection count through onSelectionChanged, which rewrites the title. It reports confirmed
 * choices through onCamerasChosen. In favorite mode that choice is kept in selectedChannels and a
 * name dialog is shown; saving adds a favorite group, posts a list refresh event and closes the
 * screen after a short wait. Otherwise the chosen channels go back to the caller as the activity
 * result.
 */
package com.mivarex.mira.cameralist.collection.line.page

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.mivarex.mira.cameralist.base.page.BaseChannelListFragment
import com.mivarex.mira.others.CameraListUtils
import com.videogo.app.BaseActivity
import com.videogo.arouter.CameraListService
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import com.videogo.util.Utils
import com.videogo.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import unnamed.AlertDialogs
import unnamed.AppErrorManager
import com.mivarex.mira.R
import unnamed.CameraInfo2
import unnamed.FavoriteGroup
import unnamed.FavoriteManager

@Route(path = "/cameralist/CollectionLineChannelListActivity")
class CollectionLineChannelListActivity : BaseActivity(),
    BaseChannelListFragment.SelectionListener, CameraListService.CameraListCallback {

    private lateinit var mErrorDialog: AlertDialogs
    /**
     * Holds the last non-empty list from onCamerasChosen, which the name dialog and saveFavorite
     * read later.
     */
    private var selectedChannels: List<SimpleDeviceCameraPair>? = null

    /**
     * Read from the EXTRA_LIST_TYPE intent extra, defaulting to true. True means save a favorite
     * group; false means return the choice as the activity result.
     */
    private var isFavoriteMode: Boolean = true

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.camera_list_home_aty)

        // The incoming list may be null; it is handed to the fragment as the channels the caller
        // has already chosen.
        val cameras = intent.getParcelableArrayListExtra<Parcelable>("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST")
        // Resolves to the fragment's companion invoke factory, with this activity acting as both
        // the confirm callback and the selection listener.
        val fragment = CollectionLineChannelListFragment(cameras, this, this)

        supportFragmentManager.beginTransaction().replace(R.id.camera_list_layout, fragment).commit()

        findViewById<TitleBar>(R.id.title_bar).let {
            it.addBackButton()
            it.setTitle(R.string.select_option)
        }

        isFavoriteMode = intent.getBooleanExtra("com.videogoEXTRA_LIST_TYPE", true)

        val errorMessage = resources.getString(R.string.kErrorFavoriteNumFull)

        // Shared error dialog whose message is replaced before each show. Confirming it builds and
        // opens a new name dialog so the user can try again.
        mErrorDialog = AlertDialogs.Builder(this).apply {
            setTitle(R.string.kPrompt)
            setMessage(errorMessage)
            setPositiveButton(R.string.kConfirm, DialogInterface.OnClickListener { _, _ ->
                getFavoriteDialog().show()
            })
        }.create()
    }

    /**
     * 返回选中的通道大于0个则展示选中数量的View，否则不展示选中数量的View
     */
    override fun onSelectionChanged(selectedCameras: List<CameraInfo2>) {
        if (selectedCameras.isNotEmpty()) {
            // For example, three selected channels give the selected text followed by "(3)".
            findViewById<TitleBar>(R.id.title_bar).setTitle(resources.getString(R.string.selected) + "(" + selectedCameras.size + ")")
        } else {
            findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.select_option)
        }
    }

    /**
     * 通道列表返回的回调接口, 如果选中的通道集合为空则提示
     */
    override fun onCamerasChosen(cameras: List<SimpleDeviceCameraPair>) {
        // Only the toast is shown, so the previously stored selectedChannels stays unchanged.
        if (cameras.isEmpty()) {
            showToast(R.string.channel_not_selected)
            return
        }
        selectedChannels = cameras
        if (isFavoriteMode) {
            getFavoriteDialog().show()
        } else {
            val intent = Intent().apply {
                // Uses the same extra key the caller used, so the result can be read back like the
                // input.
                putParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", cameras as ArrayList<SimpleDeviceCameraPair>)
            }
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    /**
     * 保存收藏通道
     */
    private fun saveFavorite(favoriteName: String) {
        FavoriteManager.getInstance().addFavorite(favoriteName, CameraListUtils.toFavoriteChannels(selectedChannels))
        // Lets other channel lists reload so the new group shows up.
        EventBus.getDefault().post(RefreshChannelListViewEvent())
        showWaitingDialog()
        // Keeps the waiting dialog up for 300 ms before closing the screen.
        Handler().postDelayed({
            this@CollectionLineChannelListActivity.dismissWaitingDialog()
            this@CollectionLineChannelListActivity.finish()
        }, 300)
    }

    /**
     * 收藏通道dialog
     */
    private fun getFavoriteDialog(): AlertDialogs {
        // Inflated on every call, so each dialog gets its own name field.
        val view = LayoutInflater.from(this@CollectionLineChannelListActivity).inflate(R.layout.channel_favorite_inputedit, null)
        val favoriteName = view.findViewById<EditText>(R.id.channel_favorite_nameedit)
        return AlertDialogs.Builder(this@CollectionLineChannelListActivity).apply {
            setTitle(R.string.kFavoriteName)
            setContentView(view)
            setPositiveButton(R.string.hc_public_certain) { _, _ ->
                if (TextUtils.isEmpty(favoriteName.text.toString())) {
                    val msg = resources.getString(R.string.kErrorFavoriteNameNull)
                    mErrorDialog.setMessage(msg)
                    mErrorDialog.show()
                } else if (!FavoriteManager.getInstance().checkFavoriteGroup(FavoriteGroup(favoriteName.text.toString()))) {
                    val msg = AppErrorManager.getInstance().getErrorMessage(AppErrorManager.getInstance().getLastError())
                    mErrorDialog.setMessage(msg)
                    mErrorDialog.show()
                } else {
                    if (selectedChannels!!.isEmpty()) {
                        Utils.showToast(this@CollectionLineChannelListActivity, R.string.kSelectAtLeastOneChannel)
                        return@setPositiveButton
                    }
                    saveFavorite(favoriteName.text.toString())
                }
            }
            // Cancelling clears the field and closes without saving.
            setNegativeButton(R.string.hc_public_cancel) { _, _ ->
                favoriteName.setText("")
            }
        }.create()
    }
}
