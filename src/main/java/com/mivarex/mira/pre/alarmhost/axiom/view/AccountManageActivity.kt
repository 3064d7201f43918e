/*
 * Shows the account screen for the alarm hub. It reads a UserInfo from the intent and uses its
 * level to decide whether the permission row is shown. It then fills the name and type labels.
 * Tapping a row opens either the permission screen, which receives the same UserInfo, or the
 * password screen.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.mivarex.mira.R
import com.videogo.pre.http.bean.isapi.UserInfo
import com.videogo.pre.http.bean.isapi.constant.UserLevelEnum
import com.videogo.widget.TitleBar

import unnamed.AxiomHubDataManager

class AccountManageActivity: BaseAxiomActivity(), View.OnClickListener {

    /**
     * Set once in onCreate from the intent extra and may be null; onClick forwards it unchanged to
     * UserPermissionManageActivity.
     */
    private var userInfo: UserInfo? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_manage)
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.account_manage)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<LinearLayout>(R.id.ly_change_pwd).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ly_open_permission).setOnClickListener(this)

        userInfo = intent.getSerializableExtra("com.videogoEXTRA_USER_INFO") as UserInfo?
        if(TextUtils.equals(UserLevelEnum.Administrator.name, userInfo?.userLevel)){
            findViewById<LinearLayout>(R.id.ly_open_permission).visibility = View.VISIBLE
        } else if (TextUtils.equals(UserLevelEnum.installer.name, userInfo?.userLevel)){
            findViewById<LinearLayout>(R.id.ly_open_permission).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ly_open_permission).visibility = View.GONE
        }
        // The name label shows the hub's device serial from the shared data manager, not a value
        // from userInfo.
        findViewById<TextView>(R.id.tv_name).text = AxiomHubDataManager.getInstance().deviceSerial

        // userLevel is matched exactly against the UserLevelEnum names; a level that none of them
        // names leaves the type empty.
        if (!TextUtils.isEmpty(userInfo?.userLevel ?: null)) {
            UserLevelEnum.values().firstOrNull { it.name == userInfo!!.userLevel }?.let { findViewById<TextView>(R.id.tv_type).setText(it.resId) }
        }
    }

    override fun onClick(v: View?) {
        // A null view or an unlisted id does nothing.
        when(v?.id){
            R.id.ly_open_permission -> {
                val intent = Intent(this, UserPermissionManageActivity::class.java)
                intent.putExtra("com.videogoEXTRA_USER_INFO", userInfo)
                startActivity(intent)
            }
            R.id.ly_change_pwd -> {
                startActivity(Intent(this, ChangePwdActivity::class.java))
            }
        }
    }
}
