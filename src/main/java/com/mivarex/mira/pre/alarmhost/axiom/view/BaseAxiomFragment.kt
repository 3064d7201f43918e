/*
 * Base fragment for Axiom screens. On destroy it dismisses any waiting dialog and passes itself to
 * AxiomListener.removeCounter, as the base activity does.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import com.videogo.app.BaseFragment
import unnamed.AxiomListener

open class BaseAxiomFragment : BaseFragment(), BaseAxiomContract.BaseAxiomView {
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissWaitingDialog()
        AxiomListener.removeCounter(this)
    }
}
