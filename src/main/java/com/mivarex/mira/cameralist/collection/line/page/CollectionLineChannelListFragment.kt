/*
 * Shows devices and their channels in an expandable list where the user picks channels, within the
 * presenter's limit. A companion invoke builds it, putting the preselected channels into arguments
 * and keeping the confirm callback and selection listener in fields. onRelease registers which
 * view manager draws each item type. Device and channel taps first ask the presenter whether the
 * limit blocks them, then update the checked set and refresh the list. The confirm button sends
 * the checked channels to the callback as SimpleDeviceCameraPair values.
 */
package com.mivarex.mira.cameralist.collection.line.page

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elvoro.iVMS.entity.LocalDevice
import com.mivarex.mira.cameralist.base.adapter.manager.TitleExpandViewManager
import com.mivarex.mira.cameralist.base.multiadapter.expandlistview.BaseExpandMultiItemAdapter
import com.mivarex.mira.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager
import com.mivarex.mira.cameralist.base.page.BaseChannelListContract
import com.mivarex.mira.cameralist.base.page.BaseChannelListExpandListViewFragment
import com.mivarex.mira.cameralist.base.page.BaseChannelListFragment
import com.mivarex.mira.others.CameraListUtils
import com.videogo.arouter.CameraListService
import com.videogo.device.DeviceInfoEx
import com.mivarex.mira.R
import unnamed.CameraChannelPair
import unnamed.CameraInfo2
import unnamed.ChannelExpandAdapter
import unnamed.ChannelShowExpandViewManager
import unnamed.DeviceExpandViewManager
import unnamed.DeviceInfo2
import unnamed.ExpandManagerGroup
import unnamed.Logger2
import unnamed.TitleItem

class CollectionLineChannelListFragment : BaseChannelListExpandListViewFragment(), CollectionLineChannelListContract.ListContract {

    /**
     * Receives the confirmed list from onClick; when it is null, confirming does nothing.
     */
    private var cameraListCallback: CameraListService.CameraListCallback? = null

    /**
     * Fixed values handed to the base fragment through isLoggedInMode and isSelectionDisabled
     * below.
     */
    private val loggedInMode = false

    private val selectionDisabled = true

