/*
 * Shows a full-width, non-cancelable dialog that polls a session's transfer percentage and
 * reflects it in a progress bar. Once the view exists, requestTransPercent subscribes to
 * ILoginBiz.getTransPercent on an IO thread and delivers the result on the main thread. A number
 * is passed to updateProgress, which draws it and posts a follow-up runnable on the dialog's
 * handler. An error posts a delayed DismissRunnable instead. The handler and the subscription are
 * shared state, and onDestroyView clears both so that no queued work reaches a destroyed view.
 */
package com.videogo.widget

import android.os.Bundle
import android.os.Handler
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ProgressBar
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.user.ILoginBiz
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils
import java.util.concurrent.ScheduledThreadPoolExecutor
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import com.mivarex.mira.R
import unnamed.UserSession

class UserTransferringDialog : DialogFragment() {

  /**
   * Set only through Launcher.showDialog; DismissRunnable calls onTransferDone on it, and a null
   * value skips the callback.
   */
  internal var listener: TransferListener? = null

  private val executor: ScheduledThreadPoolExecutor = ScheduledThreadPoolExecutor(1)
  private val handler: Handler = Handler()
  private var transPercentSubscription: Subscription? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(DialogFragment.STYLE_NO_FRAME, R.style.NormalFragmetDialog)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    if (dialog?.window != null) {
      dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
    }
    // The view is inflated from the fragment's context rather than the supplied inflater, and is
    // not attached to container, because the dialog window hosts it.
    return LayoutInflater.from(context).inflate(R.layout.dialog_user_transferring, container, false)
  }

  /**
   * The bar starts at 0 and spins indeterminately until the first percentage arrives.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    this.view!!.findViewById<ProgressBar>(R.id.transferring_progress)
        .progress = 0
    this.view!!.findViewById<ProgressBar>(R.id.transferring_progress)
        .isIndeterminate = true
    requestTransPercent()
  }

  override fun onStart() {
    super.onStart()
    dialog.setCancelable(false)
    dialog.setCanceledOnTouchOutside(false)
    val params = dialog.window.attributes
    params.gravity = Gravity.CENTER
    // Width is the screen width minus the pixel value Utils.dip2px returns for 50, leaving a
    // margin around the centered dialog.
    params.width = Utils.getScreenWidth(context) - Utils.dip2px(context, 50f)
    dialog.window.attributes = params
  }

  private fun requestTransPercent() {
    // Each call makes a new subscription and overwrites the reference, so onDestroyView can only
    // unsubscribe the latest one.
    val getTransPercentObservable = BizFactory.create(ILoginBiz::class.java).getTransPercent(UserSession.sessionId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
    // 订阅迁移进度结果
    transPercentSubscription = getTransPercentObservable.subscribe(object : Subscriber<Any?>() {
      override fun onCompleted() {

      }

      override fun onNext(o: Any?) {
        // The result is assumed to be a Number, and any fraction is truncated by toInt.
        val percent = (o as Number).toInt()
        getExecutor(this@UserTransferringDialog).shutdown()
        updateProgress(this@UserTransferringDialog, percent)
      }

      // A VideoGoNetSDKException passes its own errorCode. Any other failure passes the fixed code
      // 99996.
      override fun onError(e: Throwable?) {
        getExecutor(this@UserTransferringDialog).shutdown()
        if (e is VideoGoNetSDKException) {
          dismissWithError(this@UserTransferringDialog, e.errorCode)
        } else {
          dismissWithError(this@UserTransferringDialog, 99996)
        }
      }
    })
  }

  override fun onDestroyView() {
    // Removing every callback here stops pending progress, re-request and dismiss runnables, which
    // would otherwise dereference view!! after it is gone.
    handler.removeCallbacksAndMessages(null)
    transPercentSubscription?.unsubscribe()
    super.onDestroyView()
  }

  interface TransferListener {

    fun onTransferCancel()

    fun onTransferDone()

  }

  companion object Launcher {

    /**
     * The fragment is shown with the tag "show user transferring" and cannot be cancelled by the
     * user, so it closes only through DismissRunnable.
     */
    fun showDialog(activity: FragmentActivity, listener: TransferListener) {
      UserTransferringDialog().apply {
        this.listener = listener
      }.show(activity.supportFragmentManager, "show user transferring")
    }

    private fun getExecutor(dialog: UserTransferringDialog): ScheduledThreadPoolExecutor {
      return dialog.executor
    }


    /**
     * Lets other code in the module start another poll of the transfer percentage.
     */
    internal fun triggerTransPercentRequest(dialog: UserTransferringDialog) {
      dialog.requestTransPercent()
    }

    private fun updateProgress(dialog: UserTransferringDialog, percent: Int) {
      // At 100 or more, the bar switches back to spinning and another request is scheduled after
      // 1.5 s. Below 100, for example 42, the bar shows 42 and a ProgressCheckRunnable is posted
      // after 3 s.
      if (percent >= 100) {
        dialog.view!!.findViewById<ProgressBar>(R.id.transferring_progress)
            .isIndeterminate = true
        dialog.handler.postDelayed(TransPercentRequestRunnable(dialog), 1500)
      } else {
        dialog.view!!.findViewById<ProgressBar>(R.id.transferring_progress)
            .isIndeterminate = false
        dialog.view!!.findViewById<ProgressBar>(R.id.transferring_progress)
            .progress = percent
        dialog.handler.postDelayed(ProgressCheckRunnable(dialog), 3000)
      }

    }


    private fun dismissWithError(dialog: UserTransferringDialog, errorCode: Int) {
      // Dismissal waits 1.5 s on the dialog's handler, so a view destroyed by then drops it.
      dialog.handler.postDelayed(DismissRunnable(dialog, errorCode), 1500)

    }
  }

}
