/*
 * Base presenter for the channel list. It builds the flat item list the view shows (memory
 * channels, favourites and my devices, each behind a subclass switch) and runs background loads
 * through EventStream with loaders from this package on the IO scheduler. It also caps how many
 * channels can be added and times the main screen load. Results and errors go back to
 * baseChannelListView. The load timing ends only after both release() and setAutoRefresh() have
 * run, in either order.
 */
package com.mivarex.mira.cameralist.base.page

import android.app.Activity
import android.os.AsyncTask
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.elvoro.iVMS.entity.LocalDevice
import com.mivarex.mira.others.CameraListUtils
import com.videogo.app.BasePresenter
import com.mivarex.mira.util.ActivityUtils
import com.videogo.pre.http.bean.user.LoginRespV3
import com.videogo.arouter.ActivityUtilsService
import com.videogo.device.DeviceInfoEx
import com.videogo.log.timeconsuming.TimeConsumingEzLogTools
import com.videogo.pre.http.api.ShareApi
import com.videogo.pre.http.bean.share.ShareCountResp
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils
import org.greenrobot.eventbus.EventBus
import com.mivarex.mira.R
import unnamed.AsyncLoadTask
import unnamed.CameraInfo2
import unnamed.ChannelItemModel
import unnamed.DeviceInfo2
import unnamed.DeviceManager
import unnamed.EventStream
import unnamed.FavoriteManager
import unnamed.GlobalVariable
import unnamed.LocalInfo
import unnamed.LoginRequest
import unnamed.Logger2
import unnamed.MemoryChannelManager
import unnamed.RefreshShareCountEvent
import unnamed.StreamSubscriber
import unnamed.TextWrapper

