/*
 * Shows devices and their channels in an expandable list and reports the picked channel to a
 * select listener. newInstance stores the listeners in fields and puts the selected list and the
 * title flag into arguments. onRelease registers view managers for titles, channel pairs and
 * device groups on the adapter from showLoadingState. Device or channel clicks first ask the
 * presenter or base class whether to refuse with a toast. Otherwise they build a
 * SimpleDeviceCameraPair and pass it to selectListener.
 */
package com.mivarex.mira.cameralist.liveone.line.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elvoro.iVMS.entity.LocalDevice
import com.mivarex.mira.cameralist.base.adapter.manager.TitleExpandViewManager
import com.mivarex.mira.cameralist.base.multiadapter.expandlistview.BaseExpandMultiItemAdapter
import com.mivarex.mira.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager
import com.mivarex.mira.cameralist.base.page.BaseChannelListContract
import com.mivarex.mira.cameralist.base.page.BaseChannelListExpandListViewFragment
import com.mivarex.mira.cameralist.liveone.line.adapter.LiveOneSelectChannelListAdapter
import com.videogo.arouter.CameraListService
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import com.videogo.widget.TitleBar
import unnamed.CameraChannelPair
import unnamed.CameraChannelViewManager
import unnamed.CameraInfo2
import unnamed.DeviceInfo2
import unnamed.DeviceInfoExViewManager
import unnamed.DeviceItemListener
import unnamed.ExpandManagerGroup
import com.mivarex.mira.R
import unnamed.TextWrapper

