/*
 * Shows a device's settings as a list of rows, each handled by its own holder, and routes results
 * from setting sub-pages back to the matching holder. The device is looked up by the serial passed
 * in the intent. Its row types are built off the main thread through the presenter. Each type then
 * becomes one adapter row. EventBus events keep the held device current, and onDestroy releases
 * the visible holders, the shared subscriptions and the EventBus registration.
 */
package com.mivarex.mira.devicemgt.setting.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.R
import com.mivarex.mira.devicelist.TimeZoneData
import com.mivarex.mira.devicemgt.setting.holder.AbstractSettingHolder
import com.mivarex.mira.devicemgt.setting.holder.AxiomSettingHolder
import com.mivarex.mira.devicemgt.setting.holder.DeviceLanguageHolder
import com.mivarex.mira.devicemgt.setting.holder.DeviceTimeHolder
import com.mivarex.mira.devicemgt.setting.holder.LineLinkHolder
import com.mivarex.mira.devicemgt.setting.holder.SettingType
import com.mivarex.mira.devicemgt.setting.holder.VideoModelHolder
import com.mivarex.mira.widget.timepiker.TimePaternData
import com.videogo.app.BaseActivity
import com.videogo.arouter.reactnative.ReactNativeRouterService
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.videogo.eventbus.DeviceSettingInfoRefreshEvent
import com.videogo.util.Utils

import kotlinx.android.synthetic.main.activity_device_setting.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

import unnamed.AxiomHubDataManager
import unnamed.DeviceHost
import unnamed.DeviceManager
import unnamed.DeviceNameChangedEvent
import unnamed.DeviceStatusEvent
import org.greenrobot.eventbus.Subscribe
import unnamed.LanguageItem
import rx.Observable
import unnamed.TimeFormatter

@Route(path = "/hikConnectModule/device/setting")
class DeviceSettingActivity : BaseActivity(), DeviceSettingContract.View2, DeviceHost {
    private val adapterLazy = lazy { DeviceSettingAdapter(this, this) }
    private val presenterLazy = lazy { DeviceSettingPresenter(this) }
    private var device: DeviceInfoEx? = null
    override fun getDevice(): DeviceInfoEx? {
        return device
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation is fixed to portrait before the layout is set up.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_setting)
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        // finish() inside loadDevice does not stop onCreate. The steps below still run, so each
        // one checks for a null device.
        loadDevice()
        title_bar.setTitle(R.string.setting)
        title_bar.addBackButton()
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.addItemDecoration(DeviceSettingItemDecoration(Utils.dip2px(this, 20f)))
        recycler_view.adapter = adapter
        val refresh = device
        if (refresh != null) {
            // The row list is built from the device in a Callable run through the presenter, and
            // the result goes to ListSubscriber. Nothing is loaded when the device is missing.
            presenter.subscribeAsync(Observable.fromCallable(HolderListCallable(refresh, this)), ListSubscriber(presenter))
        }
        // supportsDefence returns false for a null device, so the non-null assertion on the next
        // line only runs once a device exists.
        if (supportsDefence(device)) {
            val rn = ARouter.getInstance().navigation(ReactNativeRouterService::class.java)
            rn?.toPreloadAlarmRemindPage(this, device!!.deviceID)
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every row so holders show values changed on a page opened from this screen.
        adapter.notifyDataSetChanged()
    }

    private fun loadDevice() {
        // TextUtils.isEmpty covers both a missing extra and an empty one.
        val deviceId = intent.getStringExtra("key_device_id")
        if (TextUtils.isEmpty(deviceId)) {
            finish()
            return
        }
        device = DeviceManager.getInstance().getDeviceBySerial(deviceId)
        if (device == null) {
            showToast(R.string.device_have_not_added)
            finish()
            return
        }
    }

    /**
     * Created on its first access, which is the assignment in onCreate.
     */
    private val adapter: DeviceSettingAdapter by adapterLazy

    override fun getActivity(): BaseActivity = this

    /**
     * Constructed only when first used, in onCreate or in the event handlers.
     */
    private val presenter: DeviceSettingPresenter by presenterLazy
    override fun showToastMessage(i: Int, i1: Int) {
        showToast(i, i1)
    }

