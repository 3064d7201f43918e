/*
 * Card kinds, each carrying the string resource id of its label.
 */
package com.mivarex.mira.pre.alarmhost.axiom.constant

import com.mivarex.mira.R

enum class CardTypeEnum(
    val resId: Int
) {
    operateCard(R.string.operate_card), patrolCard(R.string.patrol_card)
}
