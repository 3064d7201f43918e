/*
 * Defines the view side that the batch-add presenter drives: adding model rows, refreshing the
 * list, showing completion and supplying a Context.
 */
package com.mivarex.mira.add.activity

import android.content.Context
import com.mivarex.mira.add.entity.BatchModel
import com.videogo.app.BaseContract

interface BatchAddContract {
    interface BatchAddView : BaseContract.View {
        fun addItem(model: BatchModel)

        fun refreshList()

        fun showCompleted()

        fun getHostContext(): Context
    }

    interface Presenter : BaseContract.Presenter
}
