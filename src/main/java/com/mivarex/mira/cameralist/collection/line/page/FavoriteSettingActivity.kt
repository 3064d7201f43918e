/*
 * Looks up the favourites group by the id in its intent, then wires three actions to it: renaming
 * through a dialog, adding channels through a picker started for a result, and deleting. Name and
 * channel changes go through saveGroup, which stores the group, posts RefreshChannelListViewEvent
 * and redraws the name and count labels. Deletion removes the group, posts the same event and
 * closes the page. The group object found at start is held for the page's life and edited in
 * place.
 */
package com.mivarex.mira.cameralist.collection.line.page

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.mivarex.mira.R
import com.mivarex.mira.others.CameraListUtils
import com.videogo.app.BaseActivity
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import com.videogo.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import unnamed.AlertDialogs
import unnamed.CameraGroup
import unnamed.FavoriteManager

/**
 * A favourites group's settings (the group row's settings button, or a tap on an empty group): its name,
 * renamed in the favourite-name dialog; more channels, picked on the collection channel list; and deleting
 * the group. Each change is saved and the channel lists are told to refresh.
 */
@Route(path = "/collect/favoriteSettingActivity", group = "hikconnect")
class FavoriteSettingActivity : BaseActivity() {

    private lateinit var group: CameraGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra reads as 0 and is looked up like any other id.
        val groupId = intent.getLongExtra("favorite_id", 0)
        val found = FavoriteManager.getInstance().getGroups().firstOrNull { it.groupId == groupId }
        // If no group matches, the page closes before the layout is set, so the lateinit group is
        // never read unset.
        if (found == null) {
            finish()
            return
        }
        group = found
        setContentView(R.layout.favorite_setting_activity)
        findViewById<TitleBar>(R.id.title_bar).let {
            it.addBackButton()
            it.setTitle(R.string.decice_manage_collection)
        }
        findViewById<TextView>(R.id.favorite_name_tv).setOnClickListener { getNameDialog().show() }
        findViewById<TextView>(R.id.favorite_add_channel_tv).setOnClickListener {
            // The group's channels go as the default selection, which the list keeps out of the pickable ones.
            val intent = Intent(this, CollectionLineChannelListActivity::class.java)
            intent.putParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST",
                CameraListUtils.channelsToPairs(group.allChannelList))
            intent.putExtra("com.videogoEXTRA_LIST_TYPE", false)
            // The picked channels come back in onActivityResult under REQUEST_CHANNELS.
            startActivityForResult(intent, REQUEST_CHANNELS)
        }
        findViewById<TextView>(R.id.favorite_delete_tv).setOnClickListener {
            // Deletion skips saveGroup, so the labels are not redrawn; the page finishes right
            // after.
            FavoriteManager.getInstance().deleteGroup(group.groupId)
            EventBus.getDefault().post(RefreshChannelListViewEvent())
            finish()
        }
        showGroup()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or a result without data changes nothing. Otherwise every returned
        // channel is added to the group, and the whole group is saved once.
        if (requestCode == REQUEST_CHANNELS && resultCode == RESULT_OK && data != null) {
            val pairs = data.getParcelableArrayListExtra<SimpleDeviceCameraPair>("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST")
            CameraListUtils.toFavoriteChannels(pairs).forEach { group.addChannel(it) }
            saveGroup()
        }
    }

    private fun showGroup() {
        findViewById<TextView>(R.id.favorite_name_tv).text = group.name
        // The count is the size of allChannelList; for example, a group with 3 channels passes 3
        // into pad_channel_count.
        findViewById<TextView>(R.id.favorite_count_tv).text =
            getString(R.string.pad_channel_count, group.allChannelList.size)
    }

    private fun saveGroup() {
        // Renaming and adding channels both go through here, so both store the group and notify in
        // the same way.
        FavoriteManager.getInstance().updateGroup(group)
        EventBus.getDefault().post(RefreshChannelListViewEvent())
        showGroup()
    }

    /** The favourite-name dialog, filled with the group's name; a blank name or another group's name is refused. */
    private fun getNameDialog(): AlertDialogs {
        val view = LayoutInflater.from(this).inflate(R.layout.channel_favorite_inputedit, null)
        val favoriteName = view.findViewById<EditText>(R.id.channel_favorite_nameedit)
        favoriteName.setText(group.name)
        return AlertDialogs.Builder(this).apply {
            setTitle(R.string.kFavoriteName)
            setContentView(view)
            setPositiveButton(R.string.hc_public_certain) { _, _ ->
                val name = favoriteName.text.toString()
                // Blankness is tested on the trimmed text, but the untrimmed text is what gets
                // kept, so surrounding spaces are saved as typed.
                if (TextUtils.isEmpty(name.trim())) {
                    showError(R.string.kErrorFavoriteNameNull)
                } else if (name != group.name && !FavoriteManager.getInstance().isGroupNameAvailable(CameraGroup(name))) {
                    showError(R.string.kErrorFavoriteNameExist)
                } else if (name != group.name) {
                    group.name = name
                    saveGroup()
                }
            }
            setNegativeButton(R.string.hc_public_cancel, null)
        }.create()
    }

    private fun showError(message: Int) {
        // The error appears in its own platform AlertDialog with only a confirm button.
        AlertDialog.Builder(this)
            .setTitle(R.string.kPrompt)
            .setMessage(message)
            .setPositiveButton(R.string.kConfirm, null)
            .show()
    }

    companion object {
        /**
         * Request code of the channel picker; onActivityResult ignores any other.
         */
        private const val REQUEST_CHANNELS = 1
    }
}
