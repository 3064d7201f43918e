/*
 * Shows a device's time zone, time format and daylight-saving setting, and edits them. refreshView
 * fills the views from the cached DeviceInfoEx and TimeFormatter's time-zone data. It shows the
 * daylight-saving row only when the zone allows it and hides the format row on SCP_AXIOM. onClick
 * first checks hub permissions for SCP_AXIOM devices. It then either opens a chooser activity for
 * a result (1001 for time zone, 1002 for format) or toggles daylight saving directly.
 * saveTimeSettings sends zone, daylight flag and format together through TimeSettingTask; on
 * success it copies them into the DeviceInfoEx and redraws.
 */
package com.mivarex.mira.devicemgt.setting.holder

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.add.commons.widget.HikSwitchButton
import com.mivarex.mira.devicelist.ChooseTimeActivity
import com.mivarex.mira.devicelist.ChooseTimeZoneActivity
import com.mivarex.mira.devicelist.TimeZoneData
import com.mivarex.mira.devicemgt.setting.activity.DeviceSettingActivity
import com.mivarex.mira.widget.timepiker.TimeFormatPicker
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.videogo.restful.exception.VideoGoNetSDKException
import java.util.concurrent.Callable
import rx.subscriptions.CompositeSubscription
import unnamed.ApiRequestSender
import unnamed.AxiomHubDataManager
import unnamed.CapabilityCache
import unnamed.DeviceHost
import rx.Observable
import unnamed.SettingHolderBinding
import rx.Subscriber
import unnamed.TimeFormatter

@SettingHolderBinding(type = SettingType.TYPE_DEVICE_TIME)
class DeviceTimeHolder(view: View, host: DeviceHost, subscription: CompositeSubscription) : AbstractSettingHolder(view, host, subscription) {

