/*
 * Runs the reconfiguration wait screen: a looping animation plus a countdown text that the
 * presenter updates while it looks for the device. When the presenter reports a device, the
 * fragment opens the activation page for a result. It then either resumes the countdown from the
 * seconds still shown or closes the host activity. The countdown text also holds state, because
 * its number is read back to restart the timer. The host ReconfigNetworkActivity supplies the
 * serial and receives the step change when time runs out.
 */
package com.mivarex.mira.add.netconnect.reconfig.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.add.netconnect.reconfig.activity.ReconfigNetworkActivity
import com.mivarex.ys.pub.sadp.SadpDeviceInfo
import com.videogo.app.BaseFragment
import com.videogo.arouter.DeviceSettingService
import com.videogo.util.JsonUtils

import kotlinx.android.synthetic.main.fragment_reconfig_network.*

import unnamed.AddDeviceData
import unnamed.Logger2
import com.mivarex.mira.R as ResourceIds

class ReconfigNetworkMainFragment : BaseFragment(), ReconfigNetworkMainContract.View2 {
    companion object

    /**
     * Set from the host activity in onViewCreated and reused when the countdown restarts after the
     * activation page returns; reading it before that point throws.
     */
    private lateinit var deviceSN: String
    private var animDrawable: AnimationDrawable? = null
    private var deviceInfo: SadpDeviceInfo? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(ResourceIds.layout.fragment_reconfig_network, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starting value; getCountdownSeconds parses this same text, so the first countdown is
        // given 90.
        count_time_tv.text = "90"
        animDrawable = anim_image.drawable as AnimationDrawable
        animDrawable?.start()

        if (activity != null) {
            val parentAct = activity as ReconfigNetworkActivity
            deviceSN = parentAct.deviceSerial
            presenter.startCountdown(deviceSN, getCountdownSeconds())
        }
    }

    override fun onStop() {
        super.onStop()
        animDrawable?.stop()
    }

    /**
     * Called when the countdown finishes, or on return from activation with no time left; it moves
     * the host to step 1 and lets it redraw.
     */
    override fun hideSearching() {
        if (activity != null) {
            val parentAct = activity as ReconfigNetworkActivity
            parentAct.step = 1
            parentAct.refreshStep()
        }
    }

    override fun showMessage(msg: String) {
        if (count_time_tv != null) {
            count_time_tv.text = msg
        }
    }

    /**
     * Opens device settings through the routed service, choosing network settings or settings by
     * serial from the shared flag. It then drops the shared add-device data, shows a success toast
     * and closes the host with RESULT_OK.
     */
    override fun showSearching() {
        val activity = activity
        if (activity != null) {
            val ksService = ARouter.getInstance().navigation(DeviceSettingService::class.java)
            if (AddDeviceData.getInstance().useNetworkSettings) {
                ksService.openNetworkSettings(activity, AddDeviceData.getInstance().deviceId)
            } else {
                ksService.openSettingsBySerial(activity, AddDeviceData.getInstance().deviceId)
            }
            // release the shared add-device data
            AddDeviceData.getInstance()
            AddDeviceData.instance = null
            showToast(ResourceIds.string.param_success)
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
            return
        }
    }

    override fun onDeviceFound(deviceInfo: SadpDeviceInfo) {
        this.deviceInfo = deviceInfo
        Logger2.log("ReconfigNetworkMainFragment", JsonUtils.toJson(deviceInfo))
        //go to the 'device_active' page
        ARouter.getInstance()
                .build("/addComponentModule/device/active")
                .withSerializable("key_sadp_device_info", deviceInfo)
                .navigation(activity, 2)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2) {
            if (data != null) {
                // A missing or blank password leaves any stored one untouched.
                val adminPwd = data.getStringExtra("adminPassword") ?: ""
                if (adminPwd.isNotBlank()) {
                    AddDeviceData.getInstance().adminPassword = adminPwd
                }
            }
            // Result 2 resumes waiting with the seconds still displayed, e.g. text "37" restarts a
            // 37-unit countdown, while "0" or non-numeric text goes straight to hideSearching.
            // Results 1 and 3 close the host, and any other result does nothing.
            if (resultCode == 2) {
                val newDuration = getCountdownSeconds()
                if (newDuration > 0) {
                    presenter.startCountdown(deviceSN, newDuration)
                } else {
                    hideSearching()
                }
            } else if (resultCode == 3 || resultCode == 1) {
                activity?.finish()
            }
        }
    }

    /**
     * Returns the trimmed countdown text as an int, or 0 when it doesn't parse, for example after
     * showMessage wrote a non-numeric message.
     */
    private fun getCountdownSeconds(): Int {
        val text = count_time_tv.text.toString().trim()
        return try {
            text.toInt()
        } catch (ex: Exception) {
            0
        }
    }

    /**
     * Created on first use, in onViewCreated, and bound to this fragment as its view.
     */
    private val presenter by lazy { ReconfigNetworkMainPresenter(this) }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
