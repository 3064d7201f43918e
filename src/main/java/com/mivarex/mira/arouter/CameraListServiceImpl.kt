/*
 * Builds camera-list fragments for live, single-selection and playback views, and runs the dialogs
 * that save selected cameras as a favorite group. The fragment factories pass their arguments
 * straight to each fragment's newInstance. showCameras asks for a group name and checks it against
 * FavoriteManager. It then either creates a new group through createFavoriteGroup or, through the
 * add-to-existing link, lets FavoritePickerDialog choose a group for addChannelsToFavoriteGroup.
 * The FavoriteManager singleton is the store that both paths write to.
 */
package com.mivarex.mira.arouter

import android.content.Context
import android.content.DialogInterface
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.oblatix.ezvizlog.OblatixLog
import com.mivarex.mira.cameralist.home.HomeChannelListFragment
import com.mivarex.mira.cameralist.live.line.page.LiveLineChannelListFragment
import com.mivarex.mira.cameralist.liveone.line.page.LiveOneLineChannelListFragment
import com.mivarex.mira.cameralist.playback.line.page.PlaybackLineChannelListFragment
import com.videogo.arouter.CameraListService
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import com.videogo.util.Utils

import java.util.ArrayList
import java.util.Calendar

import unnamed.AlertDialogs
import com.mivarex.mira.R
import unnamed.CameraGroup
import unnamed.CameraInfo2
import unnamed.DeviceInfo2
import unnamed.DeviceManager
import unnamed.FavoriteChannel
import unnamed.FavoriteManager
import unnamed.FavoritePickerDialog
import unnamed.LocalDeviceManager2
import unnamed.LogEvent
/**
 * 相机列表的实现类 CameraListServiceImpl
 */
@Route(path = "/cameralist/service")
class CameraListServiceImpl : CameraListService {

    override fun init(context: Context) {}

    override fun createEmptyFragment(): Fragment {
        return HomeChannelListFragment()
    }
    override fun createCameraFragment(cameraList: ArrayList<SimpleDeviceCameraPair>,  callback: CameraListService.CameraListCallback?, completionCallback:CameraListService.CompletionCallback?
    ): Fragment {

        return LiveLineChannelListFragment.newInstance(cameraList, callback,completionCallback)
    }

    override fun createCameraFragmentWithSelection(cameraList: ArrayList<SimpleDeviceCameraPair>, isFromFavorite:Boolean, cameraSelectListener: CameraListService.CameraSelectListener?,
                                                   completionCallback:CameraListService.CompletionCallback?
    ): Fragment {
        return LiveOneLineChannelListFragment.newInstance(cameraList, isFromFavorite,cameraSelectListener,completionCallback )
    }

    override fun createPlaybackFragment(startTime: Calendar, cameraList: ArrayList<SimpleDeviceCameraPair>, dateSelectListener: CameraListService.DateSelectListener?): Fragment {
        // The playback fragment always gets false as its third argument and null as its fourth;
        // only the caller's date listener is forwarded.
        return PlaybackLineChannelListFragment.newInstance(startTime, cameraList, false, null ,dateSelectListener )
    }