    // Each request code belongs to one setting page; the result is handed to the matching holder.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The time zone page returns isEnableSum as a Boolean, which becomes 1 or 0. It is saved
        // with the device's current time pattern, so only the zone and the summer-time flag
        // change.
        if (data != null && requestCode == 1001) {
            val timeZoneData = data.getSerializableExtra("timeZone") as TimeZoneData
            val bSumTime = if (timeZoneData.isEnableSum) 1 else 0
            val timeHolder = DeviceSettingPresenter.findHolder(DeviceTimeHolder::class.java, recycler_view)
            val deviceInfo = timeHolder?.host?.device
            if (timeHolder != null && deviceInfo != null) {
                timeHolder.saveTimeSettings(timeZoneData, bSumTime, deviceInfo.timePattern)
            }
        } else if (data != null && requestCode == 1002) {
            // The pattern page changes only the 12/24-hour setting. The zone and daylight saving
            // are reread from the device so they keep their stored values.
            val timePatternData = data.getSerializableExtra("pattern_data") as TimePaternData
            val timeHolder = DeviceSettingPresenter.findHolder(DeviceTimeHolder::class.java, recycler_view)
            if (timeHolder != null) {
                val hour24Enable = timePatternData.patternInt
                val deviceInfo = timeHolder.host?.device
                val sTime = TimeFormatter.getInstance().getTimeZone(deviceInfo!!.timeZoneId)
                timeHolder.saveTimeSettings(sTime, deviceInfo.daylightSaving, hour24Enable)
            }
        } else if (data != null && requestCode == 1003) {
            DeviceSettingPresenter.findHolder(DeviceLanguageHolder::class.java, recycler_view)?.setLanguage(data.getStringExtra("language"))
        } else if (data != null && requestCode == 1004) {
            // The mode defaults to 1 when the extra is absent.
            val videoMode = data.getIntExtra("com.videogo.VIDEO_MODE", 1)
            val videoModelHolder = DeviceSettingPresenter.findHolder(VideoModelHolder::class.java, recycler_view)
            videoModelHolder?.videoMode = videoMode
            videoModelHolder?.operationType = 3
            videoModelHolder?.applySetting()
        } else if (requestCode == 1005 && resultCode == Activity.RESULT_OK) {
            val axiomHolder = DeviceSettingPresenter.findHolder(AxiomSettingHolder::class.java, recycler_view)
            // The language shown is read from AxiomHubDataManager for this device ID, not from the
            // returned intent.
            val deviceAttribute = AxiomHubDataManager.getInstance().getDeviceInfo(device?.deviceID)
            if (axiomHolder != null && deviceAttribute != null) {
                axiomHolder.showLanguage(LanguageItem(deviceAttribute.languageType.value, false).capitalizedName)
            }
            device?.setSyncStatus(0)
        } else if (requestCode == 1006 && resultCode == Activity.RESULT_OK) {
            val name = data?.getStringExtra("com.videogo.EXTRA_NAME")
            // The new name is only posted here. This class does not subscribe to
            // DeviceNameChangedEvent.
            EventBus.getDefault().post(DeviceNameChangedEvent(name))
        } else if (requestCode == 1007 && resultCode == Activity.RESULT_OK) {
            val axiomHolder = DeviceSettingPresenter.findHolder(AxiomSettingHolder::class.java, recycler_view)
            if (axiomHolder != null) {
                // Sets the delay time and clears sounderTime, so only the value picked on that
                // page is non-null when saveTimeSettings runs. A missing extra gives 0.
                axiomHolder.permeterDelayTime = data!!.getIntExtra("com.videogoEXTRA_SELECT_TIME", 0)
                axiomHolder.sounderTime = null
                axiomHolder.saveTimeSettings()
            }
        } else if (requestCode == 1008 && resultCode == Activity.RESULT_OK) {
            val axiomHolder = DeviceSettingPresenter.findHolder(AxiomSettingHolder::class.java, recycler_view)
            if (axiomHolder != null) {
                // The same as the branch above with the roles swapped: sounderTime is set and
                // permeterDelayTime is cleared.
                axiomHolder.sounderTime = data!!.getIntExtra("com.videogoEXTRA_SELECT_TIME", 0)
                axiomHolder.permeterDelayTime = null
                axiomHolder.saveTimeSettings()
            }
        } else if (requestCode == 1009 && resultCode == Activity.RESULT_OK) {
            // This is null when no intent came back, and it falls back to 0 when stored.
            val switchStatus = data?.getIntExtra("switch_status_key", 0)
            val lineLinkHolder = DeviceSettingPresenter.findHolder(LineLinkHolder::class.java, recycler_view)
            if (lineLinkHolder != null) {
                lineLinkHolder.switchStatus = switchStatus ?: 0
                lineLinkHolder.updateStatusView()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(status: DeviceStatusEvent) {
        // Only the held device's extended status is updated. The event is ignored if the device or
        // its extended status is null.
        if (device != null && device!!.deviceExtStatus != null) {
            device!!.deviceExtStatus.status = status.status
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DeviceSettingInfoRefreshEvent) {
        // Reloads the device from DeviceManager by the intent serial, which can finish the
        // activity if the device is gone, then rebinds every row.
        loadDevice()
        adapter.notifyDataSetChanged()
    }

    override fun showSettings(items: ArrayList<SettingType>) {
        // Replaces the whole row list. Each SettingType's ordinal becomes the row's view type in
        // the adapter.
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only holders currently attached to the layout manager are released. A null layout
        // manager gives -1, and that case, like an empty list, is skipped by takeIf.
        if (recycler_view != null) {
            (recycler_view.layoutManager?.childCount ?: -1).takeIf { i -> i > 0 }?.let { cCount ->
                (0 until cCount).forEach {
                    val child = recycler_view.layoutManager?.getChildAt(it)
                    child?.let {
                        val viewHolder = recycler_view.getChildViewHolder(it)
                        (viewHolder as? AbstractSettingHolder)?.let {
                            it.release()
                        }
                    }
                }
            }
        }

        // Every holder was given this same CompositeSubscription, so this ends all of their
        // pending subscriptions at once.
        adapter.subscriptions.unsubscribe()
        EventBus.getDefault().unregister(this)
        // The check is run again on the current device before the cached React Native page is
        // destroyed.
        if (supportsDefence(device)) {
            val rn = ARouter.getInstance().navigation(ReactNativeRouterService::class.java)
            rn.destroyCache("HCAlarmRemind", "DeviceAlarmRemind")
        }
    }

    companion object {
        private fun supportsDefence(deviceInfoEx: DeviceInfoEx?): Boolean {
            deviceInfoEx ?: return false
            // True only for a non-null device that reports a nonzero support_defence value, is
            // online, and is not the W2S model, which is compared by reference.
            return deviceInfoEx.getSupportValue("support_defence") != 0 && deviceInfoEx.isOnline && DeviceModel.W2S !== deviceInfoEx.deviceModel
        }
    }
}
