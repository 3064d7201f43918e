/*
 * Hosts the account migration flow as a two-page pager that cannot be swiped: the agreement page,
 * followed by the statement page. It reads the code, account and password extras put in by the
 * router's openMigration. AgreementFragment moves the pager forward after consent. The close
 * button returns to the login route, with the activities above it cleared.
 */
package com.mivarex.mira.account.policy

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.Button
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.app.BaseActivity
import com.videogo.widget.CustomViewPager
import com.mivarex.mira.R

@Route(path = "/account/migration")
class MigrationActivity : BaseActivity() {
    /**
     * Read from the launching intent in onCreate; code stays null when its extra is absent.
     */
    internal var code: String? = null
    internal var account: String? = null
    internal var password: String? = null
    private lateinit var agreementFragment: AgreementFragment
    private lateinit var statementFragment: StatementFragment
    private val fragments: MutableList<Fragment> = ArrayList()
    /**
     * Built with the same list that onCreate fills, so the pages added there are what the adapter
     * serves.
     */
    internal val pagerAdapter: MigrationPagerAdapter = MigrationPagerAdapter(
        this@MigrationActivity.supportFragmentManager,
        fragments
    )

    companion object{
        @JvmField
        var codeKey : String = "KEY_CODE"

        @JvmField
        var accountKey : String = "KEY_ACCOUNT"

        @JvmField
        var passwordKey : String = "KEY_PASSWORD"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation is fixed before super.onCreate runs.
        requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.migration_activity)
        if (intent.hasExtra(codeKey)) this.code = intent.getStringExtra(codeKey)
        this.account = intent.getStringExtra(accountKey)
        this.password = intent.getStringExtra(passwordKey)
        agreementFragment = AgreementFragment()
        statementFragment = StatementFragment()
        fragments.add(agreementFragment)
        fragments.add(statementFragment)
        // Swiping is off, so pages change only through code such as AgreementFragment's page
        // advance.
        findViewById<CustomViewPager>(R.id.view_pager).setScrollable(false)
        findViewById<CustomViewPager>(R.id.view_pager).setAdapter(pagerAdapter)
        findViewById<CustomViewPager>(R.id.view_pager).setOffscreenPageLimit(2)
        findViewById<Button>(R.id.close_btn).setOnClickListener{
            ARouter.getInstance()
                .build("/account/login")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(this@MigrationActivity)
            finish()
        }
    }

    // Back navigation is disabled on this screen
    override fun onBackPressed() {
    }
}
