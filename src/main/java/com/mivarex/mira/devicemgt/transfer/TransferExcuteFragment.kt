/*
 * Runs the screen for transferring the host activity's device to another account, which the user
 * types or fills in from a QR scan. The confirm button asks the presenter whether the device can
 * be transferred. A positive answer arrives as hideLoading, which opens the verification-code
 * dialog. The entered code triggers transferDevice, and success arrives as showLoading, which
 * moves to the success screen. A scan result is stored in onActivityResult and looked up in
 * onResume, and the found username is written into the account field through showError. The device
 * id is read only when the host is a DeviceTransferActivity.
 */
package com.mivarex.mira.devicemgt.transfer

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.R
import com.mivarex.mira.qrcode.activity.ScanProfileInfoActivity
import com.videogo.app.BaseFragment
import kotlinx.android.synthetic.main.fragment_transfer_excute.*
import unnamed.LocalInfo
import unnamed.VerifyCodeDialog

class TransferExcuteFragment : BaseFragment(), SoftKeyBoardHelper.KeyBoardListener, TransferExcuteContract.View2 {

    /**
     * Created on first use and holds this fragment as its view, so presenter callbacks land in the
     * overrides below.
     */
    private val presenter by lazy { TransferExcutePresenter(this) }
    //验证码弹窗
    private var verifyDialog: VerifyCodeDialog? = null
    //记录扫码结果，在onResume中处理
    private var scannedAccount = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_transfer_excute, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener classes keep a reference to this fragment so they can reach its views and
        // presenter.
        edit_input_account.addTextChangedListener(AccountTextWatcher(this))
        scan_profile_info_code.setOnClickListener(ScanClickListener(this))
        ensure_btn.setOnClickListener(EnsureClickListener(this))
        edit_account_clear_img.setOnClickListener(ClearAccountClickListener(this))
        input_account_layout.smoothScrollTo(0, 0)
        icon_qa_transfer.setOnClickListener(HelpClickListener)
    }

    /**
     * Request code 1 is the one ScanClickListener uses, and the scanned text comes in the "data"
     * extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    scannedAccount = data.getStringExtra("data")
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // The value is cleared after the lookup starts, so a later resume does not query the same
        // account again.
        if (scannedAccount.isNotBlank()) {
            presenter.checkUserInfoById(scannedAccount)
            scannedAccount = ""
        }
    }

    /**
     * The scroll view is scrolled by the full height of its first child, which brings the lower
     * part of the form into view above the keyboard. The isVisible check skips this when the
     * fragment is hidden.
     */
    override fun onKeyboardShown() {
        if (!isVisible) return
        val childAt = input_account_layout.getChildAt(0)
        val measuredHeight = childAt.measuredHeight
        input_account_layout.smoothScrollTo(0, measuredHeight)
    }

    override fun onKeyboardHidden() {
        if (!isVisible) return
        input_account_layout.smoothScrollTo(0, 0)
    }

    /**
     * The presenter calls this when the transferability check returns meta code 200, so it opens
     * the verification dialog rather than touching any loading indicator.
     */
    override fun hideLoading() {
        showVerifyDialog()
    }

    /**
     * The username from a successful scan lookup goes into the account field, which also fires
     * AccountTextWatcher.
     */
    override fun showError(account: String) {
        edit_input_account?.setText(account)
    }

    /**
     * This is reached only after a transfer response with meta code 200. Finishing the host
     * removes the transfer screen from the back stack.
     */
    override fun showLoading() {
        val intent = Intent(activity, DevTransferSuccessActivity::class.java)
        activity?.startActivity(intent)
        activity?.finish()
    }

    /**
     * This is reached for error code 105002. It shows a non-cancelable message, and confirming
     * reopens the verification dialog so the user can enter a new code.
     */
    override fun onTransferSuccess() {
        AlertDialog.Builder(activity).
                setMessage(R.string.hc_add_probe_verycode_error).
                setPositiveButton(R.string.hc_public_confirm) { dialog, which ->
                    showVerifyDialog()
                }.setCancelable(false).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog belongs to the activity, so it is dismissed here in case it is still showing.
        verifyDialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The dialog is built once and reused afterwards. Nothing happens while the fragment has no
     * activity.
     */
    private fun showVerifyDialog() {
        activity?.let { activity ->
            if (verifyDialog == null) {
                verifyDialog = VerifyCodeDialog(activity, object : VerifyCodeDialog.Callback {
                    override fun onCancel() {
                    }

                    // An empty or null code shows the dialog again with a toast. Otherwise the
                    // trimmed account and the host's deviceId are sent to transferDevice.
                    override fun onVerifyCodeInput(verifyCode: String?) {
                        when {
                            !verifyCode.isNullOrEmpty() -> {
                                verifyCode?.let { verification ->
                                    val originalPwd = edit_input_account.text.toString()
                                    val trim = originalPwd.trim()
                                    when (this@TransferExcuteFragment.activity) {
                                        is DeviceTransferActivity -> {
                                            val deviceId = (this@TransferExcuteFragment.activity as DeviceTransferActivity).deviceId
                                            presenter.transferDevice(deviceId, verification, trim)
                                        }
                                    }
                                }
                            }
                            else -> {
                                verifyDialog?.show()
                                showToast(R.string.kVerifyCodeNotNull)
                            }
                        }
                    }
                }, R.string.camera_detail_verifycode_error_title)
            }
            verifyDialog?.show()
        }
    }

    /**
     * The confirm button is enabled and the clear icon shown only while the text has
     * non-whitespace content. For example, "   " leaves both off.
     */
    class AccountTextWatcher(private val fragment: TransferExcuteFragment) : TextWatcher {

        override fun afterTextChanged(s: Editable?) {
            when {
                s == null -> {
                    fragment.ensure_btn.isEnabled = false
                    fragment.edit_account_clear_img.visibility = View.GONE
                }
                s.isNullOrBlank() -> {
                    fragment.ensure_btn.isEnabled = false
                    fragment.edit_account_clear_img.visibility = View.GONE
                }
                else -> {
                    fragment.ensure_btn.isEnabled = true
                    fragment.edit_account_clear_img.visibility = View.VISIBLE
                }

            }

            // Moves the caret to the end after programmatic fills. For example, setText("abc")
            // leaves the caret at 3.
            if (!s.isNullOrBlank())
                fragment.edit_input_account?.setSelection(s?.length ?: 0)
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }
    }

    class ScanClickListener(private val fragment: TransferExcuteFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            val intent = Intent(fragment.activity, ScanProfileInfoActivity::class.java)
            // Request code 1 must match the branch in onActivityResult.
            fragment.startActivityForResult(intent, 1)
        }
    }

    class EnsureClickListener(private val fragment: TransferExcuteFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            val originalPwd = fragment.edit_input_account.text.toString()
            // Surrounding spaces are dropped, so " user " is sent as "user".
            val trim = originalPwd.trim()
            when (fragment.activity) {
                is DeviceTransferActivity -> {
                    val deviceId = (fragment.activity as DeviceTransferActivity).deviceId
                    fragment.presenter.checkDeviceTransable(deviceId,trim)
                }
            }
        }
    }

    class ClearAccountClickListener(private val fragment: TransferExcuteFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.edit_input_account?.setText("")
        }
    }

    /**
     * The object holds no fragment state. It opens the help page under the current server address
     * in the "/main/common/web" route with back navigation enabled and empty post data.
     */
    object HelpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            val serverAddress = LocalInfo.getInstance().serverAddress
            val data = "$serverAddress/views/terms/helpAndroid/Hik Transferring Device.html"
            ARouter.getInstance().build("/main/common/web").withString("url", data).withBoolean("cangoBack", true).withString("postData", "").navigation()
        }
    }
}
