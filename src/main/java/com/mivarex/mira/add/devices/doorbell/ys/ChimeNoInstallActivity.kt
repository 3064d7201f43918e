/*
 * Shows doorbell chime guidance chosen by the intent's chime type (1 mechanical, 2 electronic,
 * else none), whether the device reports a battery, and pageFrom. The next button sends type 2 on
 * to ChimeRingTimeSettingActivity with the same extras. Other types are saved through
 * ChimeNoInstallPresenter, which calls back onChimeSetSucceeded or onOperationFailed. On success a
 * ChimeInfo event goes out on EventBus, then the screen either finishes (pageFrom 2) or hands the
 * device to CompleteProcessController.
 */
package com.mivarex.mira.add.devices.doorbell.ys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.mivarex.mira.add.complete.CompleteProcessController
import com.mivarex.mira.add.complete.CompleteProcessController.SimpleSetItem
import com.videogo.app.BaseActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.http.bean.device.doorbell.ChimeInfo
import com.videogo.widget.TitleBar

import org.greenrobot.eventbus.EventBus

import unnamed.DeviceManager
import com.mivarex.mira.R as ResourceIds

/**
 * Doorbell: chime not-install introduction
 *
 */
@Route(path = "/addModule/doorbell/chime/attention")
class ChimeNoInstallActivity : BaseActivity(), ChimeNoInstallContract.ChimeNoInstallView {

    companion object {
        /** Opens this screen for the device with the chime type and ring time chosen so far. */
        @JvmStatic
        fun start(context: Context, deviceSerial: String, chimeType: Int, chimeDurin: Int, pageFrom: Int) {
            // These extra keys must match the ones onCreate reads and forwards.
            context.startActivity(Intent(context, ChimeNoInstallActivity::class.java)
                .putExtra("key_device_id", deviceSerial)
                .putExtra("key_chime_type", chimeType)
                .putExtra("key_chime_duration", chimeDurin)
                .putExtra("key_page_from", pageFrom))
        }
    }

    private var deviceId: String? = null
    private var chimeType = 0
    private var hasBattery = false
    /**
     * Defaults to 1, like the getIntExtra fallback; it is only forwarded to the ring-time screen
     * and posted in ChimeInfo.
     */
    private var chimeDuration = 1

    /**
     * A value of 2 swaps in the complete button label and done texts, and makes a successful save
     * finish the screen.
     */
    private var pageFrom = 0;
    private var deviceInfo: DeviceInfoEx? = null

