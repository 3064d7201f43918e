/*
 * Shows a policy-update screen built from three intent extras: a title, a summary, and a content
 * value that is opened as a web page URL. The summary gets a clickable read-more suffix that
 * routes to a web screen showing that content. The agree button shows a waiting dialog and calls
 * agreePolicy on an IO thread. The result comes back on the main thread, where the activity closes
 * whether the call succeeded or failed. Back presses do nothing, so the agree button is the only
 * way out shown here.
 */
package com.mivarex.mira.account.policy

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.app.BaseActivity
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.user.IPolicyBiz
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers
import rx.Observable
import com.mivarex.mira.R
import rx.Subscriber

class PolicyUpdateActivity : BaseActivity() {
    private var title: String? = null
    private var summary: String? = null
    var content: String? = null

    /**
     * Created once per activity instance at construction; the !! makes construction throw if the
     * factory returns null.
     */
    private val policyBiz: IPolicyBiz = BizFactory.create<IPolicyBiz>(IPolicyBiz::class.java)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.policy_update_activity)

        title = intent.getStringExtra(keyTitle)
        summary = intent.getStringExtra(keySummary)
        content = intent.getStringExtra(keyContent)

        findViewById<TextView>(R.id.title_tv).text = title

        val readMore = getString(R.string.read_more)
        // A null summary extra becomes the text "null" in the template, so the string is always
        // built.
        val s: CharSequence = "$summary $readMore"

        val spannable = SpannableString(s)
        // indexOf returns the first match, so if the summary already contains the read-more text,
        // that earlier copy gets the link. With summary "Terms" and "Read more", the string is
        // "Terms Read more", index is 6, and the span covers 6 to 15.
        val index = s.indexOf(readMore)
        if (index > 0) {
            spannable.setSpan(PolicyLinkSpan(this), index, index + readMore.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Taps on a ClickableSpan are delivered only with LinkMovementMethod set, and the
        // transparent highlight hides the pressed-link background.
        findViewById<TextView>(R.id.message_tv).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.message_tv).text = spannable
        findViewById<TextView>(R.id.message_tv).highlightColor = resources.getColor(android.R.color.transparent)

        findViewById<Button>(R.id.agree_btn).setOnClickListener(AgreeClickListener(this))
    }

    // Back presses are ignored on this screen
    override fun onBackPressed() {
    }

    /**
     * Success and error end the same way, dismissing the dialog and finishing. onCompleted has
     * nothing left to do.
     */
    private class AgreeSubscriber(val activity: PolicyUpdateActivity) : Subscriber<Any?>() {
        override fun onCompleted() {
        }

        override fun onError(e: Throwable?) {
            activity.dismissWaitingDialog()
            activity.finish()
        }

        override fun onNext(t: Any?) {
            activity.dismissWaitingDialog()
            activity.finish()
        }
    }

    private class AgreeClickListener(val activity: PolicyUpdateActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.requestAgreePolicy()
        }
    }

    private class PolicyLinkSpan(val activity: PolicyUpdateActivity) : ClickableSpan() {
        /**
         * Keeps the default link styling from super, then overrides the colour with c14 and forces
         * an underline.
         */
        override fun updateDrawState(ds: TextPaint?) {
            super.updateDrawState(ds)
            ds!!.color = activity.resources.getColor(R.color.c14)
            ds.isUnderlineText = true
        }

        override fun onClick(widget: View?) {
            // content is used as the URL, and !! throws if the intent carried no content extra.
            openWebPage(activity.content!!)
        }
    }

    companion object {
        /**
         * JvmField exposes these keys as plain static fields, so Java callers can read them
         * without a Companion accessor.
         */
        @JvmField
        var keyTitle = "key_title"

        @JvmField
        var keySummary = "key_summary"

        @JvmField
        var keyContent = "key_content"

        /**
         * The dialog is shown before subscribing. subscribeOn and observeOn run the request on IO
         * and deliver to AgreeSubscriber on the main thread, where it can touch the dialog and
         * finish the activity.
         */
        private fun PolicyUpdateActivity.requestAgreePolicy() {
            showWaitingDialog()
            val observable = policyBiz
                .agreePolicy()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(AgreeSubscriber(this))
        }

        private fun openWebPage(url: String) {
            // The web route gets the URL, with back navigation allowed and an empty postData.
            ARouter.getInstance().build("/main/common/web")
                .withString("url", url).withBoolean("cangoBack", true)
                .withString("postData", "").navigation()
        }
    }
}
