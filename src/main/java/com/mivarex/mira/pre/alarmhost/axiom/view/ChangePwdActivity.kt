/*
 * Runs a three-step password change: old password, then new password, then confirmation, each in
 * its own layout while the other two are hidden. The `step` field decides three things: which
 * layout is visible, which field the shared TextWatcher reads, and which ChangePwdPresenter check
 * the title-bar button runs. The presenter is created after the views are wired, and its init must
 * resolve the user info before any step can pass. The last step encrypts the new password into the
 * presenter's userInfo and submits it through editPwd.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.elvoro.iVMS.ui.component.ClearEditText
import com.mivarex.mira.R
import com.videogo.util.LocalValidate
import com.videogo.widget.TitleBar
import unnamed.AxiomAuthUtil
import unnamed.Logger2

class ChangePwdActivity : BaseAxiomActivity(), TextWatcher, ChangePwdContract.ChangePwdView {

    companion object

    private var presenter: ChangePwdPresenter? = null

    var actionButton: Button? = null

    /**
     * Current step: 1 is the old password, 2 the new one, 3 the confirmation. It is changed before
     * the next field is cleared, so the watcher call caused by that clearing is handled for the
     * new field.
     */
    var step = 1

    /**
     * Snapshot taken before each edit in steps 2 and 3. It is passed with the edited text to
     * newDeviceLocalPwdCheckNoTips.
     */
    private var previousText: String? = null

    private val validator = LocalValidate()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_pwd)

        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.kModifyPassword)

        // The button is created with the complete_txt label and relabelled Next just below,
        // because the flow starts at step 1. Only the move to step 3 restores complete_txt.
        actionButton = findViewById<TitleBar>(R.id.title_bar).addRightButton(getString(R.string.complete_txt),
            StepClickListener())
        step = 1
        actionButton?.setText(R.string.hc_public_next_button_txt)
        findViewById<LinearLayout>(R.id.input_old_pwd_layout).setVisibility(View.VISIBLE)
        findViewById<LinearLayout>(R.id.input_new_pwd_layout).setVisibility(View.GONE)
        findViewById<LinearLayout>(R.id.confirm_new_pwd_layout).setVisibility(View.GONE)

        // The field is cleared before the watcher is attached below, so this setText never reaches
        // afterTextChanged.
        findViewById<ClearEditText>(R.id.input_old_pwd_et).setText("")
        findViewById<ClearEditText>(R.id.input_old_pwd_et).requestFocus()

        // One watcher serves all three fields. It ignores which field fired and reads the field
        // for the current step, which relies on only that step's layout being visible.
        findViewById<ClearEditText>(R.id.input_old_pwd_et).addTextChangedListener(this)
        findViewById<ClearEditText>(R.id.input_new_pwd_et).addTextChangedListener(this)
        findViewById<ClearEditText>(R.id.confirm_new_pwd_et).addTextChangedListener(this)

        // The activity passes itself as both view and context. ModifyPwdCallback later casts that
        // context to Activity to finish it.
        presenter = ChangePwdPresenter(this, this)

        presenter!!.init()
    }

    /**
     * No snapshot is taken in step 1, because the old-password field is only length-capped.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        when (step) {
            2 -> previousText = findViewById<ClearEditText>(R.id.input_new_pwd_et).text.toString()
            3 -> previousText = findViewById<ClearEditText>(R.id.confirm_new_pwd_et).text.toString()
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        when (step) {
            1 -> {
                val editText = findViewById<ClearEditText>(R.id.input_old_pwd_et)
                val temp = editText.text.toString()
                // Input is capped at 16 characters; for example, pasting 18 keeps the first 16.
                // The setText call re-enters afterTextChanged with 16 characters, which passes.
                // setSelection puts the cursor back at the end, since setText resets it.
                if (temp.length > 16) {
                    findViewById<ClearEditText>(R.id.input_old_pwd_et).setText(
                        temp.substring(0, 16)
                    )
                    findViewById<ClearEditText>(R.id.input_old_pwd_et).setSelection(
                        findViewById<ClearEditText>(R.id.input_old_pwd_et).text.toString().length
                    )
                    return
                }
            }
            2 -> {
                // The check gets the raw edit and the pre-edit snapshot before the length cap is
                // applied.
                LocalValidate.newDeviceLocalPwdCheckNoTips(editable, previousText)

                val editText = findViewById<ClearEditText>(R.id.input_new_pwd_et)
                val temp = editText.text.toString()
                if (temp.length > 16) {
                    findViewById<ClearEditText>(R.id.input_new_pwd_et).setText(
                        temp.substring(0, 16)
                    )
                    findViewById<ClearEditText>(R.id.input_new_pwd_et).setSelection(
                        findViewById<ClearEditText>(R.id.input_new_pwd_et).text.toString().length
                    )
                    return
                }
            }
            3 -> {
                LocalValidate.newDeviceLocalPwdCheckNoTips(editable, previousText)

                val editText = findViewById<ClearEditText>(R.id.confirm_new_pwd_et)
                val temp = editText.text.toString()
                if (temp.length > 16) {
                    findViewById<ClearEditText>(R.id.confirm_new_pwd_et).setText(
                        temp.substring(0, 16)
                    )
                    findViewById<ClearEditText>(R.id.confirm_new_pwd_et).setSelection(
                        findViewById<ClearEditText>(R.id.confirm_new_pwd_et).text.toString().length
                    )
                }
            }
        }
    }

    private inner class StepClickListener() : View.OnClickListener {

        /**
         * A step advances only when checkInput passes; otherwise step and layouts stay as they
         * are. checkInput also fails with no toast while the presenter's userInfo is still null.
         */
        override fun onClick(view: View?) {
            when (step) {
                1 -> {
                    if (!presenter!!.checkInput(
                            findViewById<ClearEditText>(R.id.input_old_pwd_et).text.toString(), step
                        )
                    ) {
                        return
                    }
                    // The step is set before the new field is cleared, so the watcher call from
                    // that clearing runs the step-2 branch.
                    step = 2
                    actionButton?.setText(R.string.hc_public_next_button_txt)
                    findViewById<LinearLayout>(R.id.input_new_pwd_layout).setVisibility(View.VISIBLE)
                    findViewById<LinearLayout>(R.id.input_old_pwd_layout).setVisibility(View.GONE)
                    findViewById<LinearLayout>(R.id.confirm_new_pwd_layout).setVisibility(View.GONE)

                    findViewById<ClearEditText>(R.id.input_new_pwd_et).setText("")
                    findViewById<ClearEditText>(R.id.input_new_pwd_et).requestFocus()
                }
                2 -> {
                    if (!presenter!!.checkInput(
                            findViewById<ClearEditText>(R.id.input_new_pwd_et).text.toString(), step
                        )
                    ) {
                        return
                    }
                    step = 3
                    actionButton?.setText(R.string.complete_txt)
                    findViewById<LinearLayout>(R.id.confirm_new_pwd_layout).setVisibility(View.VISIBLE)
                    findViewById<LinearLayout>(R.id.input_old_pwd_layout).setVisibility(View.GONE)
                    findViewById<LinearLayout>(R.id.input_new_pwd_layout).setVisibility(View.GONE)

                    findViewById<ClearEditText>(R.id.confirm_new_pwd_et).setText("")
                    findViewById<ClearEditText>(R.id.confirm_new_pwd_et).requestFocus()
                }
                3 -> {
                    if (!presenter!!.checkInput(
                            findViewById<ClearEditText>(
                                R.id.confirm_new_pwd_et
                            ).text.toString(), step
                        )
                    ) {
                        return
                    }
                    // newPassword was stored by the step-2 check. keyIterateNum is read with !!,
                    // so the security capability must be loaded by now. The encrypted value
                    // replaces the password inside the presenter's userInfo.
                    presenter!!.userInfo?.password = AxiomAuthUtil.encrypt(
                        presenter!!.newPassword!!, presenter!!.securityCap?.keyIterateNum!!
                    )
                    Logger2.d(presenter!!.TAG, "密码加密后为：")
                    // editPwd shows the waiting dialog, and ModifyPwdCallback handles the result.
                    presenter!!.editPwd(presenter!!.userInfo)
                }
            }
        }
    }
}
