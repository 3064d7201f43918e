/*
 * Lets the user pick camera channels from an expandable device list, limits the selection to the
 * presenter's maximum, and hands the result to the caller. newInstance stores the caller's
 * callbacks and puts a title flag in the arguments. onViewCreated reads that flag and wires up the
 * reset, confirm and back controls. Device and channel taps change the checked set through
 * base-class helpers, then notifyDataChanged refreshes the list and the title count. Confirm
 * converts the checked channels and passes them to the chosen-cameras callback, while back only
 * signals completion.
 */
package com.mivarex.mira.cameralist.live.line.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.oblatix.ezvizlog.OblatixLog
import com.elvoro.iVMS.entity.LocalDevice
import com.mivarex.mira.cameralist.base.adapter.manager.TitleExpandViewManager
import com.mivarex.mira.cameralist.base.multiadapter.expandlistview.BaseExpandMultiItemAdapter
import com.mivarex.mira.cameralist.base.page.BaseChannelListContract
import com.mivarex.mira.cameralist.base.page.BaseChannelListExpandListViewFragment
import com.mivarex.mira.cameralist.live.line.adapter.LineCheckBoxChannelListAdapter
import com.mivarex.mira.others.CameraListUtils
import com.videogo.arouter.CameraListService
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import com.videogo.widget.TitleBar
import unnamed.CameraChannelPair
import unnamed.CameraInfo2
import unnamed.ChannelItemViewManager
import unnamed.DeviceInfo2
import unnamed.DeviceItemViewManager
import unnamed.ExpandManagerGroup
import unnamed.LogEvent
import com.mivarex.mira.R
import unnamed.TextWrapper

class LiveLineChannelListFragment : BaseChannelListExpandListViewFragment(), LiveLineChannelListContract.View {

    /**
     * Created on first access with this fragment as its view; getPresenter hands this same
     * instance to the base class.
     */
    private val presenter by lazy { LiveLineChannelListPresenter(this) }
    /**
     * callback and listener are set only by newInstance and are not kept in the arguments bundle,
     * so on a fragment built any other way both are null and confirm and back do nothing.
     */
    private var callback: CameraListService.CameraListCallback? = null
    private var listener:CameraListService.CompletionCallback? = null
    private var multiSelect: Boolean = false
    private var selectable: Boolean = false
    private var showTitle: Boolean = false

    override fun getPresenter(): BaseChannelListContract.Presenter {
        return presenter
    }

    /**
     * Returns selectable, which nothing in this class assigns, so it stays false.
     */
    override fun isSelectionDisabled(): Boolean {
        return selectable
    }

    /**
     * Returns multiSelect, which is likewise never assigned here and stays false.
     */
    override fun isLoggedInMode(): Boolean {
        return multiSelect
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Returns this layout inflated with no parent, so it is not attached to container here;
        // the view built by the super call is not returned.
        return inflater.inflate(R.layout.camera_list_expand_list_live_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments showTitle stays false and the title bar is hidden; newInstance always
        // stores true.
        if (arguments != null) {
            showTitle = arguments!!.getBoolean("isShowTitle")
        }

        // Both buttons route to this fragment's onClick, which tells them apart by id.
        view!!.findViewById<TextView>(R.id.reset_tv).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.certain_tv).setOnClickListener(this)
        view!!.findViewById<TitleBar>(R.id.title_bar).visibility =
            if (showTitle) View.VISIBLE else View.GONE
        view!!.findViewById<TitleBar>(R.id.title_bar)
            .setBackClickListener(TitleBarClickListener(this))
        // This has to run after the visibility is set above, because it writes the title only when
        // the bar is visible.
        resetCommonService()
    }

    // Shows the number of selected channels in the title bar when it is visible
    private fun resetCommonService() {
        if (view!!.findViewById<TitleBar>(R.id.title_bar).visibility == View.VISIBLE) {
            // With three channels checked, the title becomes the selected string followed by (3);
            // with none, it falls back to the select-option prompt.
            if (getCheckedCameraList().isNotEmpty()) {
                view!!.findViewById<TitleBar>(R.id.title_bar)
                    .setTitle((resources.getString(R.string.selected) + "(" + getCheckedCameraList().size + ")"))
            } else {
                view!!.findViewById<TitleBar>(R.id.title_bar)
                    .setTitleRes(R.string.select_option)
            }
        }
    }

    override fun showLoadingState(): BaseExpandMultiItemAdapter {
        return LineCheckBoxChannelListAdapter()
    }