    companion object {

        /**
         * 创建Fragment
         * @param cameras 用户设置选中列表数据
         * @param channelListCallback 回调
         * @param listener 选中通道数监听
         */
        operator fun invoke(cameras: ArrayList<Parcelable>? = null,
                            channelListCallback: CameraListService.CameraListCallback? = null,
                            listener: BaseChannelListFragment.SelectionListener? = null): CollectionLineChannelListFragment {
            // The callbacks are kept in fields, while the channel list goes into arguments under
            // the same key the activity reads from its intent.
            val fragment = CollectionLineChannelListFragment()
            fragment.cameraListCallback = channelListCallback
            fragment.selectionListener = listener
            val args = Bundle()
            args.putParcelableArrayList("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", cameras)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created on first use, with this fragment as its view.
     */
    private val presenter: CollectionLineChannelListPresenter by lazy {
        CollectionLineChannelListPresenter(this@CollectionLineChannelListFragment)
    }

    override fun getPresenter(): BaseChannelListContract.Presenter {
        return presenter
    }

    override fun isLoggedInMode(): Boolean {
        return loggedInMode
    }

    override fun isSelectionDisabled(): Boolean {
        return selectionDisabled
    }

    /**
     * 加载布局视图
     * @param inflater  布局填充器
     * @param container 视图父布局容器
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base result is discarded; this fragment's own layout, which holds the reset and
        // confirm buttons, is returned.
        super.onCreateView(inflater, container, savedInstanceState)
        // 获取布局
        return inflater.inflate(R.layout.camera_list_expand_list_live_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After the base view setup, both buttons are routed to onClick below.
        super.onViewCreated(view, savedInstanceState)
        // 重置按钮
        view!!.findViewById<TextView>(R.id.reset_tv).setOnClickListener(this)
        // 确定按钮
        view!!.findViewById<TextView>(R.id.certain_tv).setOnClickListener(this)
    }

    /**
     * 创建通道列表适配器
     */
    override fun showLoadingState(): BaseExpandMultiItemAdapter {
        // Builds the adapter over the base fragment's items list.
        @Suppress("UNCHECKED_CAST")
        return ChannelExpandAdapter(getItems()) as BaseExpandMultiItemAdapter
    }

    /**
     * 配置适配器支持的数据单元以及对应的ViewHolderManager
     */
    override fun onRelease() {
        // 配置适配器支持的数据单元
        getListAdapter().run {
            // 普通通道
            registerChild(
                CameraChannelPair::class.java, ChannelShowExpandViewManager(this@CollectionLineChannelListFragment)
            )
            // Title rows are groups drawn by TitleExpandViewManager, while channel pairs,
            // registered just above, are child rows.
            registerGroup(
                TitleItem::class.java, TitleExpandViewManager()
            )
            // One manager list is shared by both device group types; its single manager is given
            // the default selected channels.
            val managers = ArrayList<ExpandListViewViewHolderManager<*, *>>()
            managers.add(DeviceExpandViewManager(
                this@CollectionLineChannelListFragment, getDefaultSelectChannelList() as ArrayList<CameraInfo2>
            ))
            // 公共设备
            registerGroup(
                DeviceInfoEx::class.java, object : ExpandManagerGroup<Any?>(managers) {
                    // Always returns index 0, so every device of this type is drawn by the
                    // DeviceExpandViewManager.
                    override fun getManagerIndex(item: Any?): Int {
                        return 0
                    }
                }
            )
            // 本地设备
            registerGroup(
                LocalDevice::class.java, object : ExpandManagerGroup<Any?>(managers) {
                    // Local devices likewise always use that same manager.
                    override fun getManagerIndex(item: Any?): Int {
                        return 0
                    }
                }
            )
        }
    }

    /**
     * 按钮事件
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.reset_tv -> {
                // 重置按钮
                clearCheckedCameras()
            }
            // Converts the checked channels and passes them to the callback; the activity's
            // handler rejects an empty list.
            R.id.certain_tv -> {
                // 确定按钮
                cameraListCallback?.onCamerasChosen(CameraListUtils.toSimpleDeviceCameraPairs(getCheckedCameraList()))
            }
        }
    }

    override fun onDeviceSettings(iDeviceInfo: DeviceInfo2) {
        // A true result means the limit was hit. interceptAddChannel may already have checked part
        // of the device's channels, and the toast shows the maximum count.
        if (presenter.interceptAddChannel(iDeviceInfo)) {
            showLoading()
            showToast(context!!.getString(R.string.channel_select_max, presenter.getMaxChannelCount()))
            return
        }
        // removeDevice returns true when any selectable channel is already checked; the stored
        // flag then becomes false and all selectable channels are unchecked. Otherwise all of them
        // are checked. For example, a device with 4 selectable channels and 1 checked gets all 4
        // unchecked.
        mSelectDeviceMap.put(iDeviceInfo, !presenter.removeDevice(iDeviceInfo))
        presenter.getSelectableCameras(iDeviceInfo).forEach { cameraInfo ->
            if (mSelectDeviceMap[iDeviceInfo]!!) {
                addCheckedCamera(cameraInfo)
            } else {
                removeCheckedCamera(cameraInfo)
            }
        }
        notifyDataChanged()
        Logger2.log(
            "BaseChannelListFragment",
            "onDeviceSelectClick deviceName : " + iDeviceInfo.deviceName + " deviceTempCheck : " + mSelectDeviceMap[iDeviceInfo]!!
        )
    }

    override fun onChannelItemClick(iDeviceInfo: DeviceInfo2, cameraInfo: CameraInfo2) {
        // Only adding an unchecked channel past the limit is blocked; unchecking always goes
        // through.
        if (presenter.interceptAddChildChannel(cameraInfo)) {
            showLoading()
            showToast(context!!.getString(R.string.channel_select_max, presenter.getMaxChannelCount()))
            return
        }
        // Toggles the channel: an unchecked channel is added and a checked one is removed.
        if (!isChannelChecked(cameraInfo)) {
            addCheckedCamera(cameraInfo)
        } else {
            removeCheckedCamera(cameraInfo)
        }
        notifyDataChanged()
    }
}
