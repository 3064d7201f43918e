/*
 * Hosts the verify-code step of device transfer. When its view is created, it asks the presenter
 * to send a code, then reacts to presenter callbacks by switching between the loading, input and
 * success states, updating the resend countdown and showing where the code was sent. Submitting a
 * code builds the verification request here and hands it to the presenter's async subscription,
 * and VerifyCodeObserver moves the screen to the success state on a 200 response.
 */
package com.mivarex.mira.devicemgt.transfer

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.mivarex.mira.R
import com.videogo.app.BaseFragment
import com.videogo.widget.BottomLineTextView
import unnamed.CaptchaRequest

class DevTransferVerifyCodeFragment: BaseFragment(), DevTransferVerifyCodeContract.VerifyCodeView, SoftKeyBoardHelper.KeyBoardListener {

    /**
     * Created lazily on first use, which is the sendVerifyCode call in onViewCreated; the resend
     * and next listeners then share that same instance.
     */
    private val presenter by lazy {
        DevTransferVerifyCodePresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dev_transfer_verify_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.run {
            findViewById<EditText>(R.id.edit_input_verify_code).onFocusChangeListener = FocusListener(this@DevTransferVerifyCodeFragment)
            findViewById<EditText>(R.id.edit_input_verify_code).addTextChangedListener(InputWatcher(this@DevTransferVerifyCodeFragment))

            findViewById<ImageView>(R.id.verify_code_clear_img).setOnClickListener(ClearClickListener(this@DevTransferVerifyCodeFragment))
            findViewById<BottomLineTextView>(R.id.time_down_text).setOnClickListener(ResendClickListener(this@DevTransferVerifyCodeFragment))
            findViewById<Button>(R.id.next_btn).setOnClickListener(NextClickListener(this@DevTransferVerifyCodeFragment))

            // The true flag marks the first request: if it succeeds, the input layout appears, and
            // if it fails, the activity finishes, while a resend only adds a waiting dialog.
            presenter.sendVerifyCode(true)
        }
    }