    override fun onRelease() {
        // Registers managers on the base list adapter by data class; device-channel pairs and text
        // headers each get their own manager.
        getListAdapter().registerItemManager(
            CameraChannelPair::class.java,
            DeviceItemViewManager(
                this
            )
        )
        getListAdapter().registerViewManager(TextWrapper::class.java, TitleExpandViewManager())
        // Both device types share the same channel item manager
        val channelManagers = ArrayList<ChannelItemViewManager>()
        channelManagers.add(
            ChannelItemViewManager(
                this, null
            )
        )
        // The shared list holds a single manager, so index 0 is the only valid answer, and every
        // DeviceInfoEx and LocalDevice child uses that manager.
        getListAdapter().registerManagerGroup(DeviceInfoEx::class.java, object :
            ExpandManagerGroup<DeviceInfo2?>(channelManagers) {
            override fun getManagerIndex(data: DeviceInfo2?): Int {
                return 0
            }
        })

        getListAdapter().registerManagerGroup(LocalDevice::class.java, object :
            ExpandManagerGroup<DeviceInfo2?>(channelManagers) {
            override fun getManagerIndex(data: DeviceInfo2?): Int {
                return 0
            }
        })
    }

    override fun onDeviceSettings(iDeviceInfo: DeviceInfo2) {
        // True means the presenter refuses this device's channels; the user gets the limit toast
        // and the checked set is left unchanged.
        val tempReach = presenter.interceptAddChannel(iDeviceInfo)
        if (tempReach) {
            showToast(
                context!!.getString(
                    R.string.channel_select_max,
                    presenter.getMaxChannelCount()
                )
            )
            showLoading()
        } else {
            (mSelectDeviceMap as MutableMap<DeviceInfo2, Boolean>)[iDeviceInfo] =
                !presenter.removeDevice(iDeviceInfo)
            // The stored flag is the negation of presenter.removeDevice, written through a mutable
            // cast of mSelectDeviceMap. Every channel of the device goes down the same branch,
            // since the flag reads back the same on each iteration.
            for (cameraInfo in iDeviceInfo.channels) {
                val checked = mSelectDeviceMap[iDeviceInfo]!!
                if (checked) {
                    removeItem(cameraInfo)
                } else {
                    removeCheckedCamera(cameraInfo)
                }
            }
            // Refreshes the list and, through the override below, the title count.
            notifyDataChanged()
        }
    }

    override fun onChannelItemClick(deviceInfo: DeviceInfo2, cameraInfo: CameraInfo2) {
        if (!canOpenChannel(cameraInfo)) {
            // Example: with the presenter's limit of 256 and 256 channels already checked, a
            // further channel is refused with a toast, and the method returns before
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

        notifyDataChanged()
    }

    /**
     * Holds the fragment so it can reach the private listener; if the listener is null, a back tap
     * does nothing.
     */
    private class TitleBarClickListener(private val fragment: LiveLineChannelListFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (fragment.listener != null) {
                fragment.listener?.onComplete()
            }
        }
    }

    /**
     * Every data refresh also recomputes the title, so the count stays in step with the checked
     * list.
     */
    override fun notifyDataChanged() {
        super.notifyDataChanged()
        resetCommonService()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        val id = v?.id
        if (id == R.id.reset_tv) {
            // Logs event 110038, then clears every checked camera.
            OblatixLog.log(
                LogEvent(110038)
            )
            clearCheckedCameras()
        } else if (id == R.id.certain_tv) {
            OblatixLog.log(
                LogEvent(110039)
            )
            if (callback != null) {
                // The checked list is converted through CameraListUtils only when a callback
                // exists, and the result goes to onCamerasChosen.
                val list = CameraListUtils.toSimpleDeviceCameraPair(getCheckedCameraList())
                callback?.onCamerasChosen(list)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        /**
         * Callers must build the fragment here to get the callbacks and a visible title; list goes
         * into the arguments under the given key, which this class does not read itself.
         */
        fun newInstance(
            list: ArrayList<SimpleDeviceCameraPair>,
            callback: CameraListService.CameraListCallback?,
            listener: CameraListService.CompletionCallback?
        ): LiveLineChannelListFragment {
            val liveLineChannelListFragment = LiveLineChannelListFragment()
            liveLineChannelListFragment.callback = callback
            liveLineChannelListFragment.listener = listener
            val bundle = Bundle()
            bundle.putParcelableArrayList("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", list)
            bundle.putBoolean("isShowTitle", true)
            liveLineChannelListFragment.arguments = bundle
            return liveLineChannelListFragment
        }
    }
}
