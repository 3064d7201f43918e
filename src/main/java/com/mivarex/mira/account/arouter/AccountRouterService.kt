/*
 * Provides the account module's navigation entry points through ARouter, under the path registered
 * on the class. Each method builds a postcard for an account route, attaches extras and starts it,
 * passing a request code when a result is expected back. The four area-selection methods share one
 * route and differ only in their extras and in the request codes 4098 to 4101. Those codes let the
 * caller tell, when handling the result, which entry point returned.
 */
package com.mivarex.mira.account.arouter

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.account.agreement.AgreementActivity
import com.mivarex.mira.account.area.AreaSelectionActivity
import com.mivarex.mira.account.policy.MigrationActivity
import com.videogo.arouter.account.IAccountRouterService
import com.mivarex.mira.R

@Route(path = "/account/arouter")
class AccountRouterService : IAccountRouterService {
    /**
     * Nothing is initialised here, so the other methods keep no state and can be called in any
     * order.
     */
    override fun init(context: Context?) {
    }

    /**
     * The three strings go into extras under MigrationActivity's keys, which that activity reads
     * back in onCreate; 4102 is the request code for the result.
     */
    override fun openMigration(activity: Activity?, str: String?, account: String?, password: String?) {
        ARouter.getInstance()
            .build("/account/migration")
            .withString(MigrationActivity.codeKey, str)
            .withString(MigrationActivity.accountKey, account)
            .withString(MigrationActivity.passwordKey, password)
            .navigation(activity, 4102)
    }

    override fun openAgreement(context: Context?) {
        ARouter.getInstance()
            .build("/account/agreement")
            .withString(AgreementActivity.nextPathKey, "/account/register")
            .withTransition(R.anim.fade_up, R.anim.alpha_fake_fade)
            .navigation(context)
    }

    override fun openAreaSelection(activity: Activity?) {
        ARouter.getInstance()
            .build("/account/areaSelection")
            .withInt("requestCode", 4098)
            .navigation(activity, 4098)
    }

    override fun openAreaSelectionWithOptions(activity: Activity?, needReloading: Boolean, currentId: Int?) {
        ARouter.getInstance()
            .build("/account/areaSelection")
            .apply { currentId?.let { withInt(AreaSelectionActivity.KEY_CURRENT_ID, it) } }
            .apply { if (needReloading) withBoolean(AreaSelectionActivity.KEY_NEED_RELOADING, needReloading) }
            .withInt("requestCode", 4100)
            .navigation(activity, 4100)
    }

    override fun openAreaSelectionForResult(activity: Activity?) {
        ARouter.getInstance()
            .build("/account/areaSelection")
            .withInt("requestCode", 4099)
            .navigation(activity, 4099)
    }

    override fun openAreaSelectionWithFlag(activity: Activity?) {
        ARouter.getInstance()
            .build("/account/areaSelection")
            .withBoolean(AreaSelectionActivity.KEY_IS_FORCE, true)
            .withInt("requestCode", 4101)
            .navigation(activity, 4101)
    }
}
