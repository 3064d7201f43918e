/*
 * Shows the hub's other users, one row each with an enable switch, and sends the change to the hub
 * when a switch is flipped. onCreate builds a UserPermissionManagePresenter for the acting user
 * and asks it for the list, which comes back through showUsers. onSwitchClick reads the
 * presenter's users, showUsers and hubSerial, sends a changed copy of the user, and hands
 * EnableToggleCallback the objects to update once the hub accepts it.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.model.UserManageInfo
import com.videogo.pre.http.bean.isapi.UserInfo
import kotlinx.android.synthetic.main.activity_user_permission_manage.*
import unnamed.IsapiRepository

class UserPermissionManageActivity : BaseAxiomActivity(), UserAdapter.OnSwitchClickListener, UserPermissionManageContract.View2 {
    private var presenter: UserPermissionManagePresenter? = null
    private var adapter: UserAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_permission_manage)
        title_bar.setTitle(R.string.account_permission_manage)
        title_bar.addBackButton()
        rv_user.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // The extra must be present, since this non-null cast throws on a missing value.
        val userInfo = intent.getSerializableExtra("com.videogoEXTRA_USER_INFO") as UserInfo
        presenter = UserPermissionManagePresenter(this, this, userInfo)
        presenter?.requestUserList()
    }


    override fun showUsers(manageInfos: MutableList<UserManageInfo>) {
        // The adapter is built once over the list passed in, and refreshList always passes the
        // presenter's same showUsers list, so later calls only need notifyDataSetChanged.
        if (adapter == null) {
            adapter = UserAdapter(this, manageInfos, this)
            rv_user.adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }
        if (manageInfos.size == 0) {
            rv_user.visibility = View.GONE
            tv_tip.visibility = View.GONE
        } else {
            rv_user.visibility = View.VISIBLE
            tv_tip.visibility = View.VISIBLE
        }
    }

    override fun onSwitchClick(position: Int) {
        presenter?.let { p ->
            val u = p.showUsers[position]
            // Rows hold only the user id, so the full UserInfo is looked up in users, and with no
            // match nothing is sent.
            val oriUser = p.users.find { it.id == u.userId }
            oriUser?.let { o ->
                val clone = o.copy()
                clone.enabled = !o.enabled
                p.view.showWaitingDialog()
                IsapiRepository.modifyUserInfo(p.hubSerial, clone).asyncRemote(UserPermissionManagePresenter.EnableToggleCallback(p, o, u, p.view))
            }
        }
    }
}
