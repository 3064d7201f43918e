/*
 * Builds the flat item list for the pad home channel grid. Devices and favorites are wrapped in
 * BaseCardListInfo groups, and a title group comes before each section. getDataList then pads each
 * group with BlankModel cells to whole rows and flattens it. The PadItemCardParamsCache singleton
 * is shared state: its columnCount sets the row width, addMyDevices clears its specialPositions
 * set, and getDataList refills that set.
 */
package com.mivarex.mira.cameralist.home.pad.page

import com.mivarex.mira.cameralist.base.page.BaseChannelListPresenter
import com.mivarex.mira.cameralist.home.pad.adapter.model.BaseCardListInfo
import com.mivarex.mira.cameralist.home.pad.adapter.model.BlankModel
import com.mivarex.mira.cameralist.home.pad.common.PadItemCardParamsCache
import com.mivarex.mira.others.CameraListUtils
import com.videogo.device.DeviceModel
import com.mivarex.mira.R
import unnamed.DeviceInfo2
import unnamed.Favorite
import unnamed.FavoriteManager
import unnamed.TextWrapper

class PadHomeChannelListPresenter(view: PadHomeChannelListContract.ChannelListView) : BaseChannelListPresenter(view), PadHomeChannelListContract.Presenter {
    override fun isMyDeviceEnabled(): Boolean = showDevices

    override fun isFavoriteEnabled(): Boolean = showFavorites

    override fun isMemoryEnabled(): Boolean = showGroupHeaders

    override fun isFilterEnabled(): Boolean = groupByDevice

    override fun getMaxChannelCount(): Int = spanCount

    /**
     * Returned by getMaxChannelCount; nothing in this class assigns it, and getDataList uses a
     * local read of columnCount instead.
     */
    private var spanCount = 0

    private var showGroupHeaders = false


    // 是否过滤设备列表
    private var groupByDevice = false


    private var showDevices = true
    private var showFavorites = true


    override fun addMyDevices(result: MutableList<Any>) {
        val allInfo: MutableList<BaseCardListInfo> = ArrayList()
        val deviceInfoList: List<DeviceInfo2>
        // When the filter flag is on, the device list passes through filterNonEmptyDevices from
        // the base presenter before grouping.
        if (groupByDevice) {
            deviceInfoList = filterNonEmptyDevices(CameraListUtils.getDeviceList())
        } else {
            deviceInfoList = CameraListUtils.getDeviceList()
        }
        // The title group is added only when there are devices and the view still has a context.
        if (!deviceInfoList.isNullOrEmpty()) {
            val title: MutableList<Any> = ArrayList()
            baseChannelListView.getContext()?.apply {
                title.add(TextWrapper(this.getString(R.string.my_device)))
                allInfo.add(BaseCardListInfo(title))
            }
        }
        val cameraList: MutableList<DeviceInfo2> = ArrayList()
        PadItemCardParamsCache.instance.specialPositions.clear()
        //处理设备分组
        if (!deviceInfoList.isNullOrEmpty()) {
            for (obj in deviceInfoList) {
                if (obj !is DeviceInfo2) {
                    continue
                }
                // Upgradable devices of type 1 join the pending camera run; any other type ends
                // the run and gets a group of its own.
                if (obj.isUpgradable) {
                    when (obj.deviceType) {
                        1 -> {
                            cameraList.add(obj);
                        }

                        else -> {
                            flushPendingCameraList(allInfo, cameraList);
                            allInfo.add(BaseCardListInfo(obj))
                        }
                    }
                    continue
                }
                // These models never share a group; the run is flushed first so the device order
                // is kept.
                if (obj.deviceModel == DeviceModel.VIS
                    || obj.deviceModel == DeviceModel.SCP
                    || obj.deviceModel == DeviceModel.SCP_AXIOM
                    || obj.deviceModel == DeviceModel.DOORDSK
                    || obj.deviceModel == DeviceModel.DOORBELL
                    || obj.deviceModel == DeviceModel.W2S
                ) {
                    flushPendingCameraList(allInfo, cameraList);
                    allInfo.add(BaseCardListInfo(obj))
                    continue;
                }
                // Online devices of type 0 or 1 extend the run, for example A online type 0, B
                // online type 1, C offline, D online type 0 give groups [A, B], [C], [D].
                if (obj.deviceStatus == 1 && obj.deviceType <= 1) {
                    cameraList.add(obj);
                    continue;
                } else {
                    flushPendingCameraList(allInfo, cameraList);
                    allInfo.add(BaseCardListInfo(obj))
                }
            }
            // Flushes the run left after the last device; an empty device list leaves result
            // untouched.
            flushPendingCameraList(allInfo, cameraList)
            result.addAll(allInfo)
        }
    }

    override fun addFavoriteDevices(result: MutableList<Any>) {
        val allInfo: MutableList<BaseCardListInfo> = ArrayList()
        FavoriteManager.getInstance().run {
            val favorites: MutableList<Favorite> = this.favorites
            // Adds a title group and then one group holding every favorite, only when favorites
            // exist and a context is available.
            if (!favorites.isNullOrEmpty()) {
                baseChannelListView.apply {
                    val favoriteList = ArrayList<Any>()
                    getContext()?.apply {
                        favoriteList.add(TextWrapper(this.getString(R.string.decice_manage_collection)))
                        allInfo.add(BaseCardListInfo(favoriteList))
                        allInfo.add(BaseCardListInfo(favorites as MutableList<Any>))
                        result.addAll(allInfo)
                    }
                }
            }
        }
    }

    /**
     * 将缓存的设备追加到列表里
     */
    private fun flushPendingCameraList(
            allInfo: MutableList<BaseCardListInfo>,
            cameraList: MutableList<DeviceInfo2>
    ) {
        // Turns the pending run into one group card and empties the buffer for the next run; an
        // empty buffer adds nothing.
        if (cameraList.size > 0) {
            allInfo.add(BaseCardListInfo(cameraList as MutableList<Any>))
            cameraList.clear()
        }
    }

    override fun getDataList(): List<Any> {
        val allInfo = buildItemList()
        val data: MutableList<Any> = ArrayList()
        val spanCount = PadItemCardParamsCache.instance.columnCount

        var last: BaseCardListInfo? = null
        for (obj in allInfo) {
            if (obj !is BaseCardListInfo) {
                continue
            }
            // 填充空卡片，使每组占满整行
            val blankCount = if (obj.items.size > spanCount) {
                (spanCount - obj.items.size % spanCount) % spanCount
            } else {
                spanCount - obj.items.size
            }
            for (i in 0 until blankCount) {
                obj.items.add(BlankModel())
            }
            if ((obj.items.size > 0 && obj.items[0] is TextWrapper)
                    || (last != null && last.items.size > 0 && last.items[0] is TextWrapper)) { // 标题组及其后一组不记录卡片位置

            } else {
                // Records the indices of this group's first row, data.size up to data.size +
                // spanCount - 1, before the items are appended.
                for (j in 0 until spanCount) {
                    PadItemCardParamsCache.instance.specialPositions.add(data.size + j)
                }
            }
            data.addAll(obj.items)
            last = obj
        }
        return data
    }

    companion object {}
}
