/*
 * Shows the device's picture, name, and type with id, and opens the rename screen when the row is
 * tapped. refreshUi reads all of these from the host's device on each call and attaches the click
 * listener. The rename activity is started for a result with request code 1006, so the host
 * activity's result handling decides what happens on return.
 */
package com.mivarex.mira.devicemgt.setting.holder

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.devicemgt.ModifyDeviceNameActivity
import com.videogo.device.DeviceInfoEx
import rx.subscriptions.CompositeSubscription
import unnamed.DeviceHost
import unnamed.DeviceModelDetector
import unnamed.SettingHolderBinding

@SettingHolderBinding(type = SettingType.TYPE_DEVICE_INFO)
class DeviceInfoHolder(view: View, host: DeviceHost, subscription: CompositeSubscription) :
    AbstractSettingHolder(view, host, subscription), View.OnClickListener {

    private var deviceImage: ImageView? = null
    private var deviceName: TextView? = null
    private var deviceTypeSn: TextView? = null
    private var arrowView: View? = null

    override fun findViews() {
        deviceImage = findView(R.id.device_image)
        deviceName = findView(R.id.device_name)
        deviceTypeSn = findView(R.id.device_type_sn)
        arrowView = findView(R.id.device_info_arrow)
    }

    override fun refreshUi() {
        // With no device, this refresh fills nothing and sets no listener.
        val deviceInfo = host?.getDevice() ?: return
        // The detector supplies the model picture from the device info.
        val detector = DeviceModelDetector.detectDeviceModel(deviceInfo)
        deviceImage!!.setImageResource(detector.drawable1ResId)

        // For example, type C6 with id ABC123 gives "C6(ABC123)".
        val sn = String.format("%s(%s)", deviceInfo.getDeviceType(), deviceInfo.getDeviceId())
        deviceName!!.setText(deviceInfo.getDeviceName())
        deviceTypeSn!!.setText(sn)
        deviceTypeSn!!.setVisibility(View.VISIBLE)

        // The whole row is the click target, and the arrow is shown to mark it as tappable.
        view.setOnClickListener(this)
        arrowView!!.setVisibility(View.VISIBLE)
    }

    override fun onClick(v: View) {
        val currentHost = host ?: return
        val activity = currentHost.getActivity()
        val intent = Intent(activity, ModifyDeviceNameActivity::class.java)
        val deviceInfo = host?.getDevice()
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo?.getDeviceId())
        // Request code 1006 is the value the host activity's onActivityResult receives for this
        // screen.
        activity.startActivityForResult(intent, 1006)
    }

    /**
     * Every device gets this row, including null device info.
     */
    override fun isSupported(deviceInfo: DeviceInfoEx?): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_device_setting_base_info
    }
}