    /**
     * All view fields stay null until findViews has run.
     */
    private var timeZoneView: TextView? = null
    private var timePatternView: TextView? = null
    private var daylightSavingLayout: View? = null
    private var daylightSavingSwitch: HikSwitchButton? = null
    private var timeZoneLayout: View? = null
    private var timePatternLayout: View? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_device_setting_time
    }

    override fun findViews() {
        timeZoneView = findView(R.id.timeZone) as TextView?
        timePatternView = findView(R.id.deviceTimePattern) as TextView?
        daylightSavingLayout = findView(R.id.daylightSavingLly)
        daylightSavingSwitch = findView(R.id.daylightSavingBtn) as HikSwitchButton?
        timeZoneLayout = findView(R.id.timeZoneLly)
        timePatternLayout = findView(R.id.deviceTimePatternLly)
    }

    override fun isSupported(ex: DeviceInfoEx?): Boolean {
        if (ex == null) {
            return false
        }
        // The item needs an online device whose support_timezone value is exactly 1.
        return ex.isOnline() && ex.getSupportValue("support_timezone") == 1
    }

    override fun refreshView() {
        // Without a host nothing is drawn and no click listeners are attached.
        val host = this.host ?: return
        if (updateVisibility(this)) {
            // Device info must be present once updateVisibility passes; the !! throws otherwise.
            val info = host.getDeviceInfo()!!
            setItemVisible(true)
            val tzData = TimeFormatter.getInstance().getTimeZoneData(info.timeZoneCode)
            // The zone text is written only when timeZoneCode parses to a non-zero integer; a
            // null, non-numeric or "0" code leaves the previous text in place.
            if ((info.timeZoneCode?.toIntOrNull() ?: 0) != 0) {
                timeZoneView!!.text = tzData!!.tzValue
            }
            timePatternView!!.text = TimeFormatPicker.getFormatName(info.timeFormat)
            // The zone's isEnableSum flag decides whether the daylight row appears; the switch is
            // on only when daylightSaving is exactly 1.
            if (tzData!!.isEnableSum) {
                daylightSavingLayout?.visibility = View.VISIBLE
                daylightSavingSwitch?.setSwitchOn(info.daylightSaving == 1, true)
            } else {
                daylightSavingLayout?.visibility = View.GONE
            }
            if (info.deviceModel === DeviceModel.SCP_AXIOM) {
                timePatternLayout?.visibility = View.GONE
            }
        } else {
            setItemVisible(false)
        }
        // Listeners are attached on every refresh with a host, including when the item was just
        // hidden.
        daylightSavingSwitch?.setOnClickListener(this)
        timeZoneLayout?.setOnClickListener(this)
        timePatternLayout?.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        // On SCP_AXIOM devices every click is refused with a no_permission toast unless
        // hasAxiomPermission returns true.
        if (host?.getDeviceInfo()?.deviceModel === DeviceModel.SCP_AXIOM && !hasAxiomPermission()) {
            host?.let { it.getActivity().showToast(R.string.no_permission) }
            return
        }
        val id = view.id
        if (id == R.id.timeZoneLly) {
            val currentHost = host!!
            val info = currentHost.getDeviceInfo()
            val formatter = TimeFormatter.getInstance()
            // The chooser opens only if the current code maps to zone data; that zone's tzCode is
            // passed as the current selection.
            var timeZoneData: TimeZoneData? = formatter.getTimeZoneData(info!!.timeZoneCode)
            val activity = currentHost.getActivity()
            if (timeZoneData != null) {
                val intent = Intent(activity, ChooseTimeZoneActivity::class.java)
                intent.putExtra("tzcoce", timeZoneData.tzCode)
                activity.startActivityForResult(intent, 1001)
            }
        } else if (id == R.id.daylightSavingBtn) {
            val info = host?.getDeviceInfo() ?: return
            val timePatternIndex = info.timeFormat
            val formatter = TimeFormatter.getInstance()
            // Flips daylight saving (1 gives 0, anything else gives 1) and resends the current
            // zone and format unchanged.
            saveTimeSettings(formatter.getTimeZoneData(info.timeZoneCode), if (info.daylightSaving == 1) 0 else 1, timePatternIndex)
        } else if (id == R.id.deviceTimePatternLly) {
            val info = host?.getDeviceInfo() ?: return
            val activity = host?.getActivity() ?: return
            val intent = Intent(activity, ChooseTimeActivity::class.java)
            // The chooser starts with the device's current format index selected.
            intent.putExtra("current_select_index", info.timeFormat)
            activity.startActivityForResult(intent, 1002)
        }
    }

    // Whether the hub user logged in on this device may change its parameters.
    private fun hasAxiomPermission(): Boolean {
        // The checks run in order. A shared device without manage permission is refused. If the
        // hub manager does not limit permissions, access is granted. Otherwise the logged-in hub
        // user's parameterConfig remote permission decides.
        val firstHost = host
        if (firstHost != null) {
            val daoInfoEx = firstHost.getDeviceInfo()
            if (daoInfoEx != null && daoInfoEx.isShared()) {
                val secondHost = host ?: return false
                val daoInfoExSecond = secondHost.getDeviceInfo() ?: return false
                if (!daoInfoExSecond.hasManagePermission()) {
                    return false
                }
            }
        }
        val dataManager = AxiomHubDataManager.getInstance()
        if (!dataManager.permissionLimited) {
            return true
        }
        var thirdHost = host
        val deviceSerial = thirdHost?.getDeviceInfo()?.deviceSerial
        val cache = CapabilityCache.getInstance()
        val capabilities = cache.getSecurityCap(deviceSerial)
        // A missing capability set, login user, permission list or matching entry each ends in
        // false.
        if (capabilities == null) return false

        val localUserId = AxiomHubDataManager.getInstance().getLoginUser(deviceSerial, capabilities)?.id ?: return false
        val hubDataManager = AxiomHubDataManager.getInstance()
        val userPermReference = hubDataManager.userPermissions
        val listResponse = userPermReference.get(deviceSerial)
        val list = listResponse?.list
        // Looks up the login user's id among the cached permission entries for this device serial.
        val userPermission = list?.firstOrNull { it.userID == localUserId }

        val parameterConfig = userPermission?.remotePermission?.parameterConfig
        // Only an explicit true grants access; null counts as denied.
        return parameterConfig == true
    }

    /**
     * timeData must be non-null, because TimeSettingTask and the success path both dereference it.
     * For example, isDaylightSaving 1 with timeIndex 2 is sent as is, then stored as
     * daylightSaving 1 and timeFormat 2.
     */
    fun saveTimeSettings(timeData: TimeZoneData?, isDaylightSaving: Int, timeIndex: Int) {
        showLoading()
        val host = host
        val info = host?.getDeviceInfo()
        // info is captured before the request, so the success path updates that same object.
        subscribeAsync(Observable.fromCallable(TimeSettingTask(info, timeData, isDaylightSaving, timeIndex)), object : Subscriber<Any?>() {
            override fun onNext(o: Any?) {
                val success = o as Boolean?
                hideLoading()
                if (success!!) {
                    if (info != null) {
                        // The tzCode is stored as a string, which refreshView later parses back
                        // with toIntOrNull.
                        info.timeZoneCode = timeData!!.tzCode.toString()
                        info.daylightSaving = isDaylightSaving
                        info.timeFormat = timeIndex
                    }
                    // The redraw picks up the new zone name, format name and daylight row
                    // visibility.
                    refreshView()
                }
            }

            override fun onError(error: Throwable?) {
                hideLoading()
                // The host must still be present, and its activity must be a
                // DeviceSettingActivity, because the cast below relies on it to show the error
                // code with the failure message.
                val host = this@DeviceTimeHolder.host!!
                val needsActivity = host.getActivity()
                if (error != null && error is VideoGoNetSDKException) {
                    val code = error.errorCode
                    (needsActivity as DeviceSettingActivity).showToast(R.string.settings_failure, code)
                }
            }

            override fun onCompleted() {
            }
        })
    }

    /**
     * Sends info.deviceId with the zone's code and value, the daylight flag and the format index
     * in one request. It returns true only when setTimeZone returns without throwing.
     */
    private class TimeSettingTask(private val info: DeviceInfoEx?, private val timeZone: TimeZoneData?, private val daylightSaving: Int, private val timePattern: Int) : Callable<Any> {
        @Throws(VideoGoNetSDKException::class)
        override fun call(): Any {
            val info = this.info
            val timeZone = this.timeZone
            val deviceSerial = info!!.deviceId
            ApiRequestSender.getInstance().setTimeZone(deviceSerial, timeZone!!.tzCode, timeZone.tzValue, daylightSaving, timePattern)
            return true
        }
    }
}
