/*
 * Handles the reply to a line switch toggle. On success it applies the status that the activity
 * parked on the presenter. On failure it either opens LINE Notify's authorization page through an
 * ACTION_VIEW intent or shows a settings failure toast. The waiting dialog closes in both cases.
 */
package com.mivarex.mira.devicemgt.line

import android.content.Intent
import android.net.Uri
import com.mivarex.mira.R
import com.videogo.restful.exception.VideoGoNetSDKException
import kotlin.text.startsWith
import unnamed.AreaManager
import rx.Subscriber
import unnamed.UserSession

class ToggleSubscriber(private val presenter: LineSwitchPresenter) : Subscriber<Any?>(){
    override fun onCompleted() {

    }

    override fun onNext(t: Any?) {
        presenter.view.dismissWaitingDialog()
        // This relies on presenter.status being set before the request was subscribed.
        presenter.view.setSwitchState(presenter.status, true)
    }

    override fun onError(e: Throwable?) {
        presenter.view.dismissWaitingDialog()
        if(e is VideoGoNetSDKException) {
            // LINE Notify is not authorized yet: open its authorization page
            if(e.errorCode == 40000001) {
                val builder = StringBuilder("")
                val userInfo = UserSession.getUserInfo()
                val apiDomain = AreaManager.getApiDomain2()
                builder.append("https://notify-bot.line.me/oauth/authorize?response_type=code")
                builder.append("&client_id=YOUR_LINE_NOTIFY_CLIENT_ID")
                builder.append("&redirect_uri=")
                builder.append(if(apiDomain.startsWith("https://", true)) apiDomain else "https://${apiDomain}")
                builder.append("/v3/line/v1/callback&scope=notify")
                // state joins the user id and device id with underscores, followed by a fixed
                // suffix.
                builder.append("&state=")
                builder.append(userInfo?.userId)
                builder.append("_")
                builder.append(presenter.deviceId)
                builder.append("_acme")
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(builder.toString()))
                presenter.context.startActivity(intent)
            } else {
                presenter.view.showToast(R.string.settings_failure)
            }
        } else {
            presenter.view.showToast(R.string.settings_failure)
        }
    }
}
