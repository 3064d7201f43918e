/*
 * Shows the updated privacy and service agreement as the first migration page and records the
 * user's consent. The message is built from a format string with the two link labels inserted.
 * Each label is then found in the text and made clickable, opening a web page through ARouter.
 * Pressing agree sends the policy-agreement request off the main thread; once it reports back on
 * the main thread, MigrationActivity's pager advances to the next page.
 */
package com.mivarex.mira.account.policy

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.app.BaseFragment
import com.videogo.constant.Config
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.user.IPolicyBiz
import com.videogo.widget.CustomViewPager
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers
import rx.Observable
import unnamed.ProtocolUrlProvider
import com.mivarex.mira.R
import rx.Subscriber

class AgreementFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View? = inflater.inflate(R.layout.migration_agreement_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These labels are both inserted into the message and searched for in it, so the same
        // strings must be used in both places.
        val privacyStatement = getString(R.string.about_page_privacy_statement)
        val serviceItem = getString(R.string.about_page_service_item)
        val title : TextView? = view!!.findViewById(R.id.title_tv)
        title?.text = getString(R.string.update_privacy_and_service)
        val show2map = Config.show2Map
        val agreement : TextView? = view!!.findViewById(R.id.agreement_message_tv)
        agreement?.text = getString(R.string.agreement_message_alert, serviceItem, privacyStatement)
        // Read back from the view so the span offsets match exactly the text the TextView holds.
        val text = view!!.findViewById<TextView>(R.id.agreement_message_tv).text.toString()
        val span = SpannableString(text)

        //服务条款
        var indexStart = text.indexOf(serviceItem)
        // The span runs from the found start to start plus label length; for example, a
        // 4-character label at index 10 covers 10 to 14.
        if (indexStart > 0) {
            span.setSpan(object : ClickableSpan() {

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Link colour and underline are applied each time the span is drawn.
                    ds.color = resources.getColor(R.color.c14)
                    ds.isUnderlineText = true
                }

                override fun onClick(view: View) {
                    openServicePage()
                }
            }, indexStart, indexStart + serviceItem.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        //隐私条款
        indexStart = text.indexOf(privacyStatement)
        // Same search and styling as above, for the privacy label.
        if (indexStart > 0) {
            span.setSpan(object : ClickableSpan() {

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.c14)
                    ds.isUnderlineText = true
                }

                override fun onClick(view: View) {
                    openPrivacyPage()
                }
            }, indexStart, indexStart + privacyStatement.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        view!!.findViewById<TextView>(R.id.agreement_message_tv).movementMethod = LinkMovementMethod.getInstance()
        view!!.findViewById<TextView>(R.id.agreement_message_tv).text = span
        // A transparent highlight hides the tap highlight on the links.
        view!!.findViewById<TextView>(R.id.agreement_message_tv).highlightColor = resources.getColor(android.R.color.transparent)

        view!!.findViewById<Button>(R.id.agree_btn).setOnClickListener {
            agree()
        }
    }

    /**
     * The waiting dialog stays up until the request emits or fails.
     */
    private fun agree() {
        showWaitingDialog()
        val request = BizFactory.create(IPolicyBiz::class.java).agreePolicy().subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        )
        request.subscribe(object : Subscriber<Any>(){
            override fun onCompleted() = Unit

            // A failed request still dismisses the dialog and advances the page, so an error does
            // not keep the user here.
            override fun onError(e: Throwable?) {
                dismissWaitingDialog()
                moveToNextPage()
            }

            override fun onNext(t: Any?) {
                dismissWaitingDialog()
                moveToNextPage()
            }
        })
    }

    /**
     * Acts only when hosted by MigrationActivity; it reads the current index of that activity's
     * pager and moves it forward by one.
     */
    private fun moveToNextPage() {
        if (activity is MigrationActivity) {
            if (requireActivity().findViewById<CustomViewPager>(R.id.view_pager).getCurrentItem() < (requireActivity() as MigrationActivity).pagerAdapter.count) {
                requireActivity().findViewById<CustomViewPager>(R.id.view_pager).setCurrentItem(requireActivity().findViewById<CustomViewPager>(R.id.view_pager).getCurrentItem() + 1)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Both link handlers open the shared web route with back navigation allowed and an empty
     * postData; only the URL differs.
     */
    private fun openPrivacyPage() {
        ARouter.getInstance()
            .build("/main/common/web")
            .withString("url", ProtocolUrlProvider.getPrivacyUrl())
            .withBoolean("cangoBack", true)
            .withString("postData", "")
            .navigation()
    }

    private fun openServicePage() {
        ARouter.getInstance()
            .build("/main/common/web")
            .withString("url", ProtocolUrlProvider.getServiceUrl())
            .withBoolean("cangoBack", true)
            .withString("postData", "")
            .navigation()
    }
}
