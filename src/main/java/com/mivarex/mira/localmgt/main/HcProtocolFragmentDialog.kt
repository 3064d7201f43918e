/*
 * Shows a centered dialog asking the user to accept the service agreement and the privacy
 * statement. Each name in the message becomes a link that opens its page in the shared web screen.
 * The flags and request code travel from show() to onCreate through the fragment arguments.
 * Agreeing starts GuestUpgradeActivity for a result on the host activity and dismisses the dialog;
 * cancelling only dismisses it.
 */
package com.mivarex.mira.localmgt.main

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import butterknife.ButterKnife
import butterknife.OnClick
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.R
import com.mivarex.mira.guest.GuestUpgradeActivity
import com.videogo.constant.Config
import com.videogo.constant.Constant
import com.videogo.util.Utils
import unnamed.ProtocolUrlProvider

class HcProtocolFragmentDialog: DialogFragment() {
    /**
     * This value is passed to startActivityForResult when the user agrees. It stays -1 when the
     * dialog has no arguments.
     */
    private var requestCode: Int = -1
    private var showPrivacyProtocol: Boolean = true
    private var showServiceProtocol: Boolean = true
    companion object {
        /**
         * Both build branches create the dialog with both protocols shown. These key spellings
         * must match the ones read in onCreate.
         */
        fun show(activity: FragmentActivity, requestCode: Int) {
            val args = Bundle()
            args.putBoolean("key_show_privacy_protocol", true)
            args.putBoolean("key_show_servce_protocol", true)
            args.putInt("key_request_code", requestCode)
            var fragmentDialog: HcProtocolFragmentDialog? = null

            if (Config.IS_INTL) {
                fragmentDialog = HcProtocolFragmentDialog()
                args.putBoolean("key_show_privacy_protocol", true)
                args.putBoolean("key_show_servce_protocol", true)
            } else if (!Config.IS_INTL) {
                fragmentDialog = HcProtocolFragmentDialog()
            }
            if (fragmentDialog != null) {
                fragmentDialog.setArguments(args)
                fragmentDialog.show(activity.supportFragmentManager, "show protocols")
            } else {
                val intent = Intent(activity, GuestUpgradeActivity::class.java)
                activity.startActivityForResult(intent, requestCode)
            }
        }

        /**
         * Unlike LocalMgtServiceImpl, this passes no uesCache flag, only back navigation.
         */
        fun openServiceAgreement() {
            val url = ProtocolUrlProvider.getServiceUrl()
            val postCodeString = ""
            ARouter.getInstance().build("/main/common/web").withString("url", url).withBoolean("cangoBack", true).withString("postData", postCodeString).navigation()
        }

        /**
         * Uses the same route and extras as openServiceAgreement, but with the privacy URL.
         */
        fun openPrivacyPolicy() {
            val url = ProtocolUrlProvider.getPrivacyUrl()
            val postCodeString = ""
            ARouter.getInstance().build("/main/common/web").withString("url", url).withBoolean("cangoBack", true).withString("postData", postCodeString).navigation()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog is frameless; onStart later sets its width and centers it.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.NormalFragmetDialog)
        showPrivacyProtocol = this.arguments?.getBoolean("key_show_privacy_protocol")?: true
        showServiceProtocol = this.arguments?.getBoolean("key_show_servce_protocol")?: true
        // When arguments exist but lack this key, getInt returns 0, not -1.
        requestCode = this.arguments?.getInt("key_request_code")?: -1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.let {
            // requestFeature must run before the dialog's content is set, which is why it is
            // called here and not in onStart.
            it.requestFeature(Window.FEATURE_NO_TITLE)
        }

        return LayoutInflater.from(context).inflate(R.layout.dialog_hc_protocol_show, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)

        val privacyName = getString(R.string.about_page_privacy_statement)
        val serviceAgreementName = getString(R.string.about_page_service_item)
        var agreeString = ""
        // The message depends on which protocols are shown. Dialogs created by show() always have
        // both flags set, so they use the two-name string. With neither flag set, the text is
        // empty and no links are added.
        agreeString = if (showPrivacyProtocol && showServiceProtocol) {
            getString(R.string.agreement_message_alert, serviceAgreementName, privacyName)
        } else if (showPrivacyProtocol) {
            getString(R.string.agreement_message_alert2, privacyName)
        } else if (showServiceProtocol) {
            getString(R.string.agreement_message_alert2, serviceAgreementName)
        } else {
            ""
        }
        val span = SpannableString(agreeString)
        var index = agreeString.indexOf(serviceAgreementName)
        // indexOf returns -1 when the name is absent, so no span is set; a name found at index 0
        // is also left unlinked.
        if (index > 0) {
            span.setSpan(TermsClickableSpan(this), index, index + serviceAgreementName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        index = agreeString.indexOf(privacyName)
        if (index > 0) {
            span.setSpan(PrivacyClickableSpan(this), index, index + privacyName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val agreeTv = view.findViewById<View>(R.id.protocol_tips) as TextView
        // Without this movement method, the ClickableSpans would not respond to taps.
        agreeTv.movementMethod = LinkMovementMethod.getInstance()
        agreeTv.text = span
        // A transparent highlight hides the colored flash when a link is tapped.
        agreeTv.highlightColor = resources.getColor(android.R.color.transparent)
    }

    @OnClick(R.id.agreee_btn, R.id.cancel)
    fun onViewClick(view:View) {
        when(view.id) {
            R.id.agreee_btn -> {
                // The host activity, not this fragment, receives the GuestUpgradeActivity result
                // under requestCode.
                activity?.let {
                    val intent = Intent(activity, GuestUpgradeActivity::class.java)
                    it.startActivityForResult(intent, requestCode)
                }
                // Dismisses the dialog even if the host has already saved its state, without
                // throwing.
                dismissAllowingStateLoss()
            }
            R.id.cancel-> {
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Tapping outside the window cancels the dialog.
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        val params = window.attributes
        params.gravity = Gravity.CENTER
        if (Constant.IS_PAD) {
            // The multiplication happens first in integer math, so a 1001 px wide pad screen gives
            // 2002 / 5 = 400 px.
            params.width = Utils.getScreenWidth(context) * 2 / 5
        } else {
            // On phones, the dialog is the screen width less Utils.dip2px(context, 50f).
            params.width = Utils.getScreenWidth(context) - Utils.dip2px(context, 50f)
        }
        window.attributes = params
    }

    /**
     * Links the service agreement name; it keeps the dialog only to read colors from its
     * resources.
     */
    class TermsClickableSpan(val dialog: HcProtocolFragmentDialog) : ClickableSpan() {


        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Both spans draw their text in color c14 with an underline.
            ds.color = dialog.resources.getColor(R.color.c14)
            ds.isUnderlineText = true
        }

        override fun onClick(widget: View) {
            // Clicking opens the page but leaves the dialog open.
            openServiceAgreement()
        }
    }

    /**
     * Looks the same as TermsClickableSpan but opens the privacy page.
     */
    class PrivacyClickableSpan(val dialog: HcProtocolFragmentDialog) : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = dialog.resources.getColor(R.color.c14)
            ds.isUnderlineText = true
        }

        override fun onClick(widget: View) {
            openPrivacyPolicy()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
