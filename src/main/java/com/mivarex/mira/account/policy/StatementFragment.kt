/*
 * Shows a migration statement whose agree button calls IPolicyBiz.trans off the main thread. A
 * true result shows a success toast and logs in again with the code, account and password held by
 * the host MigrationActivity. A false result or an error only shows a failure toast. A successful
 * login routes to the home tab, finishes the host with RESULT_OK and clears the pending-migration
 * flag. A failed login maps its error code to a toast. The waiting dialog shown when the request
 * starts stays up through both the transfer and the login, and is dismissed on every end path
 * shown.
 */
package com.mivarex.mira.account.policy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.videogo.app.BaseFragment
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.user.IPolicyBiz
import com.videogo.pre.http.bean.user.LoginRespV3
import com.videogo.restful.exception.VideoGoNetSDKException
import rx.schedulers.Schedulers
import unnamed.DefaultValues
import unnamed.LocalInfo
import unnamed.LoginRequest
import rx.android.schedulers.AndroidSchedulers
import rx.Observable
import com.mivarex.mira.R
import rx.Subscriber

class StatementFragment : BaseFragment() {
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var localInfo: LocalInfo

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.migration_statement_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        localInfo = LocalInfo.getInstance()

        view.findViewById<Button>(R.id.agree_btn)
            .setOnClickListener(ConfirmClickListener(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private class TransSubscriber(val fragment: StatementFragment) : Subscriber<Any?>() {
        override fun onError(p0: Throwable?) {
            fragment.dismissWaitingDialog()
            val errorCode = (p0 as VideoGoNetSDKException).errorCode
            fragment.onTransFailed()
        }

        override fun onCompleted() {
        }

        /**
         * Only a true value goes on to login, and the dialog stays open because the login follows.
         * False dismisses the dialog and shows the failure toast. A null value throws at !!.
         */
        override fun onNext(p0: Any?) {
            if ((p0 as Boolean?)!!) {
                fragment.onTransSuccess()
            } else {
                fragment.dismissWaitingDialog()
                fragment.onTransFailed()
            }
        }
    }

    private class ConfirmClickListener(val fragment: StatementFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.requestTrans()
        }
    }

    /**
     * onError needs a non-null exception, since errorCode!! throws on null.
     */
    private class MigrationListener(val fragment: StatementFragment) : AsyncListener<LoginRespV3, VideoGoNetSDKException>() {
        override fun onError(p0: VideoGoNetSDKException?) {
            val errorCode = (p0 as VideoGoNetSDKException?)?.errorCode
            fragment.onTransError(errorCode!!)
        }

        override fun onResult(p0: LoginRespV3?, p1: From?) {
            fragment.goHomeAndFinish()
        }
    }

    companion object {
        /**
         * A fresh IPolicyBiz is created from BizFactory for every tap.
         */
        private fun StatementFragment.requestTrans() {
            showWaitingDialog()
            val observable = BizFactory.create<IPolicyBiz>(IPolicyBiz::class.java)
                .trans()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(TransSubscriber(this))
        }

        /**
         * The host activity must be a MigrationActivity, or the cast throws. The login runs
         * asynchronously and reports to MigrationListener.
         */
        private fun StatementFragment.onTransSuccess() {
            showToast(R.string.tran_success)
            val acitivity = activity as MigrationActivity
            LoginRequest.create(acitivity.code, acitivity.account, acitivity.password, null)
                .asyncRemote(MigrationListener(this))
        }

        private fun StatementFragment.onTransFailed() {
            showToast(R.string.tran_failed)
        }

        private fun StatementFragment.goHomeAndFinish() {
            dismissWaitingDialog()
            // Navigation starts from the host activity before it finishes. setResult comes before
            // finish so the caller receives RESULT_OK. The transition call uses no enter animation
            // and fade_down on exit.
            ARouter.getInstance().build("/main/home/tab")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(activity)
            activity!!.setResult(Activity.RESULT_OK)
            activity!!.finish()
            activity!!.overridePendingTransition(0, R.anim.fade_down)

            // This is the only place shown that clears migrationPending, so a failed transfer or
            // login leaves the flag unchanged.
            DefaultValues.migrationPending.setValue(false)
        }

        private fun StatementFragment.onTransError(errorCode: Int) {
            dismissWaitingDialog()
            // Each listed code maps to its own string resource, except that 101013 and 101073
            // share one message. Any other code falls back to the generic login_fail text.
            when (errorCode) {
                99999 -> showToast(R.string.login_fail_server_exception)
                99991 -> showToast(R.string.login_fail_network_exception)
                101072 -> showToast(R.string.account_no_exit_hint)
                101014 -> showToast(R.string.login_password_error)
                101016 -> showToast(R.string.login_fail_user_freeze)
                101013,
                101073 ->  showToast(R.string.accurate_country_hint)
                else -> showToast(R.string.login_fail)
            }
        }
    }
}