abstract class BaseChannelListPresenter(protected val baseChannelListView: BaseChannelListContract.ChannelListView) :
    BasePresenter(baseChannelListView), BaseChannelListContract.Presenter {
    /**
     * Set by release(); with isResultReady it gates tryEndTiming. Neither flag is cleared in this
     * class.
     */
    private var isStarted = false
    /**
     * Set by setAutoRefresh() whether the load succeeded or failed.
     */
    private var isResultReady = false

    private val localInfo: LocalInfo = LocalInfo.getInstance()

    /**
     * Cap used by interceptAddChannel, interceptAddChildChannel and selectCamerasUpTo, compared
     * against the view's current item count.
     */
    abstract fun getMaxChannelCount(): Int

    /**
     * When true, addMyDevices drops devices that have no cameras before listing them.
     */
    abstract fun isFilterEnabled(): Boolean

    /**
     * When true, buildItemList puts the memory channel item first.
     */
    abstract fun isMemoryEnabled(): Boolean

    /** 是否需要预先加载我的设备列表  */
    abstract fun isMyDeviceEnabled(): Boolean

    /** 是否需要预先加载收藏的设备列表  */
    abstract fun isFavoriteEnabled(): Boolean

    /**
     * Sections are appended in a fixed order: memory channels, then favourites, then my devices. A
     * section is skipped when its switch is off or it has nothing to show, so the list can be
     * empty.
     */
    open fun buildItemList(): List<Any> {
            val array = ArrayList<Any>()
            if (isMemoryEnabled()) {
                // 根据内存中的数据加载设备通道
                addMemoryChannels(array)
            }
            if (isFavoriteEnabled()) {
                addFavoriteDevices(array)
            }
            if (isMyDeviceEnabled()) {
                addMyDevices(array)
            }
            return array
        }

    /**
     * Rebuilt on every call, so each caller gets a fresh list that reflects the current managers.
     */
    override fun getDataList(): List<Any>? = buildItemList()

    /**
     * 从内存中获取所有通道
     *
     * @param cameraList
     */
    open fun addMemoryChannels(cameraList: MutableList<Any>) {
        val channelManager = MemoryChannelManager.getInstance()
        // All remaining memory channels become one ChannelItemModel entry, not one entry per
        // channel.
        val channelList = CameraListUtils.filterMemoryChannels(channelManager.channelList)
        if (channelList.isNotEmpty()) {
            val tempList = CameraListUtils.toDeviceCameraPairs(channelList)
            cameraList.add(ChannelItemModel(tempList))
        }
    }

    open fun addMyDevices(cameraList: MutableList<Any>) {
        val deviceList = if (isFilterEnabled()) {
            filterNonEmptyDevices(CameraListUtils.getDeviceList())
        } else {
            CameraListUtils.getDeviceList()
        }
        // Without a context no header text can be resolved, so the whole section is skipped rather
        // than shown without a header.
        if (deviceList.isNotEmpty() && baseChannelListView.getContext() != null) {
            addSectionHeader(cameraList, baseChannelListView.getContext()!!.getString(R.string.my_device))
            cameraList.addAll(deviceList)
        }
    }

    open fun addFavoriteDevices(cameraList: MutableList<Any>) {
        val favoriteManager = FavoriteManager.getInstance()
        val favoriteDevices = favoriteManager.favorites
        // Favourites are shown only while the full device list is non-empty, so an empty device
        // list also hides a non-empty favourites list.
        if (CameraListUtils.getDeviceList().isNotEmpty() && favoriteDevices.isNotEmpty() && baseChannelListView.getContext() != null) {
            addSectionHeader(
                cameraList,
                baseChannelListView.getContext()!!.getString(R.string.decice_manage_collection)
            )
            cameraList.addAll(favoriteDevices)
        }
    }

    /**
     * Ends the MAIN timing category only once both flags are set. After that, each further call to
     * release() or setAutoRefresh() calls end again.
     */
    private fun tryEndTiming() {
        if (isStarted && isResultReady) {
            TimeConsumingEzLogTools.end(TimeConsumingEzLogTools.Category.MAIN.value)
        }
    }

    /**
     * Returns true when adding this device would exceed getMaxChannelCount() and none of its cameras is
     * selected yet. In that case the free slots are filled with its cameras instead. Example: cap
     * 4, 2 selected, deviceType 3, so 5 > 4 and up to 2 cameras are taken.
     */
    open fun interceptAddChannel(iDeviceInfo: DeviceInfo2): Boolean {
        var intercept = false
        // removeDevice is evaluated here for the log and again in the check below. getItems() must
        // be non-null, or the !! throws.
        Logger2.info(
            TAG,
            "interceptAddChannel isHaveChannelSelect : " + this.removeDevice(iDeviceInfo)
                    + " checkCameraListSize : " + baseChannelListView.getItems()!!.size
                    + " cameraListSize : " + iDeviceInfo.deviceType
        )
        // deviceType is the amount added to the item count in this check. The cap is enforced only
        // when removeDevice finds no camera of this device passing canOpenChannel.
        if (!this.removeDevice(iDeviceInfo) && baseChannelListView.getItems()!!.size + iDeviceInfo.deviceType > getMaxChannelCount()) {
            this.selectCamerasUpTo(getMaxChannelCount(), iDeviceInfo.cameraListObj)
            intercept = true
        }
        return intercept
    }

    open fun interceptAddChildChannel(cameraInfo: CameraInfo2): Boolean {
        var intercept = false
        Logger2.info(
            TAG,
            "interceptAddChannelChild getCheckedCameraList : " + baseChannelListView.getItems()!!.size
        )
        // The child is treated like one extra item. Example: cap 4 with 4 items gives 5 > 4, so it
        // is intercepted unless canOpenChannel is true for it.
        if (!baseChannelListView.canOpenChannel(cameraInfo) && baseChannelListView.getItems()!!.size + 1 > getMaxChannelCount()) {
            intercept = true
        }
        return intercept
    }

    private fun selectCamerasUpTo(maxItems: Int, cameras: List<CameraInfo2>) {
        val selected = ArrayList<CameraInfo2>()
        // The free slot count is taken once, before any removeItem call. Example: cap 4 with 3
        // items leaves 1 slot, so only the first camera failing canOpenChannel is handled before
        // the loop stops.
        val maxSelect = maxItems - baseChannelListView.getItems()!!.size
        var index = 0
        for (camera in cameras) {
            // When no slots are free the loop breaks on the first camera, and only
            // notifyDataChanged runs.
            if (maxSelect == index) {
                break
            }
            if (!baseChannelListView.canOpenChannel(camera)) {
                selected.add(camera)
                baseChannelListView.removeItem(camera)
                index++
            }
        }
        baseChannelListView.notifyDataChanged()
    }

    /**
     * @param deviceInfo
     * @return 设备下是否有已选中的通道
     */
    override fun removeDevice(deviceInfo: DeviceInfo2): Boolean {
        var isHave = false
        // Stops at the first camera for which canOpenChannel is true. A device with no cameras
        // returns false.
        for (iCameraInfo in deviceInfo.cameraListObj) {
            if (baseChannelListView.canOpenChannel(iCameraInfo)) {
                isHave = true
                break
            }
        }
        return isHave
    }

    final override fun loadData() {
        baseChannelListView.dismissDialog()

        // When not logged in to the cloud the empty view is shown at once. CameraListLoader then
        // emits nothing, so the subscriber below never fires.
        if (!LocalInfo.isCloudLogin()) {
            baseChannelListView.showEmptyView()
        }
        // Runs separately from the stream below. LoadFinishedCallback decides between showLoading
        // and the empty state when that task finishes.
        AsyncLoadTask(LoadFinishedCallback(baseChannelListView)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        val observable = EventStream.create(CameraListLoader)
            .subscribeOn(Utils.getIoScheduler())
        EventStream.subscribe(object : StreamSubscriber<Void>() {
            override fun onCompleted() {
                // Share counts are fetched only after the camera list load completes.
                // CameraListLoader also calls onCompleted after onError, so whether this runs
                // after a failure depends on EventStream.
                reportShareCount()
            }

            override fun onError(e: Throwable) {
                setAutoRefresh(false)
                baseChannelListView.hideLoading()
                handleLoadError(this@BaseChannelListPresenter, e)
                // get number of cameras loaded before
                baseChannelListView.hasMore(com.mivarex.mira.others.CameraListUtils.getDeviceList().isNotEmpty())
            }

            override fun onNext(aVoid: Void?) {
                // A successful load still shows the error view if it produced no devices.
                setAutoRefresh(true)
                if (com.mivarex.mira.others.CameraListUtils.getDeviceList().isEmpty()) {
                    baseChannelListView.showError()
                }
            }
        }, observable)
    }

    final override fun loadMore() {
        // Not logged in: the view is only redrawn with hideLoading then showLoading, and no load
        // is started.
        if (!LocalInfo.isCloudLogin()) {
            baseChannelListView.hideLoading()
            baseChannelListView.showLoading()
        } else {
            val deviceManager = DeviceManager.getInstance()
            // With no devices cached, a full loadData runs instead of just refreshing the device
            // count.
            if (deviceManager.deviceListCopy.size == 0) {
                loadData()
            } else {
                val observable = EventStream.create(DeviceCountLoader)
                    .subscribeOn(Utils.getIoScheduler())
                EventStream.subscribe(object : StreamSubscriber<Void>() {
                    override fun onCompleted() {}

                    override fun onError(e: Throwable) {
                        handleLoadError(this@BaseChannelListPresenter, e)
                    }

                    override fun onNext(aVoid: Void?) {
                        baseChannelListView.showLoading()
                    }
                }, observable)
            }
        }
    }

    final override fun addDevice(deviceInfo: DeviceInfo2) {
        // The device is disconnected before DeviceRemover runs on the IO scheduler. showLoading
        // then redraws the list on completion.
        deviceInfo.disconnect()
        baseChannelListView.showLoading()
        val observable = EventStream.create(DeviceRemover(deviceInfo))
            .subscribeOn(Utils.getIoScheduler())
        EventStream.subscribe(object : StreamSubscriber<Void>() {
            override fun onCompleted() {
                baseChannelListView.showLoading()
            }

            override fun onError(e: Throwable) {
                baseChannelListView.hideLoading()
                handleLoadError(this@BaseChannelListPresenter, e)
            }

            override fun onNext(aVoid: Void?) {
            }
        }, observable)
    }

    final override fun refresh() {
        baseChannelListView.showWaitingDialog()
        LoginRequest.getInstance().asyncRemote(object : AsyncListener<LoginRespV3, VideoGoNetSDKException>() {
            override fun onResult(
                developerInfo2s: LoginRespV3?,
                from: From
            ) {
                baseChannelListView.dismissWaitingDialog()
                baseChannelListView.showRefresh()
            }

            override fun onError(e: VideoGoNetSDKException?) {
                val ex = e
                baseChannelListView.dismissWaitingDialog()
                // Error code 89978 only ends the refresh. Any other error reaches setTitleRes with
                // its code, and a null exception throws at the !!.
                if (ex != null && ex.errorCode == 89978) {
                    baseChannelListView.finishRefresh()
                    return
                }
                baseChannelListView.setTitleRes(ex?.errorCode!!)
            }
        })
    }

    /**
     * Returns the index of the first LocalDevice or DeviceInfoEx whose serialNumber equals
     * extraInfo. Example: [header, DeviceInfoEx "A"] with "A" gives 1. A null list or no match
     * gives 0, the same as a match at the first position.
     */
    final override fun indexOfDevice(extraInfo: String?, cameraList: List<*>?): Int {
        if (cameraList == null) return 0
        val count = cameraList.size
        (0 until count).forEach { i ->
            val item = cameraList[i]
            if (item is LocalDevice) {
                if (extraInfo == item.serialNumber) {
                    return i
                }
            } else if (item is DeviceInfoEx) {
                if (extraInfo == item.serialNumber) {
                    return i
                }
            }
        }
        return 0
    }

    final override fun release() {
        isStarted = true
        // Ends the first phase and marks the start side as done. Timing fully ends only if
        // setAutoRefresh has already run.
        TimeConsumingEzLogTools.endPhase(TimeConsumingEzLogTools.Category.MAIN.value)
        tryEndTiming()
    }

    final override fun setAutoRefresh(result: Boolean) {
        isResultReady = true // 结果是否已经准备好
        val refreshMode = GlobalVariable.REFRESH_MODE.value
        val stepInfo: String
        // The step info depends on REFRESH_MODE and the result. Mode 1 gives "ls" or "lf", and any
        // other mode gives "cs" or "cf".
        stepInfo = if (refreshMode == 1) {
            if (result) "ls" else "lf"
        } else {
            if (result) "cs" else "cf"
        }
        TimeConsumingEzLogTools.setInfo(TimeConsumingEzLogTools.Category.MAIN.value, stepInfo)
        TimeConsumingEzLogTools.endSecondPhase(TimeConsumingEzLogTools.Category.MAIN.value)

        tryEndTiming()
    }

    companion object {
        private val TAG = "HomeLineChannelListPresenter"

        /**
         * 添加分组标题
         *
         * @param cameraList
         * @param title
         */
        @JvmStatic
        fun addSectionHeader(cameraList: MutableList<Any>, title: String) {
            // Headers are TextWrapper items, which indexOfDevice never matches.
            cameraList.add(TextWrapper(title))
        }

        /**
         * 移除空设备list
         *
         * @param list 设备全量list
         * @return 返回有效的设备信息(移除空设备)
         */
        @JvmStatic
        protected fun filterNonEmptyDevices(list: List<DeviceInfo2>): List<DeviceInfo2> {
            // Keeps only devices whose cameraListObj is non-empty, in their original order. The
            // input list is left unchanged.
            val filteredList =
                ArrayList<DeviceInfo2>()
            for (deviceInfo2 in list) {
                if (deviceInfo2.cameraListObj.isNotEmpty()) {
                    filteredList.add(deviceInfo2)
                }
            }
            return filteredList
        }

        /**
         * 获取分享个数并发送事件
         */
        @JvmStatic
        fun reportShareCount() {
            // Errors and completion are ignored. Only a successful response posts
            // RefreshShareCountEvent on the default EventBus.
            val shareApi = RetrofitFactory.getDomainRetrofit().create(ShareApi::class.java)

            val observable = shareApi.shareCount.subscribeOn(Utils.getIoScheduler())
            EventStream.subscribe(object : StreamSubscriber<ShareCountResp>() {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {

                }

                override fun onNext(resp: ShareCountResp) {
                    EventBus.getDefault().post(RefreshShareCountEvent(resp.count))
                }

            }, observable)
        }

        @JvmStatic
        fun handleLoadError(presenter: BaseChannelListPresenter, error: Throwable?) {
            // Anything that is not a VideoGoNetSDKException, including null, maps to code 0 and
            // falls to the generic toast that shows the code.
            val code = if (error is VideoGoNetSDKException) {
                error.errorCode
            } else {
                0
            }
            when (code) {
                106002 -> {
                    val activityUtils =
                        ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                    // The view's context must be non-null here, or the !! throws.
                    ActivityUtils.handleHardwareError(presenter.baseChannelListView.getContext()!!)
                }
                99997 -> {
                    val activityUtils =
                        ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                    // The view's context is cast to Activity, so this branch throws if it is not
                    // an Activity.
                    activityUtils.handleSessionError(presenter.baseChannelListView.getContext() as Activity)
                }
                400012 -> Utils.showToast(
                    presenter.baseChannelListView.getContext(),
                    R.string.getlist_fail_becauseof_network
                )
                else -> {
                    Utils.showErrorToast(
                        presenter.baseChannelListView.getContext(),
                        R.string.cameralist_getcamera_fail,
                        code
                    )
                }
            }
        }
    }

}