class LiveOneLineChannelListFragment : BaseChannelListExpandListViewFragment(),
    LiveOneLineChannelListContract.View2 {

    /**
     * Created on first access, with this fragment as its view; the base class reaches it through
     * getPresenter.
     */
    private val presenter: LiveOneLineChannelListPresenter by lazy { LiveOneLineChannelListPresenter(this) }
    /**
     * Set only by newInstance and not kept in arguments. If the system re-creates the fragment,
     * both listeners stay null and the safe calls do nothing.
     */
    private var closeListener: CameraListService.CompletionCallback? = null
    private var selectListener: CameraListService.CameraSelectListener? = null
    /**
     * Read from arguments in onViewCreated; without arguments it stays false and the title bar is
     * hidden.
     */
    private var showTitle = false

    override fun isLoggedInMode(): Boolean {
        return false
    }

    override fun isSelectionDisabled(): Boolean {
        return false
    }

    override fun getPresenter(): BaseChannelListContract.Presenter {
        return presenter
    }

    /**
     * The super call runs for its side effects only; its returned view is replaced by this
     * fragment's own layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.camera_list_expand_list_live_one_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            showTitle = arguments!!.getBoolean("isShowTitle")
        }
        view!!.findViewById<TitleBar>(R.id.title_bar).visibility =
            if (showTitle) View.VISIBLE else View.GONE
        if (showTitle) {
            view!!.findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.kSelectChannel)
        }
        // Attached even when the bar is hidden; it forwards to closeListener, which may be null.
        view!!.findViewById<TitleBar>(R.id.title_bar).setBackClickListener(TitleBarClickListener(this))
    }

    /**
     * This cast needs the fragment to implement DeviceItemListener, or it throws
     * ClassCastException. The channel and device managers send their clicks back to this fragment
     * through it.
     */
    override fun onRelease() {
        getListAdapter().registerManager(TextWrapper::class.java, TitleExpandViewManager())
        val callback = this as DeviceItemListener

        // CameraChannelPair matches what LiveOneSelectChannelListAdapter.getChild returns, so
        // every visible channel row uses this manager.
        getListAdapter().registerChildManager(CameraChannelPair::class.java, CameraChannelViewManager(callback))
        val deviceInfoExManagers: MutableList<ExpandListViewViewHolderManager<*, *>> = ArrayList()
        deviceInfoExManagers.add(DeviceInfoExViewManager(callback))

        // DeviceInfoEx and LocalDevice groups share the same one-element manager list, given as
        // both constructor arguments.
        getListAdapter().registerGroupManager(DeviceInfoEx::class.java, DeviceInfoExBinder(deviceInfoExManagers, deviceInfoExManagers))

        getListAdapter().registerGroupManager(LocalDevice::class.java, LocalDeviceBinder(deviceInfoExManagers, deviceInfoExManagers))
    }

    /**
     * Supplies the adapter that hides lone channels of password-enabled non-DOORDSK devices.
     */
    override fun showLoadingState(): BaseExpandMultiItemAdapter {
        return LiveOneSelectChannelListAdapter()
    }

    /**
     * A device row stands for its first channel. If removeDevice returns true, the pick is refused
     * with the channel_opened toast. channels[0] throws on a device with no channels. Upgradable
     * devices use the Long-id constructor and also carry channelStatus.
     */
    override fun onDeviceSettings(deviceInfo: DeviceInfo2) {
        if (presenter.removeDevice(deviceInfo)) {
            showToast(R.string.channel_opened)
            return
        }
        val iCameraInfo = deviceInfo.channels[0]
        val pair = if (!deviceInfo.isUpgradable) {
            SimpleDeviceCameraPair(iCameraInfo.deviceId, iCameraInfo.channelIndex)
        } else {
            SimpleDeviceCameraPair(iCameraInfo.deviceId.toLong(),
                iCameraInfo.channelIndex,
                iCameraInfo.channelStatus)
        }
        selectListener?.onCameraChosen(pair)
    }

    /**
     * Same flow as onDeviceSettings for an explicit channel row, except canOpenChannel returning
     * true refuses the pick. For example, a non-upgradable device sends only deviceId and
     * channelIndex.
     */
    override fun onChannelItemClick(deviceInfo: DeviceInfo2, channelInfo: CameraInfo2) {
        if (canOpenChannel(channelInfo)) {
            showToast(R.string.channel_opened)
            return
        }
        val pair = if (!deviceInfo.isUpgradable) {
            SimpleDeviceCameraPair(channelInfo.deviceId, channelInfo.channelIndex)
        } else {
            SimpleDeviceCameraPair(channelInfo.deviceId.toLong(),
                channelInfo.channelIndex, channelInfo.channelStatus)
        }
        selectListener?.onCameraChosen(pair)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Holds the fragment so the back click reads its current closeListener at click time.
     */
    private class TitleBarClickListener(private val fragment: LiveOneLineChannelListFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            if (fragment.closeListener != null) {
                fragment.closeListener!!.onComplete()
            }
        }
    }

    /**
     * Always answers index 0, so every DeviceInfoEx group binds with the first manager in items,
     * DeviceInfoExViewManager.
     */
    class DeviceInfoExBinder(managers: List<ExpandListViewViewHolderManager<*, *>>,
                             private val items: List<ExpandListViewViewHolderManager<*, *>>) :
        ExpandManagerGroup<Any?>(items) {
        override fun getManagerIndex(data: Any?): Int {
            return 0
        }
    }

    /**
     * Same fixed index 0 as DeviceInfoExBinder, applied to LocalDevice groups.
     */
    class LocalDeviceBinder(managers: List<ExpandListViewViewHolderManager<*, *>>,
                            private val items: List<ExpandListViewViewHolderManager<*, *>>) :
        ExpandManagerGroup<Any?>(items) {
        override fun getManagerIndex(data: Any?): Int {
            return 0
        }
    }

    companion object {
        /**
         * Call this instead of the constructor so the listeners and arguments are set before the
         * fragment is attached. For example, the activity passes showTitle true and itself as
         * selectListener.
         */
        fun newInstance(
            selectedList: ArrayList<SimpleDeviceCameraPair>?,
            showTitle: Boolean,
            selectListener: CameraListService.CameraSelectListener?,
            closeListener: CameraListService.CompletionCallback?
        ): LiveOneLineChannelListFragment {
            val fragment = LiveOneLineChannelListFragment()
            fragment.selectListener = selectListener
            fragment.closeListener = closeListener
            val argument = Bundle()
            argument.putParcelableArrayList("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", selectedList)
            argument.putBoolean("isShowTitle", showTitle)
            fragment.arguments = argument
            return fragment
        }
    }
}
