/*
 * Shows the network-configuration failure screen reached through the router path on the class,
 * with an image picked by an error code from the launching intent. The activity is its own click
 * listener and dispatches on view id to quit the add flow, close with RESULT_OK for a retry, open
 * a help web page, or start network repair for the device in the shared add-device data. The
 * repair button appears only when the router-provided config service reports support.
 */
package com.mivarex.mira.add.netconnect.result

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.add.netconnect.repair.activity.RepairFindDeviceActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.arouter.ConfigService
import com.videogo.common.NetworkManager
import com.videogo.constant.Config
import kotlinx.android.synthetic.main.activity_line_connect_fail.*
import unnamed.AddDeviceData
import unnamed.LocalInfo
import com.mivarex.mira.R as ResourceIds

/**
 * 功能：网络配置失败页面
 */
@Route(path = "/addModule/netconnect/wifi/failed")
class LineConnectFailActivity : NetConfigFailedActivity(), View.OnClickListener {

    companion object {
        private const val KEY_ERROR_CODE = "key_error_code"
    }

    /**
     * Error code from the intent: 1 selects the account-failure image, 2 (also the default when
     * the extra is missing) the network-failure image, and any other value keeps the layout's
     * image.
     */
    private var code = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.layout.activity_line_connect_fail)

        title_bar!!.setTitle(ResourceIds.string.auto_wifi_title_add_device)

        title_bar!!.addBackButton(LineConnectBackListener(this))
        code = intent.getIntExtra(KEY_ERROR_CODE, 2)

        when (code) {
            1 -> config_failed_img!!.setImageResource(ResourceIds.drawable.connect_account_faild)
            2 -> config_failed_img!!.setImageResource(ResourceIds.drawable.connect_net_faild)
        }
        btnRetry!!.setOnClickListener(this)
        net_repair_btn.setOnClickListener(this)

        view_help.setOnClickListener(this)

        quit_add_tv.setOnClickListener(this)

        // Any exception in looking up or calling the config service, including a null or wrongly
        // typed route result failing the cast, hides the repair button.
        var isShowNetRepair:Boolean
        try {
            val configService = ARouter.getInstance().build("/common/config").navigation() as ConfigService
            isShowNetRepair = configService.isNetRepairSupported()
        } catch (e:Exception){
            isShowNetRepair = false
        }
        net_repair_btn.visibility = if(isShowNetRepair) View.VISIBLE else View.GONE

    }

    override fun onClick(view: View) {
        when (view.id) {
            ResourceIds.id.quit_add_tv -> {
                AddDeviceData.getInstance().setConfigMode(1)

                // 跳转到相应的页面
                ARouter.getInstance()
                    .navigation(ActivityUtilsService::class.java)
                    .quitAddDevice(this,true)
            }

            ResourceIds.id.btnRetry -> {
                // Retry does not restart setup here; it returns RESULT_OK and finishes with a
                // fade, leaving the caller to act on the result.
                setResult(Activity.RESULT_OK)
                finish()
                overridePendingTransition(ResourceIds.anim.alpha_fake_fade, ResourceIds.anim.alpha_fake_fade)
            }

            ResourceIds.id.view_help -> {
                LocalInfo.getInstance()
                val serverAddress = LocalInfo.getServerAddress()
                val url: String
                // Both pages hang off the server address: check.html when Config.isDefaultHelpPage
                // is true, checkGV.html otherwise.
                url = if (Config.isDefaultHelpPage) {
                    serverAddress + "/views/terms/devicehelp/check.html"
                } else {
                    serverAddress + "/views/terms/devicehelp/checkGV.html"
                }
                ARouter.getInstance()
                    .build("/main/common/web")
                    .withString("url", url)
                    .withBoolean("cangoBack", true)//是否可以返回
                    .withString("postData", "")
                    .navigation()
            }

            ResourceIds.id.net_repair_btn -> {
                val netManager = NetworkManager.instance

                // Repair needs a Wi-Fi connection; without one a dialog asks the user to connect
                // and handling of this click stops.
                if (!netManager.isWifiNetwork()) {
                    AlertDialog.Builder(this)
                        .setMessage(ResourceIds.string.hc_public_net_repair_connect_wifi_tips)
                        .setPositiveButton(ResourceIds.string.hc_public_confirm, LineConnectDismissListener)
                        .create().show()
                    return
                }

                val intent = Intent(this, RepairFindDeviceActivity::class.java)
                val serial = AddDeviceData.getInstance().serialNo
                val verifyCode = AddDeviceData.getInstance().verifyCode

                intent.putExtra("key_device_searialNo", serial)
                // The verify code is passed only when it has non-whitespace content, while the
                // serial is passed unconditionally.
                if (!verifyCode.isBlank()) {
                    intent.putExtra("key_device_verify_code", verifyCode)
                }
                startActivity(intent)
            }
        }
    }


    override fun onBackPressed() {
       returnToPrevious()
    }
}
