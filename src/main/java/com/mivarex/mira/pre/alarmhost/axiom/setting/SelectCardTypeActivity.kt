/*
 * Lets the user choose between operate and patrol card types. The caller passes card_from_key
 * (default 1) and an optional preselected card_type_key. Row clicks, handled by
 * OperateClickListener and PatrolClickListener, record the choice. They then either forward it to
 * AddCardKeyfobActivity (from 1) or return it as the activity result (from 2).
 */
package com.mivarex.mira.pre.alarmhost.axiom.setting

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.constant.CardTypeEnum
import com.mivarex.mira.pre.alarmhost.axiom.view.AddCardKeyfobActivity
import com.mivarex.mira.pre.alarmhost.axiom.view.BaseAxiomActivity
import kotlinx.android.synthetic.main.activity_select_card_type.*

class SelectCardTypeActivity  : BaseAxiomActivity() {
    // 1 continues into adding a card and 2 returns the choice. For any other value the listeners
    // only update the selection.
    internal var from = 1
    internal var cardType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_card_type)
        from = intent.getIntExtra("card_from_key", 1)
        cardType = intent.getStringExtra("card_type_key")
        title_bar.setTitle(R.string.card_type)
        title_bar.addBackButton()
        ly_operate.setOnClickListener(OperateClickListener(this))
        ly_patrol.setOnClickListener(PatrolClickListener(this))
        // Shows the mark of a preselected type. For a missing or unknown type, neither mark's
        // visibility is changed from the layout.
        if (TextUtils.equals(cardType,
                CardTypeEnum.operateCard.name)) {
            iv_check_operate.setVisibility(View.VISIBLE)
            iv_check_patrol.setVisibility(View.GONE)
        } else if (TextUtils.equals(
                cardType,
                CardTypeEnum.patrolCard.name
            )
        ) {
            iv_check_patrol.setVisibility(View.VISIBLE)
            iv_check_operate.setVisibility(View.GONE)
        }
    }

    internal fun clearChecks() {
        iv_check_operate.setVisibility(View.GONE)
        iv_check_patrol.setVisibility(View.GONE)
    }

    internal fun openAddCardKeyfob() {
        val intent = Intent(this, AddCardKeyfobActivity::class.java)
        // Passes the chosen type on and finishes, so going back from the add screen skips this
        // picker.
        intent.putExtra("com.videogoEXTRA_ADD_REMOTE_CARD", 2)
        intent.putExtra("card_type_key", cardType)
        startActivity(intent)
        finish()
    }

    // Hands the chosen card type back to the caller.
    internal fun returnCardType() {
        val intent = Intent()
        intent.putExtra("card_type_key", cardType)
        setResult(RESULT_OK, intent)
        finish()
    }

    companion object
}
