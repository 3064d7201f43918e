/*
 * Runs the screen that enrolls either a keyfob (remote control) or a card with the alarm hub. The
 * add mode from the intent selects the presenter, the title and the guide artwork. The presenter
 * reports back through the View2 callbacks: showRemoteCtrlInfo or showCardInfo when a device is
 * found, showError on failure, and hideLoading on completion, which posts a refresh event and
 * closes the screen. The save button stays disabled until NameTextWatcher sees text, and both back
 * paths go through an exit confirmation that ends in presenter.onExit.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.constant.CardTypeEnum
import com.mivarex.mira.pre.alarmhost.axiom.constant.ErrorHandler
import com.mivarex.mira.pre.alarmhost.axiom.model.WirelessRecvInfo
import com.mivarex.mira.qrcode.activity.QrCodeCaptureActivity
import com.videogo.eventbus.RefreshCardEvent
import com.videogo.pre.http.bean.isapi.CardInfo
import com.videogo.pre.http.bean.isapi.RemoteCtrlInfo
import com.videogo.widget.TitleBar

import org.greenrobot.eventbus.EventBus

import unnamed.ActivityStack
import unnamed.AddCardEvent
import unnamed.AxiomHubDataManager

class AddCardKeyfobActivity : BaseAxiomActivity(), View.OnClickListener, AddCardKeyfobContract.View2 {

    /**
     * Built on first use and then reused. It cannot be dismissed by back or by an outside touch.
     * Confirm hands the same receiver info to the presenter again, and cancel finishes the screen.
     */
    private var timeLimitDialog: AlertDialog? = null

    /**
     * Built once and reused; only its confirm button acts, by calling presenter.onExit.
     */
    private var exitDialog: AlertDialog? = null

    private var presenter: AddCardKeyfobContract.Presenter? = null

    private var cardType: String? = null

    /**
     * 1 selects keyfob mode and any other value selects card mode; it defaults to 1 when the extra
     * is absent.
     */
    private var addMode = 1

    /**
     * Only affects whether tv_tip is shown in keyfob mode.
     */
    private var supportRemoteCtrlOnly: Boolean = false

    private var wirelessRecvInfo: WirelessRecvInfo? = null

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_remote_ctrl)

        addMode = intent.getIntExtra("com.videogoEXTRA_ADD_REMOTE_CARD", 1)
        supportRemoteCtrlOnly = intent.getBooleanExtra("com.videogoEXTRA_SUPPORT_REMOTE_CTRL_ONLY", false)
        wirelessRecvInfo = intent.getSerializableExtra("address_key") as WirelessRecvInfo?
        cardType = intent.getStringExtra("card_type_key")
        // A missing or empty card type falls back to operateCard; only the card presenter ever
        // receives it.
        if (TextUtils.isEmpty(cardType)) {
            cardType = CardTypeEnum.operateCard.name
        }

        // Both presenters receive the receiver info, but only the card presenter also receives the
        // card type.
        if (addMode == 1) {
            presenter = AddKeyfobPresenter(this, this)
            presenter?.setWirelessRecvInfo(wirelessRecvInfo)
        } else {
            presenter = AddCardPresenter(this, this)
            presenter?.setWirelessRecvInfo(wirelessRecvInfo)
            presenter?.setCardType(cardType)
        }


        if (addMode == 1) {
            findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.add_remote_ctrl)
            findViewById<ImageView>(R.id.iv_guide).setImageResource(R.drawable.bg_remote_control_circle)
            findViewById<TextView>(R.id.tv_guide).setText(R.string.add_remote_ctrl_tip)
            findViewById<TextView>(R.id.tv_tip).visibility = (if (supportRemoteCtrlOnly) View.VISIBLE else View.GONE)
        } else {
            findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.add_new_card)
            findViewById<ImageView>(R.id.iv_guide).setImageResource(R.drawable.card_guide_bg)
            findViewById<TextView>(R.id.tv_guide).setText(R.string.add_card_tip)

            // When the hub's session id equals this fixed string, the card guide text and image
            // are replaced by the keypad variants.
            if (TextUtils.equals("SCPPHA", AxiomHubDataManager.getInstance().sessionId)) {
                findViewById<TextView>(R.id.tv_guide).setText(R.string.put_card_to_key_pad)
                findViewById<ImageView>(R.id.iv_guide).setImageResource(R.drawable.hybrid_card_guide_bg)
            }
        }

        // Title-bar back goes to the same exit confirmation as the system back key.
        findViewById<TitleBar>(R.id.title_bar).setOnBackClickListener(BackClickListener(this))
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener(this)
        findViewById<Button>(R.id.btn_save).setOnClickListener(this)
        // Starts disabled; NameTextWatcher enables it once the name field has any text.
        findViewById<Button>(R.id.btn_save).isEnabled = false
        findViewById<EditText>(R.id.et_name).addTextChangedListener(NameTextWatcher(this))
    }

    /**
     * Internal so that BackClickListener can open the same dialog.
     */
    internal fun showExitDialog() {
        if (exitDialog == null) {
            exitDialog = AlertDialog.Builder(this@AddCardKeyfobActivity).setMessage(R.string.exit_add_tip).setNegativeButton(R.string.hc_public_cancel, null)
                    .setPositiveButton(R.string.hc_public_confirm) { dialog, which ->
                        presenter?.onExit()
                    }.create()
        }
        exitDialog?.show()
    }

    override fun showRemoteCtrlInfo(remoteCtrlInfo: RemoteCtrlInfo) {
        findViewById<ImageView>(R.id.iv_guide).setImageResource(R.drawable.bg_remote_control_circle)
        findViewById<TextView>(R.id.tv_guide).visibility = View.GONE
        findViewById<TextView>(R.id.tv_seq).text = remoteCtrlInfo.seq
        findViewById<LinearLayout>(R.id.ly_name).visibility = View.VISIBLE
        if (!TextUtils.isEmpty(remoteCtrlInfo.name)) {
            findViewById<EditText>(R.id.et_name).setText(remoteCtrlInfo.name)
        }
        findViewById<Button>(R.id.btn_save).visibility = View.VISIBLE
        // Only the label changes, to "next" when the hub is online and "complete" otherwise; a
        // click still goes to saveName.
        if (AxiomHubDataManager.getInstance().isOnlineFlag) {
            findViewById<Button>(R.id.btn_save).setText(R.string.hc_public_next_button_txt)
        } else {
            findViewById<Button>(R.id.btn_save).setText(R.string.complete_txt)
        }
    }

    override fun showCardInfo(cardInfo: CardInfo, isEnable: Boolean) {
        findViewById<ImageView>(R.id.iv_guide).setImageResource(R.drawable.card_bg)
        findViewById<TextView>(R.id.tv_seq).text = cardInfo.seq
        findViewById<TextView>(R.id.tv_guide).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly_name).visibility = View.VISIBLE
        if (!TextUtils.isEmpty(cardInfo.name)) {
            findViewById<EditText>(R.id.et_name).setText(cardInfo.name)
        }
        findViewById<Button>(R.id.btn_save).visibility = View.VISIBLE
        // A card needs both the online flag and isEnable to get the "next" label.
        if (AxiomHubDataManager.getInstance().isOnlineFlag && isEnable) {
            findViewById<Button>(R.id.btn_save).setText(R.string.hc_public_next_button_txt)
        } else {
            findViewById<Button>(R.id.btn_save).setText(R.string.complete_txt)
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_delete ->
                findViewById<EditText>(R.id.et_name).setText("")
            R.id.btn_save -> {
                val name = findViewById<EditText>(R.id.et_name).text.toString()
                // A name of only spaces, such as "   ", trims to empty and is rejected with a
                // toast before the presenter sees it.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
                    showToast(R.string.kErrorDeviceNameNull)
                    return
                }
                presenter?.saveName(name)
            }
        }
    }

    /**
     * Does not call super, so back never closes the screen without confirmation.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    /**
     * Despite its name, this shows the time-limit dialog; showError calls it on REGISTER_TIMEOUT.
     */
    override fun showLoading() {
        if (isFinishing) {
            return
        }
        if (timeLimitDialog == null) {
            timeLimitDialog = AlertDialog.Builder(this@AddCardKeyfobActivity).setMessage(R.string.not_operate_time_limit)
                    .setNegativeButton(R.string.hc_public_cancel) { dialog, which -> finish() }
                    .setPositiveButton(R.string.hc_public_confirm) { dialog, which -> presenter?.setWirelessRecvInfo(wirelessRecvInfo) }
                    .setCancelable(false).create()
            timeLimitDialog?.setCanceledOnTouchOutside(false)
        }
        timeLimitDialog?.show()
    }

    /**
     * On completion, keyfob mode closes any QrCodeCaptureActivity on the activity stack and posts
     * AddCardEvent(3), while card mode posts RefreshCardEvent; both modes then finish.
     */
    override fun hideLoading() {
        if (addMode == 1) {
            ActivityStack.getInstance().finishActivitiesOf(QrCodeCaptureActivity::class.java)
            EventBus.getDefault().post(AddCardEvent(3))
        } else {
            EventBus.getDefault().post(RefreshCardEvent())
        }
        finish()
    }

    override fun showError(errorCode: Int) {
        if (isFinishing) {
            return
        }
        // Codes that ErrorHandler does not know come back null and get a generic failure toast for
        // the current mode.
        val errorCode1 = ErrorHandler.findErrorCode(errorCode)
        if (errorCode1 == null) {
            showToast(if (addMode == 1) R.string.auto_wifi_add_device_failed2 else R.string.add_card_error)
            return
        }

        when (errorCode1) {
            ErrorHandler.ERROR_CODE.REGISTER_TIMEOUT -> //超时
                showLoading()
            ErrorHandler.ERROR_CODE.WIRELESS_COUNT_LIMIT -> //数量超限
                if (addMode == 1) {
                    // The message is formatted with the current list size from the hub data
                    // manager, so 8 stored remotes put 8 in the text.
                    showToast(getString(R.string.remote_ctrl_count_limit, AxiomHubDataManager.getInstance().remoteCtrlList.size))
                } else {
                    showToast(getString(R.string.card_count_limit, AxiomHubDataManager.getInstance().cardList.size))
                }
            else -> {
                showToast(errorCode1.resId)
                presenter?.onExit()
            }
        }
    }
}
