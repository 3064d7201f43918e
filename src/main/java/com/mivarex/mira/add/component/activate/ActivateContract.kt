/*
 * Defines the activation view and presenter pair. The view receives progress, an activation result
 * with its serial code, the server-set outcome and completion. The result holders are plain
 * mutable classes. Presenters are bound to the view through BasePresenter2 and must implement
 * onResult and onFailed.
 */
package com.mivarex.mira.add.component.activate

import unnamed.BasePresenter2
import unnamed.BaseView

interface ActivateContract {

    interface ActivateView : BaseView {
        fun onProgress(progress: Int)
        fun onActivateResult(res: ActivateResult, snCode: String)
        fun onServerSet(b: Boolean, code: Int)
        fun onDone()
    }

    class ActivateResult {
        var resultCode: Int = 0
        var subCode: Int = 0
        var success: Boolean = false
        var message: String = ""
    }

    class SetServerResult {
        var resultCode: Int = 0
        var success: Boolean = false
    }


    abstract class ActivatePresenter(view: ActivateView) : BasePresenter2<ActivateView>(view) {

        var checked: Boolean = false

        abstract fun onResult(code: String, s:String)

        abstract fun onFailed(error: String)
    }

}
