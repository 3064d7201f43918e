/*
 * Handles taps on the patrol-card row of SelectCardTypeActivity. It clears both check marks,
 * stores patrolCard as the card type and shows its mark. It then opens the add-card screen when
 * from is 1, or returns the type when from is 2.
 */
package com.mivarex.mira.pre.alarmhost.axiom.setting

import android.view.View
import com.mivarex.mira.pre.alarmhost.axiom.constant.CardTypeEnum
import kotlinx.android.synthetic.main.activity_select_card_type.*

internal class PatrolClickListener(private val activity: SelectCardTypeActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.clearChecks()
        activity.cardType = CardTypeEnum.patrolCard.name
        activity.iv_check_patrol.setVisibility(View.VISIBLE)
        if (activity.from == 1) {
            activity.openAddCardKeyfob()
        } else if (activity.from == 2) {
            activity.returnCardType()
        }
    }
}
