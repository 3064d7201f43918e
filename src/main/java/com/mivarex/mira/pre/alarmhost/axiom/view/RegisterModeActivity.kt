/*
 * Enters the hub's device register mode when opened and leaves it once the user confirms. The
 * receiver address and device type come from the launching intent, and both back paths open one
 * confirmation dialog whose confirm button sends the exit request. The activity finishes after a
 * successful exit or after any failed request.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import com.mivarex.mira.R
import com.videogo.exception.BaseException
import com.videogo.pre.http.bean.isapi.RegisterModeReq
import com.videogo.pre.http.bean.isapi.constant.RegisterModeDevTypeEnum
import com.videogo.pre.http.bean.isapi.constant.RegisterModeEnum
import kotlinx.android.synthetic.main.activity_register_mode.*
import unnamed.AxiomHubDataManager
import unnamed.AxiomListener
import unnamed.IsapiRepository

class RegisterModeActivity : BaseAxiomActivity() {

    private var exitDialog: AlertDialog? = null
    private var address = 0
    /**
     * May be null, in which case the safe call sends exDevType as null.
     */
    private var devType: RegisterModeDevTypeEnum? = null
    /**
     * Read once at construction, so the enter and exit requests target the same hub.
     */
    private val hubId = AxiomHubDataManager.getInstance().hubId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_mode)

        address = intent.getIntExtra("address_key", 0)
        val type = intent.getIntExtra("com.videogoEXTRA_WIRELESS_DEVICE_TYPE", 0)
        devType = RegisterModeDevTypeEnum.getDevTypeByValue(type)

        title_bar.setTitle(R.string.register_mode)
        title_bar.addBackButton(
            ExitDialogClickListener(
                this
            )
        )
        // Entering happens immediately on open, with no confirmation.
        sendRegisterMode(RegisterModeEnum.enter)
    }

    class ExitDialogClickListener internal constructor(private val activity: RegisterModeActivity) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            activity.showLoading()
        }
    }

    /**
     * Builds the exit confirmation dialog once and reuses it on later back presses; only confirm
     * sends the exit request, and cancel does nothing.
     */
    private fun showLoading() {
        if (exitDialog == null) {
            exitDialog = AlertDialog.Builder(this)
                .setMessage(R.string.exit_register_mode_tip)
                .setPositiveButton(
                    R.string.hc_public_confirm
                ) { dialog, which -> sendRegisterMode(RegisterModeEnum.exit) }
                .setNegativeButton(R.string.hc_public_cancel, NoOpClickListener())
                .create()
        }
        if (exitDialog != null) {
            exitDialog!!.show()
        }
    }

    /**
     * Replaces the default back behaviour, so back never closes the screen directly; the screen
     * closes only after an exit request ends.
     */
    override fun onBackPressed() {
        showLoading()
    }

    private fun sendRegisterMode(mode: RegisterModeEnum) {
        val registerModeReq = RegisterModeReq().apply {
            this.registerMode = RegisterModeReq.RegisterMode().apply {
                this.exDevType = devType?.name
                this.wirelessRecvAddress = address
                this.mode = mode.name
            }

        }
        showWaitingDialog()
        IsapiRepository.setRegisterMode(hubId, registerModeReq).asyncRemote(
            object : AxiomListener<Void?>(this@RegisterModeActivity) {
                override fun onSuccess(result: Void?) {
                    dismissWaitingDialog()
                    // A successful enter keeps the activity open; only a successful exit closes
                    // it.
                    if (mode == RegisterModeEnum.exit) {
                        finish()
                    }
                }

                override fun onError(result: BaseException?) {
                    handleException(result as BaseException?)
                }

                override fun handleError(e: Throwable?) {
                    handleException(e as BaseException?)
                }

                // Both failure paths end here: the base handler runs, the waiting dialog closes,
                // and the activity finishes whether enter or exit failed.
                private fun handleException(e: BaseException?) {
                    super.handleError(e)
                    dismissWaitingDialog()
                    finish()
                }
            })
    }
}
