/*
 * Handles taps on the load-failed text: it hides the text, then calls setArmStateDefault(true) on
 * the activity.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import android.view.View
import kotlinx.android.synthetic.main.activity_axiom_new_main.*

class LoadFailClickListener(private val activity: AxiomMainNewActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.tv_load_fail.visibility = View.GONE
        activity.setArmStateDefault(true)
    }
}
