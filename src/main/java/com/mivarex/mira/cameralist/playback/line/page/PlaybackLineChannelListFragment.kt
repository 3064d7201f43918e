/*
 * Picks channels for playback from an expandable list of devices and their channels. newInstance
 * stores the date and listeners on the fragment and puts the already picked pairs in its
 * arguments. onRelease registers managers so that both DeviceInfoEx and LocalDevice groups expand
 * into channel rows through one shared ChannelItemViewManager. Taps on channels and device rows
 * change the checked set kept by the base fragment, which the presenter caps at MAX_CHANNELS. The
 * confirm button turns that set into SimpleDeviceCameraPair values and hands them to the date
 * listener.
 */
package com.mivarex.mira.cameralist.playback.line.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.cameralist.base.adapter.manager.TitleExpandViewManager
import com.mivarex.mira.cameralist.base.multiadapter.expandlistview.BaseExpandMultiItemAdapter
import com.mivarex.mira.cameralist.base.page.BaseChannelListExpandListViewFragment
import com.mivarex.mira.cameralist.base.page.BaseChannelListPresenter
import com.mivarex.mira.cameralist.base.page.BaseChannelListContract
import com.mivarex.mira.cameralist.base.page.BaseChannelListFragment
import com.mivarex.mira.cameralist.live.line.adapter.LineCheckBoxChannelListAdapter
import com.mivarex.mira.others.CameraListUtils
import com.videogo.arouter.CameraListService
import com.videogo.device.DeviceInfoEx
import com.elvoro.iVMS.entity.LocalDevice
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import unnamed.CameraChannelPair
import unnamed.CameraInfo2
import unnamed.ChannelItemViewManager
import unnamed.DeviceInfo2
import unnamed.DeviceItemViewManager
import unnamed.ExpandManagerGroup
import unnamed.TextWrapper
import java.util.ArrayList
import java.util.Calendar

/**
 * The playback channel picker: the account's devices with their channels, several of which may
 * be picked; "OK" hands the picked channels and the playback date to the date listener.
 */
class PlaybackLineChannelListFragment : BaseChannelListExpandListViewFragment(), PlaybackLineChannelListContract.View2 {

    /**
     * Created on first access and bound to this fragment as its
     * PlaybackLineChannelListContract.View2.
     */
    private val presenter by lazy { Presenter(this) }
    /**
     * Defaults to the current time; newInstance replaces it with the caller's date, or with the
     * current time again when that date is null.
     */
    private var playbackDate: Calendar = Calendar.getInstance()
    private var createdPlayback = true
    /**
     * Set only by newInstance and held only in memory, unlike the picked pairs, which go into the
     * arguments Bundle. When it is null, confirm still checks the choice but hands it to no one.
     */
    private var dateSelectListener: CameraListService.DateSelectListener? = null

    override fun getPresenter(): BaseChannelListContract.Presenter = presenter

    override fun isLoggedInMode(): Boolean = true

