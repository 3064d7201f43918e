/*
 * Supplies the rules for this picker: which sections show, a cap of 32 channels, and which of a
 * device's channels can still be picked. Channels in the view's default selected list cannot be
 * picked, but they count toward the cap along with the checked ones. Device-level and
 * single-channel taps are checked against that cap before the fragment changes the selection.
 */
package com.mivarex.mira.cameralist.collection.line.page

import com.mivarex.mira.cameralist.base.page.BaseChannelListPresenter
import com.mivarex.mira.others.CameraListUtils
import com.mivarex.mira.R
import unnamed.CameraInfo2
import unnamed.DeviceInfo2
import unnamed.Logger2

/**
 * @var view 频道列表视图
 */
class CollectionLineChannelListPresenter(private val view: CollectionLineChannelListContract.ListContract) : BaseChannelListPresenter(view), CollectionLineChannelListContract.Presenter {

    companion object {}

    // 是否显示我的设备
    override fun isMyDeviceEnabled(): Boolean {
        return true
    }
    // 是否显示收藏
    override fun isFavoriteEnabled(): Boolean {
        return false
    }
    // 是否显示记忆
    override fun isMemoryEnabled(): Boolean {
        return false
    }
    // 是否显示过滤
    override fun isFilterEnabled(): Boolean {
        return true
    }
    // 最大数量
    override fun getMaxChannelCount(): Int {
        return 32
    }
    /**
     * 添加我的设备
     * @param itemList 列表数据
     */
    override fun addMyDevices(itemList: MutableList<Any>) {
        // Devices whose every channel is already in the default list are left out.
        addSectionHeader(itemList, view.getContext()!!.getString(R.string.my_device))
        val deviceList = CameraListUtils.getDeviceList()
        deviceList.forEach { iDeviceInfo ->
            if (getSelectableCameras(iDeviceInfo).isNotEmpty()) {
                itemList.add(iDeviceInfo)
            }
        }
    }

    fun getSelectableCameras(iDeviceInfo: DeviceInfo2): List<CameraInfo2> {
        val defaultSelectChannelList = view.getDefaultSelectChannelList()
        // With no defaults, the device's own camera list is returned directly.
        if (defaultSelectChannelList.isEmpty()) {
            return iDeviceInfo.cameraListObj
        }
        val selectable = ArrayList<CameraInfo2>()
        for (index in 0 until iDeviceInfo.cameraListObj.size) {
            val cameraInfo = iDeviceInfo.cameraListObj[index]
            // Matching relies on CameraInfo2 equality through contains.
            if (!defaultSelectChannelList.contains(cameraInfo)) {
                selectable.add(cameraInfo)
            }
        }
        return selectable
    }

    /**
     * Only reports whether any selectable channel is checked; nothing is removed.
     */
    override fun removeDevice(iDeviceInfo: DeviceInfo2): Boolean {
        getSelectableCameras(iDeviceInfo).forEach {
            if (view.isChannelChecked(it))
                return true
        }
        return false
    }

    /**
     * 拦截通道增加
     * @param iDeviceInfo 设备信息
     */
    override fun interceptAddChannel(iDeviceInfo: DeviceInfo2): Boolean {
        Logger2.log(
            "CollectionLineChannelListPresenter",
            "checkSize : " + view.getCheckedCameraList().size + " defaultSelectSize : " + view.getDefaultSelectChannelList().size
        )
        // Deselecting a device is never blocked.
        if (removeDevice(iDeviceInfo)) {
            return false
        }
        // 已选数量和默认选中数量之和已达上限
        if (view.getCheckedCameraList().size + view.getDefaultSelectChannelList().size >= getMaxChannelCount()) {
            return true
        }
        // For example, with 20 default, 8 checked and 6 selectable, the total is 34 > 32. addSize
        // is then 4, so the first 4 selectable channels are checked before the method returns
        // true.
        if (getSelectableCameras(iDeviceInfo).size + view.getCheckedCameraList().size + view.getDefaultSelectChannelList().size > getMaxChannelCount()) {
            val addSize = getMaxChannelCount() - view.getCheckedCameraList().size - view.getDefaultSelectChannelList().size
            var index = 0
            for (cameraInfo in getSelectableCameras(iDeviceInfo)) {
                if (addSize == index) {
                    break
                }
                view.addCheckedCamera(cameraInfo)
                index++
            }
            view.notifyDataChanged()
            return true
        }
        return false
    }

    /**
     * 拦截通道
     */
    override fun interceptAddChildChannel(cameraInfo: CameraInfo2): Boolean {
        Logger2.log(
            "HomeLineChannelListPresenter",
            "interceptAddChannelChild getCheckedCameraList : " + view.getCheckedCameraList().size
        )
        // 未选中的通道再加一个是否超过上限
        if (!view.isChannelChecked(cameraInfo)) {
            // For example, 10 default and 22 checked give 33 > 32, so the add is refused.
            return view.getDefaultSelectChannelList().size + view.getCheckedCameraList().size + 1 > getMaxChannelCount()
        }
        return false
    }
}
