/*
 * Runs network reconfiguration for one device, identified by the serial in the launching intent,
 * by swapping fragments in one container according to step. refreshStep shows the main fragment
 * for step 0 and, for step 1, a failure screen chosen from the model that DeviceModelDetector
 * reports for that device. Fragments are built on first use and cached. Back press hands off to a
 * settings service found through ARouter, then drops the shared AddDeviceData singleton.
 */
package com.mivarex.mira.add.netconnect.reconfig.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v4.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.add.netconnect.reconfig.fragment.OblatixApReconfigFailedFragment
import com.mivarex.mira.add.netconnect.reconfig.fragment.ReconfigFailedFragment
import com.mivarex.mira.add.netconnect.reconfig.fragment.ReconfigNetworkMainFragment
import com.mivarex.mira.add.netconnect.result.IpcApNetConfigFailActivity
import com.videogo.app.BaseActivity
import com.videogo.arouter.DeviceSettingService
import com.videogo.device.DeviceModel
import com.videogo.devicemgt.add.NetConfigType
import kotlinx.android.synthetic.main.activity_reconfig_network.*
import unnamed.AddDeviceData
import unnamed.DeviceManager
import unnamed.DeviceModelDetector
import com.mivarex.mira.R as ResourceIds

@Route(path = "/addModule/device/reNetConfig")
class ReconfigNetworkActivity : BaseActivity(),
    ReconfigNetworkContract.View2 {

    /**
     * refreshStep handles only 0 and 1; any other value leaves the container as it is.
     */
    var step = 0

    var deviceSerial: String = ""

    private var mainFragment: ReconfigNetworkMainFragment? = null

    /**
     * Builds the fragment on the first call and returns the cached one afterwards, as the two
     * failure-fragment getters also do.
     */
    private fun getMainFragment(): ReconfigNetworkMainFragment {
        if (mainFragment == null) {
            mainFragment = ReconfigNetworkMainFragment()
        }
        return mainFragment!!
    }

    private var failedFragment: ReconfigFailedFragment? = null

    private var oblatixFailedFragment: OblatixApReconfigFailedFragment? = null

    private val presenter by lazy { ReconfigNetworkPresenter(this) }

    private fun getFailedFragment(): ReconfigFailedFragment {
        if (failedFragment == null) {
            failedFragment = ReconfigFailedFragment()
        }
        return failedFragment!!
    }

    private fun getOblatixFailedFragment(): OblatixApReconfigFailedFragment {
        if (oblatixFailedFragment == null) {
            oblatixFailedFragment = OblatixApReconfigFailedFragment()
        }
        return oblatixFailedFragment!!
    }

    companion object {

    }

    public override fun onCreate(savedInstanceState: Bundle?) {

        // Requested before super.onCreate and setContentView so the screen is laid out in portrait
        // from the start.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.layout.activity_reconfig_network)

        deviceSerial = intent.getStringExtra("key_device_serialNo")
        if (deviceSerial.isBlank()) {
            finish()
        }

        title_bar.setTitle(ResourceIds.string.config_network)
        title_bar.addBackButton()

        refreshStep()
    }

    fun refreshStep() {
        when (step) {
            0 -> {
                val fragment = getMainFragment()
                showFragment(fragment)
                title_bar.setTitle(ResourceIds.string.config_network)
            }
            1 -> {
                val deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceSerial)
                // Doorbell models get the doorbell failure screen; every other model gets the
                // generic one.
                val fragment: Fragment = if (DeviceModelDetector.detectDeviceModel(deviceInfo) == DeviceModel.EZVIZDOORBELL) {
                    getOblatixFailedFragment()
                } else {
                    getFailedFragment()
                }

                // Example: for an IPC camera, AP_MODE is stored, IpcApNetConfigFailActivity starts
                // and the method returns, so the container and the title stay as they were.
                if (fragment is ReconfigFailedFragment) {
                    AddDeviceData.getInstance().netConfigType = NetConfigType.AP_MODE
                    if (DeviceModelDetector.detectDeviceModel(deviceInfo) == DeviceModel.IPC) {
                        startActivity(Intent(this, IpcApNetConfigFailActivity::class.java))
                        return
                    }
                }

                showFragment(fragment)
                title_bar.setTitle(ResourceIds.string.result_txt)
            }
        }
    }

    private fun showFragment(fragment: Fragment) {
        // replace keeps a single fragment in the container; commitAllowingStateLoss lets the swap
        // run even after the activity state was saved, though the swap may then be lost on
        // restore.
        supportFragmentManager.beginTransaction().replace(ResourceIds.id.content_fragment, fragment)
            .commitAllowingStateLoss()
    }

    /**
     * super is not called, so nothing happens unless the settings service resolves. The serial
     * comes from AddDeviceData rather than deviceSerial, and fromNetworkSettings chooses the
     * network settings page over the general settings page.
     */
    override fun onBackPressed() {
        val muAddDeviceData: AddDeviceData
        muAddDeviceData = AddDeviceData.getInstance()
        val deviceSN = muAddDeviceData.getDeviceSerial()
        val service = ARouter.getInstance().build("/devicesetting/service").navigation() as DeviceSettingService?
        if (service != null) {
            if (AddDeviceData.getInstance().fromNetworkSettings) {
                service.openNetworkSettings(this, deviceSN)
            } else {
                service.openSettingsBySerial(this, deviceSN)
            }
            finish()
            // drop the shared add-device state
            AddDeviceData.getInstance()
            AddDeviceData.instance = null
        }
    }
}