    override fun isSelectionDisabled(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // This layout supplies the title bar, reset_tv and certain_tv that onViewCreated wires up.
        return inflater.inflate(R.layout.camera_list_expand_list_live_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout's own title bar is hidden on this page.
        view.findViewById<View>(R.id.title_bar).visibility = View.GONE
        // Reset clears every checked channel in one step.
        view.findViewById<TextView>(R.id.reset_tv).setOnClickListener { clearCheckedCameras() }
        view.findViewById<TextView>(R.id.certain_tv).setOnClickListener { confirm() }
    }

    override fun showLoadingState(): BaseExpandMultiItemAdapter = LineCheckBoxChannelListAdapter()

    /**
     * Unlike the home list, there are no favourite or recent rows here: only section titles,
     * channel pairs and device groups are registered.
     */
    override fun onRelease() {
        getListAdapter().registerItemManager(CameraChannelPair::class.java, DeviceItemViewManager(this))
        getListAdapter().registerViewManager(TextWrapper::class.java, TitleExpandViewManager())
        val managers = ArrayList<ChannelItemViewManager>()
        managers.add(ChannelItemViewManager(this, null))
        // Both device classes share one single-entry manager list, and getManagerIndex always
        // returns 0, so every child row is drawn by that one ChannelItemViewManager.
        getListAdapter().registerManagerGroup(DeviceInfoEx::class.java, object : ExpandManagerGroup<DeviceInfo2?>(managers) {
            override fun getManagerIndex(data: DeviceInfo2?): Int = 0
        })
        getListAdapter().registerManagerGroup(LocalDevice::class.java, object : ExpandManagerGroup<DeviceInfo2?>(managers) {
            override fun getManagerIndex(data: DeviceInfo2?): Int = 0
        })
    }

    /** A picker: a tapped channel is checked or unchecked (at most MAX_CHANNELS), not played. */
    override fun onChannelItemClick(deviceInfo: DeviceInfo2, cameraInfo: CameraInfo2) {
        if (!canOpenChannel(cameraInfo)) {
            // When the checked list already holds getMaxChannelCount channels (4 here), the tap
            // leaves the list unchanged, shows the limit toast and returns before
            // notifyDataChanged.
            if (getCheckedCameraList().size >= presenter.getMaxChannelCount()) {
                showToast(getString(R.string.channel_select_max, presenter.getMaxChannelCount()))
                showLoading()
                return
            }
            removeItem(cameraInfo)
        } else {
            removeCheckedCamera(cameraInfo)
        }
        // Redraws the list after the checked set has changed.
        notifyDataChanged()
    }

    /** A tapped device row checks or unchecks all its channels, as the live view picker does. */
    override fun onDeviceSettings(deviceInfo: DeviceInfo2) {
        // When the presenter's interceptAddChannel returns true, the limit toast is shown and
        // neither the device map nor the checked list changes.
        if (presenter.interceptAddChannel(deviceInfo)) {
            showToast(getString(R.string.channel_select_max, presenter.getMaxChannelCount()))
            showLoading()
            return
        }
        (mSelectDeviceMap as MutableMap<DeviceInfo2, Boolean>)[deviceInfo] = !presenter.removeDevice(deviceInfo)
        for (cameraInfo in deviceInfo.channels) {
            if (mSelectDeviceMap[deviceInfo]!!) {
                removeItem(cameraInfo)
            } else {
                removeCheckedCamera(cameraInfo)
            }
        }
        notifyDataChanged()
    }

    /** The picked channels, as pairs, with the date, to the date listener; an empty choice stays with a toast, as in the live picker. */
    private fun confirm() {
        // Rebuilt from the base fragment's checked list on every tap.
        val pairs: List<SimpleDeviceCameraPair> = CameraListUtils.toSimpleDeviceCameraPair(getCheckedCameraList())
        if (pairs.isEmpty()) {
            showToast(R.string.channel_not_selected)
            return
        }
        // The fragment does not close itself here; on success it only calls the listener, if one
        // was set.
        dateSelectListener?.onDevicesDateSelected(pairs, playbackDate)
    }

    /**
     * Only my devices are shown: favourites, memory and the filter are off, and the channel cap is
     * MAX_CHANNELS.
     */
    private class Presenter(view: PlaybackLineChannelListContract.View2) : BaseChannelListPresenter(view),
        PlaybackLineChannelListContract.Presenter {
        override fun isMyDeviceEnabled(): Boolean = true
        override fun isFavoriteEnabled(): Boolean = false
        override fun isMemoryEnabled(): Boolean = false
        override fun isFilterEnabled(): Boolean = false
        override fun getMaxChannelCount(): Int = MAX_CHANNELS
    }

    companion object {
        /** At most this many channels are played back together. */
        const val MAX_CHANNELS = 4

        @JvmStatic
        fun newInstance(
            date: Calendar?,
            selected: ArrayList<SimpleDeviceCameraPair>?,
            createdPlayback: Boolean,
            selectionListener: BaseChannelListFragment.SelectionListener?,
            dateSelectListener: CameraListService.DateSelectListener?
        ): PlaybackLineChannelListFragment {
            val fragment = PlaybackLineChannelListFragment()
            // A null date falls back to the current time.
            fragment.playbackDate = date ?: Calendar.getInstance()
            fragment.createdPlayback = createdPlayback
            // Both listeners are set on the instance rather than in the arguments. A fragment that
            // the system recreates from its arguments therefore gets the picked list back, but not
            // the date, the createdPlayback flag or the listeners.
            fragment.selectionListener = selectionListener
            fragment.dateSelectListener = dateSelectListener
            val bundle = Bundle()
            // The list is stored as given; a null list is stored as null under this key.
            bundle.putParcelableArrayList("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", selected)
            fragment.arguments = bundle
            return fragment
        }
    }
}
