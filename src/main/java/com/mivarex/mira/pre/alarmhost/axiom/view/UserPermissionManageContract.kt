/*
 * Declares the screen side, which receives the rows to show, and an empty presenter side.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import com.mivarex.mira.pre.alarmhost.axiom.model.UserManageInfo

class UserPermissionManageContract {
    interface View2 : BaseAxiomContract.BaseAxiomView {
        fun showUsers(manageInfos: MutableList<UserManageInfo>)
    }

    interface Presenter : BaseAxiomContract.Presenter {
    }
}
