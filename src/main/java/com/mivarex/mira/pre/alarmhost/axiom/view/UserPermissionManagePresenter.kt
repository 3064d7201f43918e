/*
 * Builds the rows for the user permission screen from the hub's cached user list and keeps them in
 * step with switch toggles. requestUserList copies the cached UserInfo list for the current hub
 * into users, turns every user except the acting one into a UserManageInfo row in showUsers, and
 * pushes those rows to the view. EnableToggleCallback, started by the screen, flips the enabled
 * state on both the UserInfo and its row after the hub accepts the change, then pushes the same
 * list again.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.content.Context
import android.text.TextUtils
import com.mivarex.mira.pre.alarmhost.axiom.model.UserManageInfo
import com.videogo.app.BasePresenter
import com.videogo.exception.BaseException
import com.videogo.pre.http.bean.isapi.UserInfo
import com.videogo.pre.http.bean.isapi.constant.UserLevelEnum
import unnamed.AxiomAuthUtil
import unnamed.AxiomHubDataManager
import unnamed.AxiomListener
import unnamed.CapabilityCache

class UserPermissionManagePresenter(private val context: Context, val view: UserPermissionManageContract.View2, val targetUser: UserInfo) : BasePresenter(view), UserPermissionManageContract.Presenter {
    val users = arrayListOf<UserInfo>()
    val showUsers = arrayListOf<UserManageInfo>()
    /**
     * Both are read once, when the presenter is built, and securityCap may be null, which
     * initShowUsers allows for.
     */
    val hubSerial = AxiomHubDataManager.getInstance().hubSerial
    val securityCap = CapabilityCache.getInstance().getSecurityCap(hubSerial)

    fun requestUserList() {
        // Only cached data is used, so when this hub has no cached list nothing is added and the
        // view's showUsers is never called.
        if (AxiomHubDataManager.getInstance().userListMap[hubSerial]?.userList != null) {
            users.addAll(AxiomHubDataManager.getInstance().userListMap[hubSerial]?.userList.orEmpty())
            initShowUsers()
            refreshList(this)
        }
    }

    private fun initShowUsers() {
        // The target user itself is not listed
        users.forEach { u ->
            if (!TextUtils.equals(u.userName, targetUser.userName)) {
                showUsers.add(UserManageInfo().apply {
                    userId = u.id
                    admin = u.enabled
                    // Decryption uses the hub's key iteration count, or 100 when no security
                    // capability is cached.
                    userName = AxiomAuthUtil.decrypt(u.userName, securityCap?.keyIterateNum ?: 100)
                    password = u.userLevel
                    // Administrators may change everyone, installers only non-administrators
                    if  (TextUtils.equals(targetUser.userLevel, UserLevelEnum.Administrator.name)) {
                        permissionEnabled = true
                    } else {
                        if (TextUtils.equals(targetUser.userLevel, UserLevelEnum.installer.name)
                                && !TextUtils.equals(u.userLevel, UserLevelEnum.Administrator.name)) {
                            permissionEnabled = true
                        }
                    }
                })
            }
        }
    }


    class EnableToggleCallback(private val presenter: UserPermissionManagePresenter, private val userInfo: UserInfo,
                               private val manageInfo: UserManageInfo,
                               view: BaseAxiomContract.BaseAxiomView) : AxiomListener<Void?>(view) {
        override fun handleError(bError: Throwable?) {
            var e = (bError as BaseException)
            super.handleError(e)
            // The waiting dialog opened in onSwitchClick is closed on error here and in onError,
            // and on success in onSuccess.
            presenter.view.dismissWaitingDialog()
        }

        override fun onError(error: BaseException?) {
            var e = (error as BaseException)
            super.handleError(e)
            presenter.view.dismissWaitingDialog()
        }

        override fun onSuccess(data: Void?) {
            presenter.view.dismissWaitingDialog()
            // The row's admin field mirrors the user's enabled flag, so both are flipped together
            // before the list is redrawn.
            userInfo.enabled = !userInfo.enabled
            manageInfo.admin = !manageInfo.admin
            refreshList(presenter)
        }
    }

    companion object {
        fun refreshList(presenter: UserPermissionManagePresenter) {
            presenter.view.showUsers(presenter.showUsers)
        }
    }
}
