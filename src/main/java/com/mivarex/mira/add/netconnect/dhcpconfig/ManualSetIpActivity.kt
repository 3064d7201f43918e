/*
 * Collects a static IPv4 address, subnet mask and gateway for a device described by SadpDeviceInfo
 * and passes them to the presenter. onCreate reads the device info and admin password from the
 * intent and closes the screen if either is missing. It then prefills the three fields from the
 * device. Watchers on the address and gateway fields show or hide their clear buttons and
 * recompute whether Next is enabled. The Next listener sends the trimmed values through an
 * Observable that the presenter executes.
 */
package com.mivarex.mira.add.netconnect.dhcpconfig

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.mivarex.ys.pub.sadp.SadpDeviceInfo
import com.videogo.app.BaseActivity
import kotlinx.android.synthetic.main.activity_manual_set_ip_layout.*
import unnamed.ActivityStack
import unnamed.IntentHelper
import rx.Observable
import com.mivarex.mira.R

/**
手动配置Ip
 **/
class ManualSetIpActivity : BaseActivity(), ManualSetIpContract.View2 {

    /**
     * Lazy, so the presenter is built on its first access inside onCreate rather than while the
     * activity is being constructed.
     */
    private val presenterLazy = lazy { ManualSetIpPresenter(this) }
    private val presenter: ManualSetIpPresenter
        get() = presenterLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_manual_set_ip_layout)

        presenter.apply {
            deviceInfo = intent.getSerializableExtra("KEY_SADP_DATA") as SadpDeviceInfo?
            adminPassword = IntentHelper.getStringExtra2(intent, "KEY_ADMIN_PASSWORD")
            // Whitespace-only passwords count as missing; return is a non-local return from
            // onCreate, so no views are wired for a screen that is finishing.
            if (deviceInfo == null || adminPassword.isNullOrBlank()) {
                finish()
                return
            }
        }

        // This cannot be null here, because the check above already returned when deviceInfo was
        // null.
        val deviceInfo = presenter.deviceInfo!!

        title_bar.addBackButton()
        title_bar.setTitle(R.string.hc_add_manual_config_ip)
        btn_next.setOnClickListener(NextClickListener(this))

        // Watchers are attached before the prefill below, so each setText runs afterTextChanged
        // and sets the clear buttons from the device's own values.
        ip_address_tv.addTextChangedListener(IpAddressWatcher(this))
        ip_gateway_tv.addTextChangedListener(GatewayWatcher(this))
        ip_address_clear.setOnClickListener(IpAddressClearListener(this))
        ip_gateway_clear.setOnClickListener(GatewayClearListener(this))

        ip_address_tv.setText(deviceInfo.ipV4Address)
        ip_mask_tv.setText(deviceInfo.mIPV4SubnetMask)
        ip_gateway_tv.setText(deviceInfo.mIPV4GateWay)

        // The mask field has no watcher, so its value is only checked here and whenever the
        // address or gateway text changes.
        updateNextButtonState()
    }

    /**
     * Only non-blankness is tested, with no IP format check; a mask of "  " disables Next.
     */
    fun updateNextButtonState() {
        val ipAddress = ip_address_tv.text
        val ipMask = ip_mask_tv.text
        val gateway = ip_gateway_tv.text
        btn_next.isEnabled = !ipAddress.isNullOrBlank() && !ipMask.isNullOrBlank() && !gateway.isNullOrBlank()
    }

    /**
     * After finishing itself, it also asks ActivityStack to finish DhcpConfigOpenActivity
     * instances, so the user lands back before that flow.
     */
    override fun returnToDhcpConfig() {
        finish()
        ActivityStack.getInstance().finishActivitiesOf(DhcpConfigOpenActivity::class.java)
    }

    private class NextClickListener(private val activity: ManualSetIpActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            // The same trimmed values go to both the callable and the subscriber, so the result
            // handling sees exactly what was submitted.
            val ipAddress = activity.ip_address_tv.text.toString().trim()
            val ipMask = activity.ip_mask_tv.text.toString().trim()
            val gateway = activity.ip_gateway_tv.text.toString().trim()
            activity.presenter.execute(
                    Observable.fromCallable(ManualSetIpPresenterCallable(activity.presenter, ipAddress, ipMask, gateway)),
                    ManualSetIpPresenterSubscriber(activity.presenter, ipAddress, ipMask, gateway))
        }
    }

    private class IpAddressWatcher(private val activity: ManualSetIpActivity) : TextWatcher {

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun afterTextChanged(editable: Editable?) {
            if (editable.isNullOrBlank()) {
                activity.ip_address_clear.isEnabled = false
                activity.ip_address_clear.visibility = View.GONE
            } else {
                activity.ip_address_clear.isEnabled = true
                activity.ip_address_clear.visibility = View.VISIBLE
            }
            activity.updateNextButtonState()
        }
    }

    private class GatewayWatcher(private val activity: ManualSetIpActivity) : TextWatcher {

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun afterTextChanged(editable: Editable?) {
            if (editable.isNullOrBlank()) {
                activity.ip_gateway_clear.isEnabled = false
                activity.ip_gateway_clear.visibility = View.GONE
            } else {
                activity.ip_gateway_clear.isEnabled = true
                activity.ip_gateway_clear.visibility = View.VISIBLE
            }
            activity.updateNextButtonState()
        }
    }

    private class IpAddressClearListener(private val activity: ManualSetIpActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            // Emptying the field fires IpAddressWatcher, which hides this button and disables
            // Next.
            activity.ip_address_tv.setText("")
        }
    }

    private class GatewayClearListener(private val activity: ManualSetIpActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            activity.ip_gateway_tv.setText("")
        }
    }

    companion object
}