    /**
     * Created lazily, so only a next tap for a non-electronic type builds it; the activity serves
     * as both view and context.
     */
    private val presenter: ChimeNoInstallPresenter by lazy {
        ChimeNoInstallPresenter(this, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.layout.chime_noinstall_activity)
        this.deviceId = intent.getStringExtra("key_device_id")
        // Returning right after finish keeps the rest of setup from running, and the later
        // deviceId!! calls rely on this check.
        if(deviceId.isNullOrBlank()) {
            finish()
            return
        }
        this.chimeType = intent.getIntExtra("key_chime_type", 0)
        this.chimeDuration = intent.getIntExtra("key_chime_duration", 1)

        this.pageFrom = intent.getIntExtra("key_page_from", 0)

        when(chimeType){
            1 -> findViewById<TitleBar>(ResourceIds.id.title_bar)?.setTitle(ResourceIds.string.chime_machine_type)
            2 -> findViewById<TitleBar>(ResourceIds.id.title_bar)?.setTitle(ResourceIds.string.chime_electronic_type)
            else -> findViewById<TitleBar>(ResourceIds.id.title_bar)?.setTitle(ResourceIds.string.chime_un_title)
        }
        findViewById<TitleBar>(ResourceIds.id.title_bar)?.addBackButton(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        this.deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId)
        deviceInfo?.let{
            // Elvis binds tighter than >, so this is (status ?: -1) > 0: a missing extStatus gives
            // -1 and false, 0 gives false, 1 gives true; an unknown serial leaves it false.
            hasBattery = it.extStatus?.getBatteryStatus() ?: -1 > 0
        }

        when(chimeType){
            //mechanical chime
            1 -> {
                if(hasBattery){
                    findViewById<ImageView>(ResourceIds.id.image_introduce)?.setImageResource(ResourceIds.drawable.im_diode_ban)
                    findViewById<TextView>(ResourceIds.id.tvTip)?.setText(ResourceIds.string.chime_machine_battery_tips1)
                }else{
                    // Only the mechanical, battery-less branch has a separate done tip.
                    val isDone = pageFrom == 2
                    findViewById<ImageView>(ResourceIds.id.image_introduce)?.setImageResource(ResourceIds.drawable.im_white_box_plus)
                    findViewById<TextView>(ResourceIds.id.tvTip)?.setText(if(isDone) ResourceIds.string.chime_machine_tips1_done else ResourceIds.string.chime_machine_stand_tips1)
                }
                if(pageFrom == 2) findViewById<Button>(ResourceIds.id.btn_next)?.setText(ResourceIds.string.complete_txt)
            }
            //electronic chime
            2 -> {
                if(hasBattery){
                    findViewById<ImageView>(ResourceIds.id.image_introduce)?.setImageResource(ResourceIds.drawable.im_diode)
                    findViewById<TextView>(ResourceIds.id.tvTip)?.setText(ResourceIds.string.chime_electronic_battery_tips1)
                }else{
                    findViewById<ImageView>(ResourceIds.id.image_introduce)?.setImageResource(ResourceIds.drawable.im_white_box_plus)
                    findViewById<TextView>(ResourceIds.id.tvTip)?.setText(ResourceIds.string.chime_electronic_stand_tips1)
                }
            }
            //no chime
            else -> {
                findViewById<ImageView>(ResourceIds.id.image_introduce)?.setImageResource(ResourceIds.drawable.im_fuse_wire)
                if(pageFrom == 2) {
                    findViewById<Button>(ResourceIds.id.btn_next)?.setText(ResourceIds.string.complete_txt)
                    findViewById<TextView>(ResourceIds.id.tvTip)?.setText(ResourceIds.string.chime_un_tips_done)
                }else{
                    findViewById<TextView>(ResourceIds.id.tvTip)?.setText(ResourceIds.string.no_chime_battery_tips1)
                }
            }
        }

        // Unlike the other lookups this one has no safe call, so chime_noinstall_activity must
        // contain btn_next.
        findViewById<Button>(ResourceIds.id.btn_next).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Only an electronic chime moves on to set its ring time; the other types are
                // saved here with duration 0.
                if(chimeType == 2){
                    startActivity(Intent(this@ChimeNoInstallActivity, ChimeRingTimeSettingActivity::class.java).apply{
                        putExtra("key_device_id", deviceId!!)
                        putExtra("key_chime_type", chimeType)
                        putExtra("key_chime_duration", chimeDuration)
                        putExtra("key_page_from", pageFrom)
                    })
                }else {
                    // The presenter echoes this 0 back as the status argument of
                    // onChimeSetSucceeded.
                    presenter.setChimeInfo(deviceId!!, chimeType, 0)
                }
            }
        })
    }

    override fun onChimeSetSucceeded(status: Int) {
        // The event carries chimeDuration from the intent (1 by default), not the status passed
        // in.
        EventBus.getDefault().post(ChimeInfo(chimeDuration, chimeType))
        if(pageFrom == 2) {
            finish()
        }else{
            // A serial unknown to DeviceManager leaves no device to continue with, so the screen
            // just finishes.
            val info = deviceInfo
            if (info == null) {
                finish()
                return
            }
            // pageFrom is handed on unchanged to the completion process.
            CompleteProcessController.startProcess(
                SimpleSetItem.CHIME_SET,
                this,
                info,
                pageFrom
            )
        }
    }

    override fun onOperationFailed() {
        // The screen stays open, so tapping next again repeats the request.
        showToast(ResourceIds.string.hc_public_operational_fail)
    }
}