    override fun showCameras(context: Context, selections: List<CameraInfo2>) {
        val myLayout = LayoutInflater.from(context).inflate(R.layout.channel_favorite_live, null)
        val nameEdit = myLayout.findViewById(R.id.channel_favorite_nameedit) as EditText
        val addfavorite = myLayout.findViewById(R.id.add_favorite_tv) as TextView
        // The add-to-existing link is hidden when FavoriteManager holds zero groups and shown
        // otherwise; visibility is decided once, when the dialog is built.
        if (0 == FavoriteManager.getInstance().getGroups().size) {
            addfavorite.visibility = View.GONE
        } else {
            addfavorite.visibility = View.VISIBLE
        }
        val dialog = AlertDialogs.Builder(context)
        dialog.setTitle(R.string.kFavoriteName)
        dialog.contentView = myLayout

        // On confirm, an empty name or one that isGroupNameAvailable rejects shows an error prompt
        // whose OK button calls showCameras again, opening a fresh dialog with the same
        // selections; the early return means nothing is saved. Only a non-empty, available name
        // reaches createFavoriteGroup.
        dialog.setPositiveButton(R.string.hc_public_certain, DialogInterface.OnClickListener({ dialog, which ->
            OblatixLog.log(LogEvent(110024))
            if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                AlertDialog.Builder(context)
                        .setTitle(R.string.kPrompt)
                        .setMessage(R.string.kErrorFavoriteNameNull)
                        .setPositiveButton(R.string.kConfirm, { dialog, which -> showCameras(context, selections) })
                        .show()
                return@OnClickListener
            }
            val favoriteGroup = CameraGroup(nameEdit.getText().toString())
            if (!FavoriteManager.getInstance().isGroupNameAvailable(favoriteGroup)) {
                val errorNameExist = context.getString(R.string.kErrorFavoriteNameExist)
                AlertDialog.Builder(context)
                        .setTitle(R.string.kPrompt)
                        .setMessage(R.string.kErrorFavoriteNameExist)
                        .setPositiveButton(R.string.kConfirm, { dialog, which -> showCameras(context, selections) })
                        .show()
                return@OnClickListener
            }
            createFavoriteGroup(context, nameEdit.getText().toString(), selections)
        }
        ))
        dialog.setNegativeButton(R.string.hc_public_cancel, ClearEditTextListener(nameEdit))
        // The dialog is created before the link's listener is set, so the listener can dismiss
        // this exact instance before opening the picker.
        val mDialog = dialog.create()
        addfavorite.setOnClickListener {
            OblatixLog.log(LogEvent(110025))
            mDialog.dismiss()
            // The picker's callback receives the chosen CameraGroup and adds the same selections
            // to it; this path skips the name checks.
            FavoritePickerDialog(context, FavoritePickerDialog.FavoriteSelectListener {
                addChannelsToFavoriteGroup(context, it, selections)
            })
        }
        addfavorite.setTextColor(context.getResources().getColor(R.color.common_dialog_btn_selector))
        mDialog.show()
    }

    companion object {
        /**
         * 将channels里面的camera收藏到以name为group名字的组里
         */
        @JvmStatic
        fun createFavoriteGroup(context: Context?, name: String?, channels: List<CameraInfo2?>?) {
            // Builds the group in memory, adds one entry per channel, and registers it with
            // FavoriteManager only after the loop; the list and each element are asserted
            // non-null, so a null throws NullPointerException.
            val group = CameraGroup(name)
            for (channel in channels!!) {
                var item1: FavoriteChannel? = null
                // For quality 0 the thumbnail URL is parsed as an integer id for
                // LocalDeviceManager2, and a non-numeric value throws NumberFormatException. For
                // example, "12" yields FavoriteChannel(-1L, "12", 0, 12L, status, index). For
                // quality 1 the URL is used as a serial in DeviceManager, giving 1L first and -1L
                // as the id. Any other quality, or a lookup that finds no device, leaves item1
                // null.
                if (channel!!.getVideoQuality() == 0) {
                    // device local
                    val device: DeviceInfo2? = LocalDeviceManager2.getInstance().getDeviceById(Integer.parseInt(channel.getThumbnailUrl()))
                    if (device != null) {
                        item1 = FavoriteChannel(-1L, channel.getThumbnailUrl(), channel.getVideoQuality(), Integer.parseInt(channel.getThumbnailUrl()).toLong(), channel.getChannelStatus(), channel.getChannelIndex())
                    }
                } else if (channel.getVideoQuality() == 1) {
                    val p2pDevice: DeviceInfo2? = DeviceManager.getInstance().getDeviceBySerial(channel.getThumbnailUrl())
                    if (p2pDevice != null) {
                        item1 = FavoriteChannel(1L, channel.getThumbnailUrl(), channel.getVideoQuality(), -1L, channel.getChannelStatus(), channel.getChannelIndex())
                    }
                }
                group.addChannel(item1)
            }
            FavoriteManager.getInstance().addGroup(group)
            Utils.showToast(context, R.string.favorite_success)
        }

        /**
         * 将选中的通道加入已有的收藏分组
         */
        @JvmStatic
        fun addChannelsToFavoriteGroup(context: Context?, group: CameraGroup, selections: List<CameraInfo2?>?) {
            // The int result picks the toast: 0 success, 1 too many channels, 2 already exists,
            // and any other value shows nothing.
            val result: Int = FavoriteManager.getInstance().addChannelsToGroup(group.name, selections)
            when (result) {
                0 -> Utils.showToast(context, R.string.favorite_success)
                1 -> Utils.showToast(context, R.string.kSelectTooManyChannels)
                2 -> Utils.showToast(context, R.string.favorite_exsit)
                else -> { }
            }
        }
    }
}
