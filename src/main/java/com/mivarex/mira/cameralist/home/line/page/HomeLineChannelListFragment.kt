/*
 * Sets up the home tab's expandable channel list by overriding the hooks of
 * BaseChannelListExpandListViewFragment. getPresenter supplies a presenter with my devices,
 * favourites and memory turned on and no channel cap. showLoadingState supplies a
 * LineCheckBoxChannelListAdapter. onRelease registers the view managers that draw each kind of
 * item. Device rows of both DeviceInfoEx and LocalDevice go through one DeviceHomeManager built
 * with a filter that accepts everything, so both kinds of device are drawn and handled by the same
 * code.
 */
package com.mivarex.mira.cameralist.home.line.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mivarex.mira.R
import com.mivarex.mira.cameralist.base.adapter.manager.TitleExpandViewManager
import com.mivarex.mira.cameralist.base.multiadapter.expandlistview.BaseExpandMultiItemAdapter
import com.mivarex.mira.cameralist.base.page.BaseChannelListContract
import com.mivarex.mira.cameralist.base.page.BaseChannelListExpandListViewFragment
import com.mivarex.mira.cameralist.base.page.BaseChannelListPresenter
import com.mivarex.mira.cameralist.live.line.adapter.LineCheckBoxChannelListAdapter
import com.videogo.device.DeviceInfoEx
import com.elvoro.iVMS.entity.LocalDevice
import unnamed.CameraChannelPair
import unnamed.CameraInfo2
import unnamed.ChannelItemModel
import unnamed.DeviceHomeManager
import unnamed.DeviceInfo2
import unnamed.DeviceItemViewManager
import unnamed.ExpandDeviceHomeManager
import unnamed.FavoriteGroup
import unnamed.ItemFilter
import unnamed.RecentLiveManager
import unnamed.TextWrapper

/**
 * The home tab's list mode: favourites, recent live views and the account's devices, each device
 * a row that opens to its channels; a channel tap opens its live view.
 */
class HomeLineChannelListFragment : BaseChannelListExpandListViewFragment(), BaseChannelListContract.ChannelListView {

    /**
     * Created on first access, so the presenter is built only after the fragment exists, and it
     * receives this fragment as its view.
     */
    private val presenter by lazy { Presenter(this) }

    /** The home list offers every device and channel. */
    private val acceptAll = object : ItemFilter {
        override fun acceptDevice(deviceInfoEx: DeviceInfo2): Boolean = true
        override fun acceptChannel(cameraInfo: CameraInfo2): Boolean = true
    }

    override fun getPresenter(): BaseChannelListContract.Presenter = presenter

    override fun isLoggedInMode(): Boolean = true

    override fun isSelectionDisabled(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class's returned view is not used; this fragment's own layout, inflated without
        // a parent, becomes its view.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.camera_list_expand_list_view_fragment, null)
    }

    /**
     * Returns a new LineCheckBoxChannelListAdapter on every call, the same adapter class the
     * playback picker uses.
     */
    override fun showLoadingState(): BaseExpandMultiItemAdapter = LineCheckBoxChannelListAdapter()

    /**
     * One manager per item class the list can hold: section titles (TextWrapper), device rows,
     * favourite groups and recent-live entries. CameraChannelPair goes through registerItemManager
     * instead, as it does in the playback picker.
     */
    override fun onRelease() {
        getListAdapter().registerViewManager(TextWrapper::class.java, TitleExpandViewManager())
        // A single DeviceHomeManager instance serves both device classes, and acceptAll makes it
        // keep every device and channel.
        val deviceManager = DeviceHomeManager(acceptAll, this)
        getListAdapter().registerViewManager(DeviceInfoEx::class.java, deviceManager)
        getListAdapter().registerViewManager(LocalDevice::class.java, deviceManager)
        getListAdapter().registerViewManager(FavoriteGroup::class.java, ExpandDeviceHomeManager(this))
        getListAdapter().registerViewManager(ChannelItemModel::class.java, RecentLiveManager(this))
        getListAdapter().registerItemManager(CameraChannelPair::class.java, DeviceItemViewManager(this))
    }

    /**
     * These switches are the presenter's only differences from the playback picker's presenter:
     * favourites and memory are on here, and Int.MAX_VALUE leaves the channel count effectively
     * unlimited.
     */
    private class Presenter(view: BaseChannelListContract.ChannelListView) : BaseChannelListPresenter(view) {
        override fun isMyDeviceEnabled(): Boolean = true
        override fun isFavoriteEnabled(): Boolean = true
        override fun isMemoryEnabled(): Boolean = true
        override fun isFilterEnabled(): Boolean = false
        override fun getMaxChannelCount(): Int = Int.MAX_VALUE
    }
}