    private class FocusListener(private val fragment: DevTransferVerifyCodeFragment): View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            // Color c10 marks the focused underline of the input and c13 the unfocused one.
            val res = if (hasFocus) R.color.c10 else R.color.c13
            fragment.view!!.findViewById<View>(R.id.focus_line).setBackgroundResource(res)
        }
    }

    private class InputWatcher(private val fragment: DevTransferVerifyCodeFragment): TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Blank text, including text made only of spaces, disables the next button and hides
            // the clear icon, so an empty code cannot be submitted.
            if (s.isNullOrBlank()) {
                fragment.view!!.findViewById<Button>(R.id.next_btn).isEnabled = false
                fragment.view!!.findViewById<ImageView>(R.id.verify_code_clear_img).visibility = View.GONE
            } else {
                fragment.view!!.findViewById<Button>(R.id.next_btn).isEnabled = true
                fragment.view!!.findViewById<ImageView>(R.id.verify_code_clear_img).visibility = View.VISIBLE
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
    }

    private class ClearClickListener(private val fragment: DevTransferVerifyCodeFragment): View.OnClickListener {
        override fun onClick(v: View?) {
            // Clearing the text fires InputWatcher, which then disables the next button and hides
            // this icon.
            fragment.view!!.findViewById<EditText>(R.id.edit_input_verify_code).setText("")
        }
    }

    private class ResendClickListener(private val fragment: DevTransferVerifyCodeFragment): View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.presenter.sendVerifyCode(false)
        }
    }

    private class NextClickListener(private val fragment: DevTransferVerifyCodeFragment): View.OnClickListener {
        override fun onClick(v: View?) {
            val presenter = fragment.presenter
            val editText = fragment.view!!.findViewById<EditText>(R.id.edit_input_verify_code)
            // The text is trimmed so that surrounding whitespace is not sent; InputWatcher has
            // already made sure it is not blank.
            val code = editText.text.toString().trim()

            val request = CaptchaRequest.verifyCode("TRANSFER_DEVICE", code)
            val observable = request.rxGet()
            presenter.view.showWaitingDialog()
            // The waiting dialog shown just before this is dismissed in both the onNext and
            // onError callbacks of VerifyCodeObserver.
            presenter.subscribeAsync(observable as rx.Observable<Any?>, DevTransferVerifyCodePresenter.VerifyCodeObserver(presenter))
        }
    }

    override fun onKeyboardHidden() {
        // Keyboard events can arrive while the fragment is not visible, so scrolling is skipped in
        // that case.
        if (!isVisible) {
            return
        }
        val scroller: ScrollView? = view?.findViewById(R.id.input_verify_code_layout)
        if ((scroller?.visibility == View.VISIBLE)) {
            scroller.smoothScrollTo(0, 0)
        }
    }

    override fun onKeyboardShown() {
        if (!isVisible) {
            return
        }

        val scroller: ScrollView? = view?.findViewById(R.id.input_verify_code_layout)
        if (scroller?.visibility == View.VISIBLE) {
            // Scrolls by the measured height of the content child, which brings the lower part of
            // the form into view above the keyboard.
            scroller.getChildAt(0)?.run {
                scroller.smoothScrollTo(0, measuredHeight)
            }
        }
    }

    override fun finishPage(disableCodeSended: Boolean) {
        // Only a failed first request closes the activity; after a failed resend the user stays on
        // the page.
        if (disableCodeSended) {
            activity?.finish()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showCountdown(countdown: Long) {
        val countdownView = view!!.findViewById<BottomLineTextView>(R.id.time_down_text)
        // For example, 45 shows the reacquire text followed by (45s), greyed and disabled; at 0
        // the link is underlined and clickable again so the user can resend.
        if (countdown > 0) {
            countdownView.text = getString(R.string.reacquire) + "(" + countdown.toInt() + "s)"
            countdownView.setUnderLineEnable(false)
            countdownView.setTextColor(ContextCompat.getColor(context!!, R.color.c13))
            countdownView.isEnabled = false
        } else {
            countdownView.text = getString(R.string.reacquire)
            countdownView.setUnderLineEnable(true)
            countdownView.setTextColor(ContextCompat.getColor(context!!, R.color.c14))
            countdownView.isEnabled = true
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showContact(contact: String) {
        val contactView = view!!.findViewById<TextView>(R.id.trans_contact_tips)
        val template = getString(R.string.verification_has_been_send_to)
        // The contact passed in by the presenter fills the format placeholder of this template.
        contactView.text = String.format(template, contact)
    }

    override fun showLoadingState(state: Int) {
        val loading: FrameLayout = view!!.findViewById(R.id.loading_layout)
        // For states 0 and 1, exactly one of the loading and content layouts is visible; for state
        // 2, both are hidden before the fragment is swapped out.
        loading.visibility = if (state == DevTransferVerifyCodeContract.VerifyCodeView.STATE_LOADING) View.VISIBLE else View.GONE

        val content: ScrollView = view!!.findViewById(R.id.input_verify_code_layout)
        content.visibility = if (state == DevTransferVerifyCodeContract.VerifyCodeView.STATE_INPUT_CODE) View.VISIBLE else View.GONE

        if (state == DevTransferVerifyCodeContract.VerifyCodeView.STATE_CODE_INPUT_SUCCESS) {
            activity?.run {
                // The swap happens only inside DeviceTransferActivity, which supplies
                // transferFragment; commitAllowingStateLoss lets the swap go ahead even if a
                // network callback arrives after the activity state was saved.
                if (this is DeviceTransferActivity) {
                    supportFragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.common_push_right_in, R.anim.common_push_left_out)
                            .replace(R.id.framelayout, transferFragment)
                            .commitAllowingStateLoss()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
