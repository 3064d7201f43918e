/*
 * Runs the network-repair screen. onCreate reads device, credential and mode extras from the
 * intent, copies them into a NetRepairPresenter, builds the chain of operates, starts the first
 * one and starts a 120-second countdown. The presenter then drives the UI through the View2
 * callbacks, which colour each step's prompt, ask again for a verify code or password, and either
 * open the success screen or show the failed state. The add-device and repair-state operates exist
 * only while adding a device, so every callback accepts them as null.
 */
package com.mivarex.mira.add.netconnect.repair.activity

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.add.netconnect.repair.operates.AbstractOperate
import com.mivarex.mira.add.netconnect.repair.operates.ResultOperate
import com.mivarex.ys.pub.sadp.SadpDeviceInfo
import com.videogo.app.BaseActivity
import com.videogo.arouter.ConfigService
import kotlinx.android.synthetic.main.activity_net_repair.*
import unnamed.AddDeviceOperate
import unnamed.IntentHelper
import unnamed.NetRepairOperate
import com.mivarex.mira.R
import unnamed.RepairStateOperate
import unnamed.SearchDeviceOperate

class NetRepairActivity : BaseActivity(), NetRepairContract.View2 {
  /**
   * Created lazily on first use in onCreate, with this activity as its view, so the presenter can
   * call back into the UI.
   */
  private val presenter by lazy { NetRepairPresenter(this) }
  /**
   * Kept so onDestroy can stop the progress animation started in onCreate.
   */
  private var progressAnimation: AnimationDrawable? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_net_repair)

    title_bar.setTitle(R.string.add_net_repair)
    title_bar.setBackClickListener(BackClickListener(this))
    progress_img.setImageResource(R.drawable.add_network_repair_icon)

    // The repair icon is used as an animation list; the cast is to the nullable type and the later
    // calls are null-safe.
    progressAnimation = progress_img.drawable as AnimationDrawable?
    progressAnimation?.start()
    complete_btn.setOnClickListener(FinishClickListener(this))

    // Without the flag, the screen assumes it is part of adding a device.
    val isAddingDevice = intent.getBooleanExtra("key_is_adding_device", true)
    // Unlike the other extras, the device info has no default; the cast is non-null, so the caller
    // must supply it.
    val deviceInfo = intent.getSerializableExtra("key_sadp_device_info") as SadpDeviceInfo
    val devicePassword = intent.getStringExtra("key_device_password")
    val verifyCode = intent.getStringExtra("key_verify_code")
    val loginName = IntentHelper.getStringExtraOrDefault(intent, "key_login_name", "admin")

    // These presenter fields must be set before the operates are built below, because their
    // construction reads isAddingDevice.
    presenter.isAddingDevice = isAddingDevice
    presenter.deviceInfo = deviceInfo

    presenter.devicePassword = devicePassword
    presenter.verifyCode = verifyCode
    presenter.userName = loginName

    // The server address stays an empty string if the ARouter lookup or the cast to ConfigService
    // throws.
    var serverAddress = ""
    try {
      val config = ARouter.getInstance().build("/common/config").navigation() as ConfigService
      serverAddress = config.getServerAddress()
    } catch (ignored: Exception) {
    }

    presenter.serverAddress = serverAddress
    // Each later operate takes the one built before it as a constructor argument, so they must be
    // created in this order; when not adding a device, both the repair-state and add-device
    // operates are null and the search operate receives null.
    presenter.repairStateOperate = if (presenter.isAddingDevice) RepairStateOperate(presenter) else null
    presenter.addDeviceOperate = if (presenter.isAddingDevice) AddDeviceOperate(presenter.repairStateOperate, presenter) else null
    presenter.searchDeviceOperate = SearchDeviceOperate(presenter.addDeviceOperate, presenter)
    presenter.netRepairOperate = NetRepairOperate(presenter.searchDeviceOperate, presenter)

    presenter.netRepairOperate.start()

    // Any timer already held is cancelled before it is replaced, so two countdowns never publish
    // at once.
    presenter.countDownTimer?.cancel()
    presenter.countDownTimer = NetRepairPresenter.RepairCountDownTimer(presenter)
    presenter.countDownTimer?.start()
  }

  override fun onBackPressed() {
    // complete_btn is made visible by showRepairFailed, so after a failure back simply closes;
    // before that, a non-cancelable dialog lets the user choose between leaving and waiting.
    if (complete_btn.visibility == View.VISIBLE) {
      finish()
    } else {
      val builder = AlertDialog.Builder(this).apply {
        setMessage(R.string.add_device_net_repair_waiting_tip)
        setNegativeButton(R.string.update_exit) { dialog, which ->
          dialog.dismiss()
          finish()
        }
        setPositiveButton(R.string.wait) { dialog, which -> dialog.dismiss() }
        setCancelable(false)
      }
      builder.create().show()
    }
  }

  /**
   * The prompt comes from operate.prepare(); a null operate or a null prompt hides the text with
   * INVISIBLE, which keeps its layout space. The colour follows the state, and any other state
   * leaves the current colour.
   */
  private fun showOperateStatus(operate: AbstractOperate?, text: TextView) {
    val promptRes = operate?.prepare()
    if (operate != null && promptRes != null) {
      text.visibility = View.VISIBLE
      text.setText(promptRes)
      when (operate.state) {
        ResultOperate.ON_GOING -> text.setTextColor(resources.getColor(R.color.c13))
        ResultOperate.SUCCESS -> text.setTextColor(resources.getColor(R.color.c4))
        ResultOperate.FAILED -> text.setTextColor(resources.getColor(R.color.c3))
        else -> {}
      }
    } else {
      text.visibility = View.INVISIBLE
    }
  }

  override fun showOperates(
      netRepair: NetRepairOperate?,
      searchDevice: SearchDeviceOperate?,
      addDevice: AddDeviceOperate?,
      repairState: RepairStateOperate?
  ) {
    showOperateStatus(netRepair, repair_tips)
    showOperateStatus(searchDevice, search_server_device_tips)
    showOperateStatus(addDevice, add_device_tips)
    // A null repairState, as when not adding a device, never equals ON_GOING, so the wait dialog
    // is dismissed.
    if (repairState?.state == ResultOperate.ON_GOING) {
      showWaitDialog(getString(R.string.device_add_wait))
    } else {
      dismissWaitDialog()
    }
  }

  override fun showVerifyCodeInput() {
    val inflater = LayoutInflater.from(this)
    val view = inflater.inflate(R.layout.verifycode_layout, null)
    val verifyCodeEt = view.findViewById<View>(R.id.new_password) as EditText
    verifyCodeEt.isFocusable = true
    val tv = view.findViewById<View>(R.id.message1) as TextView
    tv.setText(R.string.realplay_verifycode_error_message0)
    val builder = AlertDialog.Builder(this)
    builder.setTitle(R.string.camera_detail_verifycode_error_title)
    builder.setView(view)
    // The positive button carries the cancel label and closes the whole screen.
    builder.setPositiveButton(R.string.hc_public_cancel) { _, _ ->
      IntentHelper.hideKeyboard(this@NetRepairActivity, verifyCodeEt)
      finish()
    }
    // The negative button carries the confirm label: it stores the trimmed code in the presenter
    // and restarts whichever operate is current, so that operate can retry with the new code.
    builder.setNegativeButton(R.string.hc_public_confirm) { dialog, id ->
      val copy = verifyCodeEt.text.toString().trim()
      IntentHelper.hideKeyboard(this@NetRepairActivity, verifyCodeEt)
      dialog.dismiss()
      presenter.verifyCode = copy
      presenter.currentOperate?.start()
    }
    builder.setCancelable(false)
    // No dialog is built once the activity is finishing.
    if (!isFinishing) {
      val dialog = builder.create()
      // Resize mode keeps the input field visible above the soft keyboard.
      dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
      dialog.show()
    }
  }

  override fun showPasswordError() {
    val builder = AlertDialog.Builder(this).apply {
      setMessage(R.string.password_error_abcdef_alert)
      setPositiveButton(R.string.hc_public_certain) { dialog, which ->
        presenter.verifyCode = ""
        showVerifyCodeInput()
      }
    }
    builder.create().show()
  }

  override fun showSuccess() {
    // Passes the adding-process flag and the device serial on, then finishes so that back does not
    // return to this screen.
    val intent: Intent = Intent(this, NetRepairSuccessActivity::class.java)
    intent.putExtra("key_is_in_adding_process", presenter.isAddingDevice)
    intent.putExtra("key_device_serial_no", presenter.deviceInfo.deviceSerialNo)
    startActivity(intent)
    finish()
  }

  override fun showRepairFailed() {
    complete_btn.visibility = View.VISIBLE
    save_this_page_tips.visibility = View.VISIBLE
    progress_img.setImageResource(R.drawable.add_net_repair_failed)
  }

  override fun showCountdown(countdownSeconds: Int) {
    count_time_tv.text = countdownSeconds.toString()
    // Zero, which stopCountdown publishes, hides the counter completely.
    count_time_tv.visibility = if (countdownSeconds > 0) View.VISIBLE else View.GONE
  }

  override fun onDestroy() {
    progressAnimation?.stop()
    super.onDestroy()
  }

  companion object

  /**
   * Routes the title bar's back button through onBackPressed, so it gets the same confirmation
   * dialog.
   */
  private class BackClickListener(private val activity: NetRepairActivity) : View.OnClickListener {

    override fun onClick(v: View) {
      activity.onBackPressed()
    }
  }

  private class FinishClickListener(private val activity: NetRepairActivity) : View.OnClickListener {

    override fun onClick(v: View) {
      activity.finish()
    }
  }
}
