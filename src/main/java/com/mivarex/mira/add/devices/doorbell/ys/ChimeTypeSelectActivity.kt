/*
 * Shows three chime options that map to types 1, 2 and 3, and passes the chosen type on to
 * ChimeNoInstallActivity. onCreate registers for EventBus events, reads the serial and page
 * origin, and ends the page if the device is unknown. Except when pageFrom is 3, it asks
 * ChimeTypeSelectPresenter to load the current chime info. The loaded result, and any later
 * ChimeInfo event, is kept in chimeInfo, and updateCheckBoxes ticks the matching option from it. A
 * click records a type and, unless pageFrom is 3, opens the next page with that type and the
 * loaded duration.
 */
package com.mivarex.mira.add.devices.doorbell.ys

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.mivarex.mira.add.complete.CompleteProcessController
import com.videogo.app.BaseActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.http.bean.device.doorbell.ChimeInfo

import kotlinx.android.synthetic.main.chime_type_select_activity.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

import unnamed.DeviceManager
import unnamed.IntentHelper
import com.mivarex.mira.R as ResourceIds
import org.greenrobot.eventbus.Subscribe

@Route(path = "/addModule/doorbell/chime/type/select")
class ChimeTypeSelectActivity : BaseActivity(), View.OnClickListener, ChimeTypeSelectContract.View2 {

    private var deviceId: String? = null
    private var deviceInfo: DeviceInfoEx? = null
    /**
     * Holds the last known chime state, from the load or an EventBus post. It stays null until one
     * of them arrives, and while it is null onResume leaves the checkboxes alone.
     */
    private var chimeInfo: ChimeInfo? = null
    /**
     * Type from the last click: 1, 2 or 3. It stays 0 until the user clicks an option.
     */
    private var chimeType: Int = 0
    private var pageFrom: Int = 0
    private val presenter by lazy {
        ChimeTypeSelectPresenter(view = this, context = this)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        super.onCreate(savedInstanceState)
        // Registration comes before the device check, so the unregister in onDestroy has a
        // matching registration even when the page finishes early.
        EventBus.getDefault().register(this)
        setContentView(ResourceIds.layout.chime_type_select_activity)
        deviceId = IntentHelper.getStringExtra2(intent, "key_device_id")
        pageFrom = intent.getIntExtra("key_page_from",0)
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId)

        if (deviceInfo == null) {
            finish()
            return
        }

        title_bar?.setTitle(
            if (pageFrom == 2)
                ResourceIds.string.chime_type
            else ResourceIds.string.select_chime_type
        )
        title_bar?.addDefaultBackButton()
        // The skip button appears only when pageFrom is 1. It starts the completion process
        // directly. deviceInfo is non-null here because of the earlier check.
        if (pageFrom == 1){
            title_bar?.addRightTextButton(getString(ResourceIds.string.add_process_skip),object : View.OnClickListener{
                override fun onClick(v: View?) {
                    CompleteProcessController.startProcess(CompleteProcessController.SimpleSetItem.CHIME_SET, this@ChimeTypeSelectActivity, deviceInfo!!, pageFrom)
                }
            })
        }
        // Each option's checkbox and its row both route to onClick, which maps the pair to the
        // same type.
        chime_machine_ckb.setOnClickListener(this)
        chime_machine.setOnClickListener(this)
        chime_electronic_ckb.setOnClickListener(this)
        chime_electronic.setOnClickListener(this)
        chime_noinstall_ckb.setOnClickListener(this)
        chime_noinstall.setOnClickListener(this)

        introduction.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                startActivity(Intent(this@ChimeTypeSelectActivity, ChimeIntroductionActivity::class.java))
            }
        })
        top_tip?.setText(ResourceIds.string.please_select_chime_type)
        // With pageFrom 3 nothing is loaded, so chimeInfo stays null unless an EventBus post fills
        // it.
        if (pageFrom == 3){
        }else{
            // 获取门铃信息
            presenter.getDeviceChimeInfo(deviceId!!)
        }
    }

    override fun onResume() {
        super.onResume()
        // Redraws from state that onUpdateChimeInfo may have replaced while another page was in
        // front.
        if (chimeInfo != null) {
            updateCheckBoxes()
        }
    }
    /**
     * Any view other than the four listed ids, which covers both not-installed views, selects type
     * 3.
     */
    override fun onClick(view: View?) {
        when(view?.id){
            ResourceIds.id.chime_machine_ckb ->{
                chimeType = 1
            }
            ResourceIds.id.chime_machine ->{
                chimeType = 1
            }
            ResourceIds.id.chime_electronic_ckb ->{
                chimeType = 2
            }
            ResourceIds.id.chime_electronic ->{
                chimeType = 2
            }
            else -> {
                chimeType = 3
            }
        }
        // With pageFrom 3 a click only records the type and does not navigate.
        if (pageFrom == 3){
            return
        }
        // The duration falls back to 0 when no chime info has been loaded yet.
        ChimeNoInstallActivity.start(
            context = this,
            deviceSerial = deviceId!!,
            chimeType = chimeType,
            chimeDurin = chimeInfo?.duration ?: 0 ,
            pageFrom = pageFrom
        )
    }

    /**
     * A click made before the load finished wins over a server type of 0. Example: clicking the
     * electronic row sets chimeType to 2, and a loaded type of 0 is then overwritten with 2 before
     * the checkboxes are drawn.
     */
    override fun onChimeInfoLoaded(chimeInfo: ChimeInfo) {
        this.chimeInfo = chimeInfo
        if (chimeType != 0 && chimeInfo != null && this@ChimeTypeSelectActivity.chimeInfo?.type == 0) {
            this@ChimeTypeSelectActivity.chimeInfo?.type = chimeType
        }
        updateCheckBoxes()
    }

    /**
     * All three checkboxes are cleared first, so any type outside 1 to 3, including 0, leaves none
     * ticked.
     */
    private fun updateCheckBoxes() {
        chime_machine_ckb?.setChecked(false)
        chime_electronic_ckb?.setChecked(false)
        chime_noinstall_ckb?.setChecked(false)
        if(this.chimeInfo?.type==1){
            chime_machine_ckb?.setChecked(true)
        } else if(this.chimeInfo?.type==2){
            chime_electronic_ckb?.setChecked(true)
        } else if(this.chimeInfo?.type==3){
            chime_noinstall_ckb?.setChecked(true)
        }
    }

    override fun onLoadFailed() {
        showToast(ResourceIds.string.load_fail)
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    /**
     * Runs on the main thread. It only stores the value, and the checkboxes are redrawn on the
     * next onResume.
     */
    fun onUpdateChimeInfo(chimeInfo: ChimeInfo){
        this.chimeInfo = chimeInfo
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
