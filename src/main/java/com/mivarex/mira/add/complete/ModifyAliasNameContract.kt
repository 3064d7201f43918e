/*
 * Pairs the rename screen with its presenter through the two callbacks a rename reports.
 */
package com.mivarex.mira.add.complete

import com.videogo.app.BaseContract

interface ModifyAliasNameContract {
    interface View2: BaseContract.View {
        fun onRenameSuccess()
        fun  onRenameFailed(errorCode: Int)
    }

    interface Presenter : BaseContract.Presenter
}
